/*
 * Handles the server reply to a basic-profile save. An OK status closes the current fragment
 * through CommonView.exitFragment, passing the screen width. Any other status re-enables the save
 * button that BasicSaveClickListener disabled and shows a save-failed alert, so the user can try
 * again.
 */
package com.lordaVel.personalEdition.data;

import android.view.Display;
import android.widget.Button;

import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;

import org.json.JSONObject;

class BasicSaveCallback implements HttpUtil.CallBack {
    private final CommonActivity activity;
    private final Button save;

    BasicSaveCallback(CommonActivity activity, Button save) {
        this.activity = activity;
        this.save = save;
    }

    @Override
    public void execute(Object[] requestArgs, Object respResult) {
        // The cast throws if the reply is not a JSONObject.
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
