/*
 * Handles the reply to the save sent by ExceptWorkSaveClickListener. OK exits the current fragment
 * using the display width. Any other status re-enables the save button that was disabled before
 * sending and shows a save-failed alert.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.view.Display;
import android.widget.Button;

import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import org.json.JSONObject;

class ExceptWorkSaveCallback implements HttpUtil.CallBack {
    private final Activity activity;
    private final Button saveButton;

    ExceptWorkSaveCallback(Activity activity, Button saveButton) {
        this.activity = activity;
        this.saveButton = saveButton;
    }

    @Override
    public void execute(Object[] requestArgs, Object respResult) {
        // A reply that is not a JSONObject makes this cast throw.
        HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) respResult);
        if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            CommonView.exitFragment(activity, display.getWidth(), true);
        } else {
            saveButton.setEnabled(true);
            CommonView.addAlertDialog(activity, "保存失败");
        }
    }
}
