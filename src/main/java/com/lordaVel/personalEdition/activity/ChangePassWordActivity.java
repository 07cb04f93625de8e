/*
 * Shows a password-change screen with one button. onClick reads the old password and the two
 * new-password fields, checks the new pair locally and then sends both passwords to the settings
 * endpoint under a progress dialog. On success, the callback stores the new password through
 * PermanentData and closes the screen when the success alert is dismissed. The stored password is
 * what ApplicationEntryActivity sends when it signs in again on the next launch.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWordActivity extends CommonActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		setActionBar("修改密码");

		// 修改密码申请按钮
		Button changeButton = (Button) findViewById(R.id.buttonChange);
		changeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// All three fields are read before the view id is checked, and only buttonChange has this
		// listener.
		String oldPassWord = ((EditText) findViewById(R.id.oldPassWord))
				.getText().toString();
		final String newPassWord1 = ((EditText) findViewById(R.id.newPassword1))
				.getText().toString();
		String newPassWord2 = ((EditText) findViewById(R.id.newPassword2))
				.getText().toString();
		final Dialog pop;
		if (v.getId() == R.id.buttonChange) {
			// Empty new fields are caught first and mismatches second. For example, "abc" and
			// "abd" give the mismatch message. The old password is not checked locally and is sent
			// as typed, even when empty.
			if (newPassWord1.length() == 0 || newPassWord2.length() == 0) {
				CommonView.addAlertDialog(this, "新密码不能为空");
			} else if ((newPassWord1.length() != 0)
					&& !newPassWord1.equals(newPassWord2)) {
				CommonView.addAlertDialog(this, "两次新密码输入不一致");
			} else {
				// 发送请求
				JSONObject params = new JSONObject();
				try {
					params.put("password", newPassWord1);
					params.put("oldPassword", oldPassWord);
				} catch (JSONException e) {
					LogUtil.error(Log.getStackTraceString(e));
				}
				pop = CustomProgress.show(this, "正在发送...", false, null);
				HttpUtil.request("put",
						"https://www.backend.example/service_2_0/taho/personal_user/setting",
						params, new Object[] { this }, new HttpUtil.CallBack() {
							@Override
							public void execute(Object[] caller, Object result) {
								pop.cancel();
								HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil
										.checkResponseEntity((JSONObject) result);

								if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
									// The local copy is updated only after the server returns OK,
									// so a failed request leaves the old stored password in place.
									PermanentData.setPassWord(newPassWord1,
											ChangePassWordActivity.this);
									CommonView.addAlertDialog(
											ChangePassWordActivity.this, "修改成功",
											new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(DialogInterface dialog) {
													finish();
												}
											}, HttpUtil.RESULT_SHOW_DURING);
								} else if (HttpUtil.RESPONSE_ENTITY_STATUS.PASSWORD_ERROR == status) {
									CommonView.addAlertDialog(
											(Activity) caller[0], "密码格式错误");
								} else {
									CommonView.addAlertDialog(
											ChangePassWordActivity.this, "修改失败");
								}
							}
						});
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item);
		boolean flag;

		// The home item finishes the activity, and any other item is passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}
}
