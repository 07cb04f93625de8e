/*
 * Dialog-button handler that opens the gallery picker through CommonActivity. It sends the chosen
 * image to a GalleryAvatarCallback tied to the same avatar view and basic JSON.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;

import org.json.JSONObject;

class GalleryAvatarClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final View image;
    private final JSONObject basic;

    GalleryAvatarClickListener(Activity activity, View image, JSONObject basic) {
        this.activity = activity;
        this.image = image;
        this.basic = basic;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LogUtil.info("NegativeButton onClick");
        // The cast throws unless the stored activity is a CommonActivity.
        CommonActivity.pickImageFromGallery((CommonActivity) activity, new GalleryAvatarCallback(image, basic));
    }
}
