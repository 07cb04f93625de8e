/*
 * Edits the name field of the profile passed as the JSON string extra "basic", and returns the
 * trimmed text to the caller.
 */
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

public class NameEditActivity extends CommonActivity implements View.OnClickListener{

    EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        setActionBar("姓名");
        Button save = (Button)findViewById(R.id.buttonSave);
        name = (EditText) findViewById(R.id.editText);
        save.setOnClickListener(this);
        try {

            // The name field is prefilled only when the "name" key is present and not null;
            // otherwise it stays empty.
            JSONObject basic = new JSONObject(getIntent().getStringExtra("basic"));

            if(!basic.isNull("name")){
                String n = basic.getString("name");
                name.setText(n);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed and may be empty. Result code RESULT_TAHO_EDIT_NAME is what the caller has to match.
        String n = name.getText().toString().trim();
        // The launching intent is sent back, so its original extras return together with the new
        // "name".
        Intent intent = getIntent();
        intent.putExtra("name", n);
        setResult(RESULT_TAHO_EDIT_NAME, intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item);
        switch (item.getItemId()) {
            // Leaving through the home button sets no result, so the caller gets nothing back.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
