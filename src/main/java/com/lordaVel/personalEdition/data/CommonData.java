/*
 * Builds profile sections inside a RelativeLayout from JSON and looks up entries in a shared
 * basic-data tree. The section methods add a title through CommonView (the psychology sections
 * only outside compare mode), then place their content relative to children added earlier, so the
 * order in which callers add children (an optional edit icon, then the title) decides where
 * content lands. The psychology sections share one arrangement: two equally weighted columns, with
 * an icon or score circle on one side and texts on the other. The lookup methods read the static
 * basicData, which is loaded from PermanentData when first needed, and scan its arrays and child
 * arrays by key. They log JSONException or print its stack trace rather than throw it, and return
 * null, -1 or 0 on a miss. Smaller helpers copy chosen keys out of JSON, test whether a key holds
 * a value and parse dates.
 */
package com.lordaVel.personalEdition.data;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.widget.CommonLayout;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without instances and every caller shares the
 * single basicData cache.
 */
public class CommonData {
    /**
     * Cache of the "data" object from PermanentData.getjBasicData, shared by the lookup methods.
     * Each lookup fills it only when it is null and otherwise reads it as it is, so nothing in
     * this class reloads it. Because the field is public, setting it to null makes the next lookup
     * load it again.
     */
    public static JSONObject basicData = null;
    private static boolean animation = true;
    private static long delay = 500;
    private interface OnTimerUp
    {
        void run();
    }
    private static void timer(long delay, final OnTimerUp timeUpListener){
        ValueAnimator anim = ValueAnimator.ofInt(0,100);
        anim.setStartDelay(delay);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                   @Override
                                   public void onAnimationUpdate(ValueAnimator animation) {
                                       int frameValue = (Integer) animation.getAnimatedValue();
                                       if(100 == frameValue) {
                                           LogUtil.info("onAnimationUpdate End");
                                           if(null!=timeUpListener) {
                                               timeUpListener.run();
                                           }
                                       }
                                   }
                               }
        );
        anim.start();
    }
    /**
     * Adds the languages section: a title, then a 3x3 grid below it. The language icon spans all
     * three rows of column 0. For each of the first three entries, the name goes in column 1 and
     * the level in column 2 of row k. Throws JSONException when data has no "languages" array. An
     * entry that lacks either its name or its level leaves its row empty, and later entries are
     * not moved up.
     */
    public static void showLanguages(RelativeLayout layout, JSONObject data, Activity activity, boolean hasEditIcon) throws JSONException {
        JSONArray languages = data.getJSONArray("languages");
        // Layout Title
        CommonView.addLayoutTitle(activity, layout, "语言能力");

        // Layout Content: at most three languages are shown
        int num;
        // Caps the rows at three to match the grid's three rows; for example, five languages show
        // only the first three.
        if (languages.length() < 3) {
            num = languages.length();
        } else {
            num = 3;
        }

        // With no languages only the title is added, with no grid and no icon.
        if (num > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // Anchors the grid under the view added last, which is the title added just above. The
            // layout must therefore have at least one child at this point.
            layoutParams.addRule(RelativeLayout.BELOW,layout.getChildAt(layout.getChildCount()-1).getId());
            GridLayout gridLayout = CommonLayout.newGridLayout(layout, activity, layoutParams, 3, 3);
            // Row spec (0,3) makes the icon span rows 0 to 2 of column 0, so it sits beside every
            // language row.
            GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(0,3),GridLayout.spec(0));
            CommonLayout.addGridLayoutImage(gridLayout,activity, R.drawable.icon_language,
                    param,activity.getResources().getDimensionPixelSize(R.dimen.item_icon_width),activity.getResources().getDimensionPixelSize(R.dimen.item_icon_height));
            for (int k = 0; k < num; k++) {
                JSONObject lang = (JSONObject) languages.get(k);

                if (!lang.isNull("language_name") && !lang.isNull("language_level_name")) {
                    // The row equals the entry's index. For example, the second language goes to
                    // row 1, column 1, and its level to row 1, column 2.
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(k),GridLayout.spec(1));
                    params.width = activity.getResources().getDimensionPixelSize(R.dimen.item_spinner_label_width_one_third_screen);
                    params.setGravity(Gravity.LEFT);
                    TextView name = CommonLayout.addGridLayoutText(gridLayout, activity,
                            lang.getString("language_name"), params);
                    name.setTextColor(activity.getResources().getColor(R.color.orange));
                    name.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0, 0);
                    name.setGravity(Gravity.LEFT);

                    GridLayout.LayoutParams params1 = new GridLayout.LayoutParams(GridLayout.spec(k),GridLayout.spec(2));
                    params1.setGravity(Gravity.LEFT);
                    TextView level = CommonLayout.addGridLayoutText(gridLayout, activity,
                            lang.getString("language_level_name"), params1);
                    level.setGravity(Gravity.LEFT);
                }
            }
        }
    }

    /**
     * Adds the skills section as two columns of single-line names, pairing entries 0 and 1, 2 and
     * 3, and so on, one pair per row. Every text view is MATCH_PARENT wide and is placed by
     * gravity and margin. The two entries of a row therefore share the same bounds but show their
     * text at opposite edges. Entries with a null skill_name are skipped without adding a view.
     */
    public static void showSkills(RelativeLayout layout, JSONObject data, Activity activity, boolean hasEditIcon) throws JSONException {
        JSONArray skills = data.getJSONArray("skills");
        // Layout Title
        CommonView.addLayoutTitle(activity, layout, "技能");

        // Child index of the title. When the caller added an edit icon before the title, the icon
        // is child 0 and the title is child 1.
        int edit = 0;
        if (hasEditIcon) {
            edit = 1;
        }

        // Layout Content: two columns, even indices on the right, odd on the left
        for (int k = 0; k < skills.length(); k++) {
            JSONObject sk = (JSONObject) skills.get(k);
            if (!sk.isNull("skill_name")) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                TextView text = new TextView(activity);
                text.setId(View.generateViewId());
                text.setText(sk.getString("skill_name"));
                text.setMaxLines(1);
                // Entries 0 and 1 both sit directly below the title and form the first row.
                if (k == 0) {
                    text.setGravity(Gravity.RIGHT);
                    layoutParams.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_two_vertical_bar_blank_margin));
                    layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(edit + 0).getId());
                } else if (1 == k) {
                    text.setGravity(Gravity.LEFT);
                    layoutParams.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_two_vertical_bar_blank_margin));
                    layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(edit + 0).getId());
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (k % 2 == 0) {
                    layoutParams.addRule(RelativeLayout.BELOW, layout.getChildAt(layout.getChildCount() - 1).getId());
                    text.setGravity(Gravity.RIGHT);
                    layoutParams.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.item_two_vertical_bar_blank_margin));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    // An odd index from 3 on shares a row with the view added last by aligning its
                    // top edge to it. If the even entry before it was skipped for a null name,
                    // that view is an item of the previous row, and the pairing shifts.
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, layout.getChildAt(layout.getChildCount() - 1).getId());
                    text.setGravity(Gravity.LEFT);
                    layoutParams.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.item_two_vertical_bar_blank_margin));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                layout.addView(text, layoutParams);
            }
        }
    }

    /**
     * Adds the certificates section: a title, then a vertical list below it in which each named
     * certificate becomes a centred row of logo and name. A null certificate_logo shows the
     * icon_portrait drawable as the background. Otherwise HttpTaho.imageGet loads the URL into the
     * NetworkImageView. Entries without a name add nothing.
     */
    public static void showCertificates(RelativeLayout layout, JSONObject data, final CommonActivity activity, boolean hasEditIcon) throws JSONException {
        JSONArray certificates = data.getJSONArray("certificates");
        // Layout Title
        CommonView.addLayoutTitle(activity,layout,"证书");

        // Child index of the title: 1 when an edit icon was added first, otherwise 0.
        int edit = 0;
        if(hasEditIcon) {
            edit = 1;
        }

        // One container holds every row, so the rows stack in LinearLayout order and need no
        // RelativeLayout rules of their own.
        LinearLayout lrlt = new LinearLayout(activity);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
        // Anchors the list under the title at index edit, not under the last child.
        lp.addRule(RelativeLayout.BELOW,layout.getChildAt(0 + edit).getId());
        lrlt.setOrientation(LinearLayout.VERTICAL);
        layout.addView(lrlt,lp);

        // Layout Content
        for(int k=0;k<certificates.length();k++) {
            JSONObject cer = (JSONObject)certificates.get(k);
            if(!cer.isNull("certificate_name")) {

                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lrlt.addView(linearLayout,lp1);

                LinearLayout.LayoutParams lp2 =
                        new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_edit_image_width),
                                activity.getResources().getDimensionPixelSize(R.dimen.item_edit_image_height));
                LinearLayout.LayoutParams lp3 =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                // setMargins takes raw pixels, so these 10 px gaps are not scaled by screen
                // density, unlike the sizes read from dimension resources.
                lp3.setMargins(10,10,10,10);
                lp2.setMargins(10,10,10,10);

                NetworkImageView iv = new NetworkImageView(activity);
                TextView text = new TextView(activity);

                // The row shows the logo first, then the name. The views are attached before their
                // id and text are set.
                linearLayout.addView(iv,lp2);
                linearLayout.addView(text,lp3);

                text.setId(View.generateViewId());
                text.setText(cer.getString("certificate_name"));

                text.setMaxLines(1);

                if (cer.isNull("certificate_logo")) {
                    iv.setBackgroundResource(R.drawable.icon_portrait);
                } else {
                    // The cast requires certificate_logo to hold a string.
                    String url = (String)cer.get("certificate_logo");
                    HttpTaho.imageGet(url,iv,activity);
                }
            }
        }
    }

    /**
     * Adds the motivation section. In the profile view it adds a title and places two columns side
     * by side below child 0. In the compare view (isCompareView true) it adds no title and stacks
     * the two columns vertically, with no placement rule. The left column holds the motivation
     * icon and name; the right column holds up to three item names in order. When motivation or
     * its name is null, the profile view gets a placeholder text and the compare view gets
     * nothing.
     */
    public static void showMotivation(RelativeLayout rLayout, JSONObject data, CommonActivity activity, boolean isCompareView) throws JSONException {
        if(!isCompareView) {
            // Layout Title
            CommonView.addLayoutTitle(activity,rLayout,"动机");
        }

        // Layout Content
        if(data.isNull("motivation") || data.getJSONObject("motivation").isNull("motivation_name")) {
            if (!isCompareView) {
                CommonView.addLayoutContent(activity, rLayout, "请至挑战板块");
            }
        } else {
            JSONObject motivation = data.getJSONObject("motivation");

            LinearLayout linearLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            if(true==isCompareView) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            else {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Child 0 is the title added above only when rLayout was empty before this call.
                lp.addRule(RelativeLayout.BELOW, rLayout.getChildAt(0).getId());
            }
            rLayout.addView(linearLayout, lp);

            LinearLayout linearLayout_0 = new LinearLayout(activity);
            linearLayout_0.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Both columns get weight 1, so in the horizontal profile view they split the width
            // equally.
            lp_0.weight = 1f;

            LinearLayout linearLayout_1 = new LinearLayout(activity);
            linearLayout_1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_1.weight = 1f;

            linearLayout.addView(linearLayout_0, lp_0);
            linearLayout.addView(linearLayout_1, lp_1);

            // One params object is reused for every child of both columns. Each text therefore
            // gets the same MATCH_PARENT width and weight 1, and the texts share their column's
            // extra space equally.
            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lpParams.weight = 1f;

            if (!motivation.isNull("motivation_name")) {
                String url = null;
                // A null picture leaves url null, so newPsychologyIconLayout makes no request and
                // shows icon_default_company.
                if(!motivation.isNull("motivation_picture")) {
                    url = motivation.getString("motivation_picture");
                }
                LinearLayout linear = newPsychologyIconLayout(activity,motivation.getString("motivation_name"),url,R.drawable.icon_default_company);
                linear.setGravity(Gravity.CENTER);
                linearLayout_0.addView(linear,lpParams);

                // Each of the three item names is optional. A missing one leaves no gap, and the
                // items after it move up.
                if(!motivation.isNull("motivation_item1_name")) {
                    TextView text = new TextView(activity);
                    text.setId(View.generateViewId());
                    text.setText(motivation.getString("motivation_item1_name"));
                    text.setGravity(Gravity.CENTER);
                    linearLayout_1.addView(text,lpParams);
                }
                if(!motivation.isNull("motivation_item2_name")) {
                    TextView text = new TextView(activity);
                    text.setId(View.generateViewId());
                    text.setText(motivation.getString("motivation_item2_name"));
                    text.setGravity(Gravity.CENTER);
                    linearLayout_1.addView(text,lpParams);
                }
                if(!motivation.isNull("motivation_item3_name")) {
                    TextView text = new TextView(activity);
                    text.setId(View.generateViewId());
                    text.setText(motivation.getString("motivation_item3_name"));
                    text.setGravity(Gravity.CENTER);
                    linearLayout_1.addView(text,lpParams);
                }
            }
        }
    }

    /**
     * Adds the values section with the same title, placeholder and two-column arrangement as
     * showMotivation, except that the columns use MATCH_PARENT height. The left column holds the
     * value icon and name. The right column holds a chart image with a circular mark placed by
     * four scores, shown only when all four are non-null.
     */
    public static void showValue(RelativeLayout rLayout, JSONObject data, CommonActivity activity, boolean isCompareView) throws JSONException {
        if(!isCompareView) {
            // Layout Title
            CommonView.addLayoutTitle(activity, rLayout, "价值观");
        }
        // Layout Content
        if(data.isNull("value") || data.getJSONObject("value").isNull("value_name")) {
            if (!isCompareView) {
                CommonView.addLayoutContent(activity, rLayout, "请至挑战板块");
            }
        } else {
            JSONObject value = data.getJSONObject("value");

            LinearLayout linearLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            if(true==isCompareView) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            else {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                lp.addRule(RelativeLayout.BELOW, rLayout.getChildAt(0).getId());
            }
            rLayout.addView(linearLayout, lp);

            LinearLayout linearLayout_0 = new LinearLayout(activity);
            linearLayout_0.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT
            );
            lp_0.weight = 1f;

            LinearLayout linearLayout_1 = new LinearLayout(activity);
            linearLayout_1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT
            );
            lp_1.weight = 1f;

            linearLayout.addView(linearLayout_0, lp_0);
            linearLayout.addView(linearLayout_1, lp_1);

            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            lpParams.weight = 1f;

            if (!value.isNull("value_name")) {
                String url = null;
                if(!value.isNull("value_picture")) {
                    url = value.getString("value_picture");
                }
                LinearLayout linear = newPsychologyIconLayout(activity,value.getString("value_name"),url,R.drawable.icon_default_company);
                linear.setGravity(Gravity.CENTER);
                linearLayout_0.addView(linear,lpParams);
                // All four scores are read with getInt below, so the chart appears only when every
                // one of them is present.
                if(!value.isNull("performance_value") &&
                        !value.isNull("structure_value") &&
                        !value.isNull("flexible_value") &&
                        !value.isNull("relationship_value")) {
                    // A nested RelativeLayout lets the mark be positioned over the chart image
                    // with setX and setY.
                    RelativeLayout rl = new RelativeLayout(activity);
                    rl.setGravity(Gravity.CENTER);
                    linearLayout_1.addView(rl, lpParams);

                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_value_width),
                                    activity.getResources().getDimensionPixelSize(R.dimen.item_value_height));
                    ImageView image = new ImageView(activity);
                    image.setId(View.generateViewId());
                    image.setBackgroundResource(R.drawable.icon_value);
                    rl.addView(image,layoutParams);

                    // The horizontal position follows p minus r and the vertical position follows
                    // f minus s. Equal pairs leave the mark at the centre.
                    int p = value.getInt("performance_value");
                    int s = value.getInt("structure_value");
                    int f = value.getInt("flexible_value");
                    int r = value.getInt("relationship_value");

                    // Place the mark on the value chart, offset from its centre
                    ImageView mark = new ImageView(activity);
                    mark.setId(View.generateViewId());
                    mark.setBackgroundResource(R.drawable.shape_circle);
                    RelativeLayout.LayoutParams markParams =
                            new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_value_mark_width),
                                    activity.getResources().getDimensionPixelSize(R.dimen.item_value_mark_height));
                    // zeroX and zeroY are computed in int arithmetic and only then widened to
                    // float. For example, a 201 px chart and a 20 px mark give 181/2 = 90, not
                    // 90.5.
                    float zeroX = (activity.getResources().getDimensionPixelSize(R.dimen.item_value_width)-
                            activity.getResources().getDimensionPixelSize(R.dimen.item_value_mark_width))/2;
                    float zeroY = (activity.getResources().getDimensionPixelSize(R.dimen.item_value_height)-
                            activity.getResources().getDimensionPixelSize(R.dimen.item_value_mark_height))/2;
                    // The offset perCent*(p-r)/2 is also integer arithmetic. If
                    // item_value_width_perCent were 2, with p 60 and r 40 the offset is 2*20/2 =
                    // 20 px right of centre. An r larger than p moves the mark left.
                    mark.setX(zeroX+activity.getResources().getDimensionPixelSize(R.dimen.item_value_width_perCent)*(p-r)/2);
                    // The sign is reversed because screen Y grows downward, so f above s moves the
                    // mark up. With perCent 2, f 70 and s 50, Y becomes zeroY minus 20.
                    mark.setY(zeroY-activity.getResources().getDimensionPixelSize(R.dimen.item_value_height_perCent)*(f-s)/2);
                    rl.addView(mark,markParams);
                }
            }
        }
    }

    /**
     * Adds the IQ section in the same arrangement. The left column shows iq_value inside a circle.
     * The right column shows an orange level and a grey description, each only when present. The
     * section counts as empty when iq or its iq_value is null, so an iq_level without a value
     * shows only the placeholder.
     */
    public static void showIq(RelativeLayout rLayout, JSONObject data, CommonActivity activity, boolean isCompareView) throws JSONException {
        if(!isCompareView) {
            // Layout Title
            CommonView.addLayoutTitle(activity, rLayout, "IQ");
        }

        // Layout Content
        if(data.isNull("iq") || data.getJSONObject("iq").isNull("iq_value")) {
            if (!isCompareView) {
                CommonView.addLayoutContent(activity, rLayout, "请至挑战板块");

            }
        } else {
            LinearLayout linearLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            if(true==isCompareView) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            else {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                lp.addRule(RelativeLayout.BELOW, rLayout.getChildAt(0).getId());
            }
            rLayout.addView(linearLayout, lp);

            LinearLayout linearLayout_0 = new LinearLayout(activity);
            linearLayout_0.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_0.weight = 1f;

            LinearLayout linearLayout_1 = new LinearLayout(activity);
            linearLayout_1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_1.weight = 1f;

            linearLayout.addView(linearLayout_0, lp_0);
            linearLayout.addView(linearLayout_1, lp_1);

            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lpParams.weight = 1f;

            JSONObject iq = data.getJSONObject("iq");
            if (!iq.isNull("iq_value")) {
                // Appending "\nIQ" puts the number and the label on two lines inside the circle;
                // for example, 118 shows "118" above "IQ".
                String scope = iq.getInt("iq_value")+"\nIQ";
                LinearLayout linear = newPsychologyShapeLayout(activity,scope,R.drawable.shape_circle_experience);
                // The circle gets its own MATCH_PARENT params with weight 1 instead of lpParams,
                // so it fills the left column.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                iconParams.weight = 1f;
                linearLayout_0.addView(linear,iconParams);
            }

            if (!iq.isNull("iq_level")) {
                TextView text = new TextView(activity);
                text.setId(View.generateViewId());
                text.setText(iq.getString("iq_level"));
                text.setTextColor(activity.getResources().getColor(R.color.orange));
                text.setGravity(Gravity.CENTER);
                linearLayout_1.addView(text,lpParams);
            }
            if(!iq.isNull("iq_description")) {
                TextView text = new TextView(activity);
                text.setId(View.generateViewId());
                text.setText(iq.getString("iq_description"));
                text.setTextColor(activity.getResources().getColor(R.color.lightGray));
                text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                text.setPadding(activity.dip2px(3),0,activity.dip2px(3),0);
                linearLayout_1.addView(text,lpParams);
            }
        }
    }

    /**
     * Adds the thinking-pattern section in the same arrangement. Unlike showMotivation, the icon
     * is built without a caption, and the pattern name goes to the right column in orange above
     * the grey description.
     */
    public static void showThinkpattern(RelativeLayout rLayout, JSONObject data, CommonActivity activity, boolean isCompareView) throws JSONException {
        if(!isCompareView) {
            // Layout Title
            CommonView.addLayoutTitle(activity, rLayout, "思维倾向");
        }

        // Layout Content
        if(data.isNull("thinking_pattern") || data.getJSONObject("thinking_pattern").isNull("thinking_pattern_name")) {
            if (!isCompareView) {
                CommonView.addLayoutContent(activity, rLayout, "请至挑战板块");
            }
        } else {
            LinearLayout linearLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            if(true==isCompareView) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            else {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                lp.addRule(RelativeLayout.BELOW, rLayout.getChildAt(0).getId());
            }
            rLayout.addView(linearLayout, lp);

            LinearLayout linearLayout_0 = new LinearLayout(activity);
            linearLayout_0.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_0.weight = 1f;

            LinearLayout linearLayout_1 = new LinearLayout(activity);
            linearLayout_1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_1.weight = 1f;

            linearLayout.addView(linearLayout_0, lp_0);
            linearLayout.addView(linearLayout_1, lp_1);

            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lpParams.weight = 1f;

            JSONObject think = data.getJSONObject("thinking_pattern");
            if (!think.isNull("thinking_pattern_name")) {
                String url = null;
                if(!think.isNull("thinking_pattern_picture")) {
                    url = think.getString("thinking_pattern_picture");
                }
                // The null content leaves the icon's caption empty, since the name appears in the
                // right column instead.
                LinearLayout linear = newPsychologyIconLayout(activity,null,url,R.drawable.icon_default_company);
                linearLayout_0.addView(linear,lpParams);
                if(!think.isNull("thinking_pattern_name")) {
                    TextView text = new TextView(activity);
                    text.setId(View.generateViewId());
                    text.setText(think.getString("thinking_pattern_name"));
                    text.setTextColor(activity.getResources().getColor(R.color.orange));
                    text.setGravity(Gravity.CENTER);
                    linearLayout_1.addView(text,lpParams);
                }
                if(!think.isNull("thinking_pattern_description")) {
                    TextView text = new TextView(activity);
                    text.setId(View.generateViewId());
                    text.setText(think.getString("thinking_pattern_description"));
                    text.setTextColor(activity.getResources().getColor(R.color.lightGray));
                    text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    text.setPadding(activity.dip2px(3),0,activity.dip2px(3),0);
                    // Of the two setGravity calls on this view, this later CENTER is the one in
                    // effect, so the description is centred both ways.
                    text.setGravity(Gravity.CENTER);
                    linearLayout_1.addView(text,lpParams);
                }
            }
        }
    }

    /**
     * Adds the behaviour-style section from behavior_style. It follows showThinkpattern field for
     * field: an uncaptioned icon on the left, and an orange name and a centred grey description on
     * the right.
     */
    public static void showActionpattern(RelativeLayout rLayout, JSONObject data, CommonActivity activity, boolean isCompareView) throws JSONException {
        if(!isCompareView) {
            // Layout Title
            CommonView.addLayoutTitle(activity, rLayout, "行为模式");
        }

        // Layout Content
        if(data.isNull("behavior_style") || data.getJSONObject("behavior_style").isNull("behavior_style_name")) {
            if (!isCompareView) {
                CommonView.addLayoutContent(activity, rLayout, "请至挑战板块");
            }
        } else {
            LinearLayout linearLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            if(true==isCompareView) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            else {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                lp.addRule(RelativeLayout.BELOW, rLayout.getChildAt(0).getId());
            }
            rLayout.addView(linearLayout, lp);

            LinearLayout linearLayout_0 = new LinearLayout(activity);
            linearLayout_0.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_0.weight = 1f;

            LinearLayout linearLayout_1 = new LinearLayout(activity);
            linearLayout_1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_1.weight = 1f;

            linearLayout.addView(linearLayout_0, lp_0);
            linearLayout.addView(linearLayout_1, lp_1);

            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lpParams.weight = 1f;

            JSONObject behavior = data.getJSONObject("behavior_style");
            if (!behavior.isNull("behavior_style_name")) {
                String url = null;
                if(!behavior.isNull("behavior_style_picture")) {
                    url = behavior.getString("behavior_style_picture");
                }
                LinearLayout linear = newPsychologyIconLayout(activity,null,url,R.drawable.icon_default_company);
                linearLayout_0.addView(linear,lpParams);

                if(!behavior.isNull("behavior_style_name")) {
                    TextView text = new TextView(activity);
                    text.setId(View.generateViewId());
                    text.setText(behavior.getString("behavior_style_name"));
                    text.setTextColor(activity.getResources().getColor(R.color.orange));
                    text.setGravity(Gravity.CENTER);
                    linearLayout_1.addView(text,lpParams);
                }


                if(!behavior.isNull("behavior_style_description")) {
                    TextView text = new TextView(activity);
                    text.setId(View.generateViewId());
                    text.setText(behavior.getString("behavior_style_description"));
                    text.setTextColor(activity.getResources().getColor(R.color.lightGray));
                    text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    text.setPadding(activity.dip2px(3),0,activity.dip2px(3),0);
                    text.setGravity(Gravity.CENTER);
                    linearLayout_1.addView(text,lpParams);
                }
            }
        }
    }

    /**
     * Adds the EQ section. The empty check uses eq_level while the circle uses eq_value. A level
     * without a value therefore shows the text column with no circle, and a value without a level
     * shows only the placeholder.
     */
    public static void showEq(RelativeLayout rLayout, JSONObject data, CommonActivity activity, boolean isCompareView) throws JSONException {
        if(!isCompareView) {
            // Layout Title
            CommonView.addLayoutTitle(activity, rLayout, "EQ");
        }

        // Layout Content
        if(data.isNull("eq") || data.getJSONObject("eq").isNull("eq_level")) {
            if (!isCompareView) {
                CommonView.addLayoutContent(activity, rLayout, "请至挑战板块");
            }
        } else {
            LinearLayout linearLayout = new LinearLayout(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            if(true==isCompareView) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }
            else {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                lp.addRule(RelativeLayout.BELOW, rLayout.getChildAt(0).getId());
            }
            rLayout.addView(linearLayout, lp);

            LinearLayout linearLayout_0 = new LinearLayout(activity);
            linearLayout_0.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_0.weight = 1f;

            LinearLayout linearLayout_1 = new LinearLayout(activity);
            linearLayout_1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp_1.weight = 1f;

            linearLayout.addView(linearLayout_0, lp_0);
            linearLayout.addView(linearLayout_1, lp_1);

            LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lpParams.weight = 1f;

            JSONObject eq = data.getJSONObject("eq");
            if (!eq.isNull("eq_value")) {
                String scope = eq.getInt("eq_value")+"\nEQ";
                LinearLayout linear = newPsychologyShapeLayout(activity,scope,R.drawable.shape_circle_experience);
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                iconParams.weight = 1f;

                linearLayout_0.addView(linear,iconParams);
            }

            if (!eq.isNull("eq_level")) {
                TextView text = new TextView(activity);
                text.setId(View.generateViewId());
                text.setText(eq.getString("eq_level"));
                text.setTextColor(activity.getResources().getColor(R.color.orange));
                text.setGravity(Gravity.CENTER);
                linearLayout_1.addView(text,lpParams);
            }
            if(!eq.isNull("eq_description")) {
                TextView text = new TextView(activity);
                text.setId(View.generateViewId());
                text.setText(eq.getString("eq_description"));
                text.setTextColor(activity.getResources().getColor(R.color.lightGray));
                text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                text.setPadding(activity.dip2px(3),0,activity.dip2px(3),0);
                linearLayout_1.addView(text,lpParams);
            } else {
                // Blank placeholder keeps the layout height without a description
                TextView text = new TextView(activity);
                text.setId(View.generateViewId());
                text.setText("\n");
                text.setTextColor(activity.getResources().getColor(R.color.lightGray));
                text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                text.setPadding(activity.dip2px(3),0,activity.dip2px(3),0);
                linearLayout_1.addView(text,lpParams);
            }
        }
    }

    /**
     * Adds a white-background ImageButton, sized by the edit-icon dimensions, in the top right
     * corner of layout. Callers that pass hasEditIcon true to showSkills or showCertificates rely
     * on this button being child 0, added before the title.
     */
    public static void showEditIcon(RelativeLayout layout, JSONObject data, Activity activity, ViewBuild viewbuild) throws JSONException {
        //Layout Edit Icon Part
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_width),
                activity.getResources().getDimensionPixelSize(R.dimen.item_edit_icon_height)
        );
        ImageButton image = new ImageButton(activity);
        image.setId(View.generateViewId());
        image.setBackgroundResource(R.color.white);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(image,layoutParams);
    }

    /**
     * Builds an empty-state section: an optional edit icon, a title, then an icon image below the
     * title with left and top margins, and a grey centred text beside it. A null viewbuild means
     * no edit icon is added.
     */
    public static void showEmptyEditIcon(final RelativeLayout layout, JSONObject data, final Activity activity, final ViewBuild viewbuild,
                                         int backGround, String title, final String content) throws JSONException {
        if(null!=viewbuild) {
            showEditIcon(layout, data, activity, viewbuild);
        }
        CommonView.addLayoutTitle(activity,layout,title);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(R.dimen.item_icon_width),
                activity.getResources().getDimensionPixelSize(R.dimen.item_icon_height)
        );
        ImageView image = new ImageView(activity);
        image.setId(View.generateViewId());
        image.setBackgroundResource(backGround);
        layoutParams.setMargins(activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_left),
                activity.getResources().getDimensionPixelSize(R.dimen.item_icon_margin_top),0,0);
        // Anchors the image under the last child, which is the title just added.
        layoutParams.addRule(RelativeLayout.BELOW,layout.getChildAt(layout.getChildCount()-1).getId());
        layout.addView(image,layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        TextView text = new TextView(activity);
        text.setId(View.generateViewId());
        text.setText(content);
        text.setTextColor(activity.getResources().getColor(R.color.lightGray));
        text.setGravity(Gravity.CENTER);
        // The last child here is the icon just added. The text therefore starts at the icon's
        // right edge and lines up with its top, pushed down by the vertical margin.
        if(layout.getChildCount()>0) {
            layoutParams1.setMargins(0,activity.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin),0,0);
            layoutParams1.addRule(RelativeLayout.ALIGN_TOP,layout.getChildAt(layout.getChildCount()-1).getId());
            layoutParams1.addRule(RelativeLayout.RIGHT_OF,layout.getChildAt(layout.getChildCount()-1).getId());
        }
        layout.addView(text,layoutParams1);
    }

    /**
     * Finds the first object in basicData[arrayKey] whose key equals value and returns that
     * object's searchObjectKey field. Returns null when the array is missing or no entry matches.
     * A logged JSONException also gives null, for example when the matched entry lacks
     * searchObjectKey. Matching uses value.equals, so the Java type must agree with the JSON
     * field: a String "5" never matches a numeric 5.
     */
    public static Object getObjectValueFromBasicDataByValue(String searchObjectKey, String arrayKey, String key, Object value, Activity activity) {
        Object out = null;
        try {
            // The first lookup loads and caches basicData. If the stored data has no "data" key,
            // getJSONObject throws, the exception is logged, basicData stays null and null is
            // returned.
            if(basicData == null) {
                basicData = PermanentData.getjBasicData(activity).getJSONObject("data");
                LogUtil.info("basicData:"+basicData);
            }
            if (!basicData.isNull(arrayKey)) {
                JSONArray array = basicData.getJSONArray(arrayKey);
                int num = array.length();
                for (int k = 0; k < num; k++) {
                    JSONObject json = array.getJSONObject(k);
                    if (!json.isNull(key) && value.equals(json.get(key))) {
                        out = json.get(searchObjectKey);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return out;
    }

    /**
     * Searches one level deeper. For each entry of basicData[arrayKey] it walks that entry's
     * childArrayKey array and returns searchObjectKey from the first child whose childKey equals
     * value. Every top-level entry it reaches must have childArrayKey; otherwise getJSONArray
     * throws and the search ends with null.
     */
    public static Object getObjectValueFromBasicDataByValueExt(String searchObjectKey, String arrayKey, String childArrayKey, String childKey, Object value, Activity activity) {
        Object out = null;
        try {
            if(basicData == null) {
                basicData = PermanentData.getjBasicData(activity).getJSONObject("data");
            }
            if (!basicData.isNull(arrayKey)) {
                JSONArray array = basicData.getJSONArray(arrayKey);
                int num = array.length();
                for (int k = 0; k < num; k++) {
                    JSONObject json = array.getJSONObject(k);
                    JSONArray childArray = json.getJSONArray(childArrayKey);
                    int childNum = childArray.length();
                    for(int j = 0;j<childNum;j++) {
                        JSONObject childJson = childArray.getJSONObject(j);
                        if (!childJson.isNull(childKey) && value.equals(childJson.get(childKey))) {
                            out = childJson.get(searchObjectKey);
                            return out;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return out;
    }

    /**
     * Makes the same two-level walk as the method above, but on a match it returns searchFatherKey
     * from the parent entry, not from the child. For example, it can give the id of the group that
     * holds a given item.
     */
    public static Object getObjectFatherValueFromBasicDataByValue(String searchFatherKey, String fatherArrayKey,String arrayKey, String key, Object value, Activity activity) {
        Object out = null;
        try {
            if(basicData == null) {
                basicData = PermanentData.getjBasicData(activity).getJSONObject("data");
            }
            if (!basicData.isNull(fatherArrayKey)) {
                JSONArray array = basicData.getJSONArray(fatherArrayKey);
                int num = array.length();
                for (int k = 0; k < num; k++) {
                    JSONObject json = array.getJSONObject(k);
                    JSONArray childArray = json.getJSONArray(arrayKey);
                    int childNum = childArray.length();
                    for(int j = 0;j<childNum;j++) {
                        JSONObject childJson = childArray.getJSONObject(j);
                        if (!childJson.isNull(key) && value.equals(childJson.get(key))) {
                            out = json.get(searchFatherKey);
                            return out;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return out;
    }

    /**
     * Returns the first whole object in basicData[arrayKey] whose key equals value. Returns null
     * when none matches, when the array is missing, or when a JSONException is logged.
     */
    public static JSONObject getJsonObjectFromBasicData(String arrayKey, String key, Object value, Activity activity) {
        JSONObject out = null;
        try {
            if(basicData == null) {
                basicData = PermanentData.getjBasicData(activity).getJSONObject("data");
            }
            if (!basicData.isNull(arrayKey)) {
                JSONArray array = basicData.getJSONArray(arrayKey);
                int num = array.length();
                for (int k = 0; k < num; k++) {
                    JSONObject json = array.getJSONObject(k);
                    if (!json.isNull(key) && value.equals(json.get(key))) {
                        out = json;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return out;
    }

    /**
     * Returns the first child object whose key equals value, scanning each parent's subArraykey
     * array in order. Parents whose sub-array is null are skipped, and the parents themselves are
     * never matched.
     */
    public static JSONObject getJsonObjectFromBasicDataSubMenu(String arrayKey, String subArraykey, String key, Object value, Activity activity) {
        JSONObject out = null;
        try {
            if (basicData == null) {
                basicData = PermanentData.getjBasicData(activity).getJSONObject("data");
            }
            if (!basicData.isNull(arrayKey)) {
                JSONArray array = basicData.getJSONArray(arrayKey);
                int num = array.length();
                for (int k = 0; k < num; k++) {
                    JSONObject json = array.getJSONObject(k);
                    if (!json.isNull(subArraykey)) {
                        JSONArray subArray = json.getJSONArray(subArraykey);
                        for(int i = 0; i < subArray.length(); i++) {
                            JSONObject subJson = subArray.getJSONObject(i);
                            if (!subJson.isNull(key) && value.equals(subJson.get(key))) {
                                out = subJson;
                                return out;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return out;
    }

    /**
     * Works like getJsonObjectFromBasicDataSubMenu but also requires the parent's key field to
     * equal subArraykeyValue, so the same child value under two parents can be told apart. The
     * parent's key is read with get, which throws when the parent lacks it, and the search then
     * ends with null.
     */
    public static JSONObject getJsonObjectFromBasicDataSubMenuExt(String arrayKey, String subArraykey,
                                                                  String key, Object value, String subArraykeyValue, Activity activity) {
        JSONObject out = null;
        try {
            if (basicData == null) {
                basicData = PermanentData.getjBasicData(activity).getJSONObject("data");
            }
            if (!basicData.isNull(arrayKey)) {
                JSONArray array = basicData.getJSONArray(arrayKey);
                int num = array.length();
                for (int k = 0; k < num; k++) {
                    JSONObject json = array.getJSONObject(k);
                    if (!json.isNull(subArraykey)) {
                        JSONArray subArray = json.getJSONArray(subArraykey);
                        for (int i = 0; i < subArray.length(); i++) {
                            JSONObject subJson = subArray.getJSONObject(i);
                            if (!subJson.isNull(key) && value.equals(subJson.get(key)) && subArraykeyValue.equals(json.get(key))) {
                                out = subJson;
                                return out;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return out;
    }

    /**
     * Tests parents and children together. Each parent is tested first and returned if its key
     * matches; otherwise its subArraykey children are tested. arrayKey must exist in basicData.
     * Every unmatched parent must carry subArraykey, or the search stops and returns null.
     */
    public static JSONObject getJsonObjectFromBasicDataAndSubMenu(String arrayKey, String subArraykey, String key, Object value, Activity activity) {
        JSONObject out = null;
        try {
            JSONArray array = CommonData.getJsonArrayFromBasicData(arrayKey,activity);
            int num = array.length();
            for (int k = 0; k < num; k++) {
                JSONObject json = array.getJSONObject(k);
                if (!json.isNull(key) && value.equals(json.get(key))) {
                    out = json;
                    break;
                }
                JSONArray subArray = json.getJSONArray(subArraykey);
                for(int i = 0; i < subArray.length(); i++) {
                    JSONObject subJson = subArray.getJSONObject(i);
                    if (!subJson.isNull(key) && value.equals(subJson.get(key))) {
                        out = subJson;
                        return out;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return out;
    }

    /**
     * Loads basicData if needed and returns basicData[arrayKey], or null when that key is missing
     * or null. Several helpers below call length() on this result with no null check, so they
     * require arrayKey to be present.
     */
    public static JSONArray getJsonArrayFromBasicData(String arrayKey, Activity activity) {
        JSONArray array = null;
        try {
            if (basicData==null) {
                basicData = PermanentData.getjBasicData(activity).getJSONObject("data");
            }
            if (!basicData.isNull(arrayKey)) {
                array = basicData.getJSONArray(arrayKey);
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }

        return array;
    }

    /**
     * Returns the key string of each entry in basicData[arrayKey], in order. For arrayKey
     * "industies", only entries whose level is 3 are listed, so levels [1,3,3,2] give two names.
     * In that branch a JSONException returns null. In the other branch the array is allocated
     * first, so an exception leaves the unfilled slots null.
     */
    public static String[] getStringsFromBasicData(String type, String arrayKey, String key, Activity activity) {
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        String items[] = null;
        // Industries: only entries of level 3 are listed
        if ("industies".equals(arrayKey)) {
            ArrayList<String> list = new ArrayList<>();
            try {
                for (int i = 0; i < jsons.length(); i++) {
                    if (3 == jsons.getJSONObject(i).getInt("level")) {
                        list.add(jsons.getJSONObject(i).getString(key));
                    }
                }
                items = new String[list.size()];
                for (int j = 0; j < list.size(); j++) {
                    items[j] = list.get(j);
                }
                return items;
            } catch (JSONException e) {
                Log.e("BRAVO", Log.getStackTraceString(e));
            }
        } else {
            items = new String[jsons.length()];
            try {
                for (int i = 0; i < jsons.length(); i++) {
                    items[i] = jsons.getJSONObject(i).getString(key);
                }
            } catch (JSONException e) {
                Log.e("BRAVO", Log.getStackTraceString(e));
            }
        }
        return items;
    }

    /**
     * Flattens the key strings of all children, parent by parent; for example, children [a1,a2]
     * and [b1] give [a1,a2,b1]. The scan stops at the first parent whose subArrayKey is null, so
     * the children of later parents are not listed. Strings gathered before a JSONException are
     * still returned.
     */
    public static String[] getStringsFromBasicDataSubMenu(String arrayKey, String subArrayKey, String key, Activity activity) {
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        ArrayList<String> items = new ArrayList<>();
        int sublen = 0;
        try {

            for (int i = 0; i < jsons.length(); i++) {
                if(jsons.getJSONObject(i).isNull(subArrayKey)) {
                    break;
                }
                JSONArray subJsons = jsons.getJSONObject(i).getJSONArray(subArrayKey);
                sublen = subJsons.length();
                for(int h = 0; h<sublen;h++) {
                    items.add(subJsons.getJSONObject(h).getString(key));
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return  items.toArray(new String[items.size()]);
    }

    /**
     * Works like getStringsFromBasicDataSubMenu but puts each parent's arrayValueKey before its
     * children, giving [A, a1, a2, B, b1]. A parent that lacks the sub-array still has its own
     * name added before the scan stops.
     */
    public static String[] getStringsFromBasicDataAndSubMenu(String arrayKey, String arrayValueKey, String subArrayKey, String key, Activity activity) {
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        ArrayList<String> items = new ArrayList<>();
        int sublen = 0;
        try {

            for (int i = 0; i < jsons.length(); i++) {
                if(!jsons.getJSONObject(i).isNull(arrayValueKey)) {
                    items.add(jsons.getJSONObject(i).getString(arrayValueKey));
                }
                if(jsons.getJSONObject(i).isNull(subArrayKey)) {
                    break;
                }
                JSONArray subJsons = jsons.getJSONObject(i).getJSONArray(subArrayKey);
                sublen = subJsons.length();
                for(int h = 0; h<sublen;h++) {
                    items.add(subJsons.getJSONObject(h).getString(key));
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return  items.toArray(new String[items.size()]);
    }

    /**
     * Returns the subKey values of the children of the entry whose key string equals value, or
     * null when nothing matches. A later matching entry overwrites an earlier result. A match
     * without subArrayKey ends the scan and keeps what was found before it. The result is a String
     * array, so subKey must hold strings.
     */
    public static Object[] getObjectsFromBasicDataExt(String arrayKey, String key, String value, String subArrayKey, String subKey, Activity activity) {
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        Object items[] = null;
        JSONArray subJsons = null;
        try {
            for (int k = 0; k < jsons.length(); k++) {
                JSONObject subObj = jsons.getJSONObject(k);
                // getString throws for an entry without key, which ends the scan with the items
                // found so far.
                if(value.equals(subObj.getString(key))) {
                    if(!subObj.isNull(subArrayKey)) {
                        subJsons = subObj.getJSONArray(subArrayKey);
                        items = new String[subJsons.length()];
                        for (int j = 0; j < subJsons.length(); j++) {
                            items[j] = subJsons.getJSONObject(j).get(subKey);
                        }
                    }
                    else {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return items;
    }

    /**
     * Returns idKey as an int from the first entry whose key string equals value, or -1 when none
     * matches. An entry that lacks key throws; the stack trace is printed and -1 is returned, even
     * if a later entry would have matched.
     */
    public static int getIdByValue(String arrayKey, String key, String value, String idKey, Activity activity) {
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        try {
            for(int i = 0; i < jsons.length(); i++) {
                if(value.equals(jsons.getJSONObject(i).getString(key))) {
                    return jsons.getJSONObject(i).getInt(idKey);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Follows a path of one to three names down the tree with getChildArray, then returns idKey of
     * the child whose key equals value. For values ["A","B"], it takes A's children, then B's
     * children among them, and searches those for value. Returns 0 when the path has another
     * length, a level is missing or no child matches.
     */
    public static int getChildIdFromBasicData(String arrayKey, String key, ArrayList<String> values, String subArrayKey, String value, String idKey, Activity activity) {
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        int id = 0;
        try {
            if(values.size() == 1) {
                JSONArray array1 = getChildArray(jsons,key,subArrayKey,values.get(0));
                if(array1!=null) {
                    for (int j = 0; j < array1.length(); j++) {
                        if (array1.getJSONObject(j).get(key).equals(value)) {
                            id = array1.getJSONObject(j).getInt(idKey);
                            break;
                        }
                    }
                }
            }
            else if(values.size() == 2) {
                JSONArray array1 = getChildArray(jsons,key,subArrayKey,values.get(0));
                // array1 may be null here. getChildArray returns null for a null input, so a
                // missing first level passes on to array2 and the result is 0.
                JSONArray array2 = getChildArray(array1,key,subArrayKey,values.get(1));
                if(array2!=null) {
                    for (int j = 0; j < array2.length(); j++) {
                        if (array2.getJSONObject(j).get(key).equals(value)) {
                            id = array2.getJSONObject(j).getInt(idKey);
                            break;
                        }
                    }
                }
            }
            else if(values.size() == 3) {
                JSONArray array1 = getChildArray(jsons,key,subArrayKey,values.get(0));
                JSONArray array2 = getChildArray(array1,key,subArrayKey,values.get(1));
                JSONArray array3 = getChildArray(array2,key,subArrayKey,values.get(2));
                if(array3!=null) {
                    for (int j = 0; j < array3.length(); j++) {
                        if (array3.getJSONObject(j).get(key).equals(value)) {
                            id = array3.getJSONObject(j).getInt(idKey);
                            break;
                        }
                    }
                }
            }
        }catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return id;
    }

    /**
     * Finds the child, within the children arrays of basicData[arrayKey], whose key string equals
     * string. Returns {name, id, path}, where id is its location_id and path holds the parent's
     * index, then the child's own index. A second pass finds the parent by matching
     * location_parent_id against the top-level location_id. When nothing matches, the result holds
     * only an empty path.
     */
    public static JSONObject getObjectByChildValueTwoLevel(String arrayKey, String key, String string, Activity activity) {
        JSONObject object =  new JSONObject();
        JSONArray path = new JSONArray();
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        JSONArray array1;
     try {
         loop:
         for (int i = 0; i < jsons.length(); i++) {
             // Every top-level entry scanned must have a children array; otherwise getJSONArray
             // throws and the catch returns the object without a path.
             array1 = jsons.getJSONObject(i).getJSONArray("children");
             if (array1 != null) {
                 for (int j = 0; j < array1.length(); j++) {
                     if (string.equals(array1.getJSONObject(j).getString(key))) {
                         object.put("name", string);
                         object.put("id", array1.getJSONObject(j).getInt("location_id"));
                         object.put("parent_id", array1.getJSONObject(j).getInt("location_parent_id"));
                         // Indices are collected leaf first: the child index j here, then the
                         // parent index i in the second pass.
                         path.put(j);
                         break loop;
                     }
                 }
             }
         }

         loop:
         for (int i = 0; i < jsons.length(); i++) {
             // A parent_id of 0 skips the parent search and leaves a one-element path.
             if(!object.isNull("parent_id") && object.getInt("parent_id") != 0) {
                 if (object.getInt("parent_id") == jsons.getJSONObject(i).getInt("location_id")) {
                     object.put("parent_id", jsons.getJSONObject(i).getInt("location_parent_id"));
                     path.put(i);
                     break loop;
                 }
             }
         }

         // Path was collected from leaf to root; store it root first
         if (path != null) {
             // Reverses the path to root first, so the collected [5, 2] (child 5 of entry 2)
             // becomes [2, 5]. parent_id is removed because it was only needed for the climb.
             JSONArray rightPath = new JSONArray();
             for(int i = path.length()-1; i >=0; i--) {
                 rightPath.put(path.get(i));
             }
             object.put("path", rightPath);
             object.remove("parent_id");
         }
     }
     catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Four-level version using position_id and position_parent_id. It finds the matching entry at
     * depth three (children of children of children), then climbs one pass per level, matching
     * each parent_id to a position_id one level up. The result holds name, id and a root-first
     * index path of up to four indices.
     */
    public static JSONObject getObjectByChildValueFourthLevel(String arrayKey, String key, String string, Activity activity) {
        JSONObject object =  new JSONObject();
        JSONArray path = new JSONArray();
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        JSONArray array1;
        JSONArray array2;
        JSONArray array3;
        try {
            loop:
            for (int i = 0; i < jsons.length(); i++) {
                array1 = jsons.getJSONObject(i).getJSONArray("children");
                if (array1 != null) {
                    for (int j = 0; j < array1.length(); j++) {
                        array2 = array1.getJSONObject(j).getJSONArray("children");
                        if(array2!=null) {
                            for (int k = 0; k < array2.length(); k++) {
                                array3 = array2.getJSONObject(k).getJSONArray("children");
                                if(array3!=null) {
                                    for (int n = 0; n < array3.length(); n++) {
                                        if (string.equals(array3.getJSONObject(n).getString(key))) {
                                            object.put("name", string);
                                            object.put("id", array3.getJSONObject(n).getInt("position_id"));
                                            object.put("parent_id", array3.getJSONObject(n).getInt("position_parent_id"));
                                            path.put(n);
                                            break loop;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            loop:
            for (int i = 0; i < jsons.length(); i++) {
                array1 = jsons.getJSONObject(i).getJSONArray("children");
                if (array1 != null) {
                    for (int j = 0; j < array1.length(); j++) {
                        array2 = array1.getJSONObject(j).getJSONArray("children");
                        if (array2 != null) {
                            for (int k = 0; k < array2.length(); k++) {
                                // Each climb pass rescans its whole level for the id instead of
                                // reusing the first pass's indices, so ids, not positions, link
                                // the levels.
                                if(!object.isNull("parent_id") && object.getInt("parent_id") != 0) {
                                    if (object.getInt("parent_id") == array2.getJSONObject(k).getInt("position_id")) {
                                        object.put("parent_id", array2.getJSONObject(k).getInt("position_parent_id"));
                                        path.put(k);
                                        break loop;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            loop:
            for (int i = 0; i < jsons.length(); i++) {
                array1 = jsons.getJSONObject(i).getJSONArray("children");
                if (array1 != null) {
                    for (int j = 0; j < array1.length(); j++) {
                        if(!object.isNull("parent_id") && object.getInt("parent_id") != 0) {
                            if (object.getInt("parent_id") == array1.getJSONObject(j).getInt("position_id")) {
                                object.put("parent_id", array1.getJSONObject(j).getInt("position_parent_id"));
                                path.put(j);
                                break loop;
                            }
                        }
                    }
                }
            }

            // This last pass reaches the top level, and its index becomes the root of the path.
            for (int i = 0; i < jsons.length(); i++) {
                if(!object.isNull("parent_id") && object.getInt("parent_id") != 0) {
                    if (object.getInt("parent_id") == jsons.getJSONObject(i).getInt("position_id")) {
                        object.put("parent_id", jsons.getJSONObject(i).getInt("position_parent_id"));
                        path.put(i);
                        break;
                    }
                }
            }

            // Path was collected from leaf to root; store it root first
            if (path != null) {
                // The collected [n, k, j, i] is reversed to [i, j, k, n]; for example, [4, 0, 2,
                // 1] becomes [1, 2, 0, 4].
                JSONArray rightPath = new JSONArray();
                for(int i = path.length()-1; i >=0; i--) {
                    rightPath.put(path.get(i));
                }
                object.put("path", rightPath);
                object.remove("parent_id");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Returns the key values of the children at the end of a path of one to three names; for
     * example, values ["A"] lists the names of A's children. Returns null for a path of another
     * length, or when getChildArray finds no array at some level.
     */
    public static Object[] getObjectsFromBasicDataChildren(String arrayKey, String key, ArrayList<String> values, String subArrayKey, Activity activity) {
        JSONArray jsons = getJsonArrayFromBasicData(arrayKey,activity);
        Object items[] = null;
        try {
            if(values.size() == 1) {
                JSONArray array1 = getChildArray(jsons,key,subArrayKey,values.get(0));
                if(array1!=null) {
                    items = new String[array1.length()];
                    for(int j = 0; j<array1.length();j++) {
                        items[j] = array1.getJSONObject(j).get(key);
                    }
                }
            }
            else if(values.size() == 2) {
                JSONArray array1 = getChildArray(jsons,key,subArrayKey,values.get(0));
                JSONArray array2 = getChildArray(array1,key,subArrayKey,values.get(1));
                if(array2!=null) {
                    items = new String[array2.length()];
                    for(int j = 0; j<array2.length();j++) {
                        items[j] = array2.getJSONObject(j).get(key);
                    }
                }
            }
            else if(values.size() == 3) {
                JSONArray array1 = getChildArray(jsons,key,subArrayKey,values.get(0));
                JSONArray array2 = getChildArray(array1,key,subArrayKey,values.get(1));
                JSONArray array3 = getChildArray(array2,key,subArrayKey,values.get(2));
                if(array3!=null) {
                    items = new String[array3.length()];
                    for(int j = 0; j<array3.length();j++) {
                        items[j] = array3.getJSONObject(j).get(key);
                    }
                }
            }
        }catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return items;
    }

    /**
     * Returns the subArrayKey array of the entry whose key equals value. It returns null when
     * jsons is null, when nothing matches or when an entry lacks key; in that case the
     * JSONException is logged.
     */
    public static JSONArray getChildArray(JSONArray jsons, String key, String subArrayKey, String value) {
        JSONArray subJsons = null;
        JSONObject subObj;
        try {
            for (int i = 0; jsons != null && i < jsons.length(); i++) {
                subObj = jsons.getJSONObject(i);
                // The loop keeps going after a match that has a sub-array, so with duplicate names
                // the last matching entry wins. If a later match lacks subArrayKey, the scan stops
                // there and the earlier result is kept.
                if (value.equals(subObj.getString(key))) {
                    if (!subObj.isNull(subArrayKey)) {
                        subJsons = subObj.getJSONArray(subArrayKey);
                    } else {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("BRAVO", Log.getStackTraceString(e));
        }
        return subJsons;
    }

    /**
     * Parses "year/month/day" into epoch milliseconds at local midnight. The Date constructor
     * takes years since 1900 and a zero-based month, hence the offsets: month 3 becomes index 2.
     * Fewer than three parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    public static long getLongDateFromString(String time) {
        String[] d = time.split("/");
        Date date = new Date(Integer.valueOf(d[0])-1900,Integer.valueOf(d[1])-1,Integer.valueOf(d[2]));
        return date.getTime();
    }

    /**
     * Copies into a new object only the listed keys that are present and non-null, so absent keys
     * are left out rather than set to null. avatar_data gets a "data:image/jpg;base64," prefix,
     * which turns its value into a data URI string.
     */
    public static JSONObject extractJsonObject(JSONObject obj, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for(String key:keys) {
            if(!obj.isNull(key)) {
                if("avatar_data".equals(key)) {
                    out.put(key,"data:image/jpg;base64,"+obj.get(key));
                } else {
                    out.put(key, obj.get(key));
                }
            }
        }

        return out;
    }

    /**
     * Projects every element of array onto the listed keys. The output has one object per input
     * element, and an element with none of the keys gives an empty object.
     */
    public static JSONArray extractJsonArray(JSONArray array, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        int num = array.length();
        for(int k = 0;k<num;k++) {
            JSONObject obj = new JSONObject();
            JSONObject old = array.getJSONObject(k);
            for(String key:keys) {
                if(!old.isNull(key)) {
                    obj.put(key,old.get(key));
                }
            }
            out.put(obj);
        }

        return out;
    }

    /**
     * Collects each element's key value, skipping null or missing ones. The output can therefore
     * be shorter than the input, and indices need not line up.
     */
    public static JSONArray extractJsonArrayValue(JSONArray array, String key) throws JSONException {
        JSONArray out = new JSONArray();
        int num = array.length();
        for(int k = 0;k<num;k++) {
            JSONObject old = array.getJSONObject(k);
            if(!old.isNull(key)) {
                out.put(old.get(key));
            }
        }

        return out;
    }


    /**
     * True when data is non-null and key holds a value whose string form is non-empty. An empty
     * string gives false, while 0 or false give true because their strings are "0" and "false".
     */
    public static boolean jsonExist(JSONObject data, String key) throws JSONException {
        boolean result = false;
        if(null!=data && !data.isNull(key)) {
            if(data.get(key).toString().length()>0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Tests only the first element, so a later element that has the key does not count. A null or
     * empty array gives false.
     */
    public static boolean jsonArrayExist(JSONArray array, String key) throws JSONException {
        boolean result = false;

        if(null!=array && array.length()>0) {
            JSONObject object = array.getJSONObject(0);
            if(object != null ) {
                if(!object.isNull(key)) {
                    if(object.get(key).toString().length()>0) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Callback contract for building, validating and refreshing a form view. showEmptyEditIcon
     * treats a null ViewBuild as meaning no edit icon.
     */
    public static interface ViewBuild {
        public View Builder(Activity activity, JSONObject form);
        public boolean ViewCheckValidate(View view);
        public void ViewRefresh(View layout, View view, JSONObject data);
    }

    /**
     * @param content      Layout name , can be null
     * @param imageUrl      Source URL from Taho
     * @param defaultRes    default local resource
     * @param activity      CommonActivity
     */
    private static LinearLayout newPsychologyIconLayout(
            final CommonActivity activity, String content, String imageUrl, int defaultRes) {
        final LinearLayout layout = new LinearLayout(activity);
        layout.setId(View.generateViewId());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        //Layout Content
        final NetworkImageView image = new NetworkImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(
                        R.dimen.item_icon_width),
                activity.getResources().getDimensionPixelSize(
                        R.dimen.item_icon_height));

        // The default and error images are the same resource, so the placeholder shows both before
        // the image loads and after a failed load.
        image.setDefaultImageResId(defaultRes);
        image.setErrorImageResId(defaultRes);

        // Without a URL no request is made. A JSONException from imageGet is logged and the layout
        // is returned anyway.
        if (imageUrl != null) {
            try {
                HttpTaho.imageGet(imageUrl, image, activity);
            } catch (JSONException e) {
                LogUtil.error(Log.getStackTraceString(e));
            }
        }

        layout.addView(image, layoutParams);

        //Layout name
        final TextView name = new TextView(activity);
        name.setId(View.generateViewId());
        // content may be null, as showThinkpattern passes it, which leaves an empty single-line
        // caption.
        name.setText(content);
        name.setTextColor(activity.getResources().getColor(R.color.orange));
        name.setMinLines(1);
        name.setMaxLines(1);
        name.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layout.addView(name,layoutNameParams);

        return layout;
    }

    /**
     * Shows content as white centred text on the defaultRes background. The box uses the same icon
     * dimensions as newPsychologyIconLayout, so score circles and icons take the same space in the
     * left column.
     */
    private static LinearLayout newPsychologyShapeLayout(
            Activity activity, String content,int defaultRes) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setId(View.generateViewId());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        //Layout Content
        TextView image = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(
                        R.dimen.item_icon_width),
                activity.getResources().getDimensionPixelSize(
                        R.dimen.item_icon_height));
        image.setBackgroundResource(defaultRes);
        image.setText(content);
        // setTextSize with a single argument uses scaled sp units, so the 18 follows the user's
        // font-size setting.
        image.setTextSize(18);
        image.setTextColor(activity.getResources().getColor(R.color.white));
        image.setGravity(Gravity.CENTER);
        layout.addView(image, layoutParams);

        return layout;
    }
}
