/*
 * Robolectric tests that drive the personal edition from a launch with a saved log-in to its main
 * screen and check the tab pages, the JavaScript bridge, the help and about screens, the settings
 * drawer and push-notification handling. Each test calls Host.reset first, then startMain or
 * launch saves a log-in and runs the splash screen, whose next started activity becomes the screen
 * under test. The splash field is shared so that later steps, such as quitting from the drawer,
 * can hand results back to it. Live HTTP calls through the http helper check that the pages exist
 * and set up a fresh account.
 */
package com.lordaVel.personalEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;

import com.lordaVel.R;
import com.lordaVel.personalEdition.activity.AccountActivity;
import com.lordaVel.personalEdition.activity.CohoActivity;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.activity.EntryActivity;
import com.lordaVel.personalEdition.activity.MainActivity;
import com.lordaVel.personalEdition.activity.MainSettingFragmentActivity;
import com.lordaVel.personalEdition.activity.MiRuleActivity;
import com.lordaVel.personalEdition.activity.OtherJohoActivity;
import com.lordaVel.personalEdition.activity.SearchActivity;
import com.lordaVel.personalEdition.activity.TahoActivity;
import com.lordaVel.personalEdition.activity.VideoInterviewActivity;
import com.lordaVel.personalEdition.activity.ZWebView;
import com.lordaVel.personalEdition.activity.setting.AboutUsActivity;
import com.lordaVel.personalEdition.activity.setting.HelpActivity;
import com.lordaVel.personalEdition.activity.setting.HelpJobActivity;
import com.lordaVel.personalEdition.activity.setting.HelpNewPersonActivity;
import com.lordaVel.personalEdition.activity.setting.HelpTahoActivity;
import com.lordaVel.personalEdition.activity.setting.HelpUsActivity;
import com.lordaVel.personalEdition.activity.setting.NotificationSettingActivity;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: main screen, JS bridge, help, about, settings drawer and push, from the app's start. */
@RunWith(Host.Runner.class)
public class MainScreenJobsTest {

	/**
	 * Base address that the four tab pages and the bridge's in-app pages are loaded from; the
	 * tests compare loaded URLs against it by plain string concatenation.
	 */
	private static final String PAGES = "https://www.service.example/mobileH5/release/mobileWeb/";
	/**
	 * Parallel arrays indexed by tab position 0 to 3: a tab's page view, its icon view and the
	 * orange drawable that marks it as selected all share one index.
	 */
	private static final int[] PAGE_VIEWS = { R.id.content_0, R.id.content_g, R.id.content_m, R.id.content_i };
	private static final int[] TAB_ICONS = { R.id.tab_0_image, R.id.tab_g_image, R.id.tab_m_image, R.id.tab_i_image };
	private static final int[] ORANGE = { R.drawable.main_tab_image_o_orange, R.drawable.main_tab_image_g_orange,
			R.drawable.main_tab_image_m_orange, R.drawable.main_tab_image_i_orange };

	/**
	 * Splash screen from the most recent launch, set by launch and read by the tests that pass
	 * results back to it or ask what it started next.
	 */
	private Activity splash;

	@Test
	public void mainScreenLoadsItsTabsAndTheProfile() throws Exception {
		Host.reset();
		MainActivity main = startMain(Host.USER);
		// Relative page paths in the same order as PAGE_VIEWS, so index i pairs each view with the
		// page it must have loaded.
		String[] pages = { "0/bestMatch.html", "game/publicTools/gameList.html", "m/messageList.html", "i/html/i.html" };
		for (int i = 0; i < 4; i++) {
			String url = shadowOf((WebView) main.findViewById(PAGE_VIEWS[i])).getLastLoadedUrl();
			assertEquals(PAGES + pages[i], url);
			// Fetches each page from the server and checks that it contains getData, so the test
			// also fails when a page is missing from the server.
			assertTrue(http("GET", url, null).contains("getData"));
		}
		// On a normal start tab 0 is active, and clicking a tab switches both the visible page and
		// the orange icon, which assertTab checks for all four tabs at once.
		assertTab(main, 0);
		main.findViewById(R.id.tab_m).performClick();
		assertTab(main, 2);
		main.findViewById(R.id.tab_i).performClick();
		assertTab(main, 3);
		assertEquals(View.GONE, main.findViewById(R.id.helpImage).getVisibility());

		// The profile arrives asynchronously into a static field, so the test polls until it is
		// filled before reading the basic name out of the returned JSON.
		Host.waitFor("the profile", () -> MainActivity.tahoHttpEntity != null);
		assertEquals("李明", MainActivity.tahoHttpEntity.getJSONObject("data").getJSONObject("basic").getString("name"));
	}

