/*
 * Shows the rules layout under an action-bar title and closes when the home button is pressed.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.lordaVel.R;

public class MiRuleActivity extends CommonActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_mirule);
		
		setActionBar("米粒规则");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final boolean ret;

		if (android.R.id.home == item.getItemId())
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
