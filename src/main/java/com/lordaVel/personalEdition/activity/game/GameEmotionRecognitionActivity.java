/*
 * Runs a timed emotion-recognition quiz. Questions come from a JSON array in the launching
 * intent's "entity" extra. On the first window focus an intro video plays, and a 60-second game
 * starts when the play button is tapped or when the activity resumes while the intro is still
 * showing. Each question shows an image fetched over HTTP, a count of required answers and up to
 * eight option buttons. Clicks remove matching answers from a shared list until it empties (scored
 * right) or a non-answer is picked (scored wrong); either way the buttons are disabled and an
 * animator-based timer then loads the next question or, after the last one, quits and submits the
 * counters through resultCommit.
 */
package com.lordaVel.personalEdition.activity.game;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CustomVideoView;

import java.util.ArrayList;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the pause-capable game base, whose gameInit, gameStart, gameQuit, getPassTime and
 * gameHead field drive the clock; this class supplies the question flow and is the single click
 * listener for all eight option buttons.
 */
public class GameEmotionRecognitionActivity extends GamePauseFragmentActivity implements
		View.OnClickListener {

	private Button playButton;
	private ImageView image;
	private TextView count;
	private Button buttonOne;
	private Button buttonTwo;
	private Button buttonThree;
	private Button buttonFour;
	private Button buttonFive;
	private Button buttonSix;
	private Button buttonSeven;
	private Button buttonEight;
	/**
	 * Number of questions in data; stays 0 if the entity extra fails to parse. When
	 * currentQuestionCount reaches it, the game ends early.
	 */
	int questionCount;
	/**
	 * Question objects, each read for facial_content, facial_image, level and item.
	 */
	JSONArray data;
	private JSONObject json;
	/**
	 * Answers still to be picked for the current question; rebuilt by each gameStartOne and shrunk
	 * by correct clicks.
	 */
	ArrayList<String> list;
	/** 显示过视频了 */
	private static boolean hasShowVideo = false;
	/** 是否初始化 **/
	private boolean hasInit = false;
	/** 视频仍在播放 */
	private boolean vedioInplay = false;
	/** 视频区域 */
	private FrameLayout videoLayout = null;
	/** 再玩一次按钮*/
	private LinearLayout againButton = null;
	/**
	 * Game length in milliseconds (60 s), handed to gameStart.
	 */
	private final long GAME_TIME = 60*1000;
	/**
	 * Questions whose every answer was picked; feeds fe and cr in resultCommit.
	 */
	private int rightQuestionCount = 0;
	/**
	 * Questions finished either way; it is also the index of the next question to load, since
	 * questions are taken in array order.
	 */
	int currentQuestionCount = 0;
	/**
	 * Highest level value among the questions loaded so far.
	 */
	int level = 0;
	/**
	 * Elapsed game time captured from getPassTime in resultCommit.
	 */
	long currentTime = 0;
	/**
	 * True when no advance timer is pending; the click handlers clear it before scheduling the 500
	 * ms timer and the timer callback sets it back, so at most one advance is queued.
	 */
	private boolean inAnimation = true;
	/**
	 * Callback that timer runs once its delay has passed.
	 */
	private interface OnTimerUp {
		public void run();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_emotion_recognition);
		// gameHead is the base class's head bar; it is passed to every gameStart and gameQuit call
		// below.
		gameHead = (RelativeLayout) findViewById(R.id.game_common_head);

		// The extra must be a JSON object holding a data array; on a parse error the stack trace
		// is printed, data stays null and questionCount stays 0.
		String entity = this.getIntent().getStringExtra("entity");
		LogUtil.info("entity:" + entity);
		try {
			data = new JSONObject(entity).getJSONArray("data");
			questionCount = data.length();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// 给图片赋值
		image = (ImageView) findViewById(R.id.game_emotion_recognition_imageView);
		// 给count赋值
		count = (TextView) findViewById(R.id.game_emotion_recognition_count);
		// 给button赋值
		buttonOne = (Button) findViewById(R.id.emotionButtonOne);
		buttonTwo = (Button) findViewById(R.id.emotionButtonTwo);
		buttonThree = (Button) findViewById(R.id.emotionButtonThree);
		buttonFour = (Button) findViewById(R.id.emotionButtonFour);
		buttonFive = (Button) findViewById(R.id.emotionButtonFive);
		buttonSix = (Button) findViewById(R.id.emotionButtonSix);
		buttonSeven = (Button) findViewById(R.id.emotionButtonSeven);
		buttonEight = (Button) findViewById(R.id.emotionButtonEight);
		// 为button注册点击事件

		buttonOne.setOnClickListener(this);
		buttonTwo.setOnClickListener(this);
		buttonThree.setOnClickListener(this);
		buttonFour.setOnClickListener(this);
		buttonFive.setOnClickListener(this);
		buttonSix.setOnClickListener(this);
		buttonSeven.setOnClickListener(this);
		buttonEight.setOnClickListener(this);
	}

	/**
	 * 获取情绪图片
	 * 
	 * @throws JSONException
	 */
	public void getImage(final String url, final ImageView v)
			throws JSONException {
		// The image loads asynchronously. A null response leaves the previous image in place.
		// Bytes that BitmapFactory cannot decode give a null bitmap, which clears the view. The
		// view's tag names the latest url, so a late answer for an earlier question is dropped.
		v.setTag(url);
		// The activity goes in as the callback's object array; the callback below reads only its
		// data argument.
		HttpUtil.requestFile(url, new BasicHttpParams(), new Object[] { this },
				new HttpUtil.CallBack() {
					@Override
					public void execute(Object[] objs, Object data) {
						if (data != null && url.equals(v.getTag())) {
							byte[] bytes = (byte[]) data;
							Bitmap bitmap = BitmapFactory.decodeByteArray(
									bytes, 0, bytes.length);
							// FIT_CENTER scales the bitmap to fit the view while keeping its
							// aspect ratio.
							v.setScaleType(ImageView.ScaleType.FIT_CENTER);
							v.setImageBitmap(bitmap);
						}
					}
				});
	}

	/**
	 * Number of answers for the current question, shown in the count view.
	 */
	int len;

	/**
	 * 加载一道题的数据
	 */
	private void gameStartOne(int index) {
		// A fresh list per question, so answers left over from an unfinished question never carry
		// into the next.
		list = new ArrayList<String>();
		// 获取答案
		try {
			// facial_content holds the answers, matched against button texts in onClick. If it is
			// empty, array.get(0) below throws and the catch skips the rest of this load, leaving
			// the previous image and buttons.
			JSONArray array = data.getJSONObject(index).getJSONArray(
					"facial_content");
			LogUtil.info("array.get(i):" + array.get(0));
			for (int i = 0; i < array.length(); i++) {
				// Duplicate answers are kept, and onClick removes one occurrence per click, so
				// each duplicate needs its own pick.
				list.add(array.get(i).toString());
			}
			LogUtil.info("list:" + list);
			// 通过URL获取相应图片
			String url = data.getJSONObject(index).getString("facial_image");
			// The fetch is asynchronous; the count and buttons below are set before the image
			// arrives.
			getImage(url, image);
			//答案个数
			len = data.getJSONObject(index).getJSONArray("facial_content").length();
			count.setText(len+"");
			
			// Keeps a running maximum: with levels 2, 1, 3 loaded in that order, level goes 2, 2,
			// 3.
			if(level <= data.getJSONObject(index).getInt("level")){
				 level = data.getJSONObject(index).getInt("level");
			}
			
			// 获取选项
			JSONArray options = data.getJSONObject(index).getJSONArray("item");
			LogUtil.info("options" + options);

			// Each pass updates exactly one button. Options at index 0 to 7 fill buttons one to
			// eight in order, and each shown button has its true/error background reset to the
			// default. Buttons past the option count are made INVISIBLE, so they keep their layout
			// space, and options beyond the eighth are never shown.
			for (int i = 0; i < 8; i++) {
				if (i == 0) {
					if (i < (options.length())) {
						buttonOne.setVisibility(View.VISIBLE);
						buttonOne.setBackgroundResource(R.drawable.game_button_default);
						buttonOne.setText(options.getString(i));
					} else {
						buttonOne.setVisibility(View.INVISIBLE);
					}
				}
				if (i == 1) {
					if (i < (options.length())) {
						buttonTwo.setVisibility(View.VISIBLE);
						buttonTwo.setBackgroundResource(R.drawable.game_button_default);
						buttonTwo.setText(options.getString(i));
					} else {
						buttonTwo.setVisibility(View.INVISIBLE);
					}
				}
				if (i == 2) {
					if (i < (options.length())) {
						buttonThree.setVisibility(View.VISIBLE);
						buttonThree.setBackgroundResource(R.drawable.game_button_default);
						buttonThree.setText(options.getString(i));
					} else {
						buttonThree.setVisibility(View.INVISIBLE);
					}
				}
				if (i == 3) {
					if (i < (options.length())) {
						buttonFour.setVisibility(View.VISIBLE);
						buttonFour.setBackgroundResource(R.drawable.game_button_default);
						buttonFour.setText(options.getString(i));
					} else {
						buttonFour.setVisibility(View.INVISIBLE);
					}
				}
				if (i == 4) {
					if (i < (options.length())) {
						buttonFive.setVisibility(View.VISIBLE);
						buttonFive.setBackgroundResource(R.drawable.game_button_default);
						buttonFive.setText(options.getString(i));
					} else {
						buttonFive.setVisibility(View.INVISIBLE);
					}
				}
				if (i == 5) {
					if (i < (options.length())) {
						buttonSix.setVisibility(View.VISIBLE);
						buttonSix.setBackgroundResource(R.drawable.game_button_default);
						buttonSix.setText(options.getString(i));
					} else {
						buttonSix.setVisibility(View.INVISIBLE);
					}
				}
				if (i == 6) {
					if (i < (options.length())) {
						buttonSeven.setVisibility(View.VISIBLE);
						buttonSeven.setBackgroundResource(R.drawable.game_button_default);
						buttonSeven.setText(options.getString(i));
					} else {
						buttonSeven.setVisibility(View.INVISIBLE);
					}
				}
				if (i == 7) {
					if (i < (options.length())) {
						buttonEight.setVisibility(View.VISIBLE);
						buttonEight.setBackgroundResource(R.drawable.game_button_default);
						buttonEight.setText(options.getString(i));
					} else {
						buttonEight.setVisibility(View.INVISIBLE);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// The catch wraps the whole switch, so an exception in one branch is printed and the click
		// is otherwise ignored.
		try {
			switch (v.getId()) {
			// A pick is right when its text is still in list: the button gets the true background
			// and one matching answer is removed, and the question scores only once list empties.
			// A wrong pick ends the question at once without scoring, even after some right picks.
			case R.id.emotionButtonOne:
				//答案中是否包含此选项
				if (list.contains(buttonOne.getText())) {
					buttonOne.setBackgroundResource(R.drawable.game_button_true);
					//正确则移除此选项
					list.remove(list.indexOf(buttonOne.getText()));
					//判断list中是否为空
					LogUtil.info("list:"+list);
					// Example: with two answers, the first right pick leaves one in list and the
					// buttons stay enabled; the second empties it and scores the question.
					if(list.isEmpty()){
						rightQuestionCount++;
						// Incremented before the timer fires, so the callback reads the index of
						// the next question.
						currentQuestionCount++;
						if(inAnimation){
							inAnimation = false;
							// Buttons stay disabled through the delay, so the marked result stays
							// visible and no further click changes the counters before the next
							// question loads.
							this.disableAllButton();
							//设置动画
							timer(500, new OnTimerUp() {
								@Override
								public void run() {
									enableAllButton();
									//加载下一题
									if(currentQuestionCount==questionCount){
										aheadGameFinish(gameHead);
									}else{
										gameStartOne(currentQuestionCount);
									}
									inAnimation = true;
								}
							});
						}
					}
				} else {
					// This branch advances without touching rightQuestionCount; the leftover list
					// is replaced by the next gameStartOne.
					buttonOne.setBackgroundResource(R.drawable.game_button_error);
					currentQuestionCount++;
					if(inAnimation){
						inAnimation = false;
						this.disableAllButton();
						//设置动画
						timer(500, new OnTimerUp() {
							@Override
							public void run() {
								enableAllButton();
								//加载下一题
								if(currentQuestionCount==questionCount){
									aheadGameFinish(gameHead);
								}else{
									gameStartOne(currentQuestionCount);
								}
								inAnimation = true;
							}
						});
					}
				}
				break;
			// Cases two to eight repeat the first case, each with its own button.
			case R.id.emotionButtonTwo:
				if (list.contains(buttonTwo.getText())) {
					buttonTwo.setBackgroundResource(R.drawable.game_button_true);
					list.remove(list.indexOf(buttonTwo.getText()));
					LogUtil.info("list:"+list);
					if(list.isEmpty()){
						rightQuestionCount++;
						currentQuestionCount++;
						if(inAnimation){
							this.disableAllButton();
							inAnimation = false;
							//设置动画
							timer(500, new OnTimerUp() {
								@Override
								public void run() {
									enableAllButton();
									//加载下一题
									if(currentQuestionCount==questionCount){
										aheadGameFinish(gameHead);
									}else{
										gameStartOne(currentQuestionCount);
									}
									inAnimation = true;
								}
							});
						}
					}
				} else {
					buttonTwo.setBackgroundResource(R.drawable.game_button_error);
					currentQuestionCount++;
					if(inAnimation){
						this.disableAllButton();
						inAnimation = false;
						this.disableAllButton();
						//设置动画
						timer(500, new OnTimerUp() {
							@Override
							public void run() {
								enableAllButton();
								//加载下一题
								if(currentQuestionCount==questionCount){
									aheadGameFinish(gameHead);
								}else{
									gameStartOne(currentQuestionCount);
								}
								inAnimation = true;
							}
						});
					}
				}
				break;
			case R.id.emotionButtonThree:
				if (list.contains(buttonThree.getText())) {
					buttonThree.setBackgroundResource(R.drawable.game_button_true);
					list.remove(list.indexOf(buttonThree.getText()));
					LogUtil.info("list:"+list);
					if(list.isEmpty()){
						rightQuestionCount++;
						currentQuestionCount++;
						if(inAnimation){
							inAnimation = false;
							this.disableAllButton();
							//设置动画
							timer(500, new OnTimerUp() {
								@Override
								public void run() {
									enableAllButton();
									//加载下一题
									if(currentQuestionCount==questionCount){
										aheadGameFinish(gameHead);
									}else{
										gameStartOne(currentQuestionCount);
									}
									inAnimation = true;
								}
							});
						}
					}
				} else {
					buttonThree.setBackgroundResource(R.drawable.game_button_error);
					currentQuestionCount++;
					if(inAnimation){
						this.disableAllButton();
						inAnimation = false;
						//设置动画
						timer(500, new OnTimerUp() {
							@Override
							public void run() {
								enableAllButton();
								//加载下一题
								if(currentQuestionCount==questionCount){
									aheadGameFinish(gameHead);
								}else{
									gameStartOne(currentQuestionCount);
								}
								inAnimation = true;
							}
						});
					}
				}
				break;
			case R.id.emotionButtonFour:
				if (list.contains(buttonFour.getText())) {
					buttonFour.setBackgroundResource(R.drawable.game_button_true);
					list.remove(list.indexOf(buttonFour.getText()));
					LogUtil.info("list:"+list);
					if(list.isEmpty()){
						rightQuestionCount++;
						currentQuestionCount++;
						if(inAnimation){
							inAnimation = false;
							this.disableAllButton();
							//设置动画
							timer(500, new OnTimerUp() {
								@Override
								public void run() {
									enableAllButton();
									//加载下一题
									if(currentQuestionCount==questionCount){
										aheadGameFinish(gameHead);
									}else{
										gameStartOne(currentQuestionCount);
									}
									inAnimation = true;
								}
							});
						}
					}
				} else {
					buttonFour.setBackgroundResource(R.drawable.game_button_error);
					currentQuestionCount++;
					if(inAnimation){
						inAnimation = false;
						this.disableAllButton();
						//设置动画
						timer(500, new OnTimerUp() {
							@Override
							public void run() {
								enableAllButton();
								//加载下一题
								if(currentQuestionCount==questionCount){
									aheadGameFinish(gameHead);
								}else{
									gameStartOne(currentQuestionCount);
								}
								inAnimation = true;
							}
						});
					}
				}
				break;
			case R.id.emotionButtonFive:
				if (list.contains(buttonFive.getText())) {
					buttonFive.setBackgroundResource(R.drawable.game_button_true);
					list.remove(list.indexOf(buttonFive.getText()));
					LogUtil.info("list:"+list);
					if(list.isEmpty()){
						rightQuestionCount++;
						currentQuestionCount++;
						if(inAnimation){
							inAnimation = false;
							this.disableAllButton();
							//设置动画
							timer(500, new OnTimerUp() {
								@Override
								public void run() {
									enableAllButton();
									//加载下一题
									if(currentQuestionCount==questionCount){
										aheadGameFinish(gameHead);
									}else{
										gameStartOne(currentQuestionCount);
									}
									inAnimation = true;
								}
							});
						}
					}
				} else {
					buttonFive.setBackgroundResource(R.drawable.game_button_error);
					currentQuestionCount++;
					if(inAnimation){
						inAnimation = false;
						this.disableAllButton();
						//设置动画
						timer(500, new OnTimerUp() {
							@Override
							public void run() {
								enableAllButton();
								//加载下一题
								if(currentQuestionCount==questionCount){
									aheadGameFinish(gameHead);
								}else{
									gameStartOne(currentQuestionCount);
								}
								inAnimation = true;
							}
						});
					}
				}
				break;
			case R.id.emotionButtonSix:
				if (list.contains(buttonSix.getText())) {
					buttonSix.setBackgroundResource(R.drawable.game_button_true);
					list.remove(list.indexOf(buttonSix.getText()));
					LogUtil.info("list:"+list);
					if(list.isEmpty()){
						rightQuestionCount++;
						currentQuestionCount++;
						if(inAnimation){
							inAnimation = false;
							this.disableAllButton();
							//设置动画
							timer(500, new OnTimerUp() {
								@Override
								public void run() {
									enableAllButton();
									//加载下一题
									if(currentQuestionCount==questionCount){
										aheadGameFinish(gameHead);
									}else{
										gameStartOne(currentQuestionCount);
									}
									inAnimation = true;
								}
							});
						}
					}
				} else {
					buttonSix.setBackgroundResource(R.drawable.game_button_error);
					currentQuestionCount++;
					if(inAnimation){
						inAnimation = false;
						this.disableAllButton();
						//设置动画
						timer(500, new OnTimerUp() {
							@Override
							public void run() {
								enableAllButton();
								//加载下一题
								if(currentQuestionCount==questionCount){
									aheadGameFinish(gameHead);
								}else{
									gameStartOne(currentQuestionCount);
								}
								inAnimation = true;
							}
						});
					}
				}
				break;
			case R.id.emotionButtonSeven:
				if (list.contains(buttonSeven.getText())) {
					buttonSeven.setBackgroundResource(R.drawable.game_button_true);
					list.remove(list.indexOf(buttonSeven.getText()));
					LogUtil.info("list:"+list);
					if(list.isEmpty()){
						rightQuestionCount++;
						currentQuestionCount++;
						if(inAnimation){
							inAnimation = false;
							this.disableAllButton();
							//设置动画
							timer(500, new OnTimerUp() {
								@Override
								public void run() {
									enableAllButton();
									//加载下一题
									if(currentQuestionCount==questionCount){
										aheadGameFinish(gameHead);
									}else{
										gameStartOne(currentQuestionCount);
									}
									inAnimation = true;
								}
							});
						}
					}
				} else {
					buttonSeven.setBackgroundResource(R.drawable.game_button_error);
					currentQuestionCount++;
					if(inAnimation){
						inAnimation = false;
						this.disableAllButton();
						//设置动画
						timer(500, new OnTimerUp() {
							@Override
							public void run() {
								enableAllButton();
								//加载下一题
								if(currentQuestionCount==questionCount){
									aheadGameFinish(gameHead);
								}else{
									gameStartOne(currentQuestionCount);
								}
								inAnimation = true;
							}
						});
					}
				}
				break;
			case R.id.emotionButtonEight:
				if (list.contains(buttonEight.getText())) {
					buttonEight.setBackgroundResource(R.drawable.game_button_true);
					list.remove(list.indexOf(buttonEight.getText()));
					LogUtil.info("list:"+list);
					if(list.isEmpty()){
						rightQuestionCount++;
						currentQuestionCount++;
						if(inAnimation){
							inAnimation = false;
							this.disableAllButton();
							//设置动画
							timer(500, new OnTimerUp() {
								@Override
								public void run() {
									enableAllButton();
									//加载下一题
									if(currentQuestionCount==questionCount){
										aheadGameFinish(gameHead);
									}else{
										gameStartOne(currentQuestionCount);
									}
									inAnimation = true;
								}
							});
						}
					}
				} else {
					buttonEight.setBackgroundResource(R.drawable.game_button_error);
					currentQuestionCount++;
					if(inAnimation){
						inAnimation = false;
						this.disableAllButton();
						//设置动画
						timer(500, new OnTimerUp() {
							@Override
							public void run() {
								enableAllButton();
								//加载下一题
								if(currentQuestionCount==questionCount){
									aheadGameFinish(gameHead);
								}else{
									gameStartOne(currentQuestionCount);
								}
								inAnimation = true;
							}
						});
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// onWindowFocusChanged fires on every focus change, so hasInit limits the video and
		// overlay setup to the first one.
		if (!hasInit) {
			videoLayout = (FrameLayout) findViewById(R.id.layoutVideo);
			// Marks the intro as showing, so onResume can skip straight into the game.
			vedioInplay = true;
			final CustomVideoView vedio = new CustomVideoView(this);
			// Plays the bundled raw intro clip through an android.resource URI.
			String uri = "android.resource://" + getPackageName() + "/" + R.raw.game_emotion_intro;
			vedio.setVideoURI(Uri.parse(uri));
			vedio.start();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			videoLayout.addView(vedio, params);
			// 注入游戏介绍
			View view = LayoutInflater.from(this).inflate(
					R.layout.activity_game_emotion_part, null);
			// The intro overlay is added after the video, so it draws on top of it.
			videoLayout.addView(view);
			// 返回按钮
			ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
			arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameEmotionRecognitionActivity.this.finish();

				}
			});
			// 再玩一遍按钮
			againButton = (LinearLayout) videoLayout
					.findViewById(R.id.againButton);
			// When the clip ends the replay button appears; tapping it hides the button again and
			// restarts the same video view.
			vedio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					GameEmotionRecognitionActivity.this.againButton
							.setVisibility(View.VISIBLE);
				}
			});

			againButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameEmotionRecognitionActivity.this.againButton
							.setVisibility(View.GONE);
					vedio.start();
				}
			});

			// 注入开始游戏按钮
			playButton = (Button) findViewById(R.id.playGame);
			// The game starts only from this button; the video finishing does not start it.
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					videoComplete();
				}
			});
			hasInit = true;
		}
	}

	/**
	 * Hides the intro and starts the 60 s game from the current question index. Reached from the
	 * play button or from onResume.
	 */
	private void videoComplete() {
		videoLayout.setVisibility(View.GONE);
		vedioInplay = false;
		gameInit(gameHead);
		gameStart(gameHead, GAME_TIME);
	}

	/** 游戏恢复前调用 */
	public void onResume() {
		super.onResume();
		LogUtil.info("onResume");
		// A resume while the intro is still up skips the intro and starts the game. On the first
		// launch vedioInplay is still false here, because setup waits for window focus, which
		// comes after resume.
		if (vedioInplay) {
			videoComplete();
		}
	}
	/**
	 * Ends the game before the time limit through the base gameQuit, then reports the results.
	 */
	protected void aheadGameFinish(RelativeLayout head){
		super.gameQuit(head);
		this.resultCommit();
	}
	
	protected void gameStart(RelativeLayout head, long maxTime) {
		super.gameStart(head, maxTime);
		LogUtil.info("gameStart");
		// Loads the question at currentQuestionCount, which is 0 on a first start.
		gameStartOne(currentQuestionCount);
	}

	/**
	 * Only delegates and logs; the counters, level and answer list keep their values.
	 */
	protected void gameRestart(RelativeLayout head) {
		super.gameRestart(head);
		LogUtil.info("gameStart");
	}

	/**游戏提交结果*/
	protected void resultCommit() {
		// Treated as milliseconds, since fet divides it by 1000.
		currentTime = this.getPassTime();
		json = new JSONObject();
		try {
			json.put("fe", rightQuestionCount);
			// With no answered questions the denominator becomes 1, so cr is 0.0 rather than the
			// NaN a double 0/0 would give, and fet is 0.
			if(currentQuestionCount == 0){
				json.put("cr", (double)rightQuestionCount/(currentQuestionCount+1));
				json.put("fet", 0);
			}else{
				// Example: 6 right out of 8 answered in 40000 ms gives cr 0.75 and fet 5.0 seconds
				// per question.
				json.put("cr", (double)rightQuestionCount/currentQuestionCount);
				json.put("fet", (double)currentTime/currentQuestionCount/1000);
			}
		} catch (JSONException e) {
			LogUtil.error(Log.getStackTraceString(e));
		}
		// Packs answered count, highest level, right count and elapsed time, in that order.
		double[] score = {currentQuestionCount, level, rightQuestionCount, currentTime};
		CommonActivity.startGameEmotionRecognitionFinish(this, score, json);
	}

	protected void gamefinish() {
		// Finish path through the base class's gamefinish; results are committed after it runs, as
		// in aheadGameFinish.
		super.gamefinish();
		LogUtil.info("gamefinish");
		resultCommit();
	}
	
	/**
	 *定时器
	 */
	public static void timer(long delay, final OnTimerUp timeUpListener) {
		// ValueAnimator serves as a one-shot timer on the calling looper thread. It animates 0 to
		// 100 after the start delay, and the listener acts only on the final value, so the
		// callback runs once after the delay plus the animator's default duration. That is about
		// 800 ms for delay 500 with the default 300 ms.
		ValueAnimator anim = ValueAnimator.ofInt(0, 100);
		anim.setStartDelay(delay);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int frameValue = (Integer) animation.getAnimatedValue();
				// With ofInt the value 100 appears only at fraction 1, the end of the run.
				if (100 == frameValue) {
					LogUtil.info("onAnimationUpdate End");
					// A null listener turns the timer into a no-op.
					if (timeUpListener != null)
						timeUpListener.run();
				}
			}
		});
		anim.start();
	}
	//点击后所有按钮都不可用
	private void disableAllButton(){
		buttonOne.setEnabled(false);
		buttonTwo.setEnabled(false);
		buttonThree.setEnabled(false);
		buttonFour.setEnabled(false);
		buttonFive.setEnabled(false);
		buttonSix.setEnabled(false);
		buttonSeven.setEnabled(false);
		buttonEight.setEnabled(false);
	}
	//加载下一题时所有按钮可用
	private void enableAllButton(){
		// Called from the timer callback just before the next question loads, so its buttons
		// accept clicks again.
		buttonOne.setEnabled(true);
		buttonTwo.setEnabled(true);
		buttonThree.setEnabled(true);
		buttonFour.setEnabled(true);
		buttonFive.setEnabled(true);
		buttonSix.setEnabled(true);
		buttonSeven.setEnabled(true);
		buttonEight.setEnabled(true);
	}

}
