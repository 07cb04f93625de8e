package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;

/**
 * Login / register chooser on the splash layout, with both buttons shown. The results of the two
 * screens are handled in CommonActivity.onActivityResult.
 */
public class EntryActivity extends CommonActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_entry);
        findViewById(R.id.buttonEnTryLogin).setOnClickListener(this);
        findViewById(R.id.buttonEnTryRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogUtil.info("onClick: " + v);

        switch (v.getId()) {
            case R.id.buttonEnTryLogin:
                startLogin(this);
                break;
            case R.id.buttonEnTryRegister:
                startRegister(this);
                break;
        }
    }
}
