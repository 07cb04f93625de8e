/*
 * Fetches one profile as JSON over HTTP and rebuilds a scrolling root RelativeLayout into a stack
 * of section blocks, one per part of the profile. onCreate starts the request through loadData.
 * The callback stores the whole response in the static tahoHttpEntity and hands it to showData,
 * which clears the root and adds each section. The static show* helpers take any Activity, so
 * other screens can call them too. Every view is placed with RelativeLayout rules that point at
 * the last child added or at a child found by index arithmetic. Because of this, the order of
 * addView calls inside each helper is part of the layout and must be kept.
 */
package com.lordaVel.personalEdition.activity.taho;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.TahoData;
import com.lordaVel.personalEdition.file.CommonFile;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.Image;
import com.lordaVel.personalEdition.widget.CommonLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A preview screen that builds its layout in code from the response. The back arrow in the action
 * bar closes it, and every other menu item goes to CommonActivity.
 */
public class TahoDetailActivity extends CommonActivity {

    /**
     * Holds the last full response entity received by any instance, including the outer wrapper
     * rather than only its "data" object. It is static, so it outlives the activity and is shared
     * by every instance. It stays null until the first callback runs.
     */
    public static JSONObject tahoHttpEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taho_detail);

        setActionBar("预览");

        // The root is cleared and refilled by showData, so it must be the RelativeLayout that
        // holds only the generated section blocks.
        RelativeLayout listRootView = (RelativeLayout)findViewById(R.id.activityRoot);

        // The array order matters: the callback in loadData reads obj[1] as the root view. The
        // request is sent with empty params.
        loadData(new Object[]{this, listRootView}, "https://www.jobapp.example/jobapp_2_0/taho", new BasicHttpParams());
    }


    /**
     * Draws nothing unless checkResponseEntity reports OK and the response has a non-null "data"
     * member. In that case the screen keeps whatever it showed before.
     */
    public void showData(RelativeLayout listRootView, JSONObject data) {
        HttpUtil.RESPONSE_ENTITY_STATUS dataStatus = HttpUtil.RESPONSE_ENTITY_STATUS.OK;

        dataStatus = HttpUtil.checkResponseEntity(data);

        try {
            if ((HttpUtil.RESPONSE_ENTITY_STATUS.OK == dataStatus) && (!data.isNull("data"))) {

                // From here on data is the inner object, and every helper below reads its keys
                // ("basic", "work_experiences", and so on) from this level.
                data = data.getJSONObject("data");

                // Clears the root first so that a second call replaces the blocks instead of
                // stacking a duplicate set under the old ones.
                listRootView.removeAllViews();

                /*
                 * Add all exist data to view
                 */

                RelativeLayout childLayout;

                if (!data.isNull("basic")) {
                    // Basic info belongs to this block
                    childLayout = newChildLayout(listRootView);

                    // The block counts as empty when "basic" has no usable "name", even if other
                    // basic fields are filled. The placeholder then replaces the whole
                    // personal-info block.
                    if (!CommonData.jsonExist(data.getJSONObject("basic"), "name")) {
                        CommonData.showEmptyEditIcon(childLayout, data, this, null, R.drawable.icon_expect_work, "个人信息", "还未添加个人信息");
                    } else {
                        CommonData.showEditIcon(childLayout, data, this, null);
                        TahoDetailActivity.showBasic(childLayout, data, this, false);
                    }
                }

                // This block is gated by the same "basic" key as the one above. Its content check
                // uses "pref_salary" instead, so a profile with a name but no salary shows
                // personal info and an empty expected-work placeholder.
                if (!data.isNull("basic")) {
                    // Expected work belongs to this block
                    childLayout = newChildLayout(listRootView);

                    if (!CommonData.jsonExist(data.getJSONObject("basic"), "pref_salary")) {
                        CommonData.showEmptyEditIcon(childLayout, data, this, null, R.drawable.icon_expect_work, "预期工作", "还未添加预期工作");
                    } else {
                        CommonData.showEditIcon(childLayout, data, this, null);
                        TahoDetailActivity.showExpectWork(childLayout, data, this, false);
                    }
                }

                // The block is created if either array key is present. optJSONArray is used in the
                // check because one of the two may be absent, where getJSONArray would throw.
                if (!data.isNull("work_experiences") || !data.isNull("educations")) {
                    // Work experience and educations belong to this block
                    childLayout = newChildLayout(listRootView);

                    // Shows the placeholder only when neither list has an entry with its name
                    // field. A single company or a single school is enough to draw the timeline.
                    if (!(CommonData.jsonArrayExist(data.optJSONArray("work_experiences"), "company_name")
                            ||
                            CommonData.jsonArrayExist(data.optJSONArray("educations"), "university_name"))) {
                        CommonData.showEmptyEditIcon(childLayout, data, this, null, R.drawable.icon_expect_work, "工作经验与教育", "还未添加任何经历");
                    } else {
                        CommonData.showEditIcon(childLayout, data, this, null);
                        // Passing true here, while the other blocks pass false, shifts every
                        // child-index anchor in showExperiencesAndEducations by one position.
                        TahoDetailActivity.showExperiencesAndEducations(childLayout, data, this, true);
                    }
                }

                if (!data.isNull("languages")) {
                    // Language abilities belong to this block
                    childLayout = newChildLayout(listRootView);

                    // getJSONArray is reached only after the isNull check above, so it is not
                    // asked for a missing key.
                    if (!CommonData.jsonArrayExist(data.getJSONArray("languages"), "language_name")) {
                        CommonData.showEmptyEditIcon(childLayout, data, this, null, R.drawable.icon_language, "语言能力", "还未添加语言能力");
                    } else {
                        CommonData.showEditIcon(childLayout, data, this, null);
                        CommonData.showLanguages(childLayout, data, this, false);
                    }
                }

                if (!data.isNull("skills")) {
                    // Skills belong to this block
                    childLayout = newChildLayout(listRootView);

                    if (!CommonData.jsonArrayExist(data.getJSONArray("skills"), "skill_name")) {
                        CommonData.showEmptyEditIcon(childLayout, data, this, null, R.drawable.icon_skill, "技能", "还未添加任何技能");
                    } else {
                        CommonData.showEditIcon(childLayout, data, this, null);
                        CommonData.showSkills(childLayout, data, this, false);
                    }
                }

                if (!data.isNull("certificates")) {
                    // Certificates belong to this block
                    childLayout = newChildLayout(listRootView);

                    if (!CommonData.jsonArrayExist(data.getJSONArray("certificates"), "certificate_name")) {
                        CommonData.showEmptyEditIcon(childLayout, data, this, null, R.drawable.icon_certificate, "证书", "还未添加任何证书");
                    } else {
                        CommonData.showEditIcon(childLayout, data, this, null);
                        CommonData.showCertificates(childLayout, data, this, false);
                    }
                }

                // The view history block is added only when the key is present, and it has no
                // empty placeholder or edit icon.
                if (!data.isNull("view_history")) TahoData.showViewHistory(newChildLayout(listRootView), data, this, false);

                // The personality-style blocks from here down are always appended, with no null
                // check, so each CommonData helper must deal with its own missing data.
                CommonData.showMotivation(newChildLayout(listRootView), data, this, false);       // Motivation belongs to this block

                CommonData.showValue(newChildLayout(listRootView), data, this, false);         // Value belongs to this block

                CommonData.showIq(newChildLayout(listRootView), data, this, false);

                CommonData.showThinkpattern(newChildLayout(listRootView), data, this, false);

                CommonData.showActionpattern(newChildLayout(listRootView), data, this, false);

                CommonData.showEq(newChildLayout(listRootView), data, this, false);

            }
        } catch (Exception e) {
            // Any failure part-way through, such as a JSONException from a getX call, is only
            // logged. The blocks already added stay on screen, so the result can be a partial
            // page.
            LogUtil.error(Log.getStackTraceString(e));
        }
    }


    /**
     * Each call appends a new block to the root through CommonLayout, and the section helpers then
     * fill that block.
     */
    private RelativeLayout newChildLayout(RelativeLayout listRootView) {
        return CommonLayout.newChildLayout(listRootView, this);
    }


    /**
     * Puts work entries first and education entries after them into one list, then reorders the
     * whole list by start time. Neither input array is changed.
     */
    private static ArrayList<JSONObject> sort(JSONArray expJson, JSONArray eduJson) throws JSONException {
        final ArrayList<JSONObject> sortList = new ArrayList<JSONObject>();

        int index;

        for (index = 0; index < expJson.length(); index++) {
            JSONObject work_experiences = expJson.getJSONObject(index);
            sortList.add(work_experiences);
        }

        for (index = 0; index < eduJson.length(); index++) {
            JSONObject educations = eduJson.getJSONObject(index);
            sortList.add(educations);
        }

        // Latest start time first
        Collections.sort(sortList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject first, JSONObject second) {
                // A missing "start_time" counts as 0, so with seconds-since-epoch values such
                // entries sort after every dated one.
                long start0 = 0, start1 = 0;
                try {
                    if (!first.isNull("start_time"))
                        start0 = first.getLong("start_time");
                    if (!second.isNull("start_time"))
                        start1 = second.getLong("start_time");

                    // Returns 1 when the first item started earlier, which puts later starts
                    // first. Equal start times return -1 rather than 0.
                    return (start0 < start1) ? 1 : -1;
                } catch (JSONException e) {
                    LogUtil.error(Log.getStackTraceString(e));
                }
                // Reached only when getLong throws, for example on a non-numeric "start_time". The
                // error is logged and the pair is treated as equal.
                return 0;
            }
        });

        return sortList;
    }


    /**
     * Draws a vertical timeline in basicLayout. It shows a "now" label, then one row per merged
     * work or education entry, sized circular logos joined by thin connector bars, and a "start"
     * label. Row views are placed by child index, so each row must add exactly three views:
     * duration, name and detail. Entries with no start_time add only two.
     */
    public static void showExperiencesAndEducations(RelativeLayout basicLayout, JSONObject data, CommonActivity activity, boolean hasEditIcon) throws JSONException {
        // Either array may be missing, and an empty JSONArray keeps sort and the length checks
        // working.
        JSONArray expJson = data.isNull("work_experiences") ? new JSONArray() : data.getJSONArray("work_experiences");
        JSONArray eduJson = data.isNull("educations") ? new JSONArray() : data.getJSONArray("educations");

        ArrayList<JSONObject> sortList = sort(expJson, eduJson);

        RelativeLayout.LayoutParams itemTextViewLP;

        // blank carries over between iterations and is read again later when the logo margins and
        // the "start" label are laid out. If no entry has a start_time it stays 0.
        int blank = 0;
        Date experienceStartDate = null;
        // Each element is {duration in months, logo top margin in px}. The margin slot is filled
        // in the logo loop and read again by the connector loop.
        ArrayList<Integer[]> logoMargins = new ArrayList<Integer[]>();

        /*
         *  Show title
         */

        CommonView.addLayoutTitle(activity, basicLayout, "工作经验与教育");

        /*
         *  Show Now
         */

        if (expJson.length() + eduJson.length() > 0) {
            itemTextViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView view = new TextView(activity);
            view.setId(View.generateViewId());
            view.setText("至今");
            view.setTextColor(activity.getResources().getColor(R.color.lightGray));
            view.setGravity(Gravity.CENTER);

            // The "now" label goes under whatever was added last, which is the title, or the edit
            // icon when there is one.
            itemTextViewLP.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(basicLayout.getChildCount() - 1).getId());
            basicLayout.addView(view, itemTextViewLP);
        }


        /*
         * Add duration and company name of experiences to view
         */

        for (int index = 0; index < sortList.size(); index++) {
            // The timeline runs in sortList order, newest first, so the "now" label sits above the
            // latest entry.
            JSONObject item = sortList.get(index);

            String startAndEndTime = null;
            int durMonth;

            // Entries without a start time sort last, and a missing end time is taken as now.
            if (!item.isNull("start_time")) {

                /*
                 * Add duration to view
                 */

                itemTextViewLP = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                TextView view = new TextView(activity);
                view.setId(View.generateViewId());

                // start_time and end_time are in seconds, and the factor of 1000 converts them to
                // the milliseconds that Date expects.
                Date startTime = new Date(item.getLong("start_time") * 1000);
                Date endTime;

                // An end_time of 0 is treated the same as a missing one: the entry is shown as
                // still running up to now.
                if (item.isNull("end_time") || 0 == item.getLong("end_time")) {
                    endTime = new Date();
                } else {
                    endTime = new Date(item.getLong("end_time") * 1000);
                }


                // experienceStartDate is set only at the position equal to the number of work
                // entries minus one. For example, with 2 work entries it is set at index 1. The
                // label built here is replaced a few lines below by the duration text.
                if (expJson.length() - 1 == index) {
                    experienceStartDate = startTime;
                    startAndEndTime = (startTime.getYear() + 1900) + "  年  " + (startTime.getMonth() + 1) + " 月";
                }

                // Only calendar months are counted, and days are ignored. For example, from Nov
                // 2019 to Feb 2021 the months give 2 - 9 = -9.
                int durYear = endTime.getYear() - startTime.getYear();
                durMonth = endTime.getMonth() - startTime.getMonth();

                // The borrow turns the -9 above into 1 year and 3 months.
                if (durMonth < 0) {
                    durYear--;
                    durMonth = durMonth + 12;
                }

                // Total months, for example 1*12 + 3 = 15. It later picks the logo size.
                int dur4AndroidM = durYear * 12 + durMonth;

                // An entry that starts and ends in the same month still counts as one month, so
                // its logo gets the smallest size rather than a zero bucket.
                if (dur4AndroidM == 0) {
                    dur4AndroidM = 1;
                }

                // One element is added per dated entry only. Because undated entries sort last,
                // element i still matches sortList element i.
                logoMargins.add(new Integer[]{dur4AndroidM, 0});

                // Produces "1 年 3 月" for the 15-month example, or only months when under a year.
                // The final branch shows one month for a zero duration.
                if (durYear > 0) {
                    startAndEndTime = durYear + " 年 " + durMonth + " 月 ";
                } else if (durMonth > 0) {
                    startAndEndTime = durMonth + " 个月 ";
                } else {
                    startAndEndTime = "1" + " 个月 ";
                }

                view.setText(startAndEndTime);
                view.setTextColor(activity.getResources().getColor(R.color.orange));
                view.setGravity(Gravity.RIGHT);

                // The row gap is 1.5 times the duration text size in px. For example, a 40px text
                // gives 60px. The first row uses half of it so it sits closer to the "now" label.
                blank = ((int) view.getTextSize()) * 3 / 2;
                if (index == 0) {
                    itemTextViewLP.setMargins(0, blank / 2, 0, 0);
                } else {
                    itemTextViewLP.setMargins(0, blank, 0, 0);
                }

                itemTextViewLP.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_two_vertical_bar_blank_margin));
                // The anchor is the view just before this row. With hasEditIcon false, index 0
                // points at child 1 (the "now" label) and index 1 points at child 4 (row 0's
                // detail line).
                itemTextViewLP.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(index * 3 + (hasEditIcon ? 1 : 0) + 1).getId());
                itemTextViewLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                basicLayout.addView(view, itemTextViewLP);
            }

            // The variable is reused here for the display name: the company name, or the
            // university name when there is no company.
            startAndEndTime = null;

            if (!item.isNull("company_name")) {
                startAndEndTime = item.getString("company_name");
            } else if (!item.isNull("university_name")) {
                /*
                 * Add school name to view
                 */

                startAndEndTime = item.getString("university_name");
            }

            itemTextViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView view = new TextView(activity);
            view.setId(View.generateViewId());
            view.setText(startAndEndTime);
            view.setTextColor(activity.getResources().getColor(R.color.orange));
            view.setGravity(Gravity.LEFT);

            itemTextViewLP.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_two_vertical_bar_blank_margin));

            // A negative top margin of half the gap, combined with ALIGN_TOP on the last child
            // (this row's duration, when there is one), pulls the name up level with the duration
            // on the opposite side.
            itemTextViewLP.setMargins(0, -blank / 2, 0, 0);
            itemTextViewLP.addRule(RelativeLayout.ALIGN_TOP, basicLayout.getChildAt(basicLayout.getChildCount() - 1).getId());
            itemTextViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            basicLayout.addView(view, itemTextViewLP);


            String contentText = null;

            // The detail line is the position name for work entries. For schools it is the
            // education level, with pref_edu_level_name as a fallback. Otherwise it is null and
            // the TextView is empty.
            if (!item.isNull("position_name")) {
                contentText = item.getString("position_name");
            } else if (!item.isNull("education_level_name") || !item.isNull("pref_edu_level_name")) {
                if (!item.isNull("education_level_name")) {
                    contentText = item.getString("education_level_name");
                } else {
                    contentText = item.getString("pref_edu_level_name");
                }
            }

            itemTextViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            view = new TextView(activity);
            view.setId(View.generateViewId());
            view.setText(contentText);
            view.setGravity(Gravity.LEFT);

            itemTextViewLP.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_two_vertical_bar_blank_margin));
            // The detail line sits under the name line, so the three views of one row stack from
            // its duration downward.
            itemTextViewLP.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(basicLayout.getChildCount() - 1).getId());
            itemTextViewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            basicLayout.addView(view, itemTextViewLP);
        }


        // The logos are added only after every row exists, because each one aligns to a row's
        // duration view by index.
        for (int index = 0; index < logoMargins.size(); index++) {
            Integer[] durMonthAndMargin = logoMargins.get(index);
            int durMonth = durMonthAndMargin[0];
            int logoWidth;

            // Logo size in dp units grows with duration: up to 3 months gives 36, up to 6 gives
            // 48, and up to 36 gives 48 + 2 per extra month (12 months gives 60). Up to 179 it
            // grows more slowly (60 months gives 108 + 8 = 116), and from 180 on it is capped at
            // 156. The final size is a third of that value.
            if (durMonth <= 3) {
                logoWidth = 36;
            } else if ((3 < durMonth) && (durMonth <= 6)) {
                logoWidth = 48;
            } else if ((6 < durMonth) && (durMonth <= 36)) {
                logoWidth = 48 + 2 * (durMonth - 6);
            } else if ((36 < durMonth) && (durMonth < 180)) {
                logoWidth = 100 + 8 + (durMonth - 36) / 3;
            } else {
                logoWidth = 160 - 4;
            }

            /*
             * Add logo to view
             */

            RelativeLayout.LayoutParams itemIconLayoutParams = new RelativeLayout.LayoutParams(
                    activity.dip2px(logoWidth / 3),
                    activity.dip2px(logoWidth / 3));

            ImageView logoView = new ImageView(activity);
            logoView.setId(View.generateViewId());

            // A work entry gets the circle shape and a school gets the education icon. Matching
            // sortList by index relies on logoMargins having one element per dated entry, with
            // undated ones at the end.
            if (!sortList.get(index).isNull("company_name")) {
                logoView.setBackgroundResource(R.drawable.shape_circle_experience);
            } else {
                logoView.setBackgroundResource(R.drawable.icon_education);
            }

            // The top margin is (blank - logoWidth) / 6 using integer division, then passed
            // through dip2px. For example, blank 60 and width 36 give dip2px(4). It is stored so
            // the connector below the previous logo can use the same value.
            durMonthAndMargin[1] = activity.dip2px(((blank - logoWidth) / 6));
            itemIconLayoutParams.setMargins(0, durMonthAndMargin[1], 0, 0);
            // This points at the row's duration view: with hasEditIcon false, index 0 gives child
            // 2 and index 1 gives child 5.
            itemIconLayoutParams.addRule(RelativeLayout.ALIGN_TOP, basicLayout.getChildAt(index * 3 + 2 + (hasEditIcon ? 1 : 0)).getId());
            itemIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            basicLayout.addView(logoView, itemIconLayoutParams);
        }

        // Logos were the last views added, so this is the child index of the first logo. Logo i is
        // at parentIndex + i.
        int parentIndex = basicLayout.getChildCount() - logoMargins.size();

        if (1 < logoMargins.size()) {
            for (int index = 0; index < logoMargins.size() - 1; index++) {
                // The bar between logo i and logo i+1 reads the stored top margin of logo i+1.
                Integer[] durMonthAndMargin = logoMargins.get(index + 1);

                /*
                 * Add gap between logo to view
                 */

                RelativeLayout.LayoutParams itemIconLayoutParams = new RelativeLayout.LayoutParams(activity.dip2px(2.0F), android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);

                ImageView logoView = new ImageView(activity);
                logoView.setId(View.generateViewId());
                logoView.setBackgroundResource(R.color.orangeNoTransparent);

                // The bar is stretched between the two logos by the BELOW and ABOVE rules, and
                // centred so it lines up with the logos.
                itemIconLayoutParams.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(parentIndex + index).getId());
                itemIconLayoutParams.addRule(RelativeLayout.ABOVE, basicLayout.getChildAt(parentIndex + index + 1).getId());
                itemIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // The negative bottom margin moves the bar's lower end past the ABOVE anchor by
                // the next logo's top margin, so the bar meets the logo itself.
                itemIconLayoutParams.setMargins(0, 0, 0, -1 * durMonthAndMargin[1]);

                basicLayout.addView(logoView, itemIconLayoutParams);
            }
        }

        // The "start" label appears only if the position check at work-entry count minus one
        // matched a dated entry.
        if (experienceStartDate != null) {
            itemTextViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView view = new TextView(activity);
            view.setId(View.generateViewId());
            view.setText("开始");
            view.setTextColor(activity.getResources().getColor(R.color.lightGray));
            view.setGravity(Gravity.CENTER);

            itemTextViewLP.setMargins(0, blank, 0, 0);
            // parentIndex - 1 is the last view added before the logos, normally the oldest row's
            // detail line. If it is not above 0, the label gets no anchor.
            if (parentIndex - 1 > 0) {
                itemTextViewLP.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(parentIndex - 1).getId());
            }
            basicLayout.addView(view, itemTextViewLP);
        }
    }


    /**
     * Fills basicLayout with a title and a two-column grid of label and value rows, one for each
     * expected-work preference that is present.
     */
    public static void showExpectWork(RelativeLayout basicLayout, JSONObject data, Activity activity, boolean hasEditIcon) throws JSONException {
        JSONObject basic = data.getJSONObject("basic");

        /*
         *  Show title
         */

        CommonView.addLayoutTitle(activity, basicLayout, "预期工作");

        /*
         * If no expected work prefs, return directly
         */

        if (!(!basic.isNull("pref_company_type")
                || !basic.isNull("pref_salary")
                || !basic.getJSONArray("positions").getJSONObject(0).isNull("position_id")
                || !basic.isNull("pref_travel_id")
                || !basic.isNull("locations")
                || !basic.getJSONArray("industries").getJSONObject(0).isNull("industry_id")
                || (!basic.isNull("employee_type") && basic.getJSONArray("locations").length() > 0))) {
            // When none of the preference fields is present, the block keeps only its title. Note
            // that the positions and industries checks read element 0 directly.
            return;
        }


        /*
         *  Add main body
         */

        RelativeLayout.LayoutParams itemGridLayoutLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The grid is anchored under the title, which is the last child at this point.
        itemGridLayoutLP.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(basicLayout.getChildCount() - 1).getId());

        int colCnt = 6;
        final GridLayout basicLayoutGrid = CommonLayout.newGridLayout(basicLayout, activity, itemGridLayoutLP, colCnt, 2);

        GridLayout.LayoutParams gridTextViewLP;

        // row goes up only when a row is actually added, so skipped fields leave no empty grid
        // rows.
        int row = 0;

        if (!basic.isNull("positions") && basic.getJSONArray("positions").length() > 0) {
            String positionText = "";
            int positionIndex = 0;

            // Joins every named position with a newline after each one, leaving a trailing
            // newline. Entries without a name are skipped.
            while (positionIndex < basic.getJSONArray("positions").length()) {
                if (!basic.getJSONArray("positions").getJSONObject(positionIndex).isNull("position_name")) {
                    positionText += basic.getJSONArray("positions").getJSONObject(positionIndex).getString("position_name") + "\n";
                }
                positionIndex++;
            }

            // Column 0 holds the orange right-aligned label and column 1 holds the value. Every
            // section below repeats this pattern.
            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(0));
            gridTextViewLP.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen);
            gridTextViewLP.setGravity(Gravity.RIGHT);

            TextView textView = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, "期望职位", gridTextViewLP);
            textView.setTextColor(activity.getResources().getColor(R.color.orange));
            textView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);

            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_left), 0, 0, 0);
            textView.setGravity(Gravity.RIGHT);

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(1));
            gridTextViewLP.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen_long);
            gridTextViewLP.setGravity(Gravity.LEFT);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);

            TextView textView1 = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, positionText, gridTextViewLP);
            textView1.setGravity(Gravity.LEFT);

            row++;
        }

        if (!basic.isNull("industries") && basic.getJSONArray("industries").length() > 0) {
            String industryText = "";
            int industryIndex = 0;

            while (industryIndex < basic.getJSONArray("industries").length()) {
                if (!basic.getJSONArray("industries").getJSONObject(industryIndex).isNull("industry_name")) {
                    industryText += basic.getJSONArray("industries").getJSONObject(industryIndex).getString("industry_name") + "\n";
                }
                industryIndex++;
            }

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(0));
            gridTextViewLP.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_radio_button_min_width), 0, 0, 0);
            gridTextViewLP.setGravity(Gravity.RIGHT);

            TextView textView = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, "期望行业", gridTextViewLP);
            textView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
            textView.setTextColor(activity.getResources().getColor(R.color.orange));
            textView.setGravity(Gravity.RIGHT);

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(1));
            gridTextViewLP.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen_long);
            gridTextViewLP.setGravity(Gravity.LEFT);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);

            TextView textView1 = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, industryText, gridTextViewLP);
            textView1.setGravity(Gravity.LEFT);

            row++;
        }

        if (!basic.isNull("pref_salary")) {

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(0));
            gridTextViewLP.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_radio_button_min_width), 0, 0, 0);
            gridTextViewLP.setGravity(Gravity.RIGHT);

            TextView textView = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, "期望年薪", gridTextViewLP);
            textView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
            textView.setTextColor(activity.getResources().getColor(R.color.orange));
            textView.setGravity(Gravity.RIGHT);

            /*
             * Add salary text
             */

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(1));
            gridTextViewLP.setGravity(Gravity.LEFT);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);

            // getInt fails on a non-numeric salary, and that JSONException goes up to the caller.
            // The value is shown with the unit suffix.
            TextView textView1 = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, basic.getInt("pref_salary") + "万", gridTextViewLP);
            textView1.setGravity(Gravity.LEFT);

            row++;
        }

        if (!basic.isNull("pref_travel_id")) {

            /*
             * Add travel label
             */

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(0));
            gridTextViewLP.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen);
            gridTextViewLP.setGravity(Gravity.RIGHT);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_radio_button_min_width), 0, 0, 0);

            TextView textView = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, "出差比例", gridTextViewLP);
            textView.setTextColor(activity.getResources().getColor(R.color.orange));
            textView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
            textView.setGravity(Gravity.RIGHT);

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(1));
            gridTextViewLP.setGravity(Gravity.LEFT);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);

            String travelPercentageText = null;

            // Ids 1 to 4 each map to a label. Any other value leaves the text null, which shows an
            // empty cell.
            if (basic.isNull("pref_travel_id") || basic.getInt("pref_travel_id") == 1) {
                travelPercentageText = "偶尔";
            } else if (basic.getInt("pref_travel_id") == 2) {
                travelPercentageText = "一般";
            } else if (basic.getInt("pref_travel_id") == 3) {
                travelPercentageText = "经常";
            } else if (basic.getInt("pref_travel_id") == 4) {
                travelPercentageText = "频繁";
            }

            TextView textView1 = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, travelPercentageText, gridTextViewLP);
            textView1.setGravity(Gravity.LEFT);

            row++;
        }

        // Locations are joined the same way as positions. Entries without a location_name are
        // skipped.
        if (!basic.isNull("locations") && basic.getJSONArray("locations").length() > 0) {
            String locationText = "";

            int index1 = 0;
            while (index1 < basic.getJSONArray("locations").length()) {
                if (!basic.getJSONArray("locations").getJSONObject(index1).isNull("location_name")) {
                    locationText += basic.getJSONArray("locations").getJSONObject(index1).getString("location_name") + "\n";
                }

                index1++;
            }

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(0));
            gridTextViewLP.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_radio_button_min_width), 0, 0, 0);
            gridTextViewLP.setGravity(Gravity.RIGHT);

            TextView textView = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, "工作地点", gridTextViewLP);
            textView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
            textView.setTextColor(activity.getResources().getColor(R.color.orange));
            textView.setGravity(Gravity.RIGHT);

            /*
             * Add location text
             */

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(1));
            gridTextViewLP.setGravity(Gravity.LEFT);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);

            TextView textView1 = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, locationText, gridTextViewLP);
            textView1.setGravity(Gravity.LEFT);

            row++;
        }


        if (!basic.isNull("employee_type")) {

            /*
             * Add employee type label
             */

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(0));
            gridTextViewLP.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_radio_button_min_width), 0, 0, 0);
            gridTextViewLP.setGravity(Gravity.RIGHT);

            TextView textView = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, "工作类型", gridTextViewLP);
            textView.setTextColor(activity.getResources().getColor(R.color.orange));
            textView.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
            textView.setGravity(Gravity.RIGHT);

            gridTextViewLP = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(1));
            gridTextViewLP.setGravity(Gravity.LEFT);
            gridTextViewLP.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);

            String employeeTypeText = null;

            // Types 1 to 3 map to labels, and any other value leaves the cell empty.
            if (basic.isNull("employee_type") || basic.getInt("employee_type") == 1) {
                employeeTypeText = "全职";
            } else if (basic.getInt("employee_type") == 2) {
                employeeTypeText = "兼职";
            } else if (basic.getInt("employee_type") == 3) {
                employeeTypeText = "实习";
            }

            TextView textView1 = CommonLayout.addGridLayoutText(basicLayoutGrid, activity, employeeTypeText, gridTextViewLP);
            textView1.setGravity(Gravity.LEFT);

            row++;
        }
    }


    /**
     * Adds a title, an avatar, and stacked name, position and phone lines to the right of the
     * avatar, then a description under the avatar. When called from this activity it also pushes
     * the name and avatar to MainFragment.
     */
    public static void showBasic(RelativeLayout basicLayout, JSONObject data, Activity activity, boolean hasEditIcon) throws JSONException {
        JSONObject basic = data.getJSONObject("basic");
        // Only the user's own preview updates the settings drawer's name and avatar.
        boolean own = activity instanceof TahoDetailActivity;

        /*
         *  Show title
         */

        CommonView.addLayoutTitle(activity, basicLayout, "个人信息");

        /*
         * Add avator to view
         */

        RelativeLayout.LayoutParams itemIconLayoutParams = new RelativeLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(R.dimen.item_icon_width),
                activity.getResources().getDimensionPixelSize(R.dimen.item_icon_height));

        ImageView avatar = new ImageView(activity);
        avatar.setId(View.generateViewId());

        // With no inline avatar_data, the image is requested from avatar_url, if any. The default
        // portrait is set at once, so something shows even with no URL or before the request ends.
        if (basic.isNull("avatar_data")) {
            if (!(basic.isNull("avatar_url") || basic.getString("avatar_url").isEmpty())) {
                String url = basic.getString("avatar_url");

                // The data object goes to avatorGet only for the own profile. Other screens pass
                // null.
                HttpTaho.avatorGet(own ? data : null, url, avatar, null);
            }
            avatar.setBackgroundResource(R.drawable.icon_portrait);
        } else {

            // Inline avatar_data is a Base64 string decoded with default flags. If the bytes do
            // not form a bitmap, the avatar is left with no background.
            Bitmap headImage = CommonFile.Bytes2Bitmap(Base64.decode((String) basic.get("avatar_data"), Base64.DEFAULT));

            if (headImage != null) {
                // The decoded image is cropped to a circle before it is displayed or shared with
                // the settings drawer.
                BitmapDrawable drawable = new BitmapDrawable(Image.getCircleImage(headImage));
                if (own) MainFragment.setSettingFragmentAvator(drawable);
                avatar.setBackground(drawable);
            }
        }

        itemIconLayoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_left),
                activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_top),
                0, 0);
        // The avatar goes under the title, which is the last child at this point.
        itemIconLayoutParams.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(basicLayout.getChildCount() - 1).getId());

        basicLayout.addView(avatar, itemIconLayoutParams);

        RelativeLayout.LayoutParams itemTextViewLP;

        /*
         * Add name to view
         */

        if (!basic.isNull("name")) {
            itemTextViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView view = new TextView(activity);
            view.setId(View.generateViewId());
            view.setText(basic.getString("name"));
            if (own) MainFragment.setSettingFragmentName(basic.getString("name"));
            view.setGravity(Gravity.CENTER);

            // The anchor rules are added only when more than two children already exist. Otherwise
            // the name keeps the default top-left placement.
            if (2 < basicLayout.getChildCount()) {
                itemTextViewLP.addRule(RelativeLayout.ALIGN_TOP, basicLayout.getChildAt(basicLayout.getChildCount() - 1).getId());
                itemTextViewLP.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
            }

            basicLayout.addView(view, itemTextViewLP);
        }

        /*
         * Add position name to view
         */

        if (!basic.isNull("position_name")) {

            itemTextViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView view = new TextView(activity);
            view.setId(View.generateViewId());
            view.setText(basic.getString("position_name"));
            view.setTextColor(activity.getResources().getColor(R.color.orange));
            view.setGravity(Gravity.CENTER);

            // Each of these lines is placed under the previous last child and right of the avatar,
            // so they stack in the order name, position, phone. Any missing field simply closes
            // the gap.
            if (2 < basicLayout.getChildCount()) {
                itemTextViewLP.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(basicLayout.getChildCount() - 1).getId());
                itemTextViewLP.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
            }

            basicLayout.addView(view, itemTextViewLP);
        }

        /*
         * Add mobile number to view
         */

        if (!basic.isNull("mobile_number")) {

            itemTextViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView view = new TextView(activity);
            view.setId(View.generateViewId());
            view.setText(basic.getString("mobile_number"));
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER);

            if (2 < basicLayout.getChildCount()) {
                itemTextViewLP.addRule(RelativeLayout.BELOW, basicLayout.getChildAt(basicLayout.getChildCount() - 1).getId());
                itemTextViewLP.addRule(RelativeLayout.RIGHT_OF, avatar.getId());
            }

            basicLayout.addView(view, itemTextViewLP);
        }

        /*
         * Add description to view
         */

        if (!basic.isNull("description")) {

            itemTextViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView view = new TextView(activity);
            view.setId(View.generateViewId());
            // The leading newline adds one blank line of space above the description text.
            view.setText("\n" + basic.getString("description"));
            view.setTextColor(activity.getResources().getColor(R.color.lightGray));
            view.setTextSize(12);
            view.setGravity(Gravity.LEFT);

            // The description is placed under the avatar rather than under the last text line, so
            // its vertical position does not depend on which text lines are present.
            if (0 < basicLayout.getChildCount()) {
                itemTextViewLP.addRule(RelativeLayout.BELOW, avatar.getId());
            }

            basicLayout.addView(view, itemTextViewLP);
        }
    }


    /**
     * Sends an asynchronous GET through HttpUtil. The callback receives back the same
     * activityAndView array as obj, so obj[1] must be the root RelativeLayout.
     */
    public void loadData(Object[] activityAndView, String url, HttpParams params) {
        HttpUtil.CallBack callBack = new HttpUtil.CallBack() {
            @Override
            public void execute(Object obj[], Object entity) {

                try {
                    // The cast fails if the entity is not a JSONObject. That is caught below, and
                    // the static field then keeps its previous value.
                    tahoHttpEntity = (JSONObject) entity;

                    LogUtil.info("tahoHttpEntity:" + tahoHttpEntity);

                    // The original entity, not the field, is passed to showData, which unwraps its
                    // "data" member.
                    showData((RelativeLayout) obj[1], (JSONObject) entity);
                } catch (Exception e) {
                    LogUtil.error(Log.getStackTraceString(e));
                }
            }
        };

        // The method name is passed as the lowercase string "get".
        HttpUtil.request("get", url, params, activityAndView, callBack);
    }


    ////////////////////////////////////////////////////////////////////////
    //    Add back arrow effect
    ////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item);
        boolean result = true;

        // The home id is the action-bar back arrow. Handling it here closes this activity and
        // returns true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            // Any other item falls through to CommonActivity, and its result is returned
            // unchanged.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
