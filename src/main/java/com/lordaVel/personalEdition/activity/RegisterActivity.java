/*
 * Registers an account by phone number in two steps: request an SMS code, then submit the number,
 * password and code. The watcher installed by verify() keeps the send-code button disabled until
 * the number field holds exactly 11 characters. onClick uses the clicked view's id to pick the
 * request. After a successful registration it saves the credentials through PermanentData and
 * returns RESULT_REGISTER_SUCCESS with a JSON extra holding the new taho_id. The Up button returns
 * RESULT_REGISTER_CANCEL instead.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends CommonActivity implements View.OnClickListener {

	EditText password;
	EditText phone;
	EditText verification;
	EditText invitation;

	/**
	 * An image view used as the send-code button; the phone watcher toggles its background and
	 * enabled state together.
	 */
	ImageView sendVerificationCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setActionBar("注册");

        sendVerificationCode = (ImageView) findViewById(R.id.buttonSendVerificationCode);
        sendVerificationCode.setOnClickListener(this);
        // Starts disabled because the watcher only reacts to later edits, so a field that starts
        // empty begins locked.
        sendVerificationCode.setEnabled(false);

		findViewById(R.id.buttonNextStep).setOnClickListener(this);

		phone = (EditText) findViewById(R.id.editPhoneNumber);
		password = (EditText) findViewById(R.id.editRegisterPassword);
		verification = (EditText) findViewById(R.id.editVerificationCode);
        // Must run after phone is assigned, since verify() attaches its listener to that field.
        verify();
	}

	public void verify() {
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				LogUtil.info("afterTextChanged: " + s.length());
				// the code can only be requested once a full 11-digit number is entered
				if (11 == s.length()) {
					sendVerificationCode
							.setBackgroundResource(R.drawable.register_button);
					sendVerificationCode.setEnabled(true);
				} else {
					sendVerificationCode
							.setBackgroundResource(R.drawable.register_button_normal);
					sendVerificationCode.setEnabled(false);
				}
			}
		});
	}

    @Override
    public void onClick(View v) {
        LogUtil.info("onClick: " + v);

        if (R.id.buttonSendVerificationCode == v.getId()) {

            // The number is not checked again here; the button can only be clicked while the
            // watcher has it enabled at 11 characters.
            String phoneNumber = phone.getText().toString();
            JSONObject json = new JSONObject();
            try {
                json.put("mobile", phoneNumber);
            } catch (JSONException ex) {
                LogUtil.error(Log.getStackTraceString(ex));
            }

            final Dialog pop = CustomProgress.show(RegisterActivity.this, "正在发送...", false, null);

            HttpUtil.request("post",
                    "https://www.app-server.example/app_2_0/personal_user/mobile_register_verify",
                    json, new Object[]{RegisterActivity.this},
                    new HttpUtil.CallBack() {

                        @Override
                        public void execute(Object[] obj,
                                            Object resultJson) {
                            // The progress dialog is closed before the status is examined, on
                            // every outcome.
                            pop.cancel();

                            HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) resultJson);

                            // A successful send shows nothing; only REPEAT (number already
                            // registered) and other failures produce an alert.
                            if (HttpUtil.RESPONSE_ENTITY_STATUS.OK != status) {
                                if (HttpUtil.RESPONSE_ENTITY_STATUS.REPEAT == status) {
                                    CommonView.addAlertDialog((Activity) obj[0], "该号码已注册过，不能重复注册");
                                } else {
                                    CommonView.addAlertDialog((Activity) obj[0], "发送失败");
                                }
                            }
                        }
                    });
        } else if (R.id.buttonNextStep == v.getId()) {
            // Reads the fields again by id at click time; the local password hides the field of
            // the same name inside this branch.
            String phoneNumber = ((EditText) findViewById(R.id.editPhoneNumber)).getText().toString();
            String password = ((EditText) findViewById(R.id.editRegisterPassword)).getText().toString();
            String code = ((EditText) findViewById(R.id.editVerificationCode)).getText().toString();

            // All three inputs must be non-empty. Format is not checked on the device; the server
            // reports bad codes or passwords through the statuses handled below.
            if (0 == phoneNumber.length() || 0 == password.length() || 0 == code.length()) {
                CommonView.addAlertDialog(this, "手机号码、密码和短信验证码不能为空");
            } else {
                JSONObject params = new JSONObject();
                try {
                    params.put("mobile", phoneNumber);
                    params.put("pwd", password);
                    params.put("code", code);
                } catch (JSONException ex) {
                    LogUtil.error(Log.getStackTraceString(ex));
                }

                final Dialog pop = CustomProgress.show(RegisterActivity.this, "正在发送...", false, null);

                HttpUtil.request("post", "https://www.app-server.example/app_2_0/personal_user/register_by_mobile",
                        params, new Object[]{RegisterActivity.this}, new HttpUtil.CallBack() {
                            @Override
                            public void execute(Object[] obj, Object resultJson) {
                                pop.cancel();
                                LogUtil.info("resultJson:" + resultJson);
                                HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) resultJson);

                                if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
                                    // Credentials are stored before taho_id is parsed, so they
                                    // stay saved even if the parse below fails.
                                    PermanentData.setUserName(phoneNumber, RegisterActivity.this);
                                    PermanentData.setPassWord(password, RegisterActivity.this);
                                    try {
                                        String tahoId = ((JSONObject) resultJson).getJSONObject("data").getString("taho_id");
                                        String email = null;
                                        Intent intent = new Intent();
                                        JSONObject json = new JSONObject();
                                        try {
                                            // The returned key is spelled "tohoid", unlike the
                                            // response's "taho_id"; the caller must read it under
                                            // this name.
                                            json.put("tohoid", tahoId);
                                            // JSONObject.put with a null value removes the key, so
                                            // the extra carries only "tohoid".
                                            json.put("email",email);
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                        // The extra is the JSON serialized to a string, so the
                                        // receiver has to parse it.
                                        intent.putExtra("data", json.toString());
                                        ((Activity) obj[0]).setResult(RESULT_REGISTER_SUCCESS, intent);
                                        ((Activity) obj[0]).finish();
                                    } catch (JSONException ex) {
                                        // If data.taho_id is absent, the error is only logged and
                                        // the activity stays open with no alert.
                                        LogUtil.error(Log.getStackTraceString(ex));
                                    }

                                } else if (HttpUtil.RESPONSE_ENTITY_STATUS.VERIFICATION_CODE_ERROR == status) {
                                    CommonView.addAlertDialog((Activity) obj[0], "验证码错误");
                                } else if (HttpUtil.RESPONSE_ENTITY_STATUS.PASSWORD_ERROR == status) {
                                    CommonView.addAlertDialog((Activity) obj[0], "密码格式错误");
                                } else {
                                    // Any other status shows whatever error message the server
                                    // sent.
                                    CommonView.addAlertDialog((Activity) obj[0], HttpUtil.getErrorMessage((JSONObject) resultJson));
                                }
                            }

                        });
            }
        }
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item);

		boolean b = false;

		if (item.getItemId() == android.R.id.home) {
			// Sets a distinct cancel result so the caller can tell backing out apart from a
			// completed registration.
			this.setResult(RESULT_REGISTER_CANCEL);
			this.finish();

			b = true;
		} else {
			b = super.onOptionsItemSelected(item);
		}

		return b;
	}
}
