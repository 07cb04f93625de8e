/*
 * Collects an account and password, posts them with the device's push registration id to the
 * authentication endpoint, and returns the outcome to whoever started this screen. The click
 * handler checks the input, shows a progress dialog and hands a callback to HttpUtil.request. The
 * callback closes the dialog and, on success, stores the credentials and token. It then picks a
 * result code and data extra from the returned user type and user name before finishing. The
 * activity travels through the request as params[0], which is how the callback reaches setResult
 * and finish.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CommonActivity implements View.OnClickListener
{
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
       
        this.setContentView(R.layout.activity_login);

        setActionBar("登录");

        // Both views share this activity as listener; onClick tells them apart by view id.
        this.findViewById(R.id.buttonLogin).setOnClickListener(this);
        this.findViewById(R.id.resetPassword).setOnClickListener(this);

    }

    @Override
    public void onClick(final View v)
    {
        LogUtil.info("onClick: " + v);

        if (R.id.buttonLogin == v.getId() )
        {
            final EditText editAccount = (EditText) findViewById(R.id.editAccount);
            final EditText editPassword = (EditText) findViewById(R.id.editPassword);
            final String account = editAccount.getText().toString();
            final String password = editPassword.getText().toString();
            // Passed through HttpUtil.request unchanged, so the callback gets this activity back
            // as obj[0].
            final Object[] params = {this};
            
            // Empty fields stop here with an alert, before any request or progress dialog exists;
            // input of only spaces is not empty and passes.
            if( account.length() == 0 || password.length() == 0)
            {
            	CommonView.addAlertDialog(this, "用户名或密码不能为空");
            	return ;
            }
            
            JSONObject postData = new JSONObject(); 
            // A JSONException is only logged, so the request still goes out with whatever keys
            // were added before the failure.
            try {
					postData.put("username", account);
					postData.put("password", password);
					postData.put("jpush_registration_id",JPushInterface.getRegistrationID(this));
			} catch (JSONException e) {
				LogUtil.error(Log.getStackTraceString(e));
			} 
            
            // Kept final so the callback can cancel it when the response arrives.
            final Dialog pop =CustomProgress.show(this, "正在登录...", false,null);
            
            HttpUtil.request("post", "https://www.service.example/lordavel_2_0/personal_user/authenticate", postData, params, new HttpUtil.CallBack(){
				@Override
				public void execute(Object[] obj, Object resultJson) {
					// Every field is read from the response before the status is checked, so these
					// getters run even on a failed login.
					HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) resultJson);
					int userType = HttpUtil.getUserType((JSONObject) resultJson);
					String userName =  HttpUtil.getUserName((JSONObject) resultJson);
					String tohoid =  HttpUtil.getUserTohoid((JSONObject) resultJson);
					String email =  HttpUtil.getUserEmail((JSONObject) resultJson);
					LogUtil.info("email:"+email);
					
					 // The dialog is closed for every response, whatever its status, before any
					 // branching.
					 pop.cancel();
					 
					 if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status)
			            {
			                // Credentials are stored only on an OK status.
			                PermanentData.setUserName(account, LoginActivity.this);
			                PermanentData.setPassWord(password, LoginActivity.this);
 
				            // A missing token is only logged; the flow still goes on to set a
				            // result and finish.
				            try {
				            	HttpUtil.setToken(((JSONObject) resultJson).getString("token"));
							} catch (Exception e) {
								LogUtil.error(Log.getStackTraceString(e));
							}
			                
				            // User type 1001 with a non-empty name returns RESULT_LOGIN_SUCCESS
				            // with the event-center label; with no name it opens the name-entry
				            // screen with the tohoid instead of setting a result.
				            if(1001==userType)
				            {
				            	if(userName!=null&&!"".equals(userName))
				            	{
							    	Intent intent = new Intent();
							    	intent.putExtra("data", "事件中心"); 
							    	((Activity)obj[0]).setResult(RESULT_LOGIN_SUCCESS, intent);
				            	}else{
							      
				                   startNewBInviteCActivity(LoginActivity.this, tohoid);
				            	}
				            }else{
				            	// Other user types with a name return an empty data extra; without
				            	// one they return RESULT_REGISTER_SUCCESS carrying a JSON string
				            	// of tohoid and email.
				            	if(userName!=null&&!"".equals(userName))
				            	{
							    	Intent intent = new Intent();
							    	intent.putExtra("data", ""); 
							    	((Activity)obj[0]).setResult(RESULT_LOGIN_SUCCESS, intent);
				            	}
				            	else
				            	{
				            		LogUtil.info("name:"+userName);
							    	Intent intent = new Intent();
							    	// Shadows the outer postData; this one only builds the result
							    	// extra.
							    	JSONObject postData = new JSONObject(); 
						            try {
											postData.put("tohoid", tohoid);
											postData.put("email", email);
									} catch (JSONException e) {
										e.printStackTrace();
									} 
							    	intent.putExtra("data", postData.toString());
							      
							    ((Activity)obj[0]).setResult(RESULT_REGISTER_SUCCESS, intent);

				            	}

				            }

			                ((Activity)obj[0]).finish();
			            }else if (HttpUtil.RESPONSE_ENTITY_STATUS.LOGIN_FAIL == status)
			            {
			                // Only LOGIN_FAIL shows an alert; any other non-OK status leaves the
			                // screen as it is, with the dialog already closed.
			                CommonView.addAlertDialog((Activity)obj[0], "用户名或密码错误");
			            }
					}
	        });
        }   
        else if(R.id.resetPassword==v.getId())
        {
            final Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
            startActivity(intent);
        }
    }

   

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        LogUtil.info("onOptionsItemSelected: " + item);
        final boolean ret;

        // The action-bar home button closes this screen without setting a result.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            ret = true;
        }
        else
        {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

}
