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

/**
 * Edits one text from the "content" extra under the "title" extra, suggesting the "items" extra
 * while typing; any text is accepted. Save returns RESULT_COMMON_AUTO_EDIT with "viewId" and "content".
 */
public class CommonAutoCompleteEditActivity extends CommonActivity implements View.OnClickListener{

    AutoCompleteTextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_auto_complete_edit);
        setActionBar(getIntent().getStringExtra("title"));
        Button save = (Button)findViewById(R.id.buttonSave);
        content = (AutoCompleteTextView) findViewById(R.id.editText);
        save.setOnClickListener(this);

        // The text goes in before the adapter, so no suggestion list opens on entry.
        content.setText(getIntent().getStringExtra("content"));
        String[] items = getIntent().getStringArrayExtra("items");
        if(items != null){
            content.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, items));
        }
        content.setThreshold(1);
    }

    @Override
    public void onClick(View v) {
        String c = content.getText().toString().trim();
        // The launching intent already holds "viewId".
        Intent intent = getIntent();
        intent.putExtra("content", c);
        setResult(RESULT_COMMON_AUTO_EDIT, intent);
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