	@Test
	public void olderVersionGetsTheUpdateDialog() throws Exception {
		Host.reset();
		Application app = RuntimeEnvironment.getApplication();
		// Lowers the installed versionName to 0.9 so that the version reported by the server is
		// newer and the main screen offers the update dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		MainActivity main = startMain(Host.USER);
		Host.waitFor("the update dialog", () -> "发现新版本，是否立刻升级？".equals(Host.alertText()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's handler run on the main looper before the started browser
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.service.example/download/app-1.0.apk", browser.getDataString());
	}

	@Test
	public void bridgeTargetsOpenTheirScreens() throws Exception {
		Host.reset();
		MainActivity main = startMain(Host.USER);
		CommonActivity page = bridgeOf(main, R.id.content_i);

		// The getBasic target returns the stored credentials and the current HttpUtil token as a
		// JSON string instead of opening a screen.
		JSONObject basic = new JSONObject(page.dataBridge("{\"targetVC\":\"getBasic\"}"));
		assertEquals(Host.USER, basic.getString("userName"));
		assertEquals(Host.PASSWORD, basic.getString("passWord"));
		assertEquals(HttpUtil.getToken(), basic.getString("zg_token"));

		opens(main, page, "{\"targetVC\":\"Taho\"}", TahoActivity.class);
		opens(main, page, "{\"targetVC\":\"accountSetting\"}", AccountActivity.class);
		opens(main, page, "{\"targetVC\":\"helpCenter\"}", HelpActivity.class);
		opens(main, page, "{\"targetVC\":\"feedback\"}", HelpUsActivity.class);
		opens(main, page, "{\"targetVC\":\"aboutUs\"}", AboutUsActivity.class);
		opens(main, page, "{\"targetVC\":\"searchView\"}", SearchActivity.class);
		assertEquals("j1", opens(main, page, "{\"targetVC\":\"johoDetail\",\"job_id\":\"j1\"}", OtherJohoActivity.class).getStringExtra("job_id"));
		assertEquals("c1", opens(main, page, "{\"targetVC\":\"cohoDetail\",\"company_id\":\"c1\"}", CohoActivity.class).getStringExtra("company_id"));
		assertEquals("m1", opens(main, page, "{\"targetVC\":\"videoInterview\",\"message_id\":\"m1\"}", VideoInterviewActivity.class).getStringExtra("message_id"));
		// gameList reopens MainActivity with focus_tab 1, the index of the game page in
		// PAGE_VIEWS, while the other targets carry their ids through as string extras.
		assertEquals(1, opens(main, page, "{\"targetVC\":\"gameList\"}", MainActivity.class).getIntExtra("focus_tab", 0));

		// The token target replaces the HttpUtil token with the value sent from the page.
		page.dataBridge("{\"targetVC\":\"token\",\"zg_token\":\"from-page\"}");
		assertEquals("from-page", HttpUtil.getToken());

		String url = PAGES + "i/html/collect.html";
		page.dataBridge("{\"targetVC\":\"secWebVC\",\"url\":\"" + url + "\"}");
		ZWebView web = (ZWebView) Host.next(main);
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.setting)).getLastLoadedUrl());
		// The bridge of the second web screen is reached through its own WebView, and goBack
		// finishes only that screen, leaving the main screen running.
		bridgeOf(web, R.id.setting).dataBridge("{\"targetVC\":\"goBack\"}");
		assertTrue(web.isFinishing());
		assertFalse(main.isFinishing());
		// a screen opened after the page closed hands its result to the main screen: the profile tab shows
		Instrumentation.ActivityMonitor closing = new Instrumentation.ActivityMonitor(TahoActivity.class.getName(), new Instrumentation.ActivityResult(10022, null), true);
		InstrumentationRegistry.getInstrumentation().addMonitor(closing);
		opens(main, page, "{\"targetVC\":\"Taho\"}", TahoActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// The monitor is removed straight after use so that later starts of the same class are not
		// intercepted.
		InstrumentationRegistry.getInstrumentation().removeMonitor(closing);
		assertTab(main, 3);

		// loginOut opens the entry screen and clears both the saved user name and the token.
		opens(main, page, "{\"targetVC\":\"loginOut\"}", EntryActivity.class);
		assertNull(PermanentData.getUserName(main));
		assertNull(HttpUtil.getToken());
	}

	@Test
	public void pagesKeepOtherSitesOutOfTheBridgedViewAndOpenThemInTheBrowser() throws Exception {
		Host.reset();
		MainActivity main = startMain(Host.USER);
		WebView view = (WebView) main.findViewById(R.id.content_i);
		String own = PAGES + "i/html/collect.html", other = "http://www.example.org/";
		// A link on the app's own page site is loaded inside the bridged view, so it becomes the
		// last loaded URL.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
		assertEquals(own, shadowOf(view).getLastLoadedUrl());
		// A link to any other site leaves the view on the page it had and goes instead to an
		// ACTION_VIEW intent for the browser.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other);
		assertEquals(own, shadowOf(view).getLastLoadedUrl());
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(other, browser.getDataString());
	}

