/*
 * Hosts four tab pages, each a WebView loaded with its own remote page in onCreate. setFocusTab
 * shows one page at a time: it greys every tab icon and hides every page, then highlights and
 * shows the chosen one. Creation also registers a broadcast receiver for pushed messages, posts
 * the app version for an update check, may play a help-icon animation, and fetches a JSON object
 * into the static tahoHttpEntity. That fetch repeats after every activity result. Touches on the
 * WebViews go to the parent class, which uses them to close an open settings panel.
 */
package com.lordaVel.personalEdition.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MainSettingFragmentActivity implements View.OnClickListener
{

	/**
	 * A broadcast must carry exactly this action to reach MessageReceiver.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.myjpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	private RelativeLayout rootActivity = null; 

	/**
	 * Static, so the last fetched response outlives this activity; it is null until the first
	 * fetch callback assigns it, and each later fetch replaces it.
	 */
	public static JSONObject tahoHttpEntity = null; 
	public static iThirdPartyEnevtListener imEventListener = null;


	/**
	 * Pages for indices 0 to 3, in the order tab_0, tab_g, tab_m, tab_i; setFocusTab dereferences
	 * all four, so it cannot run before onCreate assigns them.
	 */
	WebView webView_m, webView_g, webView_0, webView_i; 

	private MessageReceiver mMessageReceiver; 

	private String videoName = "/videoInterview.mp4";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		findViewById(R.id.tab_0).setOnClickListener(this);
		findViewById(R.id.tab_g).setOnClickListener(this);
		findViewById(R.id.tab_m).setOnClickListener(this);
		findViewById(R.id.tab_i).setOnClickListener(this);
		

		webView_0 = (WebView) findViewById(R.id.content_0);
		webView_g = (WebView) findViewById(R.id.content_g);
		webView_m = (WebView) findViewById(R.id.content_m);
		webView_i = (WebView) findViewById(R.id.content_i);
		// Touches are handled by MainSettingFragmentActivity.onTouch, which hides an open settings
		// panel.
		webView_0.setOnTouchListener(this);
		webView_g.setOnTouchListener(this);
		webView_m.setOnTouchListener(this);
		webView_i.setOnTouchListener(this);
		helpIcon = (ImageView)findViewById(R.id.helpImage);
		rootActivity = (RelativeLayout)findViewById(R.id.activityRoot);

		String url = "https://www.service.example/mobileH5/release/mobileWeb/0/bestMatch.html"; 
		// Each page goes through initWebView before its URL is loaded.
		initWebView(MainActivity.this, webView_0);
		webView_0.loadUrl(url);

		url = "https://www.service.example/mobileH5/release/mobileWeb/game/publicTools/gameList.html";
		initWebView(MainActivity.this, webView_g);
		webView_g.loadUrl(url);

		url = "https://www.service.example/mobileH5/release/mobileWeb/m/messageList.html"; 
		initWebView(MainActivity.this, webView_m);
		webView_m.loadUrl(url);

		url = "https://www.service.example/mobileH5/release/mobileWeb/i/html/i.html"; 
		initWebView(MainActivity.this, webView_i);
		webView_i.loadUrl(url);


		registerMessageReceiver();
		checkUpdate();

		// Tab 0 is applied first so icons and pages start in a known state; a non-zero focus_tab
		// extra then switches. An index outside 0 to 3 leaves every page hidden and every icon
		// grey.
		setFocusTab(0);
		
		int focusTab = getIntent().getIntExtra("focus_tab", 0);
		if (0 != focusTab)
			setFocusTab(focusTab);

		// The help icon is shown and animated only when the intent's type extra equals the
		// first-entry marker.
		if ("首次进入".equals(getIntent().getStringExtra("type")))
		{
			helpIcon.setVisibility(View.VISIBLE);
			startFirstAnimation(helpIcon);
		}

		// Taho
		Object[] objs = { MainActivity.this };
		HttpUtil.request("get", "https://www.service.example/lordavel_2_0/taho", new BasicHttpParams(), objs, new HttpUtil.CallBack(){
			@Override
			public void execute(Object[] obj, Object httpEntity) 
			{
				try
				{
					// A response that is not a JSONObject throws ClassCastException here, which is
					// caught and logged, so the previous value stays.
					tahoHttpEntity = (JSONObject) httpEntity;
				} catch (Exception e)
				{
					LogUtil.error(Log.getStackTraceString(e));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info("onActivityResult");
		// Only the REQUEST_TAHO and RESULT_TAHO pair reloads the personal page and switches to tab
		// 3; every result, matching or not, then refetches tahoHttpEntity.
		if (requestCode == REQUEST_TAHO && resultCode == RESULT_TAHO)
		{

			String url = "https://www.service.example/mobileH5/release/mobileWeb/i/html/i.html"; 
			initWebView(MainActivity.this, webView_i);
			webView_i.loadUrl(url);

			setFocusTab(3);
		}

		// Taho
		Object[] objs = { MainActivity.this };
		HttpUtil.request("get", "https://www.service.example/lordavel_2_0/taho", new BasicHttpParams(), objs, new HttpUtil.CallBack(){
			@Override
			public void execute(Object[] obj, Object httpEntity) 
			{
				try
				{
					tahoHttpEntity = (JSONObject) httpEntity;
				} catch (Exception e)
				{
					LogUtil.error(Log.getStackTraceString(e));
				}
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		// Maps the four tab views to indices 0 to 3; any other view id is ignored.
		switch (view.getId())
		{
			case R.id.tab_0:
				setFocusTab(0);	
				break;
			case R.id.tab_g:
				setFocusTab(1);
				break;
			case R.id.tab_m:
				setFocusTab(2);
				break;
			case R.id.tab_i:
				setFocusTab(3);
				break;
			default:
				break;
		}
	}

	public void setFocusTab(int index)
	{
		ImageView focusImg;

		((ImageView) (MainActivity.this.findViewById(R.id.tab_0_image))).setBackgroundResource(R.drawable.main_tab_image_o_gray);
		((ImageView) (MainActivity.this.findViewById(R.id.tab_g_image))).setBackgroundResource(R.drawable.main_tab_image_g_gray);
		((ImageView) (MainActivity.this.findViewById(R.id.tab_m_image))).setBackgroundResource(R.drawable.main_tab_image_m_gray);
		((ImageView) (MainActivity.this.findViewById(R.id.tab_i_image))).setBackgroundResource(R.drawable.main_tab_image_i_gray);
		
		
		// Hiding all four first means only the selected page is visible afterwards, whatever was
		// showing before.
		webView_0.setVisibility(View.GONE);
		webView_g.setVisibility(View.GONE);
		webView_m.setVisibility(View.GONE);
		webView_i.setVisibility(View.GONE);

		switch (index)
		{
			case 0 :
				focusImg = (ImageView) (MainActivity.this.findViewById(R.id.tab_0_image));
				focusImg.setBackgroundResource(R.drawable.main_tab_image_o_orange);
				
				webView_0.setVisibility(View.VISIBLE);

				break;
			case 1 :
				focusImg = (ImageView) (MainActivity.this.findViewById(R.id.tab_g_image));
				focusImg.setBackgroundResource(R.drawable.main_tab_image_g_orange);
				
				webView_g.setVisibility(View.VISIBLE);
				break;
			case 2 :
				focusImg = (ImageView) (MainActivity.this.findViewById(R.id.tab_m_image));
				focusImg.setBackgroundResource(R.drawable.main_tab_image_m_orange);
				
				webView_m.setVisibility(View.VISIBLE);
				break;
			case 3 :
				focusImg = (ImageView) (MainActivity.this.findViewById(R.id.tab_i_image));
				focusImg.setBackgroundResource(R.drawable.main_tab_image_i_orange);
				
				webView_i.setVisibility(View.VISIBLE);
				break;
			default :
				break;
		}
	}

	/**
	 * Each call creates, registers and stores a new receiver, so onDestroy unregisters only the
	 * latest one; onCreate calls this once.
	 */
	public void registerMessageReceiver()
	{
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(mMessageReceiver);
		LogUtil.info("=== onDestroy End ===");
	}

	/**
	 * Inner, non-static class, so it holds a reference to this activity; it only logs the message
	 * extra of matching broadcasts.
	 */
	public class MessageReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction()))
			{
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				Log.i("-----", "" + showMsg.toString());
			}
		}
	}

	/**
	 * Posts the installed versionName and device type to the version-check endpoint. An OK
	 * response whose data has needUpdate equal to 1 shows an upgrade dialog. When mustUpdate is
	 * also 1, cancel calls finishAffinity and closes every activity in the task; otherwise cancel
	 * has no listener and only dismisses.
	 */
	private void checkUpdate()
	{
		try
		{
			//获取packagemanager实例
			PackageManager packageManager = getPackageManager();
			//getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String version = packInfo.versionName;
			LogUtil.info("versionName: " + version);

			JSONObject postData = new JSONObject();
			postData.put("version", version);
			postData.put("deviceType", 1); // 设备类型，1：android
			HttpUtil.request("post", "https://www.service.example/lordavel_2_0/version/check", postData, new Object[] { this }, new HttpUtil.CallBack()
			{

				@Override
				public void execute(Object[] obj, Object httpEntity)
				{
					HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) httpEntity);
					if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status)
					{
						try
						{
							JSONObject json = (JSONObject) httpEntity;
							JSONObject data = json.getJSONObject("data");

							LogUtil.info("=== NEED UPDATE ===");

							// Read before needUpdate is checked, so a response without url throws
							// JSONException, which is logged, and no dialog appears even when no
							// update is needed.
							final String url = data.getString("url");
							final DialogInterface.OnClickListener cancelListen;

							// The isNull checks make an absent or JSON-null flag count as no
							// update rather than throwing.
							final boolean needUpdate = (!data.isNull("needUpdate")) && (1 == data.getInt("needUpdate")); //是否需要升级，1：需要
							if (needUpdate)
							{
								if (!data.isNull("mustUpdate") && (1 == data.getInt("mustUpdate"))) //是否强制升级，1：需要
									cancelListen = new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											LogUtil.info("AlertDialogWithCancel onClick");
											finishAffinity();
										}
									};
								else
									cancelListen = null;

								CommonView.addAlertDialogWithConfirm(MainActivity.this, "发现新版本，是否立刻升级？", "升级", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										LogUtil.info("AlertDialogWithConfirm onClick");
										// Confirm only opens the returned url in a browser; this
										// activity stays open, even for a forced update.
										startBrowserActivity(MainActivity.this, url);
									}
								}, "取消", cancelListen);

							}
						}
						catch (JSONException e)
						{
							LogUtil.error(Log.getStackTraceString(e));
						}
					}
				}
			});
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Either exception skips the request entirely.
			LogUtil.error(Log.getStackTraceString(e));
		}
		catch (JSONException e)
		{
			LogUtil.error(Log.getStackTraceString(e));
		}

	}

	/**
	 * Fades the help icon in over 3000 ms and keeps its end state. 7000 ms later a Timer thread
	 * posts a message to a Handler built here, and the Handler slides the icon toward the top-left
	 * by 93% of its screen position. An icon at (400, 1000) moves by (-372, -930).
	 */
	private void startFirstAnimation(final ImageView image)
	{

		Animation aniStart = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_animation_start);
		aniStart.setDuration(3000);
		aniStart.setFillAfter(true);
		image.startAnimation(aniStart);

		// Built on the thread that calls startFirstAnimation, which is the UI thread from
		// onCreate, so handleMessage may start view animations there, which the Timer thread
		// cannot do.
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Reacts only to the message code that the TimerTask below sends.
				if (msg.what == 0x123)
				{
					int curX[] = new int[2];
					// The position is read when the message arrives, after layout, rather than
					// when the animation was set up.
					image.getLocationOnScreen(curX); 
					int startX = curX[0];
					int startY = curX[1];
					
					LogUtil.info("curX:"+startX);
					LogUtil.info("curY:"+startY);
					
					TranslateAnimation translateAnimation = new TranslateAnimation(0, (float) (-startX*0.93), 
							0, (float) (-startY*0.93));
					
					translateAnimation.setDuration(500);//设置动画持续时间
					
					// Keeps the icon at its end position after the 500 ms slide instead of letting
					// it snap back.
					translateAnimation.setFillAfter(true);
					translateAnimation.setAnimationListener(new Animation.AnimationListener()
					{
						/** 动画开始 **/
						@Override
						public void onAnimationStart(Animation animation)
						{
						}

						/** 动画重复 **/
						@Override
						public void onAnimationRepeat(Animation animation)
						{
						}

						/** 动画停止 **/
						@Override
						public void onAnimationEnd(Animation animation)
						{
						}
					});
					
					//开始动画
					image.startAnimation(translateAnimation);
				}
			}
		};
		// The Timer is a local and nothing here cancels it; its task fires once, 7000 ms after
		// scheduling.
		Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run()
			{
				mHandler.sendEmptyMessage(0x123);
			}
		}, 7000);

	}

	/**
	 * Assigned in onCreate and used only when the first-entry animation runs.
	 */
	private ImageView helpIcon;

}
