/*
 * Shows the industry picker screen, with a back icon as the home button and a finish menu in the
 * action bar. initView inflates one item_sub_list row into the root layout for each industry name
 * read from the basic data.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.data.CommonData;

public class SubListChooseIndustryActivity extends CommonActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taho_expect_industry);
		getActionBar().setTitle("选择行业");
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.icon_title_back);
	}
	public void initView(){
		LinearLayout root = (LinearLayout) findViewById(R.id.root);

		Animation rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.animrotate);
		Animation rotateAnimation90 = AnimationUtils.loadAnimation(this,
				R.anim.animrotate90);
		rotateAnimation.setFillAfter(true);
		rotateAnimation90.setFillAfter(true);

		// One entry per industry_name under the industies key; an empty array adds no rows, and
		// the rows get no text here.
		String[] items_0 = CommonData.getStringsFromBasicData("",
				"industies", "industry_name", this);
		// One list row per industry
		for (int i = 0; i < items_0.length; i++) {
			View view = getLayoutInflater().inflate(
					R.layout.item_sub_list, null);
			root.addView(view);

		}

	}
	@Override  
	  public boolean onCreateOptionsMenu(Menu menu) {  
	    // Inflate the menu; this adds items to the action bar if it is present.  
            getMenuInflater().inflate(R.menu.finish_menu, menu);  
	    // Returning true makes the inflated finish menu show.
	    return true;  
	 }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				break;
			default:
		}
		// Home closes the screen; every item is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
