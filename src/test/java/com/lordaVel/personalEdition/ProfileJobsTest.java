/*
 * Drives the profile screens end to end under Robolectric against the app's backend. Each test
 * registers a fresh account, copies the seed user's profile into it, logs in and opens the profile
 * through the main activity's data bridge. It then clicks through the editors and pickers, and
 * reads the saved profile back with a GET to check what each editor sent. fresh() sets the static
 * setupToken and tahoId, which later seeding calls in the same test use, so it must run first. The
 * helpers wrap recurring gestures and step the main looper so that posted and delayed work runs.
 */
package com.lordaVel.personalEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.activity.MainActivity;
import com.lordaVel.personalEdition.activity.OtherTahoActivity;
import com.lordaVel.personalEdition.activity.SubListChooseActivity;
import com.lordaVel.personalEdition.activity.SubListChooseWorkActivity;
import com.lordaVel.personalEdition.activity.TahoActivity;
import com.lordaVel.personalEdition.activity.taho.CertificationEditActivity;
import com.lordaVel.personalEdition.activity.taho.EduAndWorkEditActivity;
import com.lordaVel.personalEdition.activity.taho.ExpectEditActivity;
import com.lordaVel.personalEdition.activity.taho.HeadEditActivity;
import com.lordaVel.personalEdition.activity.taho.LanguageEditActivity;
import com.lordaVel.personalEdition.activity.taho.PsychologyExplainActivity;
import com.lordaVel.personalEdition.activity.taho.SkillEditActivity;
import com.lordaVel.personalEdition.activity.taho.TahoDetailActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.TahoData;
import com.lordaVel.personalEdition.http.HttpUtil;
import com.lordaVel.personalEdition.widget.ScrollSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile (TAHO) jobs, each run from the main screen's bridge target "Taho" against the
 * stand-in backend; what a job saves is read back from the stand-in.
 */
