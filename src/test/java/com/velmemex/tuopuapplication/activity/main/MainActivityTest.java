/*
 * Robolectric tests for MainActivity's settings panel: a remembered login at start, logout, the
 * exit prompt, and logging in from the settings row. start builds the main screen and waits for
 * the year spinner and KjjyFragment.yearId to settle. The tests set SysConfig's static login
 * fields directly to imitate a new process. Dialog helpers click a row, take the latest
 * AlertDialog and press its buttons, idling the looper so posted work runs.
 */
package com.velmemex.tuopuapplication.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.fragment.main.NavigationFragmentTest;
import com.velmemex.tuopuapplication.fragment.main.SettingFragment;
import com.velmemex.tuopuapplication.util.SysConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Start with a remembered login, login from the settings row, logout and exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.freshServer();
	}

	/**
	 * Waits until the spinner has entries and KjjyFragment.yearId is 2, so later checks start from
	 * a loaded screen.
	 */
	private static ActivityController<MainActivity> start() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		Spinner years = c.get().findViewById(R.id.frag_kjjy_year_spi);
		TestSupport.waitUntil("years", () -> years.getCount() > 0 && KjjyFragment.yearId == 2);
		return c;
	}

	private static String user(MainActivity main) {
		return ((TextView) main.findViewById(R.id.right_setting_denglu_userid_txt)).getText().toString();
	}

	private static AlertDialog dialog(MainActivity main, int id) {
		main.findViewById(id).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling after the click runs the dialog's posted work before the test reads state.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rememberedLoginStartsLoggedInUntilLogout() throws Exception {
		// The receiver of the method reference is evaluated once, so the login runs here and the
		// wait polls that LoginActivity's isFinishing.
		TestSupport.waitUntil("login", TestSupport.login("test", "123456", true)::isFinishing);
		SysConfig.ISLOGIN = false; // a new process: only the preferences are left
		SysConfig.USERNAME = null;
		ActivityController<MainActivity> c = start();
		MainActivity main = c.get();
		TestSupport.waitUntil("automatic login", () -> "test".equals(user(main)));
		// USERID 1 and the "已登录" label come only from the automatic login, since the static flags
		// were cleared just before.
		assertTrue(SysConfig.ISLOGIN && SysConfig.USERID == 1 && TestSupport.texts(main).contains("已登录"));
		TestSupport.screenshot(main, "core-remembered-login");

		AlertDialog logout = dialog(main, R.id.right_setting_denglu_rl);
		assertEquals("退出当前帐号？", Shadows.shadowOf(logout).getMessage().toString());
		press(logout, DialogInterface.BUTTON_POSITIVE);
		assertFalse(SysConfig.ISLOGIN);
		assertEquals("立即登录", user(main));

		// Only the negative button is pressed here.
		AlertDialog exit = dialog(main, R.id.right_setting_exitLogin); // its OK would end the JVM
		assertEquals("退出应用？", Shadows.shadowOf(exit).getTitle().toString());
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());

		c.pause().stop().destroy();
		// A static view reference; after destroy it must be null, so a later screen does not keep
		// the closed one's views.
		assertNull("the closed screen's settings views are let go", SettingFragment.mLoginText);
		MainActivity next = start().get();
		// Sleeps, then idles, so a reply that came in the background would be applied before the
		// login state is checked.
		Thread.sleep(300); // an automatic login's reply would have come with the years
		ShadowLooper.idleMainLooper();
		// Logging out also ended the remembered login, so the new start stays logged out.
		assertFalse(SysConfig.ISLOGIN);
		assertEquals("立即登录", user(next));
	}

	@Test
	public void loginFromSettingsRowRefusesThenLogsInAndRefreshesYears() throws Exception {
		ActivityController<MainActivity> c = start();
		MainActivity main = c.get();
		// the user picks 2015; the refresh after login selects the default year again
		((Spinner) main.findViewById(R.id.frag_kjjy_year_spi)).setSelection(0);
		// Position 0 of the spinner is year id 1, which the refresh after login must replace with
		// id 2.
		TestSupport.waitUntil("2015 picked", () -> KjjyFragment.yearId == 1);

		// Logged out, the settings row starts LoginActivity for a result instead of opening the
		// logout dialog.
		main.findViewById(R.id.right_setting_denglu_rl).performClick();
		Intent toLogin = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		// Paused as it would be while the login screen covers it; resumed after the result comes
		// back.
		c.pause();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		EditText name = login.findViewById(R.id.act_login_name_et);
		EditText password = login.findViewById(R.id.act_login_password_et);
		login.findViewById(R.id.act_login_login_btn).performClick();
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("test");
		password.setText("wrong");
		login.findViewById(R.id.act_login_login_btn).performClick();
		TestSupport.waitUntil("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing() || SysConfig.ISLOGIN);
		TestSupport.screenshot(login, "core-login");

		password.setText("123456");
		login.findViewById(R.id.act_login_login_btn).performClick();
		TestSupport.waitUntil("login", login::isFinishing);
		assertEquals(LoginActivity.LOGIN_RESULT, Shadows.shadowOf(login).getResultCode());
		assertTrue(SysConfig.ISLOGIN && "test".equals(SysConfig.USERNAME) && SysConfig.USERID == 1);
		// Hands the result to the main screen, which then shows the user name and reloads the
		// years.
		Shadows.shadowOf(main).receiveResult(toLogin, LoginActivity.LOGIN_RESULT, null);
		c.resume();
		assertEquals("test", user(main));
		TestSupport.waitUntil("years refreshed", () -> KjjyFragment.yearId == 2);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// Eight news rows; reloading after login must replace the list, not append to it.
		assertEquals(8, ((ListView) main.findViewById(R.id.frag_kjjy_news_lv)).getCount()); // not doubled
		TestSupport.screenshot(main, "core-logged-in");
	}
}
