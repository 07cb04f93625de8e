/*
 * Wraps Apache HttpClient GET, POST, PUT and DELETE calls to a fixed service root, runs them off
 * the UI thread through AsyncTask, and hands each result to a CallBack on the UI thread. request
 * is the main entry: it checks connectivity through the CommonActivity in callObj[0], dispatches
 * to get, post, put or delete, and when the reply carries status "6000" it logs in again with
 * stored credentials and repeats the same call. The static token is shared state: login stores it
 * and every request sends it in the ZG-TOKEN header, so login must succeed before authenticated
 * calls carry a token. The remaining static helpers read the status, user fields and error message
 * out of reply JSON.
 */
package com.lordaVel.personalEdition.http;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.PermanentData;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http通讯封装类. <br/>
 *
 */
public class HttpUtil {
	
	/**
	 * All endpoint URLs are built by appending paths to this root; BASE_URL plus
	 * "personal_user/authenticate" is the login endpoint used below.
	 */
	public static final String BASE_URL_ROOT = "https://www.appserver.example/";

	public static final String BASE_URL_GAME = BASE_URL_ROOT+ "webgame/";
	public static final String BASE_URL = BASE_URL_ROOT+ "service_2_0/";
	/**
	 * Each prefix, followed by base64 data, forms a data URI for a JPEG image or an MP4 video.
	 */
	public static final String BASE64_IMAGE_HEAD = "data:image/jpg;base64,";
	public static final String BASE64_VIDEO_HEAD = "data:video/mp4;base64,";
	
	/**
	 * Results of checkResponseEntity; INVALID is the default, kept when a reply has a status
	 * string that matches none of the known codes.
	 */
	public enum RESPONSE_ENTITY_STATUS {
		INVALID,
		OK,
		ERROR,
		LOGIN_FAIL,
		REPEAT,
		INVITATION_CODE_ERROR,
		VERIFICATION_CODE_ERROR,
		PASSWORD_ERROR,
		USERNAME_REPEAT
	}

	/**
	 * Both timeouts are in milliseconds and are applied to every client created here, so a stalled
	 * connect or read gives up after 30 seconds and the call returns null.
	 */
	private static final int SO_TIMEOUT = 30000;
	private static final int CONNECTION_TIMEOUT = 30000;

	/**
	 * request compares its method argument against these with equals; any other string makes
	 * request do no I/O and deliver null.
	 */
	public static final String GET = "get";
	public static final String POST = "post";
	public static final String PUT = "put";
	public static final String DELETE = "delete";

	public static final long RESULT_SHOW_DURING = 750;
	public static final long RESULT_SHOW_LONG = 2000;

	/**
	 * callObj is passed back unchanged so the caller can recover its own context; response is
	 * whatever the chosen request method returned, possibly null.
	 */
	public interface CallBack {
		public void execute(Object[] obj, Object response);
	}

