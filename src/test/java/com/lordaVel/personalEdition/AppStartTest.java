/*
 * Boots from the launcher after Host.reset with no saved log-in, so the start path must end at
 * EntryActivity. GraphicsMode NATIVE makes the views render real pixels for the saved picture.
 */
package com.lordaVel.personalEdition;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lordaVel.personalEdition.activity.EntryActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher as a device would: the host's only part is to end the splash
 * video. Prints the screen that shows and saves a picture of it to target/screen.png.
 */
@RunWith(Host.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherWithoutSavedLoginShowsEntryScreen() throws Exception {
		Host.reset();
		Activity screen = Host.start();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		// The picture is written before the assertion, so a failing run still leaves it behind.
		Host.saveScreen(screen, new File("target/screen.png"));
		assertEquals(EntryActivity.class, screen.getClass());
	}
}
