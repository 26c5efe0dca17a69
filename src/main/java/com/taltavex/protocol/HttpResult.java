/*
 * Holds one parsed server reply. The getters return whatever the JSON parser wrote, or 0/null for
 * fields absent from the reply.
 */
package com.taltavex.protocol;

/**
 * 服务器统一返回格式 {status, message, data}，由Gson按字段名填充；status为0表示成功
 *
 * @param <T> data部分的数据类型
 */
public class HttpResult<T> {

    private int status;

    private String message;

    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
