/*
 * Shows the account-security screen. onCreate loads the layout, sets the action-bar title and
 * makes this activity the click listener for two text rows. onClick then sends each row's id to
 * the matching start method inherited from CommonActivity. The action-bar home item closes the
 * screen, and every other menu item is passed to the superclass.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;

public class AccountActivity extends CommonActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		setActionBar("账户安全");
		// 绑定手机
		TextView boundPhone = (TextView) findViewById(R.id.boundPhone);
		boundPhone.setOnClickListener(this);
		// 修改密码
		TextView changePassword = (TextView) findViewById(R.id.changePassword);
		changePassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click from any other view matches no case and does nothing.
		switch (v.getId()) {
		case R.id.boundPhone:
			startBoundPhone(this);
			break;
		case R.id.changePassword:
			startChangePassWord(this);
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item);
		boolean flag;

		if (item.getItemId() == android.R.id.home) {
			finish();
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}
}
