/*
 * Shows the "about" screen, filling a text view with this package's versionName, and closes on the
 * action bar's home button.
 */
package com.lordaVel.personalEdition.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;

public class AboutUsActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setActionBar("关于我们");
		this.setContentView(R.layout.activity_about_us);

		TextView tv = (TextView)findViewById(R.id.about_versionName);

		try {
			PackageManager manager = this.getPackageManager();
			// Flag 0 requests only basic package info. If NameNotFoundException is thrown, the
			// text keeps whatever the layout sets.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			tv.setText( "零克米V." + version + "版本");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item.getItemId());
		switch (item.getItemId()) {
			case android.R.id.home:
				// The screen closes, but the result still comes from super.onOptionsItemSelected.
				AboutUsActivity.this.finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
