/*
 * Help centre menu: five rows from the layout each get a label and this activity as their click
 * listener. onClick maps each row's id to one of the start methods that open that help page, and
 * the home button closes the screen.
 */
package com.lordaVel.personalEdition.activity.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;

import org.json.JSONObject;

public class HelpActivity extends CommonActivity implements View.OnClickListener {
	String content = null;
	TextView contentWork;
	TextView contentBusiness;
	TextView contentIndustry;
	JSONObject basic;
	JSONObject data;
	LinearLayout root;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);

		// root is stored but not read anywhere else in this class.
		root = (LinearLayout) findViewById(R.id.root);

		this.setActionBar("帮助中心");

		initView();

	}

	/**
	 * Each help row includes a layout with a textOne child. The lookup is scoped per row because
	 * the five children share that id.
	 */
	public void initView(){
		View help_taho = findViewById(R.id.help_taho);
		View help_job = findViewById(R.id.help_job);
		View help_mi= findViewById(R.id.help_mi);
		View help_us= findViewById(R.id.help_us);
		View help_new_person = findViewById(R.id.help_new_person);

		TextView taho = (TextView)help_taho.findViewById(R.id.textOne);
		TextView job = (TextView)help_job.findViewById(R.id.textOne);
		TextView mi = (TextView)help_mi.findViewById(R.id.textOne);
		TextView us = (TextView)help_us.findViewById(R.id.textOne);
		TextView newPerson = (TextView)help_new_person.findViewById(R.id.textOne);

		// Labels are set in code, so each included row can share one layout and differ only in
		// text.
		taho.setText("TAHO");
		job.setText("求职");
		mi.setText("米的规则");
		us.setText("联系我们");
		newPerson.setText("新手引导");

		// All five rows share this activity as their listener, so one onClick tells them apart by
		// view id.
		help_taho.setOnClickListener(this);
		help_job.setOnClickListener(this);
		help_mi.setOnClickListener(this);
		help_us.setOnClickListener(this);
		help_new_person.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the five rows are ignored.
		switch (v.getId()){
			case R.id.help_taho:
				startHelpTaho(this);
				break;
			case R.id.help_job:
				startHelpJob(this);
				break;

			case R.id.help_mi:
				startMiRule(this);
				break;
			case R.id.help_us:
				startHelpUs(this);
				break;
			case R.id.help_new_person:
				startHelpNewPerson(this);
				break;
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item.getItemId());
		switch (item.getItemId()) {
			case android.R.id.home:
				HelpActivity.this.finish();
				// Returning true marks the home press as handled; any other item goes to the
				// superclass.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


}
