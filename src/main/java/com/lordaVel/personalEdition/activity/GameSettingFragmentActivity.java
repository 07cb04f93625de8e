/*
 * Hosts a game-settings MainFragment on the activity's decor view. The fragment is created in
 * onCreate and sized on the first window-focus change to 60% of the display width and the full
 * display height. The exit button returns RESULT_GAME_QUIT to the caller, while the home button
 * just closes the activity.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;

public class GameSettingFragmentActivity extends CommonActivity 
{
	
	private boolean hasInitSetting = false;
	
	public MainFragment settingFragment = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        LogUtil.info("onCreate");

        View rootView = getWindow().getDecorView();
        // The decor view receives a freshly generated id before it is handed to
        // MainFragment.fragmentCreate.
        rootView.setId(View.generateViewId());
        
        settingFragment = MainFragment.fragmentCreate(this, rootView, "TYPE_GAME_SETTING");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		
		// Runs once. For example, a display 1080 px wide gives a fragment width of (int)(1080*0.6)
		// = 648 px.
		if (!hasInitSetting)
		{
			getActionBar().setDisplayHomeAsUpEnabled(false);
	        getActionBar().setHomeButtonEnabled(true);
	        
			hasInitSetting = true;
			MainFragment.settingFragmentInit(this, settingFragment,
				(int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6), 
				getWindowManager().getDefaultDisplay().getHeight());
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean ret = false;

    	final int homeId = android.R.id.home;
    	if (item.getItemId() == homeId)
    	{
    		LogUtil.info("onOptionsItemSelected: " + item.getItemId());
    		this.finish();
    		
    		ret = true;
    	}
    	else
    	{
    		ret = super.onOptionsItemSelected(item);
    	}
    	
    	return ret;
    }
	
	/**
	 * Only the exit button does anything here. setResult comes before finish so that the calling
	 * activity receives RESULT_GAME_QUIT.
	 */
	public void settingButtonOnClick(View v)
	{
		LogUtil.info("settingButtonOnClick view: " + v);
		switch (v.getId())
		{
		case R.id.fragmentGameSettingExit:
			this.setResult(RESULT_GAME_QUIT);
			finish();
			break;
		default:
			break;
		}
	}
}
