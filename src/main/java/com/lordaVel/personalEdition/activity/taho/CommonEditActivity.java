package com.lordaVel.personalEdition.activity.taho;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;

/**
 * Edits one text from the "content" extra under the "title" extra. With a "description" extra the
 * field is multi-line. Save returns RESULT_COMMON_EDIT with "viewId" and "content".
 */
public class CommonEditActivity extends CommonActivity implements View.OnClickListener{

    EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_edit);
        setActionBar(getIntent().getStringExtra("title"));
        Button save = (Button)findViewById(R.id.buttonSave);
        content = (EditText) findViewById(R.id.editText);
        save.setOnClickListener(this);

        if(getIntent().getStringExtra("description") != null){
            content.setMinLines(5);
            content.setGravity(Gravity.TOP);
        } else {
            content.setSingleLine();
        }
        content.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void onClick(View v) {
        String c = content.getText().toString().trim();
        // The launching intent already holds "viewId".
        Intent intent = getIntent();
        intent.putExtra("content", c);
        setResult(RESULT_COMMON_EDIT, intent);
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
