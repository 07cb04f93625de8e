/*
 * Shows a phone-binding screen where the user first sends a verification code and then binds the
 * phone on the same form. onClick reads the phone field for both buttons. Sending posts the number
 * as "mobile" to the binding endpoint, and binding puts "phone" and "code" to the settings
 * endpoint. Each request shows a progress dialog, which its callback cancels before showing an
 * alert for the response status. A successful bind closes the screen when the alert is dismissed.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundPhoneActivity extends CommonActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boundphone);
		setActionBar("绑定手机");

		// 发送验证码
		View buttonSendVerificationCode = findViewById(R.id.buttonSendVerificationCode);
		buttonSendVerificationCode.setOnClickListener(this);

		// 绑定
		View buttonBound;
		buttonBound = findViewById(R.id.buttonBound);
		buttonBound.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		LogUtil.info("onClick: " + v);

		if (R.id.buttonSendVerificationCode == v.getId()) {
			// 获取输入的手机号
			String phone = ((EditText) findViewById(R.id.editPhoneNumber))
					.getText().toString();

			// Only the length is checked: exactly 11 characters passes whether or not they are
			// digits. For example, "1380013800" (10 characters) is rejected.
			if (phone != null && phone.length() != 11) {
				CommonView.addAlertDialog(this, "手机号码格式不正确");
			} else {

				// The dialog is final so the anonymous callback can cancel it once the response
				// arrives.
				final Dialog pop;
				// 调用验证码接口
				JSONObject params = new JSONObject();
				try {
					params.put("mobile", phone);
				} catch (JSONException e) {
					LogUtil.error(Log.getStackTraceString(e));
				}

				pop = CustomProgress.show(this, "正在发送...", false, null);
				HttpUtil.request(
						"post",
						"https://www.backend.example/service_2_0/personal_user/mobile/binding",
						params, new Object[] { this }, new HttpUtil.CallBack() {
							@Override
							public void execute(Object[] caller, Object result) {
								pop.cancel();
								LogUtil.info("error:" + result);
								HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil
										.checkResponseEntity((JSONObject) result);
								// 如果发送成功，提示发送成功
								if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
									CommonView.addAlertDialog(
											(Activity) caller[0], "发送成功");
								} else if (HttpUtil.RESPONSE_ENTITY_STATUS.USERNAME_REPEAT == status) {
									CommonView.addAlertDialog(
											(Activity) caller[0], "此号码已注册过");
								} else {
									CommonView.addAlertDialog(
											(Activity) caller[0], "发送失败");
								}
							}
						});
			}
		} else if (R.id.buttonBound == v.getId()) {
			String phone = ((EditText) findViewById(R.id.editPhoneNumber))
					.getText().toString();
			String code = ((EditText) findViewById(R.id.editVerificationCode))
					.getText().toString();

			// Binding checks only that both fields are non-empty and does not apply the
			// 11-character rule again.
			if (phone.length() == 0 || code.length() == 0) {
				CommonView.addAlertDialog(this, "手机号码或验证码不能为空");
			} else {

				final Dialog pop;
				JSONObject params = new JSONObject();
				try {
					// This request uses the key "phone", while the send-code request uses
					// "mobile".
					params.put("phone", phone);
					params.put("code", code);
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
									// The success alert carries a dismiss listener and the
									// RESULT_SHOW_DURING duration, and finish runs on dismissal so
									// the user returns to the previous screen.
									CommonView.addAlertDialog(
											BoundPhoneActivity.this, "绑定成功",
											new DialogInterface.OnDismissListener() {
												@Override
												public void onDismiss(DialogInterface dialog) {
													finish();
												}
											}, HttpUtil.RESULT_SHOW_DURING);
								} else if (HttpUtil.RESPONSE_ENTITY_STATUS.VERIFICATION_CODE_ERROR == status) {
									CommonView.addAlertDialog(
											(Activity) caller[0], "验证码错误");
								} else {
									CommonView.addAlertDialog(
											BoundPhoneActivity.this, "绑定失败");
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

		// The action-bar home item closes the screen, and other items fall through to the
		// superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}
}
