/*
 * Runs a five-page onboarding pager that collects a name, a location, an industry, a position and
 * a preferred salary. Every page view is inflated once in onCreate and kept in viewContainter. The
 * spinners for pages 1–4 are built lazily by setSpinnerContent when a page is selected. The entry
 * button on the last page checks the name and reads each spinner's focused item. It then builds a
 * "basic" JSON object, adds the taho id and email taken from the intent, saves it through
 * HttpTaho.basicSave, and closes with RESULT_GUIDE_FINISH.
 */
package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.widget.ScrollSpinner;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends CommonActivity implements View.OnClickListener
{
	private Button entryButton;
	/**
	 * Taken from the intent extra when present, otherwise left null. Putting a null value into
	 * org.json removes the key, so a null here means taho_id is left out of the saved data; the
	 * same holds for email.
	 */
	private String tahoId = null;
	private String email = null;
	
	/**
	 * Set on the first focus change, but nothing else depends on it.
	 */
	private boolean hasInit = false;
	private View view0 = null;
	private View view1 = null;
	private View view2 = null; 
	private View view3 = null;
	private View view4 = null;
	
	private ViewPager pager = null;
	private PagerTabStrip tabStrip = null;
	/**
	 * List order is the page index: index 1–4 maps to view1–view4, and both setSpinnerContent and
	 * onClick rely on that mapping.
	 */
	ArrayList<View> viewContainter = new ArrayList<View>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_guide);
        
        if(getIntent().getStringExtra(INTENT_EXTRA_JSON) != null)
        {
        	tahoId = getIntent().getStringExtra(INTENT_EXTRA_JSON);
        }
        if (getIntent().getStringExtra("email") != null)
        {
        	email = getIntent().getStringExtra("email");
        }
        
        pager = (ViewPager) findViewById(R.id.viewpager);
        
        tabStrip = (PagerTabStrip) findViewById(R.id.tabstrip);  

        tabStrip.setDrawFullUnderline(false);
        tabStrip.setTabIndicatorColor(this.getResources().getColor(R.color.red));

        tabStrip.setTextSpacing(200);
        
        // The strip is styled above and then hidden, so the pages show no tab titles.
        tabStrip.setVisibility(View.GONE);
        
        view0 = LayoutInflater.from(this).inflate(R.layout.tab1, null);
        view1 = LayoutInflater.from(this).inflate(R.layout.tab2, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.tab3, null);
        view3 = LayoutInflater.from(this).inflate(R.layout.tab4, null);
        view4 = LayoutInflater.from(this).inflate(R.layout.tab5, null);
                
        entryButton = (Button) view4.findViewById(R.id.buttonEntryApp);
        entryButton.setOnClickListener(this);
        
        viewContainter.add(view0);
        viewContainter.add(view1);
        viewContainter.add(view2);
        viewContainter.add(view3); 
        viewContainter.add(view4); 

        PagerAdapter pagerAdapter = new PagerAdapter() 
        {
			@Override  
	        public int getCount() 
			{  
	            return viewContainter.size();
	        }  
			
			// Views are cached rather than inflated again, so removing and re-adding the same
			// object keeps any spinners already built into a page when it scrolls off and back.
			@Override  
            public void destroyItem(ViewGroup container, int position, Object object) 
            {
                 ((ViewPager) container).removeView(viewContainter.get(position));
            }

            @Override  
            public Object instantiateItem(ViewGroup container, int position) 
            {
                 ((ViewPager) container).addView(viewContainter.get(position));  
                 return viewContainter.get(position); 
            }

            @Override  
            public boolean isViewFromObject(View view, Object object) 
            {
                 // Identity comparison works because instantiateItem returns the page view itself
                 // as its key object.
                 return view==object;
            }

            @Override  
            public int getItemPosition(Object object)
            {
                 // The base PagerAdapter returns POSITION_UNCHANGED, so pages are never rebuilt on
                 // a data change; the value is only logged.
                 int result = super.getItemPosition(object);
                 LogUtil.info("result: " + result);
                 return result;
            } 
        };
        
        pager.setAdapter(pagerAdapter);
        
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() 
        {

            @Override
            public void onPageScrollStateChanged(int arg0) 
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) 
            {
            }

            // Page 0 holds only a text field. Selecting any other page gives it the chance to
            // build its spinners.
            @Override
            public void onPageSelected(int position) 
            {
            	setSpinnerContent(position);
            }
            
        };
        
        pager.setOnPageChangeListener(pageListener);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		
		super.onWindowFocusChanged(hasFocus);

		if (!hasInit)
		{
			
			hasInit = true;
		}
	}
	
	/**
	 * Each block acts at most once per page. A page that already has children is skipped, which
	 * prevents duplicate spinners. A page with zero width has not been laid out yet, so it is
	 * skipped and tried again the next time it is selected. The initial focus is always the middle
	 * item; for example, 7 entries give index 3.
	 */
	private void setSpinnerContent(int index)
	{
		if (1 == index)
		{
			RelativeLayout esc = (RelativeLayout) view1.findViewById(R.id.content_1);
			if (esc != null)
			{
				if (esc.getChildCount() == 0 && esc.getWidth() > 0)
				{
					int height = 45;
					
					final String[] items_0 = CommonData.getStringsFromBasicData("", 
							"locations", "location_name", 
							GuideActivity.this);
					int initFocus = items_0.length / 2;
					
					// The second column lists the children of the top-level location that starts
					// focused.
					String[] items_1 = (String[]) CommonData.getObjectsFromBasicDataExt(
							"locations", "location_name", items_0[initFocus], 
							"children", "location_name", 
							GuideActivity.this);
					

					// Only the first column gets a listener, so only its changes refresh the
					// second column; slot 1 stays null.
					ScrollSpinner.OnEventListener[] listeners = new ScrollSpinner.OnEventListener[2];
					listeners[0] = new ScrollSpinner.OnEventListener() 
					{
						@Override
						public void onSelectItem(View view, int oldfocus, int newfocus) 
						{
							LogUtil.info(String.format("onSelectItem old: %d, new: %d", oldfocus, newfocus));
							 
							// Whenever the first-column focus moves, the children of the newly
							// focused location replace the second column's list.
							String[] items_1 = (String[]) CommonData.getObjectsFromBasicDataExt(
									"locations", "location_name", items_0[newfocus], 
									"children", "location_name", 
									GuideActivity.this);
							 CommonView.changeSpinnerDialogSubList(view, GuideActivity.this, items_1);
						}
					};
					ScrollSpinner[] spinners = CommonView.addSpinnerDialog(
							esc, this, 
							null,
							height, 
							items_0, items_1, listeners, 
							esc.getWidth(), esc.getHeight(), null);
					
					spinners[0].initFocus = initFocus;
					// The second column may have no entries, and then only the first column's
					// starting focus is set.
					if (null != items_1)
					{
						spinners[1].initFocus = items_1.length / 2;
					}
				}
			}
		}
		
		if (2 == index)
		{
			RelativeLayout esc = (RelativeLayout) view2.findViewById(R.id.content_2);
			
			if (esc != null)
			{
				if (esc.getChildCount() == 0 && esc.getWidth() > 0)
				{
					int height = 100;
					
					String[] items_0 = CommonData.getStringsFromBasicData("", 
							"industies", "industry_name", 
							GuideActivity.this);
					int initFocus = items_0.length / 2;
										
					ScrollSpinner.OnEventListener[] listeners = new ScrollSpinner.OnEventListener[2];
					listeners[0] = new ScrollSpinner.OnEventListener() 
					{
						@Override
						public void onSelectItem(View view, int oldfocus, int newfocus) 
						{
							LogUtil.info(String.format("onSelectItem old: %d, new: %d", oldfocus, newfocus));
							 
						}
					};
					// Industries use a single column: null is passed for the second list.
					ScrollSpinner[] spinners = CommonView.addSpinnerDialog(
							esc, this, 
							null,
							height, 
							items_0, null, listeners, 
							esc.getWidth(), esc.getHeight(), null);
					
					spinners[0].initFocus = initFocus;
				}
			}
		}

		if (3 == index)
		{
			RelativeLayout esc = (RelativeLayout) view3.findViewById(R.id.content_3);
			if (esc != null)
			{
				if (esc.getChildCount() == 0 && esc.getWidth() > 0)
				{
					int height = 45;
					
					final String[] items_0 = CommonData.getStringsFromBasicData("", 
							"positions", "position_name", 
							GuideActivity.this);
					int initFocus = items_0.length / 2;
					
					String[] items_1 = (String[]) CommonData.getObjectsFromBasicDataExt(
							"positions", "position_name", 
							items_0[initFocus], 
							"children", "position_name", 
							GuideActivity.this);
					

					ScrollSpinner.OnEventListener[] listeners = new ScrollSpinner.OnEventListener[2];
					listeners[0] = new ScrollSpinner.OnEventListener() 
					{
						@Override
						public void onSelectItem(View view, int oldfocus, int newfocus) 
						{
							LogUtil.info(String.format("onSelectItem old: %d, new: %d", oldfocus, newfocus));
							 
							// This mirrors the location page: moving the first column reloads the
							// child positions into the second column.
							String[] items_1 = (String[]) CommonData.getObjectsFromBasicDataExt(
									"positions", "position_name", 
									items_0[newfocus], 
									"children", "position_name", 
									GuideActivity.this);
							 CommonView.changeSpinnerDialogSubList(view, GuideActivity.this, items_1);
						}
					};
					ScrollSpinner[] spinners = CommonView.addSpinnerDialog(
							esc, this, 
							null,
							height, 
							items_0, items_1, listeners, 
							esc.getWidth(), esc.getHeight(), null);
					
					spinners[0].initFocus = initFocus;
					if (null != items_1)
					{
						spinners[1].initFocus = items_1.length / 2;
					}
				}
			}
		}
		if (4 == index)
		{
			RelativeLayout esc = (RelativeLayout) view4.findViewById(R.id.content_4);
			if (esc != null)
			{
				if (esc.getChildCount() == 0 && esc.getWidth() > 0)
				{
					int height = 100;
					
					// Builds the options "0万" through "99万". initFocus is 100/2 = 50, which starts
					// on "50万".
					int salaryNum = 100;
					String[] items_0 = new String[salaryNum];
					for (int i = 0; i < salaryNum; i ++)
					{
						items_0[i] = i + "万";
					}
					int initFocus = items_0.length / 2;
										
					ScrollSpinner.OnEventListener[] listeners = new ScrollSpinner.OnEventListener[2];
					listeners[0] = new ScrollSpinner.OnEventListener() 
					{
						@Override
						public void onSelectItem(View view, int oldfocus, int newfocus) 
						{
							LogUtil.info(String.format("onSelectItem old: %d, new: %d", oldfocus, newfocus));
							 
						}
					};
					ScrollSpinner[] spinners = CommonView.addSpinnerDialog(
							esc, this, 
							null,
							height, 
							items_0, null, listeners, 
							esc.getWidth(), esc.getHeight(), null);
					
					spinners[0].initFocus = initFocus;
				}
			}
		}
	}
	
	/**
	 * Returns false only when the name field is empty.
	 */
	private boolean checkName()
	{
		boolean ret = true;
		
		EditText Name_text = (EditText)view0.findViewById(R.id.content_0);
		String name = Name_text.getText().toString();
		
		if(name == null || name.length() == 0)
		{
			ret = false;
		}
		
		return ret;
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		
		if (R.id.buttonEntryApp == id)
		{
			LogUtil.info("onClick id: buttonEntryApp");
			
			if (!checkName())
			{
				// An empty name shows an alert and leaves the guide open.
				CommonView.addAlertDialog(GuideActivity.this, "姓名不能为空请填写完整");
			}
			else
			{
				try
				{
					JSONObject data = new JSONObject();
					JSONObject basic = new JSONObject();
					
					basic.put("name",((EditText)view0.findViewById(R.id.content_0)).getText().toString());
					JSONArray locationArray = new JSONArray();
					JSONObject location = null;
					String[] content;
					// content[0] is the first-column item and content[1] the second-column item.
					// When the second is null, the top-level location is looked up by name;
					// otherwise the child location is looked up by its own name.
					content = CommonView.getSpinnerDialogFocusItem(view1.findViewById(R.id.content_1));
					if (null == content[1])
					{
						location = CommonData.getJsonObjectFromBasicData("locations", "location_name", content[0],GuideActivity.this);
					}
					else
					{
						location = CommonData.getJsonObjectFromBasicDataSubMenu("locations", "children", 
								"location_name", content[1],
								GuideActivity.this);
					}
					locationArray.put(location);
					basic.put("locations",locationArray);
					
					JSONArray industriesArray = new JSONArray();
					JSONObject industry = new JSONObject();
					content = CommonView.getSpinnerDialogFocusItem(view2.findViewById(R.id.content_2));
					// "不限" sets industry_id to null, and org.json drops a key put with null, so
					// the array becomes [{}]. Any other choice looks up the industry id as text
					// and parses it; for example, "3" becomes 3.
					if(!content[0].equals("不限"))
					{
						int industry_id = Integer.valueOf(CommonData.getObjectValueFromBasicDataByValue("industry_id", 
								"industies", "industry_name",
								content[0], GuideActivity.this).toString());
						industry.put("industry_id",industry_id);
						industriesArray.put(industry);
						basic.put("industries",industriesArray);
					}
					else
					{
						industry.put("industry_id", null);
						industriesArray.put(industry);
						basic.put("industries", industriesArray);
					}
					
					JSONArray positionsArray = new JSONArray();
					JSONObject position = new JSONObject();
					content = CommonView.getSpinnerDialogFocusItem(view3.findViewById(R.id.content_3));
					String job2 = content[1];
					String job1 = content[0];
					// When job1 is not "不限" but job2 is null, no positions key is written at all.
					// position_id is copied only when the matched entry has a non-zero id.
					if (!job1.equals("不限"))
					{
						if (job2 != null && job1 != null)
						{
							JSONObject data_job = CommonData.getJsonObjectFromBasicDataSubMenuExt(
									"positions", "children", 
									"position_name", 
									job2, 
									job1,
									GuideActivity.this);
							
							position.put("position_parent_name",job1);
							position.put("position_name",job2);
							if (!data_job.isNull("position_id") && !(data_job.getInt("position_id") == 0))
							{
								position.put("position_id", data_job.getInt("position_id"));
							}
							positionsArray.put(position);
							basic.put("positions",positionsArray);
						}
					}
					else
					{
						// The null drops position_parent_name, so "不限" is saved as
						// {"position_id":0,"position_name":"不限"}.
						position.put("position_parent_name", null);
						position.put("position_id", 0);
						position.put("position_name", "不限");
						positionsArray.put(position);
						basic.put("positions", positionsArray);
					}
					
					content = CommonView.getSpinnerDialogFocusItem(view4.findViewById(R.id.content_4));
					// The salary text is cut down to its leading number; for example, "50万"
					// becomes 50.
					basic.put("pref_salary", Integer.valueOf(getSalary(content[0])));
					basic.put("taho_id", tahoId);
					basic.put("email", email);
					data.put("basic", basic);
					LogUtil.info("data:" + data);
					
					HttpTaho.basicSave(data, GuideActivity.this, null);
					
				}
				catch(JSONException e)
				{
					LogUtil.error(Log.getStackTraceString(e));
				}
				
				// Runs after the try block, so the guide closes with RESULT_GUIDE_FINISH even when
				// building the data threw and nothing was saved.
				GuideActivity.this.setResult(RESULT_GUIDE_FINISH);
				finish();
			}
		}
		
	}
	
	/**
	 * Returns the first run of digits found anywhere in the text, or null when there are none. For
	 * example, "50万" gives "50" and "abc" gives null.
	 */
	public static String getSalary(String salary)
	{
		String ret = null;
		
		String reg = "(\\d+).*";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(salary);
		if (m.find())
		{
			ret = m.group(1);
		}
		
		return ret;
	}
}
