/*
 * Builds a side-by-side comparison screen from three JSON objects: joho values go in the left
 * column, taho values go in the right, and each section title carries a percentage read from
 * score. showData takes the data object out of taho and score, creates one container per section
 * through CommonLayout, and calls the section builders in a fixed order, starting with a header
 * that shows both names and the total score. Each builder adds its title first and then anchors
 * its body below the newest child of the layout, so the title call must come before the body. Six
 * test sections hand the drawing of each side to CommonData, while the other sections build rows
 * of TextViews directly; getYear and getTopEducationLevel derive the taho-side work duration and
 * education entry. A JSONException from any required key stops the build and reaches the caller.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.widget.CommonLayout;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every builder is static and takes the target layout and the activity as arguments, so no view or
 * JSON value is kept between calls.
 */
public class CompareData {

	private RelativeLayout root = null;
	private JSONObject jsonData = null;

	/**
	 * Expects tahoObj and scoreObj to wrap their payload under "data", while johoObj is used as it
	 * is. The section builders read taho and score without null checks, so both must carry a data
	 * object. Sections are appended to listRootView in the order they are called below. The first
	 * JSONException stops the remaining sections and goes up to the caller.
	 */
	public static void showData(CommonActivity activity, RelativeLayout listRootView, JSONObject johoObj, JSONObject tahoObj, JSONObject scoreObj) 
			throws JSONException{
		LogUtil.info("tahoObj============" + tahoObj);
		// isNull is true for a missing key and for a JSON null alike, so either case yields null
		// here and for score below.
		JSONObject taho = (tahoObj.isNull("data") == true ? null : tahoObj.getJSONObject("data"));
		JSONObject joho = johoObj;
		JSONObject score = (scoreObj.isNull("data") == true ? null : scoreObj.getJSONObject("data"));
		RelativeLayout item = null;
		
		// 总分
		item = CommonLayout.newChildLayout(listRootView, activity);
		// The header gets a child layout from newChildLayout, while every later section gets one
		// from newFlexibleItemLayout. Each call makes a fresh container that the builder on the
		// next line fills.
		showTotalScore(item, joho, taho, score, activity);
		
		// 基本信息 
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showBasicScore(item, joho, taho, score, activity);
		
		// 教育背景
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showEducationScore(item, joho, taho, score, activity);
		
		// 工作经验
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showWorkScore(item, joho, taho, score, activity);
		
		// 语言能力
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showLanguageScore(item, joho, taho, score, activity);
		
		// 技能
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showSkillScore(item, joho, taho, score, activity);
		
		// 证书
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showCerScore(item, joho, taho, score, activity);
		
		// 动机
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showMotivationScore(item, joho, taho, score, activity);
		
		// 价值观
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showValueScore(item, joho, taho, score, activity);

		// IQ 
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showIQScore(item, joho, taho, score, activity);

		// 思维倾向
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showThinkPatternScore(item, joho, taho, score, activity);

		// 行为倾向
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showActionPatternScore(item, joho, taho, score, activity);

		// EQ
		item = CommonLayout.newFlexibleItemLayout(listRootView, activity);
		showEQScore(item, joho, taho, score, activity);
	}
	
