/*
 * Sends a finished quiz's answers to the survey service and shows the returned result. onCreate
 * maps the quiz title from the intent to a service path and shapes the answers array into a
 * request body. loadData then posts that body through HttpUtil. The callback records completion in
 * PermanentData when the response status is OK, may show a message dialog, and calls showData to
 * add a result text and a finish button to the list layout. Both the button and the dialog's
 * dismiss handler end the activity with RESULT_QUESTION_FINISH.
 */
package com.lordaVel.personalEdition.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomRelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionResultActivity extends GameSettingFragmentActivity {
	
	private ScrollView root = null;
	private CustomRelativeLayout listRoot = null;
	LinearLayout layout;
	JSONArray list;
	private Button complete = null;
	private Button share = null;
	String questionUrl = null;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_questionresult);
		
		// The same title string selects the service path here, the body key below and the stored
		// state flag in loadData; a title other than the four leaves questionUrl null.
		String questionType = getIntent().getStringExtra("questionType");
		
		if (questionType.equals("趣味推理")) {
			questionUrl = "taho/question/reasoning/test";
		} else if (questionType.equals("情景问答")) {
			questionUrl = "taho/question/situation/test";
		} else if (questionType.equals("且说且做")) {
			questionUrl = "taho/question/project/test";
		} else if (questionType.equals("我是我非")) {
			questionUrl = "taho/question/oneself/test";
		} 
		
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setTitle(questionType);
		
		root = (ScrollView)findViewById(R.id.fragmentRoot);
    	listRoot = (CustomRelativeLayout)findViewById(R.id.fragmentListRoot);
    	listRoot.setMinimumHeight(getWindow().findViewById(android.R.id.content).getHeight());
    	layout = (LinearLayout)findViewById(R.id.fragmentList);
		JSONObject param = null;
		
		try {
			list = new JSONArray(getIntent().getStringExtra("answers"));
			LogUtil.info("list:"+list);
			param = new JSONObject();
			
			// The first three types wrap the array under their own key; any other type sends the
			// array's first object itself as the body.
			if (questionType.equals("趣味推理")) {
				param.put("questionReasoning", list);
			} else if (questionType.equals("情景问答")) {
				param.put("questionSituationAnswer", list);
			} else if (questionType.equals("且说且做")) {
				param.put("questionProjectAnswer", list);
			} else {
				param = list.getJSONObject(0);
			}
			
			LogUtil.info("param:"+param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The array passed as activityAndView comes back as obj in the callback, where index 1 is
		// read back as the layout to fill.
		loadData(new Object[]{this,layout}, "https://www.survey-host.example/service_2_0/"+questionUrl, param,questionType);
		
	}

public void loadData(final Object[] activityAndView,String url,Object input,final String questionType){
		
		HttpUtil.request("post", url, input, activityAndView, new HttpUtil.CallBack() {
			
			@Override
			public void execute(Object[] obj, Object entity) {
				
				// Only an OK status marks the quiz type as done; the result views are built
				// whatever the status, provided the entity has a data object.
				HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) entity);
				if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == status){
					
					if (questionType.equals("趣味推理")) {
						PermanentData.setState("questionReasoningState", true,QuestionResultActivity.this);
					} else if (questionType.equals("情景问答")) {
						PermanentData.setState("questionSituationState", true,QuestionResultActivity.this);
					} else if (questionType.equals("且说且做")) {
						PermanentData.setState("questionProjectState", true,QuestionResultActivity.this);
					} else {
						PermanentData.setState("questionOneselfState", true,QuestionResultActivity.this);
					}
					
				}
				try {
					// A missing data object throws a JSONException that is caught and logged, so
					// showData is skipped and nothing is added to the layout.
					final JSONObject data = (JSONObject)entity;
					
					// showData below creates complete with its click handler. While this dialog
					// shows, the button cannot be tapped; its dismissal sets the same handler again.
					if(data.getJSONObject("data").isNull("free_rice_message") == false){
						
						String message = data.getJSONObject("data").getString("free_rice_message");
						
						CommonView.addAlertDialogSaveRice(QuestionResultActivity.this,message,"完成挑战",new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								LogUtil.info("onDismiss");
								
								complete.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										LogUtil.info("onClick");
										QuestionResultActivity.this.setResult(RESULT_QUESTION_FINISH);
										QuestionResultActivity.this.finish();
									}
								});
							}
						},2000L);
						
					}
					
					showData(data, 0,(LinearLayout)obj[1]);
										

				} catch (Exception e) {
					LogUtil.error(Log.getStackTraceString(e));
				}
				
			}
		});
	
	}
	/**
	 * Appends a fixed-height text block and then a horizontal row holding the finish button; the
	 * text is the returned description, or a fixed thank-you line when description is null or
	 * absent.
	 */
	public void showData(JSONObject entity, int currentQuestionNumber,LinearLayout layout) throws JSONException {
		LogUtil.info("entity；"+entity);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.item_question_height));
		
		if (entity.getJSONObject("data").isNull("description") == false) {
			final TextView text = new TextView(this);
			text.setPadding(dip2px(10),dip2px(50),dip2px(10),dip2px(50));
			layout.addView(text, textParams);
			
			String data = entity.getJSONObject("data").getString("description");
			 
			text.setText(data);
			
		} else {
			
			final TextView text = new TextView(this);
			text.setPadding(dip2px(10),dip2px(50),dip2px(10),dip2px(50));
			layout.addView(text, textParams);
			
			text.setText("感谢您填写问卷，具体结果可至您的TAHO中浏览!");
			
		}
		
		LinearLayout linearLayout=new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(linearLayout, params);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(dip2px(20), dip2px(8), dip2px(20), dip2px(8));//left top right bottom
		
		params.setMargins(dip2px(10),dip2px(0),dip2px(10),dip2px(0));
		// complete is reassigned on each call, so the dismiss handler set in loadData targets the
		// newest button.
		complete = new Button(this);
		linearLayout.addView(complete, param);
		complete.setBackgroundResource(R.drawable.shape_button_orange);
		complete.setText("完成");
		complete.setPadding(dip2px(100), dip2px(0), dip2px(100), dip2px(0));
		complete.setTextColor(getResources().getColor(R.color.white));
		// Reports RESULT_QUESTION_FINISH to the starting activity and closes this screen.
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.info("onClick");
				QuestionResultActivity.this.setResult(RESULT_QUESTION_FINISH);
				QuestionResultActivity.this.finish();
			}
		});
		
	}
	
	 @Override 
	    public void onWindowFocusChanged(boolean hasFocus) {
	    	super.onWindowFocusChanged(hasFocus);
	    	// The lookup repeats on each focus change until a fragment with that tag is found and
	    	// stored.
	    	if(listRoot.getTag()==null){
	    		listRoot.setTag(getFragmentManager().findFragmentByTag("TYPE_GAME_SETTING"));
	    	}
	    }
	
}
