/*
 * Reads the "data" extra and its "work_experiences" array, then binds six label/content row
 * groups. showEdit either clears those rows or fills them from the chosen entry, and wires the
 * text editors and date pickers. When the finish item is tapped, saveWorkRecord validates the rows
 * and writes them into a new or existing entry of that array. Because the array belongs to
 * jsonData, the full object sent with HttpTaho.workSave already contains the change. A success
 * dialog's dismissal sets the result and closes the screen, while a failure leaves the form open
 * for another try.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.activity.GuidenNewActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds or edits one entry of "work_experiences" inside the JSON passed as the "data" extra. The
 * "isAdd" extra picks the mode, and "index" picks the entry to edit. After a successful save, the
 * whole JSON is returned with result code RESULT_WORK_EDIT.
 */
public class WorkEditActivity extends CommonActivity {

    /**
     * The full profile JSON. It is both what is sent to the server and what is handed back to the
     * caller.
     */
    private JSONObject jsonData = null;
    /**
     * The array inside jsonData, not a separate array, so entries added or changed here also
     * change jsonData. It stays null when the "data" extra is missing.
     */
    private JSONArray work_experiences = null;
    private boolean isAdd = false;
    /**
     * Defaults to 0 and is only read while isAdd is false. After a successful validation in add
     * mode, it points at the appended entry.
     */
    private int editIndex = 0;

