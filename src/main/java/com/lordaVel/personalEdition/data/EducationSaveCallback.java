/*
 * Handles the reply to the education save, which WorkSaveCallback sends after the work experiences
 * saved. OK exits the fragment using the display width and ends the two-step save. Any other
 * status re-enables the save button and shows a save-failed alert.
 */
package com.lordaVel.personalEdition.data;

import android.view.Display;
import android.widget.Button;

import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import org.json.JSONObject;

class EducationSaveCallback implements HttpUtil.CallBack {
    private final CommonActivity activity;
    private final Button saveButton;

    EducationSaveCallback(CommonActivity activity, Button saveButton) {
        this.activity = activity;
        this.saveButton = saveButton;
    }

    @Override
    public void execute(Object[] requestArgs, Object respResult) {
        // The cast throws if the reply is not a JSONObject.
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
