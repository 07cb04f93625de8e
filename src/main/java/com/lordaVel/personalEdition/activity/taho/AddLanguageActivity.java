package com.lordaVel.personalEdition.activity.taho;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.view.CommonView;

import org.json.JSONException;

/**
 * Picks one language and its level from the basic-data names, starting from the "language" and
 * "level" extras when a row is edited. Save returns RESULT_TAHO_ADD_LANGUAGE with "language" and "level".
 */
public class AddLanguageActivity extends CommonActivity implements View.OnClickListener{

    TextView languageName;
    TextView languageLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_language);
        setActionBar("语言能力");
        Button save = (Button)findViewById(R.id.buttonSave);
        languageName = (TextView) findViewById(R.id.languageName);
        languageLevel = (TextView) findViewById(R.id.languageLevel);
        save.setOnClickListener(this);

        languageName.setText(getIntent().getStringExtra("language"));
        languageLevel.setText(getIntent().getStringExtra("level"));
        try {
            setPicker(languageName, CommonData.getStringsFromBasicData("", "languages", "language_name", this));
            setPicker(languageLevel, CommonData.getStringsFromBasicData("", "language_levels", "language_level_name", this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap opens the list on the shown name; closing the list writes the focused name.
     */
    private void setPicker(final TextView textView, String[] items) throws JSONException {
        CommonView.addSingleSpinnerLabel(textView, textView, this, items,
            new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    String[] contents = CommonView.getSpinnerDialogFocusItem((View) textView.getTag(R.id.spinnerDialogView));
                    if(contents[0]!=null){
                        textView.setText(contents[0]);
                    }
                }},
            new int[]{CommonView.getIndex(items, textView.getText().toString())});
    }

    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        intent.putExtra("language", languageName.getText().toString());
        intent.putExtra("level", languageLevel.getText().toString());
        setResult(RESULT_TAHO_ADD_LANGUAGE, intent);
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