	@Test
	public void helpCentreRowsOpenTheirPages() throws Exception {
		Host.reset();
		MainActivity main = startMain(Host.USER);
		bridgeOf(main, R.id.content_i).dataBridge("{\"targetVC\":\"helpCenter\"}");
		HelpActivity help = (HelpActivity) Host.next(main);
		// Rows and the screens they must open are parallel arrays, and each click is checked
		// against the next activity started from the help screen.
		int[] rows = { R.id.help_taho, R.id.help_job, R.id.help_mi, R.id.help_us, R.id.help_new_person };
		Class<?>[] screens = { HelpTahoActivity.class, HelpJobActivity.class, MiRuleActivity.class, HelpUsActivity.class,
				HelpNewPersonActivity.class };
		for (int i = 0; i < rows.length; i++) {
			help.findViewById(rows[i]).performClick();
			assertEquals(screens[i], Host.next(help).getClass());
		}
		assertEquals("新手引导", ((TextView) help.findViewById(R.id.help_new_person).findViewById(R.id.textOne)).getText().toString());
	}

	@Test
	public void newPersonGuidePagesThroughAndClosesPastTheLastPage() throws Exception {
		Host.reset();
		// The help screen is built directly, with no launch or log-in, because the guide needs
		// neither.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.help_new_person).performClick();
		Activity guide = Host.next(help);
		guide.findViewById(R.id.language).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewPager pager = (ViewPager) pop.getContentView().findViewById(R.id.viewpager);
		// The guide pop-up holds four pages, so the loop swipes from page 0 to page 3 and checks
		// that it is still showing after each swipe.
		assertEquals(4, pager.getAdapter().getCount());
		for (int i = 1; i < 4; i++) {
			swipe(pager, pager.getWidth());
			assertEquals(i, pager.getCurrentItem());
			assertTrue("the guide closed on page " + i, pop.isShowing());
		}
		// A quarter-width drag from the last page has no page to land on, and after 500 ms for the
		// closing step the pop-up must be gone.
		swipe(pager, pager.getWidth() / 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(pop.isShowing());
	}

	@Test
	public void aboutShowsTheVersionName() throws Exception {
		Host.reset();
		MainActivity main = startMain(Host.USER);
		bridgeOf(main, R.id.content_i).dataBridge("{\"targetVC\":\"aboutUs\"}");
		Activity about = Host.next(main);
		assertEquals("零克米V.1.0.0版本", ((TextView) about.findViewById(R.id.about_versionName)).getText().toString());
	}

	@Test
	public void settingsDrawerOpensFromHomeClosesOnOutsideTouchAndQuits() throws Exception {
		Host.reset();
		MainActivity main = startMain(Host.USER);
		MainFragment drawer = main.settingFragment;
		// The home menu item opens the drawer, and 500 ms of idling lets its animation finish
		// before isShow is read.
		shadowOf(main).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(drawer.isShow);

		// WebViews have no size under Robolectric, so the touch beside the drawer is given to the page itself.
		touch(main.findViewById(R.id.content_0), 10, 10);
		assertFalse(drawer.isShow);

		int[] items = { R.id.fragmentMainSettingNotification, R.id.fragmentMainSettingAccount, R.id.fragmentMainSettingAboutUs,
				R.id.fragmentMainSettingHelp };
		Class<?>[] screens = { NotificationSettingActivity.class, AccountActivity.class, AboutUsActivity.class, HelpActivity.class };
		for (int i = 0; i < items.length; i++) {
			// Drawer items start their screens from the main screen itself, so each click's intent
			// is read from main.
			drawer.getView().findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Quit sends main's result back to the splash screen, which clears the saved user and
		// opens the entry screen.
		drawer.getView().findViewById(R.id.fragmentMainSettingQuit).performClick();
		Host.returnResult(splash, main);
		assertNull(PermanentData.getUserName(splash));
		assertEquals(EntryActivity.class, Host.next(splash).getClass());
	}

	@Test
	public void settingsDrawerLetsGoOfItsDestroyedScreen() {
		ActivityController<MainSettingFragmentActivity> screen = Robolectric.buildActivity(MainSettingFragmentActivity.class).setup();
		// Gaining window focus fills the static reference that getSettingFragmentAvator returns,
		// and destroying the screen must set it back to null.
		screen.get().onWindowFocusChanged(true);
		assertNotNull(MainFragment.getSettingFragmentAvator());
		screen.pause().stop().destroy();
		assertNull(MainFragment.getSettingFragmentAvator());
	}

	@Test
	public void firstEntryAfterTheGuideShowsTheDrawerHint() throws Exception {
		Host.reset();
		// Builds an 11-digit number starting with 1 from a random remainder padded to ten digits,
		// for example remainder 42 gives 10000000042, so every run registers a new account.
		String mobile = "1" + String.format("%010d", Math.abs(new Random().nextLong()) % 10000000000L);
		// Registration needs the verify call first and then the SMS code that Host.smsCode reads
		// for that number.
		http("POST", "https://www.app-server.example/app_2_0/personal_user/mobile_register_verify", "{\"mobile\":\"" + mobile + "\"}");
		http("POST", "https://www.app-server.example/app_2_0/personal_user/register_by_mobile",
				"{\"mobile\":\"" + mobile + "\",\"pwd\":\"" + Host.PASSWORD + "\",\"code\":\"" + Host.smsCode(mobile) + "\"}");
		// A new account's first launch starts the guide; feeding result code 10004 back to the
		// splash screen then opens the main screen with the drawer hint.
		launch(mobile);
		Host.waitFor("the guide", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent guide = shadowOf(splash).getNextStartedActivity();
		shadowOf(splash).receiveResult(guide, 10004, null);
		MainActivity main = (MainActivity) Host.next(splash);
		ImageView hint = (ImageView) main.findViewById(R.id.helpImage);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertNotNull(hint.getDrawable());
		assertTrue(hint.getAnimation() instanceof AlphaAnimation);
		assertTrue(main.getActionBar().isShowing());
	}

	@Test
	public void pushOpenedNotificationOpensTheMainScreen() throws Exception {
		Host.reset();
		Application app = RuntimeEnvironment.getApplication();
		// target_view_type 1000 opens the main screen with its message tab, index 2, selected,
		// while 2000 opens it with no focus_tab extra.
		Intent open = pushOpened(app, "{\"target_view_type\":1000}");
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTab((MainActivity) Robolectric.buildActivity(MainActivity.class, open).setup().get(), 2);

		open = pushOpened(app, "{\"target_view_type\":2000}");
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertFalse(open.hasExtra("focus_tab"));
	}

	/** Starts the app with user's saved log-in and returns the main screen it opens. */
	private MainActivity startMain(String user) {
		// Host.next returns the activity the splash screen started, which after a saved log-in is
		// the main screen.
		launch(user);
		return (MainActivity) Host.next(splash);
	}

	private void launch(String user) {
		// A throwaway activity provides the context used to save the log-in before the splash
		// screen reads it.
		Host.saveLogin(Robolectric.buildActivity(Activity.class).get(), user, Host.PASSWORD);
		splash = Host.splash();
	}

	private static CommonActivity bridgeOf(Activity screen, int webView) {
		// The page's JavaScript interface registered as mobileObject is the CommonActivity whose
		// dataBridge the pages call.
		return (CommonActivity) shadowOf((WebView) screen.findViewById(webView)).getJavascriptInterface("mobileObject");
	}

	/**
	 * Sends one bridge message and asserts which activity it started, using the JSON as the
	 * failure message so a failing target is named; returns the intent so its extras can be
	 * checked.
	 */
	private static Intent opens(Activity from, CommonActivity page, String json, Class<?> screen) {
		page.dataBridge(json);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(json, screen.getName(), started.getComponent().getClassName());
		return started;
	}

	private static void assertTab(MainActivity main, int index) {
		// Exactly the page at index is visible, and only its icon was created from its orange
		// drawable; every other page is GONE and has another icon.
		for (int i = 0; i < 4; i++) {
			assertEquals(i == index ? View.VISIBLE : View.GONE, main.findViewById(PAGE_VIEWS[i]).getVisibility());
			int icon = shadowOf(main.findViewById(TAB_ICONS[i]).getBackground()).getCreatedFromResId();
			assertEquals(i == index, icon == ORANGE[i]);
		}
	}

	private static Intent pushOpened(Application app, String extra) {
		// The category is the package name, and the main looper is idled so that the broadcast is
		// delivered before the application's next started activity is read.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Drags the pager left by dx as a finger would, then lets it go. */
	private static void swipe(ViewPager pager, int dx) {
		// A negative fake drag moves the content left, so dx equal to the pager width advances one
		// page.
		pager.beginFakeDrag();
		pager.fakeDragBy(-dx);
		pager.endFakeDrag();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View root, int x, int y) {
		// Sends a down and an up at the same point 50 ms apart, then idles 500 ms so that any
		// animation the tap starts can finish.
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static String http(String method, String url, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		// A null body sends no output, as a GET does; otherwise the JSON is written as UTF-8 with
		// a JSON content type.
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Any status other than 200 fails the test with the URL as its message, and the whole body
		// is returned as UTF-8 text.
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
