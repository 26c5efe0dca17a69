/*
 * Checked exception for connection failures; it carries no message or cause.
 */
package com.caldevan.device;

/**
 * 连接异常
 */
public class ConnectionException extends Exception {

    public ConnectionException() {
        super();
    }
}
