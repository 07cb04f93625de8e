// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (not served by any registry here). Called
// members only: send() does the request (http or https) through Apache HttpClient, httpmime for file
// fields, on a background thread and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final int timeout;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * timeout in ms, for connecting and for each read.
	 */
	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		// Starts a new thread per request, where xUtils 2 runs requests on its own thread pool and
		// send returns a handler that can cancel them; here a sent request cannot be cancelled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute(method, url, params, callBack);
			}
		}, "HttpUtils").start();
	}

	@SuppressWarnings("unchecked")
	private <T> void execute(final HttpRequest.HttpMethod method, String url,
			RequestParams params, final RequestCallBack<T> callBack) {
		HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
			@Override
			public String getMethod() {
				return method.name();
			}
		};
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();
		try {
			request.setURI(URI.create(url));
			request.setConfig(config);
			if (null != params) {
				for (String[] header : params.getHeaders()) {
					request.addHeader(header[0], header[1]);
				}
				request.setEntity(buildEntity(params));
			}
			CloseableHttpClient client = HttpClients.createDefault();
			try {
				CloseableHttpResponse response = client.execute(request);
				try {
					final int code = response.getStatusLine().getStatusCode();
					final String body = null == response.getEntity() ? null
							: EntityUtils.toString(response.getEntity(), UTF_8);
					if (code < 300) {
						// The body is always read as a String and cast to T, whatever T the caller
						// asked for.
						final ResponseInfo<T> info = new ResponseInfo<T>((T) body);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(info);
							}
						});
					} else {
						final String reason = response.getStatusLine().getReasonPhrase();
						fail(callBack, new HttpException(code, reason), reason);
					}
				} finally {
					response.close();
				}
			} finally {
				client.close();
			}
		} catch (Exception e) {
			fail(callBack, new HttpException(e), e.toString());
		}
	}

	private static HttpEntity buildEntity(RequestParams params) {
		if (params.getFileParams().isEmpty()) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			return new UrlEncodedFormEntity(pairs, UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
		ContentType text = ContentType.create("text/plain", UTF_8);
		for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
			builder.addTextBody(e.getKey(), e.getValue(), text);
		}
		for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
			builder.addBinaryBody(e.getKey(), e.getValue(),
					ContentType.APPLICATION_OCTET_STREAM, e.getValue().getName());
		}
		return builder.build();
	}

	private <T> void fail(final RequestCallBack<T> callBack, final HttpException error,
			final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
