/*
 * Takes an image picked from the gallery and crops it to a circle. It shows the image on the form
 * view and in the settings fragment, then records it in the shared basic JSON. The JSON gets the
 * change flag, the file name taken from the picked path, and the Base64-encoded bitmap bytes.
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

class GalleryAvatarCallback implements CommonActivity.iPick {
    private final View image;
    private final JSONObject basic;

    GalleryAvatarCallback(View image, JSONObject basic) {
        this.image = image;
        this.basic = basic;
    }

    @Override
    public void get(String path, InputStream inputStream, Bitmap bitmap) {
        LogUtil.info("path: " + path);
        // The circular bitmap feeds both the display and the encoded bytes, so the stored image
        // matches what is shown.
        bitmap = Image.getCircleImage(bitmap);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        image.setBackground(drawable);
        MainFragment.setSettingFragmentAvator(drawable);

        try {
            basic.put("avator_is_changeds", 1);
            basic.put("filename", CommonFile.getFileName(path));
            byte[] data = CommonFile.Bitmap2Bytes(bitmap);
            LogUtil.info("bytes length: " + data.length);
            basic.put("avatar_data", Base64.encodeToString(data, Base64.DEFAULT));
        } catch (Exception e) {
            // A failure is only logged, and the new avatar is already on screen even though the
            // JSON may be only partly updated.
            LogUtil.error(Log.getStackTraceString(e));
        }
    }
}
