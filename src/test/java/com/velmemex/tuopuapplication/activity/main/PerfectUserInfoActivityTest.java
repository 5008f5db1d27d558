/*
 * Robolectric test of the 完善信息 screen reached from the settings panel. While logged out it only
 * shows a toast; once logged in it opens, saves the real name and phone, and then changes the
 * password. Changes are checked against the server's own login reply and by a later login. submit
 * fills two fields, clicks a button and waits until the expected toast text appears.
 */
package com.velmemex.tuopuapplication.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.fragment.main.NavigationFragmentTest;
import com.velmemex.tuopuapplication.util.SysConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 完善信息 from the settings panel: personal details and the password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerfectUserInfoActivityTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.freshServer();
	}

	/**
	 * reply is both the text waited for and the wait's description.
	 */
	private static void submit(PerfectUserInfoActivity a, int field1, String text1, int field2, String text2, int button,
			String reply) {
		((EditText) a.findViewById(field1)).setText(text1);
		((EditText) a.findViewById(field2)).setText(text2);
		a.findViewById(button).performClick();
		TestSupport.waitUntil(reply, () -> reply.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What the server now holds for the user, read from its login reply. */
	private static String serverLogin(String body) throws Exception {
		// Posts straight to the local server, bypassing the app, so the check sees what was stored
		// rather than what the screen shows.
		HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:3000/online/onlineLogin").openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void profileAndPasswordChangeFromSettings() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.right_setting_layout_perfect_info_btn).performClick();
		// Logged out, the button only shows a toast; the next line checks that no screen was
		// started.
		assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());

		TestSupport.waitUntil("login", TestSupport.login("test", "123456", true)::isFinishing);
		main.findViewById(R.id.right_setting_layout_perfect_info_btn).performClick();
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		PerfectUserInfoActivity info = Robolectric.buildActivity(PerfectUserInfoActivity.class, intent).setup().get();
		assertEquals("完善信息", ((TextView) info.findViewById(R.id.top_title)).getText().toString());

		submit(info, R.id.act_perfect_realname_et, "张小三", R.id.act_perfect_phone_et, "13700000001",
				R.id.act_perfect_save_btn, "个人信息已保存");
		String stored = serverLogin("username=test&password=123456");
		// The whole reply is the failure message, so a mismatch shows what the server holds.
		assertTrue(stored, stored.contains("\"realName\":\"张小三\"") && stored.contains("13700000001"));

		int old = R.id.act_perfect_oldpwd_et, now = R.id.act_perfect_newpwd_et, change = R.id.act_perfect_password_btn;
		// A wrong old password must be refused before the right one changes it to "abcdef".
		submit(info, old, "000000", now, "abcdef", change, "原密码错误");
		submit(info, old, "123456", now, "abcdef", change, "密码已修改");
		TestSupport.screenshot(info, "core-perfect-info");

		LoginActivity withOld = TestSupport.login("test", "123456", false);
		// The old password no longer works, so this login stays on its screen.
		TestSupport.waitUntil("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(withOld.isFinishing());
		// the remembered password is now the new one: the next start logs in with it
		c.pause().stop().destroy();
		// Cleared so that the next start can only be logged in by the automatic login.
		SysConfig.ISLOGIN = false;
		Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitUntil("automatic login", () -> SysConfig.ISLOGIN);
	}
}
