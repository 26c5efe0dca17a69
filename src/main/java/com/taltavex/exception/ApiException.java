/*
 * Unchecked exception for API failures that carries an error code, a user-facing message and the
 * raw result data; setErrorFromThrowable fills the code and message from a network Throwable by
 * looking at its class name.
 */
package com.taltavex.exception;

public class ApiException extends RuntimeException {

	public static final int ERROR_GENERIC = -1000; //默认的不认识的错误
	public static final int ERROR_NETWORK = -100; //网络请求错误
	public static final int ERROR_SERVER = -101; //服务器自身的错误
	public static final int ERROR_TIMEOUT = -102; //连接超时
	private int errorCode;
	private String errorMsg;
	private String errorResultData;

	public String getErrorResultData() {
		return errorResultData;
	}

	public void setErrorResultData(String errorResultData) {
		this.errorResultData = errorResultData;
	}

	public int getErrorCode(){
		return errorCode;
	}
	public String getErrorMsg(){
		return errorMsg;
	}

	public void setErrorCode(int code){
		this.errorCode = code;
	}
	public void setErrorMsg(String errorMsg){
		this.errorMsg = errorMsg;
	}

	public ApiException() {

	}

	/**
	 * Only the exception message is built here, e.g. (-101, "x", "y") gives
	 * "-101apiexceptionxapiexceptiony"; errorCode and errorMsg stay unset until their setters are
	 * called.
	 */
	public ApiException(int code, String errorMsg,String errorResultData) {
		this(formatMessage(code, errorMsg,errorResultData));
	}

	public ApiException(String detailMessage) {
		super(detailMessage);
	}

	private static String formatMessage(int code, String errorMsg,String errorResultData) {
		return code + "apiexception" + errorMsg + "apiexception" + errorResultData;
	}

	public static void setErrorFromThrowable(ApiException apiException, Throwable t) {
		String errorType = t.getClass().toString();
		// Matching uses the class name string, not the type hierarchy, so
		// java.net.ConnectException, whose name lacks "SocketException", falls to ERROR_NETWORK,
		// while SocketTimeoutException reaches the Timeout branch.
		if (errorType.contains("UnknownHostException") || errorType.contains("SocketException")) {
			apiException.setErrorCode(ERROR_SERVER);
			apiException.setErrorMsg("服务器异常");
		} else if (errorType.contains("Timeout")) {
			apiException.setErrorCode(ERROR_TIMEOUT);
			apiException.setErrorMsg("请求超时，请重试");
		} else {
			apiException.setErrorCode(ERROR_NETWORK);
			apiException.setErrorMsg("网络请求失败，请重试");
		}
	}

}
