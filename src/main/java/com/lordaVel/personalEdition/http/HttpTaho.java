/*
 * Builds request bodies from a profile JSON held by the app and sends them to REST endpoints, one
 * per section: basic info, name, work experience, education, languages, skills and certificates,
 * plus marking messages read and accepting invites. Each save method reads one section from the
 * shared profile object, keeps only selected keys through the CommonData helpers, and passes the
 * body, the activity and the caller's callback to HttpUtil.request. The result arrives later
 * through that callback. Every section URL ends with the id from getTahoId, so the profile must
 * hold basic.taho_id before any save. The other helpers download avatar and list images and upload
 * interview videos.
 */
package com.lordaVel.personalEdition.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.MainFragment;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.view.Image;

import java.io.File;

import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTaho {

    // basic
    public static void basicSave(JSONObject json, Activity activity, HttpUtil.CallBack callBack) throws JSONException{
        // A missing "basic" object throws JSONException to the caller, and no request is sent.
        JSONObject basic = json.getJSONObject("basic");

        // The body is built only from the listed keys, so fields such as the change flag or the
        // raw avatar bytes in basic are not sent by this step.
        JSONObject params = CommonData.extractJsonObject(basic, "name", "address", "marriage","pref_company_type","description","birth","gender","pref_salary","pref_position_ids","industry_ids","location_ids","pref_travel_id","avatar","filename","address_id","position_id","email");

        // The avatar goes into the body only when the flag is 1 and avatar_data is present. The
        // flag is set back to 0 in the shared basic object, so the next save leaves the picture
        // out until something sets the flag to 1 again.
        if(!basic.isNull("avator_is_changeds")){
            if(1==basic.getInt("avator_is_changeds")){
                // new avator
                if(!basic.isNull("avatar_data")){
                    basic.put("avator_is_changeds", 0);
                    // avatar_data holds plain base64 (avatorGet stores it that way), so the
                    // data-URL prefix is added here and is not kept in the stored value.
                    params.put("avatar_data", "data:image/jpg;base64," + basic.getString("avatar_data"));
                }
            }
        }

        // employement type
        if(!basic.isNull("employee_type")){
            // The local key employee_type is sent under the server name employment_type_id. getInt
            // throws if the stored value is not numeric.
            int id = basic.getInt("employee_type");
            params.put("employment_type_id", id);
        }
        LogUtil.info("params============" + params);

        // The activity travels in the params array that HttpUtil.request receives with the
        // callback.
        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/taho_basic/mobile/" + getTahoId(json),
                params,
                new Object[]{activity},
                callBack
        );
    }

    /**
     * The params array is created only when a native drawable is given. After a decode succeeds,
     * the callback writes the new circular drawable into slot 0 of the array it receives.
     */
    public static void avatorGet(final JSONObject json, String imageUrl, final View avator, final BitmapDrawable nativaAvator) throws JSONException{
        Object[] params = null;
        if(null!=nativaAvator){
            params = new Object[]{nativaAvator};
        }

        HttpUtil.requestFile(imageUrl, new BasicHttpParams(), params, new HttpUtil.CallBack(){
            @Override
            public void execute(Object[] params, Object result){
                try{
                    if(null!=result){
                        byte[] bytes = (byte[])result;
                        // decodeByteArray returns null for bytes it cannot decode. The view then
                        // keeps its old background, but the bytes are still stored and the
                        // settings avatar is set to null.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        BitmapDrawable drawable = null;
                        if(null!=bitmap){
                            drawable = new BitmapDrawable(Image.getCircleImage(bitmap));
                            if(null!=params){
                                params[0] = drawable;
                            }
                            // update avator
                            avator.setBackground(drawable);
                        }

                        // update avator data
                        if(null!=json){
                            // Storing the downloaded bytes as base64 in basic lets a later
                            // basicSave upload them as avatar_data. This happens only when json is
                            // not null.
                            json.getJSONObject("basic").put("avatar_data", Base64.encodeToString(bytes, Base64.DEFAULT));
                            // refresh the avator shown in settings
                            MainFragment.setSettingFragmentAvator(drawable);
                        }
                    }
                }catch(JSONException jsone){
                    // A JSON error is only logged, so the view may already be updated while the
                    // stored data is not.
                    LogUtil.error(Log.getStackTraceString(jsone));
                }
            }
        });
    }

    public static void imageGet(final String imageUrl, final NetworkImageView imageView, final CommonActivity ca) throws JSONException{
        // A null or empty URL skips everything and leaves the view as it was.
        if(null!=imageUrl && imageUrl.length()>0){
            // The Volley queue is created once per activity and reused by later calls.
            if(null==ca.volleyQuery){
                ca.volleyQuery = Volley.newRequestQueue(ca);
            }
            imageView.setImageUrl(
                imageUrl,
                new ImageLoader(ca.volleyQuery, new ImageLoader.ImageCache(){
                    public void putBitmap(String url, Bitmap bitmap) {}
                    public Bitmap getBitmap(String url) {
                        return null;
                    }
                })
            );
            imageView.setErrorImageResId(R.drawable.icon_error);
        }
    }

    public static void xutilsvideoUpload(Activity activity, String url, File videoFile, File imageFile, String timePoint, RequestCallBack<String> callBack){

        // The two File values are added as file parts of a multipart POST. The time point goes as
        // a text field.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("time_point", timePoint);
        rp.addBodyParameter("video_data", videoFile);
        rp.addBodyParameter("video_image_data", imageFile);
        // The token from HttpUtil goes in a header because this request bypasses HttpUtil.request.
        rp.addHeader("ZG-TOKEN", HttpUtil.getToken());
        // 120000 ms, two minutes, is the timeout given to HttpUtils for these large uploads.
        HttpUtils httpUtils = new HttpUtils(120000);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, callBack);
    }

    public static void videoUpload(final String infoType, JSONObject json, final String videoName, final String videoImageName, CommonActivity activity, HttpUtil.CallBack callBack) throws JSONException{
        // server data
        JSONObject params = new JSONObject();

        // videoData and videoImageData must already be base64 strings. A missing key throws before
        // any request. The whole video is held in memory as one string.
        params.put("video_data", "data:video/mp4;base64,"+json.getString("videoData"));
        params.put("video_file_name",videoName);
        params.put("video_image_data","data:image/jpg;base64,"+json.getString("videoImageData"));
        params.put("video_image_file_name",videoImageName);

        // infoType becomes the last path segment of the upload URL.
        HttpUtil.request(
                "post",
                "https://www.jobs-portal.example/app_2_0/taho/taho_basic/mobile/interview_video/" + infoType,
                params,
                new Object[]{activity},
                callBack
        );
    }

    // work exp
    public static void workSave(JSONObject json, Activity activity, HttpUtil.CallBack callBack) throws JSONException{
        // Each entry is reduced to the listed keys before the array is sent.
        JSONArray workExps = json.getJSONArray("work_experiences");

        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/taho_work_experiences/" + getTahoId(json),
                CommonData.extractJsonArray(workExps, "company_name", "start_time", "end_time","position_id","industry_id","we_description"),
                new Object[]{activity},
                callBack
        );
    }

    public static void saveCname(JSONObject json, Activity activity, HttpUtil.CallBack callBack) throws JSONException{

        JSONObject params = new JSONObject();
        // Only the name is sent, to a separate endpoint from the full basic save.
        String cname = json.getJSONObject("basic").getString("name");
        params.put("name", cname);

        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/taho_basic/name/" + getTahoId(json),
                params,
                new Object[]{activity},
                callBack
        );
    }

    // event.
    public static void readEvent(JSONObject event, Activity activity, HttpUtil.CallBack callBack) throws JSONException{
        // The event object is sent unchanged. It needs no taho id.
        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/message_read",
                event,
                new Object[]{activity},
                callBack
        );
    }

    public static void accept(JSONObject requester, Activity activity, HttpUtil.CallBack callBack) throws JSONException{
        // The requester object is sent unchanged as the body.
        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/accept_business_invite",
                requester,
                new Object[]{activity},
                callBack
        );
    }
    // education
    public static void educationSave(JSONObject json, Activity activity, HttpUtil.CallBack callBack) throws JSONException{
        JSONArray educations = json.getJSONArray("educations");
        // The loop pairs entry i of this array with entry i of educations. This relies on
        // extractJsonArray keeping one output per input, in the same order.
        JSONArray saveEducations = CommonData.extractJsonArray(educations, "university_id", "pref_edu_level_id", "edu_level_id","start_time","end_time");

        for(int i=0; i<saveEducations.length(); i++){
            JSONObject saveEducation = saveEducations.getJSONObject(i);
            JSONObject education = educations.getJSONObject(i);

            // university
            if(!education.isNull("university_id") && !education.isNull("university_name") && 0==education.getInt("university_id")){
                saveEducation.put("custom_university", education.getString("university_name"));
            }

            // majors
            if(!education.isNull("majors") && education.getJSONArray("majors").length()>0){
                // id
                if(!education.getJSONArray("majors").getJSONObject(0).isNull("major_id")){
                    // Only the first major is used. A non-zero id is sent as [id], and an id of 0
                    // sends no major_ids.
                    int majorId = education.getJSONArray("majors").getJSONObject(0).getInt("major_id");
                    if(0!=majorId){
                        saveEducation.put("major_ids", new JSONArray().put(majorId));
                    }
                }
                // name
                else{
                    // With no major_id, the typed name goes into major_ids in place of an id, for
                    // example ["Physics"].
                    String majorName = education.getJSONArray("majors").getJSONObject(0).getString("major_name");
                    saveEducation.put("major_ids", new JSONArray().put(majorName));
                }
            }
        }

        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/taho_educations/" + getTahoId(json),
                saveEducations,
                new Object[]{activity},
                callBack
        );
    }

    // languages
    public static void languageSave(JSONObject json, Activity activity, HttpUtil.CallBack callBack) throws JSONException{
        JSONArray languages = json.getJSONArray("languages");

        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/taho_languages/" + getTahoId(json),
                CommonData.extractJsonArray(languages, "language_id","language_level_id"),
                new Object[]{activity},
                callBack
        );
    }

    // skills
    public static void skillSave(JSONObject json, Activity activity, HttpUtil.CallBack callBack) throws JSONException{
        JSONArray skills = json.getJSONArray("skills");
        JSONArray skillsArray = new JSONArray();

        // An id wins over a name, and entries with neither are dropped. The array can therefore
        // mix types, such as [12, "Kotlin"].
        for(int i=0; i<skills.length(); i++){
            JSONObject skill = skills.getJSONObject(i);

            // id
            if(!skill.isNull("skill_id")){
                int id = skill.getInt("skill_id");
                skillsArray.put(id);
            }
            // name
            else if(!skill.isNull("skill_name")){
                String name = skill.getString("skill_name");
                skillsArray.put(name);
            }
        }

        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/taho_skills/" + getTahoId(json),
                skillsArray,
                new Object[]{activity},
                callBack
        );
    }

    // certificates
    public static void certificatesSave(JSONObject json, Activity activity, HttpUtil.CallBack callBack) throws JSONException{
        JSONArray certificates = json.getJSONArray("certificates");

        // Only the certificate_id values are sent, not the certificate objects.
        HttpUtil.request(
                "put",
                "https://www.jobs-portal.example/app_2_0/taho/taho_certificates/" + getTahoId(json),
                CommonData.extractJsonArrayValue(certificates, "certificate_id"),
                new Object[]{activity},
                callBack
        );
    }

    /**
     * Throws JSONException if basic or taho_id is missing. Every save that builds its URL from
     * this fails before sending.
     */
    public static String getTahoId(JSONObject json) throws JSONException{
        return json.getJSONObject("basic").getString("taho_id");
    }
}
