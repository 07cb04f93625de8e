/*
 * Shows one psychology test result, building all views in code according to the "type" extra,
 * which also becomes the action bar title. The types 动机, 思维倾向 and 行为模式 share one layout: a network
 * image, an orange title, a description, and a gray box with a fixed explanation. 价值观 shows a
 * drawable icon in a relative layout that CommonActivity.paintMark is given, then the title, the
 * description and a fixed text. IQ and EQ show the value in an orange circle, then the level, the
 * description and a fixed explanation. Any other type adds no views.
 */
package com.lordaVel.personalEdition.activity.taho;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpTaho;

import org.json.JSONException;
import org.json.JSONObject;

public class PsychologyExplainActivity extends CommonActivity {
    // Stays empty without a "data" extra, so the screen shows no result.
    JSONObject data = new JSONObject();
    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychology);

        // This type string selects the branch below and is also shown as the title.
        String type = getIntent().getStringExtra("type");
        try {

            if(getIntent().getStringExtra("data") != null){
                data = new JSONObject(getIntent().getStringExtra("data"));
            }
            // This runs only after the data extra has parsed. A malformed string ends onCreate in
            // the catch, with no title set and no views added.
            setActionBar(type);

            LinearLayout root = (LinearLayout) findViewById(R.id.root);
            // These LayoutParams objects are shared by several views each, so margins set on one
            // later change them for every view that uses it.
            LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.item_icon_psychology_width),
                    getResources().getDimensionPixelSize(R.dimen.item_icon_psychology_height));
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins and paddings come from dimension resources, so the spacing follows the
            // device density.
            int top = getResources().getDimensionPixelSize(R.dimen.item_vertical_margin);
            int left = getResources().getDimensionPixelSize(R.dimen.item_horizontal_margin);
            int paddingTop = getResources().getDimensionPixelSize(R.dimen.item_vertical_padding);
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.item_horizontal_padding);

            // In all three types the four views are added first and filled afterwards, so a type
            // with missing keys still shows an empty image, empty texts and an empty gray box.
            if("动机".equals(type) || "思维倾向".equals(type) || "行为模式".equals(type)){
                NetworkImageView image = new NetworkImageView(this);
                imageParam.setMargins(0, top, 0, top);
                root.addView(image, imageParam);

                TextView textOne = new TextView(this);
                textOne.setTextColor(getResources().getColor(R.color.orange));
                textOne.setTextSize(25);
                // textOne and textTwo share textParam, so both get these side margins.
                textParam.setMargins(left, 0, left, 0);
                root.addView(textOne, textParam);

                TextView textTwo = new TextView(this);
                textTwo.setPadding(paddingLeft, 0, paddingLeft, top);
                textTwo.setLineSpacing(0, 1.2f);
                textTwo.setTextColor(getResources().getColor(R.color.black));
                root.addView(textTwo, textParam);

                TextView textThree = new TextView(this);
                textThree.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                textThree.setLineSpacing(0, 1.2f);
                param.setMargins(left, 0, left, 0);
                textThree.setBackgroundResource(R.color.backgroundGray);
                textThree.setTextColor(getResources().getColor(R.color.gray));
                root.addView(textThree, param);

                // The type is checked again because three types reach this branch. Each type needs
                // all three of its keys, so for 动机 a null motivation_picture also leaves the name
                // and description unset.
                if("动机".equals(type) && !data.isNull("motivation_name") &&
                        !data.isNull("motivation_picture") && !data.isNull("motivation_description")) {
                    // The picture value and the image view are handed to HttpTaho.imageGet, which
                    // is given the view to load into.
                    HttpTaho.imageGet(data.getString("motivation_picture"), image, this);
                    textOne.setText(data.getString("motivation_name"));
                    textTwo.setText(data.getString("motivation_description"));
                    textThree.setText("动机描述了激发员工求职行为和高绩效表现的驱动因子。如果这些驱动因子被组织满足则会促使员工长期并主动处于高绩效状态。相反如长期未被满足则易导致人员流失。");
                } else if("思维倾向".equals(type) && !data.isNull("thinking_pattern_picture") &&
                        !data.isNull("thinking_pattern_name") && !data.isNull("thinking_pattern_description")){
                    HttpTaho.imageGet(data.getString("thinking_pattern_picture"), image, this);
                    textOne.setText(data.getString("thinking_pattern_name"));
                    textTwo.setText(data.getString("thinking_pattern_description"));
                    textThree.setText("思维倾向反应了人们在接收，加工，推理和判断等过程中固有的倾向。不同的思维倾向会影响员工处理每一件事情的决定。");
                } else if("行为模式".equals(type) && !data.isNull("behavior_style_picture") &&
                        !data.isNull("behavior_style_name") && !data.isNull("behavior_style_description")){
                    HttpTaho.imageGet(data.getString("behavior_style_picture"), image, this);
                    textOne.setText(data.getString("behavior_style_name"));
                    textTwo.setText(data.getString("behavior_style_description"));
                    textThree.setText("行为模式是人们在工作场合中扮演的角色和工作方式的倾向性。它会决定人们做出决定后以什么样的方式和角色来执行。");
                }
            } else if("价值观".equals(type)){
                // A RelativeLayout is used here so that CommonActivity.paintMark can add its views
                // into the same container as the value icon.
                RelativeLayout rLayout = new RelativeLayout(this);
                paramLayout.setMargins(0, top, 0, top);
                root.addView(rLayout, paramLayout);

                ImageView image = new ImageView(this);
                image.setBackgroundResource(R.drawable.icon_value);
                LinearLayout.LayoutParams valueParam = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.item_value_width),
                        getResources().getDimensionPixelSize(R.dimen.item_value_height));
                rLayout.addView(image, valueParam);

                // The whole data object is passed on, not only the value keys read below.
                CommonActivity.paintMark (this, data, rLayout);

                TextView textOne = new TextView(this);
                textOne.setTextSize(25);
                textParam.setMargins(left, 0, left, 0);
                textOne.setTextColor(getResources().getColor(R.color.orange));
                root.addView(textOne, textParam);

                TextView textTwo = new TextView(this);
                textTwo.setPadding(paddingLeft, 0, paddingLeft, top);
                textTwo.setLineSpacing(0, 1.2f);
                textTwo.setTextColor(getResources().getColor(R.color.black));
                root.addView(textTwo, textParam);

                // The title and description need both keys, while the explanation below is added
                // and filled in every case, unlike the other types.
                if(!data.isNull("value_name") && !data.isNull("value_description")){
                    textOne.setText(data.getString("value_name"));
                    textTwo.setText(data.getString("value_description"));
                }

                TextView text = new TextView(this);
                text.setTextColor(getResources().getColor(R.color.gray));
                text.setBackgroundResource(R.color.backgroundGray);
                text.setText("价值观是人们认识事物、辩定是非的一种思维或价值取向。" +
                        "匹配的价值观会使员工更容易融入组织/团队；差异较大的价值观容易导致理念和观点上的冲突，进而影响员工稳定性。");
                text.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                text.setLineSpacing(0, 1.2f);
                root.addView(text, textParam);

            } else if("IQ".equals(type) || "EQ".equals(type)){
                // The vertical margins here apply only to textOne, the circle, because the other
                // three views use param.
                textParam.setMargins(0, top, 0, top);
                TextView textOne = new TextView(this);
                TextView textTwo = new TextView(this);
                TextView textThree = new TextView(this);
                TextView textFour = new TextView(this);

                textOne.setGravity(Gravity.CENTER);
                textOne.setBackground(getResources().getDrawable(R.drawable.shape_circle_orange));
                textOne.setTextColor(getResources().getColor(R.color.white));

                textTwo.setTextColor(getResources().getColor(R.color.orange));
                textTwo.setTextSize(25);

                textThree.setTextColor(getResources().getColor(R.color.black));
                textThree.setPadding(paddingLeft, 0, paddingLeft, top);
                textThree.setLineSpacing(0, 1.2f);

                textFour.setTextColor(getResources().getColor(R.color.gray));
                textFour.setBackgroundResource(R.color.backgroundGray);
                textFour.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                textFour.setLineSpacing(0, 1.2f);

                param.setMargins(left, 0, left, 0);

                // getString also accepts a numeric iq_value, so 115 is shown as "115" in the
                // circle.
                if("IQ".equals(type) && !data.isNull("iq_value") && !data.isNull("iq_level") &&
                        !data.isNull("iq_description")){
                    textOne.setText(data.getString("iq_value"));
                    textTwo.setText(data.getString("iq_level"));
                    textThree.setText(data.getString("iq_description"));
                    textFour.setText("智商是人们认识客观事物并运用不同知识解决实际问题的能力，因此常被用于预测偏脑力劳动岗位的工作绩效。");
                } else if("EQ".equals(type) && !data.isNull("eq_value") && !data.isNull("eq_level") &&
                        !data.isNull("eq_description")){
                    textOne.setText(data.getString("eq_value"));
                    textTwo.setText(data.getString("eq_level"));
                    textThree.setText(data.getString("eq_description"));
                    textFour.setText("情商反应的是人们在工作环境中与人做出情绪互动并保持良好关系的能力，包括情绪识别、情绪控制、同理心等。高情商的人更适合从事情绪劳动型工作或在团队中扮演领导的角色。");
                }
                // The views are added only after they are filled; with missing keys, all four are
                // still added empty.
                root.addView(textOne, textParam);
                root.addView(textTwo, param);
                root.addView(textThree, param);
                root.addView(textFour, param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item);
        switch (item.getItemId()) {
            // The home button closes the screen with no result set.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
