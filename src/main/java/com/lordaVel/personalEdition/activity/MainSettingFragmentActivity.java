/*
 * Base activity that gives the screens extending it a slide-out settings panel. onCreate gives the
 * window's decor view a generated id and creates the panel fragment with it. The first
 * window-focus gain sets up the action-bar home icon and sizes the panel, and the home button then
 * shows it. A touch on any view using this listener hides the panel if it is open and not
 * animating. The panel's entries are dispatched by settingButtonOnClick.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;

public class MainSettingFragmentActivity extends CommonActivity implements View.OnTouchListener
{
	/**
	 * Guards the one-time setup, since onWindowFocusChanged runs on every focus gain.
	 */
	private boolean hasInitSetting = false;
	public MainFragment settingFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtil.info("onCreate");

        final View view = getWindow().getDecorView();
        view.setId(View.generateViewId());
        settingFragment = MainFragment.fragmentCreate(this, view, MainFragment.TYPE_MAIN_SETTING);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		if (!hasInitSetting)
        {
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setIcon(R.drawable.icon_game_title_setting);
			hasInitSetting = true;
			// Panel width is 60% of the display width with the full height; a 1080 by 1920 display
			// gives 648 by 1920.
			MainFragment.settingFragmentInit(this, settingFragment, (int)(getWindowManager().getDefaultDisplay().getWidth()*0.6), getWindowManager().getDefaultDisplay().getHeight());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final boolean ret;

		if (android.R.id.home == item.getItemId())
		{
			LogUtil.info("onOptionsItemSelected: " + item.getItemId());
			MainFragment.fragmentShow(settingFragment);
			ret = true;
		}
		else
		{
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	/**
	 * Quit sets RESULT_LOGIN_OUT and finishes; the other entries open their screens and leave this
	 * one running; unknown ids do nothing.
	 */
	public void settingButtonOnClick(final View view)
	{
		LogUtil.info("settingButtonOnClick view: " + view);

		switch (view.getId())
		{
			case R.id.fragmentMainSettingNotification:
				startNotification(MainSettingFragmentActivity.this);
			break;
			case R.id.fragmentMainSettingAccount:
				startAccount(MainSettingFragmentActivity.this);
			break;
			case R.id.fragmentMainSettingAboutUs:
				startAboutUs(MainSettingFragmentActivity.this);
			break;
			case R.id.fragmentMainSettingHelp:
				startHelp(MainSettingFragmentActivity.this);
			break;
			case R.id.fragmentMainSettingQuit:
				setResult(RESULT_LOGIN_OUT);
				this.finish();
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean ret = false;
		// Looks the fragment up by tag instead of using the field, so the check applies to the
		// fragment actually attached.
		final MainFragment settingFragment = (MainFragment) getFragmentManager().findFragmentByTag(MainFragment.TYPE_MAIN_SETTING);

		// The touch is consumed only when it closes the panel; otherwise it reaches the view as
		// usual. A panel that is mid-animation is left alone.
		if (null != settingFragment && settingFragment.isShow && !settingFragment.inAnimate)
		{
			MainFragment.fragmentHide(settingFragment);
			ret = true;
		}

		LogUtil.info(String.format("onTouch %s, %d, result: %b", v, event.getAction(), ret));

		return ret;
	}
}
