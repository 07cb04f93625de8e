/*
 * Lets the user add one education entry to, or edit one in, an "educations" array inside a JSON
 * document handed over by the launching intent, then sends the whole document to the server.
 * onCreate reads the intent extras and finds five labeled rows, and showEdit fills those rows and
 * attaches pickers and dialogs to them. On the finish menu item, saveEduRecord checks the rows and
 * writes them into a new or existing entry. Only when it reports no error is
 * HttpTaho.educationSave called, and a successful response returns the edited JSON to the caller.
 * The educations field is the same array object held inside jsonData, so changes to it are part of
 * what gets sent.
 */
package com.lordaVel.personalEdition.activity.taho;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduEditActivity extends CommonActivity{
	/**
	 * Whole document parsed from the "data" extra; it is both the request body and the returned
	 * result.
	 */
	private JSONObject jsonData =  null;
	private JSONArray  educations = null;
	/**
	 * True sends save down the append path; false overwrites the entry at editIndex in place.
	 */
	private boolean isAdd = false;
	private int	editIndex = 0;
	/**
	 * Each row holds a textLabel and a textContent view, and the textContent text is what
	 * saveEduRecord reads back as the value.
	 */
	private ViewGroup university = null;
	private ViewGroup degree = null;
	private ViewGroup major = null;
	private ViewGroup startTime = null;
	private ViewGroup endTime = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_edit);
        
        setActionBar("增加教育经历");
        
		try
        {
			String dataStr = getIntent().getStringExtra("data"); 
			
			// Both extras default when absent, so a missing "index" edits entry 0.
			isAdd = getIntent().getBooleanExtra("isAdd",false);
	        editIndex = getIntent().getIntExtra("index",0);
	        if( null != dataStr){
	        	// 存放所有json数据的对象
	        	jsonData = new JSONObject(dataStr);
	        	// 教育经历
	            educations = jsonData.getJSONArray("educations");
	        }
	        
            university = (ViewGroup) findViewById(R.id.university);
            degree = (ViewGroup) findViewById(R.id.degree);
            major = (ViewGroup) findViewById(R.id.major);
            startTime = (ViewGroup) findViewById(R.id.startTime);
            endTime = (ViewGroup) findViewById(R.id.endTime);
            
            // 显示相关编辑信息
            showEdit();
        }
        catch ( JSONException e )
        {
            // A parse or lookup failure is only logged and the screen stays open.
            LogUtil.error(Log.getStackTraceString(e));
        }
    }
	
	/**
	 * 显示教育经历编辑项并设置各项的编辑方式
	 * @throws JSONException 
	 */
	private void showEdit() throws JSONException {
		// 大学名称
		((TextView) university.findViewById(R.id.textLabel)).setText("大学名称");
		// 最高教育程度
		((TextView) degree.findViewById(R.id.textLabel)).setText("学历");
		// 专业
		((TextView) major.findViewById(R.id.textLabel)).setText("专业");
		// 开始时间
        ((TextView) startTime.findViewById(R.id.textLabel)).setText("开始时间");
		// 结束时间
        ((TextView) endTime.findViewById(R.id.textLabel)).setText("结束时间");
            
        // Both dates default to now and are replaced only by a positive stored time; they are the
        // date pickers' initial dates.
        Date start = new Date();
        Date end = new Date();
    	 // 新增
        if(isAdd)
        {
    		// 大学名称
    		((TextView) university.findViewById(R.id.textContent)).setText("");
    		// 最高教育程度
    		((TextView) degree.findViewById(R.id.textContent)).setText("");
    		// 专业
    		((TextView) major.findViewById(R.id.textContent)).setText("");
    		// 开始时间
            ((TextView) startTime.findViewById(R.id.textContent)).setText("");
    		// 结束时间
            ((TextView) endTime.findViewById(R.id.textContent)).setText("");
        } 
        else 
        {
            // An index outside the array throws JSONException, which is caught and logged in
            // onCreate.
            JSONObject j = educations.getJSONObject(editIndex);
            if(!j.isNull("university_name")){
        		// 大学名称
        		((TextView) university.findViewById(R.id.textContent)).setText(j.getString("university_name"));
            }
            // The business level name is shown in preference to the ordinary one, since
            // saveEduRecord fills only one of the pair.
            if(!j.isNull("pref_edu_level_name") || !j.isNull("education_level_name")){
            	String s;
            	if(!j.isNull("pref_edu_level_name")){
            		s = j.getString("pref_edu_level_name");
            	} else {
            		s = j.getString("education_level_name");
            	}
        		// 最高教育程度
        		((TextView) degree.findViewById(R.id.textContent)).setText(s);
            }
	        // Only the first major is shown, and saving writes at most one back.
	        if(!j.isNull("majors") && j.getJSONArray("majors").length()>0){
	            JSONObject m = j.getJSONArray("majors").getJSONObject(0);
	            if(!m.isNull("major_name")){
		    		// 专业
		    		((TextView) major.findViewById(R.id.textContent)).setText(m.getString("major_name"));
		    	}
	            
	        }
	        // 开始时间
	        if(!j.isNull("start_time")) {
	            // Stored times are seconds since the epoch, so they are multiplied by 1000 for
	            // Date; an end_time of 0 displays "至今" but leaves the picker at today.
	            long time = j.getLong("start_time");
	            // 显示时间
	            ((TextView) startTime.findViewById(R.id.textContent)).setText(showDate(j.getLong("start_time")));
	            // 存储时间
		    	if(0L<time){
	        		start =new Date(time * 1000L);
		        }
	        }
	        // 结束时间
	        if(!j.isNull("end_time")) {
	            long time = j.getLong("end_time");
	            // 显示时间
	            ((TextView) endTime.findViewById(R.id.textContent)).setText(showDate(j.getLong("end_time")));
	            // 存储时间
		    	if(0L<time){
	        		end =new Date(time * 1000L);
		        }
	        }
	   }
            
		// 大学
		String[] itemsU  = CommonData.getStringsFromBasicData("", "university","university_name", this);
		// The callback writes the picked or typed university name back into the row's content
		// view.
		CommonActivity.setAutoTextEditActivity(this, university, R.id.textContent,
			new iGetEdit(){
				public void get(int id, String content, int bId){
                    ((TextView) university.findViewById(R.id.textContent)).setText(content);
                }},
    		"编辑大学名称", (TextView) university.findViewById(R.id.textContent),itemsU);
		
		// 学历
		String[] itemD  = PermanentData.getEducationLevelItem();
		CommonView.addSingleSpinnerLabel(
			(TextView) degree.findViewById(R.id.textContent), degree,
			this,itemD,
			new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// The selection is applied when the spinner dialog is cancelled, read from the
					// dialog view that was stored as a tag on the degree row.
					String[] contents = CommonView.getSpinnerDialogFocusItem((View) degree.getTag(R.id.spinnerDialogView));
	                if(contents[0]!=null){
		                ((TextView) degree.findViewById(R.id.textContent)).setText(contents[0]);
		                // Level indexes 5 and above are business degrees: the major row is
		                // disabled with placeholder text, and choosing a lower level re-enables it
		                // and clears it.
		                if(5<=PermanentData.getEducationLevelItemIndex(contents[0])){
		                	((TextView) major.findViewById(R.id.textContent)).setText("商务学历无需选择专业");
		                	((TextView) major.findViewById(R.id.textContent)).setTextColor(getResources().getColor(R.color.gray));
		                	major.setEnabled(false);
		                } else {
		                	major.setEnabled(true);
		                	((TextView) major.findViewById(R.id.textContent)).setText("");
		                }
	                }
				}},
			new int[]{itemD.length/2, 0});
		
        // 专业
		String[] itemsM  = CommonData.getStringsFromBasicDataAndSubMenu("majors", "major_name", "children","major_name", this);
		CommonActivity.setAutoTextEditActivity(this, major, R.id.textContent,
			new iGetEdit(){
				public void get(int id, String content, int bId){
                    ((TextView) major.findViewById(R.id.textContent)).setText(content);
                }},
    		"编辑专业名称", (TextView) major.findViewById(R.id.textContent),itemsM);
        
        // 开始时间
        CommonView.addDatePicker(startTime, (TextView) startTime.findViewById(R.id.textContent), this,start, false);
        // 结束时间
        CommonView.addDatePicker(endTime, (TextView) endTime.findViewById(R.id.textContent), this,end, true);
	}

	/**
	 * Turns a seconds timestamp into year/month/day using the deprecated Date getters. A value of
	 * 0 means ongoing and becomes "至今".
	 */
	private String showDate(long time) {
		String time2;
    	if(0L == time){
    		time2 = "至今";
        } else {
        	Date endDate =new Date(time * 1000L);
        	// Evaluation runs left to right, so getYear()+1900 is added as numbers before the
        	// string joins; for example 120+1900 gives "2020/", and getMonth is zero-based, hence
        	// the +1.
        	time2 = endDate.getYear()+1900 + "/" + (endDate.getMonth()+1) + "/" + endDate.getDate();
        }
		return time2;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.finish_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item);
        if ( item.getItemId() == android.R.id.home )
        {
            // The up button leaves without setting a result, discarding the edits.
            finish();
            return true;
        }
        else if ( item.getItemId() == R.id.menu_finish )
        {
            try {
            	String error;
            	if(isAdd){
            		// Fields are validated into a fresh object, which is appended only when no
            		// error comes back.
            		JSONObject j = new JSONObject();
            		error = saveEduRecord(j);
            		if(error != null){
                		CommonView.addAlertDialog(this, error);
    	        		return true;
            		}
            		educations.put(j);
            		// A retry after a failed save edits this entry instead of adding it again.
            		isAdd = false;
            		editIndex = educations.length() - 1;
            	} else {
	                // The existing entry is passed in directly, and saveEduRecord writes to it
	                // only after every check passes, so a failed check leaves it unchanged.
	                JSONObject j = educations.getJSONObject(editIndex);
	            	error = saveEduRecord(j);
            		if(error != null){
                		CommonView.addAlertDialog(this, error);
    	        		return true;
            		}
            	}
            	// The loading dialog is cancelled first in the callback, whatever the response.
            	final ProgressDialog pop = CommonView.addLoadingProgressDialog(this, "正在发送...");
                
            	// The whole document is sent, not just the edited entry.
            	HttpTaho.educationSave(jsonData,this,new HttpUtil.CallBack(){
        			public void execute(Object[] object,Object body) {
        				pop.cancel();
        				JSONObject resultJson = (JSONObject)body;
        				HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity(resultJson);
	        	        if ( HttpUtil.RESPONSE_ENTITY_STATUS.OK == status ){
	        	        	// The result is set and the screen closed only when the success alert
	        	        	// is dismissed.
	        	        	CommonView.addAlertDialog(EduEditActivity.this, "保存成功",new DialogInterface.OnDismissListener(){
	        	        		public void onDismiss(DialogInterface dialog) {
        	                		Intent i = new Intent();
        				        	// 编辑后的教育经历json
        	                		i.putExtra("data", jsonData.toString());
        	                		// The caller receives the whole edited JSON under "data" with
        	                		// result code RESULT_EDU_EDIT.
        	                		setResult(RESULT_EDU_EDIT,i);
        	            	    	finish();
                	            }},750L);
	        	        } else {
	        	        	// On failure the edited entry stays in memory, and tapping finish
	        	        	// again resends it.
	        	        	CommonView.addAlertDialog(EduEditActivity.this, "保存失败");
	        	        }
        			}
        		});
            }
            catch ( JSONException e )
            {
                LogUtil.error(Log.getStackTraceString(e));
            }
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }
	/**
	 * Checks university, degree, major, start time, end time and their order, in that sequence,
	 * and returns the first error message. It returns null only when every check passes, and only
	 * then are the fields written into j.
	 */
	private String saveEduRecord(JSONObject j) throws JSONException {
		String error = null;
		
		String uName = ((TextView) university.findViewById(R.id.textContent)).getText().toString();
		if(uName == null || uName.length() == 0){
        	error = "大学名称不能为空";
		} else {
			// 大学id
			int university_id = 0;
			// A name missing from the basic data leaves university_id at 0, so a typed-in
			// university is saved with id 0.
			Object obj = CommonData.getObjectValueFromBasicDataByValue("university_id", "university","university_name",uName, this);
			// 存在
			if(null!=obj){
				university_id = Integer.valueOf(obj.toString());
			}
			String iDegree = ((TextView) degree.findViewById(R.id.textContent)).getText().toString();
			if(iDegree == null || iDegree.length() == 0){
	        	error = "学历不能为空";
			} else {
				// The index into the education level list marks 0 to 4 as ordinary levels and 5
				// and above as business levels.
				int iDegreeIndex = PermanentData.getEducationLevelItemIndex(iDegree);
				
				String mName = ((TextView) major.findViewById(R.id.textContent)).getText().toString();
				// A major is required only for an index of 4 or below, which includes an unknown
				// level name, whose index is below 0.
				if((mName == null || mName.length() == 0) && iDegreeIndex<=4){
		        	error = "专业不能为空";
				} else {
					JSONObject major = new JSONObject();
					// major_id is added only when the name matches an entry in the majors basic
					// data.
					JSONObject menu = CommonData.getJsonObjectFromBasicDataAndSubMenu("majors","children","major_name",mName, this);
					major.put("major_name", mName);
					if( menu!= null ){
						major.put("major_id", menu.getInt("major_id"));
					}
					JSONArray majors = new JSONArray();
					// A business degree's disabled major field holds only the placeholder, no major.
					if(this.major.isEnabled()){
						majors.put(major);
					}

					String sTime = ((TextView) startTime.findViewById(R.id.textContent)).getText().toString();
					if(sTime==null || sTime.length()==0){
			            error = "开始时间不能为空";
					} else {
				        // 结束时间
				        String eTime = ((TextView) endTime.findViewById(R.id.textContent)).getText().toString();
						if(eTime==null || eTime.length()==0){
				            error = "结束时间不能为空";
						} else {
					    	// An ongoing end time ("至今") skips both date-order checks.
					    	if(!"至今".equals(eTime)){
					    		long sT = CommonData.getLongDateFromString(sTime);
					    		long eT = CommonData.getLongDateFromString(eTime);
					    		long cT = (new Date()).getTime();
					    		// The parsed dates are compared with the current time in
					    		// milliseconds, so both bounds use one unit.
					    		if(sT>eT){
					    			error = "结束时间不能早于开始时间";
					    		} else if(eT>cT){
					    			error = "结束时间不能晚于当前时间";
					    		}
					    	}
					    	if(error == null){
						    	// The end time is stored in seconds, with 0 meaning ongoing, which
						    	// matches how showDate reads it back.
						    	int f = 0;
					        	if("至今".equals(eTime)){
					        		f = 0;
						        } else {
						        	f = (int)(CommonData.getLongDateFromString(eTime)/1000L);
						        }
						        // 大学信息
								j.put("university_name", uName);
								j.put("university_id", university_id);
								
								// 最高学历
								if(iDegreeIndex>=0){
									if(iDegreeIndex <=4){
										// 本科及以下学历
										j.put("edu_level_id", iDegreeIndex+1);
										j.put("education_level_name", iDegree);
										
										// 商务学历
										j.put("pref_edu_level_id", 0);
										j.put("pref_edu_level_name", null);
									} else {
										// 商务学历
										j.put("pref_edu_level_id", iDegreeIndex+1-5);
										j.put("pref_edu_level_name", iDegree);
				
										// 清空普通学历
										j.put("edu_level_id", 0);
										j.put("education_level_name", null);
									}
								}
								// 专业信息
								j.put("majors", majors);
		
								// 开始时间
								j.put("start_time", CommonData.getLongDateFromString(sTime)/1000L);
								// 结束时间
								j.put("end_time", f);
					    	}
						}
					}
				}
			}
		}
    	return error;
	}
}
