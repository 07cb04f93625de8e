/*
 * Acts as the shared base for the app's screens and as its central launcher: static start* methods
 * open each screen with startActivityForResult under a fixed request code, and onActivityResult
 * routes the answers back. Answers are handled in two passes, first by request code (login,
 * register, guide, media picks, profile text edits) and then by result code (game quit, question
 * finish, position, location and text-edit choices). Pickers and editors store the caller's
 * callback or target TextView in static fields before or while launching, and the matching result
 * branch reads that field, so the most recent registration receives the result. WebViews set up
 * here call back into the activity through the JavaScript bridge dataBridge, and the lifecycle
 * hooks track foreground state and forward pause/resume to JPush.
 */
package com.lordaVel.personalEdition.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.lordaVel.R;
import com.lordaVel.personalEdition.LogUtil;
import com.lordaVel.personalEdition.activity.game.Game94Activity;
import com.lordaVel.personalEdition.activity.game.Game94FinishActivity;
import com.lordaVel.personalEdition.activity.game.GameEmotionRecognitionActivity;
import com.lordaVel.personalEdition.activity.game.GameEmotionRecognitionFinishActivity;
import com.lordaVel.personalEdition.activity.game.GameNumberRememberActivity;
import com.lordaVel.personalEdition.activity.game.GameNumberRememberFinishActivity;
import com.lordaVel.personalEdition.activity.setting.AboutUsActivity;
import com.lordaVel.personalEdition.activity.setting.HelpActivity;
import com.lordaVel.personalEdition.activity.setting.HelpJobActivity;
import com.lordaVel.personalEdition.activity.setting.HelpNewPersonActivity;
import com.lordaVel.personalEdition.activity.setting.HelpTahoActivity;
import com.lordaVel.personalEdition.activity.setting.HelpUsActivity;
import com.lordaVel.personalEdition.activity.setting.NotificationSettingActivity;
import com.lordaVel.personalEdition.activity.taho.AddCertificationActivity;
import com.lordaVel.personalEdition.activity.taho.AddLanguageActivity;
import com.lordaVel.personalEdition.activity.taho.AddSkillActivity;
import com.lordaVel.personalEdition.activity.taho.CertificationEditActivity;
import com.lordaVel.personalEdition.activity.taho.CommonAutoCompleteEditActivity;
import com.lordaVel.personalEdition.activity.taho.CommonEditActivity;
import com.lordaVel.personalEdition.activity.taho.DescribeEditActivity;
import com.lordaVel.personalEdition.activity.taho.EduAndWorkEditActivity;
import com.lordaVel.personalEdition.activity.taho.EduEditActivity;
import com.lordaVel.personalEdition.activity.taho.ExpectEditActivity;
import com.lordaVel.personalEdition.activity.taho.HeadEditActivity;
import com.lordaVel.personalEdition.activity.taho.LanguageEditActivity;
import com.lordaVel.personalEdition.activity.taho.NameEditActivity;
import com.lordaVel.personalEdition.activity.taho.PsychologyExplainActivity;
import com.lordaVel.personalEdition.activity.taho.SkillEditActivity;
import com.lordaVel.personalEdition.activity.taho.TahoDetailActivity;
import com.lordaVel.personalEdition.activity.taho.WorkEditActivity;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivity extends Activity {

    /**
     * Request codes are grouped in separate hundreds (100 game, 200 question, 300 account, 400
     * taho, 500 coho, 600 recommend), while result codes start at 10000, so a request code never
     * equals a result code; onActivityResult depends on this because its second switch compares
     * resultCode and one of its cases is REQUEST_GET_WORK_LOCATION (419).
     */
    public static final int REQUEST_MAIN = 0;
    public static final int REQUEST_ENTRY = 1;
    public static final int REQUEST_LOGIN = 2;
    public static final int REQUEST_REGISTER = 3;
    public static final int REQUEST_GUIDE_PAGE = 4;
    public static final int REQUEST_RESET_PASSWORD = 5;
    public static final int REQUEST_LOAD_IMAGE = 6;
    public static final int REQUEST_LOAD_VIDEO = 7;
    public static final int REQUEST_LOAD_CAMERA_IMAGE = 8;
    public static final int REQUEST_OTHER_TAHO = 9;
    public static final int REQUEST_OTHER_JOHO = 10;
    public static final int REQUEST_SEARCH = 11;
    public static final int REQUEST_SETTING_ABOUT_US = 12;
    public static final int REQUEST_SETTING_NOTIFICATION = 13;
    public static final int REQUEST_VIDEO_INTERVIEW = 14;
    public static final int REQUEST_GET_POSITION = 15;
    public static final int REQUEST_COMMON_EDIT = 16;
    public static final int REQUEST_COMMON_AUTO_EDIT = 17;
    public static final int REQUEST_BEFORE_VIDEO_INTERVIEW = 18;
    public static final int REQUEST_BINVITEC = 19;
    public static final int REQUEST_BINVITE_DETAL = 20;
    public static final int REQUEST_MIRULE = 21;
    public static final int REQUEST_MAIN_TEST = 22;
    public static final int REQUEST_SETTING_HELP = 23;
    public static final int REQUEST_ZWEBVIEW = 24;
    /**
     * Each constant in these chains is the previous one plus one, so inserting a new constant in
     * the middle renumbers everything after it; for example REQUEST_GAME_94 is 100+6 = 106 and
     * REQUEST_TAHO ends the taho chain at 420.
     */
    public static final int REQUEST_GAME_START = 100;
    public static final int REQUEST_GAME_PLAY = REQUEST_GAME_START + 1;
    public static final int REQUEST_GAME_MAIN = REQUEST_GAME_PLAY + 1;
    public static final int REQUEST_GAME_LIST = REQUEST_GAME_MAIN + 1;
    public static final int REQUEST_GAME_NUMBER_REMEMBER = REQUEST_GAME_LIST + 1;
    public static final int REQUEST_GAME_NUMBER_REMEMBER_FINISH = REQUEST_GAME_NUMBER_REMEMBER + 1;
    public static final int REQUEST_GAME_94 = REQUEST_GAME_NUMBER_REMEMBER_FINISH + 1;
    public static final int REQUEST_GAME_94_FINISH = REQUEST_GAME_94 + 1;
    public static final int REQUEST_GAMEANDQUESTION = REQUEST_GAME_94_FINISH + 1;
    public static final int REQUEST_QUESTION_START = 200;
    public static final int REQUEST_QUESTION_LIST = REQUEST_QUESTION_START + 1;
    public static final int REQUEST_QUESTION_CONTENT = REQUEST_QUESTION_LIST + 1;
    public static final int REQUEST_QUESTION_END = REQUEST_QUESTION_CONTENT + 1;
    public static final int REQUEST_QUESTION_MOTIVITION = REQUEST_QUESTION_END + 1;
    public static final int REQUEST_TAHO_START = 400;
    public static final int REQUEST_PSYCHOLOGY_EXPLAIN = REQUEST_TAHO_START + 1;
    public static final int REQUEST_TAHO_HEAD = REQUEST_PSYCHOLOGY_EXPLAIN + 1;
    public static final int REQUEST_TAHO_BASIC = REQUEST_TAHO_HEAD + 1;
    public static final int REQUEST_TAHO_EXPECT = REQUEST_TAHO_BASIC + 1;
    public static final int REQUEST_TAHO_EXPERIENCE = REQUEST_TAHO_EXPECT + 1;
    public static final int REQUEST_TAHO_LANGUAGE = REQUEST_TAHO_EXPERIENCE + 1;
    public static final int REQUEST_TAHO_SKILL = REQUEST_TAHO_LANGUAGE + 1;
    public static final int REQUEST_TAHO_CERTIFICATION = REQUEST_TAHO_SKILL + 1;
    public static final int REQUEST_TAHO_NAME = REQUEST_TAHO_CERTIFICATION + 1;
    public static final int REQUEST_TAHO_DESCRIBE = REQUEST_TAHO_NAME + 1;
    public static final int REQUEST_EDU_WORK_EXPECT = REQUEST_TAHO_DESCRIBE + 1;
    public static final int REQUEST_EDU_WORK_EDIT = REQUEST_EDU_WORK_EXPECT + 1;
    public static final int REQUEST_EDU_EDIT = REQUEST_EDU_WORK_EDIT + 1;
    public static final int REQUEST_WORK_EDIT = REQUEST_EDU_EDIT + 1;
    public static final int REQUEST_TAHO_ADD_CERTIFICATION = REQUEST_WORK_EDIT + 1;
    public static final int REQUEST_TAHO_ADD_SKILL = REQUEST_TAHO_ADD_CERTIFICATION + 1;
    public static final int REQUEST_TAHO_ADD_LANGUAGE = REQUEST_TAHO_ADD_SKILL + 1;
    public static final int REQUEST_TAHO_DETAIL = REQUEST_TAHO_ADD_LANGUAGE + 1;
    public static final int REQUEST_GET_WORK_LOCATION = REQUEST_TAHO_DETAIL + 1;
    public static final int REQUEST_TAHO = REQUEST_GET_WORK_LOCATION + 1;


    public static final int REQUEST_ACCOUNT_START = 300;
    public static final int REQUEST_ACCOUNT_RESULT = REQUEST_ACCOUNT_START + 1;
    public static final int REQUEST_BOUNDPHONE_RESULT = REQUEST_ACCOUNT_RESULT + 1;
    public static final int REQUEST_CHANGEPASSWORD_RESULT = REQUEST_BOUNDPHONE_RESULT + 1;
    public static final int REQUEST_COHO_START = 500;
    public static final int REQUEST_COHO = REQUEST_COHO_START + 1;
    public static final int REQUEST_RECOMMEND_START = 600;
    public static final int REQUEST_RECOMMEND = REQUEST_RECOMMEND_START + 1;

    /**
     * Result codes run from 10001 (RESULT_LOGIN_SUCCESS) to 10022 (RESULT_VIDEOINTER), well away
     * from the platform's RESULT_OK (-1) and RESULT_CANCELED (0), so the two switches in
     * onActivityResult can test them without clashing with ordinary results.
     */
    public static final int RESULT_CODE_START = 10000;
    public static final int RESULT_LOGIN_SUCCESS = RESULT_CODE_START + 1;
    public static final int RESULT_REGISTER_SUCCESS = RESULT_LOGIN_SUCCESS + 1;
    public static final int RESULT_REGISTER_CANCEL = RESULT_REGISTER_SUCCESS + 1;
    public static final int RESULT_GUIDE_FINISH = RESULT_REGISTER_CANCEL + 1;
    public static final int RESULT_LOGIN_OUT = RESULT_GUIDE_FINISH + 1;
    public static final int RESULT_RESETPASSWORD_SUCCESS = RESULT_LOGIN_OUT + 1;
    public static final int RESULT_GAME_QUIT = RESULT_RESETPASSWORD_SUCCESS + 1;
    public static final int RESULT_GAME_BACK = RESULT_GAME_QUIT + 1;
    public static final int RESULT_QUESTION_FINISH = RESULT_GAME_BACK + 1;
    public static final int RESULT_GET_POSITION = RESULT_QUESTION_FINISH + 1;
    public static final int RESULT_TAHO_EDIT_NAME = RESULT_GET_POSITION + 1;
    public static final int RESULT_TAHO_EDIT_DESCRIBE = RESULT_TAHO_EDIT_NAME + 1;
    public static final int RESULT_COMMON_EDIT = RESULT_TAHO_EDIT_DESCRIBE + 1;
    public static final int RESULT_COMMON_AUTO_EDIT = RESULT_COMMON_EDIT + 1;
    public static final int RESULT_EDU_WORK_EDIT = RESULT_COMMON_AUTO_EDIT + 1;
    public static final int RESULT_WORK_EDIT = RESULT_EDU_WORK_EDIT + 1;
    public static final int RESULT_EDU_EDIT = RESULT_WORK_EDIT + 1;
    public static final int RESULT_TAHO_ADD_CERTIFICATION = RESULT_EDU_EDIT + 1;
    public static final int RESULT_TAHO_ADD_SKILL = RESULT_TAHO_ADD_CERTIFICATION + 1;
    public static final int RESULT_TAHO_ADD_LANGUAGE = RESULT_TAHO_ADD_SKILL + 1;
    public static final int RESULT_GAME_FINISH = RESULT_TAHO_ADD_LANGUAGE + 1;
    public static final int RESULT_VIDEOINTER = RESULT_GAME_FINISH + 1;
    /**
     * RESULT_TAHO is an alias with the same value as RESULT_VIDEOINTER (10022), so a receiver
     * cannot tell these two results apart by code alone.
     */
    public static final int RESULT_TAHO = RESULT_VIDEOINTER;
    /**
     * Shared by every subclass instance: set true in onResume and false in onPause, so during a
     * switch between two screens the old one pauses before the new one resumes and the flag ends
     * up true.
     */
    public static boolean isForeground = false;
    /**
     * Holds the activity most recently passed to initWebView; getBasic reads the stored login data
     * through it rather than through the instance the page called.
     */
    public static CommonActivity activityWeb = null;
    /**
     * Despite its name, startGuide stores the plain tohoid string under this key, not a JSON
     * document.
     */
    public static final String INTENT_EXTRA_JSON = "intent_extra_json";

    /**
     * Delivers a picked medium: gallery images pass a path and bitmap with a null stream, videos
     * pass path, open stream and thumbnail, and camera shots pass only the bitmap.
     */
    public interface iPick {
        public void get(String path, InputStream inputStream, Bitmap bitmap);
    }

    /**
     * Receives a chosen place; the position chooser supplies view id, name and id, while the
     * work-location branch always passes 0 for both ints and only a name.
     */
    public interface iGetPosition {
        public void get(int viewId, String name, int id);
    }

    /**
     * Receives edited text together with the id of the clicked view and a bId that defaults to 0
     * when the editor sets none.
     */
    public interface iGetEdit {
        public void get(int viewId, String content, int bId);
    }

    public interface iThirdPartyEnevtListener {
        public void onUpdate(Object[] data, int iProgress, boolean bLoginFail);
    }

    /**
     * Each slot holds one callback for the whole process; a new registration replaces the old one
     * and nothing here clears a slot after delivery, so a later result of the same kind reaches
     * the same callback again.
     */
    private static iPick activityPickImage = null;
    private static iPick activityPickVideo = null;
    private static iPick activityPickCameraImage = null;
    private static iGetPosition activityGetPosition = null;
    private static iGetPosition activityGetLocation = null;
    private static iGetEdit activityGetEdit = null;
    public RequestQueue volleyQuery = null;
    /**
     * Target views for the profile editors; each start*Edit or startAdd* method stores the view
     * before launching, and the matching onActivityResult branch writes the returned text into it.
     */
    static TextView name;
    static TextView describe;
    static TextView language;
    static TextView level;
    static TextView certification;
    static TextView skill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every subclass is locked to portrait before its own onCreate code runs, because
        // subclasses call super.onCreate first.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LogUtil.info("onCreate");
    }

    /**
     * Opens the gallery at once; the callback is stored after the launch, which is enough because
     * the result is delivered later on the main thread through onActivityResult
     * (REQUEST_LOAD_IMAGE).
     */
    public static void pickImageFromGallery(final CommonActivity activity, iPick _iPick) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        activityPickImage = _iPick;
    }

    /**
     * Installs a click listener instead of launching immediately; the editor receives the clicked
     * view's own id (v.getId()), its title and the field's current text, and returns them under
     * RESULT_COMMON_EDIT.
     */
    public static void setTextEditActivity(final CommonActivity activity, View viewClick, final int viewId, final iGetEdit _iGetEdit, final String title, final TextView editView) {
        viewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonEditActivity.class);
                intent.putExtra("viewId", v.getId());
                intent.putExtra("title", title);
                intent.putExtra("content", editView.getText().toString());
                activity.startActivityForResult(intent, REQUEST_COMMON_EDIT);

                // The callback is bound on click, so several fields on one screen can each
                // register a different iGetEdit and the one clicked last receives the result.
                activityGetEdit = _iGetEdit;
            }
        });
    }

    /**
     * Same flow as setTextEditActivity, except that CommonEditActivity also receives a fixed
     * "description" string extra alongside viewId, title and content.
     */
    public static void setDelineationTextEditActivity(final CommonActivity activity, View viewClick, final int viewId, final iGetEdit _iGetEdit, final String title, final TextView editView) {
        viewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonEditActivity.class);
                intent.putExtra("description", "123");
                intent.putExtra("viewId", v.getId());
                intent.putExtra("title", title);
                intent.putExtra("content", editView.getText().toString());
                activity.startActivityForResult(intent, REQUEST_COMMON_EDIT);

                activityGetEdit = _iGetEdit;
            }
        });
    }

    /**
     * Uses the auto-complete editor, whose answer comes back as RESULT_COMMON_AUTO_EDIT and is
     * delivered to the same iGetEdit slot as the plain editor.
     */
    public static void setAutoTextEditActivity(final CommonActivity activity, View viewClick, final int viewId, final iGetEdit _iGetEdit, final String title, final TextView editView, final String[] items) {
        viewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CommonAutoCompleteEditActivity.class);
                intent.putExtra("viewId", v.getId());
                intent.putExtra("title", title);
                intent.putExtra("content", editView.getText().toString());
                // The suggestion list travels as a String array extra; the current field text is
                // still sent separately as "content".
                intent.putExtra("items", items);

                activity.startActivityForResult(intent, REQUEST_COMMON_AUTO_EDIT);

                activityGetEdit = _iGetEdit;
            }
        });
    }

    /**
     * Unlike pickImageFromGallery, this only installs a click listener, and the callback is bound
     * at setup time, so the last call to this method decides who receives any video picked from
     * any such view.
     */
    public static void pickVideoFromGallery(final CommonActivity activity, View v, iPick _iPick) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, REQUEST_LOAD_VIDEO);
            }
        });

        activityPickVideo = _iPick;
    }

    // Address
    public static void getPosition(final CommonActivity activity, View v, iGetPosition _iGetPosition) {
        // The callback is bound when the listener is installed, not on click, so with several
        // views the last registered iGetPosition receives every choice; the returned viewId lets
        // it tell which view started the chooser.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SubListChooseActivity.class);
                intent.putExtra("viewId", v.getId());
                activity.startActivityForResult(intent, REQUEST_GET_POSITION);
            }
        });

        activityGetPosition = _iGetPosition;
    }

    /**
     * The current location is sent to SubListChooseWorkActivity; its answer is matched in the
     * result-code switch under REQUEST_GET_WORK_LOCATION and only the "location_name" extra is
     * used.
     */
    public static void getExpectWorkLocation(final CommonActivity activity, final String  location, View v, iGetPosition _iGetPosition) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SubListChooseWorkActivity.class);
                intent.putExtra("viewId", v.getId());
                intent.putExtra("location", location);
                activity.startActivityForResult(intent, REQUEST_GET_WORK_LOCATION);
            }
        });

        activityGetLocation = _iGetPosition;
    }

    /**
     * Launches the camera with no output file, so the system returns only a small bitmap in the
     * "data" extra, which is what the REQUEST_LOAD_CAMERA_IMAGE branch reads.
     */
    public static void pickImageFromCamera(final CommonActivity activity, iPick _iPick) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_LOAD_CAMERA_IMAGE);
        activityPickCameraImage = _iPick;
    }

    public static boolean startNotification(CommonActivity activity) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        activity.startActivityForResult(intent, REQUEST_SETTING_NOTIFICATION);
        return true;
    }

    public static boolean startAboutUs(CommonActivity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivityForResult(intent, REQUEST_SETTING_ABOUT_US);
        return true;
    }

    /**
     * The help screens here share REQUEST_SETTING_ABOUT_US with startAboutUs, so onActivityResult
     * cannot tell which of them returned; none of them has a branch there.
     */
    public static boolean startHelpNewPerson(CommonActivity activity) {
        Intent intent = new Intent(activity, HelpNewPersonActivity.class);
        activity.startActivityForResult(intent, REQUEST_SETTING_ABOUT_US);
        return true;
    }

    public static boolean startHelpTaho(CommonActivity activity) {
        Intent intent = new Intent(activity, HelpTahoActivity.class);
        activity.startActivityForResult(intent, REQUEST_SETTING_ABOUT_US);
        return true;
    }

    public static boolean startHelpJob(CommonActivity activity) {
        Intent intent = new Intent(activity, HelpJobActivity.class);
        activity.startActivityForResult(intent, REQUEST_SETTING_ABOUT_US);
        return true;
    }

    public static boolean startHelpUs(CommonActivity activity) {
        Intent intent = new Intent(activity, HelpUsActivity.class);
        activity.startActivityForResult(intent, REQUEST_SETTING_ABOUT_US);
        return true;
    }

    public static boolean startHelp(CommonActivity activity) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivityForResult(intent, REQUEST_SETTING_HELP);
        return true;
    }

    public static boolean startSearch(CommonActivity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivityForResult(intent, REQUEST_SEARCH);
        return true;
    }

    public static boolean startTahoDetail(CommonActivity activity) {
        Intent intent = new Intent(activity, TahoDetailActivity.class);
        activity.startActivityForResult(intent, REQUEST_TAHO_DETAIL);
        return true;
    }

    /**
     * The type string is the only extra MainActivity gets; callers pass either login data or a
     * fixed label from the guide flow.
     */
    public static boolean startMain(CommonActivity activity, String type) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_MAIN);
        return true;
    }

    public static boolean startVideoInterview(CommonActivity activity, String message_id) {
        Intent intent = new Intent(activity, VideoInterviewActivity.class);
        intent.putExtra("message_id", message_id);
        activity.startActivityForResult(intent, REQUEST_VIDEO_INTERVIEW);
        return true;
    }

    /**
     * The interview JSON is flattened with toString, so the receiving activity must parse it
     * again; the same holds for every start* method below that takes a JSONObject.
     */
    public static boolean startBeforeVideoInterview(CommonActivity activity, JSONObject interviewHttpEntity) {
        Intent intent = new Intent(activity, BeforeVideoInterviewActivity.class);
        intent.putExtra("interviewHttpEntity", interviewHttpEntity.toString());
        activity.startActivityForResult(intent, REQUEST_BEFORE_VIDEO_INTERVIEW);
        return true;
    }

    public static boolean startEntry(CommonActivity activity) {
        Intent intent = new Intent(activity, EntryActivity.class);
        activity.startActivityForResult(intent, REQUEST_ENTRY);
        return true;
    }

    /**
     * Pulls the optional "email" and "tohoid" fields out of the registration answer; a missing or
     * JSON-null field leaves its value null.
     */
    public static boolean startGuide(CommonActivity activity, String data) {
        Intent intent = new Intent(activity, GuidenNewActivity.class);
        String email = null;
        String tohoid = null;
        JSONObject json;
        // If data is not valid JSON the exception is only printed and both values stay null, but
        // the guide screen is still started.
        try {
            json = new JSONObject(data);
            if(!json.isNull("email")) {
                email = json.getString("email");
            }
            if(!json.isNull("tohoid")) {
                tohoid = json.getString("tohoid");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // tohoid goes under INTENT_EXTRA_JSON and email under its own key; either may be null.
        intent.putExtra(INTENT_EXTRA_JSON, tohoid);
        intent.putExtra("email", email);
        activity.startActivityForResult(intent, REQUEST_GUIDE_PAGE);
        return true;
    }

    public static boolean startGamePlay(CommonActivity activity) {
        Intent intent = new Intent(activity, GamePlayActivity.class);
        activity.startActivityForResult(intent, REQUEST_GAME_PLAY);
        return true;
    }

    /**
     * Opens MainActivity rather than a game screen, asking it to focus the tab at the given
     * position; dataBridge passes 1 for "gameList".
     */
    public static boolean startGameList(CommonActivity activity, int position) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("focus_tab", position);
        activity.startActivityForResult(intent, REQUEST_GAME_LIST);
        return true;
    }

    /**
     * Both the question list and the native game list are launched under REQUEST_GAME_MAIN, which
     * is the request code where a RESULT_GAME_QUIT chain stops (see the result-code switch).
     */
    public static boolean startQuestionList(CommonActivity activity) {
        Intent intent = new Intent(activity, QuestionListActivity.class);
        activity.startActivityForResult(intent, REQUEST_GAME_MAIN);
        return true;
    }

    public static boolean startNativeGameList(CommonActivity activity) {
        Intent intent = new Intent(activity, GameListActivity.class);
        activity.startActivityForResult(intent, REQUEST_GAME_MAIN);
        return true;
    }

    public static boolean startGameNumberRemember(CommonActivity activity) {
        Intent intent = new Intent(activity, GameNumberRememberActivity.class);
        activity.startActivityForResult(intent, REQUEST_GAME_NUMBER_REMEMBER);
        return true;
    }

    public static boolean startGame94(CommonActivity activity, String jsonData) {
        Intent intent = new Intent(activity, Game94Activity.class);
        intent.putExtra("jsonData", jsonData);
        activity.startActivityForResult(intent, REQUEST_GAME_94);
        return true;
    }

    /**
     * The score and question-id arrays go as primitive array extras, while the nested answer lists
     * go through a Bundle as a Serializable, which works because ArrayList implements
     * Serializable.
     */
    public static boolean startGame94Finish(CommonActivity activity, double[] gameScore, ArrayList<ArrayList<String>> answers, int[] questionId) {
        Intent intent = new Intent(activity, Game94FinishActivity.class);
        intent.putExtra("gameScore", gameScore);
        intent.putExtra("questionId", questionId);
        Bundle bundle= new Bundle();
        bundle.putSerializable("answers", answers);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_GAME_94_FINISH);
        return true;
    }

    /**
     * Shares REQUEST_GAME_NUMBER_REMEMBER with the number-memory game, and its finish screen below
     * shares REQUEST_GAME_NUMBER_REMEMBER_FINISH, so results from the two games arrive under the
     * same codes.
     */
    public static boolean startGameEmotionRecognition(CommonActivity activity, JSONObject object) {
        Intent intent = new Intent(activity, GameEmotionRecognitionActivity.class);
        intent.putExtra("entity", object.toString());
        activity.startActivityForResult(intent, REQUEST_GAME_NUMBER_REMEMBER);
        return true;
    }

    public static boolean startGameNumberRememberFinish(CommonActivity activity, double[] gameScore) {
        Intent intent = new Intent(activity, GameNumberRememberFinishActivity.class);
        intent.putExtra("gameScore", gameScore);
        activity.startActivityForResult(intent, REQUEST_GAME_NUMBER_REMEMBER_FINISH);
        return true;
    }

    public static boolean startGameEmotionRecognitionFinish(CommonActivity activity, double[] gameScore, JSONObject json) {
        Intent intent = new Intent(activity, GameEmotionRecognitionFinishActivity.class);
        intent.putExtra("gameScore", gameScore);
        intent.putExtra("json", json.toString());
        activity.startActivityForResult(intent, REQUEST_GAME_NUMBER_REMEMBER_FINISH);
        return true;
    }

    public static boolean startQuestion(CommonActivity activity, String question_type, String question_url) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("question_type", question_type);
        intent.putExtra("question_url", question_url);
        activity.startActivityForResult(intent, REQUEST_QUESTION_CONTENT);
        return true;
    }

    public static boolean endQuestion(CommonActivity activity, JSONArray array, String questionType) {
        Intent intent = new Intent(activity, QuestionResultActivity.class);
        intent.putExtra("questionType", questionType);
        intent.putExtra("answers", array.toString());
        activity.startActivityForResult(intent, REQUEST_QUESTION_END);
        return true;
    }

    public static boolean startMotivition(CommonActivity activity, JSONArray array) {
        Intent intent = new Intent(activity, QuestionMotivitionActivity.class);
        intent.putExtra("answers", array.toString());
        activity.startActivityForResult(intent, REQUEST_QUESTION_MOTIVITION);
        return true;
    }

    public static boolean startPsychology(CommonActivity act, String type, JSONObject jsonData) {
        Intent intent = new Intent(act, PsychologyExplainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", jsonData.toString());
        act.startActivityForResult(intent, REQUEST_PSYCHOLOGY_EXPLAIN);
        return true;
    }

    public static boolean startAccount(CommonActivity act) {
        Intent intent = new Intent(act, AccountActivity.class);
        act.startActivityForResult(intent, REQUEST_ACCOUNT_RESULT);
        return true;
    }

    /**
     * Opens HeadEditActivity under REQUEST_TAHO_HEAD with no data extra, unlike startHeadEdit,
     * which sends the profile JSON.
     */
    public static boolean startBasicEdit(CommonActivity act) {
        Intent intent = new Intent(act, HeadEditActivity.class);
        act.startActivityForResult(intent, REQUEST_TAHO_HEAD);
        return true;
    }

    /**
     * Takes a plain Activity, so it can be called from screens that do not extend CommonActivity;
     * the result then goes to that caller's own onActivityResult.
     */
    public static boolean startRecommend(Activity act, String johoId, String rice) {
        Intent intent = new Intent(act, RecommendActivity.class);
        intent.putExtra("johoId", johoId);
        intent.putExtra("rice", rice);
        act.startActivityForResult(intent, REQUEST_RECOMMEND);
        return true;
    }

    public static boolean startCoho(Activity act, String companyId) {
        Intent intent = new Intent(act, CohoActivity.class);
        intent.putExtra("company_id", companyId);
        act.startActivityForResult(intent, REQUEST_COHO);
        return true;
    }

    /**
     * This overload with no data opens HeadEditActivity under REQUEST_TAHO_EXPECT; the overload
     * taking a JSONObject opens ExpectEditActivity with the same request code.
     */
    public static boolean startExpectEdit(CommonActivity act) {
        Intent intent = new Intent(act, HeadEditActivity.class);
        act.startActivityForResult(intent, REQUEST_TAHO_EXPECT);
        return true;
    }

    /**
     * The target view must be stored before the launch because the REQUEST_TAHO_NAME branch writes
     * the returned "name" into the static field name; startDescribeEdit follows the same pattern
     * with describe.
     */
    public static boolean startNameEdit(CommonActivity act, TextView nameDetail, JSONObject basic) {
        Intent intent = new Intent(act, NameEditActivity.class);
        intent.putExtra("basic", basic.toString());
        name = nameDetail;
        act.startActivityForResult(intent, REQUEST_TAHO_NAME);
        return true;
    }

    public static boolean startDescribeEdit(CommonActivity act, TextView describeDetail, JSONObject basic) {
        Intent intent = new Intent(act, DescribeEditActivity.class);
        intent.putExtra("basic", basic.toString());
        describe = describeDetail;
        act.startActivityForResult(intent, REQUEST_TAHO_DESCRIBE);
        return true;
    }

    /**
     * textViews must hold at least two views (language, then level) and items, when not null, at
     * least two strings; a null items opens an empty form, while the views are still stored for
     * the result.
     */
    public static boolean startAddLanguage(CommonActivity act, ArrayList<TextView> textViews, String[] items) {
        Intent intent = new Intent(act, AddLanguageActivity.class);
        if(items != null) {
            intent.putExtra("language", items[0]);
            intent.putExtra("level", items[1]);
        }
        language = textViews.get(0);
        level = textViews.get(1);
        act.startActivityForResult(intent, REQUEST_TAHO_ADD_LANGUAGE);
        return true;
    }

    /**
     * A null textView keeps the previously stored certification view, so the result then updates
     * whichever view was registered before.
     */
    public static boolean startAddCertification(CommonActivity act, TextView textView, String certificate) {
        Intent intent = new Intent(act, AddCertificationActivity.class);
        intent.putExtra("certificate", certificate);
        if(textView != null) {
            certification = textView;
        }
        act.startActivityForResult(intent, REQUEST_TAHO_ADD_CERTIFICATION);
        return true;
    }

    public static boolean startAddSkill(CommonActivity act, TextView textView, String skillName) {
        Intent intent = new Intent(act, AddSkillActivity.class);
        intent.putExtra("skillName", skillName);
        if(textView != null) {
            skill = textView;
        }
        act.startActivityForResult(intent, REQUEST_TAHO_ADD_SKILL);
        return true;
    }

    public static boolean startHeadEdit(CommonActivity act, JSONObject data) {
        Intent intent = new Intent(act, HeadEditActivity.class);
        intent.putExtra("data", data.toString());
        act.startActivityForResult(intent, REQUEST_TAHO_HEAD);
        return true;
    }

    public static boolean startLanguageEdit(CommonActivity act, JSONObject data) {
        Intent intent = new Intent(act, LanguageEditActivity.class);
        intent.putExtra("data", data.toString());
        act.startActivityForResult(intent, REQUEST_TAHO_LANGUAGE);
        return true;
    }

    public static boolean startSkillEdit(CommonActivity act, JSONObject data) {
        Intent intent = new Intent(act, SkillEditActivity.class);
        intent.putExtra("data", data.toString());
        act.startActivityForResult(intent, REQUEST_TAHO_SKILL);
        return true;
    }

    public static boolean startCertificationEdit(CommonActivity act, JSONObject data) {
        Intent intent = new Intent(act, CertificationEditActivity.class);
        intent.putExtra("data", data.toString());
        act.startActivityForResult(intent, REQUEST_TAHO_CERTIFICATION);
        return true;
    }

    public static boolean startExpectEdit(CommonActivity act, JSONObject data) {
        Intent intent = new Intent(act, ExpectEditActivity.class);
        intent.putExtra("data", data.toString());
        act.startActivityForResult(intent, REQUEST_TAHO_EXPECT);
        return true;
    }

    public static boolean startEduAndWorkEdit(CommonActivity act, JSONObject data) {
        Intent intent = new Intent(act, EduAndWorkEditActivity.class);
        intent.putExtra("data", data.toString());
        act.startActivityForResult(intent, REQUEST_EDU_WORK_EDIT);
        return true;
    }

    /**
     * isAdd and index tell the editor whether to add a new education entry or edit the one at
     * index in the sent JSON; startWorkEdit uses the same extras.
     */
    public static boolean startEduEdit(CommonActivity act, JSONObject jsonData, boolean isAdd, int index) {
        Intent intent = new Intent(act, EduEditActivity.class);
        intent.putExtra("data", jsonData.toString());
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("index", index);
        act.startActivityForResult(intent, REQUEST_EDU_EDIT);
        return true;
    }

    public static boolean startWorkEdit(CommonActivity act, JSONObject jsonData, boolean isAdd, int index) {
        Intent intent = new Intent(act, WorkEditActivity.class);
        intent.putExtra("data", jsonData.toString());
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("index", index);
        act.startActivityForResult(intent, REQUEST_WORK_EDIT);
        return true;
    }

    public static boolean startBoundPhone(CommonActivity act) {
        Intent intent = new Intent(act, BoundPhoneActivity.class);
        act.startActivityForResult(intent, REQUEST_BOUNDPHONE_RESULT);
        return true;
    }

    public static boolean startChangePassWord(CommonActivity act) {
        Intent intent = new Intent(act, ChangePassWordActivity.class);
        act.startActivityForResult(intent, REQUEST_CHANGEPASSWORD_RESULT);
        return true;
    }

    public static boolean startOtherTaho(CommonActivity activity, String personal_user_id) {
        Intent intent = new Intent(activity, OtherTahoActivity.class);
        intent.putExtra("personal_user_id", personal_user_id);
        activity.startActivityForResult(intent, REQUEST_OTHER_TAHO);
        return true;
    }

    public static boolean startOtherJoho(CommonActivity activity, String job_id) {
        Intent intent = new Intent(activity, OtherJohoActivity.class);
        intent.putExtra("job_id", job_id);
        activity.startActivityForResult(intent, REQUEST_OTHER_JOHO);
        return true;
    }

    public static boolean startZWebView(CommonActivity activity, String targetVC, String url) {
        Intent intent = new Intent(activity, ZWebView.class);
        intent.putExtra("targetVC", targetVC);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, REQUEST_ZWEBVIEW);
        return true;
    }

    public static boolean startLogin(CommonActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, REQUEST_LOGIN);

        return true;
    }

    public static boolean startRegister(CommonActivity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, REQUEST_REGISTER);

        return true;
    }

    public static boolean startResetPassword(CommonActivity activity) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        activity.startActivityForResult(intent, REQUEST_RESET_PASSWORD);
        return true;
    }

    public static boolean startTahoActivity(CommonActivity act) {
        Intent intent = new Intent(act, TahoActivity.class);
        act.startActivityForResult(intent, REQUEST_TAHO);
        return true;
    }

    /**
     * Fires an implicit ACTION_VIEW without waiting for a result; if no installed app handles the
     * URL, startActivity throws ActivityNotFoundException.
     */
    public static boolean startBrowserActivity(CommonActivity activity, String url) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        it.setData(content_url);
        activity.startActivity(it);
        return  true;
    }

    public static boolean startMiRule(Activity activity) {
        Intent intent = new Intent(activity, MiRuleActivity.class);
        activity.startActivityForResult(intent, REQUEST_MIRULE);
        return true;
    }

    public static boolean startNewBInviteCActivity(Activity activity, String tohoid) {
        LogUtil.info("startNewBInviteCActivity");
        Intent intent = new Intent(activity, NewBInviteCActivity.class);
        intent.putExtra("tohoid", tohoid);
        activity.startActivityForResult(intent, REQUEST_BINVITEC);
        return true;
    }

    public static boolean backMainTest(Activity activity) {
        Intent intent = new Intent(activity, NewBInviteCActivity.class);
        activity.startActivityForResult(intent, REQUEST_MAIN_TEST);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Logs every returned request and result code together with the intent, which makes it
        // easy to see which branch below handled an answer.
        LogUtil.info(String.format("requestCode: %d, resultCode: %d, data: ", requestCode, resultCode) + data);
        // First pass: branches keyed on the request code this activity used; the second switch
        // after it still runs for every answer unless a branch returns early.
        switch (requestCode) {
            case REQUEST_MAIN:
                // Back from Main, login out
                if (RESULT_LOGIN_OUT == resultCode) {
                    PermanentData.clearLogin(this);
                    startEntry(this);
                }
                break;
            case REQUEST_LOGIN:
                if (RESULT_LOGIN_SUCCESS == resultCode) {
                    // The login screen's "data" string is forwarded unchanged as MainActivity's
                    // "type" extra; data must not be null here, since getStringExtra is called on
                    // it directly.
                    String json = data.getStringExtra("data");
                    startMain(this, json);
                } else if (RESULT_REGISTER_SUCCESS == resultCode) {
                    LogUtil.info("SUCCESS");
                    String json = data.getStringExtra("data");
                    // A login screen can also report a fresh registration, which leads to the
                    // guide just like a direct REQUEST_REGISTER success.
                    startGuide(this, json);
                }
                break;
            case REQUEST_REGISTER:
                if (RESULT_REGISTER_SUCCESS == resultCode) {
                    LogUtil.info("SUCCESS");
                    String json = data.getStringExtra("data");
                    startGuide(this, json);
                }
                break;
            case REQUEST_GUIDE_PAGE:
                if (RESULT_GUIDE_FINISH == resultCode) {
                    // After the guide finishes, MainActivity receives a fixed label string as its
                    // type instead of login data.
                    startMain(this, "首次进入");
                }
                break;
            case REQUEST_RESET_PASSWORD:
                if(RESULT_REGISTER_SUCCESS == resultCode) {
                    LogUtil.info("PASSWORD");
                    // A successful password reset is passed upward: this screen reports
                    // RESULT_REGISTER_SUCCESS to its own caller and closes.
                    setResult(RESULT_REGISTER_SUCCESS);
                    finish();
                }
                break;
            case REQUEST_LOAD_IMAGE:
                // All three must hold: the user confirmed, an intent came back, and a callback was
                // registered; otherwise the pick is ignored.
                if (RESULT_OK == resultCode && null != data && null != activityPickImage) {
                    Uri selectedImage = data.getData();
                    String filePath = "";
                    // A URI with an authority (a content URI) is resolved to a file path through
                    // the MediaStore DATA column; a URI without one is taken to carry the path
                    // itself.
                    if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        // The early return leaves onActivityResult completely, so the result-code
                        // switch below is skipped as well.
                        if (null == cursor) {
                            Toast.makeText(this, "图片没找到", Toast.LENGTH_LONG).show();
                            return;
                        }
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        filePath = selectedImage.getPath();
                    }

                    final int inSampleSize = 4;  // Factor by which width and height are reduced, e.g. 4 gives a quarter
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = inSampleSize;

                    // The decode already samples by 4 and the scale step divides by 4 again, so
                    // each side ends near one sixteenth of the original; a 4000x3000 photo decodes
                    // to about 1000x750 and is then scaled to 250x187 (750/4 rounded down).
                    Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);
                    bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / inSampleSize, bmp.getHeight() / inSampleSize, true);
                    activityPickImage.get(filePath, null, bmp);
                }
                break;

            case REQUEST_LOAD_VIDEO:
                if (RESULT_OK == resultCode && null != data && null != activityPickVideo) {
                    Uri selectedVideo = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The video path is resolved through the DATA column like a content-URI image,
                    // with no branch for URIs without an authority.
                    Cursor cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);

                    try {
                        // The stream is closed as soon as the callback returns, so the callback
                        // must read it synchronously and not keep it; an IOException from opening
                        // or closing is logged and the cursor is closed in every case.
                        FileInputStream inputStream = new FileInputStream(filePath);
                        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                        activityPickVideo.get(filePath, inputStream, bmp);
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtil.error(Log.getStackTraceString(e));
                    } finally {
                        cursor.close();
                    }
                }
                break;
            case REQUEST_LOAD_CAMERA_IMAGE:
                if (RESULT_OK == resultCode && null != data && null != activityPickCameraImage) {
                    LogUtil.info("REQUEST_LOAD_CAMERA_IMAGE BACK");
                    // Without EXTRA_OUTPUT the camera app returns only a thumbnail-size bitmap
                    // under "data", so the callback gets no path and no stream.
                    Bitmap bmp = (Bitmap) data.getExtras().get("data");
                    activityPickCameraImage.get(null, null, bmp);
                }
                break;
            case REQUEST_TAHO_NAME:
                // The result writes into the view stored by startNameEdit; the branches for
                // describe, certification and skill below work the same way with their own keys
                // and fields.
                if (RESULT_TAHO_EDIT_NAME == resultCode && null != data) {
                    String text = data.getExtras().getString("name");
                    LogUtil.info("text:" + text);
                    name.setText(text);
                }
                break;
            case REQUEST_TAHO_DESCRIBE:
                if (RESULT_TAHO_EDIT_DESCRIBE == resultCode && null != data) {
                    String text = data.getExtras().getString("describe");
                    LogUtil.info("text:" + text);
                    describe.setText(text);
                }
                break;
            case REQUEST_TAHO_ADD_CERTIFICATION:
                if (RESULT_TAHO_ADD_CERTIFICATION == resultCode && null != data) {
                    String text = data.getExtras().getString("certification");
                    LogUtil.info("text:" + text);
                    certification.setText(text);
                }
                break;
            case REQUEST_TAHO_ADD_SKILL:
                if (RESULT_TAHO_ADD_SKILL == resultCode && null != data) {
                    String text = data.getExtras().getString("skill");
                    LogUtil.info("text:" + text);
                    skill.setText(text);
                }
                break;
            case REQUEST_TAHO_ADD_LANGUAGE:
                if (RESULT_TAHO_ADD_LANGUAGE == resultCode && null != data) {
                    // Both strings come from one Bundle and go to the two views stored by
                    // startAddLanguage, language first and level second.
                    Bundle bundle = data.getExtras();
                    String languageName = bundle.getString("language");
                    String levelName = bundle.getString("level");

                    language.setText(languageName);
                    level.setText(levelName);
                }
                break;
            default:
                break;
        }

        // Second pass: branches keyed on the result code, for answers that child screens send back
        // the same way whatever request code launched them.
        switch (resultCode) {
            case RESULT_GAME_QUIT:
                // RESULT_GAME_QUIT climbs the stack: each CommonActivity that receives it reports
                // the same code to its caller and closes, until it reaches the activity that
                // opened the game or question list with REQUEST_GAME_MAIN, which stays open.
                if (REQUEST_GAME_MAIN != requestCode) {
                    setResult(RESULT_GAME_QUIT);
                    finish();
                }
                break;
            case RESULT_QUESTION_FINISH:
                // Only the screen that launched QuestionResultActivity (REQUEST_QUESTION_END)
                // closes on this result; elsewhere it is ignored.
                if (REQUEST_QUESTION_END == requestCode) {
                    finish();
                }
                break;
            case RESULT_GET_POSITION:
                // Delivered to the iGetPosition registered by getPosition, with the chooser's
                // viewId, name and numeric id.
                if(null != data && null != activityGetPosition) {
                    Bundle bundle = data.getExtras();
                    LogUtil.info("viewId:" + bundle.getInt("viewId"));
                    activityGetPosition.get(bundle.getInt("viewId"), bundle.getString("name"), bundle.getInt("id"));
                }
                break;
            // The work location chooser answers with its request code as the result code
            case REQUEST_GET_WORK_LOCATION:
                if(null != data && null != activityGetLocation) {
                    Bundle bundle = data.getExtras();
                    activityGetLocation.get(0, bundle.getString("location_name"), 0);
                }
                break;
            case RESULT_COMMON_EDIT:
                if (null != data && null != activityGetEdit) {
                    Bundle bundle = data.getExtras();
                    // bId falls back to 0 when the editor sets none; the auto-complete case below
                    // delivers to the same callback in the same way.
                    activityGetEdit.get(bundle.getInt("viewId"), bundle.getString("content"), bundle.getInt("bId", 0));
                }
                break;
            case RESULT_COMMON_AUTO_EDIT:
                if (null != data && null != activityGetEdit) {
                    Bundle bundle = data.getExtras();
                    activityGetEdit.get(bundle.getInt("viewId"), bundle.getString("content"), bundle.getInt("bId", 0));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtil.info("keyCode: " + keyCode);


        boolean result = false;

        // GamePlayActivity keeps the platform's key handling; every other subclass handles only
        // the back key here.
        if(this instanceof GamePlayActivity) {
            result = super.onKeyDown(keyCode, event);
        } else {

            if(this instanceof MainActivity) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    // On the main screen, back closes this activity and all activities below it in
                    // the same task with the same affinity.
                    finishAffinity();
                    result = true;
                }
            }
            else if (KeyEvent.KEYCODE_BACK == keyCode) {
                // On any other screen the back key is reported as handled without calling super,
                // so Activity.onKeyDown's default back handling does not run; other keys return
                // false and pass on.
                result = true;
            }
        }

        return result;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Multiplies by the display density and adds 0.5 before truncating, so the result is
        // rounded: at density 1.5, 11dp gives 16.5 + 0.5 = 17 px.
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(float pxValue) {
        // Divides by density with the same rounding: at density 1.5, 25 px gives 16.67 + 0.5,
        // truncated to 17 dp.
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A null context or no active network both yield false; otherwise the active network's
     * isAvailable result is returned.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public void setActionBar(String title) {
        // The up arrow is turned off while the home button stays enabled with a back drawable as
        // its icon, so the icon alone shows the back affordance beside the title.
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setTitle(title);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setIcon(R.drawable.icon_title_back);
    }

    /**
     * Places a round marker on a two-axis chart: the horizontal offset from centre comes from
     * performance minus relationship, the vertical one from flexible minus structure; a missing
     * key throws JSONException to the caller.
     */
    public static void paintMark(Activity activity, JSONObject object, RelativeLayout relativeLayout) throws JSONException{
        int x = object.getInt("performance_value");
        int y = object.getInt("structure_value");
        int z = object.getInt("flexible_value");
        int w = object.getInt("relationship_value");

        ImageView imageView = new ImageView(activity);
        imageView.setId(View.generateViewId());
        imageView.setBackgroundResource(R.drawable.shape_circle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.item_value_mark_width),
                activity.getResources().getDimensionPixelSize(R.dimen.item_value_mark_height));

        // The margins centre the marker in the chart area; the subtraction and halving are integer
        // operations, so with a 101-pixel area and a 20-pixel mark the margin is 40, not 40.5.
        float valueMargin_X = (activity.getResources().getDimensionPixelSize(R.dimen.item_value_width)
                - activity.getResources().getDimensionPixelSize(R.dimen.item_value_mark_width)) / 2;
        float valueMargin_Y = (activity.getResources().getDimensionPixelSize(R.dimen.item_value_height)
                - activity.getResources().getDimensionPixelSize(R.dimen.item_value_mark_height)) / 2;

        // Positive x - w moves the mark right; with a margin of 40, a per-cent step of 2 and x =
        // 60, w = 20, the offset is 2 * 40 / 2 = 40 and X becomes 80.
        imageView.setX(valueMargin_X + (activity.getResources().getDimensionPixelSize(R.dimen.item_value_width_perCent)) * (x - w) / 2);
        // The subtraction flips the axis because screen Y grows downward: z = 30, y = 50 gives 2 *
        // (-20) / 2 = -20, so Y = margin + 20 and the mark moves down.
        imageView.setY(valueMargin_Y - (activity.getResources().getDimensionPixelSize(R.dimen.item_value_height_perCent)) * (z - y) / 2);

        relativeLayout.addView(imageView, layoutParams);
    }

    @Override
    protected void onResume() {
        // The flag is set before JPush is told the screen is visible; onPause clears it in the
        // same order.
        isForeground = true;
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        JPushInterface.onPause(this);
        super.onPause();
    }

    /**
     * Remembers the activity in activityWeb, makes the page's long presses do nothing, enables
     * JavaScript and exposes the activity to page scripts as mobileObject.
     */
    public static void initWebView(final CommonActivity activity, WebView webView) {

        activityWeb = activity;
        // Returning true consumes the long press, so the WebView shows no selection or context
        // menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        // Page scripts can call only methods annotated with @JavascriptInterface, which here is
        // dataBridge.
        webView.addJavascriptInterface(activity, "mobileObject");
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to pages whose host passes isOwnPage stay in this WebView with the bridge
                // attached; every other URL goes to an external app through ACTION_VIEW.
                if (isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches tells the WebView not to load the URL itself,
                // since each branch has already dealt with it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After every page load the page's JavaScript function getData is called with a
                // fixed greeting; a page without getData just gets a script error in its console.
                String content = ("你好");
                String urlOfStr = "javascript:getData( '" + content + "' )";
                view.loadUrl(urlOfStr);


                return;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error, not only missing connectivity, shows the same short network
                // toast.
                Toast.makeText(activity, "网络连接失败 ,请连接网络。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 只有本应用服务器(*.example)的页面在带 JS 接口的 WebView 中打开，其他网站交给浏览器
    static boolean isOwnPage(String url) {
        // Uri.getHost returns null for URLs without a host, such as relative or mailto links,
        // which counts as not own; "a.example" passes, while a bare host "example" or "other.com"
        // fails the suffix test.
        String host = Uri.parse(url).getHost();
        return null != host && host.endsWith(".example");
    }

    /**
     * Called from page script with a JSON string whose targetVC picks an action; it runs on a
     * WebView-owned thread, not the main thread, and returns a string only for "getBasic", null
     * for every other action.
     */
    @JavascriptInterface
    public String dataBridge(String method) {
        LogUtil.info("dataBridge");
        JSONObject js;
        String object = null;
        try {
            // Malformed JSON or a missing targetVC or required field throws JSONException, which
            // is only printed, so the call does nothing and returns null.
            js = new JSONObject(method);
            String vc = js.getString("targetVC");
            if ("getBasic".equals(vc)) {
                object = getBasic().toString();
            } else if ("secWebVC".equals(vc)) {
                String url = js.getString("url");
                // Opens another web screen on the given URL; that screen is expected to call
                // initWebView itself, which would then replace activityWeb.
                startZWebView(this, "secWebVC", url);
            } else if ("Taho".equals(vc)) {
                startTahoActivity(this);
            } else if ("accountSetting".equals(vc)) {
                startAccount(this);
            } else if ("helpCenter".equals(vc)) {
                startHelp(this);
            } else if ("feedback".equals(vc)) {
                startHelpUs(this);
            } else if ("aboutUs".equals(vc)) {
                startAboutUs(this);
            } else if ("goBack".equals(vc)) {
                // Closes the screen that hosts the page, so the page's back action returns to the
                // previous activity.
                finish();
            } else if ("johoDetail".equals(vc)) {
                String job_id = js.getString("job_id");
                if (null != job_id) {
                    startOtherJoho(this, job_id);
                }
            } else if ("cohoDetail".equals(vc)) {
                String company_id = js.getString("company_id");
                if(null != company_id) {
                    startCoho(this, company_id);
                }
            } else if ("searchView".equals(vc)) {
                startSearch(this);
            } else if ("gameList".equals(vc)) {
                // Asks MainActivity to focus tab 1 instead of opening a separate game screen.
                startGameList(this, 1);
            } else if ("questionList".equals(vc)) {
                startQuestionList(this);
            } else if ("nativeGameList".equals(vc)) {
                startNativeGameList(this);
            } else if ("videoInterview".equals(vc)) {
                CommonActivity.startVideoInterview(this, js.getString("message_id"));
            } else if ("loginOut".equals(vc)) {
                PermanentData.clearLogin(this);
                startEntry(this);
            } else if("token".equals(vc)) {
                // The token is stored only when zg_token is present and not JSON null; otherwise
                // the current token is kept.
                if(!js.isNull("zg_token")) {
                    LogUtil.info("zg_token received");
                    HttpUtil.setToken(js.getString("zg_token"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Builds the answer for "getBasic" from the stored user name and password plus the current
     * HTTP token; a failed put is logged and the partly filled object is still returned.
     */
    private JSONObject getBasic() {
        LogUtil.info("getBasic");
        JSONObject object = new JSONObject();
        try {
            // Reads through the static activityWeb, so initWebView must have run before a page can
            // ask for this data.
            LogUtil.info(PermanentData.getUserName(activityWeb));
            object.put("userName", PermanentData.getUserName(activityWeb));
            object.put("passWord", PermanentData.getPassWord(activityWeb));
            object.put("zg_token", HttpUtil.getToken());
        } catch (JSONException e) {
            LogUtil.error(e.toString());
        }

        return object;
    }
}
