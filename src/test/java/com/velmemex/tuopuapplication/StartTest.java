/*
 * Checks the launch screen under Robolectric. The test resolves the launcher intent to
 * MainActivity, builds that activity, and waits until the year spinner fills from the server's
 * reply. It then prints the visible texts, saves a screenshot, and checks the home button, the
 * selected KJJY pane, the login prompt, a chosen year, and that ConnectionService was started.
 */
package com.velmemex.tuopuapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Spinner;


import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.service.ConnectionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the manifest's launcher activity with its three panes. Also the README's start
 * command, which prints the screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Before
	public void setUp() {
		// Each test starts with the server's data reset and the app logged out with no year
		// chosen, so the login prompt and first year are predictable.
		TestSupport.freshServer();
	}

	@Test
	public void launcherShowsNavigationKjjyMenuAndSettings() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.velmemex.tuopuapplication");
		// MATCH_ALL lists every activity the manifest declares for the launcher intent, and the
		// first one must be MainActivity.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, PackageManager.MATCH_ALL).get(0);
		assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner years = activity.findViewById(R.id.frag_kjjy_year_spi);
		// The spinner fills only after the server reply runs on the main looper; waitUntil keeps
		// idling that looper for up to ten seconds.
		TestSupport.waitUntil("the server's years", () -> years.getCount() > 0);

		String texts = TestSupport.texts(activity);
		System.out.println("== Screen texts:\n" + texts);
		// Drawing the window into a PNG needs the NATIVE graphics mode declared on the class.
		System.out.println("== Picture: " + TestSupport.screenshot(activity, "start").getAbsolutePath());
		assertTrue(activity.findViewById(R.id.left_shouye_bt).isShown());
		assertTrue(activity.findViewById(R.id.left_kjjy_imb).isSelected());
		assertTrue(texts.contains("立即登录"));
		assertTrue(years.getSelectedItem().toString().length() > 0);
		// Robolectric records services started by the activity, so this reads the first one back
		// and checks its component.
		Intent service = Shadows.shadowOf(activity).getNextStartedService();
		assertEquals(ConnectionService.class.getName(), service.getComponent().getClassName());
	}
}
