/*
 * Edits the list of skill names inside the profile JSON passed as the "data" extra. Each skill is
 * one inflated row in root. onCreate builds rows from the "skills" array, the add button appends
 * blank rows, and long-click and click handlers let a row be removed or its text changed. On the
 * finish menu item the rows are validated, refreshSkill rebuilds data's "skills" from the rows in
 * screen order, and the whole object is sent with HttpTaho.skillSave. The screen closes after a
 * successful reply.
 */
package com.lordaVel.personalEdition.activity.taho;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.TahoDataExtra;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillEditActivity extends CommonActivity {

    /**
     * Holds one inflated row per skill. The child order here becomes the order of the saved array,
     * and each child must contain a view tagged "技能" for refreshSkill to read it.
     */
    LinearLayout root = null;
    /**
     * The whole parsed extra. refreshSkill replaces its "skills" entry in place, so this same
     * object is what gets sent. It stays null when the extra is absent, which the save path
     * checks.
     */
    JSONObject data;
    /**
     * Only the array as first loaded, used by showData. Edits are never written back here, because
     * saving reads the rows instead.
     */
    JSONArray skills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_edit);

        setActionBar("技能");

        try {

            if (getIntent().getStringExtra("data") != null) {
                data = new JSONObject(getIntent().getStringExtra("data")) ;

                if(! data.isNull("skills"))
                {
                    skills =  data.getJSONArray("skills");
                }

            }
            LogUtil.info("skills:"+skills)  ;


            // root is assigned before showData because showData adds its rows to it.
            root = (LinearLayout) findViewById(R.id.root);

            // With no extra, or a null "skills" value, skills stays null and no rows are shown.
            showData();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button add = (Button) findViewById(R.id.buttonAdd) ;
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new row starts blank, so null is passed as its current text, unlike the click
                // path, which passes the row's existing text.
                View view = LayoutInflater.from(SkillEditActivity.this).inflate(R.layout.activity_taho_part_edit_skill, null);
                root.addView(view);

                TextView textView = (TextView) view.findViewById(R.id.text) ;
                // The tag is how refreshSkill finds this TextView again.
                textView.setTag("技能");

                setClickAndLongClick(view);
                startAddSkill(SkillEditActivity.this,textView,null) ;
            }
        });

    }

    private void showData() {

        try {

            if (skills != null && skills.length() > 0) {

                int num = skills.length();
                for (int i = 0; i < num; ++i) {

                    JSONObject skill = skills.getJSONObject(i);

                    View view = LayoutInflater.from(this).inflate(R.layout.activity_taho_part_edit_skill, null);
                    root.addView(view);

                    setClickAndLongClick(view);

                    // 显示技能
                    TextView textView = (TextView) view.findViewById(R.id.text) ;
                    textView.setTag("技能");

                    String string = null;
                    if (!skill.isNull("skill_name")) {
                        string = skill.getString("skill_name");
                    }
                    textView.setText(string);

                }
            }

        } catch (Exception e) {
            // A failure stops adding further rows, but rows already added stay on screen.
            e.printStackTrace();
        }

    }

    private void setClickAndLongClick(final View view) {

        // 长按显示删除
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                View redDeleteIcon = v.findViewById(R.id.delete);
                redDeleteIcon.setVisibility(View.VISIBLE);
                redDeleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the row from root is enough to drop the skill, because saving
                        // rebuilds the array from root's children.
                        root.removeView(view);
                    }
                });

                return true;
            }
        });

        // 点击时隐藏删除图标, 否则修改技能
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View redDeleteIcon = v.findViewById(R.id.delete);
                TextView text = (TextView) v.findViewById(R.id.text);
                String textContent = text.getText().toString() ;

                // A click while the delete icon is shown only leaves delete mode; editing needs a
                // second click.
                if (redDeleteIcon.getVisibility() == View.VISIBLE) {
                    redDeleteIcon.setVisibility(View.GONE);
                } else {
                    startAddSkill(SkillEditActivity.this,text,textContent) ;
                }
            }
        });

    }




    /**
     * Replaces data's "skills" with a fresh array built from root's children in order. The new
     * array is put into data first and filled afterwards, which works because data holds a
     * reference to it. Each row yields skill_name, plus skill_id when the name matches an entry of
     * the "skills" basic data. For example, rows "A" and "B", with only "A" known as id 3, give
     * [{"skill_name":"A","skill_id":3},{"skill_name":"B"}].
     */
    private static void refreshSkill(LinearLayout root,JSONObject data,Activity context) throws JSONException {

        // 重新生成一份技能数据
        JSONArray skills = new JSONArray() ;
        data.put("skills",skills) ;
        for (int k = 0, count = 0,countSize = root.getChildCount() ; k < countSize; ++k) {
            View view = root.getChildAt(k) ;
            TextView text = (TextView)view.findViewWithTag("技能") ;
            JSONObject newSkill = new JSONObject() ;

            String skillName = text.getText().toString() ;
            Object obj = CommonData.getObjectValueFromBasicDataByValue("skill_id", "skills", "skill_name", skillName , context);
            newSkill.put("skill_name",skillName );
            if(obj!=null){
                // The looked-up value is converted through its string form, so a number or a
                // numeric string both work, and a non-numeric value throws NumberFormatException.
                int id = Integer.valueOf( obj.toString());
                newSkill.put("skill_id", id);
            }

            if (newSkill != null) {
                skills.put(count++, newSkill);
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item.getItemId()) ;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;


            case R.id.menu_finish:

                try {

                    // 数据验证
                    boolean result = TahoDataExtra.SkillViewCheckValidateNew(this, root);
                    // A false result keeps the screen open without touching data, and the return
                    // below marks the item handled.
                    if (result) {

                        // Without a "data" extra there is no profile to save the skills into.
                        if (data == null) {
                            CommonView.addAlertDialog(this, "保存失败");
                            return true;
                        }

                        // 重新生成一份技能数据
                        refreshSkill(root,data,this);

                        // 网络请求
                        final Dialog pop = CustomProgress.show(this, "正在发送...", false, null);
                        HttpTaho.skillSave(data, this, new HttpUtil.CallBack() {

                            @Override
                            public void execute(Object[] s, Object resultJson) {

                                pop.cancel();

                                // 判断
                                HttpUtil.RESPONSE_ENTITY_STATUS status =  HttpUtil.checkResponseEntity( (JSONObject)resultJson) ;
                                if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
                                    // Closing is posted 750 ms later on a Handler bound to the
                                    // thread running this callback.
                                    final Handler delay = new Handler();
                                    delay.postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, 750);
                                } else {
                                    // 错误提示
                                    CommonView.addAlertDialog(SkillEditActivity.this, "保存失败");
                                }
                            }
                        });



                    } else {
                        return true;
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // After the request starts, or after a JSONException, control falls through to
                // super, whose result is returned.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies menu_finish, which is handled above as save.
        getMenuInflater().inflate(R.menu.finish_menu, menu);
        return true;
    }
}
