/*
 * Builds a menu of four quiz categories as tappable cover items inside a scroll view. Tapping one
 * starts that category's question flow by handing its title and relative service path to
 * CommonActivity.startQuestion. onCreate creates the items through addQuestion, which picks a
 * cover image by comparing the title with the four title fields and fixes each item's height.
 * onWindowFocusChanged later attaches the game-setting fragment to the list root as its tag.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.widget.CommonLayout;

public class QuestionListActivity extends GameSettingFragmentActivity {

	private ScrollView root = null;
	private RelativeLayout listRoot = null;
	String reasoning = "趣味推理";
	String situation = "情景问答";
	String project = "且说且做";
	String oneself = "我是我非";
	String reasoningUrl="taho/question/reasoning";
	String situationUrl="taho/question/situation";
	String projectUrl="taho/question/project";
	String oneselfUrl="taho/question/oneself";

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		getActionBar().setTitle(null);
		root = (ScrollView)findViewById(R.id.fragmentRoot);
		listRoot = (RelativeLayout)findViewById(R.id.fragmentListRoot);
		
		// Items are added in the order reasoning, situation, project, oneself, and each listener
		// captures its own title and path pair.
		addQuestion(listRoot,this,reasoning,true,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.info("item onClick");
				CommonActivity.startQuestion(QuestionListActivity.this,reasoning,reasoningUrl);
			}
		});
		addQuestion(listRoot,this, situation, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.info("item onClick");
				CommonActivity.startQuestion(QuestionListActivity.this, situation,situationUrl);
			}
		});
		
		addQuestion(listRoot,this, project, true,new View.OnClickListener() {
			@Override
		    public void onClick(View v) {
				LogUtil.info("item onClick");
				CommonActivity.startQuestion(QuestionListActivity.this, project,projectUrl);
			}
		});
		
		addQuestion(listRoot,this, oneself, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.info("item onClick");
				CommonActivity.startQuestion(QuestionListActivity.this, oneself,oneselfUrl);
			}
		});
		
		// Stretches the list root to at least the content area's height as measured at this point
		// in onCreate.
		listRoot.setMinimumHeight(getWindow().findViewById(android.R.id.content).getHeight());
		
	}

	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// findFragmentByTag returns null until a fragment with that tag exists, so the lookup
		// repeats on each focus change until one is stored.
		if(listRoot.getTag()==null){
			listRoot.setTag(getFragmentManager().findFragmentByTag("TYPE_GAME_SETTING"));
		}
	}
	       
	
	private void addQuestion(RelativeLayout listRoot,Activity activity,String question,boolean lock,View.OnClickListener listener){
		
		RelativeLayout item=CommonLayout.newChildLayout(listRoot,this);//新建一条布局item
		
		// Any title other than the first three gets the oneself cover, so a new category needs its
		// own branch here.
		if (question.equals(reasoning)) {
			item.setBackgroundResource(R.drawable.evaluation_reasoning_cover);
		} else if (question.equals(situation)) {
			item.setBackgroundResource(R.drawable.evaluation_situation_cover);
		} else if (question.equals(project)) {
			item.setBackgroundResource(R.drawable.evaluation_project_cover);
		} else {
			item.setBackgroundResource(R.drawable.evaluation_oneself_cover);
		}
		
		// The height is written straight into the params that CommonLayout.newChildLayout
		// attached, so this cast requires that child to carry RelativeLayout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.getLayoutParams();
		params.height=activity.getResources().getDimensionPixelSize(R.dimen.game_cover_height);
		
		// A null listener leaves the item without a click handler.
		if(listener != null){
			item.setOnClickListener(listener);
		}
		
	}
	

}
