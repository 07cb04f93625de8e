/*
 * Runs a multiple-choice questionnaire whose kind comes from the question_type extra, loading its
 * questions from a path given in question_url. Questions are drawn one at a time into a linear
 * layout. showData rebuilds the views for the current index, onCheckedChanged records which radio
 * was picked and the option values behind it, and onClick appends an answer object to answers.
 * After the last question it hands the collected answers on and finishes. These methods share the
 * parsed data, the current index, the radios and their count, and the per-question ids, so
 * showData must run before a selection or a click can read them.
 */
package com.lordaVel.personalEdition.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.Test;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomRelativeLayout;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends GameSettingFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Holds the parsed question set. For the "我是我非" type it is the response's inner "data" object,
	 * and for every other type it is the whole response.
	 */
	private JSONObject data = null;
	private ScrollView root = null;
	private LinearLayout layout = null;
	private CustomRelativeLayout listRoot = null;
	private TextView questionCount = null;
	private String questionId=null;
	private int  dimension=0;
	private int  dimensionSon=0;
	private String score=null;
	private String optionId = null;
	private ImageView image = null;
	private TextView instruction = null;
	private TextView title = null;
	private RadioGroup options = null;
	/**
	 * These radios and len are the ones built by the last showData call. onCheckedChanged loops
	 * over exactly len of them.
	 */
	private RadioButton[] radios;
	private Button next = null;
	private int currentQuestionNumber = 0;
	/**
	 * Collects one answer object per click of the next button, in question order, for the whole
	 * session.
	 */
	private JSONArray answers = new JSONArray();
	private String answerOption = null;
	private int length = 0;
	private int len = 0;
	/**
	 * indexSelect is 0 when nothing is picked, otherwise the 1-based position of the checked
	 * radio. showData resets it for each question.
	 */
	private int indexSelect;
	String questionUrl =null;
	String questionType =null;
	JSONArray motivation=null;
	int total=0;
	int level=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_question);
		questionType=getIntent().getStringExtra("question_type");
		questionUrl=getIntent().getStringExtra("question_url");
		setActionBar(questionType);
		
		root = (ScrollView) findViewById(R.id.fragmentRoot);
		listRoot = (CustomRelativeLayout) findViewById(R.id.fragmentListRoot);
		listRoot.setMinimumHeight(getWindow().findViewById(android.R.id.content).getHeight());
		layout = (LinearLayout) findViewById(R.id.fragmentList);
		questionCount = (TextView) findViewById(R.id.questionId);
		// The layout goes in slot 1 so the callback can draw into objs[1].
		loadData(new Object[] { QuestionActivity.this, layout }, "https://api.server.example/app_2_0/"+questionUrl, new BasicHttpParams());

	}

	public void loadData(Object[] activityAndView, String url, HttpParams input) {
		HttpUtil.request("get", url, input, activityAndView, new HttpUtil.CallBack() {
			public void execute(Object[] objs, Object entity) {
				try {
					if (null == entity) {
						// If the request yields no entity, a bundled sample question set from Test
						// is used instead, so the screen still has something to show.
						entity = new JSONObject(Test.questionData);
						LogUtil.info("entity:" + entity);
					}
					
					if (questionType.equals("我是我非")) {
						data = ((JSONObject) entity).getJSONObject("data");
					}else {
						data = (JSONObject) entity;
					}
					// The first render always starts at question 0.
					showData(data, 0, (LinearLayout) objs[1]);
				} catch (Exception e) {
					LogUtil.error(Log.getStackTraceString(e));
				}
			}
		});
	}

	/**
	 * Downloads the image in the background and decodes the bytes into a bitmap on the given view.
	 * A null result leaves the view empty.
	 */
	public void getImage(String url, final ImageView v) throws JSONException {
		HttpUtil.requestFile(url, new BasicHttpParams(), null, new HttpUtil.CallBack() {
			public void execute(Object[] objs, Object data) {
				if (null != data) {
					byte[] bytes = (byte[]) data;
					Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, (bytes).length);
					v.setScaleType(ImageView.ScaleType.FIT_CENTER);
					v.setImageBitmap(bm);
				}
			}
		});
	}

	/**
	 * The currentQuestionNumber parameter shadows the field of the same name. onCheckedChanged and
	 * onClick read the field, so callers pass the field to keep them in step.
	 */
	public void showData(JSONObject data, int currentQuestionNumber, LinearLayout layout) throws JSONException {
		
		// Keeps child 0 of the layout and drops everything after it, which clears the previous
		// question's views.
		layout.removeViews(1, layout.getChildCount() - 1);
		indexSelect = 0;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		JSONArray questions = null;
		JSONArray optionArray = null;
		
		// For "我是我非" the questions sit under "oneself" when that key exists. Otherwise they come
		// from "data".
		if(questionType.equals("我是我非") && !data.isNull("oneself")){
			questions = data.getJSONArray("oneself");
		}else if (!data.isNull("data")) {
			questions = data.getJSONArray("data");
			LogUtil.info("questions: " + questions);
		}
		length = questions.length();
		// The counter is 1-based. For example, index 2 of a 10-question set shows "3/10".
		questionCount.setText((currentQuestionNumber + 1) + "/" + length);
		LogUtil.info("questionCount:" + questionCount);
		
		// Each type keeps its question id under its own key and may carry extra fields that
		// onClick puts into the answer. Any type not listed, including "我是我非" without "oneself",
		// reads question_motivation_id.
		if(questionType.equals("趣味推理")){
			questionId=questions.getJSONObject(currentQuestionNumber).getString("question_reasoning_id");
			level = questions.getJSONObject(currentQuestionNumber).getInt("difficulty_level");
		}else if(questionType.equals("情景问答")){
			questionId=questions.getJSONObject(currentQuestionNumber).getString("question_situation_id");
			dimension=questions.getJSONObject(currentQuestionNumber).getInt("dimension");
			dimensionSon=questions.getJSONObject(currentQuestionNumber).getInt("dimension_son");
		}else if(questionType.equals("且说且做")){
			questionId=questions.getJSONObject(currentQuestionNumber).getString("question_project_id");
			dimension=questions.getJSONObject(currentQuestionNumber).getInt("dimension");
			dimensionSon=questions.getJSONObject(currentQuestionNumber).getInt("dimension_son");
		}else if(questionType.equals("我是我非") && !data.isNull("oneself")){
			questionId=questions.getJSONObject(currentQuestionNumber).getString("question_oneself_id");
			dimension=questions.getJSONObject(currentQuestionNumber).getInt("dimension");
			dimensionSon=questions.getJSONObject(currentQuestionNumber).getInt("dimension_son");
		}else{
			questionId=questions.getJSONObject(currentQuestionNumber).getString("question_motivation_id");
		}
		
		// Optional parts are added only when present, in a fixed order: stimulus, question text,
		// image, instruction. The title field ends up pointing at the last text view made.
		if (!questions.getJSONObject(currentQuestionNumber).isNull("stimulus_content")) {
			title = new TextView(this);
			title.setPadding(dip2px(15), dip2px(2), dip2px(15), dip2px(2));
			layout.addView(title, params);
			title.setText(questions.getJSONObject(currentQuestionNumber).getString("stimulus_content"));
			title.setTextSize(15);
		}

		if (!questions.getJSONObject(currentQuestionNumber).isNull("question_content")) {
			title = new TextView(this);
			title.setPadding(dip2px(15), dip2px(2), dip2px(15), dip2px(2));
			layout.addView(title, params);
			title.setText(questions.getJSONObject(currentQuestionNumber).getString("question_content"));
			title.setTextSize(15);
		}

		// The image sits in a fixed-size box sized from dimension resources, and its bitmap is
		// filled in later by the asynchronous download.
		if (!questions.getJSONObject(currentQuestionNumber).isNull("image_path")) {
			RelativeLayout relativeLayout=new RelativeLayout(this);
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.item_edit_question_width),getResources().getDimensionPixelSize(R.dimen.item_edit_question_height));
			layout.addView(relativeLayout, p);
			
			RelativeLayout.LayoutParams r=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			image = new ImageView(this);
			image.setPadding(dip2px(2), dip2px(2), dip2px(2), dip2px(2));
			relativeLayout.addView(image, r);
			String url = questions.getJSONObject(currentQuestionNumber).getString("image_path");
			getImage(url, image);
		}

		if (!questions.getJSONObject(currentQuestionNumber).isNull("instruction")) {
			instruction = new TextView(this);
			instruction.setPadding(dip2px(15), dip2px(2), dip2px(15), dip2px(2));
			layout.addView(instruction, params);
			instruction.setText(questions.getJSONObject(currentQuestionNumber).getString("instruction"));
			instruction.setTextSize(15);
		}
		
		if (!questions.getJSONObject(currentQuestionNumber).isNull("options")) {
			optionArray = (JSONArray) questions.getJSONObject(currentQuestionNumber).get("options");
			LogUtil.info("optionArray: " + optionArray);
			len = optionArray.length();
		} else {
			// A question without "options" gets no radios, not the previous question's count.
			len = 0;
		}
		// A set with "oneself" always gets five radios on a fixed agreement scale, whatever the
		// options array says. The order 0 to 4 matches the score keys that onCheckedChanged reads
		// back.
		if (!data.isNull("oneself")) {
			options = new RadioGroup(this);
			len=5;
			RadioGroup.LayoutParams param2 = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(options, params);
			radios = new RadioButton[5];
			
			for (int i = 0; i < len; i++) {
				radios[i] = new RadioButton(this);
				// One LayoutParams object is shared by every radio, so setting the same margins
				// each time leaves them all alike.
				param2.setMargins(dip2px(15), dip2px(15), dip2px(15), dip2px(15));
				radios[i].setBackgroundResource(R.drawable.shape_fillet);
				radios[i].setTextSize(15);
				options.addView(radios[i], param2);
			}
			
			for (int j = 0; j < len; j++) {
				// A radio whose score key is missing is still added but stays unlabelled.
				if (j == 0 && !questions.getJSONObject(currentQuestionNumber).isNull("very_accord_score")) {
					radios[j].setText("非常符合");
				} else if (j == 1 && !questions.getJSONObject(currentQuestionNumber).isNull("accord_score")) {
					radios[j].setText("符合");
					LogUtil.info("radios[1].getText():" + radios[j].getText());
				} else if (j == 2 && !questions.getJSONObject(currentQuestionNumber).isNull("indeterminacy_score")) {
					radios[j].setText("不确定");
				} else if (j == 3 && !questions.getJSONObject(currentQuestionNumber).isNull("not_accord_score")) {
					radios[j].setText("不符合");
				}else if (j == 4 && !questions.getJSONObject(currentQuestionNumber).isNull("very_not_accord")) {
					radios[j].setText("非常不符合");
				}
			}
			options.setOnCheckedChangeListener(this);
		}else{
			options = new RadioGroup(this);
			RadioGroup.LayoutParams param2 = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(options, params);
			// Otherwise there is one radio per entry in options. With no options, len is 0 and the
			// group is empty.
			radios = new RadioButton[len];
			for (int i = 0; i < len; i++) {
				radios[i] = new RadioButton(this);
				param2.setMargins(dip2px(15), dip2px(15), dip2px(15), dip2px(15));
				radios[i].setBackgroundResource(R.drawable.shape_fillet);
				options.addView(radios[i], param2);
			}

			for (int i = 0; i < len; i++) {
				radios[i].setTextSize(15);
				// answer_detail is shown when present, otherwise option_item.
				if (!optionArray.getJSONObject(i).isNull("answer_detail")) {
					radios[i].setText(optionArray.getJSONObject(i).getString("answer_detail"));
				}
				else{
					radios[i].setText(optionArray.getJSONObject(i).getString("option_item"));
				}
			}
			options.setOnCheckedChangeListener(this);
		}
		

		next = new Button(this);
		param.setMargins(dip2px(0), dip2px(15), dip2px(0), dip2px(15));
		layout.addView(next, param);
		// The last question's button reads "提交" instead of "下一步". With 5 questions that is index
		// 4.
		if(currentQuestionNumber==length-1){
			next.setText("提交");
		}else{
			next.setText("下一步");
		}
		next.setTextColor(getResources().getColor(R.color.white));
		next.setPadding(dip2px(100), dip2px(0), dip2px(100), dip2px(0));
		next.setBackgroundResource(R.drawable.shape_button_orange);
		next.setOnClickListener(this);
	}

	/**
	 * checkedId is the checked button's view id, not its position, so it is matched against each
	 * radio. indexSelect is 1-based, so 0 keeps meaning nothing is selected.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		LogUtil.info("onCheckedChanged checkedId: " + checkedId);
		for (int j = 0; j < len; j++) {
			if (radios[j].getId() == checkedId) {
				indexSelect = j+1;
				LogUtil.info("indexSelect: " + indexSelect);
				try {
					// These reads go by position j in data's "data" array at the current question.
					// If a key is absent, answerOption or optionId keeps whatever value it held
					// before.
					if(!data.isNull("data") && !data.getJSONArray("data").getJSONObject(currentQuestionNumber).getJSONArray("options").getJSONObject(j).isNull("answer_option")){
						answerOption = data.getJSONArray("data").getJSONObject(currentQuestionNumber).getJSONArray("options").getJSONObject(j).getString("answer_option");
					}
					if(!data.isNull("data") && !data.getJSONArray("data").getJSONObject(currentQuestionNumber).getJSONArray("options").getJSONObject(j).isNull("question_situation_option_id")){
						optionId = data.getJSONArray("data").getJSONObject(currentQuestionNumber).getJSONArray("options").getJSONObject(j).getString("question_situation_option_id");
					}
					if(!data.isNull("data") && !data.getJSONArray("data").getJSONObject(currentQuestionNumber).getJSONArray("options").getJSONObject(j).isNull("question_project_option_id")){
						optionId = data.getJSONArray("data").getJSONObject(currentQuestionNumber).getJSONArray("options").getJSONObject(j).getString("question_project_option_id");
					}
					// Only a set with "oneself" has scores. Each radio position picks its own
					// score key, matching the labels set in showData.
					if(!data.isNull("oneself")){
						// A radio whose score key is missing gives no score, not the last question's.
						score = null;
						if (j == 0 && !data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).isNull("very_accord_score")) {
							score = data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).getString("very_accord_score");
						} else if (j == 1 && !data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).isNull("accord_score")) {
							score = data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).getString("accord_score");
						} else if (j == 2 && !data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).isNull("indeterminacy_score")) {
							score = data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).getString("indeterminacy_score");
						} else if (j == 3 && !data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).isNull("not_accord_score")) {
							score = data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).getString("not_accord_score");
						}else if (j == 4 && !data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).isNull("very_not_accord")) {
							score = data.getJSONArray("oneself").getJSONObject(currentQuestionNumber).getString("very_not_accord");
						}
					}
				} catch (JSONException e) {
					LogUtil.error(Log.getStackTraceString(e));
				}
			}
		}
	}

	public void onClick(View v) {
		// indexSelect is reset in showData, so each question needs its own pick before it can move
		// on.
		if (0 == indexSelect) {
			CommonView.addAlertDialog(QuestionActivity.this, "请选择答案");
		} else {
			try {
				// The fields written depend on the type. For any type not listed, the answer is an
				// empty object, but it is still appended.
				JSONObject answer=new JSONObject();
				if (questionType.equals("趣味推理")) {
					answer.put("answer", answerOption);
					answer.put("difficulty_level", level);
					answer.put("question_reasoning_id", questionId);
					
				}else if (questionType.equals("情景问答")) {
					answer.put("question_situation_id", questionId);
					answer.put("dimension", dimension);
					answer.put("dimension_son", dimensionSon);
					answer.put("question_situation_option_id", optionId);
				} else if (questionType.equals("且说且做")) {
					answer.put("question_project_id", questionId);
					answer.put("dimension", dimension);
					answer.put("dimension_son", dimensionSon);
					answer.put("question_project_option_id", optionId);
				} else if (questionType.equals("我是我非") && !data.isNull("oneself")) {
					answer.put("question_oneself_id", questionId);
					answer.put("dimension", dimension);
					answer.put("dimension_son", dimensionSon);
					answer.put("score", score);
				}
				
				answers.put(answer);
				LogUtil.info("answers:" + answers);
				// Before the last question, this just advances the index. On the last question,
				// "我是我非" with a "motivation" key goes to startMotivition, and every other case
				// goes to endQuestion. Both then finish the screen.
				if (currentQuestionNumber < length - 1) {
					currentQuestionNumber++;
				} else {
					if(questionType.equals("我是我非") && !data.isNull("motivation")){
						startMotivition(QuestionActivity.this, answers);
						finish();
					}else{
						endQuestion(QuestionActivity.this, answers, questionType);
						finish();
					}
				}
				// This re-renders with the field's index: the next question, or the same last
				// question when finish() was just called.
				showData(data, currentQuestionNumber, layout);

			} catch (JSONException e) {
				LogUtil.error(Log.getStackTraceString(e));
			}
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The fragment tagged TYPE_GAME_SETTING is cached on listRoot's tag. While the lookup
		// keeps returning null the tag stays null, so later focus changes retry it.
		if (null == listRoot.getTag()) {
			listRoot.setTag(getFragmentManager().findFragmentByTag("TYPE_GAME_SETTING"));
		}
	}

}
