/*
 * Loads the user's profile from a remote service and renders it into one screen: three completion
 * rings, name, position, avatar and rice count, and six psychology cards (motivation, value, IQ,
 * EQ, thinking pattern, behavior style). loadData issues the request, stores the parsed JSON in
 * the static tahoHttpEntity, and then either calls showData directly or hands off to a
 * loadEventListener. That listener is used by pull-to-refresh, which redraws after a delay. For
 * each card, showData calls getAllView first and then the matching show method. getAllView
 * inflates either a default or a normal layout and rebinds the shared title/text/image or
 * defaultTitle/defaultText/defaultImage fields, so each show method must run right after its own
 * getAllView. Click handlers route to editors, psychology detail screens or the game list,
 * depending on which section data was captured.
 */
package com.lordaVel.personalEdition.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;
import com.lordaVel.personalEdition.data.TahoData.loadEventListener;
import com.lordaVel.personalEdition.file.CommonFile;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.http.HttpUtil.CallBack;
import com.lordaVel.personalEdition.view.CircleBar;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.Image;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the six profile-section views wired at the end of
 * showData, dispatched by view id in onClick.
 */
public class TahoActivity extends CommonActivity implements OnClickListener {
	/**
	 * Last successfully parsed response, shared across instances because it is static; read by the
	 * refresh listener and getUserName, null until the first load reaches the assignment in
	 * loadData.
	 */
	public static JSONObject tahoHttpEntity = null;
	/**
	 * Both are set by showData from the response; data is what onClick passes to every edit
	 * screen, so it stays null until a response with a non-null "data" object has been shown.
	 */
	JSONObject basic = null;
	JSONObject data = null;
	/**
	 * Root layout that loadData receives as element 1 of its Object array and that showData
	 * searches for its child views.
	 */
	RelativeLayout root;
	/**
	 * Rebound by every getAllView call to whichever layout it just inflated, so they always refer
	 * to the most recently built card and are null before the first one.
	 */
	TextView title, text, defaultTitle, defaultText;
	NetworkImageView image;
	ImageView defaultImage;

	/**
	 * Filled by the show methods when the response carries that section; the card click handlers
	 * open the detail screen when the value is non-null and otherwise start the game list.
	 */
	JSONObject motivationData, valueData, iqData, eqData,
			thinkingPatternData, behaviorPatternData;

	MenuItem detail;

	String reasoningUrl = "taho/question/reasoning";
	String situationUrl = "taho/question/situation";
	String projectUrl = "taho/question/project";
	String oneselfUrl = "taho/question/oneself";

