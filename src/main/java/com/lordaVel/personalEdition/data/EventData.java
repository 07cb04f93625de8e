/*
 * Turns server JSON responses about events into rows inside a RelativeLayout: video-interview
 * rows, deny rows and event-center rows. loadData sends a GET through HttpUtil, stores the reply
 * in eventHttpEntity, then either calls the listener's afterLoad or renders the reply with
 * showEventCenterData into params[1]. Each public show method first checks the response status and
 * the "data" array, then inflates one row per array element and fills it through a private static
 * helper. Event-center rows respond to taps according to their "type" code: they can open an
 * interview screen, or show an image dialog and mark the event read. A long press reveals a delete
 * icon that sends a delete request and removes the row on success.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.http.HttpUtil.CallBack;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;
import com.lordaVel.personalEdition.widget.CommonLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventData {
	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_DENY = 1;
	private static ImageView image;
	private CommonActivity activity = null;
	/**
	 * Holds the last response received by loadData. It is set before afterLoad runs, so a listener
	 * can read it there. It stays null until the first request completes.
	 */
	public JSONObject eventHttpEntity = null;
	public EventData(CommonActivity act) {
		activity = act;
	}

	/**
	 * Returns without adding anything when the status is not OK or "data" is null. Otherwise it
	 * adds a divider line and then one item_event row per array element.
	 */
	public void showVideoData(final RelativeLayout listRootView, final JSONObject entity) throws JSONException {
		if (!(HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil.checkResponseEntity(entity))
				|| entity.isNull("data")) {
			return;
		}
		JSONArray dataArray = entity.getJSONArray("data");
		// The divider is anchored below the current last child, so listRootView must already hold
		// at least one child.
		addInterviewLine(listRootView,activity);
		for (int k = 0; k < dataArray.length(); k++) {
			RelativeLayout item = CommonLayout.newInflaterLayout(
					listRootView, activity, R.layout.item_event);
			JSONObject data = dataArray.getJSONObject(k);
			showVideoEvent(item, data, activity);
			item.setOnClickListener(new OnClickListener() {
				// 点击一段视面试
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	/**
	 * Same status and "data" guard as showVideoData, but there is no divider, and rows use
	 * item_event_deny, filled by showDenyEvent.
	 */
	public void showDenyData(final RelativeLayout listRootView, final JSONObject entity) throws JSONException {
		if (!(HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil.checkResponseEntity(entity))
				|| entity.isNull("data")) {
			return;
		}
		JSONArray dataArray = entity.getJSONArray("data");
		for (int k = 0; k < dataArray.length(); k++) {
			RelativeLayout item = CommonLayout.newInflaterLayout(
					listRootView, activity, R.layout.item_event_deny);
			JSONObject data = dataArray.getJSONObject(k);
			showDenyEvent(item, data, activity);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A row without a job_id ignores taps. Otherwise the tap opens that job's
					// page.
					if (!data.isNull("job_id")) {
						try {
							CommonActivity.startOtherJoho(activity, data.getString("job_id"));
						} catch (JSONException e) {
							LogUtil.error(Log.getStackTraceString(e));
						}
					}
				}
			});
		}
	}

	/**
	 * Builds a fresh vertical container and adds it to listRootView before checking the response.
	 * A failed or empty response therefore still leaves an empty container in place.
	 */
	public void showEventCenterData(final RelativeLayout listRootView, final JSONObject entity) throws JSONException {
		LinearLayout root = new LinearLayout(activity);
		root.setTag("eventCenterList");
		final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listRootView.addView(root,param);
		root.setOrientation(LinearLayout.VERTICAL);
		root.removeAllViews();
		if (!(HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil.checkResponseEntity(entity))
				|| entity.isNull("data")) {
			return;
		}
		JSONArray dataArray = entity.getJSONArray("data");
		for (int k = 0; k < dataArray.length(); k++) {
			// Rows are inflated into the LinearLayout container rather than listRootView, so they
			// stack vertically.
			final RelativeLayout item = CommonLayout.newInflaterLinearLayout(
					root, activity, R.layout.item_event_center);
			final JSONObject data = dataArray.getJSONObject(k);
			showEventCenter(item, data, activity);
			
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is disabled at the start of each tap so repeated taps are ignored
					// while it is handled. Only some branches below re-enable it.
					item.setEnabled(false);
					final View redDeleteIcon = v.findViewById(R.id.itemDelete);
					int status;
					try {
						// A visible delete icon comes from an earlier long press. Tapping the row
						// then only hides the icon and re-enables the row.
						if(redDeleteIcon.getVisibility()==View.VISIBLE){
							redDeleteIcon.setVisibility(View.GONE);
							item.setEnabled(true);
						}else{
							// getInt throws JSONException when "status" is missing. The outer
							// catch then skips every branch and the row stays disabled.
							status = data.getInt("status");
							LogUtil.info("status"+status);
							// Type 1000 with status other than 2 copies value_0, message_id and
							// type into a new object and opens the pre-interview screen. Example:
							// {type:1000, status:0, value_0:"a", message_id:"m"} passes
							// {value_0:"a", message_id:"m", type:1000}.
							if(!data.isNull("type") && 1000 == data.getInt("type")&& !data.isNull("status") && 2 != data.getInt("status")){
								JSONObject json = new JSONObject();
								String id = null;
								int type = 0;
								String message_id = null;
								// Without value_0 the screen is opened with an empty object.
								// Putting a null message_id removes that key rather than storing
								// null.
								if(!data.isNull("value_0") && !data.isNull("type")){
								try {
									id = data.getString("value_0");
									type = data.getInt("type");
									if(!data.isNull("message_id")){
										message_id = data.getString("message_id");
									}
									json.put("value_0", id);
									json.put("message_id", message_id);
									json.put("type", type);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								}
								LogUtil.info("json : " + json);
								CommonActivity.startBeforeVideoInterview(activity, json);
							}else if(!data.isNull("type") && (4000 == data.getInt("type") || 2000==data.getInt("type") ||3000==data.getInt("type")|| 10000==data.getInt("type"))){
								JSONObject json = new JSONObject();
								String id = null;
								int type = 0;
								String message_id = null;
								// A missing value_0 makes getString throw here. The exception is
								// caught locally, so json may stay partly filled and the dialog is
								// skipped by the check below.
								try {
									id = data.getString("value_0");
									type = data.getInt("type");
									if(!data.isNull("message_id")){
										message_id = data.getString("message_id");
									}
									json.put("value_0", id);
									json.put("message_id", message_id);
									json.put("type", type);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if(!data.isNull("value_0")){
									String url = data.getString("value_0");
									if(url!=null){
										addDialog(activity,url);
									}
								}
								if(!data.isNull("type") ){
									type = data.getInt("type");
								}
								// Only unread events (status 0) are reported as read. When the
								// callback runs, the row's red dot, set visible by
								// showEventCenter, is hidden.
								if(data.getInt("status")==0){
									HttpTaho.readEvent(json, activity,new CallBack() {	
										@Override
										public void execute(Object[] params, Object resultJson) {
											item.findViewById(R.id.redCicle).setVisibility(View.INVISIBLE);
										}
									});
								}
								item.setEnabled(true);
							}else if(!data.isNull("type") && 1000== data.getInt("type") && !data.isNull("status") && 2==data.getInt("status") ){
								CommonView.addAlertDialog(activity, "您已做过此条面试邀请");
								item.setEnabled(true);
							}else if(!data.isNull("type")&& (1001==data.getInt("type")||data.getInt("type")==1002) && !data.isNull("status")){
								JSONObject json = new JSONObject();
								String id = null;
								int type = 0;
								String message_id = null;
								if(!data.isNull("value_1") && !data.isNull("type")){
								try {
									id = data.getString("value_1");
									type = data.getInt("type");
									if(!data.isNull("message_id")){
										message_id = data.getString("message_id");
									}
									json.put("id", id);
									json.put("message_id", message_id);
									json.put("type", type);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								}
							}else if(4000 != data.getInt("type")){
								item.setEnabled(true);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}						
				}
			});
			// A long press reveals the delete icon and wires its click to a delete request.
			// Returning true consumes the press, so the row's onClick does not also fire.
			item.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final View redDeleteIcon = v.findViewById(R.id.itemDelete);
					redDeleteIcon.setVisibility(View.VISIBLE);
					redDeleteIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								int type = 0;
								String messageId = null;
								// type and messageId are read only when both keys are present.
								if(!data.isNull("type") && !data.isNull("message_id")){
								type = data.getInt("type");
								messageId = data.getString("message_id");
								}
								// The non-cancelable progress dialog is closed in the callback
								// before the status is checked, so it closes on both success and
								// failure.
								final Dialog pop = CustomProgress.show(activity, "正在删除...", false, null);
								// The request path ends with /message/<type>/<messageId>, for
								// example /message/2000/m. The activity passed as params[0] is
								// used for the failure alert.
								HttpUtil.request("delete", "https://www.jobsite.example/service_2_0/taho/message/"+type+"/"+messageId, new BasicHttpParams(), new Object[]{activity}, new CallBack(){
									@Override
									public void execute(Object[] params,
											Object resultJson) {
										JSONObject json = (JSONObject)resultJson;
										HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity(json);
										pop.cancel();
										if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status){
											// Only an OK response removes the row from the
											// container built above.
											root.removeView(item);
										}else{
											CommonView.addAlertDialog((Activity)params[0], "删除失败");
										}
									}			
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					return true;
				}
			});
		}
	}
	
	/**
	 * Shows an untitled dialog that loads url into its NetworkImageView and closes via its cancel
	 * button. The dialog is sized relative to the screen: on a 1080x1920 display it becomes 864
	 * wide and 1344 high.
	 */
	public void addDialog(final CommonActivity activity,String url){
		final Dialog dialog = new Dialog(activity);
		Window dialogWindow = dialog.getWindow();
		// Android requires window features to be requested before setContentView adds the content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.my_picture_dialog);
		NetworkImageView image = (NetworkImageView) dialog.findViewById(R.id.image);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		try {
			HttpTaho.imageGet(url, image, activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.height = (int) (display.getHeight() * 0.7); // 高度设置为屏幕的0.7
		lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		// The new size is applied to the window before show().
		dialogWindow.setAttributes(lp);	
		dialog.show();
	}

	// 视频面试行样式
	@SuppressWarnings("deprecation")
	private void addInterviewLine(RelativeLayout root,CommonActivity activity) {
		// Builds a horizontal divider: a 1dp gray line, the video-interview icon, then another
		// gray line. Each part has weight 1, and the lines have 30dp margins on both sides.
		LinearLayout linear = new LinearLayout(activity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The divider is placed below the container's last child. With no children, getChildAt(-1)
		// returns null and getId() would fail.
		lp.addRule(RelativeLayout.BELOW, root.getChildAt(
				root.getChildCount() - 1).getId());
		lp.setMargins(0, activity.dip2px(5), 0, activity.dip2px(5));
		root.addView(linear, lp);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		// Gives the divider a unique id, which RelativeLayout.BELOW rules need in order to anchor
		// another view under it.
		linear.setId(View.generateViewId());
		ImageView image = new ImageView(activity);
		image.setBackgroundColor(activity.getResources().getColor(
				R.color.lightGray));
		LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(
				activity.dip2px(100), activity.dip2px(1));
		ip.weight = 1;
		ip.gravity = Gravity.CENTER;
		ip.setMarginStart(activity.dip2px(30));
		ip.setMarginEnd(activity.dip2px(30));
		linear.addView(image, ip);
		ImageView image1 = new ImageView(activity);
		image1.setBackgroundResource(R.drawable.video_interview_icon);
		LinearLayout.LayoutParams ip1 = new LinearLayout.LayoutParams(
				activity.dip2px(24), activity.dip2px(13));
		ip1.weight = 1;
		ip1.gravity = Gravity.CENTER;
		linear.addView(image1, ip1);
		ImageView image2 = new ImageView(activity);
		image2.setBackgroundColor(activity.getResources().getColor(
				R.color.lightGray));
		LinearLayout.LayoutParams ip2 = new LinearLayout.LayoutParams(
				activity.dip2px(100), activity.dip2px(1));
		ip2.weight = 1;
		ip2.gravity = Gravity.CENTER;
		ip2.setMarginStart(activity.dip2px(30));
		ip2.setMarginEnd(activity.dip2px(30));
		linear.addView(image2, ip2);
	}

	/**
	 * Called by loadData after the response is stored in eventHttpEntity, replacing the default
	 * rendering.
	 */
	public static interface loadEventListener {
		public abstract void afterLoad();
	}

	/**
	 * activityAndView is handed to HttpUtil and returned as params. Without a listener, params[1]
	 * must be the RelativeLayout to render into. Any exception thrown while handling the reply is
	 * logged.
	 */
	public void loadData(Object[] activityAndView, String url,
			HttpParams input, final int dataType,
			final loadEventListener listener) {
		HttpUtil.request("get", url, input, activityAndView, new CallBack() {
			@Override
			public void execute(Object[] params, Object resultJson) {
				try {
					eventHttpEntity = (JSONObject) resultJson;
					if (listener != null) {
						listener.afterLoad();
					} else {
						showEventCenterData((RelativeLayout) params[1],
								eventHttpEntity);
					}
				} catch (Exception e) {
					LogUtil.error(Log.getStackTraceString(e));
				}
			}
		});
	}

	// 面试邀请内容
	private static void showVideoEvent(final RelativeLayout layout,
			final JSONObject data, final CommonActivity activity)
			throws JSONException {

	}

	// 拒绝
	private static void showDenyEvent(final RelativeLayout layout,
			final JSONObject data, final CommonActivity activity)
			throws JSONException {
		// Fills a deny row with the company logo, the HR avatar, the job name and the
		// last-modified time, each only when its key is non-null.
		if (!data.isNull("company_logo")) {
			String url = data.getString("company_logo");
			NetworkImageView view = (NetworkImageView) layout
					.findViewById(R.id.eventCompanyLogo);
			HttpTaho.imageGet(url, view, activity);
		}
		if (!data.isNull("avatar")) {
			String result = data.getString("avatar");
			// The avatar value is treated as a key under a fixed storage host and is joined to
			// that prefix to form the image URL.
			String url = "https://oss-bucket.example/" + result;
			NetworkImageView view = (NetworkImageView) layout
					.findViewById(R.id.eventHrLogo);
			HttpTaho.imageGet(url, view, activity);
		}
		if (!data.isNull("joho_name")) {
			String content = data.getString("joho_name");
			TextView view = (TextView) layout.findViewById(R.id.eventTitle);
			view.setText(content);
		}
		if (!data.isNull("last_modified_Time")) {
			// The value is read as milliseconds since the epoch and shown with the device locale's
			// default date-time format.
			long time = data.getLong("last_modified_Time");
			Date date = new Date(time);
			TextView view = (TextView) layout.findViewById(R.id.eventTime);
			view.setText(date.toLocaleString());
		}
	}

	// 事件中心信息
	private static void showEventCenter(final RelativeLayout layout,
			final JSONObject data, final CommonActivity activity)
			throws JSONException {
		// Fills an event-center row. Every field is optional, and a missing key leaves that view
		// as inflated.
		if (!data.isNull("image")) {
			String url = data.getString("image");
			NetworkImageView view = (NetworkImageView) layout
					.findViewById(R.id.eventLogo);
			HttpTaho.imageGet(url, view, activity);
		}
		// The red unread dot appears only for status 0, the same condition under which a tap
		// reports the event as read.
		if(!data.isNull("type") && !data.isNull("status") && data.getInt("status")==0){
			ImageView image = (ImageView) layout.findViewById(R.id.redCicle);
			image.setVisibility(View.VISIBLE);
		}
		if (!data.isNull("title")) {
			String title = data.getString("title");
			TextView view = (TextView) layout.findViewById(R.id.eventTitle);
			view.setText(title);
		}
		if (!data.isNull("send_time")) {
			// Milliseconds since the epoch, formatted as yyyy-MM-dd in the device time zone; for
			// example 0 gives 1970-01-01 in UTC.
			long time = data.getLong("send_time");
			Date date = new Date(time);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(date);
			TextView view = (TextView) layout.findViewById(R.id.eventTime);
			view.setText(dateString);
		}
		if (!data.isNull("content")) {
			String content = data.getString("content");
			TextView view = (TextView) layout.findViewById(R.id.eventDescribe);
			view.setText(content);
		}
	}

}
