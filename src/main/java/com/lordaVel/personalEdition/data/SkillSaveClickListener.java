/*
 * Save-button handler for the skill form. When validation passes, it copies the shared data, fills
 * the copy from the layout and disables the button. It then posts the copy with
 * HttpTaho.skillSave, and SkillSaveCallback completes the flow.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lordaVel.personalEdition.http.HttpTaho;

import org.json.JSONException;
import org.json.JSONObject;

class SkillSaveClickListener implements View.OnClickListener {
    private final Activity activity;
    private final RelativeLayout layout;
    private final JSONObject data;
    private final Button save;

    SkillSaveClickListener(Activity activity, RelativeLayout layout, JSONObject data, Button save) {
        this.activity = activity;
        this.layout = layout;
        this.data = data;
        this.save = save;
    }

    @Override
    public void onClick(View view) {
        try {
            if (TahoDataExtra.SkillViewCheckValidate(activity, layout)) {
                // The copy keeps the shared data untouched, so a failed save can be retried from
                // the same values.
                JSONObject json = new JSONObject(data.toString());
                TahoData.refreshSkillData(null, json, layout);
                // Disabling before the request blocks a duplicate save from a second tap.
                save.setEnabled(false);
                HttpTaho.skillSave(json, activity, new SkillSaveCallback(activity, save));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
