/*
 * Holds an Activity so callers can inflate a layout resource into a RelativeLayout through
 * CommonLayout.newInflaterLayout.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lordaVel.personalEdition.widget.CommonLayout;

public class ThirdPartyData
{
	private Activity activity;
	public ThirdPartyData(Activity act)
	{
		activity=act;
	}
	public RelativeLayout generateMessageView(RelativeLayout root,int resId)
	{
		return CommonLayout.newInflaterLayout(root, activity, resId);
	}
}
