/*
 * Shows one of six panel layouts, chosen in onCreate from the fragment's tag or its container id,
 * and slides panels in and out from the left edge. fragmentCreate only commits an add transaction,
 * so the view exists later; the Init helpers, which need that view, must run after it is attached.
 * They size the root and park it off-screen at minus its width, where fragmentShow and
 * fragmentHide start from. The settings panel's avatar image and name label are held in static
 * fields shared by every instance, so the static setters and getter act on the settings panel most
 * recently initialised.
 */
package com.lordaVel.personalEdition;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.widget.CommonLayout;

public class MainFragment extends Fragment implements View.OnTouchListener {
	public final static String TYPE_MAIN         				  = "TYPE_MAIN";
	public final static String TYPE_GAME_SETTING 			 	  = "TYPE_GAME_SETTING";
	public final static String TYPE_MAIN_SETTING                  = "TYPE_MAIN_SETTING";
	public final static String TYPE_GAME_PAUSE                    = "TYPE_GAME_PAUSE";
	public final static String TYPE_SWIPE_REFRESH                 = "TYPE_SWIPE_REFRESH";
	public final static String TYPE_OPPORTUNITY                   = "TYPE_OPPORTUNITY";
	/**
	 * inAnimate blocks a second show or hide while one runs; isShow becomes true only after a show
	 * ends and false after a hide ends.
	 */
	public        boolean      inAnimate                          = false;
	public        boolean      isShow                             = false;
	private       String       type                               = TYPE_MAIN;

	private static ImageView   avator                             = null;
	private static TextView    name                               = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The tag passed to fragmentCreate names the layout; a fragment hosted in the fragmentTaho
		// container is always the swipe-refresh panel, whatever its tag.
		if (null != getTag()) this.type = getTag();
		if (R.id.fragmentTaho == getId()) {
			this.type = TYPE_SWIPE_REFRESH;
		}

		LogUtil.info("type: " + type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		// Each TYPE constant maps to one layout; inflating without attaching leaves attaching the
		// returned view to the fragment manager.
		if (TYPE_MAIN.equals(type)) {
			view = inflater.inflate(
					R.layout.fragment_main,
					container,
					false);
		} else if (TYPE_GAME_SETTING.equals(type)) {
			view = inflater.inflate(
					R.layout.fragment_game_setting,
					container,
					false);
		} else if (TYPE_MAIN_SETTING.equals(type)) {
			view = inflater.inflate(
					R.layout.fragment_main_setting,
					container,
					false);
		} else if (TYPE_GAME_PAUSE.equals(type)) {
			view = inflater.inflate(
					R.layout.fragment_game_pause,
					container,
					false);
		} else if (TYPE_SWIPE_REFRESH.equals(type)) {
			view = inflater.inflate(
					R.layout.fragment_swipe_refresh,
					container,
					false);
		} else if (TYPE_OPPORTUNITY.equals(type)) {
			view = inflater.inflate(
					R.layout.fragment_opportunity,
					container,
					false);
		}
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the statics when they hold this fragment's views, so they do not keep the
		// destroyed activity alive.
		if (null != avator && getActivity() == avator.getContext()) {
			avator = null;
			name   = null;
		}
	}

    @Override
	public boolean onTouch(View v, MotionEvent e) {
    	boolean result = false;
    	// Returning true consumes touches on the settings panels, so they are not passed on to the
    	// views behind the sliding panel; other panels let touches through.
    	if (TYPE_GAME_SETTING.equals(type) || TYPE_MAIN_SETTING.equals(type)) {
    		result = true;
    		LogUtil.info(String.format("onTouch %s, %d", v, e.getAction()));
    	}
		return result;
	}

