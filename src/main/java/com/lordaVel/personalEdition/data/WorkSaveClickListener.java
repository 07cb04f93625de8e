/*
 * Save-button handler for the combined work and education form. It validates the whole root
 * layout, builds a copy of the shared data and fills both the experience and education sections
 * from their own layouts. It then disables the button and posts the work part. WorkSaveCallback
 * chains the education save on the same copy.
 */
package com.lordaVel.personalEdition.data;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpTaho;

import org.json.JSONException;
import org.json.JSONObject;

class WorkSaveClickListener implements View.OnClickListener {
    private final CommonActivity activity;
    /**
     * Validation reads this root layout, while the data is filled from the two section layouts
     * below.
     */
    private final RelativeLayout root;
    private final JSONObject data;
    private final RelativeLayout workLayout;
    private final RelativeLayout educationLayout;
    private final Button saveButton;

    WorkSaveClickListener(CommonActivity activity, RelativeLayout root, JSONObject data, RelativeLayout work, RelativeLayout educations, Button saveButton) {
        this.activity = activity;
        this.root = root;
        this.data = data;
        this.workLayout = work;
        this.educationLayout = educations;
        this.saveButton = saveButton;
    }

    @Override
    public void onClick(View view) {
        if (TahoDataExtra.WorkAndEducationViewCheckValidate(activity, root)) {
            try {
                // The same copy is passed to WorkSaveCallback, so both requests send one filled
                // object and the shared data stays unchanged.
                JSONObject json = new JSONObject(data.toString());
                TahoData.refreshExperiencesAndEducationsData(null, json, workLayout, educationLayout);
                // Disabled before the first request and kept off until one of the two callbacks
                // handles a reply.
                saveButton.setEnabled(false);
                HttpTaho.workSave(json, activity, new WorkSaveCallback(json, activity, saveButton));
            } catch (JSONException exc) {
                LogUtil.error(Log.getStackTraceString(exc));
            }
        }
    }
}
