/*
 * Runs a three-page choice questionnaire in which the user must check exactly three of six
 * checkboxes per page, then submits those picks together with answers received from the previous
 * screen. The first two pages show fixed labels, and the valid picks from both pages build up in
 * list. The third page relabels the six boxes with those six picks. onCheckedChanged keeps
 * listWithOrder in step with every check and uncheck, so at submission it yields the third-page
 * picks in tap order. onClick maps these to numeric ids and hands them to
 * CommonActivity.endQuestion. The current page is tracked only by the text of count.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionMotivitionActivity extends GameSettingFragmentActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private ScrollView root = null;
	private CustomRelativeLayout listRoot = null;
	LinearLayout layout;
	private Button next;
	JSONArray params = new JSONArray();
	String questionUrl = null;
	/**
	 * Grows by exactly three per accepted page, so after page two it holds six labels at indexes 0
	 * to 5, which showDataThree reads.
	 */
	List<String> list = new ArrayList<String>();//存放完整列表
	/**
	 * showDataTwo and showDataThree uncheck boxes while they still carry their old labels, so
	 * those labels are removed again; by submit time this holds only the third page's picks.
	 */
	List<String> listWithOrder = new ArrayList<String>();//存放完整的列表带有 <顺序>
	Integer length = 0;
	TextView count;
	CheckBox boxOne;
	CheckBox boxTwo;
	CheckBox boxThree;
	CheckBox boxFour;
	CheckBox boxFive;
	CheckBox boxSix;
	/**
	 * Parsed from the answers intent extra and placed unchanged into the submitted payload as
	 * oneselfAnswer.
	 */
	JSONArray oneself;
	JSONArray motivition;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_question_motivition);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setTitle("我是我非之动机部分");
		
		root = (ScrollView)findViewById(R.id.fragmentRoot);
    	listRoot = (CustomRelativeLayout)findViewById(R.id.fragmentListRoot);
    	listRoot.setMinimumHeight(getWindow().findViewById(android.R.id.content).getHeight());
		layout = (LinearLayout)findViewById(R.id.fragmentList);
		
		next = (Button) findViewById(R.id.button);//下一题按钮
		next.setOnClickListener(this);
		count = (TextView) findViewById(R.id.questionId);//第几题
		
		boxOne = (CheckBox) findViewById(R.id.button1);
		boxTwo = (CheckBox) findViewById(R.id.button2);
		boxThree = (CheckBox) findViewById(R.id.button3);
		boxFour = (CheckBox) findViewById(R.id.button4);
		boxFive = (CheckBox) findViewById(R.id.button5);
		boxSix = (CheckBox) findViewById(R.id.button6);
		
		boxOne.setOnCheckedChangeListener(this);//动态监听checkBox状态
		boxTwo.setOnCheckedChangeListener(this);
		boxThree.setOnCheckedChangeListener(this);
		boxFour.setOnCheckedChangeListener(this);
		boxFive.setOnCheckedChangeListener(this);
		boxSix.setOnCheckedChangeListener(this);
		
		/*
		 *  接收上一页传递的自陈部分答案
		 */
		try {
			// If the extra is not valid JSON, the exception is only printed and showDataOne is
			// skipped, so this class never sets count or the box labels.
			oneself = new JSONArray(getIntent().getStringExtra("answers"));
			LogUtil.info("oneself:"+oneself);
			
			showDataOne();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void showDataOne() {
		int index = length - 2;
		
		// count's text doubles as the page marker that onClick compares against.
		count.setText("1/3");

		boxOne.setText("满足期望的薪酬");
		boxTwo.setText("实现创新和变革");
		boxThree.setText("实现自我挑战");
		boxFour.setText("稳定的工作");
		boxFive.setText("亲密/和睦的人际关系");
		boxSix.setText("工作成就感");	
	}
	public void showDataTwo() {
		int index = length - 1;
		count.setText("2/3");
		// Unchecking comes before relabelling so that onCheckedChanged removes the page-one labels
		// from listWithOrder.
		boxOne.setChecked(false);
		boxTwo.setChecked(false);
		boxThree.setChecked(false);
		boxFour.setChecked(false);
		boxFive.setChecked(false);
		boxSix.setChecked(false);
		
		boxOne.setText("期望的工作职权");
		boxTwo.setText("进入知名企业或获得较高头衔");
		boxThree.setText("完善的学习/培训体制");
		boxFour.setText("全面/快速的个人成长/发展");
		boxFive.setText("对完美的极致追求");	
		// Page two has five options, so the sixth box is hidden but keeps its space; it was just
		// unchecked, so it cannot add a fourth pick.
		boxSix.setVisibility(View.INVISIBLE);
	}
	
	public void showDataThree() {
		
		count.setText("3/3");
		
		next.setText("提交");
		
		boxOne.setChecked(false);
		boxTwo.setChecked(false);
		boxThree.setChecked(false);
		boxFour.setChecked(false);
		boxFive.setChecked(false);
		boxSix.setChecked(false);
		
		boxSix.setVisibility(View.VISIBLE);
		
		// list holds page one's three picks at 0 to 2 and page two's at 3 to 5, in box order
		// rather than tap order.
		boxOne.setText(list.get(0));
		boxTwo.setText(list.get(1));
		boxThree.setText(list.get(2));
		boxFour.setText(list.get(3));
		boxFive.setText(list.get(4));
		boxSix.setText(list.get(5));
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//动态观察用户点击行为
		String answer = buttonView.getText().toString();
		// The box's label at the moment of the change is the key, and an uncheck removes one equal
		// entry, so the list keeps the tap order of boxes still checked.
		if (isChecked) {
			listWithOrder.add(answer);//选中,再添加进来
		}
		else{
			listWithOrder.remove(answer);
		}
	}
	@Override
	public void onClick(View v) {
		LogUtil.info("listWithOrder: "+listWithOrder);
		// Marks where this press's picks start, so they can be rolled back if the count is wrong.
		int start = list.size();
		int choose = 0;
		
		// Box order, not tap order, decides the order in which picks are appended to list.
		if (boxOne.isChecked()) {
			choose++;
			list.add(boxOne.getText().toString());
		}
		if (boxTwo.isChecked()) {
			choose++;
			list.add(boxTwo.getText().toString());
		}
		if (boxThree.isChecked()) {
			choose++;
			list.add(boxThree.getText().toString());
		}
		if (boxFour.isChecked()) {
			choose++;
			list.add(boxFour.getText().toString());
		}
		if (boxFive.isChecked()) {
			choose++;
			list.add(boxFive.getText().toString());
		}
		if (boxSix.isChecked()) {
			choose++;
			list.add(boxSix.getText().toString());
		}
		// 选项数量不对时撤回本次加入的选项
		if (choose != 3) {
			// For example, with 3 entries already in list and 4 boxes checked, entries 3 to 6 are
			// appended and then cleared back to size 3.
			list.subList(start, list.size()).clear();
		}
		
		
		// Every page applies the same three-pick rule; only the action taken on success differs.
		if (count.getText().toString().equals("1/3")) {
			if (choose != 3) {
				CommonView.addAlertDialog(this, "请选择3个选项");
			} else {
				showDataTwo();
			}
			
		} else if (count.getText().toString().equals("2/3")) {
			if (choose != 3) {
				CommonView.addAlertDialog(this, "请选择3个选项");
			} else {
				showDataThree();
			}
			
		} else{
			if (choose != 3) {
				CommonView.addAlertDialog(this, "请选择3个选项");
			} else {
				    try {										
						JSONArray array = new JSONArray();
						/*
						 * 提交 motivition 部分;
						 */
						for(int j = 0;j<listWithOrder.size();j++){
							String content = listWithOrder.get(j);
							if(content.contains("满足期望的薪酬")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 1);
								object.put("dimension_son", 1);
								array.put(object);
							}
							if(content.contains("实现创新和变革")){
								
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 10);
								object.put("dimension_son", 10);
								
								array.put(object);
							}
								
							if(content.contains("实现自我挑战")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 11);
								object.put("dimension_son", 11);
								
								array.put(object);
							
							}
							if(content.contains("稳定的工作")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 2);
								object.put("dimension_son", 2);
								
								array.put(object);
							}
							if(content.contains("亲密/和睦的人际关系")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 3);
								object.put("dimension_son", 3);
								
								array.put(object);
							}
							if(content.contains("工作成就感")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 4);
								object.put("dimension_son", 4);
								
								array.put(object);
							}
							
							if(content.contains("期望的工作职权")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 5);
								object.put("dimension_son", 5);
								
								array.put(object);
							}
							if(content.contains("进入知名企业或获得较高头衔")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 6);
								object.put("dimension_son", 6);
								
								array.put(object);
							}
							if(content.contains("完善的学习/培训体制")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 7);
								object.put("dimension_son", 7);
								
								array.put(object);
							}
							if(content.contains("全面/快速的个人成长/发展")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 8);
								object.put("dimension_son", 8);
								
								array.put(object);
							}
							if(content.contains("对完美的极致追求")){
								JSONObject object = new JSONObject();
								object.put("question_motivation_id", 9);
								object.put("dimension_son", 9);
								
								array.put(object);
							}
						}
						
						LogUtil.info("array:"+array);
						
						// The payload is a one-element array whose single object holds both
						// motivationAnswer and oneselfAnswer.
						JSONArray lists = new JSONArray();
						JSONObject oneselfAndMotivationAnswer = new JSONObject();
						oneselfAndMotivationAnswer.put("motivationAnswer", array);//动机答案
				    	oneselfAndMotivationAnswer.put("oneselfAnswer", oneself);//自陈答案
				    	lists.put(oneselfAndMotivationAnswer);
				    	LogUtil.info("lists:"+lists);
						
				    	// finish runs only if endQuestion returns without throwing; any failure in
				    	// this block is logged and the screen stays on page three.
				    	CommonActivity.endQuestion(this,lists,"我是我非");
						finish();
				    
					} catch (Exception e) {
						LogUtil.error(Log.getStackTraceString(e));
					}
			}
		}
		
		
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
