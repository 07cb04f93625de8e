/*
 * Keeps the app's login credentials, on/off flags, pending video-upload records and a downloaded
 * block of basic data in one private SharedPreferences file, and holds the fixed list of education
 * levels. Every method first opens that file lazily into the shared static sPreferences, so
 * whichever Activity calls first supplies the Context and all later calls reuse that handle. Video
 * records are kept as JSON array strings under two separate keys. Each write re-reads the stored
 * array, changes it, then commits it back. Update downloads fresh basic data over HTTP, and
 * getjBasicData parses it once and caches it in memory.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.http.HttpUtil;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地数据操作存储
 */
public class PermanentData {
	public static final int EDUCATION_BUSINESS_LEVEL_NUMBER = 3;
	public static final int EDUCATION_LEVEL_NUMBER = 5;

	/**
	 * Shared by every method and set by the first one called. All of them open the same file name,
	 * so reads and writes from any method see each other's keys.
	 */
	private static SharedPreferences sPreferences = null;

	private static String sBasicDataKey = "S_KEY_BASIC_DATA";
	private static String sUserNameKey = "S_KEY_USERNAME";
	private static String sPasswordKey = "S_KEY_PASSWORD";
	private static String sVideoKey = "S_KEY_VIDEOINTERVIEW";
	private static String sVideoKeyNew = "S_KEY_VIDEOINTERVIEW_NEW";

	/**
	 * Parsed copy of the stored basic data. Once it is non-null it is returned as is and never
	 * re-read from preferences.
	 */
	private static JSONObject jBasicData = null;
	/**
	 * Scratch copies of the stored video arrays. They are replaced on each write, so they only
	 * mirror the last array handled in this process.
	 */
	static JSONArray videoArray = new JSONArray();
	static JSONArray videoArrayNew = new JSONArray();

	private static final String[] EDUCATION_LEVEL_ITEM = { "大专以下", "大专", "本科",
			"硕士", "博士", "MBA", "EMBA", "DBA" };

	/**
	 * Returns null until Update has stored data. A null result or a parse failure leaves the cache
	 * null, so the next call tries to read from preferences again.
	 */
	public static JSONObject getjBasicData(Activity act) {
		if (jBasicData == null) {
			if (sPreferences == null) {
				sPreferences = act.getSharedPreferences(
						"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
			}
			try {
				String basicData = sPreferences.getString(sBasicDataKey, null);
				// 尚未保存基础数据时返回 null
				if (basicData != null) {
					jBasicData = new JSONObject(basicData);
				}
			} catch (JSONException e) {
				LogUtil.error(Log.getStackTraceString(e));
			}
		}
		return jBasicData;
	}

	/**
	 * 检测是否需要更新，目前总是返回 true
	 * 
	 * @param act
	 * @return
	 */
	public static boolean checkUpdate(Activity act) {

		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		return true;

	}

	/**
	 * 检测是否已保存用户名与密码
	 * 
	 * @param act
	 * @return
	 */
	public static boolean checkLogin(Activity act) {
		// True only when both keys hold a value. After clearLogin both reads return null, so this
		// gives false.
		boolean flag = false;
		String userName = getUserName(act);
		String passWord = getPassWord(act);
		if (userName != null && passWord != null) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 清除用户登录标志
	 * 
	 * @param act
	 */
	public static void clearLogin(Activity act) {
		LogUtil.info("clearLogin");
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		if (sPreferences != null) {
			sPreferences.getString(sUserNameKey, null);

			// Passing null to putString removes the key, so getUserName and getPassWord return
			// null afterwards.
			boolean flag = sPreferences.edit().putString(sUserNameKey, null)
					.commit();
			LogUtil.info("clearLogin sUserNameKey " + flag);
			flag = sPreferences.edit().putString(sPasswordKey, null).commit();
			LogUtil.info("clearLogin sPasswordKey " + flag);
		}
		// Also clears the token held by HttpUtil, so the stored login and the HTTP session are
		// reset together.
		HttpUtil.setToken(null);
	}

	/**
	 * 返回用户名
	 * 
	 * @param act
	 * @return
	 */
	public static String getUserName(Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		String str = null;
		if (sPreferences != null) {
			str = sPreferences.getString(sUserNameKey, null);
		} else {
			LogUtil.info("sPreferences null...");
		}
		LogUtil.info("getUserName " + str);
		return str;
	}

	/**
	 * 设置用户名
	 * 
	 * @param userName
	 * @param act
	 */
	public static void setUserName(String userName, Activity act) {
		LogUtil.info("setUserName");
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		if (sPreferences != null) {
			boolean flag = sPreferences.edit()
					.putString(sUserNameKey, userName).commit();
			LogUtil.info("" + flag);
		}
	}

	/**
	 * 将状态存入sharedPreferences记录到文件
	 * 
	 * @param key
	 * @param state
	 */
	public static void setState(String key, boolean state, Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}
		if (sPreferences != null) {
			boolean flag = sPreferences.edit().putBoolean(key, state).commit();
			LogUtil.info("setState:" + flag);
		}

		return;
	}

	/**
	 * 返回sharedPreferences保存的数据
	 * 
	 * @param key
	 * @return
	 */
	public static boolean getState(String key, Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		// A key that was never written reads as false. Any key in this file can be read this way,
		// including "videoState".
		boolean str = false;
		if (sPreferences != null) {
			str = sPreferences.getBoolean(key, false);
		} else {
			LogUtil.info("sPreferences null...");
		}
		return str;
	}

	public static boolean getVideoUploadState(Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);

		}

