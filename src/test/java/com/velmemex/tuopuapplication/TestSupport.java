package com.velmemex.tuopuapplication;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.fragment.SelectCourseFragment;
import com.velmemex.tuopuapplication.fragment.main.FragmentController;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.util.SysConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.server.StandInServer;

/** Shared steps of the tests: the stand-in server, waiting for replies, logging in, reading screens. */
public final class TestSupport {
	public static final String USER = "test";
	/**
	 * These must match a user in the server's data; otherwise the login screen never finishes and
	 * login() times out.
	 */
	public static final String PASSWORD = "123456";

	private TestSupport() {
	}

	/**
	 * Starts the stand-in server once, gives it its data file's state again, and leaves the app as
	 * a new process would find it: logged out, with no cached content pages, ticks or chosen year.
	 */
	public static void freshServer() {
		try {
			StandInServer.start();
			// FragmentController's private static instance is cleared by reflection, so the next
			// MainActivity builds a new one instead of the previous test's.
			Field instance = FragmentController.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			// Static fields outlive a test within one JVM, so each one is reset by hand.
			SelectCourseFragment.idList.clear();
			SelectCourseFragment.checkedClassHours = 0;
			KjjyFragment.yearId = 0;
		} catch (Exception e) {
			// A reflection failure, such as a renamed field, fails the test at once.
			throw new AssertionError(e);
		}
		// The reset comes after start, so every test sees the data file's state, not what earlier
		// tests wrote.
		StandInServer.reset();
		SysConfig.ISLOGIN = false;
		SysConfig.USERID = 0;
		SysConfig.USERNAME = null;
	}

	/** Runs the main looper until the condition holds: server replies arrive on it. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The limit is 10 s. With a 20 ms sleep per round, that is at most about 500 rounds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Replies are posted to the main looper; without idling it here, the condition could
			// never change.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in through the login screen as a user would; returns the finished screen. */
	public static LoginActivity login(String user, String password, boolean remember) {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.act_login_name_et)).setText(user);
		((EditText) activity.findViewById(R.id.act_login_password_et)).setText(password);
		((CheckBox) activity.findViewById(R.id.act_login_remember_cb)).setChecked(remember);
		// The click returns before the reply arrives, so callers must wait, as login() does on
		// isFinishing.
		activity.findViewById(R.id.act_login_login_btn).performClick();
		return activity;
	}

	public static void login() {
		LoginActivity activity = login(USER, PASSWORD, false);
		waitUntil("login", activity::isFinishing);
	}

	/** All texts shown under a view, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with its children, so the text holds only
		// what is shown.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Draws the activity's window into a PNG under target/ (needs GraphicsMode NATIVE). */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The view must be laid out first: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist. A picture with the same name is overwritten.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
