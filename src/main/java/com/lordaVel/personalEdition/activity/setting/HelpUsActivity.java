/*
 * Static "联系我们" help page: it shows its layout under that action-bar title and closes on the home
 * button.
 */
package com.lordaVel.personalEdition.activity.setting;

import android.os.Bundle;
import android.view.MenuItem;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;

public class HelpUsActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_help_us);
		this.setActionBar("联系我们");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item);
		// Only home is consumed here; any other item falls through to the superclass.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
