/*
 * Edits the list of languages in a profile passed as the JSON string extra "data". Each entry of
 * its "languages" array becomes one inflated row in the root layout, and the add button appends an
 * empty row before opening the shared picker from CommonActivity.startAddLanguage. Tapping a row
 * reopens the picker with its current values, and a long press reveals a delete icon for that row.
 * On the finish menu item the rows are validated and rewritten into data's "languages". The whole
 * object then goes to HttpTaho.languageSave, and the screen closes once the response status is OK.
 */
package com.lordaVel.personalEdition.activity.taho;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageEditActivity extends CommonActivity {
    /**
     * Stays null when there is no "data" extra or its "languages" key is null; showData then adds
     * no rows.
     */
    JSONArray languages;
    LinearLayout root = null;
    /**
     * Holds the whole parsed profile; refreshLanguageData replaces its "languages" before it is
     * sent, and it stays null without the extra.
     */
    JSONObject data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_edit);
        setActionBar("语言能力");
        root = (LinearLayout) findViewById(R.id.root);
        try {
            if (getIntent().getStringExtra("data") != null) {
                data = new JSONObject(getIntent().getStringExtra("data"));
                // isNull is true for a missing key as well as a JSON null, so either case leaves
                // languages unset.
                if (!data.isNull("languages")) {
                    languages = data.getJSONArray("languages");
                }
            }
            LogUtil.info("languages:" + languages);
            showData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button add = (Button) findViewById(R.id.buttonAdd);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 新建一项布局并加入到已有布局项的最后
                View view = LayoutInflater.from(LanguageEditActivity.this)
                        .inflate(R.layout.activity_taho_part_edit_language, null);
                // The row is appended to root before the picker opens, so refreshLanguageData
                // reads rows in on-screen order, new ones last.
                root.addView(view);
                // 将新项设置点击事件和长按事件
                setClickAndLongClick(view);
                // 语言名字
                TextView languageName = (TextView) view.findViewById(R.id.languageName);
                // refreshLanguageData finds these two views by these exact tags, so showData sets
                // the same tags on every row it builds.
                languageName.setTag("语言");
                // 流利性
                TextView languageLevel = (TextView) view.findViewById(R.id.languageLevel);
                languageLevel.setTag("流利性");
                // 上述控件加入list，用于startAddLanguage
                ArrayList<TextView> list = new ArrayList<TextView>();
                list.add(languageName);
                list.add(languageLevel);
                // list用于标识哪些控件需要更新，参数2为已选择值的规则
                CommonActivity.startAddLanguage(LanguageEditActivity.this, list, null);
            }
        });
    }

    /**
     * Gives a row both handlers; add and showData call it on each new row, so every row behaves
     * the same way.
     */
    public void setClickAndLongClick( View view){
        // 长按已添加项，展示删除按钮，点击删除按钮删除选择项
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 红色减号删除按钮
                View redDeleteIcon = v.findViewById(R.id.delete);
                // 显示为可见
                redDeleteIcon.setVisibility(View.VISIBLE);
                redDeleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the captured row view, not v, which here is the delete icon, so the
                        // whole row leaves root and drops out of the next save.
                        root.removeView(view);
                    }
                });
                // Returning true consumes the long press, so the row's click listener does not
                // also fire and reopen the picker.
                return true;
            }
        });
        // 点击已有项
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View redDeleteIcon = v.findViewById(R.id.delete);
                TextView languageName = (TextView) v.findViewById(R.id.languageName);
                TextView languageLevel = (TextView) v.findViewById(R.id.languageLevel);
                // 当前选择项的值
                String language = languageName.getText().toString();
                String level = languageLevel.getText().toString();
                // 上述控件加入list，用于startAddLanguage
                ArrayList<TextView> lists = new ArrayList<TextView>();
                lists.add(languageName);
                lists.add(languageLevel);
                // rules：已选择值的规则 {语言，流利性}
                String[] strings = { language, level };
                // A tap while the delete icon shows only hides it again; the picker opens only
                // when the icon is hidden.
                if (redDeleteIcon.getVisibility() == View.VISIBLE) {
                    redDeleteIcon.setVisibility(View.GONE);
                } else {
                    // The row's current texts are handed over as {language, level}, so the picker
                    // can start from the existing choice.
                    CommonActivity.startAddLanguage(LanguageEditActivity.this, lists, strings);
                }
            }
        });
    }

    /**
     * Builds one row per entry of languages and returns early on null or empty; any exception
     * stops the loop, keeping the rows already added.
     */
    private void showData(){

        try{
            if(languages == null || languages.length() == 0){
                return;
            }
            int num = languages.length();
            for(int i = 0; i < num; i ++ ){
                JSONObject language = languages.getJSONObject(i);
                View v = LayoutInflater.from(this).inflate(R.layout.activity_taho_part_edit_language, null);
                root.addView(v);
                setClickAndLongClick(v);
                // 语言名字
                TextView languageName = (TextView) v.findViewById(R.id.languageName);
                languageName.setTag("语言");
                // 流利性
                TextView languageLevel = (TextView) v.findViewById(R.id.languageLevel);
                languageLevel.setTag("流利性");
                // 语言名字
                String name = null;
                // 流利性
                String level = null;
                // 获取语言名字、流利性
                if(!language.isNull("language_name") && !language.isNull("language_level_name")){
                    name = language.getString("language_name");
                    level = language.getString("language_level_name");
                }
                // If either key is null, both texts are set from null, so a half-filled entry
                // shows as a blank row.
                languageName.setText(name);
                languageLevel.setText(level);
            }

        }catch (Exception e){}

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Saves only after TahoDataExtra.LanguageViewCheckValidateNew accepts the rows in
            // root; when it rejects them, true is returned and nothing is sent.
            case R.id.menu_finish:
                try {
                    if (TahoDataExtra.LanguageViewCheckValidateNew(this, root)) {
                        // Without a "data" extra there is no profile to save the languages into.
                        if (data == null) {
                            CommonView.addAlertDialog(this, "保存失败");
                            return true;
                        }
                        // Must run before the request, since languageSave is given data and reads
                        // its freshly rebuilt "languages".
                        refreshLanguageData(data, root);
                        // The progress dialog is cancelled first in the callback, whether or not
                        // the response status is OK.
                        final Dialog pop = CustomProgress.show(LanguageEditActivity.this,"", false, null);
                        HttpTaho.languageSave(data, LanguageEditActivity.this, new HttpUtil.CallBack() {
                            @Override
                            public void execute(Object[] params, Object response) {
                                pop.cancel();
                                HttpUtil.RESPONSE_ENTITY_STATUS responseEntityStatus = HttpUtil.checkResponseEntity((JSONObject) response);

                                if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == responseEntityStatus) {
                                    // Closes the screen 750 ms after a successful save; no result
                                    // is set for the caller.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, 750);
                                } else {
                                    CommonView.addAlertDialog(LanguageEditActivity.this, "保存失败");
                                }
                            }
                        });
                        // After a request is started, and also after a JSONException, control
                        // falls through to the super call below.
                        break;
                    } else {
                        return true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.finish_menu, menu);

        return true;
    }

    /**
     * Rebuilds the "languages" array from the rows in editLayout. The new array is put into data
     * first, and the entries put into it afterwards appear in data because the same array object
     * is stored. For rows A, B and C where only B's name has no language_id, A goes to index 0 and
     * C to index 1.
     */
    private void refreshLanguageData(JSONObject data, LinearLayout editLayout) throws JSONException {
        JSONArray lans = new JSONArray();
        data.put("languages", lans);

        for(int k = 0, newCount = 0; k < editLayout.getChildCount(); k++){
            JSONObject newLan = new JSONObject();

            // Every child of editLayout is read as a row carrying the tagged name view, which is
            // why each row gets these tags.
            String lanName = ((TextView)editLayout.getChildAt(k).findViewWithTag("语言")).getText().toString();
            Object obj = CommonData.getObjectValueFromBasicDataByValue("language_id",
                    "languages", "language_name", lanName, this);
            // A row whose name has no language_id is left out; the rows after it are still saved.
            if (obj == null)
                continue;
            int id = Integer.valueOf(obj.toString());
            newLan.put("language_id", id);
            newLan.put("language_name", lanName);

            // The level text is saved as language_level_name even when no id is found for it,
            // including an empty text.
            String lanLevel = ((TextView)editLayout.getChildAt(k).findViewWithTag("流利性")).getText().toString();
            Object level = CommonData.getObjectValueFromBasicDataByValue("language_level_id",
                    "language_levels", "language_level_name", lanLevel, this);
            // A level with no language_level_id is left out, and the language is kept.
            if (level != null)
                newLan.put("language_level_id", Integer.valueOf(level.toString()));
            newLan.put("language_level_name", lanLevel);

            if (newLan != null) {
                // newCount counts only the rows kept, so the array has no gaps.
                lans.put(newCount++, newLan);
            }
        }
    }
}
