package com.lordaVel.personalEdition.activity.taho;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.TahoDataExtra;
import com.lordaVel.personalEdition.http.HttpTaho;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.view.CommonView;
import com.lordaVel.personalEdition.view.CustomProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the certificate list from the JSON passed as the "data" extra. Each certificate is one
 * inflated row in root, and its text view is tagged "证书" so refreshCertificate can find it. On
 * finish, the rows are written back into data and sent to the server.
 */
public class CertificationEditActivity extends CommonActivity {

    LinearLayout root = null;
    JSONObject data;
    JSONArray certificates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_edit);

        setActionBar("证书");

        try {

            if (getIntent().getStringExtra("data") != null) {
                data = new JSONObject(getIntent().getStringExtra("data")) ;

                if(! data.isNull("certificates"))
                {
                    certificates =  data.getJSONArray("certificates");
                }

            }
            LogUtil.info("certificates:"+certificates)  ;


            root = (LinearLayout) findViewById(R.id.root);

            showData();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button add = (Button) findViewById(R.id.buttonAdd) ;
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = LayoutInflater.from(CertificationEditActivity.this).inflate(R.layout.activity_taho_part_edit_skill, null);
                root.addView(view);

                TextView textView = (TextView) view.findViewById(R.id.text) ;
                textView.setTag("证书");

                setClickAndLongClick(view);
                startAddCertification(CertificationEditActivity.this,textView,null) ;
            }
        });

    }

    /**
     * Adds one row per certificates entry, in array order.
     */
    private void showData() {

        try {

            if (certificates != null && certificates.length() > 0) {

                int num = certificates.length();
                for (int i = 0; i < num; ++i) {

                    JSONObject certificate = certificates.getJSONObject(i);

                    View view = LayoutInflater.from(this).inflate(R.layout.activity_taho_part_edit_skill, null);
                    root.addView(view);

                    setClickAndLongClick(view);

                    // 显示证书
                    TextView textView = (TextView) view.findViewById(R.id.text) ;
                    textView.setTag("证书");

                    String string = null;
                    if (!certificate.isNull("certificate_name")) {
                        string = certificate.getString("certificate_name");
                    }
                    textView.setText(string);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A long click reveals the row's delete icon, and tapping that icon removes the row from root.
     * A plain click while the icon is visible only hides it again; otherwise it opens the
     * certificate picker for that row.
     */
    private void setClickAndLongClick(final View view) {

        // 长按显示删除
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                View redDeleteIcon = v.findViewById(R.id.delete);
                redDeleteIcon.setVisibility(View.VISIBLE);
                redDeleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        root.removeView(view);
                    }
                });

                return true;
            }
        });

        // 点击时隐藏删除图标, 否则修改证书
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View redDeleteIcon = v.findViewById(R.id.delete);
                TextView text = (TextView) v.findViewById(R.id.text);
                String textContent = text.getText().toString() ;

                if (redDeleteIcon.getVisibility() == View.VISIBLE) {
                    redDeleteIcon.setVisibility(View.GONE);
                } else {
                    startAddCertification(CertificationEditActivity.this,text,textContent) ;
                }
            }
        });

    }

    /**
     * Replaces data's "certificates" with a new array built from root's children, in on-screen
     * order. Both ids are looked up by name among the children of the basic "certificates" data.
     */
    private static void refreshCertificate(LinearLayout root,JSONObject data,Activity context) throws JSONException {

        // 重新生成一份证书数据
        JSONArray certificates = new JSONArray() ;
        data.put("certificates",certificates) ;
        for (int k = 0, count = 0,countSize = root.getChildCount() ; k < countSize; ++k) {
            View view = root.getChildAt(k) ;
            TextView text = (TextView)view.findViewWithTag("证书") ;
            JSONObject newCertificate = new JSONObject() ;

            String cerName = text.getText().toString() ;
            int id = Integer.valueOf(CommonData.getObjectValueFromBasicDataByValueExt("certificate_id", "certificates", "children", "certificate_name", cerName, context).toString());
            int parentId = Integer.valueOf(CommonData.getObjectValueFromBasicDataByValueExt("certificate_parent_id", "certificates", "children", "certificate_name", cerName, context).toString());
            newCertificate.put("certificate_parent_id", parentId);
            newCertificate.put("certificate_id", id);
            newCertificate.put("certificate_name", cerName);

            certificates.put(count++, newCertificate);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LogUtil.info("onOptionsItemSelected: " + item.getItemId()) ;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;


            case R.id.menu_finish:

                try {

                    // 数据验证
                    boolean result = TahoDataExtra.CertificateViewCheckValidateNew(this, root);
                    if (result) {

                        // Without a "data" extra there is no profile to save the certificates into.
                        if (data == null) {
                            CommonView.addAlertDialog(this, "保存失败");
                            return true;
                        }

                        // 重新生成一份证书数据
                        refreshCertificate(root,data,this);

                        // 网络请求
                        final Dialog pop = CustomProgress.show(this, "", false, null);
                        HttpTaho.certificatesSave(data, this, new HttpUtil.CallBack() {

                            @Override
                            public void execute(Object[] s, Object resultJson) {

                                pop.cancel();

                                // 判断
                                HttpUtil.RESPONSE_ENTITY_STATUS status =  HttpUtil.checkResponseEntity( (JSONObject)resultJson) ;
                                if(HttpUtil.RESPONSE_ENTITY_STATUS.OK == status) {
                                    final Handler delay = new Handler();
                                    delay.postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, 750);
                                } else {
                                    // 错误提示
                                    CommonView.addAlertDialog(CertificationEditActivity.this, "保存失败");
                                }
                            }
                        });



                    } else {
                        return true;
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.finish_menu, menu);
        return true;
    }
}
