package com.lordaVel.personalEdition.activity.taho;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the description taken from the "basic" JSON extra. Save returns RESULT_TAHO_EDIT_DESCRIBE with "describe".
 */
public class DescribeEditActivity extends CommonActivity implements View.OnClickListener{

    EditText describe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe_edit);
        setActionBar("个人描述");
        Button save = (Button)findViewById(R.id.buttonSave);
        describe = (EditText) findViewById(R.id.editText);
        save.setOnClickListener(this);
        try {

            JSONObject basic = new JSONObject(getIntent().getStringExtra("basic"));

            if(!basic.isNull("description")){
                describe.setText(basic.getString("description"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        String d = describe.getText().toString().trim();
        Intent intent = getIntent();
        intent.putExtra("describe", d);
        setResult(RESULT_TAHO_EDIT_DESCRIBE, intent);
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
