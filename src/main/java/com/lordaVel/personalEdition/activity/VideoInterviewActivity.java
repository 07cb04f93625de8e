/*
 * Runs a timed video interview recorded from the front camera. A pair of button presses fetches
 * the interview by message id, parses its questions and per-question duration in minutes, swaps
 * the preview camera for a MediaRecorder on the same front camera, and starts one linear
 * ValueAnimator spanning all questions. Every animator frame resizes the progress bar, slides the
 * cover image and lets showQuestion reveal the question whose time slot has been reached, while
 * the next button jumps to the following slot and records the time actually used. When the
 * animator ends, recording stops and the video, a thumbnail frame and the cumulative times are
 * stored locally and uploaded.
 */
package com.lordaVel.personalEdition.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.http.HttpUtil.CallBack;
import com.lordaVel.personalEdition.view.Preview;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInterviewActivity extends CommonActivity {

	/**
	 * Advances to the next question; its click handler is set only in startInterview, and its
	 * label changes once the last question is shown.
	 */
	Button next;

	private RelativeLayout videoViewLayout = null;
	private Preview videoView = null;	

	private Button startButton = null;
	private Button stopButton = null;
	private Button continueButton = null;
	private Button cancelButton = null;
	private Button finishButton = null;
	
	/**
	 * The recorder and videoCamera exist only while recording, whereas mCamera is the preview
	 * camera; the preview camera is released before recording opens the front camera a second
	 * time.
	 */
	private MediaRecorder record = null;
	private Camera mCamera = null;
	private Camera videoCamera = null;
	
	private ImageView timePass = null;
	
	private ImageView timePass_question_cover = null;
	
	private TextView questionContent = null;
	
	/**
	 * First element of the fetched message's data array, holding the questions, duration,
	 * interview id and avatar.
	 */
	private JSONObject data = null;
	
	/**
	 * Single animator covering every question; its play time in milliseconds is the interview
	 * clock that the next button reads and moves.
	 */
	private ValueAnimator anim = null;

	private String taho_joho_interview_id = null;
	
	private NetworkImageView interviewHrLogo;
	private int questionNum = 0;
	int type;

	
	private String message_id;

	private int screenWidth = 0;
	/**
	 * Cumulative second at which each question ended, indexed from 0; sent with the upload in its
	 * Arrays.toString form.
	 */
	int[] times;

	/**
	 * Relative to the external storage root; recording, thumbnail extraction and upload all use
	 * this path.
	 */
	private String videoName = "/videoInterview.mp4";
	/**
	 * One-based number of the question currently shown, kept up to date by showQuestion.
	 */
	private int currentQuestionIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_interview);	
		 screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        message_id =  getIntent().getStringExtra("message_id");
        next = (Button) findViewById(R.id.nextOne);
		videoViewLayout = (RelativeLayout) findViewById(R.id.videoViewLayout);
		
		// The preview surface is added in code; startRecord later passes its holder's surface to
		// the recorder as the preview display.
		videoView = new Preview(this);

		videoViewLayout.addView(videoView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));				

		continueButton = (Button) findViewById(R.id.continueButton);
		continueButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			
				findViewById(R.id.videoTip).setVisibility(View.INVISIBLE);
				// The start and stop buttons exist only after this row is inflated, so their
				// listeners are attached here rather than in onCreate.
				final View view = LayoutInflater.from(VideoInterviewActivity.this).inflate(R.layout.video_interview_button, null);	
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);			
				videoViewLayout.addView(view, param);
				startButton = (Button) videoViewLayout.findViewById(R.id.startButton);
				startButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Fetches the interview for the message id passed by the launching intent;
						// the callback goes on only when the response status is OK, and any
						// failure while parsing is logged and nothing more.
						HttpUtil.request("get", "https://www.service.example/api_2_0//taho/message/" + message_id, new BasicHttpParams(), new Object[]{VideoInterviewActivity.this }, new CallBack(){
		        			public void execute(Object[] obj, Object entity){
		        				try{
		        					if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == HttpUtil.checkResponseEntity((JSONObject)entity)){
		        						view.setVisibility(View.GONE);		        						
		        						findViewById(R.id.frameLayout).setVisibility(View.VISIBLE);
		        						next.setVisibility(View.VISIBLE);		        						
		        		    	   		interviewHrLogo = (NetworkImageView) findViewById(R.id.interviewHrLogo);
		        	        			JSONObject questData = (JSONObject) entity;

		        	        		    LogUtil.info("entity :" + entity);

		        						if(!questData.isNull("data")){
		        							data = questData.getJSONArray("data").getJSONObject(0);
		        						}
		        	            		
		        	            		// Seconds allotted to each question; a duration of 2 gives
		        	            		// 120.
		        	            		int time =0;
		        	            		if(!data.isNull("question")){
		        	            			questionNum = data.getJSONArray("question").length();	
		        	            		}
		        	            		if(!data.isNull("duration")){
		        	            			time =data.getInt("duration")*60;
		        	            		}
		        	            	

			        	        		// Default cumulative end times: with 3 questions of 120 s
			        	        		// this is [120, 240, 360]; the next button overwrites
			        	        		// entries with the times actually used.
			        	        		times = new int[questionNum];
			        	        		for(int i=0;i<questionNum;i++){ 
			        	        			times[i] = (i+1)*time;
			        	        			LogUtil.info("times[i]:"+times[i]);
			        	        		}
		        	              
		        	            		if(!data.isNull("joho_taho_interview_id")){
		        	        				taho_joho_interview_id =data.getString("joho_taho_interview_id");
		        	        			}

		        	        			if(!data.isNull("avatar")) {
		        	        				String url = data.getString("avatar");
		        	        				if (url != null) {
		        	        					HttpTaho.imageGet(url, interviewHrLogo, VideoInterviewActivity.this);
		        	        				}
		        	        			}		        	        			
		        	        			// Order matters: the tick views must exist before
		        	        			// startInterview positions them, and the preview camera
		        	        			// must be released before startRecord opens the front
		        	        			// camera again, since a failed open sends the user back to
		        	        			// MainActivity.
		        	        			addQuestionMileage(data);		    
		        	        			stopCamera();
		        	        			startRecord();
		        	        			startInterview(data);
		        					}
		        				}catch(Exception e){
		        					LogUtil.error(Log.getStackTraceString(e));
		        				}
		        			}
		        		});		
					}
					
				});			
				
				stopButton = (Button) videoViewLayout.findViewById(R.id.stopButton);
				stopButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Leaving before the interview starts: releases any recorder and the
						// preview camera, then closes.
						stopRecord();
						stopCamera();
						finish();
					}
					
				});
			}			
		});
		
		cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				VideoInterviewActivity.this.finish();
			}		
		});
		
		finishButton = (Button) findViewById(R.id.finishButton);
		finishButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				VideoInterviewActivity.this.finish();
			}			
		});
		initInterview();
	}	
	
	private void initInterview() {	
		
		timePass = (ImageView) findViewById(R.id.timePass);
		timePass_question_cover = (ImageView) findViewById(R.id.interviewQuestionCover);
		questionContent = (TextView) findViewById(R.id.questionContent);
		
		findViewById(R.id.frameLayout).setVisibility(View.INVISIBLE);
		// INVISIBLE, unlike GONE, still takes part in layout, so these views keep their measured
		// sizes while hidden.
		findViewById(R.id.timeLayout).setVisibility(View.INVISIBLE);
		findViewById(R.id.videoComplete).setVisibility(View.INVISIBLE);
	}
		
	/**
	 * Adds one tick and one label per question to timeMileage, always tick first, so question k's
	 * pair sits at children 2k and 2k+1 as startInterview expects; each label shows the
	 * per-question duration, not a running total.
	 */
	private void addQuestionMileage(JSONObject  data){

		int time = 0;
		try {
			if(!data.isNull("duration")){
				time = data.getInt("duration");
			}
			 LogUtil.info("time:"+time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		for(int k=0; k<questionNum; k++){
			RelativeLayout timeMileage = (RelativeLayout) findViewById(R.id.timeMileage);
			ImageView image = new ImageView(this);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dip2px(2), dip2px(10));
			imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);			
			image.setBackgroundColor(getResources().getColor(R.color.white));			
			timeMileage.addView(image, imageParams);
			
			TextView text = new TextView(this);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			text.setText(time+"min");
			text.setTextSize(18);
			text.setTextColor(getResources().getColor(R.color.white));
			timeMileage.addView(text, textParams);
		}		
	}
	
	private interface OnTimerUp {
		void run();
	}
	
	private void stopInterview() {
		if(anim != null) {
			// cancel() also delivers onAnimationEnd to the interview listener, so pausing
			// mid-interview stops recording and runs the save and upload path with the partial
			// video.
			anim.cancel();
		}
	}
	
	/**
	 * Called on every animator frame with the elapsed fraction; it works out which question's slot
	 * has been reached and shows that question once, using a state list kept in the text view's
	 * tag so later frames do not show it again.
	 */
	private void showQuestion(JSONObject data, float percent) {
		try {
			int totalTime = 0;
			if(!data.isNull("duration")){
				totalTime = data.getInt("duration") *questionNum* 60;
			}	
			int index = 0;
			int passTime = 0;
			// index counts the slot boundaries already passed: duration 2 with 3 questions gives
			// totalTime 360 s; at percent 0.5 (180 s) the boundary at 120 is passed and 240 is
			// not, so index is 1, the second question.
			if(!data.isNull("question")  && !data.isNull("duration")) {
		 		int length = data.getString("question").length();	
		 		int time = data.getInt("duration") * 60;
				for(int k=0; k<length; k++) {
					
					passTime += time;
					if(totalTime*percent > passTime) {
						index = k + 1;
					} else {
						break;
					}
				}
			}
			ViewPropertyAnimator ani = questionContent.animate();
			// tag holds per-question state: 0 not shown, 1 showing, 2 shown
			@SuppressWarnings("unchecked")
			ArrayList<Integer> inAnimation = (ArrayList<Integer>)questionContent.getTag();
			
			JSONArray questions = null;
			if(!data.isNull("question")){
	            questions= data.getJSONArray("question"); 
			}
			// Only on the first call: builds the state list and sets up the text animator to last
			// the whole interview.
			if(inAnimation == null) {
				inAnimation = new ArrayList<Integer>();
				for(int j=0; j<questions.length(); j++) {
					inAnimation.add(0);
				}
				
				ani.setStartDelay(50);
				ani.setDuration(totalTime * 1000);
				ani.setInterpolator(new LinearInterpolator());
				ani.setListener(new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					@SuppressWarnings("unchecked")
					public void onAnimationEnd(Animator animation) {
						LogUtil.info("onAnimationEnd");
						// Hides the text and moves every question in state 1 to state 2.
						questionContent.setAlpha(0);
						ArrayList<Integer> inAnimation = (ArrayList<Integer>)questionContent.getTag();
						for(int k=0; k<inAnimation.size(); k++) {
							if(1 == inAnimation.get(k)) {
								inAnimation.set(k, 2);
								questionContent.setTag(inAnimation);
							}
						}
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
			}

			// Only a question still in state 0 is shown, so repeated frames inside the same slot
			// change nothing.
			if(inAnimation.get(index) == 0) {
				LogUtil.info("ani.start index: " + index);
				questionContent.setText("问题" + (index + 1) + ":\n" + questions.get(index).toString());
				currentQuestionIndex = index + 1;
				// On the last question the next button is relabelled; its click then moves the
				// animator to its full duration.
				if (currentQuestionIndex == questionNum){
					next.setText("完成");
				}
				inAnimation.set(index, 1);
				questionContent.setTag(inAnimation);
				questionContent.setAlpha(1.0f);
				ani.start();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the time bar, wires the next button, then creates and starts the interview animator
	 * and positions the tick marks and labels along the bar.
	 */
	private void startInterview(final JSONObject data)  {
		
		findViewById(R.id.timeLayout).setVisibility(View.VISIBLE);
		try {
			 int time =0;
			if(!data.isNull("duration")){
				time = data.getInt("duration")*60;
			}
			final int totalTime = time * questionNum;
			// Animated values run from 0 to values, so frameValue / values is the elapsed
			// fraction; values is 30000 times the total seconds, which keeps it within int range
			// only while totalTime is at most 71582 s.
			final int values = totalTime * 1000 * 30;
			// Read after timeLayout becomes visible; both the bar width and the mileage positions
			// below scale from it.
			final int width = findViewById(R.id.timeTotal).getWidth();
	        LogUtil.info("startInterview width: " + width);
			next.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int eachTime = 0;
					if(!data.isNull("duration")){
						try {
							 eachTime = data.getInt("duration")*60;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					// Stores the cumulative time used up to the end of the current question: time
					// spent in this slot is the play time minus the slot's start, added to the
					// previous question's stored end. E.g. 120 s slots, question 1 skipped at 50 s
					// (jump to 120 s), next pressed at 150 s: lastTime 30, times[1] = 80.
					if(currentQuestionIndex > 1) {
						int passTime = times[currentQuestionIndex - 2];
						int lastTime = (int)(anim.getCurrentPlayTime()/1000) - (currentQuestionIndex-1)*eachTime;
						times[currentQuestionIndex - 1] = passTime + lastTime; 
					} else {
					      // For the first question the play time itself is the time used.
					      times[currentQuestionIndex - 1] = (int)(anim.getCurrentPlayTime()/1000); 						
					}					      
					      LogUtil.info("times[currentQuestionIndex - 1]:"+times[currentQuestionIndex - 1]);
					      // skip ahead to the start of the next question
					      anim.setCurrentPlayTime(currentQuestionIndex*eachTime*1000);
					      
					}
			});
			 anim = ValueAnimator.ofInt(values);
			anim.setInterpolator(new LinearInterpolator());
			// Duration equals the interview length in milliseconds, so play time maps directly to
			// interview seconds.
			anim.setDuration(totalTime * 1000);
			anim.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int frameValue = (Integer) animation.getAnimatedValue();
					float percent = (float) frameValue / values;
					RelativeLayout.LayoutParams params = (LayoutParams) timePass.getLayoutParams();
					
					params.width = (int) (width * percent);					
					timePass.setLayoutParams(params);
					timePass.invalidate();
					// The cover crosses the screen once per question and wraps: with 3 questions
					// at percent 0.5, tX is 1.5 screen widths, leaving an offset of half a screen
					// width.
					float tX = screenWidth*percent*questionNum;
					timePass_question_cover.setTranslationX(tX%screenWidth);
					showQuestion(data,percent);
				}
			});
			
		     anim.addListener(new AnimatorListener() {
		    	
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {

					// Stopping first finalizes the MP4, so the retriever and the upload read a
					// complete file.
					stopRecord();
	                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
	                	try{
	            		  String path = Environment.getExternalStorageDirectory().getPath();
	            		  final File videoFile = new File(path + videoName);	
	            		  MediaMetadataRetriever media = new MediaMetadataRetriever();
	            		  media.setDataSource(path + videoName);
	            		  // Without a time argument the retriever picks a representative frame,
	            		  // which is saved as the upload thumbnail.
	            		  Bitmap bitmap = media.getFrameAtTime();
	            		  final File imgfile = saveBitemap(bitmap);            		
	            		  // Saved before uploading, so a local record of the video exists even if
	            		  // the upload fails.
	            		  PermanentData.setVideoData(taho_joho_interview_id, path, Arrays.toString(times), VideoInterviewActivity.this);
	            		  LogUtil.info("xutilsvideoUpload:VideoActiviy");
						// Times are sent as a string such as [80, 200, 360]; the activity finishes
						// on both success and failure.
						HttpTaho.xutilsvideoUpload(VideoInterviewActivity.this, "https://www.service.example/api_2_0/taho/taho_basic/interview_video/" + taho_joho_interview_id, videoFile, imgfile, Arrays.toString(times), new RequestCallBack<String>(){

						@Override
						public void onFailure(HttpException error, String msg) {
								LogUtil.info("onFailure: " + msg);
								String videoString = PermanentData.getVideoData(VideoInterviewActivity.this);
								if(videoString != null) {
									try {
										JSONArray videoArray = new JSONArray(videoString);
										// Marks the most recent stored entry, the one saved just
										// above, as not uploaded.
										JSONObject videoData = videoArray.getJSONObject(videoArray.length() - 1);
										videoData.put("state", false);
										PermanentData.setVideoDataNew(videoData, VideoInterviewActivity.this);
									} catch (JSONException e) {
										 e.printStackTrace();
									}
								}
								VideoInterviewActivity.this.finish();
							}
												
							@Override public void onSuccess(ResponseInfo<String> resultInfo){
								LogUtil.info("Success" + resultInfo.result);
								Toast.makeText(VideoInterviewActivity.this, "视频上传成功！", Toast.LENGTH_LONG).show();
								VideoInterviewActivity.this.finish();
							}
							});
	                	}catch(Exception e){
	    					LogUtil.error(Log.getStackTraceString(e));
	    				}
	                }
										
					// Shown whether or not storage was mounted; without mounted storage nothing is
					// saved or uploaded and the activity stays open.
					findViewById(R.id.videoComplete).setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}			 
		     });
			anim.start();
			JSONArray questions =null;
			if(!data.isNull("question")){
				 questions= data.getJSONArray("question"); 	    		    	 
	    	}
			int x = 0;
			for(int k=0; k<questions.length(); k++){							
				// Each segment is width / questionNum pixels, since time / totalTime is 1 /
				// questionNum; e.g. width 600 with 3 questions puts ticks at 200, 400 and 600, the
				// last hidden at the bar's end.
				int addWidth = (int) ((float)width*time/totalTime);
				RelativeLayout timeMileage = (RelativeLayout) findViewById(R.id.timeMileage);
				x += addWidth;
				ImageView image = (ImageView) timeMileage.getChildAt(k*2);
				image.setX(x);
				
				if(questions.length()-1==k){
					image.setVisibility(View.INVISIBLE);
				}	
				
				TextView text = (TextView) timeMileage.getChildAt(k*2+1);
				// Centres the label in its segment: for the first segment above, at 100 px minus
				// half the label's width.
				int tX = x - addWidth/2 - text.getWidth()/2;
				text.setX(tX);
			}
		} catch(Exception e) {
			
		}
	}	
	
		
	@Override
	protected void onResume(){
		
		LogUtil.info("onResume");
		super.onResume();
		// The preview camera is reopened on every resume; startCamera does nothing while one is
		// already held.
		startCamera();
	}
	
	@Override
	protected void onPause(){
		
		LogUtil.info("onPause");
		super.onPause();
		// Cancelling the animator runs its end listener, which already stops recording; stopRecord
		// here then only acts when a recorder is still held.
		stopInterview();
		stopRecord();
		stopCamera();
	}	
	
    private MediaRecorder openRecord() {  
    MediaRecorder record = new MediaRecorder();  
    videoCamera = openFrontCamera();    
    // The camera must be unlocked before MediaRecorder can use it; stopRecord locks it again
    // before releasing it.
    videoCamera.unlock();  
    record.setCamera(videoCamera);  
    // MediaRecorder needs its sources set before the output format and the encoders after it.
    record.setAudioSource(MediaRecorder.AudioSource.MIC);   
    record.setVideoSource(MediaRecorder.VideoSource.CAMERA);   
    record.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    record.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    record.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
    record.setVideoFrameRate(25);

   return record;
    }  

    private void startRecord() {  
    	// The guard keeps a single recorder; stopRecord resets the field to null.
    	if(record == null) {
        try {  
        	 File file = new File(Environment.getExternalStorageDirectory().getCanonicalFile() + videoName);        	 
        	 record = openRecord();
        	 record.setOutputFile(file.getAbsolutePath());
        	 record.setPreviewDisplay(videoView.getmHolder().getSurface());  
        	 // Tags the file so players rotate it by 270 degrees; prepare must come after the
        	 // output file and preview surface are set, and start after prepare.
        	 record.setOrientationHint(270);
        	 record.prepare(); 
        	 record.start();
       } catch (IllegalStateException e) {  
    	   LogUtil.error(Log.getStackTraceString(e));
       } catch (IOException e) {  
    	   LogUtil.error(Log.getStackTraceString(e));
       }
    }
    }  


	/**
	 * Writes the bitmap to one fixed file under external storage, overwriting any earlier one, and
	 * returns that file even if writing failed.
	 */
	public static File saveBitemap(Bitmap  bm) { 
		 String path = Environment.getExternalStorageDirectory().getPath();
	        File dirFile = new File(path,"/imge.jpg");
	        try {
	            FileOutputStream out = new FileOutputStream(dirFile);
	            // The quality argument has no effect for PNG.
	            bm.compress(Bitmap.CompressFormat.PNG, 100, out); 
	            out.flush();
	            out.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace(); 
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
					return dirFile; 
		}
    
    /**
     * Each resource is nulled after release, so repeated calls are no-ops. stop throws when the
     * recorder never started or has recorded nothing yet; the recorder and camera are released
     * all the same.
     */
    private void stopRecord() {  
    	if(record != null) {
    		try {
    			record.stop();
    		} catch (RuntimeException e) {
    			LogUtil.error(Log.getStackTraceString(e));
    		}
        record.release(); 
        record = null;
    	}
    	if(videoCamera != null){
    		// Relocks the camera taken back from the recorder before releasing it.
    		videoCamera.lock();  
        	videoCamera.release();  
        	videoCamera = null;  
    	}
      
    }  

    private void startCamera() {
    	// A null result means no front camera was opened, and the preview is then left without a
    	// camera.
    	if(mCamera == null) {
    		mCamera = openFrontCamera();
    		
    		if(mCamera != null) {
    			videoView.setCamera(mCamera);
    		}
    	}
    }
    
    private void stopCamera() {
    	if(mCamera != null) {
    		// Detaches the camera from the preview before releasing it, so the preview stops using
    		// it.
    		videoView.setCamera(null);
    		mCamera.release();
    		mCamera = null;
    	}
    }
    
	/**
	 * Checks every camera index and returns the last front-facing camera opened, or null when none
	 * opens.
	 */
	private Camera openFrontCamera() {		
	
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();  
		 LogUtil.info("cameraCount====" + cameraCount);		
		Camera cam = null ;
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				try {
					cam = Camera.open(camIdx);
				} catch (Exception e) {				
					// If opening fails, the user is sent to MainActivity with focus_tab 2 and this
					// activity closes; cam keeps its previous value.
					Intent i = new Intent(this, MainActivity.class);
					i.putExtra("focus_tab", 2);
					startActivity(i);
					finish();
				}
			}
		}			
		if (cam != null) {
			// Rotates the preview 90 degrees for portrait display.
			cam.setDisplayOrientation(90);
		}
		return cam;
	}	
}
