/*
 * Drives the app under Robolectric as the Android host would, so that tests can walk from the
 * launcher through real screens against a live backend. reset clears the app's static state and is
 * meant to run first in every test. start, splash and next build each activity from the Intent the
 * previous one fired. waitFor is the shared loop that pumps the main looper while background HTTP
 * threads finish. returnResult replays a finished child's result into its parent, and request,
 * smsCode and saveLogin read or prepare state outside the screens.
 */
package com.lordaVel.personalEdition;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.activity.ApplicationEntryActivity;
import com.lordaVel.personalEdition.activity.MainActivity;
import com.lordaVel.personalEdition.data.PermanentData;
import com.lordaVel.personalEdition.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runners.model.FrameworkMethod;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the Android host's part in tests: ends the splash video, runs the main looper while the
 * app waits on the stand-in backend, opens the screens the app starts and hands results back.
 */
public final class Host {

	/** The seed account of the stand-in backend (stubs/backend/seed/users.json). */
	public static final String USER = "13800000000", PASSWORD = "123456";

	private Host() {
	}

	/**
	 * Robolectric's runner, with org.apache.http taken from Apache HttpClient alone: android-all keeps an
	 * old part of it (its SSLSocketFactory among them) that HttpClient 4.5 cannot use for HTTPS.
	 */
	public static final class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws Exception {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The trailing dot makes this a package-prefix match, so every class under
			// org.apache.http skips Robolectric's instrumenting loader and comes from the test
			// classpath; every other setting is copied from the default configuration.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
		}
	}

	/** Forgets what the app keeps in static fields, so that each test starts as a fresh process. */
	public static void reset() throws Exception {
		// Nulling the cached preferences and basic data makes PermanentData read them again from
		// the new test application's storage.
		setStatic(PermanentData.class, "sPreferences", null);
		setStatic(PermanentData.class, "jBasicData", null);
		// Fresh empty arrays replace any lists left by an earlier test.
		setStatic(PermanentData.class, "videoArray", new JSONArray());
		setStatic(PermanentData.class, "videoArrayNew", new JSONArray());
		// The cached profile must be cleared because helpers wait for tahoHttpEntity to become
		// non-null; a value left over would end that wait at once.
		HttpUtil.setToken(null);
		MainActivity.tahoHttpEntity = null;
	}

	/**
	 * Passing null as the target works only for static fields; a renamed field throws
	 * NoSuchFieldException, so reset fails loudly.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until done holds, while background requests go on; fails after 20 s. */
	public static void waitFor(String what, BooleanSupplier done) {
		// 1000 rounds of one idle pass and a 20 ms sleep give the 20 s limit. The real sleep lets
		// worker threads progress and post callbacks, which the next idle() runs. done is checked
		// only after an idle pass, so even a condition that is already true costs one pass.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Interruption becomes an AssertionError, so callers need not declare
				// InterruptedException.
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Runs the launcher, ends its splash video and returns the screen the app opens next. */
	public static Activity start() {
		return next(splash());
	}

	/** Runs the launcher and ends its splash video, as a device would; returns the launcher. */
	public static Activity splash() {
		Activity splash = Robolectric.buildActivity(ApplicationEntryActivity.class).setup().get();
		RelativeLayout background = (RelativeLayout) splash.findViewById(R.id.layoutBackground);
		// The video is taken as the last child of the background layout. Calling its completion
		// listener directly, with a null player, ends the splash without playing anything.
		VideoView video = (VideoView) background.getChildAt(background.getChildCount() - 1);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		return splash;
	}

	/** Waits until from starts a screen, then creates and shows that screen and gives it the focus. */
	public static Activity next(Activity from) {
		ShadowActivity shadow = shadowOf(from);
		// peek leaves the intent queued; getNextStartedActivity below consumes it, so a later
		// next() on the same activity sees the following one.
		waitFor("a screen started by " + from.getClass().getSimpleName(), () -> shadow.peekNextStartedActivity() != null);
		Intent intent = shadow.getNextStartedActivity();
		try {
			// An intent without an explicit component makes getComponent() return null and this
			// line throw NullPointerException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Passing the intent means getIntent() on the new screen carries the extras its opener
			// set.
			Activity screen = Robolectric.buildActivity(type, intent).setup().get();
			// Focus is reported by a direct call, as a device would once the window is shown.
			screen.onWindowFocusChanged(true);
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until child finishes, then hands its result to parent as the platform would. */
	public static void returnResult(Activity parent, Activity child) {
		waitFor(child.getClass().getSimpleName() + " to finish", child::isFinishing);
		ShadowActivity c = shadowOf(child);
		// The child's own starting intent lets the shadow match the parent's pending request, then
		// the parent's onActivityResult runs; the idle pass afterwards runs whatever that posted.
		shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the app's latest alert (CommonView's my_dialog), or null. */
	public static String alertText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null covers both no dialog at all and a dialog that lacks the content view, for example
		// one not built from the app's alert layout.
		if (d == null || d.findViewById(R.id.content) == null) return null;
		return ((TextView) d.findViewById(R.id.content)).getText().toString();
	}

	/** The latest SMS code that the stand-in backend issued for mobile (it logs codes, sends none). */
	public static String smsCode(String mobile) throws Exception {
		String code = null;
		// The path is relative to the working directory, and the whole log is read on every call.
		List<String> lines = Files.readAllLines(new File("target/backend.log").toPath());
		for (String line : lines) {
			// Each matching line overwrites code, so the last one wins; the code is the text after
			// the last space, e.g. "SMS <mobile> 4321" yields "4321".
			if (line.startsWith("SMS " + mobile + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
		}
		assertNotNull("no SMS code for " + mobile, code);
		return code;
	}

	/** A plain request to the stand-in backend, as the app sends it; returns its JSON answer. */
	public static JSONObject request(String method, String url, String token, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (token != null) c.setRequestProperty("ZG-TOKEN", token);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection throws IOException from getInputStream for error statuses, so a failed
		// request surfaces as an exception, not as JSON.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Keeps an account as a former log-in would have. */
	public static void saveLogin(Activity any, String user, String password) {
		// Any activity serves as the context here; callers pass a bare one built without its
		// lifecycle.
		PermanentData.setUserName(user, any);
		PermanentData.setPassWord(password, any);
	}

	public static void saveScreen(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which a decor view has before layout, so
		// each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