		// Unlike getState, a missing flag reads as true here.
		boolean str = true;
		if (sPreferences != null) {
			str = sPreferences.getBoolean("videoState", true);
		} else {
			LogUtil.info("sPreferences null...");
		}
		LogUtil.info("getVideoUploadState: " + str);
		return str;
	}

	public static void setVideoUploadState(boolean flag, Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}
		if (sPreferences != null) {
			boolean state = sPreferences.edit().putBoolean("videoState", flag)
					.commit();
			LogUtil.info("setVideoUploadState:" + state);
		}

		return;
	}

	/**
	 * 保存上传的视频数据
	 */
	public static void setVideoData(String id, String videoPath, String times,
			Activity act) {

		LogUtil.info("setVideoInterview");
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		JSONObject jVideo = new JSONObject();
		try {
			jVideo.put("videoPath", videoPath);
			jVideo.put("times", times);
			jVideo.put("taho_joho_interview_id", id);
			jVideo.put("userName", getUserName(act));
			// 先读出已保存的记录（重启后或删除后内存中的数组已过时），再追加
			videoArray = new JSONArray(sPreferences.getString(sVideoKey, "[]"));
			videoArray.put(jVideo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.info("setVideoInterview:" + videoArray.toString());
		// The whole array is rewritten as one string on each call, so the key always holds a
		// complete JSON array.
		sPreferences.edit().putString(sVideoKey, videoArray.toString())
				.commit();
	}

	/**
	 * 获得上传的视频数据
	 * 
	 * @param act
	 * @return
	 */

	public static String getVideoData(Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		String str = null;
		if (sPreferences != null) {
			str = sPreferences.getString(sVideoKey, null);
		} else {
			LogUtil.info("sPreferences null...");
		}
		LogUtil.info("getVideoData " + str);
		return str;
	}
	
	/**
	 * 保存上传的视频数据，传入 null 时移除最后一条
	 */
	public static void setVideoDataNew(JSONObject video,Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		// 先读出已保存的记录，重启后内存中的数组是空的
		try {
			// If the stored text fails to parse, the array left from the previous call in this
			// process is used instead.
			videoArrayNew = new JSONArray(sPreferences.getString(sVideoKeyNew, "[]"));
		} catch (JSONException e) {
			LogUtil.error(Log.getStackTraceString(e));
		}
		if(video != null){
			videoArrayNew.put(video);
		}else{
			// A null argument drops the newest record, at index length()-1. With two stored
			// records, only the one at index 1 is removed.
			videoArrayNew.remove(videoArrayNew.length()-1);
		}
		sPreferences.edit().putString(sVideoKeyNew, videoArrayNew.toString())
				.commit();
	}

	/**
	 * 获得上传的视频数据
	 * 
	 * @param act
	 * @return
	 */

	public static String getVideoDataNew(Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		String str = null;
		if (sPreferences != null) {
			str = sPreferences.getString(sVideoKeyNew, null);
		} else {
			LogUtil.info("sPreferences null...");
		}
		return str;
	}

	public static void DeleteVideoData(Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		if (sPreferences != null) {
			// Removes only the list under sVideoKey. The sVideoKeyNew list and the in-memory
			// videoArray stay as they are, but the next setVideoData re-reads the key and starts
			// from an empty array.
			sPreferences.edit().remove(sVideoKey).commit();
		}
	}

	/**
	 * 返回密码
	 * 
	 * @param act
	 * @return
	 */
	public static String getPassWord(Activity act) {
		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		String str = null;
		if (sPreferences != null) {
			str = sPreferences.getString(sPasswordKey, null);
		} else {
			LogUtil.info("sPreferences null...");
		}
		// Logs only whether a password exists, never its value.
		LogUtil.info("getPassWord " + (str != null));
		return str;
	}

	/**
	 * 设置密码
	 * 
	 * @param passWord
	 * @param act
	 */
	public static void setPassWord(String passWord, Activity act) {
		LogUtil.info("setPassWord");

		if (sPreferences == null) {
			sPreferences = act.getSharedPreferences(
					"SHARED_PERFERNCES_BASIC_DATA", Context.MODE_PRIVATE);
		}

		if (sPreferences != null) {
			boolean flag = sPreferences.edit()
					.putString(sPasswordKey, passWord).commit();
			LogUtil.info("" + flag);
		}
	}

	public static void Update(final Activity activity) {
		String downUrl = "https://www.jobsite.example/service_2_0/"
				+ "auxiliary/location_position_major_industry_companytype_language_certificate_skill";
		BasicHttpParams params = new BasicHttpParams();
		// The Activity travels in the Object[] so the callback receives it back. The response is
		// handled in the callback, not returned from this method.
		HttpUtil.request("get", downUrl, params, new Object[] { activity },
				new HttpUtil.CallBack() {

					@Override
					public void execute(Object[] obj, Object result) {
						if (result != null) {
							try {
								// Stores the raw response text under the basic-data key.
								// jBasicData is not cleared, so getjBasicData keeps returning any
								// copy it already parsed in this process.
								sPreferences
										.edit()
										.putString(
												PermanentData.sBasicDataKey,
												result.toString()).commit();
							} catch (Exception e) {
								LogUtil.error(Log.getStackTraceString(e));
							}
						}
					}
				});
	}

	/**
	 * 获得学历级别
	 * 
	 * @return
	 */
	public static String[] getEducationLevelItem() {
		return EDUCATION_LEVEL_ITEM;
	}

	/**
	 * 获得学历级别的索引，未找到时返回 -1
	 * 
	 * @return
	 */
	public static int getEducationLevelItemIndex(String langLevel) {
		// Looks for an exact, case-sensitive match against the array that getEducationLevelItem
		// returns, so the index can be used directly on that array. For example, "本科" gives 2, and
		// null or an unknown label gives -1.
		int index = -1;
		if (langLevel != null) {
			for (int i = 0; i < EDUCATION_LEVEL_ITEM.length; i++) {
				String languageLevelValue = EDUCATION_LEVEL_ITEM[i];
				if (languageLevelValue.equals(langLevel)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

}