@RunWith(Host.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

	/**
	 * Checks the summary's fields against the stored profile, that each row opens its editor
	 * carrying the whole profile, that pull to refresh reloads, and what Home hands back to the
	 * main screen.
	 */
	@Test
	public void profileSummaryShowsTheProfileAndOpensEachPart() throws Exception {
		// The account is new for each test, so edits never reach the seed account.
		String user = fresh();
		// fresh() copies no results, so the seed's reasoning result is posted under the setup
		// token to give the summary something to show.
		call("POST", "taho/question/reasoning/test", seed().getJSONObject("results").getString("reasoning"), setupToken);
		MainActivity main = main(user);
		TahoActivity taho = taho(main);
		// Read after main() has logged in, because stored() uses the token the app holds.
		JSONObject data = stored();
		assertEquals("高级软件工程师", text(taho, R.id.position));
		assertEquals(data.getJSONObject("basic").getString("rice"), text(taho, R.id.mi_count));
		// The circle shows completion as a whole percent truncated by the int cast; for example
		// 0.456 * 100 = 45.6 becomes "45", not 46.
		assertEquals(String.valueOf((int) (data.getJSONObject("completion").getDouble("completion_psychology") * 100)),
				field(taho.findViewById(R.id.circle_item_0), "text"));
		assertTrue(all(taho.findViewById(R.id.iq)).contains(data.getJSONObject("iq").getString("iq_value")));

		taho.findViewById(R.id.iq).performClick();
		// Host.next returns the activity that the click just started.
		Activity explain = Host.next(taho);
		assertEquals(PsychologyExplainActivity.class, explain.getClass());
		assertTrue(all(explain.findViewById(R.id.root)).contains(data.getJSONObject("iq").getString("iq_level")));
		taho.findViewById(R.id.motivation).performClick();
		// getNextStartedActivity takes the intent off the queue, so each later check sees only the
		// next start.
		Intent started = shadowOf(taho).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// The default of 0 makes the check fail if the extra is missing rather than pass by
		// accident.
		assertEquals(1, started.getIntExtra("focus_tab", 0));

		// rows and editors pair up by index: row i must start editor i, and each editor receives
		// the full profile JSON in its "data" extra.
		int[] rows = {R.id.basic, R.id.expect, R.id.experience, R.id.language, R.id.skill, R.id.certification};
		Class<?>[] editors = {HeadEditActivity.class, ExpectEditActivity.class, EduAndWorkEditActivity.class,
				LanguageEditActivity.class, SkillEditActivity.class, CertificationEditActivity.class};
		for (int i = 0; i < rows.length; i++) {
			taho.findViewById(rows[i]).performClick();
			started = shadowOf(taho).getNextStartedActivity();
			assertEquals(editors[i].getName(), started.getComponent().getClassName());
			assertEquals("李明", new JSONObject(started.getStringExtra("data")).getJSONObject("basic").getString("name"));
		}
		shadowOf(taho).clickMenuItem(R.id.menu_detail_taho);
		// The menu entry only starts the preview here; the preview itself is drawn in the next
		// tests.
		assertEquals(TahoDetailActivity.class.getName(), shadowOf(taho).getNextStartedActivity().getComponent().getClassName());

		// pull to refresh shows what the stand-in holds now
		call("PUT", "taho/taho_basic/name/" + tahoId, "{\"name\":\"李大明\"}", setupToken);
		// the library tells its listener when its spinner animation ends, which needs a drawn screen
		((OnRefreshListener) field(taho.findViewById(R.id.swipeRefreshLayoutRoot), "mListener")).onRefresh();
		// waitTimed steps the looper so that the reload's reply and the refresh timers run before
		// the name is read.
		waitTimed("the reloaded profile", () -> text(taho, R.id.name).equals("李大明"));

		shadowOf(taho).clickMenuItem(android.R.id.home);
		// 10022 is the exact code Home leaves on the profile, and the main screen reacts to it
		// once Host.returnResult hands it over.
		assertEquals(10022, shadowOf(taho).getResultCode());
		Host.returnResult(main, taho);
		// After the return, the main screen shows its web tab, loaded with the i.html page.
		WebView tab = (WebView) main.findViewById(R.id.content_i);
		assertEquals(View.VISIBLE, tab.getVisibility());
		assertTrue(shadowOf(tab).getLastLoadedUrl().endsWith("/i/html/i.html"));
	}

	/**
	 * Checks that the preview draws every section, lists an account that viewed the profile, and
	 * opens that viewer's own profile from the viewer's picture.
	 */
	@Test
	public void previewDrawsEverySectionAndOpensAViewersProfile() throws Exception {
		String user = fresh();
		// an entry without a start time, as the stand-in keeps what it is sent
		call("PUT", "taho/taho_work_experiences/" + tahoId, "[{\"company_name\":\"某公司\",\"end_time\":0,\"position_id\":1112,\"industry_id\":11}]", setupToken);
		// A second login as Host.USER gives a viewer token that differs from the new account's.
		String viewer = call("POST", "personal_user/authenticate", "{\"username\":\"" + Host.USER + "\",\"password\":\"" + Host.PASSWORD + "\"}", null).getString("token");
		// Viewing the profile under the viewer token is what puts an entry into the preview's
		// viewers section.
		call("GET", "view/taho/" + tahoId, null, viewer);
		// Renaming the new account separates its name from the viewer's, which is still the seed
		// name.
		call("PUT", "taho/taho_basic/name/" + tahoId, "{\"name\":\"李大明\"}", setupToken);
		MainActivity main = main(user);
		TahoActivity taho = taho(main);
		shadowOf(taho).clickMenuItem(R.id.menu_detail_taho);
		Activity preview = Host.next(taho);
		View root = preview.findViewById(R.id.activityRoot);
		// The wait ends on the 行为模式 text, which the checks below take to mean the whole preview
		// has been drawn.
		waitTimed("the preview", () -> all(root).contains("行为模式"));
		List<String> shown = all(root);
		for (String s : new String[]{"李大明", user, "预期工作", "某公司", "北京大学", "技能", "Java", "证书", "大学英语六级", "他们查看过你的Taho", "动机", "EQ"})
			assertTrue(s + " in " + shown, shown.contains(s));

		// the viewer's picture shows beside the name, and is not taken for the user's own
		ViewGroup viewers = (ViewGroup) parentOf(root, "他们查看过你的Taho");
		// parentOf returns the layout holding the section title, and the viewer's name shows
		// somewhere inside it.
		assertTrue(all(viewers).contains("李明"));
		// The viewer's picture is the first child of the section's second child.
		View picture = ((ViewGroup) viewers.getChildAt(1)).getChildAt(0);
		// The avatar arrives asynchronously and counts as loaded once the background is a
		// BitmapDrawable.
		waitTimed("the viewer's avatar", () -> picture.getBackground() instanceof BitmapDrawable);
		// The preview's own entity still has a null avatar_data, so the viewer's picture was not
		// stored as the user's.
		assertTrue(TahoDetailActivity.tahoHttpEntity.getJSONObject("data").getJSONObject("basic").isNull("avatar_data"));
		picture.performClick();
		Activity other = Host.next(preview);
		assertEquals(OtherTahoActivity.class, other.getClass());
		waitTimed("the viewer's profile", () -> all(other.findViewById(R.id.fragmentListRoot)).containsAll(Arrays.asList("Java", "李明", "预期工作", "晶盛电脑")));
		// the settings drawer keeps the user's own name
		List<String> drawer = all(main.getWindow().getDecorView());
		// The drawer sits in the main activity's window, and it must show the new name and not the
		// seed name.
		assertTrue(drawer.contains("李大明") && !drawer.contains("李明"));
	}

	/**
	 * Feeds the preview edited copies of its own loaded entity, so no second round trip to the
	 * backend is needed.
	 */
	@Test
	public void previewDrawsAProfileWithoutWorkOrWithAJobWithoutEnd() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		shadowOf(taho).clickMenuItem(R.id.menu_detail_taho);
		TahoDetailActivity preview = (TahoDetailActivity) Host.next(taho);
		RelativeLayout root = (RelativeLayout) preview.findViewById(R.id.activityRoot);
		waitTimed("the preview", () -> all(root).contains("EQ"));
		// The entity is taken as a string, and new JSONObject(full) gives each case its own copy
		// to change.
		String full = TahoDetailActivity.tahoHttpEntity.toString();
		// no work experiences: the rest shows, in the preview and as another user sees it
		JSONObject noWork = new JSONObject(full);
		noWork.getJSONObject("data").remove("work_experiences");
		// The same data goes through both drawers: the preview's showData and TahoData, which
		// draws the profile as another user sees it.
		preview.showData(root, noWork);
		assertTrue(all(root).containsAll(Arrays.asList("李明", "北京大学", "Java", "EQ")));
		new TahoData(preview).showData(root, noWork);
		assertTrue(all(root).containsAll(Arrays.asList("李明", "北京大学", "Java")));
		// the newest job goes on without an end time
		JSONObject ongoing = new JSONObject(full);
		// Removing end_time from entry 1 leaves that job with a start and no end.
		ongoing.getJSONObject("data").getJSONArray("work_experiences").getJSONObject(1).remove("end_time");
		preview.showData(root, ongoing);
		assertTrue(all(root).containsAll(Arrays.asList("示例科技", "晶盛电脑", "北京大学", "EQ")));
	}

	/**
	 * The screens below are built with no profile extra; main(fresh()) runs only so that an
	 * account is logged in.
	 */
	@Test
	public void screensOpenedWithoutTheirDataShowNothingAndSaveNothing() throws Exception {
		main(fresh());
		Activity explain = Robolectric.buildActivity(PsychologyExplainActivity.class, new Intent().putExtra("type", "IQ")).setup().get();
		// With only the IQ type given, the explain screen still lays out its four fixed children.
		assertEquals(4, ((ViewGroup) explain.findViewById(R.id.root)).getChildCount());
		Activity expect = Robolectric.buildActivity(ExpectEditActivity.class).setup().get();
		shadowOf(expect).clickMenuItem(R.id.menu_finish);
		// With no profile loaded, the editor has nothing to merge into, so finishing shows 保存失败.
		assertEquals("保存失败", Host.alertText());

		Activity languages = Robolectric.buildActivity(LanguageEditActivity.class).setup().get();
		// Even after an entry has been added through the picker, the save still fails the same
		// way, and so it does for skills and certificates below.
		languages.findViewById(R.id.buttonAdd).performClick();
		Activity pick = Host.next(languages);
		pick.findViewById(R.id.languageName).performClick();
		choose(0, "法语");
		pick.findViewById(R.id.languageLevel).performClick();
		choose(0, "一般");
		pick.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(languages, pick);
		shadowOf(languages).clickMenuItem(R.id.menu_finish);
		assertEquals("保存失败", Host.alertText());

		Activity skills = Robolectric.buildActivity(SkillEditActivity.class).setup().get();
		skills.findViewById(R.id.buttonAdd).performClick();
		pick = Host.next(skills);
		((TextView) pick.findViewById(R.id.editText)).setText("Java");
		pick.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(skills, pick);
		shadowOf(skills).clickMenuItem(R.id.menu_finish);
		assertEquals("保存失败", Host.alertText());

		Activity certificates = Robolectric.buildActivity(CertificationEditActivity.class).setup().get();
		certificates.findViewById(R.id.buttonAdd).performClick();
		pick = Host.next(certificates);
		pick.findViewById(R.id.certificate).performClick();
		choose(1, "托福");
		pick.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(certificates, pick);
		shadowOf(certificates).clickMenuItem(R.id.menu_finish);
		assertEquals("保存失败", Host.alertText());
	}

	/**
	 * The legacy graphics mode is needed because decoding the gallery file natively requires
	 * java.io to be opened to Robolectric.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY) // a native decodeFile needs java.io opened to Robolectric
	public void personalInfoIsEditedAndSavedWithTheNewAvatar() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		Activity head = open(taho, R.id.basic);
		head.findViewById(R.id.avatar).performClick();
		// The camera option expects a result whose "data" extra holds the Bitmap.
		ShadowDialog.getLatestDialog().findViewById(R.id.from_xiangji).performClick();
		Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		View image = head.findViewById(R.id.avatar).findViewById(R.id.image);
		// The 60 px width shows that the camera bitmap itself became the avatar's background.
		assertEquals(60, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());
		head.findViewById(R.id.avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.from_xiangce).performClick();
		// A 400x400 PNG written to a temporary directory stands in for the picked image; its file
		// name comes back as "filename" and the saved avatar_url ends in .jpg.
		File file = new File(Files.createTempDirectory("gallery").toFile(), "me.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		type(head, R.id.name, "李小明");
		type(head, R.id.describe, "八年Java开发经验。");
		head.findViewById(R.id.gender).performClick();
		// Options in the gender and marriage dialogs are plain TextViews, so they are tapped by
		// their text.
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
		head.findViewById(R.id.marry).performClick();
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已婚");
		head.findViewById(R.id.birthday).performClick();
		// date() takes a 1-based month, so the backend must store GregorianCalendar(1990, 4, 20)
		// in the JVM's default time zone.
		date(1990, 5, 20);
		head.findViewById(R.id.positionPresent).performClick();
		tap(head, R.id.listView0, "技术");
		tap(head, R.id.listView1, "软件开发");
		tap(head, R.id.listView2, "后端开发");
		// Tapping a second item in the same column replaces the first, so the stored position_name
		// is the later one, and the same holds for the two districts.
		tap(head, R.id.listView3, "高级软件工程师");
		tap(head, R.id.listView3, "Java工程师");
		head.findViewById(R.id.selectFinish).performClick();
		head.findViewById(R.id.location).performClick();
		tap(head, R.id.listView0, "北京");
		tap(head, R.id.listView1, "海淀区");
		tap(head, R.id.listView1, "朝阳区");
		head.findViewById(R.id.selectFinish).performClick();
		save(head, taho);
		assertEquals("保存成功", Host.alertText());

		JSONObject basic = stored().getJSONObject("basic");
		assertEquals("李小明", basic.getString("name"));
		assertEquals("八年Java开发经验。", basic.getString("description"));
		// The expected 2 and 1 are the codes the app sends for the options picked above.
		assertEquals(2, basic.getInt("gender"));
		assertEquals(1, basic.getInt("marriage"));
		assertEquals(new GregorianCalendar(1990, 4, 20).getTimeInMillis(), basic.getLong("birth"));
		assertEquals("Java工程师", basic.getString("position_name"));
		assertEquals("朝阳区", basic.getString("address_name"));
		assertEquals("me.png", basic.getString("filename"));
		assertTrue(basic.getString("avatar_url").endsWith(".jpg"));
		waitTimed("the new name on the profile", () -> text(taho, R.id.name).equals("李小明"));
	}

	/**
	 * Changes four preferences and checks that fields nobody touched keep their seed values in the
	 * saved basic block.
	 */
	@Test
	public void jobExpectationsAreSavedKeepingWhatWasNotChanged() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		Activity expect = open(taho, R.id.expect);
		expect.findViewById(R.id.preIndustry).performClick();
		tap(expect, R.id.listView0, "通信");
		expect.findViewById(R.id.selectFinish).performClick();
		expect.findViewById(R.id.preSalary).performClick();
		tap(expect, R.id.listView0, "30万");
		// Two taps in the salary column leave the last one, so 45 is stored.
		tap(expect, R.id.listView0, "45万");
		expect.findViewById(R.id.selectFinish).performClick();
		expect.findViewById(R.id.business).performClick();
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "经常出差");
		expect.findViewById(R.id.work).performClick();
		tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "兼职");
		save(expect, taho);

		JSONObject basic = stored().getJSONObject("basic");
		// The arrays are compared as exact JSON text, so both order and content have to match.
		assertEquals("[11,12,13]", basic.getJSONArray("industry_ids").toString());
		assertEquals("[1113,1111]", basic.getJSONArray("pref_position_ids").toString());
		assertEquals("[102,201]", basic.getJSONArray("location_ids").toString());
		assertEquals(45, basic.getInt("pref_salary"));
		assertEquals(3, basic.getInt("pref_travel_id"));
		assertEquals(2, basic.getInt("employment_type_id"));
	}

	@Test
	public void positionAndPlacePickersFollowTheDictionaryAndTheTaps() throws Exception {
		// CommonData.basicData is a static dictionary shared by every screen, so it is kept here
		// and put back in finally.
		JSONObject kept = CommonData.basicData;
		// the second group's position comes without its id
		CommonData.basicData = new JSONObject("{\"positions\":[{\"children\":["
				+ "{\"position_name\":\"软件开发\",\"children\":[{\"position_name\":\"Java工程师\",\"position_id\":1111}]},"
				+ "{\"position_name\":\"测试运维\",\"children\":[{\"position_name\":\"测试工程师\"}]}]}],"
				+ "\"locations\":[{\"location_name\":\"北京\",\"children\":[{\"location_name\":\"东城区\"}]}]}");
		try {
			// The second group's only position has no position_id, and every group must still
			// expand without throwing.
			ExpandableListView groups = Robolectric.buildActivity(SubListChooseActivity.class, new Intent().putExtra("viewId", 1))
					.setup().get().getExpandableListView();
			for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
				assertTrue(groups.expandGroup(i));
			}

			// a place chosen before is cleared by one tap on its row and chosen again by the next
			Activity places = Robolectric.buildActivity(SubListChooseWorkActivity.class, new Intent().putExtra("location", "东城区"))
					.setup().get();
			ViewGroup city = (ViewGroup) ((ViewGroup) places.findViewById(R.id.root)).getChildAt(0);
			// The city's title is tapped first so that its district list is filled before a row is
			// read from it.
			city.findViewById(R.id.linear_title).performClick();
			View row = ((ViewGroup) city.findViewById(R.id.list_0)).getChildAt(0);
			row.performClick();
			assertEquals("未选择工作地点", text(places, R.id.tv_chooise1));
			row.performClick();
			assertEquals("东城区", text(places, R.id.tv_chooise1));
		} finally {
			CommonData.basicData = kept;
		}
	}

	/**
	 * Deletes a seeded job, adds one running up to now, renames the remaining seeded one, adds a
	 * degree, and then checks the saved lists.
	 */
	@Test
	public void workAndEducationAreAddedEditedAndDeleted() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		Activity list = open(taho, R.id.experience);
		// The first child of content_0 holds one row per job.
		ViewGroup works = (ViewGroup) ((ViewGroup) list.findViewById(R.id.content_0)).getChildAt(0);
		assertEquals("晶盛电脑", ((TextView) works.getChildAt(0).findViewById(R.id.textOne)).getText().toString());
		works.getChildAt(0).performLongClick();
		works.getChildAt(0).findViewById(R.id.itemDelete).performClick();
		// The deletion finishes asynchronously after the delete mark is tapped, so the test waits
		// until one row is left.
		waitTimed("the deletion", () -> works.getChildCount() == 1);

		addWork(list, "新创科技");
		// date(2021, 3, 1) shows as 2021/3/1, and 至今 stands in for the missing end.
		assertTrue(all(works.getChildAt(1)).contains("2021/3/1 ~ 至今"));

		works.getChildAt(0).performClick();
		Activity work = Host.next(list);
		type(work, R.id.conmpanyName, "示例科技集团");
		save(work, list);

		// tab_1 switches the list to the education entries.
		list.findViewById(R.id.tab_1).performClick();
		list.findViewById(R.id.buttonAddEdu).performClick();
		Activity edu = Host.next(list);
		type(edu, R.id.university, "清华大学");
		edu.findViewById(R.id.degree).performClick();
		choose(0, "硕士");
		type(edu, R.id.major, "经济学");
		edu.findViewById(R.id.startTime).performClick();
		date(2014, 9, 1);
		edu.findViewById(R.id.endTime).performClick();
		date(2017, 7, 1);
		save(edu, list);

		shadowOf(list).clickMenuItem(android.R.id.home);
		Host.returnResult(taho, list);
		JSONObject stored = stored();
		JSONArray w = stored.getJSONArray("work_experiences");
		assertEquals(Arrays.asList("示例科技集团", "新创科技"), names(w, "company_name"));
		// A job with no end is saved with end_time 0.
		assertEquals(Arrays.asList("软件工程师", "通信", "0"), Arrays.asList(w.getJSONObject(1).getString("position_name"),
				w.getJSONObject(1).getString("industry_name"), w.getJSONObject(1).getString("end_time")));
		// Index 1 is the degree added here, which follows the seeded one.
		JSONObject e = stored.getJSONArray("educations").getJSONObject(1);
		assertEquals(Arrays.asList("清华大学", "硕士", "经济学"), Arrays.asList(e.getString("university_name"),
				e.getString("education_level_name"), e.getJSONArray("majors").getJSONObject(0).getString("major_name")));
	}

	/**
	 * A save tried with no network and tried again once the network is back must leave only one
	 * copy of each new entry.
	 */
	@Test
	public void aWorkAndABusinessDegreeSavedAgainAfterNoNetworkAreKeptOnce() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		Activity list = open(taho, R.id.experience);
		// The original NetworkInfo is kept so that it can be put back after each offline attempt.
		ConnectivityManager cm = (ConnectivityManager) list.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		Activity work = newWork(list, "新创科技");
		net.setActiveNetworkInfo(null);
		// The finish tap with no active network leaves the editor open, so save() can press finish
		// again.
		shadowOf(work).clickMenuItem(R.id.menu_finish);
		net.setActiveNetworkInfo(on);
		save(work, list);

		list.findViewById(R.id.buttonAddEdu).performClick();
		Activity edu = Host.next(list);
		type(edu, R.id.university, "清华大学");
		edu.findViewById(R.id.degree).performClick();
		choose(0, "MBA");
		edu.findViewById(R.id.startTime).performClick();
		date(2014, 9, 1);
		edu.findViewById(R.id.endTime).performClick();
		date(2016, 7, 1);
		net.setActiveNetworkInfo(null);
		shadowOf(edu).clickMenuItem(R.id.menu_finish);
		net.setActiveNetworkInfo(on);
		save(edu, list);

		JSONObject stored = stored();
		assertEquals(Arrays.asList("晶盛电脑", "示例科技", "新创科技"), names(stored.getJSONArray("work_experiences"), "company_name"));
		JSONArray e = stored.getJSONArray("educations");
		assertEquals(Arrays.asList("北京大学", "清华大学"), names(e, "university_name"));
		// The MBA was saved without a major, so its majors array is empty.
		assertEquals(0, e.getJSONObject(1).getJSONArray("majors").length());
	}

	@Test
	public void firstWorkShowsItsRewardAndIsKeptByTheNextSave() throws Exception {
		// fresh("work_experiences") leaves out the jobs, so the first job added here is the
		// account's first.
		TahoActivity taho = taho(main(fresh("work_experiences")));
		Activity list = open(taho, R.id.experience);
		addWork(list, "新创科技");
		// The alert text is passed as the failure message so that a different alert is shown on
		// failure.
		assertTrue(Host.alertText(), Host.alertText().startsWith("完善工作经历"));
		addWork(list, "示例科技");
		// The second save must keep the first job, in the order the jobs were added.
		assertEquals(Arrays.asList("新创科技", "示例科技"), names(stored().getJSONArray("work_experiences"), "company_name"));
	}

	/**
	 * Edits the level of the first language, adds one, deletes row 1 and checks the stored names
	 * and levels in order.
	 */
	@Test
	public void languagesAreEditedAddedDeletedAndSaved() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		Activity edit = open(taho, R.id.language);
		ViewGroup rows = (ViewGroup) edit.findViewById(R.id.root);
		rows.getChildAt(0).performClick();
		Activity pick = Host.next(edit);
		assertEquals("英语", text(pick, R.id.languageName));
		pick.findViewById(R.id.languageLevel).performClick();
		choose(0, "精通");
		pick.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(edit, pick);

		edit.findViewById(R.id.buttonAdd).performClick();
		pick = Host.next(edit);
		pick.findViewById(R.id.languageName).performClick();
		choose(0, "法语");
		pick.findViewById(R.id.languageLevel).performClick();
		choose(0, "一般");
		pick.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(edit, pick);

		// Row 1 is deleted after the add, and the stored list keeps the edited first row and the
		// added one.
		delete(rows.getChildAt(1));
		save(edit, taho);
		JSONArray stored = stored().getJSONArray("languages");
		assertEquals("[英语, 法语]", names(stored, "language_name").toString());
		assertEquals("[精通, 一般]", names(stored, "language_level_name").toString());
	}

	/**
	 * Shows the profile with a language the app does not list between two it does, then saves the
	 * editor unchanged.
	 */
	@Test
	public void languagesUnknownToTheAppDoNotLoseTheOthers() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		JSONObject entity = new JSONObject(TahoActivity.tahoHttpEntity.toString());
		entity.getJSONObject("data").put("languages", new JSONArray("[{\"language_name\":\"英语\",\"language_level_name\":\"母语\"},"
				+ "{\"language_name\":\"世界语\",\"language_level_name\":\"一般\"},{\"language_name\":\"日语\",\"language_level_name\":\"熟练\"}]"));
		taho.showData((RelativeLayout) taho.findViewById(R.id.rootLayout), entity);
		save(open(taho, R.id.language), taho);
		// Only the unlisted entry is dropped, and the others keep their order.
		assertEquals("[英语, 日语]", names(stored().getJSONArray("languages"), "language_name").toString());
	}

	@Test
	public void skillsAreEditedAddedDeletedAndSaved() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		Activity edit = open(taho, R.id.skill);
		ViewGroup rows = (ViewGroup) edit.findViewById(R.id.root);
		rows.getChildAt(0).performClick();
		Activity pick = Host.next(edit);
		assertEquals("Java", text(pick, R.id.editText));
		((TextView) pick.findViewById(R.id.editText)).setText("Python");
		pick.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(edit, pick);

		edit.findViewById(R.id.buttonAdd).performClick();
		pick = Host.next(edit);
		((TextView) pick.findViewById(R.id.editText)).setText("需求分析");
		pick.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(edit, pick);

		delete(rows.getChildAt(1));
		save(edit, taho);
		// The progress dialog with 正在发送... is still the latest dialog after the save has
		// completed.
		assertTrue(all(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在发送..."));
		// The first skill is renamed, row 1 is deleted and the added skill goes last.
		assertEquals(Arrays.asList("Python", "Linux", "分布式系统", "需求分析"), names(stored().getJSONArray("skills"), "skill_name"));
	}

	@Test
	public void certificatesAreAddedDeletedAndSaved() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		Activity edit = open(taho, R.id.certification);
		ViewGroup rows = (ViewGroup) edit.findViewById(R.id.root);
		edit.findViewById(R.id.buttonAdd).performClick();
		Activity pick = Host.next(edit);
		pick.findViewById(R.id.certificate).performClick();
		choose(1, "托福");
		pick.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(edit, pick);

		// Row 0 is deleted after the add, leaving the seed's second certificate followed by the
		// added one.
		delete(rows.getChildAt(0));
		save(edit, taho);
		assertEquals(Arrays.asList("软件设计师", "托福"), names(stored().getJSONArray("certificates"), "certificate_name"));
	}

	/**
	 * Empty iq and eq objects make each card show its own prompt, while the values card still
	 * shows its title.
	 */
	@Test
	public void emptyIqAndEqFillTheirOwnCards() throws Exception {
		TahoActivity taho = taho(main(fresh()));
		JSONObject entity = new JSONObject(TahoActivity.tahoHttpEntity.toString());
		entity.getJSONObject("data").put("iq", new JSONObject()).put("eq", new JSONObject());
		taho.showData((RelativeLayout) taho.findViewById(R.id.rootLayout), entity);
		assertTrue(all(taho.findViewById(R.id.value)).contains("价值观"));
		assertTrue(all(taho.findViewById(R.id.iq)).contains("测试您的IQ数值"));
		assertTrue(all(taho.findViewById(R.id.eq)).contains("测试您的EQ数值"));
	}

	// ------------------------------------------------------------------ helpers

	private static MainActivity main(String user) throws Exception {
		// Host.reset runs before each login, and saveLogin is given a bare Activity only to serve
		// as a context.
		Host.reset();
		Host.saveLogin(Robolectric.buildActivity(Activity.class).get(), user, Host.PASSWORD);
		return (MainActivity) Host.start();
	}

	private static TahoActivity taho(MainActivity main) {
		// The bridge message targets Taho, and the profile counts as loaded once the name field
		// has text.
		main.dataBridge("{\"targetVC\":\"Taho\"}");
		TahoActivity taho = (TahoActivity) Host.next(main);
		Host.waitFor("the profile", () -> text(taho, R.id.name).length() > 0);
		return taho;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the editor behind a row of the profile. */
	private static Activity open(TahoActivity taho, int row) {
		// Host.next returns the editor that the row's click started.
		taho.findViewById(row).performClick();
		return Host.next(taho);
	}

	/** Saves an editor from its menu and hands it back to the screen that opened it. */
	private static void save(Activity edit, Activity parent) {
		// isFinishing turns true only once the editor ends itself after the save, and only then is
		// its result handed to the parent.
		shadowOf(edit).clickMenuItem(R.id.menu_finish);
		waitTimed(edit.getClass().getSimpleName() + " to save", edit::isFinishing);
		Host.returnResult(parent, edit);
	}

	/** Adds a work experience at company from the list's add button. */
	private static void addWork(Activity list, String company) {
		// newWork fills in every field, so the save goes through in one tap.
		save(newWork(list, company), list);
	}

	/** Opens a new work experience from the list's add button and fills it in at company. */
	private static Activity newWork(Activity list, String company) {
		list.findViewById(R.id.buttonAddWork).performClick();
		Activity work = Host.next(list);
		type(work, R.id.conmpanyName, company);
		work.findViewById(R.id.industryName).performClick();
		// The industry and position panels each end with selectFinish, and the position is picked
		// down through four columns.
		tap(work, R.id.listView0, "通信");
		work.findViewById(R.id.selectFinish).performClick();
		work.findViewById(R.id.positionName).performClick();
		tap(work, R.id.listView0, "技术");
		tap(work, R.id.listView1, "软件开发");
		tap(work, R.id.listView2, "后端开发");
		tap(work, R.id.listView3, "软件工程师");
		work.findViewById(R.id.selectFinish).performClick();
		work.findViewById(R.id.startTime).performClick();
		date(2021, 3, 1);
		work.findViewById(R.id.endTime).performClick();
		// The end date is left open with 至今 instead of being given a date.
		tillNow();
		type(work, R.id.description, "负责通信软件");
		return work;
	}

	/** Taps a row that opens a one-field editor, types text there and saves it back. */
	private static void type(Activity from, int row, String text) {
		// The row opens a separate editor with an editText and a buttonSave, and its result goes
		// back to the opener.
		from.findViewById(row).performClick();
		Activity e = Host.next(from);
		((TextView) e.findViewById(R.id.editText)).setText(text);
		e.findViewById(R.id.buttonSave).performClick();
		Host.returnResult(from, e);
	}

	/** Taps item in a column of the screen's picker panel. */
	private static void tap(Activity a, int column, String item) {
		ListView l = (ListView) a.findViewById(column);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// A new row view is made from the adapter with a null convertView, and its texts are
			// read to find the item.
			View row = l.getAdapter().getView(i, null, l);
			if (all(row).contains(item)) {
				// The position and the id are both i, and the first row whose texts include the
				// item is clicked.
				l.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(item + " not in the picker");
	}

	/** Taps the view showing t under v (a dialog's option). */
	private static void tapText(View v, String t) {
		// Every sibling of the matching text whose text equals t exactly is clicked, then the
		// looper is idled so the dialog's posted work runs.
		View p = parentOf(v, t);
		for (int i = 0; i < ((ViewGroup) p).getChildCount(); i++) {
			View c = ((ViewGroup) p).getChildAt(i);
			if (c instanceof TextView && ((TextView) c).getText().toString().equals(t)) c.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the open date picker to y/m/d and confirms. */
	private static void date(int y, int m, int d) {
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so date(2021, 3, 1) sets month index 2.
		p.updateDate(y, m - 1, d);
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the open date picker's 至今 button. */
	private static void tillNow() {
		Button b = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
		// The negative button must read 至今 before it is pressed, so a differently built picker
		// fails here.
		assertEquals("至今", b.getText().toString());
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses a row and taps the delete mark it shows. */
	private static void delete(View row) {
		// The long press must come first, since the delete mark inside the row is tapped only
		// after it.
		row.performLongClick();
		row.findViewById(R.id.delete).performClick();
	}

	/** Turns wheel 0 (left) or 1 (right) of the open picker to item, as a finger would, and closes the picker. */
	private static void choose(int wheel, String item) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Wheel 0 uses the _0 scroll and list views, and any other value uses the _1 views.
		ScrollSpinner s = (ScrollSpinner) d.findViewById(wheel == 0 ? R.id.spinnerScroll_0 : R.id.spinnerScroll_1);
		int i = all(d.findViewById(wheel == 0 ? R.id.spinnerList_0 : R.id.spinnerList_1)).indexOf(item);
		assertTrue(item, i >= 0);
		// The listener is told of the move from the old focus to the new index only when they
		// differ, as a scroll would tell it.
		if (s.eventListener != null && s.itemFocusOut != i) s.eventListener.onSelectItem(s.popRoot, s.itemFocusOut, i);
		// Both initFocus and the current focus are set before the dialog is cancelled and the
		// looper idled.
		s.initFocus = i;
		s.setFocus(i);
		d.cancel();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> names(JSONArray a, String key) throws Exception {
		List<String> l = new ArrayList<>();
		// optString keeps one entry per element even when the key is missing, so the list length
		// always equals the array length.
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i).optString(key));
		return l;
	}

	/** The layout holding the text t. */
	private static View parentOf(View v, String t) {
		// The search is depth-first, finds the first TextView whose whole text equals t and
		// returns its parent, or null if none matches.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(t)) return (View) v.getParent();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View p = parentOf(((ViewGroup) v).getChildAt(i), t);
			if (p != null) return p;
		}
		return null;
	}

	/** Every text shown under v, in order. */
	private static List<String> all(View v) {
		List<String> l = new ArrayList<>();
		// Texts are collected pre-order, so a parent's text comes before its children's, and
		// TextView subclasses such as Button count too.
		if (v instanceof TextView) l.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(all(((ViewGroup) v).getChildAt(i)));
		return l;
	}

	/** Like Host.waitFor, but lets the app's timers and animations run too. */
	private static void waitTimed(String what, BooleanSupplier done) {
		Host.waitFor(what, () -> {
			// Each poll moves the main looper clock on by 100 ms, so delayed runnables and
			// animations fire between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		});
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's runtime class, so a field declared in a
		// superclass is not found.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The seed account of the stand-in as its seed file holds it. */
	private static JSONObject seed() throws Exception {
		// The path is relative to the working directory, and the first account in the seed file is
		// used.
		return new JSONArray(new String(Files.readAllBytes(new File("stubs/backend/seed/users.json").toPath()), StandardCharsets.UTF_8)).getJSONObject(0);
	}

	/**
	 * Both are overwritten by each call to fresh(), so they always belong to the latest registered
	 * account.
	 */
	private static String setupToken, tahoId;

	/** Registers a new account at the stand-in holding a copy of the seed account's profile (no avatar, no results, none of the parts left out), so a test may change it. */
	private static String fresh(String... leftOut) throws Exception {
		// The number is "15" followed by nine zero-padded digits; for example, 42 gives
		// 15000000042.
		String mobile = String.format("15%09d", new Random().nextInt(1000000000));
		call("POST", "personal_user/mobile_register_verify", "{\"mobile\":\"" + mobile + "\"}", null);
		// Registration takes the code that Host.smsCode reports for this number after the verify
		// request.
		JSONObject r = call("POST", "personal_user/register_by_mobile", "{\"mobile\":\"" + mobile + "\",\"pwd\":\"" + Host.PASSWORD
				+ "\",\"code\":\"" + Host.smsCode(mobile) + "\"}", null);
		setupToken = r.getString("token");
		tahoId = r.getJSONObject("data").getString("taho_id");
		JSONObject seed = seed();
		// The seed's avatar is removed before the basic block is copied, so a new account starts
		// with no avatar.
		seed.getJSONObject("basic").remove("avatar");
		call("PUT", "taho/taho_basic/mobile/" + tahoId, seed.getString("basic"), setupToken);
		for (String part : new String[]{"work_experiences", "educations", "languages", "skills", "certificates"})
			if (!Arrays.asList(leftOut).contains(part)) call("PUT", "taho/taho_" + part + "/" + tahoId, seed.getString(part), setupToken);
		return mobile;
	}

	/** The user's profile as the stand-in holds it now. */
	private static JSONObject stored() throws Exception {
		// The read uses the app's current token, so it shows the logged-in account and not the
		// setupToken.
		return call("GET", "taho", null, HttpUtil.getToken()).getJSONObject("data");
	}

	/** A plain request to the stand-in; fails unless it answers OK. */
	private static JSONObject call(String method, String path, String body, String token) throws Exception {
		JSONObject r = Host.request(method, "https://www.jobs-portal.example/app_2_0/" + path, token, body);
		// The path is the assertion message, so a failed call names its endpoint, and only status
		// 2000 passes.
		assertEquals(path, "2000", r.getString("status"));
		return r;
	}
}
