/*
 * Fills the game menu with four cover entries, one per game, each opening that game when tapped.
 * Two entries start their game at once. The other two first fetch data from the service behind a
 * progress dialog and start the game only when the reply checks as OK. addGame builds each entry,
 * optionally with a description and a lock overlay.
 */
package com.lordaVel.personalEdition.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CustomProgress;
import com.lordaVel.personalEdition.widget.CommonLayout;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class GameListActivity extends GameSettingFragmentActivity {
	private RelativeLayout listRoot = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(null);
		
		listRoot = (RelativeLayout) findViewById(R.id.fragmentListRoot);
		
		// Entries are appended in call order, which sets their order in the list.
		addGame(listRoot,R.drawable.game_pingtu,GameListActivity.this,"",false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.info("item onClick");
				CommonActivity.startGamePlay(GameListActivity.this);
			}
		});
		
		addGame(listRoot,R.drawable.game_number_remember,GameListActivity.this,"",false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.info("item onClick");
				CommonActivity.startGameNumberRemember(GameListActivity.this);
			}
		});
	

		addGame(listRoot,R.drawable.game_qingxu,GameListActivity.this,"",false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Non-cancelable progress dialog shown while the game data is fetched.
				final Dialog pop = CustomProgress.show(GameListActivity.this, "加载中...", false,null);
				HttpUtil.request("get", "https://api.service.example/app_2_0/taho/game/facial", new BasicHttpParams(), new Object[] { GameListActivity.this },
						new HttpUtil.CallBack() {
							@Override
							public void execute(Object[] obj, Object resultJson) {
								HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) resultJson);
								// The dialog closes whatever the status; only an OK reply opens
								// the game, with the reply object.
								pop.cancel();
								if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
									CommonActivity.startGameEmotionRecognition(GameListActivity.this,(JSONObject) resultJson);
								}
							}
				});
			}
		});
		
		addGame(listRoot,R.drawable.game_94,GameListActivity.this,"",false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.info("item onClick");
				final Dialog pop = CustomProgress.show(GameListActivity.this, "加载中...", false,null);
				HttpUtil.request("get", "https://api.service.example/app_2_0/taho/game/semantic", new BasicHttpParams(), new Object[] { GameListActivity.this },
						new HttpUtil.CallBack() {
							@Override
							public void execute(Object[] obj, Object resultJson) {
								HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) resultJson);
								pop.cancel();
								if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
									// This game gets the reply as a JSON string rather than an
									// object.
									CommonActivity.startGame94(GameListActivity.this,resultJson.toString());
								}
							}
				});
			}
		});
		
		listRoot.setMinimumHeight(getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The fragment is stored only while the tag is empty; if the lookup returns null the next
		// focus change tries again.
		if (listRoot.getTag() == null) {
			listRoot.setTag(this.getFragmentManager().findFragmentByTag("TYPE_GAME_SETTING"));
		}
	}
	
	/**
	 * All callers pass an empty description and lock as false, so no lock image is added yet.
	 */
	private void addGame(RelativeLayout listRoot,int resId,Activity activity,String gameDes,boolean lock,View.OnClickListener listener){
		RelativeLayout item = CommonLayout.newChildLayout(listRoot, this);
		item.setBackgroundResource(resId);
		LayoutParams params =(LayoutParams) item.getLayoutParams();
		
		// The cover height comes from a dimension resource, while the width is left as set by
		// CommonLayout.newChildLayout.
		params.height = activity.getResources().getDimensionPixelSize(R.dimen.game_cover_height);
		
		RelativeLayout.LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(activity);
		text.setGravity(Gravity.CENTER);
		text.setText(gameDes);
		text.setTextColor(activity.getResources().getColor(R.color.white));
		// The description text is centred over the cover image.
		itemParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		item.addView(text, itemParams);
		
		if (lock) {
			itemParams = new LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.game_lock_width),
					activity.getResources().getDimensionPixelSize(R.dimen.game_lock_height));
			ImageView image = new ImageView(activity);
			image.setBackgroundResource(R.drawable.game_lock);
			itemParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The lock icon is centred too, drawn above the description because it is added later.
			item.addView(image,itemParams);
		}
		
		// A null listener leaves the entry not clickable by this code.
		if (listener != null) {
			item.setOnClickListener(listener);
		}
	}
}
