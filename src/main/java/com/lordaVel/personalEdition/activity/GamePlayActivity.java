/*
 * Plays a bundled intro video with a puzzle overlay, then switches to a web puzzle game that
 * reports results back through this activity. The video layer is built once, on the first
 * window-focus change. The play button, or returning to the activity while the video layer is up,
 * calls videoComplete. videoComplete hides that layer, sets up the WebView and exposes the
 * activity to page scripts as androidActivity. From the page, post turns a list of moves into a
 * mean step distance and sends it to the server. When the server answers OK, a saved state flag is
 * set and any message it returned is shown.
 */
package com.lordaVel.personalEdition.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.file.CommonFile;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomVideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePlayActivity  extends CommonActivity 
{
	/**
	 * Found in onCreate but left unconfigured until videoComplete, so nothing loads while the
	 * video is showing.
	 */
	private WebView webView = null;
	/**
	 * Focus changes arrive every time the window regains focus; this flag keeps the video layer,
	 * its listeners and its overlay from being added a second time.
	 */
	private boolean hasInit = false;
	protected FrameLayout videoLayout = null;
	protected LinearLayout againButton = null;
	protected Button playButton = null;
	/**
	 * True from the moment the video is built until videoComplete runs. onResume checks it, so
	 * coming back to the activity while the video layer is still up skips straight to the game. On
	 * first launch onResume runs before the first focus change, so the flag is still false there.
	 */
	private boolean vedioInplay = false;
	private final int unit = 4;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        LogUtil.info("onCreate");
        
        // Window features must be requested before setContentView adds content, so this order
        // matters.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_play);
        
        webView = (WebView) findViewById(R.id.webViewRoot);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		if (!hasInit)
		{
			super.onWindowFocusChanged(hasFocus);
			if (!hasInit)
			{
				videoLayout = (FrameLayout) findViewById(R.id.layoutVideo);
				
				vedioInplay = true;
				final CustomVideoView video =  new CustomVideoView(this);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				
				videoLayout.addView(video, lp);
				
				// The URI points at a raw resource inside this app's own package, so the video
				// plays from the installed app and needs no network.
				String uri = "android.resource://" +
				                getPackageName() + "/" + R.raw.wild_winter_winks;
				
				video.setVideoURI(Uri.parse(uri));
			    video.start();
			    
			    // Added after the video, so the FrameLayout draws this overlay on top of it.
			    View v = LayoutInflater.from(this).inflate(R.layout.activity_game_puzzle_part, null);
				videoLayout.addView(v);
				
				ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
				arrow.setOnClickListener(new View.OnClickListener() 
				{
	                    @Override
	                    public void onClick(View view) 
	                    {
	                    	finish();
	                    }    
	                });
				
				// Looked up inside the overlay. It appears when playback completes and hides again
				// when tapped to replay.
				againButton = (LinearLayout) videoLayout.findViewById(R.id.againButton);
			    
			    video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			    {
					@Override
					public void onCompletion(MediaPlayer mp) 
					{
						againButton.setVisibility(View.VISIBLE);
					}
				});
			    
			    againButton.setOnClickListener(new View.OnClickListener() 
				{
                    @Override
                    public void onClick(View view) 
                    {
                    	againButton.setVisibility(View.GONE);
                    	video.start();
                    }    
                });
			    
			    // Searched from the activity's view tree, which now includes the overlay attached
			    // under videoLayout.
			    playButton = (Button) this.findViewById(R.id.playGame);
			    playButton.setOnClickListener(new View.OnClickListener() 
				{
                    @Override
                    public void onClick(View view) 
                    {
                    	videoComplete();
                    }    
                });
			    
				hasInit = true;
			}
		}
	}
	
	/**
	 * Reached from the play button and from onResume, so it can run more than once. Each run hides
	 * the video layer, reconfigures the WebView, reloads the game page and registers the script
	 * bridge again.
	 */
	private void videoComplete()
	{
		videoLayout.setVisibility(View.GONE);
		vedioInplay = false;
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Returning true tells the WebView it should not load the link itself. Links that
		// isOwnPage accepts are loaded in this WebView; any other link is handed to the system
		// through ACTION_VIEW.
		webView.setWebViewClient(new WebViewClient() 
		{
			@Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				if (isOwnPage(url))
				{
					view.loadUrl(url);
				}
				else
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
	            return true;
	        }
		});
		
		webView.setWebChromeClient(new myWebChromeClient());  
		
		webView.loadUrl("https://www.gamesite.example/webgame/PuzzlePingTu/index.html");
		// Page scripts can reach this activity's @JavascriptInterface methods, finish, getUserName
		// and post, through the name androidActivity.
		webView.addJavascriptInterface(this, "androidActivity"); 
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		LogUtil.info("onResume");
		
		if (vedioInplay)
		{
			videoComplete();
		}
	}
	
    /**
     * Copies each page console message into the app log, with the source file name padded to 20
     * characters and the line number to 5.
     */
    private class myWebChromeClient extends WebChromeClient
	{
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage)
		{  
			String msg = consoleMessage.message();
			int lineNo = consoleMessage.lineNumber();
			String sourceID = consoleMessage.sourceId();
			String fileName = CommonFile.getFileName(sourceID);
			
			LogUtil.info(String.format("[%20s] [%5d] [%s]", fileName, lineNo, msg));
			
			return super.onConsoleMessage(consoleMessage);  
		}  
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean ret = false;
    	
    	LogUtil.info("onOptionsItemSelected: " + item);
    	
    	final int homeId = android.R.id.home;
    	// The home button first steps back through the WebView's page history and only closes the
    	// activity once there is nothing left to go back to.
    	if (item.getItemId() == homeId)
    	{
    		if (webView.canGoBack())
    		{
    			LogUtil.info("goBack");
    			webView.goBack();
    		}
    		else
    		{
    			LogUtil.info("finish");
    			this.finish();
    		}
    		
    		ret = true;
    	}
    	else
    	{
    		ret = super.onOptionsItemSelected(item);
    	}
    	
    	return ret;
    }
    
    /**
     * Overridden only to add the annotation, so page scripts can close the activity with
     * androidActivity.finish().
     */
    @Override
    @JavascriptInterface
    public void finish()
    {
    	super.finish();
    }
    
    @JavascriptInterface
    public String getUserName()
    {
    	String userName = null;
    	
    	userName = PermanentData.getUserName(this);
    	
    	return userName;
    }
    
    /**
     * Expects JSON such as {"steps":[0,5,6],"c":3}. complete defaults to 1 and p to 4 when they
     * are missing or null. A missing steps or c throws JSONException, which is caught at the end,
     * so no request is sent.
     */
    @JavascriptInterface
    public void post(String str)
    {
    	LogUtil.info("post: " + str);
    	
    	try
    	{
			JSONObject json = new JSONObject(str);
			
			JSONArray array = json.getJSONArray("steps");
			int c = json.getInt("c");
			int complete = 1;
			if (!json.isNull("complete"))
			{
				complete = json.getInt("complete");
			}
			int p = 4;
			if (!json.isNull("p"))
			{
				p = json.getInt("p");
			}
			
			// The value sent under the key sd_stdev is the mean step distance computed by
			// getAverage.
			double sd_stdev = getAverage(array);
			
			LogUtil.info("sd_stdev: " + sd_stdev);
			
			JSONObject content = new JSONObject();
			try 
			{
				content.put("sd_stdev", sd_stdev);
				content.put("c", c);
				content.put("complete", complete);
				content.put("p", p);
			} 
			catch (JSONException e) 
			{
				LogUtil.error(Log.getStackTraceString(e));
			}
			
			// On an OK status the gamePuzzleState flag is saved as true. If data.free_rice_message
			// is present, it is shown in a dialog titled "完成挑战". If the response has no data
			// object, the exception is only printed.
			HttpUtil.CallBack callBack = new HttpUtil.CallBack() 
			{
	            @Override
	            public void execute(Object[] extraObjects, Object obj) 
	            {
	            	JSONObject jsonRoot = (JSONObject) obj;

	            	HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity(jsonRoot);
	        		if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status)
	        		{
	        			PermanentData.setState("gamePuzzleState", true, GamePlayActivity.this);
	        			try
	        			{
	        				if (!jsonRoot.getJSONObject("data").isNull("free_rice_message"))
			        		{
	        					String content = jsonRoot.getJSONObject("data").getString("free_rice_message");
	        					CommonView.addAlertDialogSaveRice(GamePlayActivity.this, content, "完成挑战", null, 0);
			        		}
	        			} 
	        			catch (JSONException e) 
	        			{
							e.printStackTrace();
						}
	        		}
	            }
	        };
			// The activity is passed as the extra object, but this callback never reads
			// extraObjects.
			HttpUtil.request("post", "https://www.gamesite.example/service_2_0/taho/game/puzzle/test", content, new Object[]{this}, callBack);
		} 
    	catch (JSONException e) 
    	{
    		LogUtil.error(Log.getStackTraceString(e));
		}
    }
    
    // mean distance between consecutive step positions on the puzzle grid
    private double getAverage(JSONArray array) throws JSONException
    {
    	// Each step is a cell index on a grid 4 wide, with row k/4 and column k%4. For example,
    	// [0,5,6] maps to (0,0), (1,1) and (1,2). The two moves measure √2≈1.414 and 1, so the sum
    	// is 2.414 and the mean over 2 moves is about 1.207.
    	double sum = 0;
    	
    	for (int i = 0; i < array.length() - 1; ++ i)
		{
    		int k1 = array.getInt(i);
			int k2 = array.getInt(i + 1);
			
			int x1 = k1 / 4;
			int y1 = k1 % 4;
			
			int x2 = k2 / 4;
			int y2 = k2 % 4;
			
			double x = x2 - x1;
			double y = y2 - y1;
			
			double length = Math.sqrt((x * x) + (y * y));
			
			sum += length;
		}
    	
    	double average = 0;
    	// With fewer than two steps there are no moves, so this guard keeps the result at 0
    	// instead of dividing by zero or by a negative count.
    	if (array.length() - 1 > 0)
    	{
    		average = sum / (array.length() - 1);
    	}
    	
    	return average;
    }
}
