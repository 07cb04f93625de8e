/*
 * "新手引导" help page with two tappable rows. Each row opens a full-display PopupWindow built from
 * my_viewpage_dialog and has CommonView.showViewPage page through a fixed set of tab layouts.
 */
package com.lordaVel.personalEdition.activity.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.view.CommonView;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpNewPersonActivity extends CommonActivity {
	JSONArray languages;
	JSONObject data;
	LinearLayout root = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_new_person);
		setActionBar("新手引导");


		// The view with id language opens the four opportunity_tab layouts.
		final RelativeLayout opportunity = (RelativeLayout)findViewById(R.id.language);
		opportunity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Inflated with no parent, because the PopupWindow hosts this view rather than the
				// activity's hierarchy.
				final View root = getLayoutInflater().inflate(R.layout.my_viewpage_dialog, null);
				// The popup's width and height are taken from the whole default display.
				int popHeight = getWindowManager().getDefaultDisplay().getHeight();
				int popWidth = getWindowManager().getDefaultDisplay().getWidth();

				final PopupWindow pop = new PopupWindow(root, popWidth, popHeight);
				// Centred on the window of the tapped row, then moved 80 pixels down.
				pop.showAtLocation(opportunity, Gravity.CENTER, 0, 80);

				// The popup, its root view and the layouts to page through are passed together;
				// the array order sets the page order.
				CommonView.showViewPage(HelpNewPersonActivity.this, pop, root,
						new int[]{ R.layout.opportunity_tab0, R.layout.opportunity_tab1, R.layout.opportunity_tab2, R.layout.opportunity_tab3 });
			}
		});

		// The view with id languageLevel opens the three taho_tab layouts in the same kind of
		// popup.
		final RelativeLayout taho = (RelativeLayout)findViewById(R.id.languageLevel);
		taho.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final View root = getLayoutInflater().inflate(R.layout.my_viewpage_dialog, null);
				int popHeight = getWindowManager().getDefaultDisplay().getHeight();
				int popWidth = getWindowManager().getDefaultDisplay().getWidth();

				final PopupWindow pop = new PopupWindow(root, popWidth, popHeight);
				pop.showAtLocation(taho, Gravity.CENTER, 0, 80);

				CommonView.showViewPage(HelpNewPersonActivity.this, pop, root,
						new int[]{ R.layout.taho_tab0, R.layout.taho_tab1, R.layout.taho_tab2});
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item.getItemId());
		boolean result;
		switch (item.getItemId()) {
			// Home closes the screen and reports the press as handled; every other item gets the
			// superclass's result.
			case android.R.id.home:
				HelpNewPersonActivity.this.finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

}
