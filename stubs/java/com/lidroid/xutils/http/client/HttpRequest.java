// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (not served by any registry
// here). Called members only: the method names HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only POST; xUtils 2 also has GET, PUT and DELETE.
		 */
		POST
	}
}
