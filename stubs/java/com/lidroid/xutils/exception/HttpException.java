// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (not served by any registry
// here). Called members only: the failure handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * The HTTP status code, or 0 when no answer came.
	 */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
