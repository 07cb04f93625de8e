/*
 * Lets the user send a self-recommendation for a job and pay part of their balance for it, chosen
 * with a seek bar or typed into a text field. onCreate reads the job id and the balance from the
 * launching intent and passes the balance to initView. initView caps the seek bar at that balance
 * and keeps the bar and the payment field in step with each other. onClick checks the payment and
 * posts the reason and amount. On success it shows a dialog whose dismissal sets result code 6020
 * and finishes the activity.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Free text from the user, sent as the "reason" parameter.
     */
    private EditText toHR;
    /**
     * Read from the intent extra "johoId" and sent to the server as "joho_id".
     */
    String jobId;
    /**
     * Balance as a decimal string; it sets the seek bar maximum and is the upper limit the payment
     * watcher checks against.
     */
    String rice;
    SeekBar seekBar;
    TextView total;
    EditText payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        setActionBar("自荐信");
        Intent intent = getIntent();
        jobId = intent.getStringExtra("johoId");
        rice = intent.getStringExtra("rice");
        initView(rice);
    }

    public void initView(String rice) {
        LogUtil.info("rice:" + rice);

        payment = (EditText) findViewById(R.id.recommend_payment);
        // Moves the cursor to the end of any text the layout preloads, so typing appends to it.
        String paymentSelect = payment.getText().toString();
        payment.setSelection(paymentSelect.length());

        total = (TextView) findViewById(R.id.recommend_total);
        Button buttonSend = (Button) findViewById(R.id.recommend_buttonSend);
        buttonSend.setOnClickListener(this);
        toHR = (EditText) findViewById(R.id.recommend_toHR);
        seekBar = (SeekBar) findViewById(R.id.recommend_seekBar);
        // With no "rice" extra, the total label and the bar maximum keep their layout values.
        if (rice != null) {
            total.setText(rice);
            seekBar.setMax(Integer.valueOf(rice));
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A progress of 0 leaves the field blank instead of showing "0"; the watcher below
                // turns blank back into progress 0.
                String text = String.valueOf(progress);
                if ("0".equals(text)) {
                    text = "";
                }
                // setText fires the payment watcher, which calls setProgress with the same value;
                // SeekBar does not notify again for an unchanged progress, so the two listeners do
                // not loop. Example: dragging to 25 writes "25", the watcher parses 25 and calls
                // setProgress(25), which changes nothing.
                payment.setText(text);
                payment.setSelection(text.length());
            }
        });

        payment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // toString never returns null here, so only the length check decides between the
                // two branches.
                if (payment.getText().toString() != null && payment.getText().toString().length() != 0) {
                    int int_progress = Integer.valueOf(payment.getText().toString());
                    if (int_progress <= 0) {
                        seekBar.setProgress(0);
                    } else if (int_progress > Integer.valueOf(rice)) {
                        CommonView.addAlertDialog(RecommendActivity.this, "愿意付出欲望值不能超过当前拥有欲望值");
                    } else {
                        seekBar.setProgress(int_progress);
                    }
                } else {
                    seekBar.setProgress(0);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        final String strtoHR = toHR.getText().toString();
        String payRice = payment.getText().toString();
        // Parameters are built from the raw field text before the amount is validated below.
        JSONObject params = new JSONObject();
        try {
            params.put("joho_id", jobId);
            params.put("reason", strtoHR);
            params.put("used_rice", payRice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty check runs first so parseInt never sees "". Example: "" or "7" shows the
        // minimum-10 alert, while "10" sends the request.
        if (payRice.length() == 0 || Integer.parseInt(payment.getText().toString()) < 10) {
            CommonView.addAlertDialog(this, "自荐消耗米，每次最低为10g米");
        } else {
            final Dialog pop = CustomProgress.show(this, "正在发送...", false, null);
            HttpUtil.request("post", "https://www.app-server.example/app_2_0/taho/self_recommend", params, new Object[]{RecommendActivity.this},
                    new HttpUtil.CallBack() {

                        @Override
                        public void execute(Object[] obj, Object resultJson) {

                            HttpUtil.RESPONSE_ENTITY_STATUS status = HttpUtil.checkResponseEntity((JSONObject) resultJson);
                            String message = HttpUtil.getErrorMessage((JSONObject) resultJson);
                            JSONObject datarice = (JSONObject) resultJson;
                            // The progress dialog is closed whatever the status, before any result
                            // dialog appears.
                            pop.cancel();
                            if (HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
                                try {
                                    // A non-null data.free_rice_message shows a bonus dialog
                                    // instead of the plain success message; both paths set 6020
                                    // and finish when dismissed.
                                    if (!datarice.getJSONObject("data").isNull("free_rice_message")) {

                                        String content = datarice.getJSONObject("data").getString("free_rice_message");
                                        CommonView.addAlertDialogSaveRice(RecommendActivity.this, content, "自荐彩蛋", new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                setResult(6020);
                                                finish();
                                            }
                                        }, 2000L);

                                    } else {
                                        CommonView.addAlertDialog((Activity) obj[0], "发送成功", new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                setResult(6020);
                                                finish();
                                            }
                                        }, 2000L);
                                    }
                                } catch (JSONException e) {
                                    // If "data" is missing, the error is only printed, no dialog
                                    // appears and the activity stays open.
                                    e.printStackTrace();
                                }


                            } else {
                                // On failure the server's message is shown and the activity
                                // finishes on dismissal without setting a result.
                                CommonView.addAlertDialog((Activity) obj[0], message, new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                }, 750L);
                            }

                        }
                    });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        // The Up button finishes directly and leaves the result unset.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            result = true;
        } else {
            // The rules item opens the rules screen, and the item still goes to the superclass,
            // whose return value is used.
            if (item.getItemId() == R.id.mirelu_menu) {
                CommonActivity.startMiRule(RecommendActivity.this);
            }
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.mirelu_menu, menu);
        return true;
    }
}
