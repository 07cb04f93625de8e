/*
 * Takes a camera photo, crops it to a circle and stores it in the shared basic-profile JSON. It
 * sets the change flag, a fixed file name and the Base64 image bytes. It then shows the same
 * circular image on the form view and in the settings fragment.
 */
package com.lordaVel.personalEdition.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.file.CommonFile;
import com.lordaVel.personalEdition.view.Image;

import java.io.InputStream;

import org.json.JSONObject;

class CameraAvatarCallback implements CommonActivity.iPick {
    private final JSONObject basic;
    private final View image;

    CameraAvatarCallback(JSONObject basic, View image) {
        this.basic = basic;
        this.image = image;
    }

    @Override
    public void get(String path, InputStream inputStream, Bitmap bitmap) {
        LogUtil.info("path: " + path);
        bitmap = Image.getCircleImage(bitmap);
        try {
            // Keys are used exactly as spelled here, because whatever reads them must match these
            // names.
            basic.put("avator_is_changeds", 1);
            basic.put("filename", "carema.jpg");
            byte[] data = CommonFile.Bitmap2Bytes(bitmap);
            LogUtil.info("bytes length: " + data.length);
            basic.put("avatar_data", Base64.encodeToString(data, Base64.DEFAULT));
        } catch (Exception e) {
            // Errors are only logged and the view update below still runs, so the avatar on screen
            // can differ from what the JSON holds.
            LogUtil.error(Log.getStackTraceString(e));
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        image.setBackground(drawable);
        MainFragment.setSettingFragmentAvator(drawable);
    }
}
