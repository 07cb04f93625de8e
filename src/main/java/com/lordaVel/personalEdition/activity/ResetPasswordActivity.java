/*
 * Resets the account password through an SMS code. One button sends a code to the entered phone
 * number; the other submits the number, the code and the new password entered twice. Both requests
 * go through HttpUtil with a progress dialog that the callback closes before it reads the status.
 * Only a successful reset finishes the activity, when its confirmation dialog, shown for
 * HttpUtil.RESULT_SHOW_DURING, is dismissed.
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

public class ResetPasswordActivity extends CommonActivity implements View.OnClickListener 
{

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		this.setActionBar("重置密码");
		
		findViewById(R.id.buttonCommit).setOnClickListener(this);
		// Both buttons share this activity's onClick, which picks the action by view id.
		findViewById(R.id.sendVerificationCode).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		LogUtil.info("onClick: " + v);
		
		if(R.id.sendVerificationCode == v.getId())
		{
			String phoneNumber =((EditText)findViewById(R.id.editPhone)).getText().toString();
			
			// Only the length is checked, not whether the characters are digits; any other length
			// shows a format alert and sends nothing.
			if(11 == phoneNumber.length() )
			{
				JSONObject param = new JSONObject();
				try {
					param.put("mobile", phoneNumber);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				final Dialog pop = CustomProgress.show(ResetPasswordActivity.this, "正在发送...", false, null);
				
				HttpUtil.request("post", "https://www.app-server.example/app_2_0/personal_user/mobile_back_verify_send", param, new Object[]{ResetPasswordActivity.this}, new HttpUtil.CallBack() {
					
					@Override
					public void execute(Object[] obj, Object resultJson) 
					{
						pop.cancel();
						
						HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) resultJson);
						
						// Unlike registration, a successful send is confirmed to the user here.
						if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == status)
						{
							CommonView.addAlertDialog((Activity) obj[0], "发送成功");
						}
						else
						{
							// A failed send shows the server's own error message.
							String message = HttpUtil.getErrorMessage((JSONObject)resultJson);
							CommonView.addAlertDialog((Activity) obj[0], message);
						}
					}
				});
			}
			else
			{
				CommonView.addAlertDialog(this, "手机号码格式不正确");
			}
		}
		else if(R.id.buttonCommit == v.getId())
		{
			
			// The phone and code are read at commit time and sent unchecked; an empty code goes to
			// the server as-is.
			String verificationCode = ((EditText)findViewById(R.id.VerificationCode)).getText().toString();
			String password = ((EditText)findViewById(R.id.writePassword)).getText().toString();
			String password2 = ((EditText)findViewById(R.id.writePasswordAgain)).getText().toString();
			String phone = ((EditText)findViewById(R.id.editPhone)).getText().toString();
			
			if(0 != password.length() || 0 != password2.length())
			{
				// The two entries must match exactly, character for character, before any request
				// is built.
				if(password.equals(password2))
				{
					JSONObject params = new JSONObject();
					
					try
					{
						params.put("mobile", phone);
						params.put("code", verificationCode);
						params.put("pwd", password);
					}catch(JSONException ex)
					{
						LogUtil.error(Log.getStackTraceString(ex));
					}
					
					final Dialog pop = CustomProgress.show(ResetPasswordActivity.this, "正在发送...", false, null);
					
					// This request uses the "put" method, unlike the code request, which posts.
					HttpUtil.request("put", "https://www.app-server.example/app_2_0/personal_user/reset_pwd_by_mobile", params,
							new Object[]{ResetPasswordActivity.this}, new HttpUtil.CallBack() {
								@Override
								public void execute(Object[] obj, Object resultJson) 
								{
									pop.cancel();
									
									HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject)resultJson);
									
									if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == status)
									{
										// The activity finishes only when this success dialog is
										// dismissed, so the user sees the confirmation first.
										CommonView.addAlertDialog(ResetPasswordActivity.this , "重置成功",
												new DialogInterface.OnDismissListener()
												{
													@Override
													public void onDismiss(DialogInterface dialog)
													{
														finish();
													}
												}, HttpUtil.RESULT_SHOW_DURING);
									}
									else if(HttpUtil.RESPONSE_ENTITY_STATUS.PASSWORD_ERROR == status)
									{
										CommonView.addAlertDialog((Activity) obj[0], "密码格式错误");
									}
									else if(HttpUtil.RESPONSE_ENTITY_STATUS.VERIFICATION_CODE_ERROR == status)
									{
										CommonView.addAlertDialog((Activity) obj[0], "验证码错误");
									}
									else
									{
										// Other failures show a fixed message here, while the
										// send-code branch shows the server's text.
										CommonView.addAlertDialog(ResetPasswordActivity.this, "重置失败");
									}
								}
							});
				}
				else
				{
					CommonView.addAlertDialog(this, "两次密码不一致");
				}
			}
			else
			{
				CommonView.addAlertDialog(this, "新密码不能为空");
			}
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item);
		
		boolean b = false;
		
		if (item.getItemId() == android.R.id.home) {
			// The Up button finishes without setting a result.
			this.finish();
			
			b = true;
		}else{
		 	b = super.onOptionsItemSelected(item);
		}
		
		return b;
	}
}
