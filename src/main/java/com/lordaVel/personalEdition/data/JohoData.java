/*
 * Renders one position's detail JSON as stacked sections under a RelativeLayout and wires the
 * screen's bottom bar: a recommend button that fetches a value and opens a recommend flow, and a
 * collect icon that toggles a saved state and posts it. showData is the entry point: it binds both
 * buttons, adds a compare switch as the first section, draws the sections through showJoHoData,
 * and starts loadScore when no score is cached. The switch's open state lives in its view tag, and
 * the root's tag mirrors it, so the score callback can redraw the comparison if the user opened it
 * first. The static show* methods stack each new view below the layout's current last child.
 */
package com.lordaVel.personalEdition.data;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.activity.CompareData;
import com.lordaVel.personalEdition.activity.MainActivity;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.widget.CommonLayout;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JohoData {

	/**
	 * Used for view lookups, child layouts and network calls; set once in the constructor.
	 */
	private CommonActivity activity;
	/**
	 * Cached match-score response. Once set, showData skips the score request, and the compare
	 * view receives it as its score argument.
	 */
	private JSONObject matchScore = null;
	/**
	 * Identifier put into the recommend, match-score and collect requests; with null the recommend
	 * click sends nothing.
	 */
	private String johoId = null;
	/**
	 * Created by showData and read by the loadScore callback, so that callback depends on showData
	 * having run first.
	 */
	private Button compareSwitch = null;
	/**
	 * Milliseconds the collect icon stays disabled after a tap, before the timer's animation runs.
	 */
	private final long delay = 500;
	/**
	 * Local collect state. It starts from showData's argument, is flipped on each tap before the
	 * request is sent, and decides whether is_collect is sent as 1 or 0.
	 */
	boolean isCollect=false;
	public JohoData(CommonActivity act, String id) {
		activity = act;
		johoId = id;
	}

	/**
	 * Each section is added only when its key holds a non-null value; the position section needs
	 * both position and company, because showPosition reads both unconditionally. The order of the
	 * checks fixes the top-to-bottom order of the sections, since each call appends a fresh child
	 * layout to listRootView.
	 */
	private void showJoHoData(CommonActivity activity, RelativeLayout listRootView, JSONObject data)
			throws JSONException {
		if (!data.isNull("position") && !data.isNull("company")) {
			showPosition(newChildLayout(listRootView), data, activity);
		}
		if (!data.isNull("education")) {
			showEducation(newChildLayout(listRootView), data, activity);
		}
		if (!data.isNull("work_experience")) {
			showExperience(newChildLayout(listRootView), data, activity);
		}
		if (!data.isNull("languages")) {
			CommonData.showLanguages(newChildLayout(listRootView), data, activity, false);
		}
		if (!data.isNull("skills")) {
			CommonData.showSkills(newChildLayout(listRootView), data, activity, false);
		}
		if (!data.isNull("certificates")) {
			CommonData.showCertificates(newChildLayout(listRootView), data, activity, false);
		}
		if (!data.isNull("motivation")) {
			CommonData.showMotivation(newChildLayout(listRootView), data, activity, false);
		}
		if (!data.isNull("value")) {
			CommonData.showValue(newChildLayout(listRootView), data, activity, false);
		}
		if (!data.isNull("iq")) {
			CommonData.showIq(newChildLayout(listRootView), data, activity, false);
		}
		if (!data.isNull("thinking_pattern")) {
			CommonData.showThinkpattern(newChildLayout(listRootView), data, activity, false);
		}
		if (!data.isNull("behavior_style")) {
			CommonData.showActionpattern(newChildLayout(listRootView), data, activity, false);
		}
		if (!data.isNull("eq")) {
			CommonData.showEq(newChildLayout(listRootView), data, activity, false);
		}
	}
/**
 * The tag under R.id.switchStatus is the only record of the switch state; the click handler reads
 * it back as a Boolean, so this must run before the first click or getTag returns null.
 */
private void switchSetStatus(Button view,boolean open){
    view.setTag(R.id.switchStatus,open);
    if(open){
        view.setBackgroundResource(R.drawable.switch_open_icon);
    }else{
        view.setBackgroundResource(R.drawable.switch_close_icon);
    }
}

    
    /**
     * Callback for timer; run is invoked on the animator's update thread, so a listener can touch
     * views directly, as the collect handler does.
     */
    public interface OnTimerUp{
        public void run();
    }
    
    // Runs the listener once a 0..100 animation started after the given delay reaches its end.
    public void timer(long delay,final OnTimerUp timeUpListener){

        // The animator is used only as a delay. Nothing is drawn from its values; only the final
        // value, 100, matters.
        ValueAnimator anim = ValueAnimator.ofInt(0, 100);
        // The listener fires after this start delay plus the animator's own duration, so the wait
        // is longer than the delay passed in.
        anim.setStartDelay(delay);
     anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frameValue = (Integer) animation.getAnimatedValue();
                // With the default interpolator the integer value reaches 100 only at fraction
                // 1.0, so the listener runs once per animation, at its end.
                if(100 == frameValue){
                    LogUtil.info("onAnimationUpdate End");
                    if(null != timeUpListener){
                    	timeUpListener.run();
                    }
                    
                }
                
                
            }
        });
     anim.start();
    }

	/**
	 * Wires the bottom bar on every call, then builds the detail content only when the entity
	 * passes checkResponseEntity and has a data object; otherwise only the buttons are bound and
	 * listRootView is left as it was.
	 */
	public void showData(RelativeLayout listRootView, JSONObject entity,boolean isCollected) throws JSONException {

		isCollect=isCollected;
		LinearLayout bottomLinear = (LinearLayout) activity.findViewById(R.id.linear);
		bottomLinear.setVisibility(View.VISIBLE);
		Button recommendButton = (Button) activity.findViewById(R.id.recommendButton);
		recommendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is re-enabled when the reply comes, whatever it holds. With a null
				// johoId it stays disabled.
				recommendButton.setEnabled(false);
				LogUtil.info("johoId:"+johoId);
				if (johoId != null) {
					// The request is a GET with empty params; the activity is the only element of
					// the array passed along to the callback.
					HttpUtil.request("get","https://www.jobmatch.example/app_2_0/taho/self_recommend/detail/" + johoId, new BasicHttpParams(), new Object[] { activity }, new HttpUtil.CallBack() {
								@Override
								public void execute(Object[] obj, Object entity) {
									try {
										JSONObject entitys = (JSONObject) entity;
										LogUtil.info("entitys:"+entitys);
										// Only a reply whose data object holds a non-null rice
										// value opens the recommend screen; any other shape just
										// logs and falls through to re-enabling the button.
										if (!entitys.isNull("data")) {
											JSONObject data = entitys.getJSONObject("data");
											if (!data.isNull("rice")) {
												String rice = data.getString("rice");
												LogUtil.info("rice:"+rice);
                                               CommonActivity.startRecommend(activity, johoId,rice);
											}
										}
									} catch (Exception e) {
										LogUtil.error(Log.getStackTraceString(e));
									}
									recommendButton.setEnabled(true);
								}
							});
				}
			}
		});
		final ImageView collectImage = (ImageView) activity.findViewById(R.id.collectImage);
		collectImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Disabling the icon until the timer fires limits rapid taps to one per cooldown
				// period; the server call itself does not gate re-enabling.
				collectImage.setEnabled(false);
				try {
				    JSONObject param = new JSONObject();
				    param.put("job_id", johoId);
                    // The icon, the toast and the param are changed before the request is sent, so
                    // the UI reflects the new state at once whatever the server replies.
                    if (false == isCollect) {
                        isCollect = true;
                        collectImage.setBackgroundResource(R.drawable.collect_joho);
                        Toast.makeText(activity, "添加收藏", Toast.LENGTH_SHORT).show();
                        param.put("is_collect", 1);
                    } else {
                        isCollect = false;
                        collectImage.setBackgroundResource(R.drawable.collect_default_joho);
                        Toast.makeText(activity, "取消收藏", Toast.LENGTH_SHORT).show();
                        param.put("is_collect", 0);
                    }
                    // Re-enabling is scheduled here, independent of the POST below, so the icon
                    // comes back after the cooldown even if the reply is slow.
                    timer(delay, new OnTimerUp() {
    					@Override
    					public void run() {
    						collectImage.setEnabled(true);
    					}
    				});
                    

                   // Posts job_id with is_collect of 1 or 0, for example is_collect 1 on the first
                   // tap when showData was passed false.
                   HttpUtil.request("post", "https://www.jobmatch.example/app_2_0//taho/collect/joho", param, new Object[] {
                            activity }, new HttpUtil.CallBack() {
                        @Override
                        public void execute(Object[] obj, Object resultJson) {
                            HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil
                                    .checkResponseEntity((JSONObject) resultJson);
                            // A non-OK status shows the server's message field in a dialog, with
                            // obj[0] read as the activity, the one element handed to request; an
                            // OK status only logs.
                            if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == status){
                                LogUtil.info("status===============" + status);
                               }else{
                                   try {
                                    CommonView.addAlertDialog( (Activity) obj[0], ((JSONObject) resultJson).getString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                               }
                        }
                    });
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
			}
		});
		if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil.checkResponseEntity(entity)) {	
			if (!entity.isNull("data")) {
				final JSONObject data = entity.getJSONObject("data");				
				// The switch's section is the first child layout added to listRootView here, and
				// the removeViews calls below keep index 0, so the switch survives every redraw as
				// long as listRootView held no children when showData ran.
				compareSwitch = showCompareSwitch(newChildLayout(listRootView), activity);
				// The switch starts closed, and disabled until a score is cached. loadScore's callback
				// enables it, so the first tap cannot come before the score request has answered.
				switchSetStatus(compareSwitch,false);
				compareSwitch.setEnabled(matchScore != null);
				// The root's tag mirrors the switch state so the loadScore callback, which has no
				// reference to the switch, can tell whether the comparison is on screen.
				listRootView.setTag(false);
				compareSwitch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View buttonView) {
					    // Reads the state stored by switchSetStatus; toString then Boolean.valueOf
					    // turns the tagged Boolean back into a primitive.
					    boolean open = Boolean.valueOf(buttonView.getTag(R.id.switchStatus).toString());
						try {
						    // Inverts the state, then updates the switch drawable and the root tag
						    // before rebuilding, so both stay in step with the content shown.
						    open=(open)?false:true;
                            switchSetStatus(compareSwitch,open);
						    listRootView.setTag(open);
							if (!open) {
									// Drops every child after the first, the switch section, then
									// redraws the plain detail sections from the same data
									// captured when showData ran.
									listRootView.removeViews(1, listRootView.getChildCount() - 1);
									showJoHoData(activity, listRootView, data);
							} else {
									listRootView.removeViews(1, listRootView.getChildCount() - 1);
									// Shows the comparison using the cached matchScore; while the
									// switch is still disabled this branch cannot be reached.
									CompareData.showData(activity, listRootView, data, MainActivity.tahoHttpEntity, matchScore);
							}
						} catch (JSONException e) {
							LogUtil.error(Log.getStackTraceString(e));
						}
					}
				});
				// Draws the plain view first, matching the closed switch state set above.
				showJoHoData(activity, listRootView, data);
				if (matchScore == null) {
					loadScore(new Object[] { activity, listRootView }, "https://www.jobmatch.example/app_2_0/taho/match/" + johoId, new BasicHttpParams());
				}
			}
		}
	}

	/**
	 * The callback caches a non-null entity as matchScore and enables the switch even when the
	 * entity is null. If the root tag says compare mode is already open, it rebuilds the
	 * comparison at once; any exception there is only logged.
	 */
	private void loadScore(Object[] activityAndView, String url, HttpParams input) {
		HttpUtil.request("get", url, input, activityAndView, new HttpUtil.CallBack() {
					@Override
					public void execute(Object[] obj, Object entity) {
						LogUtil.info("loadJohoDetail finish, entity: " + entity);
						try {
							if (entity != null) {
								matchScore = (JSONObject) entity;
							}
							compareSwitch.setEnabled(true);
							RelativeLayout listRootView = (RelativeLayout) obj[1];
							// equals(true) compares against a boxed Boolean; the tag is set to
							// false in showData before this request is made, so it is never null
							// here.
							if (listRootView.getTag().equals(true)) {
								listRootView.removeViews(1, listRootView.getChildCount() - 1);
								CompareData.showData(activity, listRootView, (JSONObject) entity, MainActivity.tahoHttpEntity,matchScore);
							}
						} catch (Exception e) {
							Log.e("ROBIN", Log.getStackTraceString(e));
						}
					}
				});
	}

	/**
	 * Passes the request straight to HttpUtil with the caller's own callback; nothing in this
	 * class's state is read or changed.
	 */
	public void loadData(Object[] activityAndView, String url, HttpParams input, HttpUtil.CallBack callBack) {
		HttpUtil.request("get", url, input, activityAndView, callBack);
	}

	/**
	 * Binds the shared activity so callers only pass the root.
	 */
	private RelativeLayout newChildLayout(RelativeLayout root) {
		return CommonLayout.newChildLayout(root, activity);
	}

	/**
	 * Requires both position and company objects, since getJSONObject throws when either is
	 * absent. Under the title, a child RelativeLayout holds the logo row, and each optional text
	 * row is anchored below whatever is currently the last child, so rows appear in the order they
	 * are added.
	 */
	public static void showPosition(RelativeLayout layout, JSONObject data, Activity activity) throws JSONException {
		JSONObject position = data.getJSONObject("position");
		CommonView.addLayoutTitle(activity, layout, "职位");
		JSONObject company = data.getJSONObject("company");
		RelativeLayout rLayout = new RelativeLayout(activity);
		rLayout.setId(View.generateViewId());
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	
		// The anchor exists only if the title call added a view; without children the row is
		// placed at the top.
		if (layout.getChildCount() > 0) {
			rLayoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		}
		layout.addView(rLayout, rLayoutParams);

		String url=null;
		// A missing logo leaves url null; the icon layout is also given the default company
		// drawable.
		if(!company.isNull("company_logo")){
		    url=company.getString("company_logo");
		}
		String companyId=null;
		if(!position.isNull("company_id")){
			companyId=position.getString("company_id");
		}
		 LogUtil.info("companyId:"+companyId);
		LinearLayout.LayoutParams layoutParams = 
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout linear=CommonLayout.newIconWithTitleLayout(activity,null,url,R.drawable.icon_default_company);
		rLayout.addView(linear,layoutParams);
		if (!position.isNull("joho_name")) {
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			String jnAndHps = position.getString("joho_name");
			// The count is appended only for more than one hire; for example a name of Engineer
			// with hire_persons 3 shows Engineer (3人), while 1 shows just Engineer.
			if (!position.isNull("hire_persons")&&position.getInt("hire_persons")>1) {
				jnAndHps += " (" + position.getInt("hire_persons") + "人)";
			}
			text.setText(jnAndHps);
			text.setTextColor(activity.getResources().getColor(R.color.orange));
			text.setTextSize(15);
			text.setGravity(Gravity.CENTER);
			if (layout.getChildCount() > 0) {
				layoutParams1.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			}
			layout.addView(text, layoutParams1);
		}
		if (!company.isNull("company_name")) {
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(company.getString("company_name"));
			text.setTextSize(12);
			text.setGravity(Gravity.CENTER);
			if (layout.getChildCount() > 0) {
				layoutParams1.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			}
			layout.addView(text, layoutParams1);
		}
		if (!company.isNull("industry_names") && company.getJSONArray("industry_names").length() > 0) {
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			String companyIndustry = "";
			// Each industry name is followed by two tabs; for example ["A","B"] gives
			// "A\t\tB\t\t".
			for (int i = 0; i < company.getJSONArray("industry_names").length(); i++) {
				companyIndustry += company.getJSONArray("industry_names").get(i) + "\t\t";
			}
			text.setText(companyIndustry);
			text.setTextSize(12);
			text.setGravity(Gravity.CENTER);
			if (layout.getChildCount() > 0) {
				layoutParams1.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			}
			layout.addView(text, layoutParams1);
		}
		// The salary line is shown only when both salary and location are present; a missing
		// location hides the salary too.
		if (!position.isNull("limit_salary")&&!position.isNull("location_name")) {
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			if(position.getString("limit_salary")!=null){
				text.setText("年薪" + position.getString("limit_salary")+ "  |  " + position.getString("location_name"));
			}else{
				text.setText("年薪" + " ——"+ "  |  " + position.getString("location_name"));
			}
			text.setTextSize(12);
			text.setGravity(Gravity.CENTER);
			if (layout.getChildCount() > 0) {
				layoutParams1.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			}
			layout.addView(text, layoutParams1);
		}
		if (!position.isNull("job_description")) {
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(position.getString("job_description"));
			text.setTextColor(activity.getResources().getColor(R.color.lightGray));
			text.setTextSize(12);
			text.setGravity(Gravity.LEFT);
			if (layout.getChildCount() > 0) {
				layoutParams1.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			}
			layout.addView(text, layoutParams1);
		}
	}

	/**
	 * Adds up to three rows under the title: the education level, the list of university types and
	 * the major name. Each is skipped when its key is null, and each is anchored below the current
	 * last child.
	 */
	public static void showEducation(RelativeLayout layout, JSONObject data, Activity activity) throws JSONException {
		CommonView.addLayoutTitle(activity, layout, "教育");
		JSONObject education = data.getJSONObject("education");
		LogUtil.info("education=============" + education);
		// With both names present they are joined with a slash, for example a level of X and a
		// preferred level of Y gives X/Y; otherwise the one present is shown alone.
		if (!education.isNull("education_level_name")||!education.isNull("pref_edu_level_name")) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			String s=null;
			if(!education.isNull("education_level_name")&&!education.isNull("pref_edu_level_name")){
				s=education.getString("education_level_name")+ "/" + education.getString("pref_edu_level_name");
			}else if(!education.isNull("education_level_name")){
				s=education.getString("education_level_name");
			}else{
				s=education.getString("pref_edu_level_name");
			}
			text.setText(s);
			text.setTextColor(activity.getResources().getColor(R.color.orange));
			text.setTextSize(15);
			text.setGravity(Gravity.CENTER);
			if (layout.getChildCount() > 0) {
				layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			}
			layout.addView(text, layoutParams);
		}
		JSONArray universityTypes = null;
		if (!education.isNull("university_types")) {
			universityTypes = education.getJSONArray("university_types");
		}
		if (universityTypes != null && universityTypes.length() > 0) {
			String s = null;
			// Names are joined with commas after the label on the first element, so types A and B
			// give the label followed by A,B.
			for (int u = 0; u < universityTypes.length(); u++) {
				JSONObject unniversityType = universityTypes.getJSONObject(u);
				if (!unniversityType.isNull("university_type_name")) {
					if (u == 0) {
						s = "大学: " + unniversityType.getString("university_type_name");
					} else {
						s += "," + unniversityType.getString("university_type_name");
					}
				}
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(s);
			text.setTextColor(activity.getResources().getColor(R.color.orange));
			text.setTextSize(12);
			text.setGravity(Gravity.CENTER);
			if (layout.getChildCount() > 0) {
				layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			}
			layout.addView(text, layoutParams);
		}
		if (!education.isNull("major")) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			// major is a nested object whose major_name is read; getString throws if that inner
			// key is missing, which aborts the whole section call.
			text.setText(education.getJSONObject("major").getString("major_name"));
			text.setTextSize(12);
			text.setGravity(Gravity.CENTER);
			if (layout.getChildCount() > 0) {
				layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			}
			layout.addView(text, layoutParams);
		}
	}

	/**
	 * Lays out an optional circular badge for years of experience on the left, then label and
	 * value pairs for industries, company type and held positions. When the badge exists, every
	 * text row is also placed to its right; without it the rows span the full width.
	 */
	public static void showExperience(RelativeLayout layout, JSONObject data, Activity activity) throws JSONException {
		CommonView.addLayoutTitle(activity, layout, "理想工作经验");
		JSONObject workExperience = data.getJSONObject("work_experience");
		LogUtil.info("workExperience======" + workExperience);
		TextView imageText = null;
		if (!workExperience.isNull("duration")) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			imageText = new TextView(activity);
			imageText.setId(View.generateViewId());
			// For example a duration of 5 gives a two-line badge reading 5+ over 年.
			String s = workExperience.getInt("duration") + "+\n年";
			imageText.setText(s);
			imageText.setTextColor(activity.getResources().getColor(R.color.white));
			imageText.setGravity(Gravity.CENTER);
			imageText.setBackgroundResource(R.drawable.shape_circle_experience);
			if (layout.getChildCount() > 0) {
				// Both the badge and the first label anchor below child 0, the section title, so
				// they start on the same line.
				layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(0).getId());
			}
			layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_left), activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_top), 0, 0);
			layout.addView(imageText, layoutParams);
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(activity);
		title.setId(View.generateViewId());
		title.setText("行业经验");
		title.setTextColor(activity.getResources().getColor(R.color.orangeExperience));
		title.setGravity(Gravity.CENTER);
		if (layout.getChildCount() > 0) {
			if (imageText != null) {
				layoutParams.addRule(RelativeLayout.RIGHT_OF, imageText.getId());
			}
			layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(0).getId());
		}
		layout.addView(title, layoutParams);
		String industry="";
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(activity);
		text.setId(View.generateViewId());
		// Each industry name ends with a newline, one per line; an absent or empty array shows the
		// fallback text instead.
		if(!workExperience.isNull("industrys")&&workExperience.getJSONArray("industrys").length() > 0){
			for (int i = 0; i < workExperience.getJSONArray("industrys").length(); i++) {
				industry+=workExperience.getJSONArray("industrys").getJSONObject(i).getString("industry_name")+"\n";
			}
			text.setText(industry);
		}else{
			text.setText("不限"+"\n");
		}
		
		text.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text.setGravity(Gravity.CENTER);
		if (layout.getChildCount() > 0) {
			layoutParams1.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			if (imageText != null) {
				layoutParams1.addRule(RelativeLayout.RIGHT_OF, imageText.getId());
			}
		}
		layout.addView(text, layoutParams1);
	
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text1 = new TextView(activity);
		text1.setId(View.generateViewId());
		text1.setText("企业类型");
		text1.setTextColor(activity.getResources().getColor(R.color.orangeExperience));
		text1.setGravity(Gravity.CENTER);
		if (layout.getChildCount() > 0) {
			layoutParams2.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			if (imageText != null) {
				layoutParams2.addRule(RelativeLayout.RIGHT_OF, imageText.getId());
			}
		}
		layout.addView(text1, layoutParams2);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text2 = new TextView(activity);
		text2.setId(View.generateViewId());
		// getString turns a JSON null into the text "null", so the check below catches that case
		// as well as a real null.
		String name=workExperience.getString("company_type_name");
		if(name!=null&&!"null".equals(name)){
			text2.setText(workExperience.getString("company_type_name")+"\n");
		}else{
			text2.setText("不限"+"\n");
		}
		
		text2.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text2.setGravity(Gravity.CENTER);
		if (layout.getChildCount() > 0) {
			layoutParams3.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			if (imageText != null) {
				layoutParams3.addRule(RelativeLayout.RIGHT_OF, imageText.getId());
			}
		}
		layout.addView(text2, layoutParams3);
	
	
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text3 = new TextView(activity);
		text3.setId(View.generateViewId());
		text3.setText("担任过的职位");
		text3.setTextColor(activity.getResources().getColor(R.color.orangeExperience));
		text3.setGravity(Gravity.CENTER);
		if (layout.getChildCount() > 0) {
			layoutParams4.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			if (imageText != null) {
				layoutParams4.addRule(RelativeLayout.RIGHT_OF, imageText.getId());
			}
		}
		layout.addView(text3, layoutParams4);
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView text5 = new TextView(activity);
		text5.setId(View.generateViewId());
	
		text5.setTextColor(activity.getResources().getColor(R.color.lightGray));
		text5.setGravity(Gravity.CENTER);
		String positions="";
		// Same pattern as the industries: one position_name per line, or the fallback text when
		// the array is absent or empty.
		if(!workExperience.isNull("positions")&&workExperience.getJSONArray("positions").length()>0){
			for (int i = 0; i < workExperience.getJSONArray("positions").length(); i++) {
				positions+=workExperience.getJSONArray("positions").getJSONObject(i).getString("position_name")+"\n";
			}
			text5.setText(positions);
		}else{
			text5.setText("不限"+"\n");
		}
		if (layout.getChildCount() > 0) {
			if (imageText != null) {
				layoutParams5.addRule(RelativeLayout.RIGHT_OF, imageText.getId());
			}
			layoutParams5.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		}
		layout.addView(text5, layoutParams5
				)
;

	}

	/**
	 * Builds a centered horizontal row with a label and a 53 by 32 dp button, with dp converted by
	 * the activity's dip2px. The button gets no background here; the caller sets it through
	 * switchSetStatus and attaches the click handler.
	 */
	private Button showCompareSwitch(RelativeLayout layout, CommonActivity activity) throws JSONException {
		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(linear, layoutParams);
		TextView text = new TextView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, activity.dip2px(32));
		lp.setMarginStart(activity.dip2px(5));
		lp.setMarginEnd(activity.dip2px(5));
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;
		text.setText("差距分析");
		text.setGravity(Gravity.CENTER);
		linear.addView(text, lp);

		Button compare = new Button(activity);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(activity.dip2px(53), activity.dip2px(32));
		lp1.setMarginStart(activity.dip2px(5));
		lp1.setMarginEnd(activity.dip2px(5));
		lp1.weight = 1;
		
		linear.addView(compare, lp1);
		return compare;
	}
}
