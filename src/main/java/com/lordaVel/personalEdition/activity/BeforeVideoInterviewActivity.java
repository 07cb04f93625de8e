package com.lordaVel.personalEdition.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a video interview invitation (extra "interviewHttpEntity" = {value_0, message_id, type})
 * and goes on to the interview for its message_id.
 */
public class BeforeVideoInterviewActivity extends CommonActivity implements View.OnClickListener {

    private String message_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_video_interview);
        setActionBar("视频面试");

        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("interviewHttpEntity"));
            if (!json.isNull("message_id")) {
                message_id = json.getString("message_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.buttonStart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startVideoInterview(this, message_id);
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
