package com.lordaVel.personalEdition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.lordaVel.R;
import com.lordaVel.personalEdition.activity.ApplicationEntryActivity;
import com.lordaVel.personalEdition.activity.EntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher as a device would: the host's only part is to end the splash
 * video. Prints the screen that shows and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherWithoutSavedLoginShowsEntryScreen() throws Exception {
		Activity screen = start();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		saveScreen(screen, new File("target/screen.png"));
		assertEquals(EntryActivity.class, screen.getClass());
	}

	/** Runs the launcher, ends its splash video and returns the screen the app opens next. */
	static Activity start() throws Exception {
		Activity splash = Robolectric.buildActivity(ApplicationEntryActivity.class).setup().get();
		RelativeLayout background = (RelativeLayout) splash.findViewById(R.id.layoutBackground);
		VideoView video = (VideoView) background.getChildAt(background.getChildCount() - 1);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
			if (next == null) Thread.sleep(20);
		}
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static void saveScreen(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
