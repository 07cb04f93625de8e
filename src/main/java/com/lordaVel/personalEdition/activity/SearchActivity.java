/*
 * Runs a keyword job search and shows the results as tappable rows, with pull-to-refresh and
 * page-by-page loading. The search action of the text box clears the content layout, resets to
 * page 1 and requests the first page. onLoadMore requests the next page and appends it, and
 * onRefresh replays the search action. Both paths share text, pageNum and arrayData; arrayData
 * holds the most recent page and decides whether another page may exist. Results arrive through
 * HttpUtil callbacks, which receive the activity and content layout passed to loadData and render
 * rows through showData.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.OpportunityData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CustomProgress;
import com.lordaVel.personalEdition.widget.CommonLayout;
import com.lordaVel.personalEdition.widget.PullToRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 搜索页面
 */
public class SearchActivity extends CommonActivity implements PullToRefreshLayout.OnScrollViewRefreshListener{
	private RelativeLayout contentRoot = null;
	private ScrollView searchScrollView = null;
	private EditText search = null;
	private ImageView searchIcon = null;
	/**
	 * Query of the latest search; load-more requests reuse it so every page belongs to the same
	 * query.
	 */
	private String text;

	
	/**
	 * Rows per page, sent in the URL and compared with the last page's size to decide whether more
	 * pages can exist.
	 */
	private int pageSize = 20;
	/**
	 * 1-based number of the last page loaded; each new search resets it to 1, and only a
	 * successful load-more raises it.
	 */
	private int pageNum = 1;
	/**
	 * Rows of the most recently loaded page only, not every row shown; null until a search returns
	 * data.
	 */
	JSONArray arrayData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		//Set Title
		setActionBar("搜索");
		