	private ImageView helpIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loading starts from initTab, which also fires the first request, so the layout must be
		// set before it runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taho_default);
		setActionBar("我的信息");
		initTab();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from any started screen refetches with a null listener, so the callback
		// redraws root through showData immediately.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info("onActivityResult");
		loadData(new Object[] { this, root }, "https://www.app-host.example/service_2_0/taho",
				new BasicHttpParams(), null);
	}

	/**
	 * Fades the image in over 3 s and keeps the final frame. A Timer then posts a message 7 s
	 * later, and the handler slides the image toward the top-left corner of the screen.
	 */
	private void startFirstAnimation(final ImageView image) {
		final Animation alphaStart = AnimationUtils.loadAnimation(this,
				R.anim.alpha_animation_start);
		alphaStart.setDuration(3000);
		// 动画执行完后是否停留在执行完的状态
		alphaStart.setFillAfter(true);
		image.startAnimation(alphaStart);

		// 7秒后执行位移
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Only the message id sent by the TimerTask below is acted on; any other id is
				// ignored.
				case 0x123:
					// 以图片当前位置为原点，向屏幕左上角移动
					int[] location = new int[2];
					image.getLocationOnScreen(location);
					int curX = location[0];
					int curY = location[1];
					LogUtil.info("curX:" + curX);
					LogUtil.info("curY:" + curY);
					// Moves 93% of the distance to the origin. For example, an image at screen
					// (200, 400) is translated by (-186, -372), stopping short of the corner.
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0f, (float) (-curX * 0.93), 0f,
							(float) (-curY * 0.93));

					translateAnimation.setDuration(500);
					translateAnimation.setFillAfter(true);
					translateAnimation
							.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {

									// Once the slide ends, the action bar icon is switched.
									getActionBar().setIcon(
											R.drawable.icon_main_title_setting);
								}

							});
					image.startAnimation(translateAnimation);

					break;
				}
			}
		};
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0x123);
			}
		}, 7000);
	}

	/**
	 * Wires pull-to-refresh on the root and starts the first load without a listener, so the first
	 * response is drawn straight away by showData.
	 */
	private void initTab() {

		root = (RelativeLayout) findViewById(R.id.rootLayout);
		final SwipeRefreshLayout swipeRefreshLayoutRoot = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutRoot);
		swipeRefreshLayoutRoot
				.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void onRefresh() {
						LogUtil.info("onRefresh");
						// With no connection, the spinner is stopped and a toast shown instead of
						// sending a request.
						if(!isNetworkConnected(TahoActivity.this)){						
							LogUtil.info("=== Network Disconnect ===");
							swipeRefreshLayoutRoot
							.setRefreshing(false);
							Toast.makeText(TahoActivity.this, "当前网络不可用",
									Toast.LENGTH_LONG).show();
						}else{
							loadData(new Object[] { TahoActivity.this, root },
									"https://www.app-host.example/service_2_0/taho", new BasicHttpParams(),
									new loadEventListener() {

										@Override
										public void afterLoad() {
											// tahoHttpEntity has just been set by loadData's
											// callback. The 1 s delay stops the spinner and
											// redraws from that stored entity.
											if (tahoHttpEntity != null) {
												Handler handler = new Handler();
												handler.postDelayed(
														new Runnable() {

															@Override
															public void run() {
																swipeRefreshLayoutRoot
																		.setRefreshing(false);
																try {
																	showData(
																			root,
																			tahoHttpEntity);
																	LogUtil.info("tahoHttpEntity:"
																			+ tahoHttpEntity);

																} catch (JSONException e) {
																	LogUtil.error(Log
																			.getStackTraceString(e));
																}

															}

														}, 1000);
											} else {
												// No entity was ever stored, so there is nothing to
												// draw; only the spinner is stopped.
												swipeRefreshLayoutRoot
														.setRefreshing(false);
											}
										}
									});
							// Fallback that stops the spinner after 10 s. The listener is never
							// called when the callback throws before reaching it, so without this
							// the spinner could keep turning.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									swipeRefreshLayoutRoot.setRefreshing(false);

								}

							}, 10000);
						}
					}

				});

		loadData(new Object[] { this, root }, "https://www.app-host.example/service_2_0/taho",
				new BasicHttpParams(), null);
	}

	/**
	 * Writes the percentage as text and sets a counter-clockwise sweep proportional to it. For
	 * example, c = 75 gives -360 * 75 / 100 = -270 degrees. A tap replays the bar's own animation.
	 */
	public void showCircleBar(CircleBar circleBar, int c) {
		circleBar.setText(String.valueOf(c));
		circleBar.setSweepAngle(-360 * c / 100f);
		circleBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CircleBar circleBar = (CircleBar) v;
				circleBar.startCustomAnimation();
			}
		});
	}

	/**
	 * Requires that entity passed HttpUtil's status check and contains "data"; otherwise no fields
	 * are filled, but every click listener below is still attached.
	 */
	public void showData(RelativeLayout layout, JSONObject entity)	throws JSONException {

		ImageView avatar = (ImageView) layout.findViewById(R.id.avatar);
		TextView name = (TextView) layout.findViewById(R.id.name);
		TextView position = (TextView) layout.findViewById(R.id.position);
		TextView mi_count = (TextView) layout.findViewById(R.id.mi_count);
		LinearLayout mi = (LinearLayout) layout.findViewById(R.id.mi);
		mi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startMiRule(TahoActivity.this);

			}
		});

		LinearLayout motivation = (LinearLayout) layout
				.findViewById(R.id.motivation);
		LinearLayout value = (LinearLayout) layout.findViewById(R.id.value);
		LinearLayout iq = (LinearLayout) layout.findViewById(R.id.iq);
		LinearLayout eq = (LinearLayout) layout.findViewById(R.id.eq);
		LinearLayout thinkingPattern = (LinearLayout) layout
				.findViewById(R.id.thinkingPattern);
		LinearLayout behaviorPattern = (LinearLayout) layout
				.findViewById(R.id.behaviorPattern);

		// These section views are looked up on the activity, not on layout, and are wired to this
		// activity's onClick at the end.
		View view = findViewById(R.id.basic);
		View expect = findViewById(R.id.expect);
		View experience = findViewById(R.id.experience);
		View language = findViewById(R.id.language);
		View skill = findViewById(R.id.skill);
		View certification = findViewById(R.id.certification);

		CircleBar circleBarOne = (CircleBar) layout
				.findViewById(R.id.circle_item_0);
		CircleBar circleBarTwo = (CircleBar) layout
				.findViewById(R.id.circle_item_1);
		CircleBar circleBarThree = (CircleBar) layout
				.findViewById(R.id.circle_item_2);

		if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil.checkResponseEntity(entity)) {
			if (!entity.isNull("data")) {

				data = entity.getJSONObject("data");
				if (!data.isNull("completion")) {

					JSONObject completion = data
							.getJSONObject("completion");

					if (!completion.isNull("completion_psychology")) {

						// Completion arrives as a fraction and is truncated to a whole percent.
						// For example, 0.756 becomes (int) 75.6 = 75.
						int c1 = (int) (completion
								.getDouble("completion_psychology") * 100);
						showCircleBar(circleBarOne, c1);
					}
					if (!completion.isNull("completion_basic")) {

						int c2 = (int) (completion
								.getDouble("completion_basic") * 100);
						showCircleBar(circleBarTwo, c2);
					}
					if (!completion.isNull("completion_skills")) {
						int c3 = (int) (completion
								.getDouble("completion_skills") * 100);
						showCircleBar(circleBarThree, c3);
					}

				}

				if (!data.isNull("basic")) {
					basic = data.getJSONObject("basic");
					LogUtil.info("basic:" + basic);
					if (!basic.isNull("name")) {
						name.setText(basic.getString("name"));
					}

					if (!basic.isNull("position_name")) {
						position.setText(basic.getString("position_name"));
					}
					// Embedded avatar bytes take priority. Without them, a non-empty avatar_url is
					// fetched and the portrait placeholder is set as background in the meantime.
					if (basic.isNull("avatar_data")) {

						if (!basic.isNull("avatar_url")
								&& !basic.getString("avatar_url").isEmpty()) {
							String url = basic.getString("avatar_url");
							Log.i("tabFragment.size()", "meurl====" + url);

							HttpTaho.avatorGet(data, url, avatar, null);
						}
						avatar.setBackgroundResource(R.drawable.icon_portrait);
					} else {
						// avatar_data is a Base64 string decoded to bytes and turned into a
						// bitmap. On success it is cropped to a circle and shared with
						// MainFragment, so both screens show the same drawable.
						Bitmap bitmap = CommonFile.Bytes2Bitmap(Base64
								.decode((String) basic.get("avatar_data"),
										Base64.DEFAULT));
						if (bitmap != null) {
							BitmapDrawable d = new BitmapDrawable(
									Image.getCircleImage(bitmap));
							MainFragment.setSettingFragmentAvator(d);
							avatar.setBackground(d);
						}
					}
					if (!basic.isNull("rice")) {
						int rice = basic.getInt("rice");
						mi_count.setText(String.valueOf(rice));
					}
				}
				// Order matters only in that each call re-inflates its card and rebinds the shared
				// view fields before writing them.
				showMotivation(data, motivation);
				showValue(data, value);
				showIq(data, iq);
				showEq(data, eq);
				showThinkingPattern(data, thinkingPattern);
				showBehaviorPattern(data, behaviorPattern);
			}
		}

		motivation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each card with captured data opens the psychology detail screen under its label;
				// without data it starts the game list with argument 1.
				if (motivationData != null) {
					startPsychology(TahoActivity.this, "动机", motivationData);
				} else {
					startGameList(TahoActivity.this, 1);
				}

			}
		});

		value.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (valueData != null) {
					startPsychology(TahoActivity.this, "价值观", valueData);
				} else {
					startGameList(TahoActivity.this, 1);
				}
			}
		});

		iq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iqData != null) {
					startPsychology(TahoActivity.this, "IQ", iqData);
				} else {
					startGameList(TahoActivity.this, 1);
				}
			}
		});

		eq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (eqData != null) {
					startPsychology(TahoActivity.this, "EQ", eqData);
				} else {
					startGameList(TahoActivity.this, 1);
				}
			}
		});

		thinkingPattern.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Thinking and behavior data count only when their id is present and positive,
					// matching the test getAllView uses to pick the default layout.
					if (thinkingPatternData != null
							&& !thinkingPatternData.isNull("thinking_pattern_id")
							&& thinkingPatternData.getInt("thinking_pattern_id") > 0) {
						startPsychology(TahoActivity.this, "思维倾向",
								thinkingPatternData);
					} else {
						startGameList(TahoActivity.this, 1);
					}
				} catch (Exception e) {
				}

			}
		});

		behaviorPattern.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (behaviorPatternData != null&&!behaviorPatternData.isNull("behavior_style_id")&&behaviorPatternData.getInt("behavior_style_id")>0) {
						startPsychology(TahoActivity.this, "行为模式",
								behaviorPatternData);
					} else {
						startGameList(TahoActivity.this, 1);

					}
				} catch (Exception e) {
				}

			}
		});

		view.setOnClickListener(this);
		expect.setOnClickListener(this);
		experience.setOnClickListener(this);
		language.setOnClickListener(this);
		skill.setOnClickListener(this);
		certification.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each profile-section view opens its editor with the whole response data object, which is
		// still null if nothing has loaded.
		switch (v.getId()) {
		case R.id.language:
			startLanguageEdit(TahoActivity.this, data);
			break;
		case R.id.basic:
			startHeadEdit(TahoActivity.this, data);
			break;
		case R.id.expect:
			startExpectEdit(TahoActivity.this, data);
			break;
		case R.id.experience:
			startEduAndWorkEdit(TahoActivity.this, data);
			break;
		case R.id.skill:
			startSkillEdit(TahoActivity.this, data);
			break;
		case R.id.certification:
			startCertificationEdit(TahoActivity.this, data);
			break;

		default:
			break;
		}

	}

	/**
	 * The first getAllView sees "eq" present, even as an empty object, and builds the normal card.
	 * The empty case then rebuilds with an empty JSONObject to force the default layout before
	 * filling the default fields.
	 */
	private void showEq(JSONObject data, LinearLayout layout)
			throws JSONException {
		getAllView(data, "eq", layout);

		if (data.isNull("eq") || data.getJSONObject("eq").length() == 0) {
			getAllView(new JSONObject(), "eq", layout);
			defaultTitle.setText("EQ");
			defaultText.setText("测试您的EQ数值");
			defaultImage.setImageDrawable(getResources().getDrawable(
					R.drawable.taho_default_eq));
		} else {
			eqData = data.getJSONObject("eq");
			// The value is shown centered in a white-on-circle style; the image view was already
			// hidden by getAllView for iq and eq.
			if (!eqData.isNull("eq_value")) {
				title.setText("EQ");
				text.setBackgroundResource(R.drawable.shape_circle_experience);
				text.setTextColor(getResources().getColor(R.color.white));
				text.setGravity(Gravity.CENTER);

				text.setText(eqData.getString("eq_value"));
			}
		}
	}

	private void showIq(JSONObject data, LinearLayout layout)
			throws JSONException {
		getAllView(data, "iq", layout);

		// Same two-pass handling as showEq: a present but empty "iq" object is rebuilt as the
		// default card.
		if (data.isNull("iq") || data.getJSONObject("iq").length() == 0) {
			getAllView(new JSONObject(), "iq", layout);
			defaultTitle.setText("IQ");
			defaultText.setText("测试您的IQ数值");
			defaultImage.setImageResource(R.drawable.taho_default_iq);

		} else {
			iqData = data.getJSONObject("iq");
			if (!iqData.isNull("iq_value")) {
				title.setText("IQ");
				text.setBackgroundResource(R.drawable.shape_circle_experience);
				text.setTextColor(getResources().getColor(R.color.white));

				text.setGravity(Gravity.CENTER);
				text.setText(iqData.getString("iq_value"));
			}
		}
	}

	private void showBehaviorPattern(JSONObject data, LinearLayout layout)
			throws JSONException {

		getAllView(data, "behavior_style", layout);
		if (data.isNull("behavior_style")
				|| data.getJSONObject("behavior_style") == null) {
			defaultTitle.setText("行为模式");
			defaultText.setText("角色工作方式的倾向性");
			defaultImage.setImageDrawable(getResources().getDrawable(
					R.drawable.taho_default_behavior));
		} else {
			behaviorPatternData = data.getJSONObject("behavior_style");
			LogUtil.info("behaviorPatternData:" + behaviorPatternData);

			// A card with a name, picture and positive id is shown normally. In the remaining
			// cases the default texts are filled, relying on getAllView having inflated the
			// default layout on the id test.
			if (behaviorPatternData.isNull("behavior_style_name")
					|| behaviorPatternData.isNull("behavior_style_picture")||behaviorPatternData.isNull("behavior_style_id")||behaviorPatternData.getInt("behavior_style_id")<=0) {
				defaultTitle.setText("行为模式");
				defaultText.setText("角色工作方式的倾向性");
				defaultImage.setImageDrawable(getResources().getDrawable(
						R.drawable.taho_default_behavior));
			} else {
				title.setText("行为模式");

				text.setText(behaviorPatternData.getString("behavior_style_name"));
				// The picture is fetched by URL into the NetworkImageView bound by getAllView.
				HttpTaho.imageGet(
						behaviorPatternData.getString("behavior_style_picture"),
						image, this);
			}

		}

	}

	private void showThinkingPattern(JSONObject data, LinearLayout layout)
			throws JSONException {
		getAllView(data, "thinking_pattern", layout);
		if (data.isNull("thinking_pattern")
				|| data.getJSONObject("thinking_pattern").length() == 0) {
			defaultTitle.setText("思维倾向");
			defaultText.setText("接收  加工  推理  判断");
			defaultImage.setImageDrawable(getResources().getDrawable(
					R.drawable.taho_default_thinking));
		} else {
			thinkingPatternData = data.getJSONObject("thinking_pattern");
			// Mirrors showBehaviorPattern: id missing or not positive means default texts,
			// otherwise name plus image fetched from the picture URL.
			if (thinkingPatternData.isNull("thinking_pattern_name")
					|| thinkingPatternData.isNull("thinking_pattern_picture")||thinkingPatternData.isNull("thinking_pattern_id")||thinkingPatternData.getInt("thinking_pattern_id")<=0) {
				defaultTitle.setText("思维倾向");
				defaultText.setText("接收  加工  推理  判断");
				defaultImage.setImageDrawable(getResources().getDrawable(
						R.drawable.taho_default_thinking));
			} else {
				title.setText("思维倾向");

				text.setText(thinkingPatternData.getString("thinking_pattern_name"));
				HttpTaho.imageGet(
						thinkingPatternData
								.getString("thinking_pattern_picture"), image,
						this);
			}

		}

	}

	public void showValue(JSONObject data, LinearLayout layout)
			throws JSONException {
		getAllView(data, "value", layout);
		if (data.isNull("value") || data.getJSONObject("value") == null) {
			defaultTitle.setText("价值观");
			defaultText.setText("灵活  性能  关系  严格 ");
			defaultImage.setBackgroundResource(R.drawable.taho_default_value);
		} else {

			valueData = data.getJSONObject("value");
			LogUtil.info("valueData:" + valueData);

			// All four dimension values plus the name and picture must be present before the card
			// is drawn, because paintMark reads valueData to draw into rLayout.
			if (valueData.isNull("value_name")
					|| valueData.isNull("value_picture")
					|| valueData.isNull("performance_value")
					|| valueData.isNull("structure_value")
					|| valueData.isNull("flexible_value")
					|| valueData.isNull("relationship_value")) {
			
			} else {
				title.setText("价值观");
				
				text.setText(valueData.getString("value_name"));
				// The value card uses a fixed local icon rather than fetching value_picture.
				image.setBackgroundResource(R.drawable.icon_value);
				

				RelativeLayout rLayout = (RelativeLayout) layout
						.findViewById(R.id.rLayout);
				CommonActivity.paintMark(TahoActivity.this, valueData, rLayout);
			}
			
		}

	}

	public void showMotivation(JSONObject data, LinearLayout layout)
			throws JSONException {
		getAllView(data, "motivation", layout);

		// When motivation exists but lacks a name or picture, the normal layout was inflated and
		// is left without text.
		if (data.isNull("motivation") || data.getJSONObject("motivation") == null) {
			defaultTitle.setText("动机");
			defaultText.setText("成就感 企业社会地位");
			defaultImage.setImageDrawable(getResources().getDrawable(
					R.drawable.taho_default_movitation));
		} else {

			motivationData = data.getJSONObject("motivation");
			LogUtil.info("motivationData:" + motivationData);
			if (motivationData.isNull("motivation_name")
					|| motivationData.isNull("motivation_picture")) {

			} else {
				title.setText("动机");

				text.setText(motivationData.getString("motivation_name"));
				HttpTaho.imageGet(motivationData.getString("motivation_picture"), image, this);

			}
		}
	}

	/**
	 * Clears layout and inflates one card into it, rebinding the shared fields for the caller. The
	 * default layout is chosen when the section is missing; for thinking_pattern and
	 * behavior_style it is also chosen when the id is absent or not positive. Otherwise the normal
	 * layout is used, with the image hidden for iq and eq.
	 */
	public void getAllView(JSONObject data, String name, LinearLayout layout)
			throws JSONException {
		layout.removeAllViews();
		
		// 不存在则为默认界面
		if (data.isNull(name) || data.getString(name) == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(
					R.layout.activity_taho_part_psychology_default, layout);
			defaultTitle = (TextView) v.findViewById(R.id.defaultTitle);
			defaultText = (TextView) v.findViewById(R.id.defaultText);
			defaultImage = (ImageView) v.findViewById(R.id.defaultImage);
			return;
		}

		// 存在则添加view，如果是思维倾向、行为模式还需判断里面的数据
		if (name == "thinking_pattern" || name == "behavior_style") {
			// 思维倾向或行为模式为null或没有有效id则为默认布局，否则为正常布局
			if ((name == "thinking_pattern"
					&& (data.isNull("thinking_pattern") || data
							.getJSONObject("thinking_pattern").isNull(
									"thinking_pattern_id") || data
							.getJSONObject("thinking_pattern").getInt(
									"thinking_pattern_id") <= 0))
					|| (name == "behavior_style"
							&& (data.isNull("behavior_style") || data
									.getJSONObject("behavior_style").isNull(
											"behavior_style_id") || data
									.getJSONObject("behavior_style").getInt(
											"behavior_style_id") <= 0))) {
				LayoutInflater inflater = LayoutInflater.from(this);
				View v = inflater.inflate(
						R.layout.activity_taho_part_psychology_default, layout);
				defaultTitle = (TextView) v.findViewById(R.id.defaultTitle);
				defaultText = (TextView) v.findViewById(R.id.defaultText);
				defaultImage = (ImageView) v.findViewById(R.id.defaultImage);

			} else {
				LayoutInflater inflater = LayoutInflater.from(this);
				View v = inflater.inflate(
						R.layout.activity_taho_part_psychology, layout);
				title = (TextView) v.findViewById(R.id.title);
				text = (TextView) v.findViewById(R.id.textOne);
				image = (NetworkImageView) v.findViewById(R.id.image);

			}
		} else {
			LayoutInflater inflater = LayoutInflater.from(this);
			View v = inflater.inflate(
					R.layout.activity_taho_part_psychology, layout);
			title = (TextView) v.findViewById(R.id.title);
			text = (TextView) v.findViewById(R.id.textOne);
			image = (NetworkImageView) v.findViewById(R.id.image);
			// IQ and EQ show a number instead of a picture, so the image is removed and the title
			// gets vertical padding from a dimension resource.
			if (name == "iq" || name == "eq") {
				image.setVisibility(View.GONE);
				title.setPadding(0, getResources().getDimensionPixelSize(R.dimen.activity_vertical_eq_margin), 0, getResources().getDimensionPixelSize(R.dimen.activity_vertical_eq_margin));
			}
		}
	}

	/**
	 * activityAndView carries the activity and the target layout; the callback reads index 1 as
	 * the RelativeLayout to draw into. Any exception in the callback is logged, in which case
	 * neither the listener nor showData runs.
	 */
	public void loadData(final Object[] activityAndView, String urlcurrent,
			HttpParams input, final loadEventListener listener) {
		HttpUtil.request("get", urlcurrent, input, activityAndView,
				new CallBack() {

					@Override
					public void execute(Object[] obj, Object entity) {
						JSONObject json = (JSONObject) entity;
						try {
							// A free_rice_message inside data triggers an alert built by
							// CommonView before the profile is stored or drawn. A response without
							// a "data" object throws here and is logged, leaving tahoHttpEntity
							// unchanged.
							if (!json.getJSONObject("data").isNull("free_rice_message")) {
								String content=json.getJSONObject("data").getString("free_rice_message");
								CommonView.addAlertDialogSaveRice(TahoActivity.this, content, "保存成功",
										new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												

											}
									
									}, 2000);
							}
							// Stored before the listener runs, because the refresh listener reads
							// the static field rather than taking the entity as an argument.
							tahoHttpEntity = (JSONObject) entity;
							if (listener != null) {
								listener.afterLoad();
							} else {
								showData((RelativeLayout) obj[1],
										(JSONObject) entity);
							}
						} catch (Exception e) {
							LogUtil.error(Log.getStackTraceString(e));
						}

					}

				});
	}

	/**
	 * Formats the current device time as year-month-day with a new formatter each call.
	 */
	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item.getItemId());
		LogUtil.info("item.getItemId(): " + item.getItemId());
		boolean b = false;
		switch (item.getItemId()) {
		// Home returns RESULT_TAHO to the caller before finishing.
		case android.R.id.home:
			setResult(RESULT_TAHO);
			finish();// 返回按钮
			b = true;
			break;

		case R.id.menu_detail_taho:
			// Falls through to default on purpose, so the superclass still processes the item
			// after the detail screen is started.
			startTahoDetail(this);
			// 继续执行默认处理
		default:
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// Keeps a handle on the detail menu item once the menu is built.
		detail = menu.findItem(R.id.menu_detail_taho);

		return true;
	}

	/**
	 * Reads data.basic.name from the last stored response. It returns null when nothing has loaded
	 * yet or when any of those keys is missing, since the JSONException is logged and swallowed.
	 */
	public String getUserName() {
		String name = null;
		if (tahoHttpEntity != null) {

			try {
				name = tahoHttpEntity.getJSONObject("data")
						.getJSONObject("basic").getString("name");
			} catch (JSONException e) {
				LogUtil.error(Log.getStackTraceString(e));
			}
		}
		return name;
	}

}
