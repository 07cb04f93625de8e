/*
 * Shows a splash screen that plays a bundled video and then decides where the user goes next.
 * onCreate hides the login and register buttons, adds a CustomVideoView to the background layout
 * and runs PermanentData's update when one is reported. onResume starts playback. When the video
 * completes, startLoginProcess either signs in again with the stored credentials and routes on the
 * response fields, or falls back to startEntry. The vedio field is built in onCreate and started
 * in onResume, so onCreate must run first.
 */
package com.lordaVel.personalEdition.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CustomVideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationEntryActivity extends CommonActivity {

    private CustomVideoView vedio = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.info("=== ApplicationEntryActivity START ===");

        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_entry);
        // The entry layout's login and register buttons stay hidden here, and GONE also removes
        // them from layout measurement, so only the video fills the screen.
        findViewById(R.id.buttonEnTryLogin).setVisibility(View.GONE);
        findViewById(R.id.buttonEnTryRegister).setVisibility(View.GONE);

        LogUtil.info("JPush id : " + JPushInterface.getRegistrationID(this));

        RelativeLayout background = (RelativeLayout) findViewById(R.id.layoutBackground);
        vedio = new CustomVideoView(ApplicationEntryActivity.this);
        // Builds an android.resource URI from the package name and the raw resource id, the form
        // setVideoURI is given for bundled media.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.splash;
        vedio.setVideoURI(Uri.parse(uri));
        // 视频播放完成后开始登录流程
        vedio.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Login starts only once playback ends, so the whole video plays before any navigation
            // happens.
            public void onCompletion(MediaPlayer mp) {
                LogUtil.info("onCompletion");
                startLoginProcess();
            }
        });

        // The video spans the full width, and its height wraps its content inside the background
        // layout.
        RelativeLayout.LayoutParams mVedioParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        background.addView(vedio, mVedioParams);

        // 需要更新时执行更新
        if(PermanentData.checkUpdate(this)){
        	PermanentData.Update(this);
        }
    }

    private void startLoginProcess(){

        // The stored username and password are sent only when checkLogin is true; otherwise the
        // user goes straight to startEntry.
        if (PermanentData.checkLogin(this)) {
            JSONObject jsonparams = new JSONObject();
            try {
                jsonparams.put("username", PermanentData.getUserName(this));
                jsonparams.put("password", PermanentData.getPassWord(this));
                jsonparams.put("jpush_registration_id",JPushInterface.getRegistrationID(this));
            } catch (JSONException e) {
                LogUtil.error(Log.getStackTraceString(e));
            }

            HttpUtil.request("post", "https://www.backend.example/service_2_0/personal_user/authenticate",
                    jsonparams, new Object[]{ApplicationEntryActivity.this}, new HttpUtil.CallBack() {
                        @Override
                        public void execute(Object[] caller, Object result) {

                            // All four fields are read from the response before the status is
                            // checked, whatever the status turns out to be.
                            HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) result);

                            int usertype = HttpUtil.getUserType((JSONObject) result);
                            String name = HttpUtil.getUserName((JSONObject) result);
                            String tohoid = HttpUtil.getUserTohoid((JSONObject) result);
                            String email = HttpUtil.getUserEmail((JSONObject) result);

                            if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
                                try {
                                    // With status OK, user type 1001 and a non-empty name go to
                                    // startMain with "事件中心", and an empty or null name goes to
                                    // startNewBInviteCActivity with tohoid. Any other type with a
                                    // name goes to startMain with an empty label. Without a name,
                                    // that type goes to startGuide with a JSON string holding
                                    // tohoid and email.
                                    if (1001 == usertype) {
                                        if(null != name && !"".equals(name)){
                                            startMain(ApplicationEntryActivity.this,"事件中心");
                                        }else{
                                            startNewBInviteCActivity(ApplicationEntryActivity.this,tohoid);
                                        }

                                    } else {
                                        if(null != name && !"".equals(name)){
                                            startMain(ApplicationEntryActivity.this,"");
                                        }else{
                                            Intent i = new Intent();
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("tohoid",tohoid);
                                                json.put("email",email);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            i.putExtra("data",json.toString());
                                            startGuide(ApplicationEntryActivity.this,json.toString());
                                        }
                                    }

                                    // The token is saved only on OK, after the navigation call. If
                                    // the response has no "token" key, getString throws
                                    // JSONException, which is logged, and no token is set.
                                    HttpUtil.setToken(((JSONObject) result).getString("token"));

                                } catch (JSONException e) {
                                    LogUtil.error(Log.getStackTraceString(e));
                                }
                            } else {
                                // Any status other than OK sends the user back to the entry
                                // screen.
                                startEntry(ApplicationEntryActivity.this);
                            }
                        }
                    }
            );
        } else {
            startEntry(ApplicationEntryActivity.this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("onResume");
        // Playback starts every time the activity returns to the foreground, using the view
        // created in onCreate.
        vedio.start();
    }
}
