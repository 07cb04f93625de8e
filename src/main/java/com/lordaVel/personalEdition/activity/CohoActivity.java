/*
 * Shows one company's details, fetched by the id passed in the launching intent, and lets the user
 * expand its description, list its openings and toggle a collect flag. onCreate starts loadData,
 * whose callback stores the response and hands it to showData, which fills the fixed rows through
 * showItem and wires every click handler. So the description toggle, the openings list and the
 * collect button only react after a successful load. A collect click flips the local flag and icon
 * first, posts the new value, and keeps the button disabled until timer calls back.
 */
package com.lordaVel.personalEdition.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.TahoData;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import java.util.Date;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CohoActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Set on every load callback, whether showData runs or a listener is notified instead.
	 */
	JSONObject cohoHttpEntity;
	String companyId;
	/**
	 * Seeded from the response's is_collect field in showData, then flipped locally on each
	 * collect click.
	 */
	boolean isCollect;
	ImageView collect;

	TextView companyIntroduce;

	private RelativeLayout root = null;
	private ScrollView scroller;
	private ImageView arrowimg_joho;

	/**
	 * Arrow rotations for the openings list; both keep their end rotation because of setFillAfter
	 * in onCreate.
	 */
	private Animation expandAnimation;
	private Animation collapseAnimation;
	
	
	private static final int SHOW_CONTENT_NONE_STATE = 0;
	private static final int SHRINK_UP_STATE = 1;
	private static final int SPREAD_STATE = 2;

	/**
	 * Line limit of the description while collapsed; also applied when showData first sets the
	 * text, matching the initial SHRINK_UP_STATE.
	 */
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;

	/**
	 * Each screen keeps its own expand state for the introduction text.
	 */
	private int mState = SHRINK_UP_STATE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coho_layout);
		
		setActionBar("公司详情");

		companyId = this.getIntent().getStringExtra("company_id");

		scroller = (ScrollView) findViewById(R.id.fragmentRoot);
		root= (RelativeLayout) findViewById(R.id.fragmentListRoot);
		collect = (ImageView) findViewById(R.id.collect);

		// Without a company id no request is made and every field keeps its layout default.
		if (companyId != null) {
			loadData(new Object[] { this, root }, "https://api.service.example/app_2_0/view/coho/"
					+ companyId, new BasicHttpParams(), null);
		}

		expandAnimation = AnimationUtils.loadAnimation(this, R.anim.animrotate0_180);
		collapseAnimation = AnimationUtils.loadAnimation(this, R.anim.animrotate180_0);
		// Without fillAfter the arrow would snap back to its start angle when the rotation
		// finishes.
		expandAnimation.setFillAfter(true);
		collapseAnimation.setFillAfter(true);
		
	}

	/**
	 * activityAndView is passed through to the callback as obj, and showData reads the root layout
	 * from index 1. A non-null listener replaces the view update with afterLoad.
	 */
	public void loadData(final Object[] activityAndView, String url,
			HttpParams input, final TahoData.loadEventListener listener) {
		HttpUtil.request("get", url, input, activityAndView, new HttpUtil.CallBack() {
			@Override
			public void execute(Object[] obj, Object entity) {
				try {
					cohoHttpEntity = (JSONObject) entity;
					LogUtil.info("entity:" + entity);

					if (listener != null) {
						listener.afterLoad();
					} else {
						showData((RelativeLayout) obj[1], (JSONObject) entity);
					}
				} catch (Exception e) {
					// Any exception, including a failed cast of the response to JSONObject, is
					// only logged, leaving the screen unfilled.
					LogUtil.error(Log.getStackTraceString(e));
				}
			}
		});
	}

	public void showData(RelativeLayout root, JSONObject entity) {
		NetworkImageView image = (NetworkImageView) root
				.findViewById(R.id.companyLogo);
		TextView companyName = (TextView) root.findViewById(R.id.companyName);
		companyIntroduce=(TextView) root.findViewById(R.id.companyDescribe);
		Button button = (Button) root.findViewById(R.id.image);
		// Both listeners are attached only here, so onClick never sees a null companyIntroduce.
		button.setOnClickListener(this);
		collect.setOnClickListener(this);
		LinearLayout companyType = (LinearLayout) root
				.findViewById(R.id.companyType);
		LinearLayout industryType = (LinearLayout) root
				.findViewById(R.id.industryType);
		LinearLayout companySize = (LinearLayout) root
				.findViewById(R.id.companySize);
		LinearLayout buildYear = (LinearLayout) root
				.findViewById(R.id.buildYear);
		LinearLayout companyWeb = (LinearLayout) root
				.findViewById(R.id.companyWeb);
		LinearLayout industryEmail = (LinearLayout) root
				.findViewById(R.id.industryEmail);
		LinearLayout companyPhone = (LinearLayout) root
				.findViewById(R.id.companyPhone);
		LinearLayout buildAddress = (LinearLayout) root
				.findViewById(R.id.buildAddress);
		LinearLayout JOHOs = (LinearLayout) root.findViewById(R.id.linear_root);
		LinearLayout linear_joho = (LinearLayout) root.findViewById(R.id.linear_joho);
		arrowimg_joho =(ImageView) root.findViewById(R.id.coho_joho_arrows);

		String name = null;
		String company_introduce = null;
		String companyTypeText = null;
		String industryTypeText = null;
		String companySizeText = null;
		String buildTime = null;
		String companyWebText = null;
		String companyEmailText = null;
		String companyPhoneText = null;
		String companyAddress = null;


		try {
			// A null data field leaves everything unfilled; a JSONException part way through skips
			// all later fields.
			if (!entity.isNull("data")) {
				
				JSONObject data = entity.getJSONObject("data");

				LogUtil.info("data=======coho" + data);

				if (!data.isNull("company_logo")) {

					String url = data.getString("company_logo");

					HttpTaho.imageGet(url, image, this);
				} else {
					image.setBackgroundResource(R.drawable.icon_default_company);
				}

				if (!data.isNull("company_name")) {
					name = data.getString("company_name");

					companyName.setText(name);
				}
				
				if (!data.isNull("is_collect")) {
					LogUtil.info("data.getInt(is_collect)"+ data.getInt("is_collect"));
					// Only the value 1 counts as collected; any other number shows the default
					// icon.
					if (1 == data.getInt("is_collect")) {
						isCollect = true;
						collect.setBackgroundResource(R.drawable.collect_coho);
					} else {
						isCollect = false;
						collect.setBackgroundResource(R.drawable.collect_default_coho);
					}
				}

				if (!data.isNull("company_details")) {
					company_introduce = data.getString("company_details");

					// Starts collapsed; the button with id image toggles this limit in onClick.
					companyIntroduce.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
					companyIntroduce.setText(company_introduce);
				} else {
					companyIntroduce.setText("暂无公司简介");
				}

				if (!data.isNull("company_type_name")) {
					companyTypeText = data.getString("company_type_name");
					showItem(companyType, "公司类型", companyTypeText);
				} else {
					showItem(companyType, "公司类型", null);
				}

				if (!data.isNull("industry_name")) {
					industryTypeText = data.getString("industry_name");
					showItem(industryType, "所属行业", industryTypeText);
				} else {
					showItem(industryType, "所属行业", null);
				}

				if (!data.isNull("company_size_type")) {
					companySizeText = data.getString("company_size_type");
					showItem(companySize, "公司规模", companySizeText);
				} else {
					showItem(companySize, "公司规模", null);
				}

				if (!data.isNull("company_create_time")) {
					Long buildTimes = data.getLong("company_create_time");
					Date date = new Date(buildTimes);
					// getYear counts years since 1900 and getMonth is zero-based, hence the two
					// offsets; getDate is already the day of the month.
					buildTime = date.getYear() + 1900 + "年" + (date.getMonth() + 1) + "月"
							+ date.getDate() + "日";
					showItem(buildYear, "创建年份", buildTime);
				} else {
					showItem(buildYear, "创建年份", null);
				}

				if (!data.isNull("company_website")) {
					companyWebText = data.getString("company_website");
					showItem(companyWeb, "公司网站", companyWebText);
				} else {
					showItem(companyWeb, "公司网站", null);
				}

				if (!data.isNull("company_email")) {
					companyEmailText = data.getString("company_email");
					showItem(industryEmail, "公司邮箱", companyEmailText);
				} else {
					showItem(industryEmail, "公司邮箱", null);
				}

				if (!data.isNull("company_phone")) {
					companyPhoneText = data.getString("company_phone");
					showItem(companyPhone, "公司电话", companyPhoneText);
				} else {
					showItem(companyPhone, "公司电话", null);
				}

				if (!data.isNull("company_address")) {
					companyAddress = data.getString("company_address");
					showItem(buildAddress, "公司地址", companyAddress);
				} else {
					showItem(buildAddress, "公司地址", null);
				}

				if (!data.isNull("allJoHos")) {
					final JSONArray johos = data.getJSONArray("allJoHos");
					LogUtil.info("========= johos.length 1= "+johos.length());
					final LayoutInflater inflater= LayoutInflater.from(this);
					
					// The rows are built only when the header is clicked, and rebuilt on every
					// expansion.
					linear_joho.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LogUtil.info("========= johos.length 2= "+johos.length());
							Object obj=v.getTag();
							// The header tag tracks the open state: null at first, so the first
							// click expands; a stored true collapses.
							if(obj!=null && Boolean.valueOf(obj.toString())){
								// Removing the rows on collapse keeps the next expansion from
								// adding a second copy of each.
								JOHOs.removeAllViews();
								JOHOs.setVisibility(View.GONE);
								arrowimg_joho.startAnimation(collapseAnimation);//箭头动画
								v.setTag(false);
							}else {
								JOHOs.setVisibility(View.VISIBLE);
								
								try {  
								// A JSONException on any entry stops adding the rest, yet the
								// arrow still rotates and the tag still becomes true.
								for(int i=0;i<johos.length();i++){
									final JSONObject joho=(JSONObject) johos.get(i);
									LinearLayout item=(LinearLayout)inflater.inflate(R.layout.item_johos_list, null);
									TextView joho_name=(TextView)item.findViewById(R.id.joho_name);
									joho_name.setText(joho.getString("joho_name").toString());
									JOHOs.addView(item);
									item.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												startOtherJoho(CohoActivity.this, joho.getString("job_id"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								}
								
								} catch (JSONException e) {
									e.printStackTrace();
								} 
								arrowimg_joho.startAnimation(expandAnimation);//箭头动画
								v.setTag(true);
								if(1<=johos.length()){
									// scroll down so that up to three of the expanded items become visible
									new Handler().postDelayed(new Runnable(){  
								        public void run() {  
								        	scroller.scrollBy(0, dip2px(60)*(johos.length()<3?johos.length():3));
								        }  
								   }, 150); 
								}
							}
							
						}
					});
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void showJOHOs(JSONArray johos,LinearLayout item, LinearLayout JOHOs){
	
		for (int i = 0; i < johos.length(); i++) {
			JOHOs.addView(item);
		}
	}
	

	/**
	 * Expects root to contain the textOne and textTwo views; a null value shows the placeholder
	 * text instead.
	 */
	public void showItem(LinearLayout root, String textOne, String textTwo) {
		TextView title = (TextView) root.findViewById(R.id.textOne);
		TextView content = (TextView) root.findViewById(R.id.textTwo);
		title.setText(textOne + ":");
		if (textTwo != null) {
			content.setText(textTwo);
		} else {
			content.setText("暂无此信息");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image:
				// Only the spread and shrunk states are handled; from any other state a click
				// changes nothing.
				if (mState == SPREAD_STATE) {
					companyIntroduce.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
					companyIntroduce.requestLayout();
					mState = SHRINK_UP_STATE;
	
				} else if (mState == SHRINK_UP_STATE) {
					companyIntroduce.setMaxLines(Integer.MAX_VALUE);
					companyIntroduce.requestLayout();
					mState = SPREAD_STATE;
				}
				break;
			case R.id.collect:
					// Blocks repeated taps until the timer below re-enables it.
					collect.setEnabled(false);
					try {
						final JSONObject param = new JSONObject();
						param.put("company_id", companyId);
						
						
						// The flag and icon change before the request is sent, and the request
						// carries the new value.
						if (isCollect) {
							isCollect = false;
							param.put("is_collect", 0);
							Toast.makeText(this, "取消收藏",Toast.LENGTH_SHORT).show();
							collect.setBackgroundResource(R.drawable.collect_default_coho);
						} else {
							isCollect = true;
							param.put("is_collect", 1);
							Toast.makeText(this, "添加收藏",Toast.LENGTH_SHORT).show();
							collect.setBackgroundResource(R.drawable.collect_coho);
						}

						HttpUtil.request("post", "https://api.service.example/app_2_0//taho/collect/coho",param, new Object[] { this },
								new HttpUtil.CallBack() {
									@Override
									public void execute(Object[] obj,Object resultJson) {
										HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) resultJson);

										// A reply that checks as OK is only logged; any other
										// status shows the reply's message field in a dialog.
										if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
											LogUtil.info("status===============" + status);
										} else {
											try {
												CommonView.addAlertDialog((Activity) obj[0],
														((JSONObject) resultJson).getString("message"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								});

					} catch (JSONException e) {
						e.printStackTrace();
					}

				// This passes the field delay, 500 ms, as the start delay.
				timer(delay ,new OnTimerUp(){
					@Override
					public void run() {
						collect.setEnabled(true);
					}
				});
				break;
			default:
				break;
		}

	}

	long delay = 500;
	
	/**
	 * Used as a one-shot timer: the animator counts from 0 to 100 after the start delay. The
	 * callback fires on the frame where the value equals 100, the last one, so it runs after the
	 * delay plus the animator's run time. Update callbacks arrive on the thread that called start,
	 * here the UI thread.
	 */
	public void timer(long delay,final OnTimerUp timeUpListener){
		ValueAnimator anim = ValueAnimator.ofInt(0, 100);
        anim.setStartDelay(delay);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frameValue = (Integer) animation.getAnimatedValue();
                if(100 == frameValue){
                	LogUtil.info("onAnimationUpdate End");
                	if(timeUpListener != null){
                		timeUpListener.run();
                	}
                }
            }
        });
        anim.start();
	}
	
	public interface OnTimerUp{
		public void run();
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item);
		boolean result = false;
		// The action bar home button closes the screen; every other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
