/*
 * Shows one job's details: it reads the job id from the starting intent and fetches that job's
 * record through JohoData with a callback. The callback reads the "data" object from the response.
 * It greys out and disables the recommend button when a self-recommendation is recorded, sets the
 * collect icon, and keeps the company id for the detail menu item. Then it hands the response to
 * JohoData for display. A recommendation result coming back from another screen disables the
 * button the same way.
 */
package com.lordaVel.personalEdition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.JohoData;
import com.lordaVel.personalEdition.http.HttpUtil;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class OtherJohoActivity extends CommonActivity implements View.OnClickListener {
	private RelativeLayout root = null;
	Button recommendButton;
	ImageView collectImage;
	/**
	 * Holds the last response handed to the load callback, or null until one arrives.
	 */
	public JSONObject johoHttpEntity = null;
	boolean isRecommended = false;
	boolean isCollect = false;
	/**
	 * companyId stays null until the load callback finds position.company_id, so the detail menu
	 * item passes null if tapped before then.
	 */
	String companyId,jobId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		recommendButton=(Button) findViewById(R.id.recommendButton);
		collectImage=(ImageView)findViewById(R.id.collectImage);
		root = (RelativeLayout) findViewById(R.id.fragmentListRoot);
		jobId = getIntent().getStringExtra("job_id");
		setActionBar("职位详情");
		
		JohoData johoData=new JohoData(OtherJohoActivity.this, jobId);
		// The callback gets this array back as obj, and obj[1] is the root layout that the job
		// view is drawn into.
		johoData.loadData(new Object[]{OtherJohoActivity.this,root}, "https://api.server.example/app_2_0/view/joho/"+jobId, new BasicHttpParams(), new HttpUtil.CallBack() {
			@Override
			public void execute(Object[] obj,Object entity) {
				LogUtil.info("loadScore finish, entity: " + entity);
				try {
					
					if(entity!=null){
						johoHttpEntity = (JSONObject) entity;
						if(!johoHttpEntity.isNull("data")){
							JSONObject data = johoHttpEntity.getJSONObject("data");
							// Any non-zero self_recommend value counts as already recommended, so
							// the button is greyed and disabled.
							if(!data.isNull("self_recommend") && data.getInt("self_recommend") !=0  ){
								recommendButton.setBackground(getResources().getDrawable(R.drawable.shape_button_gray_setting));
								recommendButton.setEnabled(false);
							}
							if(!data.isNull("is_collect")){
								// Only a value of exactly 1 marks the job as collected. Any other
								// number shows the default icon.
								if(1 == data.getInt("is_collect")){
									isCollect = true;
									collectImage.setBackgroundResource(R.drawable.collect_joho);
									}else{
										isCollect = false;
									collectImage.setBackgroundResource(R.drawable.collect_default_joho);
									}
							}
							
							//公司ID
							if(!data.isNull("position")){
								JSONObject position = data.getJSONObject("position");
								LogUtil.info("position = "+position);
								if(!position.isNull("company_id")){
									companyId = position.getString("company_id");
									LogUtil.info("companyId = "+companyId);
								}
							}
						}
					}
					// This runs even when entity is null, so showData gets a null response along
					// with the isCollect value parsed above. Parse errors are caught below and
					// only logged.
					johoData.showData((RelativeLayout)obj[1], (JSONObject) entity,isCollect);
					
				} catch (Exception e) {
					Log.e("DEBUG_TAG", Log.getStackTraceString(e));
				}
			}
		});
	}
	public void onClick(View v) {
		LogUtil.info("onClick: " + v);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the REQUEST_RECOMMEND/6020 request and result pair counts as a completed
		// recommendation. Other results leave the button as it is.
		if (requestCode==REQUEST_RECOMMEND && resultCode==6020) {
			isRecommended = true;
			recommendButton.setBackground(getResources().getDrawable(R.drawable.shape_button_gray_setting));
			recommendButton.setEnabled(false);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.coho_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item);
		// The home arrow closes this screen and consumes the event.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else if (item.getItemId() == R.id.menu_detail) {
			startCoho(this,companyId);
		}
		return super.onOptionsItemSelected(item);
	}
	
}
