/*
 * Lets the user edit the job-preference block of a profile that arrives as a JSON string in the
 * "data" intent extra, and saves it back to the server. onCreate parses the extra and takes its
 * "basic" object, and initView fills one row per preference from it. Tapping a row opens a picker
 * (GuidenNewActivity.showPop or BasicSingleDialog) that is handed the row's TextView to write
 * into. The finish menu item then reads those TextViews back by their tags in
 * refreshExceptWorkData, writes ids into data.basic and posts it with HttpTaho.basicSave. The tag
 * strings set in initView must therefore match the ones looked up when saving.
 */
package com.lordaVel.personalEdition.activity.taho;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.activity.GuideActivity;
import com.lordaVel.personalEdition.activity.GuidenNewActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.BasicSingleDialog;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's displayed value lives only in these TextViews between opening a picker and saving;
 * nothing else holds the edited values.
 */
public class ExpectEditActivity extends CommonActivity implements View.OnClickListener {

	TextView hintPosition;
	TextView hintIndustry;
	TextView hintLocation;
	TextView contentPosition;
	TextView contentLocation;
	TextView contentIndustry;
	TextView contentSalary;
	TextView contentBusiness;
	TextView contentWork;
	/**
	 * Starts as an empty object so that initView can query it with isNull/optJSONArray even when
	 * no "data" extra was given.
	 */
	JSONObject basic = new JSONObject();
	/**
	 * The same object is mutated by refreshExceptWorkData and sent by basicSave, so it must be set
	 * before a save is attempted.
	 */
	JSONObject data;
	LinearLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_expect_edit);
		// The root layout is both the parent passed to the pickers and the container searched by
		// tag when saving.
		root = (LinearLayout) findViewById(R.id.root);

		setActionBar("期望工作");
		try {
			// Without a "data" extra, data stays null; without one or a basic object, basic stays empty.
			if (null != getIntent().getStringExtra("data")) {
				data = new JSONObject(getIntent().getStringExtra("data"));
				if (!data.isNull("basic")) {
					basic = data.getJSONObject("basic");
				}
			}
			LogUtil.info("basic:" + basic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// initView runs after parsing so the rows are filled from basic, or shown with their hints
		// when basic is empty.
		initView();
	}

	public void initView() {
		View preIndustry = findViewById(R.id.preIndustry);
		preIndustry.findViewById(R.id.image)
				.setBackgroundResource(R.drawable.guide_industry);
		View prePosition = findViewById(R.id.prePosition);
		prePosition.findViewById(R.id.image)
				.setBackgroundResource(R.drawable.guide_position);
		View preLocation = findViewById(R.id.preLocation);
		preLocation.findViewById(R.id.image)
				.setBackgroundResource(R.drawable.guide_location);
		View preSalary = findViewById(R.id.preSalary);
		preSalary.findViewById(R.id.image)
				.setBackgroundResource(R.drawable.guide_salary);
		View business = findViewById(R.id.business);
		business.findViewById(R.id.image)
				.setBackgroundResource(R.drawable.guide_business);
		findViewById(R.id.company);
		View work = findViewById(R.id.work);
		work.findViewById(R.id.image)
				.setBackgroundResource(R.drawable.guide_work);
		// All six rows share this activity as listener; onClick tells them apart by view id.
		preIndustry.setOnClickListener(this);
		prePosition.setOnClickListener(this);
		preLocation.setOnClickListener(this);
		preSalary.setOnClickListener(this);
		business.setOnClickListener(this);
		work.setOnClickListener(this);
		try {
			TextView titleIndustry = (TextView) preIndustry
					.findViewById(R.id.textOne);
			contentIndustry = (TextView) preIndustry
					.findViewById(R.id.textTwo);
			hintIndustry = (TextView) preIndustry.findViewById(R.id.hint);
			// The content view's tag, not its text, is what refreshExceptWorkData uses to find
			// this row again.
			titleIndustry.setText("期望行业");
			contentIndustry.setTag("期望行业");
			// A non-empty industries array shows the content view and hides the hint; otherwise
			// the hint is shown instead.
			if (!basic.isNull("industries")
					&& null != basic.getJSONArray("industries")
					&& basic.getJSONArray("industries").length() > 0) {
				contentIndustry.setVisibility(View.VISIBLE);
				hintIndustry.setVisibility(View.GONE);
				JSONArray industries = basic.getJSONArray("industries");
				String stringIndustry = "";
				if (industries != null) {
					for (int i = 0; i < industries.length(); i++) {
						JSONObject industry = (JSONObject) industries.get(i);
						if (industry != null && !industry.isNull("industry_name")
								&& industry.get("industry_name") != null) {
							// Names are joined with two tabs after each one, e.g. "A\t\tB\t\t",
							// which the save step splits back apart on whitespace.
							stringIndustry = stringIndustry
									+ (String) industry.get("industry_name")+"\t\t";
						}
					}
				}
				contentIndustry.setText(stringIndustry);
			} else {
				contentIndustry.setVisibility(View.GONE);
				hintIndustry.setVisibility(View.VISIBLE);
			}
			
			TextView titlePosition = (TextView) prePosition
					.findViewById(R.id.textOne);
			contentPosition = (TextView) prePosition
					.findViewById(R.id.textTwo);
			hintPosition = (TextView) prePosition.findViewById(R.id.hint);
			titlePosition.setText("期望职位");
			contentPosition.setTag("期望职位");
			// optJSONArray returns null for a missing or non-array key, so this covers both cases
			// without throwing.
			JSONArray positions = basic.optJSONArray("positions");
			if (positions != null && positions.length() > 0) {
			    contentPosition.setVisibility(View.VISIBLE);
				hintPosition.setVisibility(View.GONE);
				String stringPosition = "";
				for (int i = 0; i < positions.length(); i++) {
					JSONObject position = (JSONObject) positions.get(i);
					if (position != null && !position.isNull("position_name")
							&& position.getString("position_name") != null) {
						stringPosition = stringPosition
								+ position.getString("position_name") +"\t\t";
					}
				}
				contentPosition.setText(stringPosition);
			} else {
				contentPosition.setVisibility(View.GONE);
				hintPosition.setVisibility(View.VISIBLE);
			}
			TextView titleLocation = (TextView) preLocation
					.findViewById(R.id.textOne);
			contentLocation = (TextView) preLocation
					.findViewById(R.id.textTwo);
			hintLocation = (TextView) preLocation.findViewById(R.id.hint);
			titleLocation.setText("期望工作地点");
			// This tag differs from the title text; refreshExceptWorkData looks the row up by this
			// exact tag.
			contentLocation.setTag("工作地点");
			JSONArray locations = basic.optJSONArray("locations");
			if (locations != null && locations.length() > 0) {
			    contentLocation.setVisibility(View.VISIBLE);
				hintLocation.setVisibility(View.GONE);
				String content = "";
				for (int i = 0; i < locations.length(); i++) {
					JSONObject location = (JSONObject) locations.get(i);
					if (location != null && !location.isNull("location_name")
							&& location.getString("location_name") != null) {
						content = content
								+ location.getString("location_name")+"\t\t";
					}
				}
				contentLocation.setText(content);
			} else {
				contentLocation.setVisibility(View.GONE);
				hintLocation.setVisibility(View.VISIBLE);
			}
			
			TextView titleSalary = (TextView) preSalary
					.findViewById(R.id.textOne);
			// For salary, travel and work type the row's hint view doubles as the value view, so
			// its hint is cleared and its text holds the value.
			contentSalary = (TextView) preSalary.findViewById(R.id.hint);
			contentSalary.setHint("");
			titleSalary.setText("期望年薪");
			contentSalary.setTag("期望年薪");
			if (!basic.isNull("pref_salary")
					&& basic.get("pref_salary") != null) {
				// pref_salary is read as an Integer and shown with the 万 unit, e.g. 20 becomes
				// "20万".
				Integer prefSalary = (Integer) basic.get("pref_salary");
				contentSalary.setText(prefSalary +"万");
			}
			
			TextView titleBusiness = (TextView) business
					.findViewById(R.id.textOne);
			contentBusiness = (TextView) business.findViewById(R.id.hint);
			contentBusiness.setHint("");
			titleBusiness.setText("出差比例");
			contentBusiness.setTag("出差比例");
			if (!basic.isNull("travel_type_name")
					&& basic.get("travel_type_name") != null) {
				String travelTypeName = (String) basic.get("travel_type_name");
				contentBusiness.setText(travelTypeName);
			}
			
			TextView titleWork = (TextView) work.findViewById(R.id.textOne);
			contentWork = (TextView) work.findViewById(R.id.hint);
			contentWork.setHint("");
			titleWork.setText("工作类型");
			contentWork.setTag("工作类型");
			if (!basic.isNull("employment_type_name")
					&& basic.get("employment_type_name") != null) {
				String employmentTypeName = (String) basic
						.get("employment_type_name");
				contentWork.setText(employmentTypeName);
			}
		} catch (JSONException e) {
		}

	}

	@Override
	public void onClick(View v) {
		// The industry, position and location rows use the shared popup from GuidenNewActivity;
		// the last two rows use a single-choice dialog over a string array.
		switch (v.getId()) {
		case R.id.preIndustry:
			GuidenNewActivity.showPop("industry", this,
					contentIndustry,hintIndustry, root,"期望行业");
			break;
		case R.id.prePosition:
			GuidenNewActivity.showPop("position", this,
					contentPosition,hintPosition, root,"期望职位");
			break;
		case R.id.preLocation:
			GuidenNewActivity.showPop("location", this,
					contentLocation, hintLocation,root,"期望地点");
			break;
		case R.id.preSalary:
			// The salary popup gets no separate hint view, matching the row whose hint view is its
			// value view.
			GuidenNewActivity.showPop("salary", this,
					contentSalary, null, root,"期望薪资");
			break;
		case R.id.business:
			// The array read here is travel_groups; its first entry is passed along with the whole
			// array and the target TextView.
			String[] employments = this.getResources().getStringArray(R.array.travel_groups);
			new BasicSingleDialog(this, employments[0], employments, contentBusiness).show();
			break;
		case R.id.work:
			// This branch reads employment_type_groups, which feeds the work-type row.
			String[] travel = this.getResources().getStringArray(R.array.employment_type_groups);
			new BasicSingleDialog(this, travel[0], travel, contentWork).show();
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.info("onOptionsItemSelected: " + item.getItemId());
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		// After handling, this case breaks and falls through to the superclass's return value
		// instead of returning true.
		case R.id.menu_finish: {

			// Without a "data" extra there is no profile to save into.
			if (data == null) {
				CommonView.addAlertDialog(this, "保存失败");
				return true;
			}
			try {
				// Deep copy made through a toString round trip, so the values from before this
				// save can be restored if the server rejects it.
				final JSONObject oldData = new JSONObject(data.toString());
				// Throws JSONException if data lacks a "basic" object or basic lacks a "locations"
				// array; the catch below then skips the request.
				refreshExceptWorkData(data, root);

				LogUtil.info("data===============:" + data);

				// The progress dialog is not cancellable and is dismissed only in the callback.
				final Dialog pop = CustomProgress.show(this, "", false, null);
				HttpTaho.basicSave(data, this, new HttpUtil.CallBack() {
					@Override
					public void execute(Object[] obj, Object resultJson) {
						pop.cancel();
						HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil
								.checkResponseEntity((JSONObject) resultJson);
						if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
							final Handler handler = new Handler();
							// On success the activity closes after 750 ms instead of at once.
							handler.postDelayed(new Runnable() {
								public void run() {
								    finish();								
								}
							}, 750);
						}else {
							// On failure the field is pointed back at the copy taken before
							// refreshExceptWorkData ran.
							ExpectEditActivity.this.data = oldData;
							CommonView.addAlertDialog(ExpectEditActivity.this, "保存失败");
						}

					}
				});

			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			break;
		}
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.finish_menu, menu);
		return true;
	}

	/**
	 * Turns the displayed texts back into the ids and codes the save request expects, writing them
	 * into data.basic in place. Each row is found by its tag inside layout, so this must run after
	 * initView has set those tags.
	 */
	private void refreshExceptWorkData(JSONObject data, LinearLayout layout) throws JSONException {
		JSONObject basic = data.getJSONObject("basic");
		TextView tv = (TextView)layout.findViewWithTag("期望年薪");
		String s = tv.getText().toString();
		// An empty salary text leaves pref_salary unchanged; otherwise the value from
		// GuideActivity.getSalary must be a decimal integer string for Integer.valueOf.
		if(s!=null&&!s.isEmpty()){
			String number = GuideActivity.getSalary(s);
		if(null!=number){
			basic.put("pref_salary", Integer.valueOf(number));
		}}
		tv = (TextView)layout.findViewWithTag("工作类型");
		String buttonText = tv.getText().toString();
		int employee_type;
		// The labels "全职" and "兼职" map to 1 and 2, and any other text, including an empty one,
		// maps to 3.
		if("全职".equals(buttonText)){
			employee_type = 1;
		}else if("兼职".equals(buttonText)){
			employee_type = 2;
		}else {
			employee_type = 3;
		}
		basic.put("employee_type", employee_type);
		tv = (TextView)layout.findViewWithTag("出差比例");
		buttonText = tv.getText().toString();
		// The four travel labels map to 1 through 4, and an unset or unknown label keeps 0.
		int travel = 0;
		if("偶尔出差".equals(buttonText)){
			travel = 1;
		}else if("一般出差".equals(buttonText)){
			travel = 2;
		}else if("经常出差".equals(buttonText)){
			travel = 3;
		}else if("频繁出差".equals(buttonText)){
			travel = 4;
		}
		basic.put("pref_travel_id", travel);

		// Makes sure the locations array holds at least one element, adding an empty object when
		// it is empty.
		if(0==basic.getJSONArray("locations").length()){
			basic.getJSONArray("locations").put(new JSONObject());
		}
		tv = (TextView)layout.findViewWithTag("工作地点");
		// Runs of whitespace collapse to one space before splitting: "北京\t\t上海\t\t" becomes "北京 上海
		// " and splits into ["北京", "上海"], because split drops trailing empty strings. Empty text
		// yields one empty name.
		String[] locationName = tv.getText().toString().replaceAll("\\s{1,}", " ").split(" ");
		JSONArray location_ids = new JSONArray();
		if (null!=locationName && locationName.length!=0){
			for (int k=0;k<locationName.length;k++){
				JSONObject jsonObject = CommonData.getJsonObjectFromBasicDataSubMenu("locations", "children", "location_name", locationName[k],this);
				// A name counts only when the returned node's location_name equals it exactly, so
				// unmatched names are dropped rather than stored.
				if(null!=jsonObject  && !jsonObject.isNull("location_name") && locationName[k].equals(jsonObject.getString("location_name"))){
					location_ids.put(jsonObject.getInt("location_id"));
				}
			}
		}
		// Each id array is rebuilt from the current text on every save, replacing any previous
		// value.
		basic.put("location_ids", location_ids);
		
		tv = (TextView)layout.findViewWithTag("期望职位");
		String[] positionName = tv.getText().toString().replaceAll("\\s{1,}", " ").split(" ");
		JSONArray pref_position_ids = new JSONArray();
		if (null != positionName && positionName.length!=0){
			for (int k=0;k<positionName.length;k++){
				JSONObject obj = CommonData.getObjectByChildValueFourthLevel("positions", "position_name", positionName[k], this);
				// Position lookups compare against the node's "name" field and take its "id", not
				// the position_name key used for display.
				if(null!=obj  && !obj.isNull("name") && positionName[k].equals(obj.getString("name"))){
					pref_position_ids.put(obj.getInt("id"));
				}
			}
		}
		basic.put("pref_position_ids", pref_position_ids);
		
		tv = (TextView)layout.findViewWithTag("期望行业");
		String[] industryName = tv.getText().toString().replaceAll("\\s{1,}", " ").split(" ");
		JSONArray industry_ids = new JSONArray();
		if (null!=industryName && industryName.length!=0){
			for (int k=0;k<industryName.length;k++){
				// Industry lookups return the industry_id value directly, and its string form is
				// parsed into an int.
				Object industry = CommonData.getObjectValueFromBasicDataByValue("industry_id", "industies", "industry_name", industryName[k], this);
				if (null!=industry){
					int id = Integer.valueOf(industry.toString());
					industry_ids.put(id);
				}
			}
		}
		basic.put("industry_ids", industry_ids);
	}



}