	/**
	 * Builds an eight-row table. Each row shows the joho value on the left, the label in the
	 * middle and the taho value on the right, and company[i], label[i] and person[i] share index
	 * i. The position and company objects of joho and the basic object of taho must be present,
	 * because getJSONObject throws when a key is missing.
	 */
	private static void showBasicScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) 
			throws JSONException {
		
		JSONObject position = joho.getJSONObject("position");
		JSONObject personInfo = taho.getJSONObject("basic");
		JSONObject companyJoho = joho.getJSONObject("company");
		
		String title = "基本信息";
		// The cast truncates toward zero, so a fraction of 0.876 becomes 87.6 and shows as 87%,
		// not 88%. The key is read exactly as it is spelled here, and each section below applies
		// the same conversion to its own key.
		int scoreNumber = (int) (100 * score.getDouble("basciInformationScore"));
		String subTitle = scoreNumber + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.VERTICAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchors the body under whatever child was added to layout last, which here is what
		// addComparedLayoutTitle left behind. This line must therefore run after the title call,
		// and that child needs an id for the BELOW rule to find it.
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);
		
		// The order of these labels fixes the meaning of each index in the company and person
		// arrays filled below.
		String[] label = {"期望行业", "期望职位", "工作地点", "期望年薪", "出差比例", "性别", "年龄", "工作类型"};
		String cLocation = null;
        if (!position.isNull("location_name")) {
        	cLocation = position.getString("location_name");
        }
        
        String cIndustry = "";
        // Joins all industry names, each followed by a newline. For example, ["A","B"] becomes
        // "A\nB\n", so the names stack inside one cell. A missing or empty array leaves the string
        // empty.
        if(companyJoho != null && !companyJoho.isNull("industry_names")){
	        if(companyJoho.getJSONArray("industry_names").length() > 0){
	        	for(int i = 0;i<companyJoho.getJSONArray("industry_names").length();i++){
	        		cIndustry += companyJoho.getJSONArray("industry_names").get(i) + "\n";
	        	}
	        }
        }
        
        String cEmployment = null;
        if (position != null && !position.isNull("employment_type_name")) {
        	cEmployment = position.getString("employment_type_name");
        }
        
        String cPositionName = null;
        if (position != null && !position.isNull("position_name")) {
        	cPositionName = position.getString("position_name");
        }
        
        String cAge = null;
        // Both bounds are required. For example, 25 and 35 give "25~35". If either bound is
        // missing, cAge stays null and the left cell of the age row gets null text.
        if (position != null && !position.isNull("age_min") && !position.isNull("age_max")) {
        	cAge = position.getString("age_min") + "~" + position.getString("age_max");
        }
        
		String cTravel = null;
		// A missing id and id 1 map to the same text, and ids 2 to 4 each map to their own text.
		// Any other id leaves cTravel null. The taho side repeats this table for pref_travel_id.
		if(companyJoho.isNull("travel_type_id")||(1 == companyJoho.getInt("travel_type_id"))){
			cTravel = "偶尔";
		}else{
			if(2 == companyJoho.getInt("travel_type_id")){
				cTravel = "一般";
			}else if(3 == companyJoho.getInt("travel_type_id")){
				cTravel = "经常";
			}else if(4 == companyJoho.getInt("travel_type_id")){
				cTravel = "频繁";
			}
		}
		
		String c_gender = null;
        // Value 2 and value 1 each map to their own text. Any other number, or a missing key,
        // falls back to "性别不限", so this side is never null.
        if (!position.isNull("gender")) {
        	int g = position.getInt("gender");
        	if (g == 2) {
        		c_gender = "女";
        	} else if (1 == g) {
        		c_gender = "男";
        	}else{
        		c_gender = "性别不限";
        	}
        }else{
        	c_gender = "性别不限";
        }

        // Filled by index to match label: 0 holds industry_names, 1 position_name, 2
        // location_name, 3 limit_salary, 4 the travel text, 5 the gender text, 6 the age range and
        // 7 employment_type_name.
        String[] company = new String[8];
        
        // limit_salary is shown exactly as stored. When it is missing, the "——" placeholder is
        // shown instead.
        if( !position.isNull("limit_salary") ){
        	company[3] = position.getString("limit_salary");
        }else{
        	company[3] = "——";
        }
        company[2]= cLocation;
        company[5] = c_gender;
        company[4] = cTravel;
        company[0] = cIndustry;
        company[1] = cPositionName;
        company[6] = cAge;
        company[7] = cEmployment;
		
		String personLocation = "";
		// getJSONArray throws if the basic object of taho has no locations key. Entries without
		// location_name are skipped, and each name ends with a newline so that several names
		// stack.
		JSONArray locations = personInfo.getJSONArray("locations");
		LogUtil.info("locations=============" + locations);
		if(locations.length() > 0){
			for(int i=0;i<locations.length();i++){
				if(!locations.getJSONObject(i).isNull("location_name")){
					personLocation += locations.getJSONObject(i).getString("location_name") + "\n";
				}
			}
		}
		
		String personIndustry = "";
		JSONArray industrys = personInfo.getJSONArray("industries");
		LogUtil.info("industrys=============" + industrys);
		if(industrys.length() > 0){
			for(int i=0;i<industrys.length();i++){
				if(!industrys.getJSONObject(i).isNull("industry_name")){
					personIndustry += industrys.getJSONObject(i).getString("industry_name") + "\n";
				}
			}
		}
		
		String personPosition = "";
		JSONArray positions = personInfo.getJSONArray("positions");
		LogUtil.info("positions=============" + positions);
		if(positions.length() > 0){
			for(int i=0;i<positions.length();i++){
				if(!positions.getJSONObject(i).isNull("position_name")){
					personPosition += positions.getJSONObject(i).getString("position_name") + "\n";
				}
			}
		}
		
		String personAge = ""; 
		if(!personInfo.isNull("birth")){
			
			// The age is the difference of calendar years only; month and day are ignored. The
			// birth value goes straight into Date, so it is read as milliseconds, unlike the
			// start_time and end_time seconds that getYear multiplies by 1000.
			int age = new Date().getYear() - new Date(personInfo.getLong("birth")).getYear();
			personAge = age + "";
			LogUtil.info("age:"+age);
		}else{
			personAge = "不限";
		}

		String p_gender = null;
		// getInt throws when gender is absent. Values other than 1 and 2 leave p_gender null,
		// whereas the joho side falls back to a third text.
		int g = personInfo.getInt("gender");
		if (g == 2) {
			p_gender = "女";
        } else if (1 == g) {
        	p_gender = "男";
        }
		
		String pTravel = null;
		// Uses the same id-to-text table as the joho travel value: a missing id or id 1 gives the
		// first text, and ids outside 1 to 4 leave pTravel null.
		if(personInfo.isNull("pref_travel_id")||(1 == personInfo.getInt("pref_travel_id"))){
			pTravel = "偶尔";
		}else{
			if(2 == personInfo.getInt("pref_travel_id")){
				pTravel = "一般";
			}else if(3 == personInfo.getInt("pref_travel_id")){
				pTravel = "经常";
			}else if(4 == personInfo.getInt("pref_travel_id")){
				pTravel = "频繁";
			}
		}
		
		String pEmplyeeType = null;
		// A missing id or id 1 gives "全职", and ids 2 and 3 give their own texts. Any other id
		// leaves pEmplyeeType null.
		if(personInfo.isNull("employment_type_id")||(1 == personInfo.getInt("employment_type_id"))){
			pEmplyeeType = "全职";
		}else{
			if(2 == personInfo.getInt("employment_type_id")){
				pEmplyeeType = "兼职";
			}else if(3 == personInfo.getInt("employment_type_id")){
				pEmplyeeType = "实习";
			}
		}
		
		String[] person = new String[8];
		person[0] = personIndustry + "";
		person[1] = personPosition;
		person[2] = personLocation;
		// pref_salary must be present and numeric, or getInt throws. The suffix is appended to the
		// number, so 30 becomes "30万".
		person[3] = personInfo.getInt("pref_salary") + "万";
		person[4] = pTravel;
		person[5] = p_gender;
		person[6] = personAge;
		person[7] = pEmplyeeType;
		
		// Builds one horizontal row per label. Each row holds three TextViews and is stacked
		// inside the vertical linearRoot.
		for (int i = 0; i < label.length; ++i) {
        
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	LinearLayout linear = new LinearLayout(activity);
        	linear.setOrientation(LinearLayout.HORIZONTAL);
        	
        	linearRoot.addView(linear, layoutParams);
      
        	TextView textView1 = new TextView(activity);
        	TextView textView2 = new TextView(activity);
        	TextView textView3 = new TextView(activity);
    
        	textView1.setText(company[i]);
        	textView2.setText(label[i]);
        	textView3.setText(person[i]);
    
        	textView1.setGravity(Gravity.RIGHT);
        	textView2.setGravity(Gravity.CENTER); 
        	textView3.setGravity(Gravity.LEFT);
    
        	textView2.setTextColor(activity.getResources().getColor(R.color.orange));

        	LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
        			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	// Each of the three cells is MATCH_PARENT with weight 1, so the row is split into
        	// equal thirds. The 20-pixel top margin spaces the rows apart.
        	textViewParams.weight = 1;
        	textViewParams.setMargins(0, 20, 0, 0);
        	linear.addView(textView1, textViewParams);
        	linear.addView(textView2, textViewParams);
        	linear.addView(textView3, textViewParams);
		}
	}

	/**
	 * Lays out three vertical columns: joho requirements, labels and the chosen taho entry. The
	 * body is only built when getTopEducationLevel returns an entry. Otherwise, for example when
	 * educations is empty, the section shows its title alone.
	 */
	private static void showEducationScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, CommonActivity activity) throws JSONException {
		joho.getJSONObject("company");
		JSONObject education = joho.getJSONObject("education");
		taho.getJSONObject("basic");
		JSONArray personEdu = taho.getJSONArray("educations");
		LogUtil.info("education=====edu====person" + education);
		
		String title = "教育";
		// This key is read exactly as spelled. Like every score key, it must be present, or
		// getDouble throws.
		int scoreNumber = (int) (100 * score.getDouble("edcuationScore"));
		String subTitle = scoreNumber + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		String university_type = "不限";
		if(!education.isNull("university_types")){
			JSONArray types = education.getJSONArray("university_types");
			// Only the first university type in the array is shown. An empty array, or a first
			// entry without a name, keeps "不限".
			if(types.length() > 0 && !types.getJSONObject(0).isNull("university_type_name")){
				university_type = types.getJSONObject(0).getString("university_type_name");
			}
		}
		
		String education_level = "不限";
		if(!education.isNull("education_level_name")){
			education_level = education.getString("education_level_name");
		}
		
		String major = "不限";
		// Both the major object and its major_name must be non-null before the name replaces "不限".
		if(!education.isNull("major") && !education.getJSONObject("major").isNull("major_name")){
			major = education.getJSONObject("major").getString("major_name");
		}
		
		String[] textCompany = new String[3];
		textCompany[0] = university_type;
		textCompany[1] = education_level;
		textCompany[2] = major;
		
		String university_name = null;
		String pref_edu_level_name = null;
		String pref_major = null;
		// Picks one taho education entry by the level rules of getTopEducationLevel; its fields
		// fill the right column.
		JSONObject json = getTopEducationLevel(personEdu);
		LogUtil.info("json=====edu====person" + json);
		
		if(json != null){
			
			if(!json.isNull("university_name")){
				university_name = json.getString("university_name");
			}
			if(!json.isNull("education_level_name")){
				pref_edu_level_name = json.getString("education_level_name");
			}
			// When an entry has both keys, pref_edu_level_name is read second and replaces
			// education_level_name.
			if(!json.isNull("pref_edu_level_name")){
				pref_edu_level_name = json.getString("pref_edu_level_name");
			}
			
			// Only the first major of the chosen entry is shown. A missing or empty majors array
			// leaves pref_major null.
			if(!json.isNull("majors") && json.getJSONArray("majors").length() > 0){
				JSONObject majors = json.getJSONArray("majors").getJSONObject(0);
				if(!majors.isNull("major_name")){
					pref_major = majors.getString("major_name");
				}
			}
			
			String[] textPerson = new String[3];
			textPerson[0] = university_name;
			textPerson[1] = pref_edu_level_name;
			textPerson[2] = pref_major;
			
			LinearLayout linearRoot = new LinearLayout(activity);
			linearRoot.setOrientation(LinearLayout.HORIZONTAL);
			linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);

			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
			layout.addView(linearRoot, rParams);

			// Column k=0 shows the joho values right-aligned, k=1 shows the orange labels
			// centered, and k=2 shows the taho values left-aligned. Each column has weight 1, so
			// all three take equal width.
			for(int k = 0;k<3;k++){
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				layoutParams.weight = 1.0f;

				LinearLayout linear = new LinearLayout(activity);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				linear.setGravity(Gravity.CENTER_HORIZONTAL);
				
				linearRoot.addView(linear, layoutParams);
				
				String[] label = {"大学", "学历", "专业"};

				LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				subLayoutParams.weight = 1.0f;
				LinearLayout subLinear = new LinearLayout(activity);
				subLinear.setOrientation(LinearLayout.VERTICAL);
				subLinear.setGravity(Gravity.CENTER_HORIZONTAL);
				linear.addView(subLinear, subLayoutParams);
				
				for(int h = 0;h<label.length;h++){
					TextView text = new TextView(activity);
					text.setId(View.generateViewId());
					if(1 == k){
						text.setGravity(Gravity.CENTER);
						text.setTextColor(activity.getResources().getColor(R.color.orange));
						text.setText(label[h]);
					}else{
						if(k == 0){
							text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
							text.setText(textCompany[h]);
						} else {
							text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
							text.setText(textPerson[h]);
						}
					}
					// Setting both minimum and maximum to two lines gives every cell the same
					// height. This keeps the three columns, which are independent vertical
					// layouts, aligned row by row. Text longer than two lines is cut off.
					text.setMinLines(2);
					text.setMaxLines(2);
					LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					textViewParams.weight = 1f;
					subLinear.addView(text, textViewParams);
				}
			}
		}
	}

	/**
	 * Starts with a row of two circles: the joho duration on the left and the summed taho work
	 * time on the right. Below it comes an industry and position table laid out like the basic
	 * section. joho must contain work_experience and taho must contain work_experiences.
	 */
	private static void showWorkScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) throws JSONException {
		
		String title = "工作经验";
		int percent = (int) (100 * score.getDouble("workExperienceScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.VERTICAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);
		
		JSONObject json = joho.getJSONObject("work_experience");
		JSONArray jsons = taho.getJSONArray("work_experiences");
		// 企业要求 个人 与个人工作经验比较
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearYear = new LinearLayout(activity);
		linearYear.setOrientation(LinearLayout.HORIZONTAL);
		linearYear.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearRoot.addView(linearYear, layoutParams);
		
		LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		 // 公司要求的工作年限
		LinearLayout linear = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1f;

		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);

		linearYear.addView(linear, params);
		String year = "不限";
		if (!json.isNull("duration")) {
			// A duration of 3 gives "3+\n年". When the key is missing, the circle shows "不限".
			year = new Integer(json.getInt("duration")).toString() + "+\n年";
		}
			
		TextView text = new TextView(activity);
		text.setId(View.generateViewId());
		text.setText(year);
		text.setTextColor(activity.getResources().getColor(R.color.white));
		text.setGravity(Gravity.CENTER);
		// Both circles use the same background drawable and centered white text, so the two
		// durations look alike.
		text.setBackgroundResource(R.drawable.shape_circle_experience);
		linear.addView(text, paramText);
		
		// 个人的工作年限
		LinearLayout linear1 = new LinearLayout(activity);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.weight = 1f;
		
		linear1.setOrientation(LinearLayout.HORIZONTAL);
		linear1.setGravity(Gravity.CENTER_HORIZONTAL);
			
		linearYear.addView(linear1, params1);
	
		// Passes the full length of the array, so every taho work entry counts toward the total.
		String duringYear = getYear(jsons, jsons.length());
		
		TextView text1 = new TextView(activity);
		text1.setId(View.generateViewId());
		text1.setText(duringYear);
		text1.setTextColor(activity.getResources().getColor(R.color.white));
		text1.setGravity(Gravity.CENTER);
		text1.setBackgroundResource(R.drawable.shape_circle_experience);
		linear1.addView(text1, paramText);
		
		// 行业、 职位
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout linear2 = new LinearLayout(activity);
		linear2.setOrientation(LinearLayout.VERTICAL);
		linear2.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearRoot.addView(linear2, layoutParams1);
			
		String[] label = {"行业", "职位"};
		
		// 找出 工作 的行业 职位
		String position = "";
		String industry = "";
		// Joins every position name, each followed by a newline. A missing or empty array gives
		// "不限". An array whose entries all lack position_name gives an empty string.
		if(!json.isNull("positions") && json.getJSONArray("positions").length() > 0){
			for(int i=0;i<json.getJSONArray("positions").length();i++){
				if(!json.getJSONArray("positions").getJSONObject(i).isNull("position_name")){
					position += json.getJSONArray("positions").getJSONObject(i).getString("position_name") + "\n";
				}
			}
		} else {
			position = "不限";
		}
		
		// The joho side uses the key "industrys" as spelled here, while the taho side reads
		// industry_name from each work entry.
		if(!json.isNull("industrys") && json.getJSONArray("industrys").length() > 0){
			for(int i=0;i<json.getJSONArray("industrys").length();i++){
				if(!json.getJSONArray("industrys").getJSONObject(i).isNull("industry_name")){
					industry += json.getJSONArray("industrys").getJSONObject(i).getString("industry_name") + "\n";
				}
			}
		} else {
			industry = "不限";
		}
		
		String[] company = {industry, position};
		
		// 找出 个人的 行业 职位
		String positionPerson = "";
		String industryPerson = "";
		// On the taho side, the position and industry names are read directly from each work
		// entry. An empty array gives "不限" for both.
		if(jsons != null && jsons.length() > 0){
			for(int i=0;i<jsons.length();i++){
				if(!jsons.getJSONObject(i).isNull("position_name")){
					positionPerson += jsons.getJSONObject(i).getString("position_name") + "\n";
				}
			}
		} else {
			positionPerson = "不限";
		}
		
		if(jsons != null && jsons.length() > 0){
			for(int i=0;i<jsons.length();i++){
				if(!jsons.getJSONObject(i).isNull("industry_name")){
					industryPerson += jsons.getJSONObject(i).getString("industry_name") + "\n";
				}
			}
		} else {
			industryPerson = "不限";
		}
		
		String[] person = new String[2];
		person[0] = industryPerson;
		person[1] = positionPerson;
		
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout linearIndAndPos = new LinearLayout(activity);
		linearIndAndPos.setOrientation(LinearLayout.VERTICAL);
		linearRoot.addView(linearIndAndPos, lParam);

		// Two rows, in the same three-cell pattern as the basic section: index 0 is industry and
		// index 1 is position.
		for (int i = 0; i < label.length; ++i) {
        
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout linearIndPos = new LinearLayout(activity);
			linearIndPos.setOrientation(LinearLayout.HORIZONTAL);
        
			linearIndAndPos.addView(linearIndPos, textParams);
        	TextView textView1 = new TextView(activity);
        	TextView textView2 = new TextView(activity);
        	TextView textView3 = new TextView(activity);
    
        	textView1.setText(company[i]);
        	textView2.setText(label[i]);
        	textView3.setText(person[i]);
    
        	textView1.setGravity(Gravity.RIGHT);
        	textView2.setGravity(Gravity.CENTER); 
        	textView3.setGravity(Gravity.LEFT);
    
        	textView2.setTextColor(activity.getResources().getColor(R.color.orange));

        	LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
        			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        	textViewParams.weight = 1;
        	textViewParams.setMargins(0, 20, 0, 0);
        	linearIndPos.addView(textView1, textViewParams);
        	linearIndPos.addView(textView2, textViewParams);
        	linearIndPos.addView(textView3, textViewParams);
		}
	}

	/**
	 * Adds up the length of every work entry in whole months and returns it as
	 * "<years>年\n<months>月". start_time and end_time are read as seconds and multiplied by 1000
	 * for Date. An entry that throws JSONException is logged and skipped, so it adds nothing and
	 * the sum goes on. An empty array gives "0年\n0月". count is how many entries to read from the
	 * start of jsons.
	 */
	private static String getYear(JSONArray jsons, int count) {
		Date startTime;
		Date endTime;
		int year = 0, month = 0;
		for(int m = 0; m < count; m++){
		
			try {
				JSONObject json = jsons.getJSONObject(m);
				startTime = new Date(json.getLong("start_time")*1000);
				long time = json.getLong("end_time")*1000;
				// an end time of 0 means the job is still ongoing
				if(0l == time){
					endTime = new Date();
				} else{
					endTime = new Date(json.getLong("end_time")*1000);
				}
				// Only year and month count; the day is ignored. A start in October and an end in
				// March of the following year give eachYear 1 and eachMonth -7, and the borrow
				// turns that into 0 years and 5 months.
				int eachYear = endTime.getYear() - startTime.getYear();
				int eachMonth = endTime.getMonth() - startTime.getMonth();
				if(eachMonth < 0){
					eachYear--;
					eachMonth += 12;
				}
				year += eachYear;
				month += eachMonth;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Months are carried over only after all entries are summed. Entries of 5 and 9 months
		// give 14, which becomes 1 year and 2 months.
		if(month >= 12){
			year += month/12;
			month = month%12;
		}
		return year + "年" + "\n" + month + "月";
	}

	/**
	 * Lays out two equal vertical columns, with joho languages on the left and taho languages on
	 * the right. Each entry is shown as an orange name above a light-gray level. Every entry must
	 * have both language_name and language_level_name, because getString throws on a missing key.
	 */
	private static void showLanguageScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) throws JSONException {
		
		String title = "语言能力";
		int percent = (int) (100 * score.getDouble("languageScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);
		
		// 得到企业要求的语言信息
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		
		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearRoot.addView(linear, layoutParams);
		
		// 取语言名称
		JSONArray companyLanguage = joho.getJSONArray("languages");
		int sum = companyLanguage.length();
		// Parallel arrays: index i holds the name and the level of the same language entry.
		String[] contents_0 = new String[sum];
		String[] contents_1 = new String[sum];
		
		for (int i = 0; i < sum; ++i) {
			JSONObject json = companyLanguage.getJSONObject(i);
			contents_0[i] = json.getString("language_name");
			contents_1[i] = json.getString("language_level_name");
		}

		for(int k = 0; k < contents_0.length; ++k){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			// The first entry gets no top margin, so the column starts flush. Each later name is
			// pushed down by the activity_vertical_margin dimension.
			if(k> 0 ){
				params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
			}
			
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(contents_0[k]);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(activity.getResources().getColor(R.color.orange));
			linear.addView(text,params);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView text1 = new TextView(activity);
			text1.setId(View.generateViewId());
			text1.setTextColor(activity.getResources().getColor(R.color.lightGray));
			text1.setText(contents_1[k]);
			text1.setGravity(Gravity.CENTER);
		
			linear.addView(text1,params1);
		}
		
		// 个人 的语言信息
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		
		linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearRoot.addView(linear, layoutParams);
		
		// 取语言名称 及级别
		JSONArray personLanguage = taho.getJSONArray("languages");
		sum = personLanguage.length();
		contents_0 = new String[sum];
		contents_1 = new String[sum];
		
		for (int i = 0; i < sum; ++i) {
			JSONObject json = personLanguage.getJSONObject(i);
			contents_0[i] = json.getString("language_name");
			contents_1[i] = json.getString("language_level_name");
		}

		for(int k = 0; k < contents_0.length; ++k){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(k> 0 ){
				params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
			}
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(contents_0[k]);
			text.setTextColor(activity.getResources().getColor(R.color.orange));
			text.setGravity(Gravity.CENTER);
			linear.addView(text,params);

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView text1 = new TextView(activity);
			text1.setId(View.generateViewId());
			text1.setText(contents_1[k]);
			text1.setTextColor(activity.getResources().getColor(R.color.lightGray));
			text1.setGravity(Gravity.CENTER);
			linear.addView(text1,params1);
		}
	}

	/**
	 * Lays out two equal columns of light-gray skill names, with joho on the left and taho on the
	 * right. An entry without skill_name leaves a null slot that still gets its own TextView, so
	 * it keeps its place in the column.
	 */
	private static void showSkillScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) throws JSONException {
		String title = "技能";
		int percent = (int) (100 * score.getDouble("skillScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);
		
		// 得到企业要求的技能信息
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		
		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearRoot.addView(linear, layoutParams);

		// 取技能名称
		JSONArray companySkill = joho.getJSONArray("skills");
		int sum = companySkill.length();
		String[] contents_0 = new String[sum];
		
		for (int i = 0; i < sum; ++i) {
			JSONObject json = companySkill.getJSONObject(i);
			if(!json.isNull("skill_name")){
				contents_0[i] = json.getString("skill_name");
			}
		}
		
		for(int k = 0; k < contents_0.length; ++k){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			if(k> 0 ){
				params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
			}
			
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(contents_0[k]);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(activity.getResources().getColor(R.color.lightGray));
			linear.addView(text,params);
		}
		
		// 个人的技能信息
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		
		linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearRoot.addView(linear, layoutParams);
	
		// 取技能名称
		JSONArray personSkill = taho.getJSONArray("skills");
		sum = personSkill.length();
		contents_0 = new String[sum];
		
		for (int i = 0; i < sum; ++i) {
			JSONObject json = personSkill.getJSONObject(i);
			if(!json.isNull("skill_name")){
				contents_0[i] = json.getString("skill_name");
			}
		}
	
		// The taho column repeats the joho steps, including the margin that starts from the second
		// entry.
		for(int k = 0; k < contents_0.length; ++k){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(k> 0 ){
				params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
			}
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(contents_0[k]);
			text.setTextColor(activity.getResources().getColor(R.color.lightGray));
			text.setGravity(Gravity.CENTER);
			linear.addView(text,params);
		}
	}

	/**
	 * Follows the skills layout with certificate_name. Both joho and taho must contain a
	 * certificates array, or getJSONArray throws.
	 */
	private static void showCerScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) throws JSONException {
		String title = "证书";
		int percent = (int) (100 * score.getDouble("certificationScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);

		// 得到企业要求的证书信息
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		
		LinearLayout linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearRoot.addView(linear, layoutParams);
		
		// 取证书名称
		JSONArray companyCer = joho.getJSONArray("certificates");
		int sum = companyCer.length();
		String[] contents_0 = new String[sum];
		
		for (int i = 0; i < sum; ++i) {
			JSONObject json = companyCer.getJSONObject(i);
			if(!json.isNull("certificate_name")){
				contents_0[i] = json.getString("certificate_name");
			}
		}

		for(int k = 0; k < contents_0.length; ++k){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			if(k> 0 ){
				params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
			}
			
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(contents_0[k]);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(activity.getResources().getColor(R.color.lightGray));
			linear.addView(text,params);
		}
		
		// 个人的证书信息
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		
		linear = new LinearLayout(activity);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
		linearRoot.addView(linear, layoutParams);
	
		// 取证书名称
		JSONArray personCer = taho.getJSONArray("certificates");
		sum = personCer.length();
		contents_0 = new String[sum];
		
		for (int i = 0; i < sum; ++i) {
			JSONObject json = personCer.getJSONObject(i);
			if(!json.isNull("certificate_name")){
				contents_0[i] = json.getString("certificate_name");
			}
		}
	
		// As on the joho side, a null slot from a nameless certificate still produces a TextView.
		for(int k = 0; k < contents_0.length; ++k){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(k> 0 ){
				params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
			}
			TextView text = new TextView(activity);
			text.setId(View.generateViewId());
			text.setText(contents_0[k]);
			text.setTextColor(activity.getResources().getColor(R.color.lightGray));
			text.setGravity(Gravity.CENTER);
			linear.addView(text,params);
		}
	}

	/**
	 * Builds the header row from three equal cells: the joho position name with the company logo,
	 * the total percentage, and the taho name with the avatar. It is added with plain
	 * RelativeLayout params and no BELOW rule, so it sits at the top of layout.
	 */
	private static void showTotalScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) 
			throws JSONException {
		JSONObject companyInfo = joho.getJSONObject("company");
		JSONObject position = joho.getJSONObject("position");
		LogUtil.info("position" + "-------------" + position);		
		JSONObject personInfo = taho.getJSONObject("basic");
		
		LinearLayout headLabel = new LinearLayout(activity);
		headLabel.setOrientation(LinearLayout.HORIZONTAL);
		headLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(headLabel, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
        String url = null;
        // url stays null when company_logo is missing. It is passed on together with the default
        // company drawable id.
        if (!companyInfo.isNull("company_logo")) {
        	url = companyInfo.getString("company_logo");
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        
        LogUtil.info("position" + "====" + "joho_name" + "======" + position.getString("joho_name"));
        
        LinearLayout linear = CommonLayout.newIconWithTitleLayout(activity, position.getString("joho_name"), url, R.drawable.icon_default_company);
        headLabel.addView(linear, layoutParams);
        
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        
        TextView text = new TextView(activity);
        text.setId(View.generateViewId());
        // Uses the same truncating percentage as the section titles, so a totalScore of 0.876
        // shows as 87%.
        int scoreNumber = (int) (100 * score.getDouble("totalScore"));
        text.setText(scoreNumber + "%\n条件符合");
        text.setTextColor(activity.getResources().getColor(R.color.highOrange));
        text.setGravity(Gravity.CENTER);
        headLabel.addView(text, layoutParams);
        
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
              
        layoutParams.weight = 1.0f;
    
        LogUtil.info("personInfo" + "====" + "name" + "======" + personInfo.getString("name"));
        
        // The person cell is created with a null URL, and the avatar is requested separately
        // below.
        linear = CommonLayout.newIconWithTitleLayout(activity, personInfo.getString("name"), null, R.drawable.icon_portrait);
        // This cast relies on the first child of the layout returned by newIconWithTitleLayout
        // being an ImageView; any other view type throws ClassCastException.
        ImageView image = (ImageView) linear.getChildAt(0);
        if(!personInfo.isNull("avatar")){
        	// The check is made on the avatar key, but the URL is then read from avatar_url. That
        	// second key must therefore also be present, or getString throws.
        	if(personInfo.getString("avatar") != null && !"".equals(personInfo.getString("avatar"))){
        		url = personInfo.getString("avatar_url");
            	HttpTaho.avatorGet(personInfo, url, image, null);
        	} 
        }
  
        headLabel.addView(linear, layoutParams);
	}
	
	
	/**
	 * Lays out two equal columns, k=0 for joho and k=1 for taho. Each column wraps a
	 * RelativeLayout that CommonData.showThinkpattern fills, with the flag set to true. The cast
	 * requires a CommonActivity; showData always passes one.
	 */
	private static void showThinkPatternScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) throws JSONException {
		String title = "思维倾向";
		int percent = (int) (100 * score.getDouble("thinkingPatternScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);

		for(int k = 0; k < 2; ++k){
		
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
		
			LinearLayout linear = new LinearLayout(activity);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
			linearRoot.addView(linear, layoutParams);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			RelativeLayout rLayout = new RelativeLayout(activity);
			linear.addView(rLayout, params);
		
			if(k == 0){
				CommonData.showThinkpattern(rLayout, joho, (CommonActivity) activity, true);
			}else{
				// 个人测试 taho
				CommonData.showThinkpattern(rLayout, taho, (CommonActivity) activity, true);
			}
		}
	}

	/**
	 * Follows the same two-column pattern with CommonData.showValue. The activity already arrives
	 * as a CommonActivity, so no cast is needed.
	 */
	private static void showValueScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, CommonActivity activity) throws JSONException {
		String title = "价值观";
		int percent = (int) (100 * score.getDouble("valueTestScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);
		
		for(int k = 0; k < 2; ++k){
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
			
			LinearLayout linear = new LinearLayout(activity);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER_HORIZONTAL);
			
			linearRoot.addView(linear, layoutParams);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			RelativeLayout rLayout = new RelativeLayout(activity);
			linear.addView(rLayout, params);
	
			if(k == 0){
				// 企业测试 joho
				CommonData.showValue(rLayout, joho, activity, true);
			}else{
				// 个人测试 taho
				CommonData.showValue(rLayout, taho, activity, true);
			}
		}
	}

	/**
	 * Follows the same two-column pattern with CommonData.showMotivation, reading the
	 * motivationScore key for the title percentage.
	 */
	private static void showMotivationScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, CommonActivity activity) throws JSONException {
		
		String title = "动机";
		int percent = (int) (100 * score.getDouble("motivationScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);
		
		for(int k = 0; k < 2; ++k){
		
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
		
			LinearLayout linear = new LinearLayout(activity);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
			linearRoot.addView(linear, layoutParams);
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			RelativeLayout rLayout = new RelativeLayout(activity);
			linear.addView(rLayout, params);
			
			if(k == 0){
				// 企业测试 joho
				CommonData.showMotivation(rLayout, joho, activity, true);
			}else{
				// 个人测试 taho
				CommonData.showMotivation(rLayout, taho, activity, true);
			}
		}
	}

	/**
	 * Follows the same two-column pattern with CommonData.showActionpattern. As in the other
	 * sections that take an Activity, the cast requires a CommonActivity.
	 */
	private static void showActionPatternScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) throws JSONException {
		
		String title = "行为模式";
		int percent = (int) (100 * score.getDouble("behaviorStyleScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);
		
		for(int k = 0; k < 2; ++k){
		
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
		
			LinearLayout linear = new LinearLayout(activity);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
			linearRoot.addView(linear, layoutParams);
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			RelativeLayout rLayout = new RelativeLayout(activity);
			linear.addView(rLayout, params);
			
			if(k == 0){
				// 企业测试 joho
				CommonData.showActionpattern(rLayout, joho, (CommonActivity) activity, true);
			}else{
				// 个人测试 taho
				CommonData.showActionpattern(rLayout, taho, (CommonActivity) activity, true);
			}
		}
	}

	/**
	 * Follows the same two-column pattern with CommonData.showEq, reading the eqScore key for the
	 * title.
	 */
	private static void showEQScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) throws JSONException {
		
		String title = "EQ";
		int percent = (int) (100 * score.getDouble("eqScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);
		
		for(int k = 0; k < 2; ++k){
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
		
			LinearLayout linear = new LinearLayout(activity);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
			linearRoot.addView(linear, layoutParams);
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			RelativeLayout rLayout = new RelativeLayout(activity);
			linear.addView(rLayout, params);
			
			if(k == 0){
				// 企业测试 joho
				CommonData.showEq(rLayout, joho, (CommonActivity) activity, true);
			} else {
				// 个人测试 taho
				CommonData.showEq(rLayout, taho, (CommonActivity) activity, true);
			}
		}
	}

	/**
	 * Follows the same two-column pattern with CommonData.showIq, reading the iqScore key for the
	 * title.
	 */
	private static void showIQScore(RelativeLayout layout, JSONObject joho, JSONObject taho, JSONObject score, Activity activity) throws JSONException {
		
		String title = "IQ";
		int percent = (int) (100 * score.getDouble("iqScore"));
		String subTitle = percent + "%";
		CommonView.addComparedLayoutTitle(activity, layout, title + " ", subTitle);
		
		LinearLayout linearRoot = new LinearLayout(activity);
		linearRoot.setOrientation(LinearLayout.HORIZONTAL);
		linearRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
		layout.addView(linearRoot, rParams);

		for(int k = 0; k < 2; ++k){
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1.0f;
		
			LinearLayout linear = new LinearLayout(activity);
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER_HORIZONTAL);
		
			linearRoot.addView(linear, layoutParams);
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			RelativeLayout rLayout = new RelativeLayout(activity);
			linear.addView(rLayout, params);
	
			if(k == 0){
				// 企业测试 joho
				CommonData.showIq(rLayout, joho, (CommonActivity) activity, true);
			}else{
				// 个人测试 taho
				CommonData.showIq(rLayout, taho, (CommonActivity) activity, true);
			}
		}
	}

	// prefers an entry with a preferred education level, otherwise the highest edu_level_id
	private static JSONObject getTopEducationLevel(JSONArray array) throws JSONException {
		// Stays null when the array is empty or no entry qualifies; showEducationScore then skips
		// its body.
		JSONObject obj = null;
		int topLevel = 0;
		// Entries without pref_edu_level_id are skipped. An entry whose preferred level is above 0
		// always replaces the current choice. An entry whose preferred level is 0 or below
		// replaces it only when its edu_level_id beats topLevel. The result depends on order: for
		// [{pref 0, edu 3}, {pref 2}, {pref 0, edu 5}], the first sets topLevel to 3, the second
		// takes over, and the third wins with 5 > 3.
		for (int k = 0; k < array.length(); ++k) {
			JSONObject edu = array.getJSONObject(k);
			if(!edu.isNull("pref_edu_level_id")){
				int pre_level = edu.getInt("pref_edu_level_id");
				if(pre_level > 0 ){
					obj = edu;
				} else {
					if(!edu.isNull("edu_level_id")){
						int level = edu.getInt("edu_level_id");
						if (level > topLevel) {
							topLevel = level;
							obj = edu;
						}
					}
				}
			}
		}
		return obj;
	}
}