	@SuppressWarnings("unchecked")
	public static void requestFile(final String url,
			final Object params, final Object[] callObj,
			final HttpUtil.CallBack callback) {
		// Downloads the raw body of a GET as a byte array; unlike request, it does no connectivity
		// check and no re-login on an invalid token.
		AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
			@Override
			public Object doInBackground(Object... input) {
				Object result = null;
				try {
					HttpGet request = new HttpGet(url);
					// params must be HttpParams; any other non-null type throws ClassCastException
					// here, which the catch below turns into a null result.
					request.setParams((HttpParams) params);
					request.setHeader("ZG-TOKEN", HttpUtil.getToken());
					// setHeader
					request.setHeader("charset", "UTF-8");
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT,
							CONNECTION_TIMEOUT);
					httpClient.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);

					HttpResponse httpResponse = httpClient.execute(request);
					// Only status 200 yields bytes; any other status leaves result null, and the
					// callback still runs with null.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						result = EntityUtils.toByteArray(httpResponse
								.getEntity());
					}
				} catch (Exception e) {
					LogUtil.info("url: " + url + ", params: "
							+ params);
					LogUtil.error(Log.getStackTraceString(e));
				}
				LogUtil.info(String.format("result: %s", result));
				return result;
			}

			@Override
			public void onPostExecute(Object result) {

				if (callback != null) {

					// onPostExecute runs on the UI thread, so the callback may touch views
					// directly.
					callback.execute(callObj, result);
				}
			}
		};

		task.execute();
	};
	
	public static void request(final String method, final String url,
			final Object params, final Object[] callObj,
			final HttpUtil.CallBack callback) {

		// callObj must be non-empty with a CommonActivity in slot 0; it is used for the
		// connectivity check, the toasts, the stored credentials and finishing the page.
		final CommonActivity activity = (CommonActivity) callObj[0];
		if (!activity.isNetworkConnected(activity)) {
			LogUtil.info("=== Network Disconnect ===");
			Toast.makeText(activity, "当前网络不可用", Toast.LENGTH_LONG).show();
			// Returning here means the callback is never invoked when offline, so callers cannot
			// rely on it for cleanup.
			return;
		}

		AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
			@Override
			public Object doInBackground(Object... input) {
				Object result = null;
				// Dispatch runs on the worker thread; GET and DELETE cast params to HttpParams,
				// while POST and PUT send its string form as a JSON body.
				if (POST.equals(method)) {
					result = post(url, params);
				} else if (GET.equals(method)) {
					result = HttpUtil.get(url, (HttpParams)params);
				}else if (PUT.equals(method)) {
					result = put(url, params);
				}else if (DELETE.equals(method)) {
					result = delete(url, (HttpParams)params);
				}
				return result;
			}

			@Override
			public void onPostExecute(Object result) {
				// A null result shows the busy toast but does not return, so the callback still
				// receives null.
				if (result == null) {
					LogUtil.info("url: " + url);
					Toast.makeText(activity, "服务器繁忙，请稍后...", Toast.LENGTH_LONG).show();
				}

				// Only a JSONObject reply is checked; String replies from get or delete skip the
				// token check and go straight to the callback.
				if (result instanceof JSONObject
						&& !checkToken((JSONObject) result)) {
					// 2.检查token 有效性
					LogUtil.info("token invalid");
					// 3. token无效时，重新登录
					new AsyncTask<Object, Integer, Object>() {
						@Override
						public Object doInBackground(Object... arg0) {
							return login(PermanentData.getUserName(activity),
									PermanentData.getPassWord(activity),
									JPushInterface.getRegistrationID(activity));
						}

						@Override
						public void onPostExecute(Object result) {
							// login returns a primitive boolean, which is boxed as the task
							// result, so this cast always succeeds.
							if ((Boolean) result) {
								//重新登录成功，重新请求一次
								request(method, url, params, callObj, callback);
							} else {
								// 重新登录失败，通知上层并关闭页面
								activity.setResult(CommonActivity.RESULT_LOGIN_OUT);
								// The callback is not called on this path; the page closes with
								// RESULT_LOGIN_OUT for its caller to handle.
								activity.finish();
							}
						};
					}.execute();
					// Stops the original callback here; after a successful re-login, the repeated
					// request calls it instead.
					return;
				}
				if (callback != null) {
					callback.execute(callObj, result);
				}
			}
		};

		task.execute();

	}
	
	/*
	 * HTTP GET Request
	 */
	static Object get(String url, HttpParams params) {
		LogUtil.info(String.format("[GET] url: %s | params: %s",
				url, params));
		// Returns a JSONObject when a 200 body parses as JSON, the raw String body when it does
		// not, and null for other statuses or any exception.
		Object o=null;
		try {
			HttpGet request = new HttpGet(url);
			
			// 设置请求参数
			request.setParams(params);
			request.setHeader("ZG-TOKEN", getToken());
			// setHeader
			request.setHeader("charset", "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT);
			HttpResponse httpResponse = httpClient.execute(request);
			// The body is read before the status check, so it is consumed for every status, though
			// only a 200 body is returned.
			String s = EntityUtils.toString(httpResponse.getEntity());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				try {
				JSONObject json= new JSONObject(s);
				 o=json;
			} catch (JSONException e) {//统一返回json否则不转json
				 o=s;
			}
			}
		} catch (Exception e) {
			LogUtil.info("url: " + url + ", params: " + params);
			LogUtil.error(Log.getStackTraceString(e));
		}

		LogUtil.info(String.format("result: %s", o));
		return o;
	}
	/*
	 * HTTP DELETE Request
	 */
	static Object delete(String url, HttpParams params) {
		LogUtil.info(String.format("[delete] url: %s | params: %s",
				url, params));
		// Follows the same result rules as get: a JSONObject, the raw String, or null.
		Object o=null;
		
		try {
			HttpDelete request = new HttpDelete(url);
			
			// 设置请求参数
			request.setParams(params);
			request.setHeader("ZG-TOKEN", getToken());
			// setHeader
			request.setHeader("charset", "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT);
			HttpResponse httpResponse = httpClient.execute(request);
			String s = EntityUtils.toString(httpResponse.getEntity());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				try {
					JSONObject json= new JSONObject(s);
					 o=json;
				} catch (JSONException e) {//统一返回json否则不转json
					 o=s;
				}
			}
		} catch (Exception e) {
			LogUtil.info("url: " + url + ", params: " + params);
			LogUtil.error(Log.getStackTraceString(e));
		}

		LogUtil.info(String.format("result: %s", o));
		return o;
	}

	/*
	 * HTTP Post Request
	 */
	static JSONObject post(String url, Object params) {
		LogUtil.info(String.format("[POST] url: %s", url));
		// Unlike get, a 200 body that is not valid JSON throws JSONException into the catch and
		// gives null rather than the raw text.
		JSONObject result = null;
		
		
		try {
			// The body is String.valueOf(params), so a JSONObject is sent as its JSON text and a
			// null params as the text "null".
			HttpPost request = new HttpPost(url);
			// setHeader
			request.setHeader("Content-Type", "application/json");
			request.setHeader("charset", "UTF-8");
			// 设置请求参数
			StringEntity se = new StringEntity(String.valueOf(params),
					HTTP.UTF_8);
			request.setEntity(se);
			request.setHeader("ZG-TOKEN", getToken());
			LogUtil.info("-----request = " + request);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT);
			HttpResponse httpResponse = httpClient.execute(request);
			String s = EntityUtils.toString(httpResponse.getEntity());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				JSONObject json= new JSONObject(s);
				 result = json;
				}
		} catch (Exception e) {
			LogUtil.info("url: " + url);
			LogUtil.error(Log.getStackTraceString(e));
		}
		
		LogUtil.info(String.format("result: %s", result));
		return result;
	}
	/*
	 * HTTP PUT Request
	 */
	static JSONObject put(String url, Object params) {
		LogUtil.info(String.format("[PUT] url: %s", url));
		JSONObject result = null;
		
		
		try {
			// The PUT body uses params.toString(), so a null params throws NullPointerException,
			// which is caught below, and the method returns null without sending anything.
			HttpPut request = new HttpPut(url);
			// setHeader
			request.setHeader("Content-Type", "application/json");
			request.setHeader("charset", "UTF-8");
			// 设置请求参数
			StringEntity se = new StringEntity(params.toString(),
					HTTP.UTF_8);
			request.setEntity(se);
			request.setHeader("ZG-TOKEN", getToken());
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT);
			HttpResponse httpResponse = httpClient.execute(request);
			String s = EntityUtils.toString(httpResponse.getEntity());
			// As in post, a 200 body that is not valid JSON ends in the catch and yields null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				
				JSONObject json= new JSONObject(s);
				 result = json;
				 
			}
		} catch (Exception e) {
			LogUtil.info("url: " + url);
			LogUtil.error(Log.getStackTraceString(e));
		}
		
		LogUtil.info(String.format("result: %s", result));
		return result;
	}

	/**
	 * 检查Response Entity 状态. <br/>
	 * 对请求返回的数据，判断数据是否合法
	 * 
	 * @param in
	 *            Entity 返回的json对象
	 * @return RESPONSE_ENTITY_STATUS 类型
	 */
	public static RESPONSE_ENTITY_STATUS checkResponseEntity(JSONObject in) {
		// 默认为无效
		RESPONSE_ENTITY_STATUS status = RESPONSE_ENTITY_STATUS.INVALID;

		try {

			// Trace: {"status":"2000"} gives OK, {"status":"6001"} gives LOGIN_FAIL, a missing or
			// JSON-null status gives ERROR, and {"status":"1234"} matches nothing and stays
			// INVALID.
			if (in == null
					|| in.isNull("status")) {
				status = RESPONSE_ENTITY_STATUS.ERROR;
			} else if("2000".equals(in.getString("status"))){
				//200状态时
				status = RESPONSE_ENTITY_STATUS.OK;
			}else if("6001".equals(in.getString("status"))){
				//登陆失败
				status = RESPONSE_ENTITY_STATUS.LOGIN_FAIL;
			}else if("6004".equals(in.getString("status"))){
				//重复
				status = RESPONSE_ENTITY_STATUS.REPEAT;
			}else if("6011".equals(in.getString("status"))){
				//用户名或邮箱重复
				status = RESPONSE_ENTITY_STATUS.USERNAME_REPEAT;
			}else if("9001".equals(in.getString("status"))){
				//邀请码错误
				status = RESPONSE_ENTITY_STATUS.INVITATION_CODE_ERROR;
			} else if("6017".equals(in.getString("status"))){
				//修改密码原密码错误
				status = RESPONSE_ENTITY_STATUS.PASSWORD_ERROR;
			}else if("9000".equals(in.getString("status"))){
				//验证码输入错误
				status = RESPONSE_ENTITY_STATUS.VERIFICATION_CODE_ERROR;
			}
		} catch (JSONException e) {
			// Any JSON read failure reports ERROR rather than INVALID.
			status = RESPONSE_ENTITY_STATUS.ERROR;
			Log.e("CHARLIE", Log.getStackTraceString(e));
		}

		return status;
	}
	
	/**
	 * 获取用户类型. <br/>
	 * 
	 * @param in
	 * @return
	 */
	public static int getUserType(JSONObject in) {
		// Returns 0 when in is null or data lacks login_type; a missing or non-object data makes
		// getJSONObject throw, and the catch also keeps 0.
		int usertype = 0;
		if (in != null) {
			try {
				if(!in.getJSONObject("data").isNull("login_type"))
					  usertype = in.getJSONObject("data").getInt("login_type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return usertype;
	}
	
	/**
	 * 获取用户名. <br/>
	 * 
	 * @return String. <br/>
	 * @param in
	 * @return
	 */
	public static String getUserName(JSONObject in) {
		// Returns null unless data.name is present; a missing data object throws into the catch
		// and also yields null.
		String name = null;
		if (in != null) {
			try {
				 if(!in.getJSONObject("data").isNull("name"))
					 name= in.getJSONObject("data").getString("name");
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return name;
	}
	/**
	 * 获取用toho id. <br/>
	 * 
	 * @return String. <br/>
	 * @param in
	 * @return
	 */
	public static String getUserTohoid(JSONObject in) {
		String tohoid = null;
		if (in != null) {
			try {
				 // Reads the key "tahoId" under data; the result stays null when that key is
				 // absent or null.
				 if(!in.getJSONObject("data").isNull("tahoId")){
					 tohoid= in.getJSONObject("data").getString("tahoId");
					 LogUtil.info("data :"+ tohoid);
				 }
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return tohoid;
	}
	/**
	 * 获取用户email. <br/>
	 * 
	 * @return String. <br/>
	 * @param in
	 * @return
	 */
	public static String getUserEmail(JSONObject in) {
		String email = null;
		if (in != null) {
			try {
				 // Like getUserName, this returns null when data or its email field is missing.
				 if(!in.getJSONObject("data").isNull("email")){
					 email= in.getJSONObject("data").getString("email");
					 LogUtil.info("email :"+ email);
				 }
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return email;
	}
	/**
	 * 获取错误消息. <br/>
	 * 
	 * @return String. <br/>
	 * @param in
	 * @return
	 */
	public static String getErrorMessage(JSONObject in) {

		// The fixed default text is returned when in is null or has no non-null message field.
		String message = "系统内部错误";

		if (in != null) {
			if (!in.isNull("message")) {
				try {
					message = in.getString("message");
				} catch (JSONException e) {
					LogUtil.error(Log.getStackTraceString(e));
				}
			}
		}

		return message;
	}

	
	/**
	 * A single process-wide token shared by all requests; it stays null until login or setToken
	 * stores one.
	 */
	private static String token = null;

	public static String getToken() {
		return token;
	}

	public static void setToken(String t) {
		token = t;
	}


	
	/**
	 * 登录. <br/>
	 * 
	 * @param userName
	 * @param passWord
	 * @param jId
	 * @return
	 */
	public static boolean login(String userName,String passWord,String jId) {
		// Trace: if post fails, it returns null and checkToken(null) is true, but the res != null
		// test then forces false; a reply without a token field also yields false.
		boolean result = false;
		JSONObject params = new JSONObject();
		try {
			//1 设置参数
			params.put("username", userName);
			params.put("password", passWord);
			params.put("jpush_registration_id", jId);
			//2, 向登录接口发送POST请求
			JSONObject res = post(BASE_URL + "personal_user/authenticate",params);
			//3. 检查Token的有效性
			result = checkToken(res);
			//4. 保存Token
			if(result && res != null && !res.isNull("token")){
				// The token is stored only after a successful check, so a failed login leaves the
				// previous token in place.
				setToken(res.getString("token"));
			}else{
				result = false;
			}
		} catch (JSONException e) {
			LogUtil.error(Log.getStackTraceString(e));
		}
		
		return result;
	}
	
	/**
	 * 检查Token. <br/>
	 *
	 * @param entity
	 * @return
	 */
	static boolean checkToken(JSONObject entity){
		// true means the token is accepted: only a status of "6000" returns false, and a null
		// entity or a missing status counts as valid.
		boolean result = true;
		if(entity != null){
			try {
				if(!entity.isNull("status") && "6000".equals(entity.getString("status"))){
					result = false;
				}
			} catch (JSONException e) {
				LogUtil.error(Log.getStackTraceString(e));
			}
		}
		return result;
	}
	
	/**
	 * 账号或者密码错误. <br/>
	 *
	 * @param entity
	 * @return
	 */
	private static boolean checkAccountAndPassword(JSONObject entity){
		// Mirrors checkToken, but returns false only for status "6001"; a null entity or a missing
		// status gives true.
		boolean result = true;
		if(entity != null){
			try {
				if(!entity.isNull("status") && "6001".equals(entity.getString("status"))){
					result = false;
				}
			} catch (JSONException e) {
				LogUtil.error(Log.getStackTraceString(e));
			}
		}
		return result;
	}
}
