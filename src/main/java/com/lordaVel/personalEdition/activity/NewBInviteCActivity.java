/*
 * Asks a user for a name, then saves it with the tohoid from the launching intent through
 * HttpTaho.saveCname. An OK response opens the main screen on the event-center entry and finishes.
 * Any other status leaves the screen open with no message. The home button goes back to login
 * instead of simply closing.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBInviteCActivity extends CommonActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogUtil.info("NewBInviteCActivity  onCreate");
		this.setContentView(R.layout.activity_newbinvitec);

		setActionBar("填写姓名");
		Button btn = (Button) findViewById(R.id.btn_newBinviteC);
		final EditText name = (EditText) findViewById(R.id.et_newBC_name);

		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				
				// Names of only spaces are rejected, but the untrimmed text is what gets saved.
				if(!(name.getText().toString().trim().length()>0)) // 姓名不能为空
				{
					CommonView.addAlertDialog(NewBInviteCActivity.this,"姓名不能为空");
					return ;
				}
				
				JSONObject entity = new JSONObject();
				JSONObject basic = new JSONObject();
				try
				{
					// If the intent lacks the extra this is null, and JSONObject.put with a null
					// value removes the key, so taho_id is then absent from the request.
					String tohoid = getIntent().getStringExtra("tohoid");
					basic.put("name", name.getText().toString());
					basic.put("taho_id", tohoid);
					// Sent as an object whose basic member holds name and taho_id.
					entity.put("basic", basic);
					LogUtil.info("tohoid :"+tohoid);
					LogUtil.info("basic :"+basic);
					LogUtil.info("data :"+entity);

					// 保存姓名，成功后跳转主页
					HttpTaho.saveCname(entity, NewBInviteCActivity.this,new HttpUtil.CallBack() 
						{
						@Override
						public void execute(Object[] obj, Object httpEntity) 
						{		 
							HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) httpEntity);
							if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status)
							{  
								startMain(NewBInviteCActivity.this, "事件中心");
								 finish();
							}
							
						} 
						});
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final boolean ret;

		// Home reopens login before finishing, so backing out of name entry lands on the login
		// screen.
		if (android.R.id.home == item.getItemId())
		{
			startLogin(NewBInviteCActivity.this);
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
