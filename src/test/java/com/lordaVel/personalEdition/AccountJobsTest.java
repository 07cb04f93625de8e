/*
 * Drives the sign-up, log-in, guide and account screens end to end under Robolectric, against the
 * backend that Host.request and HttpUtil talk to. Each test resets through Host.reset, moves
 * between screens with Host.next and Host.returnResult, and polls with Host.waitFor wherever an
 * answer may arrive after the click returns. Tests that change an account work on one made by
 * newUser or signUp with a random mobile number. This keeps the password and profile of the shared
 * Host.USER account the same for every test.
 */
package com.lordaVel.personalEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.activity.AccountActivity;
import com.lordaVel.personalEdition.activity.ApplicationEntryActivity;
import com.lordaVel.personalEdition.activity.CommonActivity;
import com.lordaVel.personalEdition.activity.EntryActivity;
import com.lordaVel.personalEdition.activity.GuidenNewActivity;
import com.lordaVel.personalEdition.activity.LoginActivity;
import com.lordaVel.personalEdition.activity.MainActivity;
import com.lordaVel.personalEdition.activity.NewBInviteCActivity;
import com.lordaVel.personalEdition.activity.RegisterActivity;
import com.lordaVel.personalEdition.data.CommonData;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;

import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Start, sign-up, log-in and account jobs, each run through the app's own screens against the
 * stand-in backend. Accounts whose state a job changes are fresh ones, registered at the stand-in.
 */
@RunWith(Host.Runner.class)
public class AccountJobsTest {

