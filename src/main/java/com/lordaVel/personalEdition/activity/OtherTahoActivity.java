/*
 * Shows another user's profile. It reads the user id from the starting intent, turns on the action
 * bar's up arrow, and has TahoData fetch and draw that user's record into the list root with no
 * callback. The up arrow closes the screen.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.TahoData;

import org.apache.http.params.BasicHttpParams;

public class OtherTahoActivity extends CommonActivity implements View.OnClickListener {
	private RelativeLayout root = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		root = (RelativeLayout) findViewById(R.id.fragmentListRoot);
	
		String userId = getIntent().getStringExtra("personal_user_id");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		TahoData tahoData = new TahoData(this);
		
		// The callback is null, so nothing here looks at the response. The array's second element
		// is the layout the data is drawn into.
		tahoData.loadData(new Object[]{OtherTahoActivity.this,root}, "https://api.server.example/app_2_0/view/taho/"+userId, new BasicHttpParams(), null);
	}
	public void onClick(View v) {
		LogUtil.info("onClick: " + v);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item);
		if (item.getItemId() == android.R.id.home) {
			// Finishing is the whole action of the up arrow. Other items fall through to the
			// superclass.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
