package com.lordaVel.personalEdition.activity.taho;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.CommonData;

/**
 * Edits one skill from the "skillName" extra (null for a new one), suggesting the basic-data skill
 * names; any text is accepted. Save returns RESULT_TAHO_ADD_SKILL with "skill".
 */
public class AddSkillActivity extends CommonActivity implements View.OnClickListener{

    AutoCompleteTextView skill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_skill);
        setActionBar("技能");
        Button save = (Button)findViewById(R.id.buttonSave);
        skill = (AutoCompleteTextView) findViewById(R.id.editText);
        save.setOnClickListener(this);

        // The text goes in before the adapter, so no suggestion list opens on entry.
        skill.setText(getIntent().getStringExtra("skillName"));
        String[] items = CommonData.getStringsFromBasicData("", "skills", "skill_name", this);
        skill.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, items));
        skill.setThreshold(1);
    }

    @Override
    public void onClick(View v) {
        String s = skill.getText().toString().trim();
        Intent intent = getIntent();
        intent.putExtra("skill", s);
        setResult(RESULT_TAHO_ADD_SKILL, intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