	/**
	 * Start path with a saved account: splash video, automatic log-in, then the stored dictionary.
	 */
	@Test
	public void startPlaysVideoThenLogsInWithSavedAccountAndStoresDictionary() throws Exception {
		Host.reset();
		// The log-in is saved before the splash is built, so the start path uses it instead of
		// stopping at the entry screen.
		Host.saveLogin(Robolectric.buildActivity(Activity.class).get(), Host.USER, Host.PASSWORD);
		assertTrue(RuntimeEnvironment.getApplication() instanceof LordavelApplication);
		Activity splash = Robolectric.buildActivity(ApplicationEntryActivity.class).setup().get();
		RelativeLayout background = (RelativeLayout) splash.findViewById(R.id.layoutBackground);
		// The video view is taken as the background layout's last child.
		VideoView video = (VideoView) background.getChildAt(background.getChildCount() - 1);
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + 0x7f050000));
		assertEquals("raw", splash.getResources().getResourceTypeName(0x7f050000));
		// Calling the completion listener by hand ends the video, which moves the splash on to its
		// next screen.
		shadowOf(video).getOnCompletionListener().onCompletion(null);

		// With a valid saved account the next screen is main, and a token is held from then on.
		assertEquals(MainActivity.class, Host.next(splash).getClass());
		assertNotNull(HttpUtil.getToken());
		// The dictionary is stored only after its request is answered, so it is polled for rather
		// than read at once.
		Host.waitFor("the stored dictionary", () -> PermanentData.getjBasicData(splash) != null);
		assertTrue(PermanentData.getjBasicData(splash).getJSONObject("data").has("industies"));
	}

	@Test
	public void startForUserWithoutNameOpensGuide() throws Exception {
		assertEquals(GuidenNewActivity.class, startAs(newUser(null), Host.PASSWORD).getClass());
	}

	/**
	 * A saved password that the backend refuses makes the start fall back to the entry screen
	 * instead of main.
	 */
	@Test
	public void startWithRejectedSavedLoginOpensEntry() throws Exception {
		assertEquals(EntryActivity.class, startAs(Host.USER, "654321").getClass());
	}

	@Test
	public void entryOpensLogInAndSignUp() throws Exception {
		Host.reset();
		Activity entry = Host.start();
		entry.findViewById(R.id.buttonEnTryLogin).performClick();
		// getNextStartedActivity removes the intent it returns, so the second click's intent is
		// the next one read.
		Intent login = shadowOf(entry).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		entry.findViewById(R.id.buttonEnTryRegister).performClick();
		Intent register = shadowOf(entry).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
	}

	@Test
	public void logInRefusesEmptyAndWrongThenStoresAccountAndOpensMain() throws Exception {
		Host.reset();
		Activity entry = Host.start();
		Activity login = login(entry);
		login.findViewById(R.id.buttonLogin).performClick();
		// With both fields empty, the screen answers with an alert; it is awaited by its text
		// because it may show after the click returns.
		awaitAlert("用户名或密码不能为空");
		type(login, R.id.editAccount, Host.USER);
		type(login, R.id.editPassword, "654321");
		login.findViewById(R.id.buttonLogin).performClick();
		awaitAlert("用户名或密码错误");
		// A refused log-in leaves no token behind.
		assertNull(HttpUtil.getToken());

		type(login, R.id.editPassword, Host.PASSWORD);
		login.findViewById(R.id.buttonLogin).performClick();
		// Passes the log-in screen's result back to entry, which then starts the next screen.
		Host.returnResult(entry, login);
		assertEquals(MainActivity.class, Host.next(entry).getClass());
		// After a successful log-in, both the user name and the password are kept for later
		// starts.
		assertEquals(Host.USER, PermanentData.getUserName(entry));
		assertEquals(Host.PASSWORD, PermanentData.getPassWord(entry));
		assertNotNull(HttpUtil.getToken());
	}

	@Test
	public void failedLogInRequestKeepsThePasswordOutOfTheLog() throws Exception {
		Host.reset();
		CommonActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A random password, so that finding it in any log line can only come from this request.
		String password = "pw" + new Random().nextInt(1000000);
		boolean[] answered = { false };
		// a host name that does not resolve: the request fails on the network
		HttpUtil.request("post", "http://www.offline.example/lordavel_2_0/personal_user/authenticate",
				new JSONObject().put("username", Host.USER).put("password", password), new Object[] { login }, (c, r) -> answered[0] = true);
		// The callback sets the flag once the request has been answered, here by failing; only
		// then are the logs scanned.
		Host.waitFor("the failed log-in", () -> answered[0]);
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains(password));
	}

	@Test
	public void logInForUserWithoutNameOpensGuide() throws Exception {
		// An account with no name set, so a successful log-in leads to the guide rather than main.
		String user = newUser(null);
		Host.reset();
		Activity entry = Host.start();
		Activity login = login(entry);
		type(login, R.id.editAccount, user);
		type(login, R.id.editPassword, Host.PASSWORD);
		login.findViewById(R.id.buttonLogin).performClick();
		Host.returnResult(entry, login);
		assertEquals(GuidenNewActivity.class, Host.next(entry).getClass());
	}

	@Test
	public void signUpByPhoneStoresAccountAndOpensGuide() throws Exception {
		Host.reset();
		Activity entry = Host.start();
		// A random number gives every run a sign-up that the backend has not seen before.
		String mobile = mobile();
		Activity guide = signUp(entry, mobile);
		assertEquals(GuidenNewActivity.class, guide.getClass());
		assertEquals(mobile, PermanentData.getUserName(guide));
		assertEquals(Host.PASSWORD, PermanentData.getPassWord(guide));
	}

	@Test
	public void guideArmsOnceAllPickersAreFilledSavesProfileAndOpensMain() throws Exception {
		Host.reset();
		Activity entry = Host.start();
		Activity guide = signUp(entry, mobile());
		// A first guide run has two pages.
		assertEquals(2, pages(guide));

		type(guide, R.id.textViewTwo, "赵六");
		guide.findViewById(R.id.genderLayout).performClick();
		// Picks the first item of the gender dialog; the saved profile shows this as gender 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.rb_dialog_item1).performClick();
		guide.findViewById(R.id.ageLayout).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so 4 here is May.
		date.updateDate(1990, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the date callback posted to the main looper before the pager is used.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The page-1 arrow moves the pager to page 2 once the page-1 fields are set.
		pager.getChildAt(0).findViewById(R.id.topImage).performClick();
		assertEquals(1, pager.getCurrentItem());

		// salary first, so that the last three picks write only the views beside the hints
		pick(guide, R.id.salaryLayout, 20);
		// Row 0 of the industry list is saved as industry id 11. The position path 0, 0, 0, 0 is
		// saved as position id 1111, as asserted below.
		pick(guide, R.id.industryLayout, 0);
		pick(guide, R.id.positionLayout, 0, 0, 0, 0);
		// 东城区 comes without its id: the save leaves it out and keeps the rest
		JSONObject east = CommonData.getJsonArrayFromBasicData("locations", guide).getJSONObject(0).getJSONArray("children").getJSONObject(0);
		// The id is removed from the dictionary held in memory and put back right after the picker
		// closes, so later tests see the full dictionary.
		Object id = east.remove("location_id");
		guide.findViewById(R.id.locationLayout).performClick();
		// Location picker taps: column 0 row 0, then column 1 rows 0 and 1. With row 0's id
		// removed, only 102 is saved.
		tap(guide, 0, 0);
		tap(guide, 1, 0);
		tap(guide, 1, 1);
		guide.findViewById(R.id.selectFinish).performClick();
		east.put("location_id", id);
		pager.getChildAt(1).findViewById(R.id.topImage).performClick();
		// The arrow can finish the guide only when the picks before it armed it.
		assertTrue("the page-2 arrow is armed", guide.isFinishing());

		Host.returnResult(entry, guide);
		Activity main = Host.next(entry);
		assertEquals(MainActivity.class, main.getClass());
		// the save goes out without a token (sign-up keeps none), so it lands after a token refresh
		Host.waitFor("the saved profile", () -> holds(() -> profile().has("name")));
		JSONObject basic = profile();
		assertEquals("赵六", basic.getString("name"));
		assertEquals(1, basic.getInt("gender"));
		assertEquals(20, basic.getInt("pref_salary"));
		assertEquals("[11]", basic.getJSONArray("industry_ids").toString());
		assertEquals("[1111]", basic.getJSONArray("pref_position_ids").toString());
		assertEquals("[102]", basic.getJSONArray("location_ids").toString());

		// Starts the guide again from main with the saved profile's taho_id, to check that a
		// second run also builds two pages.
		CommonActivity.startGuide((CommonActivity) main, "{\"tohoid\":\"" + basic.getString("taho_id") + "\"}");
		assertEquals("a second run shows its own two pages", 2, pages(Host.next(main)));
	}

	@Test
	public void guidePositionPickerTakesANewBranchAfterALeaf() throws Exception {
		Activity guide = startAs(newUser(null), Host.PASSWORD);
		guide.findViewById(R.id.positionLayout).performClick();
		tap(guide, 0, 0);
		tap(guide, 1, 0);
		tap(guide, 2, 0);
		// Row 2 in column 3 is the first leaf; the next tap on column 1 starts the second path.
		tap(guide, 3, 2);
		// another level-1 row, its level-2 row and a leaf
		tap(guide, 1, 1);
		tap(guide, 2, 0);
		tap(guide, 3, 0);
		guide.findViewById(R.id.selectFinish).performClick();
		// Both chosen leaves are shown, each followed by two tabs.
		assertEquals("高级软件工程师\t\t测试工程师\t\t",
				((TextView) guide.findViewById(R.id.positionLayout).findViewById(R.id.selectOne)).getText().toString());
	}

	@Test
	public void invitedUserWithoutNameEntersNameAndOpensMain() throws Exception {
		// This saved account opens the name screen instead of main, as asserted next.
		Activity page = startAs("13900000001", Host.PASSWORD);
		assertEquals(NewBInviteCActivity.class, page.getClass());
		page.findViewById(R.id.btn_newBinviteC).performClick();
		// An empty name is refused with an alert.
		awaitAlert("姓名不能为空");
		type(page, R.id.et_newBC_name, "孙七");
		page.findViewById(R.id.btn_newBinviteC).performClick();
		assertEquals(MainActivity.class, Host.next(page).getClass());
		// A former test's request, repeated after this test's log-in, may bring the profile before the name.
		Host.waitFor("the profile with a name", () -> MainActivity.tahoHttpEntity != null
				&& MainActivity.tahoHttpEntity.optJSONObject("data").optJSONObject("basic").has("name"));
		assertEquals("孙七", MainActivity.tahoHttpEntity.getJSONObject("data").getJSONObject("basic").getString("name"));
	}

	@Test
	public void resetPasswordBySmsCodeFromLogIn() throws Exception {
		String user = newUser(null);
		Host.reset();
		Activity entry = Host.start();
		Activity login = login(entry);
		login.findViewById(R.id.resetPassword).performClick();
		Activity reset = Host.next(login);
		type(reset, R.id.editPhone, user);
		reset.findViewById(R.id.sendVerificationCode).performClick();
		awaitAlert("发送成功");
		// A wrong code first: the commit must fail with the code alert before the right code is
		// tried.
		type(reset, R.id.VerificationCode, "x");
		type(reset, R.id.writePassword, "654321");
		type(reset, R.id.writePasswordAgain, "654321");
		reset.findViewById(R.id.buttonCommit).performClick();
		awaitAlert("验证码错误");
		// The right code, now read from Host.smsCode, paired with unequal passwords, so the commit
		// is refused for the mismatch.
		type(reset, R.id.VerificationCode, Host.smsCode(user));
		type(reset, R.id.writePasswordAgain, "654322");
		reset.findViewById(R.id.buttonCommit).performClick();
		awaitAlert("两次密码不一致");
		type(reset, R.id.writePasswordAgain, "654321");
		reset.findViewById(R.id.buttonCommit).performClick();
		awaitAlert("重置成功");
		// Lets two seconds of looper time pass, after which the reset screen has finished itself
		// following its success alert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(reset.isFinishing());

		type(login, R.id.editAccount, user);
		type(login, R.id.editPassword, "654321");
		login.findViewById(R.id.buttonLogin).performClick();
		// The log-in screen finishes once the new password is accepted.
		Host.waitFor("log-in with the new password", login::isFinishing);
	}

	@Test
	public void accountBindsPhoneBySmsCode() throws Exception {
		// A named new account, so the start goes straight to main and the bound number can change
		// without touching the shared account.
		Activity account = account(startAs(newUser("周八"), Host.PASSWORD));
		account.findViewById(R.id.boundPhone).performClick();
		Activity bound = Host.next(account);
		String mobile = mobile();
		type(bound, R.id.editPhoneNumber, mobile);
		bound.findViewById(R.id.buttonSendVerificationCode).performClick();
		awaitAlert("发送成功");
		type(bound, R.id.editVerificationCode, Host.smsCode(mobile));
		bound.findViewById(R.id.buttonBound).performClick();
		awaitAlert("绑定成功");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(bound.isFinishing());
		// Read back from the backend with the app's own token, not from the screen.
		assertEquals(mobile, profile().getString("mobile_number"));
	}

	@Test
	public void accountChangesPasswordStoresItAndNextStartLogsIn() throws Exception {
		Activity account = account(startAs(newUser("吴九"), Host.PASSWORD));
		account.findViewById(R.id.changePassword).performClick();
		Activity change = Host.next(account);
		// A wrong old password is refused, and the screen answers with the format alert.
		type(change, R.id.oldPassWord, "000000");
		type(change, R.id.newPassword1, "654321");
		type(change, R.id.newPassword2, "654321");
		change.findViewById(R.id.buttonChange).performClick();
		awaitAlert("密码格式错误");
		type(change, R.id.oldPassWord, Host.PASSWORD);
		change.findViewById(R.id.buttonChange).performClick();
		awaitAlert("修改成功");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(change.isFinishing());
		// After a successful change, the new password is stored in place of the old one.
		assertEquals("654321", PermanentData.getPassWord(change));

		// A fresh start logs in with the stored new password and must reach main.
		Host.reset();
		assertEquals(MainActivity.class, Host.start().getClass());
	}

	@Test
	public void staleTokenLogsInAgainAndRepeatsRequest() throws Exception {
		Activity main = startAs(Host.USER, Host.PASSWORD);
		Host.waitFor("the profile", () -> MainActivity.tahoHttpEntity != null);
		Activity account = account(main);
		// The next request is sent with a token the backend will not accept; tahoHttpEntity is
		// cleared so the refetch can be seen.
		HttpUtil.setToken("stale");
		MainActivity.tahoHttpEntity = null;
		// Leaving the account screen by the home button makes main fetch the profile again.
		shadowOf(account).clickMenuItem(android.R.id.home);
		Host.returnResult(main, account);
		Host.waitFor("the profile fetched again", () -> MainActivity.tahoHttpEntity != null);
		// Status 2000 is the success status that call() also requires of every answer.
		assertEquals("2000", MainActivity.tahoHttpEntity.getString("status"));
		assertNotEquals("stale", HttpUtil.getToken());
		assertFalse(main.isFinishing());
	}

	@Test
	public void logOutForgetsAccountAndNextStartShowsEntry() throws Exception {
		CommonActivity main = (CommonActivity) startAs(Host.USER, Host.PASSWORD);
		// The same bridge call a tab page makes to log out.
		main.dataBridge("{\"targetVC\":\"loginOut\"}");
		assertEquals(EntryActivity.class, Host.next(main).getClass());
		// Log-out clears both the saved user name and the token.
		assertNull(PermanentData.getUserName(main));
		assertNull(HttpUtil.getToken());

		Host.reset();
		assertEquals(EntryActivity.class, Host.start().getClass());
	}

	// ------------------------------------------------------------------ helpers

	private static Activity startAs(String user, String password) throws Exception {
		// The log-in is saved first and the app then starts from the launcher, so the start path
		// decides which screen opens.
		Host.reset();
		Host.saveLogin(Robolectric.buildActivity(Activity.class).get(), user, password);
		return Host.start();
	}

	private static Activity login(Activity entry) {
		entry.findViewById(R.id.buttonEnTryLogin).performClick();
		return Host.next(entry);
	}

	private static Activity account(Activity main) {
		((CommonActivity) main).dataBridge("{\"targetVC\":\"accountSetting\"}");
		Activity account = Host.next(main);
		// Fails here if the bridge opened any other screen.
		assertEquals(AccountActivity.class, account.getClass());
		return account;
	}

	/** Signs up from the entry screen by the code the stand-in issues; returns the screen that follows. */
	private static Activity signUp(Activity entry, String mobile) throws Exception {
		entry.findViewById(R.id.buttonEnTryRegister).performClick();
		Activity register = Host.next(entry);
		// One digit short keeps the send button disabled; the full number enables it.
		type(register, R.id.editPhoneNumber, mobile.substring(1));
		assertFalse(register.findViewById(R.id.buttonSendVerificationCode).isEnabled());
		type(register, R.id.editPhoneNumber, mobile);
		assertTrue(register.findViewById(R.id.buttonSendVerificationCode).isEnabled());
		register.findViewById(R.id.buttonSendVerificationCode).performClick();
		// The code is looked up at the backend; holds keeps waitFor polling while the lookup
		// throws.
		Host.waitFor("an SMS code", () -> holds(() -> Host.smsCode(mobile) != null));
		type(register, R.id.editVerificationCode, Host.smsCode(mobile));
		type(register, R.id.editRegisterPassword, Host.PASSWORD);
		register.findViewById(R.id.buttonNextStep).performClick();
		// The registration screen's result goes back to entry, which starts the screen returned
		// here.
		Host.returnResult(entry, register);
		return Host.next(entry);
	}

	/** Opens a guide picker and taps the given row in each column, then "完成". */
	private static void pick(Activity guide, int row, int... positions) {
		guide.findViewById(row).performClick();
		for (int i = 0; i < positions.length; i++) {
			tap(guide, i, positions[i]);
		}
		guide.findViewById(R.id.selectFinish).performClick();
	}

	/** Taps a row in a column of the open guide picker. */
	private static void tap(Activity guide, int column, int position) {
		// Column 0 to 3 selects listView0 to listView3. The position is passed both as the
		// position and as the row id.
		ListView l = (ListView) guide.findViewById(new int[] {R.id.listView0, R.id.listView1, R.id.listView2, R.id.listView3}[column]);
		// getView builds a row view for the click even when the ListView has not laid out its
		// rows.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	private static int pages(Activity guide) {
		return ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void awaitAlert(String text) {
		// The alert is matched by its exact text, and the wait ends as soon as it shows.
		Host.waitFor("the alert " + text, () -> text.equals(Host.alertText()));
	}

	/** Whether c answers true; false while it fails. */
	private static boolean holds(Callable<Boolean> c) {
		try {
			// Any exception or error from c counts as false, so a lookup that fails is polled
			// again instead of ending the test.
			return c.call();
		} catch (Throwable e) {
			return false;
		}
	}

	private static String mobile() {
		// 15 followed by nine random digits, zero-padded, which always gives 11 digits.
		return "15" + String.format("%09d", new Random().nextInt(1000000000));
	}

	/** A fresh account (password Host.PASSWORD) registered straight at the stand-in, named if name is given. */
	private static String newUser(String name) throws Exception {
		String m = mobile();
		// Asks for a code, then registers with it. The name is set only when one is given, using
		// the token the registration returns.
		call("POST", "personal_user/mobile_register_verify", "{\"mobile\":\"" + m + "\"}", null);
		JSONObject r = call("POST", "personal_user/register_by_mobile",
				new JSONObject().put("mobile", m).put("pwd", Host.PASSWORD).put("code", Host.smsCode(m)).toString(), null);
		if (name != null)
			call("PUT", "taho/taho_basic/name/" + r.getJSONObject("data").getString("taho_id"), new JSONObject().put("name", name).toString(), r.getString("token"));
		return m;
	}

	/** The profile as the stand-in holds it now, read with the app's token. */
	private static JSONObject profile() {
		try {
			return call("GET", "taho", null, HttpUtil.getToken()).getJSONObject("data").getJSONObject("basic");
		} catch (Exception e) {
			// A profile that cannot be read fails the test as an AssertionError carrying the
			// cause.
			throw new AssertionError(e);
		}
	}

	private static JSONObject call(String method, String path, String body, String token) throws Exception {
		JSONObject r = Host.request(method, "https://www.app-server.example/app_2_0/" + path, token, body);
		// Every answer must carry status 2000; on failure, the whole answer is the message.
		assertEquals(r.toString(), "2000", r.getString("status"));
		return r;
	}
}
