// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (not served by any registry here).
// Called members only: headers and body fields (text or file) of one request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<String[]> headers = new ArrayList<String[]>();
	private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		// A repeated name replaces the earlier value in this map, whereas xUtils 2 keeps body
		// fields in a list and sends both.
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	public List<String[]> getHeaders() {
		return headers;
	}

	public Map<String, String> getBodyParams() {
		return bodyParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}
}
