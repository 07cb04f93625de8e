/*
 * Save-button handler for the basic-profile form. Once the form passes validation, it copies the
 * shared data, writes the form fields into the copy, disables the button and sends the copy.
 * BasicSaveCallback then either closes the fragment or re-enables the button.
 */
package com.lordaVel.personalEdition.data;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.http.HttpTaho;

import org.json.JSONException;
import org.json.JSONObject;

class BasicSaveClickListener implements View.OnClickListener {
    private final CommonActivity activity;
    private final RelativeLayout layout;
    private final JSONObject data;
    private final Button save;

    BasicSaveClickListener(CommonActivity activity, RelativeLayout layout, JSONObject data, Button save) {
        this.activity = activity;
        this.layout = layout;
        this.data = data;
        this.save = save;
    }

    @Override
    public void onClick(View view) {
        try {
            if (TahoDataExtra.BasicViewCheckValidate(activity, layout)) {
                // The copy goes through toString, so the shared data is never changed here and a
                // failed save can be retried from the original values.
                JSONObject json = new JSONObject(data.toString());
                TahoData.refreshBasicData(activity, null, json, layout);
                // The button is disabled before sending so a second tap cannot post the same save
                // again while the first is pending.
                save.setEnabled(false);
                HttpTaho.basicSave(json, activity, new BasicSaveCallback(activity, save));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
