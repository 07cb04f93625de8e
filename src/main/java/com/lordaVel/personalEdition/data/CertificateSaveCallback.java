/*
 * Reacts to the server reply for a certificates save. OK exits the current fragment using the
 * display width. Any other status re-enables the save button that CertificateSaveClickListener
 * disabled and shows a save-failed alert.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.view.Display;
import android.widget.Button;

import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import org.json.JSONObject;

class CertificateSaveCallback implements HttpUtil.CallBack {
    private final Activity activity;
    private final Button save;

    CertificateSaveCallback(Activity activity, Button save) {
        this.activity = activity;
        this.save = save;
    }

    @Override
    public void execute(Object[] requestArgs, Object respResult) {
        // A reply that is not a JSONObject makes this cast throw.
        HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) respResult);
        if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            CommonView.exitFragment(activity, display.getWidth(), true);
        } else {
            save.setEnabled(true);
            CommonView.addAlertDialog(activity, "保存失败");
        }
    }
}
