/*
 * Dialog-button handler that starts a camera capture through CommonActivity. It passes the result
 * to a CameraAvatarCallback bound to the same basic JSON and avatar view.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;

import org.json.JSONObject;

class CameraAvatarClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final JSONObject basic;
    private final View image;

    CameraAvatarClickListener(Activity activity, JSONObject basic, View image) {
        this.activity = activity;
        this.basic = basic;
        this.image = image;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LogUtil.info("PositiveButton onClick");
        // The cast needs the stored activity to be a CommonActivity; any other Activity throws
        // here.
        CommonActivity.pickImageFromCamera((CommonActivity) activity, new CameraAvatarCallback(basic, image));
    }
}