		//Set pull units
        PullToRefreshLayout pullscrollContainer = (PullToRefreshLayout) findViewById(R.id.scrollContainer);
        pullscrollContainer.setOnRefreshListener(this);

		
	    //=== Render View ===
	    searchScrollView = (ScrollView)findViewById(R.id.searchScrollView);
	    search = (EditText)findViewById(R.id.searchText);
	    searchIcon = (ImageView)findViewById(R.id.search_icon);
	    search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	    LogUtil.info(String.format("EditorInfo.IME_ACTION_SEARCH: %d",
	    		EditorInfo.IME_ACTION_SEARCH) 
	    );
		// The listener reads contentRoot, which is assigned further down in onCreate; it runs only
		// on a later search action, by which time the field is set.
		search.setOnEditorActionListener(
				new TextView.OnEditorActionListener(){
			        @Override
			        public boolean onEditorAction(TextView v, int actionId,
			                KeyEvent event) {
			        	LogUtil.info(String.format("onEditorAction actionId: %d",actionId));
			            if(EditorInfo.IME_ACTION_SEARCH == actionId){
			            	//loading
							final Dialog pop = CustomProgress.show(SearchActivity.this, "正在加载...",false, null);

			            	text = v.getText().toString();
			            	LogUtil.info("TextView: " + text);
			            	// A new search replaces the list instead of extending it, so old rows
			            	// are cleared and paging restarts at page 1.
			            	contentRoot.removeAllViews();
			            	pageNum = 1;
			            	try {
								// The query is URL-encoded, and the path ends with page size and
								// then page number, e.g. .../<query>/20/1 for the first page.
								loadData(new Object[]{SearchActivity.this,contentRoot},
										"https://www.jobs.example/service_2_0/taho/search_joho/"+URLEncoder.encode(text,"UTF-8")+"/"+pageSize+"/"+pageNum,
										new BasicHttpParams(),
										new HttpUtil.CallBack() {
											
											@Override
											public void execute(Object[] obj, Object entity) {
												try {
													//Cancel loading
													pop.cancel();
													if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == 
															(HttpUtil.checkResponseEntity((JSONObject)entity))){
														if ( !((JSONObject)entity).isNull("data")) {
															arrayData = ((JSONObject) entity).getJSONArray("data");
															// An empty page shows the no-results layout instead
															// of rows; a non-OK status or null data leaves the
															// cleared list empty.
															if (arrayData.length() == 0) {
																CommonLayout.newInflaterLayout(
																		(RelativeLayout) obj[1],
																		SearchActivity.this,
																		R.layout.item_null_search);
															} else {
																showData(
																		(RelativeLayout) obj[1],
																		arrayData);
															}
														}
													}
												} catch (Exception e) {
													LogUtil.error(Log.getStackTraceString(e));
												}
											}
										});
							} catch (UnsupportedEncodingException e) {
								LogUtil.error(Log.getStackTraceString(e));
							}

			                // Returning true consumes the search action; other actions fall
			                // through to default handling.
			                return true;    
			            }
			            return false;
			        }   
				}
		);
	    contentRoot = (RelativeLayout)findViewById(R.id.searchContent);
	    
	    LogUtil.info("=== onCreate End ===");
	}

	//=== Render data === 
	public void showData(final RelativeLayout listRootView,  JSONArray array) throws JSONException
	{
		// Each element becomes one item_opportunity row filled by OpportunityData; a missing
		// job_id makes getString throw, which ends the loop and reaches the caller's catch.
		for(int k = 0; k < array.length(); k++) //遍历结果集
		{
			RelativeLayout aView = null;
			aView = CommonLayout.newInflaterLayout(listRootView,this,R.layout.item_opportunity);
			JSONObject oneJson = array.getJSONObject(k);
			// Captured per row so each click listener opens its own job.
			final String jobId = oneJson.getString("job_id");
			OpportunityData.showJohoMatch(aView, oneJson, this);			
			aView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startOtherJoho(SearchActivity.this, jobId);
				}
			});
		}
	}
	//=== http algorithm ===
	public void loadData(Object[] activityAndView, String url, HttpParams params, HttpUtil.CallBack callBack){
		// Always a GET; activityAndView comes back as obj in the callback, where obj[1] is read as
		// the content layout.
		HttpUtil.request(
				"get",
				url,
				params,
				activityAndView,
				callBack
		);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item.getItemId());
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
			break;
			default:
		}
		// Home closes the screen, and every item is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}



	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Runs the current search again, as the search action of the text box does.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Finished at once with code 0, without waiting for the search request to return.
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Nothing searched yet, or the last page was not full: no more results
		if (arrayData == null || arrayData.length() < pageSize) {
			// With pageSize 20, a last page of 7 rows ends paging here with code 1; only a full
			// page of 20 lets the next request go out.
			pullToRefreshLayout.loadmoreFinish(1);
		} else {
			try {
				// Asks for pageNum + 1 without changing pageNum, so a failed request leaves the
				// page count as it was.
				loadData(new Object[]{SearchActivity.this,contentRoot},
						"https://www.jobs.example/service_2_0/taho/search_joho/"+URLEncoder.encode(text,"UTF-8")+ "/" + pageSize + "/" + (pageNum + 1),
						new BasicHttpParams(),
						new HttpUtil.CallBack() {

							@Override
							public void execute(Object[] obj, Object entity) {
								try {
									if(HttpUtil.RESPONSE_ENTITY_STATUS.OK ==
											(HttpUtil.checkResponseEntity((JSONObject)entity))){
												// Advanced only on an OK status, so the next
												// load-more asks for the following page.
												pageNum = pageNum + 1;
												pullToRefreshLayout.loadmoreFinish(0);
												if ( !((JSONObject)entity).isNull("data")) { //非空
														arrayData = ((JSONObject) entity).getJSONArray("data");
														// Posted to run 50 ms later instead of now, after
														// showData below has been called; it scrolls down by
														// 120 dp converted to pixels.
														new Handler().postDelayed(new Runnable(){    
														    public void run() {
														    	searchScrollView.scrollBy(0,dip2px(120));
														    }    
														}, 50);
														showData((RelativeLayout) obj[1],arrayData);
												}
										}else{
											// Code 2 reports a failed load; pageNum and arrayData
											// keep their values, so the next attempt asks for the
											// same page.
											pullToRefreshLayout.loadmoreFinish(2);

									}
								} catch (Exception e) {
									LogUtil.error(Log.getStackTraceString(e));
								}
							}
						} );
					} catch (Exception e) {
						LogUtil.error(Log.getStackTraceString(e));
					}
			}
		}
	}