    /**
     * Each of these row groups holds a textLabel and a textContent view, and saveWorkRecord reads
     * the content text.
     */
    private ViewGroup company = null;
    private ViewGroup industry = null;
    private ViewGroup position = null;
    private ViewGroup startTime = null;
    private ViewGroup endTime = null;
    private ViewGroup description = null;
    private LinearLayout root = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_edit);

        setActionBar("增加工作经验");

        try {
            String str = getIntent().getStringExtra("data");
            isAdd = getIntent().getBooleanExtra("isAdd", false);
            editIndex = getIntent().getIntExtra("index", 0);
            if (str != null) {
                jsonData = new JSONObject(str);
                // When "work_experiences" is missing or is not an array, getJSONArray throws, and
                // the rest of this block, including the view lookups, does not run.
                work_experiences = jsonData.getJSONArray("work_experiences");
            }

            root = (LinearLayout) findViewById(R.id.root);

            company = (ViewGroup) findViewById(R.id.conmpanyName);
            industry = (ViewGroup) findViewById(R.id.industryName);
            position = (ViewGroup) findViewById(R.id.positionName);
            startTime = (ViewGroup) findViewById(R.id.startTime);
            endTime = (ViewGroup) findViewById(R.id.endTime);
            description = (ViewGroup) findViewById(R.id.description);

            final TextView contentIndustry = (TextView) industry
                    .findViewById(R.id.textContent);
            final TextView contentPosition = (TextView) position
                    .findViewById(R.id.textContent);

            // Industry and position are chosen rather than typed. The picker gets the list key,
            // this activity, the row's content TextView and root.
            industry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GuidenNewActivity.showPop("industry", WorkEditActivity.this, contentIndustry,
                            null, root, "所属行业");

                }
            });
            position.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GuidenNewActivity.showPop("position", WorkEditActivity.this, contentPosition,
                            null, root, "工作职位");

                }
            });

            // showEdit runs after the row groups are found because it reads and writes their child
            // views.
            showEdit();

        } catch (JSONException e) {
            LogUtil.error(Log.getStackTraceString(e));
        }

    }

    private void showEdit() throws JSONException {

        ((TextView) company.findViewById(R.id.textLabel)).setText("公司名称");
        ((TextView) industry.findViewById(R.id.textLabel)).setText("所属行业");
        ((TextView) position.findViewById(R.id.textLabel)).setText("工作职位");
        ((TextView) startTime.findViewById(R.id.textLabel)).setText("开始时间");
        ((TextView) endTime.findViewById(R.id.textLabel)).setText("结束时间");
        ((TextView) description.findViewById(R.id.textLabel)).setText("工作经验描述");

        // Both pickers start at the current time unless a stored time above zero replaces them
        // below.
        Date startDate = new Date();
        Date endDate = new Date();

        if (isAdd) {
            ((TextView) company.findViewById(R.id.textContent)).setText("");
            ((TextView) industry.findViewById(R.id.textContent)).setText("");
            ((TextView) position.findViewById(R.id.textContent)).setText("");
            ((TextView) startTime.findViewById(R.id.textContent)).setText("");
            ((TextView) endTime.findViewById(R.id.textContent)).setText("");
            ((TextView) description.findViewById(R.id.textContent)).setText("");

        } else {

            // editIndex must lie within the array here, otherwise getJSONObject throws.
            JSONObject j = work_experiences.getJSONObject(editIndex);

            if (!j.isNull("company_name")) {
                ((TextView) company.findViewById(R.id.textContent))
                        .setText(j.getString("company_name"));
            }
            if (!j.isNull("industry_name")) {
                ((TextView) industry.findViewById(R.id.textContent))
                        .setText(j.getString("industry_name"));
            }

            if (!j.isNull("position_name")) {
                ((TextView) position.findViewById(R.id.textContent))
                        .setText(j.getString("position_name"));
            }
            // Stored times are seconds. They are shown through showDate and multiplied by 1000 for
            // Date, so 86400 becomes Date(86400000). A stored 0 shows as "至今" and leaves the
            // picker at the current time.
            if (!j.isNull("start_time")) {
                long time = j.getLong("start_time");

                ((TextView) startTime.findViewById(R.id.textContent))
                        .setText(showDate(j.getLong("start_time")));
                if (0 < time) {
                    startDate = new Date(time * 1000);
                }

            }
            if (!j.isNull("end_time")) {
                long time = j.getLong("end_time");

                ((TextView) endTime.findViewById(R.id.textContent))
                        .setText(showDate(j.getLong("end_time")));
                if (0 < time) {
                    endDate = new Date(time * 1000);
                }

            }
            if (!j.isNull("we_description")) {
                ((TextView) description.findViewById(R.id.textContent))
                        .setText(j.getString("we_description"));

            }

        }
        // The description and company rows open text editors whose callback writes the edited text
        // back into the same content view, which is where saveWorkRecord later reads it.
        setDelineationTextEditActivity(WorkEditActivity.this, description,
                R.id.textContent, new iGetEdit() {
                    @Override
                    public void get(int id, String content, int bId) {
                        ((TextView) description
                                .findViewById(R.id.textContent))
                                .setText(content);
                    }
                }, "工作经验描述", (TextView) description
                .findViewById(R.id.textContent));
        setTextEditActivity(WorkEditActivity.this, company, R.id.textContent,
                new iGetEdit() {
                    @Override
                    public void get(int id, String content, int bId) {
                        ((TextView) company.findViewById(R.id.textContent))
                                .setText(content);
                    }
                }, "编辑公司名称", (TextView) company
                .findViewById(R.id.textContent));
        // Start and end rows get the same date picker with the initial dates found above, and
        // differ only in the final boolean argument.
        CommonView.addDatePicker(startTime,
                (TextView) startTime.findViewById(R.id.textContent),
                WorkEditActivity.this, startDate, false);
        CommonView.addDatePicker(endTime,
                (TextView) endTime.findViewById(R.id.textContent),
                WorkEditActivity.this, endDate, true);

    }

    /**
     * Turns a seconds value into year/month/day text in the default time zone, with no zero
     * padding. It uses the deprecated Date getters, which count the year from 1900 and the month
     * from 0. A value of 0 maps to "至今", the same text that saveWorkRecord turns back into 0.
     */
    private String showDate(long date) {
        String str;
        if (0 == date) {
            str = "至今";
        } else {
            Date d = new Date(date * 1000);
            str = (d.getYear() + 1900) + "/" + (d.getMonth() + 1) + "/"
                    + d.getDate();

        }
        return str;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.finish_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item);

        // Home and finish both reach the final return true, and any other item goes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_finish) {

            try {

                String errorMsg;
                if (isAdd) {
                    // A fresh object is filled and appended only after validation passes, so a
                    // rejected form leaves the array unchanged.
                    JSONObject j = new JSONObject();

                    errorMsg = saveWorkRecord(j);
                    if (errorMsg != null) {
                        CommonView.addAlertDialog(this,errorMsg)  ;
                        return true;
                    }

                    work_experiences.put(j);
                    // A retry after a failed save edits this entry instead of adding it again.
                    isAdd = false;
                    editIndex = work_experiences.length() - 1;

                } else {
                    // In edit mode the stored entry is updated directly. saveWorkRecord checks
                    // every field before its first put, so an error leaves the entry as it was.
                    JSONObject j = work_experiences.getJSONObject(editIndex);

                    errorMsg = saveWorkRecord(j);
                    if (errorMsg != null) {
                        CommonView.addAlertDialog(this,errorMsg);
                        return true;
                    }

                }

                final ProgressDialog pop = CommonView.addLoadingProgressDialog(this, "正在发送...");

                // The request sends the whole jsonData, not only the edited entry.
                HttpTaho.workSave(jsonData,this,new HttpUtil.CallBack() {
                    @Override
                    public void execute(Object[] s, Object resultJson) {

                        pop.cancel();
                        // The reply's "data" object is read for an optional "free_rice_message".
                        // If "data" itself is missing, getJSONObject throws, the exception is only
                        // printed, no success dialog appears and the screen stays open.
                        JSONObject datarice =  (JSONObject)resultJson; ;

                        // 判断
                        HttpUtil.RESPONSE_ENTITY_STATUS status =  HttpUtil.checkResponseEntity( (JSONObject)resultJson) ;
                        if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
                            try {
                                // Both success dialogs share this listener, so the result is set
                                // and the screen closes only when the dialog is dismissed.
                                DialogInterface.OnDismissListener saved = new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {

                                            Intent intent = new Intent();

                                            intent.putExtra("data", jsonData
                                                    .toString());

                                            // The caller receives the updated JSON under "data"
                                            // with result code RESULT_WORK_EDIT.
                                            setResult(RESULT_WORK_EDIT, intent);
                                            finish();

                                        }
                                    };
                                if(! datarice.getJSONObject("data").isNull("free_rice_message")){

                                    String content =    datarice.getJSONObject("data").getString("free_rice_message") ;

                                   // A server message is shown with 2000 as the last argument,
                                   // while the plain success alert below uses 750.
                                   CommonView.addAlertDialogSaveRice(WorkEditActivity.this, content, "保存成功", saved, 2000);


                                }else{
                                    CommonView.addAlertDialog(WorkEditActivity.this, "保存成功", saved, 750);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // 错误提示
                            CommonView.addAlertDialog(WorkEditActivity.this, "保存失败");
                        }
                    }
                });

            } catch (JSONException e) {
                LogUtil.error(Log.getStackTraceString(e));
            }

        } else {

            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns the first failed check as a message, or null after writing the entry. Checks run in
     * the order company, industry, position, start, end, and all puts come after them. For
     * example, an empty company together with an empty industry returns only "公司名不能为空".
     */
    private String saveWorkRecord(JSONObject j) throws JSONException {

        LogUtil.info("saveWorkRecord");

        String cName = ((TextView) company.findViewById(R.id.textContent))
                .getText().toString();
        if (cName == null || cName.length() == 0) {
            return "公司名不能为空";
        } else {

            String iName = ((TextView) industry.findViewById(R.id.textContent))
                    .getText().toString();
            if (iName == null || iName.length() == 0) {
                return "行业不能为空";
            }

            // -1 marks an industry name not found in the "industies" basic data, and the entry is
            // still saved with that id.
            int industry_id = -1;
            if (iName != null) {
                Object object = CommonData.getObjectValueFromBasicDataByValue("industry_id", "industies",
                        "industry_name", iName, this);
                if(object!= null){
                        industry_id = Integer.valueOf(object.toString());
                    }
            }

            String pName = ((TextView) position.findViewById(R.id.textContent))
                    .getText().toString();
            if (pName == null || pName.length() == 0) {
                return "职位不能为空";
            }

            String sTime = ((TextView) startTime.findViewById(R.id.textContent))
                    .getText().toString();
            if (sTime == null || sTime.length() == 0) {
                return "开始时间不能为空";
            }

            String eTime = ((TextView) endTime.findViewById(R.id.textContent))
                    .getText().toString();
            if (eTime == null || eTime.length() == 0) {
                return "结束时间不能为空";
            }

            // "至今" marks an ongoing job, so the order and current-time checks are skipped for it.
            if (!"至今".equals(eTime)) {
                long sT = CommonData.getLongDateFromString(sTime);
                long eT = CommonData.getLongDateFromString(eTime);
                // The parsed values are compared with Date.getTime(), so they are treated as
                // milliseconds. Equal start and end pass, while an end after now fails.
                long cT = (new Date()).getTime();
                if (sT > eT) {
                    return "结束时间不能早于开始时间";
                }
                if (eT > cT) {
                    return "结束时间不能晚于当前时间";
                }
            }

            // f is the end time in seconds, or 0 for "至今". showDate maps 0 back to "至今", so the
            // value round-trips when the entry is edited again.
            int f;
            if ("至今".equals(eTime)) {
                f = 0;
            } else {
                f = (int) (CommonData.getLongDateFromString(eTime) / 1000);
            }
            String descriptionContent = ((TextView) description
                    .findViewById(R.id.textContent)).getText().toString();
            j.put("company_name", cName);

            j.put("industry_name", iName);
            j.put("industry_id", industry_id);

            j.put("we_description", descriptionContent);

            // The position id comes from a nested lookup by name. 0 is saved when no entry matches
            // or the match has no "id".
            if (pName != null) {
                // 根据职位名称查找职位 id

                JSONObject obj = CommonData.getObjectByChildValueFourthLevel(
                        "positions", "position_name", pName,
                        this);

                int positionId = 0 ;
                if(obj != null && !obj.isNull("id")){
                     positionId = obj.getInt("id");
                }

                j.put("position_name", pName);
                j.put("position_id", positionId);
            }

            // start_time is stored as a long number of seconds, while end_time is the int f. Both
            // come from the same millisecond parse divided by 1000.
            j.put("start_time", CommonData.getLongDateFromString(sTime) / 1000);
            j.put("end_time", f);

            return null;
        }

    }



}
