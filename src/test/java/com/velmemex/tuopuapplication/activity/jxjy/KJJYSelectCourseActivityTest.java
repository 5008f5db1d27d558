/*
 * Tests KJJY course selection, where each tab is a SelectCourseFragment that
 * KJJYSelectCourseActivity exposes as the static frag1 to frag4. Ticks can be made on several tabs
 * and submitted from any tab's button; the total hours are checked against a 24-hour minimum, and
 * the server's reply comes back as a toast. Selected courses come back with their boxes ticked and
 * disabled. The tests also cover the year spinner on the main KJJY menu (KjjyFragment.yearId), a
 * refusing account (SysConfig.USERID), screen rotation, leaving before replies arrive, and the tab
 * cursor. selectFourCourses is shared with KJJYMyCourseActivityTest.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.fragment.SelectCourseFragment;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.util.SysConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;


/** KJJY course selection, its refusals (none ticked, under 24 hours) and the login prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KJJYSelectCourseActivityTest {
	/**
	 * No login here: tests that need a user log in themselves, so the login-prompt tests start
	 * logged out.
	 */
	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	/** freshServer, and the app's static state as a new process has it (earlier tests' MainActivity keeps the KJJY menu). */
	static ListView list(SelectCourseFragment tab) {
		return tab.getView().findViewById(R.id.frag_sc_content_lv);
	}

	static CheckBox box(SelectCourseFragment tab, int row) {
		// The row is a child index, so it only reaches rows that have been laid out.
		return list(tab).getChildAt(row).findViewById(R.id.listitem_course_check_cb);
	}

	/**
	 * Any tab's button submits, and the wait matches the exact toast text.
	 */
	static void submit(SelectCourseFragment tab, String toast) {
		tab.getView().findViewById(R.id.frag_sc_sure_btn).performClick();
		TestSupport.waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 选课中心 on the KJJY menu. */
	static KJJYSelectCourseActivity open(MainActivity main) {
		main.findViewById(R.id.frag_kjjy_xkzx_imb).performClick();
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(KJJYSelectCourseActivity.class, intent).setup().get();
	}

	static void waitRows(SelectCourseFragment tab, int rows) {
		// getView() is null until the tab's fragment has been created, so it is checked before the
		// list.
		TestSupport.waitUntil("courses", () -> tab.getView() != null && list(tab).getChildCount() == rows);
	}

	/** Selects the 2016 行政 (8+6 hours) and 企业 (8+4 hours) courses. */
	static KJJYSelectCourseActivity selectFourCourses(MainActivity main) {
		KJJYSelectCourseActivity screen = open(main);
		// Tabs 1 and 2 hold 8+6 and 8+4 hours: 26 in all, over the 24 minimum.
		waitRows(KJJYSelectCourseActivity.frag1, 2);
		box(KJJYSelectCourseActivity.frag1, 0).performClick();
		box(KJJYSelectCourseActivity.frag1, 1).performClick();
		// Showing tab 2 is what creates frag2.
		screen.findViewById(R.id.selectcourse_tab2_tv).performClick();
		waitRows(KJJYSelectCourseActivity.frag2, 2);
		box(KJJYSelectCourseActivity.frag2, 0).performClick();
		box(KJJYSelectCourseActivity.frag2, 1).performClick();
		// Submitted from tab 2, but the ticks on tab 1 count too.
		submit(KJJYSelectCourseActivity.frag2, "提交成功");
		return screen;
	}

	@Test
	public void submitIsStoredAndCoursesComeBackSelected() throws Exception {
		TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KJJYSelectCourseActivity screen = selectFourCourses(main);
		SelectCourseFragment tab1 = KJJYSelectCourseActivity.frag1;
		SelectCourseFragment tab2 = KJJYSelectCourseActivity.frag2;
		// Both tabs reload after the submit; selected boxes come back disabled.
		TestSupport.waitUntil("selected rows", () -> !box(tab1, 1).isEnabled() && !box(tab2, 1).isEnabled());
		assertTrue(box(tab1, 1).isChecked() && box(tab2, 1).isChecked());
		TestSupport.screenshot(screen, "kjjy_select_course");
		assertTrue(TestSupport.texts(screen).contains("企业类\n小企业会计准则实务\n主讲：\n赵敏"));

		// A title opens the course page.
		list(tab1).getChildAt(1).findViewById(R.id.listitem_course_title_tv).performClick();
		Intent course = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(JXJYCourseInfoActivity.class.getName(), course.getComponent().getClassName());
		// The second course on tab 1 has id 12.
		assertEquals(12, course.getIntExtra("courseid", 0));
	}

	@Test
	public void refusesNoneTickedAndUnder24Hours() {
		TestSupport.login();
		KJJYSelectCourseActivity screen = open(Robolectric.buildActivity(MainActivity.class).setup().get());
		SelectCourseFragment tab1 = KJJYSelectCourseActivity.frag1;
		waitRows(tab1, 2);
		// Nothing ticked is refused before any hours are counted.
		submit(tab1, "没有选择课程！");
		box(tab1, 0).performClick();
		box(tab1, 1).performClick();
		screen.findViewById(R.id.selectcourse_tab2_tv).performClick();
		SelectCourseFragment tab2 = KJJYSelectCourseActivity.frag2;
		waitRows(tab2, 2);
		box(tab2, 0).performClick();
		box(tab2, 0).performClick(); // unticked again: 8 + 6 + 4 = 18 hours
		box(tab2, 1).performClick();
		// 18 hours is under 24, so the submit is refused.
		submit(tab2, "所选课程必须满足24学时");
		// 26 hours, submitted from the first tab while the fourth was never shown.
		box(tab2, 0).performClick();
		screen.findViewById(R.id.selectcourse_tab1_tv).performClick();
		submit(tab1, "提交成功");
		// A disabled box means the accepted selection has come back from the server.
		TestSupport.waitUntil("selected rows", () -> !box(tab1, 0).isEnabled());
		// The next submit counts from none again: 6 hours alone are refused.
		screen.findViewById(R.id.selectcourse_tab3_tv).performClick();
		waitRows(KJJYSelectCourseActivity.frag3, 1);
		box(KJJYSelectCourseActivity.frag3, 0).performClick();
		submit(KJJYSelectCourseActivity.frag3, "所选课程必须满足24学时");
	}

	@Test
	public void refusedSubmitKeepsTheTicks() {
		TestSupport.login();
		KJJYSelectCourseActivity screen = open(Robolectric.buildActivity(MainActivity.class).setup().get());
		SelectCourseFragment tab1 = KJJYSelectCourseActivity.frag1;
		waitRows(tab1, 2);
		box(tab1, 0).performClick();
		box(tab1, 1).performClick();
		screen.findViewById(R.id.selectcourse_tab2_tv).performClick();
		waitRows(KJJYSelectCourseActivity.frag2, 2);
		box(KJJYSelectCourseActivity.frag2, 0).performClick();
		box(KJJYSelectCourseActivity.frag2, 1).performClick();
		int user = SysConfig.USERID;
		// The swap is undone right after, so the second submit uses the real user.
		SysConfig.USERID = 99; // an account the server does not know: it refuses
		submit(tab1, "提交失败");
		SysConfig.USERID = user;
		// The same ticks go through, so the refusal did not clear them.
		submit(tab1, "提交成功");
	}

	@Test
	public void aYearWithoutCoursesEmptiesTheTab() {
		TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Spinner years = main.findViewById(R.id.frag_kjjy_year_spi);
		// Two years in the spinner means the year list has loaded.
		TestSupport.waitUntil("years", () -> years.getCount() == 2);
		KJJYSelectCourseActivity screen = open(main);
		screen.findViewById(R.id.selectcourse_tab3_tv).performClick();
		SelectCourseFragment tab3 = KJJYSelectCourseActivity.frag3;
		waitRows(tab3, 1);
		years.setSelection(0); // 2015: no 公共类 courses
		// yearId 1 is 2015, the same year set directly in leavingBeforeTheRepliesCameIsQuiet.
		TestSupport.waitUntil("2015", () -> KjjyFragment.yearId == 1);
		tab3.refreshData(); // as after a submit or a login
		TestSupport.waitUntil("none", () -> "没有该年度可选课程，请选择其他年度！".equals(ShadowToast.getTextOfLatestToast()));
		// The old year's row is removed, not left on the list.
		assertEquals(0, list(tab3).getCount());
	}

	@Test
	public void leavingBeforeTheRepliesCameIsQuiet() throws Exception {
		TestSupport.login();
		KjjyFragment.yearId = 1; // 2015: no 公共类 or 农村类 courses
		ActivityController<KJJYSelectCourseActivity> c = Robolectric.buildActivity(KJJYSelectCourseActivity.class).setup();
		// Opening tab 4 makes one more fragment request data before the screen goes away.
		c.get().findViewById(R.id.selectcourse_tab4_tv).performClick();
		c.get().findViewById(R.id.top_login_back).performClick();
		c.pause().stop().destroy();
		ShadowToast.reset();
		Thread.sleep(500); // the replies come
		ShadowLooper.idleMainLooper();
		// Replies that arrive after the screen is destroyed must not show a toast, such as the one
		// for a year with no courses.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotatedScreenKeepsEachTabsCourses() {
		TestSupport.login();
		ActivityController<KJJYSelectCourseActivity> c = Robolectric.buildActivity(KJJYSelectCourseActivity.class).setup();
		waitRows(KJJYSelectCourseActivity.frag2, 2);
		String before = TestSupport.texts(list(KJJYSelectCourseActivity.frag2));
		c.recreate();
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// position 1 is the recreated second tab. It is looked up here because the static frag2
		// may still point to the old instance.
		SelectCourseFragment tab2 = (SelectCourseFragment) c.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.selectcourse_content_vp + ":1");
		waitRows(tab2, 2);
		assertEquals(before, TestSupport.texts(list(tab2)));
	}

	@Test
	public void loggedOutUserIsAskedToLogInAndThenSeesTheCourses() {
		KJJYSelectCourseActivity screen = Robolectric.buildActivity(KJJYSelectCourseActivity.class).setup().get();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未登录，是否转入登录界面进行登录？", Shadows.shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent login = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logged out, the first tab stays empty.
		assertEquals(0, list(KJJYSelectCourseActivity.frag1).getCount());
		TestSupport.login();
		// Delivering LOGIN_RESULT makes the screen load its courses.
		Shadows.shadowOf(screen).receiveResult(login, LoginActivity.LOGIN_RESULT, null);
		waitRows(KJJYSelectCourseActivity.frag1, 2);
	}

	@Test
	public void cursorStopsUnderTheChosenTab() {
		KJJYSelectCourseActivity screen = Robolectric.buildActivity(KJJYSelectCourseActivity.class).setup().get();
		ImageView cursor = screen.findViewById(R.id.selectcourse_cursor_img);
		View tab4 = screen.findViewById(R.id.selectcourse_tab4_tv);
		tab4.performClick();
		Animation move = cursor.getAnimation();
		// The animation is set up by hand with zero sizes and a start time of 0; its state at 1000
		// ms is read as where the cursor ends.
		move.initialize(0, 0, 0, 0);
		move.setStartTime(0);
		Transformation end = new Transformation();
		move.getTransformation(1000, end);
		float[] by = new float[9], at = new float[9];
		end.getMatrix().getValues(by);
		cursor.getImageMatrix().getValues(at);
		// The cursor's centre is its matrix offset plus the animation's shift plus half the image
		// width.
		float middle = at[Matrix.MTRANS_X] + by[Matrix.MTRANS_X] + cursor.getDrawable().getIntrinsicWidth() / 2f;
		// Within 2 px of tab 4's centre: a tab with left 540 and width 180 would need a middle
		// near 630.
		assertEquals(tab4.getLeft() + tab4.getWidth() / 2f, middle, 2);
	}
}