	public static void fragmentShow(final MainFragment f) {
		final View rootView = f.getView();
		// The panel moves from minus its width to 0. For a width of 600, startX is -600, and
		// frames 0, 50 and 100 place it at -600, -300 and 0.
		final float startX = rootView.getWidth() * (-1);
		
		// A call made while an animation is running is ignored, not queued.
		if (!f.inAnimate) {
			f.inAnimate = true;
			ValueAnimator anim = ValueAnimator.ofInt(0, 100);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(150);
			anim.start();
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int frameValue = (Integer) animation.getAnimatedValue();
					float X = startX - (float)frameValue * startX / (float)100.0;
					rootView.setX(X);
					// Only the last frame yields exactly 100; that frame clears the guard and
					// records the new visibility.
					if (100 == frameValue) {
						f.inAnimate = false;
						f.isShow    = true;
					}
				}
			});
		}
	}
	
	public static void fragmentHide(final MainFragment f) {
		final View rootView = f.getView();
		final float endX = rootView.getWidth() * (-1);
		
		if (!f.inAnimate) {
			f.inAnimate = true;
			ValueAnimator anim = ValueAnimator.ofInt(0, 100);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(150);
			anim.start();
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int frameValue = (Integer) animation.getAnimatedValue();
					// Moves from 0 to minus the width. For a width of 600, frame 50 gives -300 and
					// frame 100 gives -600, fully off-screen.
					float X = (float)frameValue * endX / (float)100.0;
					rootView.setX(X);
					if (100 == frameValue) {
						f.inAnimate = false;
						f.isShow    = false;
					}
				}
			});
		}
	}
	
	public static MainFragment fragmentCreate(Activity activity, View rootView, String tag) {
		MainFragment f = new MainFragment();
		
		// commit only schedules the add, so f.getView() stays null until the transaction runs;
		// wait for it before calling the Init or show and hide helpers.
		FragmentTransaction action = activity.getFragmentManager().beginTransaction();
		action.add(rootView.getId(), f, tag);
		action.commit();
		
		return f;
	}

	public static void settingFragmentInit(Activity activity, MainFragment f, int width, int height) {
		RelativeLayout root = (RelativeLayout) f.getView();
		ViewGroup.LayoutParams layout = root.getLayoutParams();
    	layout.width  = width;
    	layout.height = height;
    	root.setLayoutParams(layout);
    	// Starts hidden just past the left edge, which fragmentShow expects; the width is also
    	// stored as the root's tag.
    	root.setX(width * (-1));
    	root.setTag(width);
    	
    	LinearLayout avatorLayout = (LinearLayout) root.findViewById(R.id.fragmentSettingAvator);
		
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		LinearLayout linear = CommonLayout.newIconWithTitleLayout(
				activity,
				"",
				null,
				R.drawable.icon_portrait);
		
		// The icon layout goes in first under the avatar container and is centred inside the
		// RelativeLayout.
		avatorLayout.addView(linear, 0, params);
		// Assumes the icon layout holds its ImageView at child 0 and its TextView at child 1.
		// These statics keep the most recently initialised settings fragment until its view is
		// destroyed.
		avator = (ImageView) ((ViewGroup) avatorLayout.getChildAt(0)).getChildAt(0);
		name   = (TextView) ((ViewGroup) avatorLayout.getChildAt(0)).getChildAt(1);
	}

	/**
	 * Same sizing and off-screen placement as the settings panel, with no avatar.
	 */
	public static void gamePauseFragmentInit(Activity activity, MainFragment f, int width, int height) {
		RelativeLayout root = (RelativeLayout) f.getView();
		ViewGroup.LayoutParams layout = root.getLayoutParams();
    	layout.width  = width;
    	layout.height = height;
    	root.setLayoutParams(layout);
    	root.setX(width * (-1));
    	root.setTag(width);
	}
	
	/**
	 * These setters and the getter do nothing, or return null, before settingFragmentInit has run
	 * or after that fragment's view was destroyed.
	 */
	public static void setSettingFragmentAvator(BitmapDrawable drawable) {
		if (avator != null) {
			avator.setBackground(drawable);
		}
	}
	
	public static void setSettingFragmentName(String user) {
		if (name != null) {
			name.setText(user);
		}
	}
	
	public static Drawable getSettingFragmentAvator() {
		// Stays null when no settings panel is held or its avatar has no background.
		Drawable d = null;
		
		if (avator != null) {
			d = avator.getBackground();
		}
		
		return d;
	}
	
}
