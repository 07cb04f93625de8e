/*
 * Save-button handler that copies the shared data and fills the copy from the layout with
 * TahoData.refreshExceptWorkData. It then disables the button and posts the copy through
 * HttpTaho.basicSave, with an ExceptWorkSaveCallback handling the reply.
 */
package com.lordaVel.personalEdition.data;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lordaVel.personalEdition.http.HttpTaho;

import org.json.JSONException;
import org.json.JSONObject;

class ExceptWorkSaveClickListener implements View.OnClickListener {
    private final JSONObject data;
    private final RelativeLayout layout;
    private final Button saveButton;
    private final Activity activity;

    ExceptWorkSaveClickListener(JSONObject data, RelativeLayout layout, Button saveButton, Activity activity) {
        this.data = data;
        this.layout = layout;
        this.saveButton = saveButton;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The copy keeps the shared data unchanged, so a failed save can be retried from the
            // original values.
            JSONObject json = new JSONObject(data.toString());
            TahoData.refreshExceptWorkData(null, json, layout);
            // Disabled before sending so repeated taps cannot queue duplicate saves.
            saveButton.setEnabled(false);
            HttpTaho.basicSave(json, activity, new ExceptWorkSaveCallback(activity, saveButton));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
