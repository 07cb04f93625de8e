// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (not served by any registry here).
// Called members only: the answer body in result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Unlike xUtils 2, carries no status code or headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
