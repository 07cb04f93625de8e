/*
 * First step of a two-request save. It handles the reply to the work-experience save and, on OK,
 * sends the same JSON to the education endpoint with an EducationSaveCallback that closes the
 * fragment. Any other status ends the chain, re-enables the save button and shows a save-failed
 * alert, so educations are not sent after a failed work save.
 */
package com.lordaVel.personalEdition.data;

import android.util.Log;
import android.widget.Button;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import org.json.JSONException;
import org.json.JSONObject;

class WorkSaveCallback implements HttpUtil.CallBack {
    /**
     * The filled copy built by WorkSaveClickListener, reused so the education request carries the
     * same fields as the work request.
     */
    private final JSONObject saveData;
    private final CommonActivity activity;
    private final Button saveButton;

    WorkSaveCallback(JSONObject saveData, CommonActivity activity, Button saveButton) {
        this.saveData = saveData;
        this.activity = activity;
        this.saveButton = saveButton;
    }

    @Override
    public void execute(Object[] requestArgs, Object respResult) {
        HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) respResult);
        if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
            // Work experiences saved; the educations are saved next
            try {
                // The save button stays disabled through this second request;
                // EducationSaveCallback decides whether to re-enable it.
                HttpTaho.educationSave(saveData, activity, new EducationSaveCallback(activity, saveButton));
            } catch (JSONException exc) {
                LogUtil.error(Log.getStackTraceString(exc));
            }
        } else {
            saveButton.setEnabled(true);
            CommonView.addAlertDialog(activity, "保存失败");
        }
    }
}
