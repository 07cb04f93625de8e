/*
 * Shows a profile's work experiences and educations as two tabs, each a list of rows built from
 * JSON arrays carried as a string in an Intent's "data" extra. showData parses that string into
 * jsonData and the two arrays, then setFocusTab styles the tabs and rebuilds the chosen list.
 * Tapping a row opens the matching editor through CommonActivity with the row's position.
 * Long-pressing reveals a delete button that uploads jsonData without that entry and removes the
 * row only after the server accepts. Editors come back through onActivityResult, which reparses
 * their "data", and the home button returns jsonData to the caller.
 */
package com.lordaVel.personalEdition.activity.taho;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduAndWorkEditActivity extends CommonActivity {

	/**
	 * Whole parsed profile object, handed to the editors and save calls and returned on exit;
	 * stays null until showData finds a "data" extra.
	 */
	private JSONObject jsonData = null;
	/**
	 * Points at the array inside jsonData; during a delete it keeps the old array until the server
	 * answers, so it can be put back on failure.
	 */
	private JSONArray work_experiences = null;
	private JSONArray educations = null;

	private LinearLayout tab_work = null;
	private LinearLayout tab_edu = null;
	private ScrollView content_work = null;
	private ScrollView content_edu = null;
	private Button button_work = null;
	private Button button_edu = null;
	/**
	 * 0 selects the work tab and any other value the education tab; kept as a field so a reload
	 * after an editor returns reopens the same tab.
	 */
	private int focusTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_work_edit);

		setActionBar("工作经验与教育");// 设置标题
		// tab_0 and tab_1 are the same views that are stored below as tab_work and tab_edu.
		LinearLayout tab_0 = (LinearLayout) findViewById(R.id.tab_0);
		tab_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusTab = 0;
				setFocusTab(focusTab);
			}
		});
		LinearLayout tab_1 = (LinearLayout) findViewById(R.id.tab_1);
		tab_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusTab = 1;
				setFocusTab(focusTab);
			}
		});
		// These fields must be set before showData runs at the end of onCreate, because
		// setFocusTab and the list builders dereference them.
		tab_work = (LinearLayout) findViewById(R.id.tab_0);
		tab_edu = (LinearLayout) findViewById(R.id.tab_1);
		content_work = (ScrollView) findViewById(R.id.content_0);
		content_edu = (ScrollView) findViewById(R.id.content_1);
		button_work = (Button) findViewById(R.id.buttonAddWork);
		button_edu = (Button) findViewById(R.id.buttonAddEdu);

		button_work.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding passes true with index 0, while tapping an existing row passes false with
				// that row's position.
				CommonActivity.startWorkEdit(EduAndWorkEditActivity.this, jsonData, true, 0);
			}
		});
		button_edu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonActivity.startEduEdit(EduAndWorkEditActivity.this, jsonData, true, 0);
			}
		});
		showData(getIntent());
	}

	/********************************************************************************************
	 * Tabs切换
	 ********************************************************************************************/
	private void showData(Intent intent) {
		LogUtil.info("showData");
		try {
			// Without the extra, jsonData and both arrays keep their previous values; a missing
			// array key throws, is logged, and the tab is still redrawn with whatever was already
			// assigned.
			String data = intent.getStringExtra("data");
			if(null != data) {
				jsonData = new JSONObject(data);
				work_experiences = jsonData.getJSONArray("work_experiences");
				educations = jsonData.getJSONArray("educations");
			}
		} catch (JSONException e) {
			LogUtil.error(Log.getStackTraceString(e));
		}
		setFocusTab(focusTab);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the two editor result codes trigger a reload from the returned intent; any other
		// result leaves the lists as they are.
		if (RESULT_WORK_EDIT == resultCode || RESULT_EDU_EDIT == resultCode) {
			showData(data);
		}
	}

	/**
	 * In each tab layout, child 0 is the title TextView and child 1 an indicator; the other tab's
	 * indicator becomes INVISIBLE so it keeps its space, while its content and add button become
	 * GONE.
	 */
	private void setFocusTab(int whichTab) {
		if (whichTab == 0) {
			((TextView) tab_work.getChildAt(0)).setTextColor(getResources().getColor(R.color.orangeExperience));
			tab_work.getChildAt(1).setVisibility(View.VISIBLE);
			((TextView) tab_edu.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
			tab_edu.getChildAt(1).setVisibility(View.INVISIBLE);
			content_work.setVisibility(View.VISIBLE);
			content_edu.setVisibility(View.GONE);
			button_work.setVisibility(View.VISIBLE);
			button_edu.setVisibility(View.GONE);
			showWorkList();
		} else {
			((TextView) tab_edu.getChildAt(0)).setTextColor(getResources().getColor(R.color.orangeExperience));
			tab_edu.getChildAt(1).setVisibility(View.VISIBLE);
			((TextView) tab_work.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
			tab_work.getChildAt(1).setVisibility(View.INVISIBLE);
			content_edu.setVisibility(View.VISIBLE);
			content_work.setVisibility(View.GONE);
			button_edu.setVisibility(View.VISIBLE);
			button_work.setVisibility(View.GONE);
			showEduList();
		}
	}

	/********************************************************************************************
	 * 工作经验
	 ********************************************************************************************/
	private void showWorkList() {
		// The first child of the scroll view holds the rows; it is emptied and refilled in array
		// order, so row position i matches array index i, which getIndex relies on.
		final LinearLayout list = (LinearLayout)content_work.getChildAt(0);
		list.setLayoutAnimation(getLayoutAnimationController());
		list.removeAllViews();
		try {
			for (int i = 0; i < work_experiences.length(); i++) {
				final ViewGroup item = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.edu_work_item_edit, null);
				item.setLayoutAnimation(getLayoutAnimationController());
				list.addView(item);

				JSONObject e1 = work_experiences.getJSONObject(i);
				// isNull is true for both a missing key and a JSON null, so such a row keeps the
				// layout's default text.
				if (!e1.isNull("company_name")) {
					TextView text = (TextView)item.findViewById(R.id.textOne);
					text.setText(e1.getString("company_name"));
				}
				if (!e1.isNull("position_name")) {
					TextView text = (TextView)item.findViewById(R.id.textTwo);
					text.setText(e1.getString("position_name"));
				}
				// The date line appears only when both keys are present; the values are seconds
				// since the epoch.
				if (!e1.isNull("start_time") && !e1.isNull("end_time")) {
					TextView text = (TextView)item.findViewById(R.id.textThree);
					showDate(text, e1.getLong("start_time"), e1.getLong("end_time"));
				}
				// The delete listener is attached each time the buttons are revealed; returning
				// true consumes the long press so the tap listener does not also fire.
				item.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						final View buttons = v.findViewById(R.id.itemButton);
						buttons.setVisibility(View.VISIBLE);
						buttons.findViewById(R.id.itemDelete).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// The index is taken from the row's current position at click
									// time, not from the loop counter.
									final int index = getIndex(list, item);

									// Copies every entry except the deleted one: with three
									// entries and index 1, saveWork holds entries 0 and 2.
									JSONArray saveWork = new JSONArray();
									for (int i = 0; i < work_experiences.length(); i++) {
										if (index != i) {
											saveWork.put(work_experiences.get(i));
										}
									}
									// jsonData gets the shortened array before the request so
									// workSave uploads it, while work_experiences still refers to
									// the old array.
									jsonData.put("work_experiences", saveWork);
									final ProgressDialog pop = CommonView.addLoadingProgressDialog(EduAndWorkEditActivity.this, "正在发送...");
									HttpTaho.workSave(jsonData, EduAndWorkEditActivity.this, new HttpUtil.CallBack() {
										@Override
										public void execute(Object[] obj, Object result) {
											pop.cancel();
											HttpUtil.RESPONSE_ENTITY_STATUS stat = HttpUtil.checkResponseEntity((JSONObject)result);
											try {
												if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == stat) {
													// On success the field adopts the shortened array,
													// and the row disappears only when the success alert
													// is dismissed.
													work_experiences = jsonData.getJSONArray("work_experiences");
													CommonView.addAlertDialog(EduAndWorkEditActivity.this, "删除成功", new DialogInterface.OnDismissListener() {
														@Override
														public void onDismiss(DialogInterface dialog) {
															list.removeViewAt(index);
														}
													}, 750L);
												} else {
													// On failure the old array is put back so jsonData
													// again matches the rows on screen.
													jsonData.put("work_experiences", work_experiences);
													CommonView.addAlertDialog(EduAndWorkEditActivity.this, "删除失败");
												}
											} catch (JSONException e) {
												LogUtil.error(Log.getStackTraceString(e));
											}
										}
									});
								} catch (JSONException e) {
									LogUtil.error(Log.getStackTraceString(e));
								}
							}
						});
						return true;
					}
				});
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap first hides revealed delete buttons; only a tap with the buttons
						// hidden opens the editor.
						final View buttons = v.findViewById(R.id.itemButton);
						if(View.VISIBLE == buttons.getVisibility()) {
							buttons.setVisibility(View.GONE);
						} else {
							CommonActivity.startWorkEdit(EduAndWorkEditActivity.this, jsonData, false, getIndex(list, item));
						}
					}
				});
			}
		} catch (JSONException e) {
			LogUtil.error(Log.getStackTraceString(e));
		}
	}

	/**
	 * Linear search by equals over the list's children; returns -1 when the view is not found, and
	 * a delete with -1 copies every entry.
	 */
	private int getIndex(ViewGroup list, View item) {
		int idx = -1;
		for(int i=0;i<list.getChildCount();i++) {
			if(list.getChildAt(i).equals(item)) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/********************************************************************************************
	 * 教育经历
	 ********************************************************************************************/
	private void showEduList() {
		// Mirrors showWorkList for the educations array, using the same row layout and
		// educationSave for deletes.
		final LinearLayout list = (LinearLayout)content_edu.getChildAt(0);
		list.setLayoutAnimation(getLayoutAnimationController());
		list.removeAllViews();
		try {
			for (int i = 0; i < educations.length(); i++) {
				final ViewGroup item = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.edu_work_item_edit, null);
				item.setLayoutAnimation(getLayoutAnimationController());
				list.addView(item);

				JSONObject e1 = educations.getJSONObject(i);
				if (!e1.isNull("university_name")) {
					TextView text = (TextView)item.findViewById(R.id.textOne);
					text.setText(e1.getString("university_name"));
				}
				// pref_edu_level_name wins over education_level_name; when both are null the
				// second text is left unset.
				if (!e1.isNull("pref_edu_level_name") || !e1.isNull("education_level_name")) {
					String eduName;
					if (!e1.isNull("pref_edu_level_name")) {
						eduName = e1.getString("pref_edu_level_name");
					} else {
						eduName = e1.getString("education_level_name");
					}
					TextView text = (TextView)item.findViewById(R.id.textTwo);
					text.setText(eduName);
				}
				if (!e1.isNull("start_time") && !e1.isNull("end_time")) {
					TextView text = (TextView)item.findViewById(R.id.textThree);
					showDate(text, e1.getLong("start_time"), e1.getLong("end_time"));
				}
				item.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						final View buttons = v.findViewById(R.id.itemButton);
						buttons.setVisibility(View.VISIBLE);
						buttons.findViewById(R.id.itemDelete).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// Same position-based index as in the work list, so the
									// removal and the later removeViewAt refer to the same entry.
									final int index = getIndex(list, item);

									JSONArray saveEdu = new JSONArray();
									for (int i = 0; i < educations.length(); i++) {
										if (index != i) {
											saveEdu.put(educations.get(i));
										}
									}
									// jsonData carries the shortened list for the upload;
									// educations keeps the old array for a possible rollback.
									jsonData.put("educations", saveEdu);
									final ProgressDialog pop = CommonView.addLoadingProgressDialog(EduAndWorkEditActivity.this, "正在发送...");
									HttpTaho.educationSave(jsonData, EduAndWorkEditActivity.this, new HttpUtil.CallBack() {
										@Override
										public void execute(Object[] obj, Object result) {
											pop.cancel();
											HttpUtil.RESPONSE_ENTITY_STATUS stat = HttpUtil.checkResponseEntity((JSONObject)result);
											try {
												if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == stat) {
													educations = jsonData.getJSONArray("educations");
													CommonView.addAlertDialog(EduAndWorkEditActivity.this, "删除成功", new DialogInterface.OnDismissListener() {
														@Override
														public void onDismiss(DialogInterface dialog) {
															list.removeViewAt(index);
														}
													}, 750L);
												} else {
													// Restores the old array after a rejected delete so
													// jsonData matches the displayed rows.
													jsonData.put("educations", educations);
													CommonView.addAlertDialog(EduAndWorkEditActivity.this, "删除失败");
												}
											} catch (JSONException e) {
												LogUtil.error(Log.getStackTraceString(e));
											}
										}
									});
								} catch (JSONException e) {
									LogUtil.error(Log.getStackTraceString(e));
								}
							}
						});
						return true;
					}
				});
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final View buttons = v.findViewById(R.id.itemButton);
						if(View.VISIBLE == buttons.getVisibility()) {
							buttons.setVisibility(View.GONE);
						} else {
							CommonActivity.startEduEdit(EduAndWorkEditActivity.this, jsonData, false, getIndex(list, item));
						}
					}
				});
			}
		} catch (JSONException e) {
			LogUtil.error(Log.getStackTraceString(e));
		}
	}
	
	private void showDate(TextView text, long startTime, long endTime) {
		// Inputs are seconds, so they are scaled to milliseconds; getYear counts from 1900 and
		// getMonth from 0, hence the offsets, and the device's default time zone applies. With no
		// zero padding, a day in March 2015 shows as 2015/3/7.
		Date sdte = new Date(1000L * startTime);
		String startStr = (sdte.getYear()+1900) + "/" + (sdte.getMonth()+1) + "/" + sdte.getDate();
		String endStr = "至今";
		// An end time of 0 stands for an ongoing entry and shows the fixed text "至今" instead of a
		// date.
		if(0 != endTime) {
			Date edte = new Date(1000L * endTime);
			endStr = (edte.getYear()+1900) + "/" + (edte.getMonth()+1) + "/" + edte.getDate();
		}
		text.setText(startStr + " ~ " + endStr);
	}
	
	/********************************************************************************************
	 * 创建特效
	 ********************************************************************************************/
	private LayoutAnimationController getLayoutAnimationController(){          
        // Each row fades in while sliding down from one of its own heights above its place, both
        // over 250 ms.
        AnimationSet set = new AnimationSet(true);               
        Animation animation = new AlphaAnimation(0.0f, 1.0f);       
        animation.setDuration(250);       
        set.addAnimation(animation);                
        animation = new TranslateAnimation(   
    			TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,   
    			TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(250);       
        set.addAnimation(animation);        
        // A delay of 0.5 starts each child half an animation length (125 ms) after the one before
        // it, so rows cascade in.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);          
        return controller;  
    }

	/********************************************************************************************
	 * 处理"返回"键
	 ********************************************************************************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {//点击返回
		LogUtil.info("onOptionsItemSelected: " + item);
		boolean ret = true;
		// Only the action bar's home item is handled here; any other item goes to the superclass.
		if (android.R.id.home == item.getItemId()) {
			Intent data = new Intent();
			// The edited jsonData, including any deletions already saved, goes back to the caller
			// with result code RESULT_EDU_WORK_EDIT.
			data.putExtra("data", jsonData.toString());
			setResult(RESULT_EDU_WORK_EDIT, data);
			finish();
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
