/*
 * Robolectric tests that walk the KJCY course screens: course selection through order and payment,
 * my courses with expandable rows, and trial courses. Most tests log in through TestSupport and
 * then either open a screen directly or reach it from the menu. To reach it from the menu, follow
 * reads the intent the previous screen started and builds the named activity from it. page clicks
 * a tab and waits until that pager page's list has rows. settle draws and idles so slides and
 * cursor moves finish. Results are checked as the newline-joined texts that TestSupport.texts
 * collects.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.fragment.main.FragmentController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The KJCY menu's course selection with order and payment, my courses, trial courses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KjcyCourseTest {
	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the state TestSupport.freshServer sets
		// up rather than from whatever an earlier test left behind.
		TestSupport.freshServer();
	}

	/** The start screen showing the KJCY menu, as MainActivity.switchContent would show it. */
	static MainActivity kjcyMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper next lets the fragment change run, so the menu's buttons can be
		// found when this returns.
		main.switchContent(FragmentController.FragmentBuilder.getKjcyFragmentModel());
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Starts the screen that from last started, as the user moves on to it. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity hands back the intent once. If nothing was started it is null,
		// and the next line fails with a NullPointerException rather than an assertion message.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building from the captured intent gives the new screen the same extras the real start
		// would carry.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The list of the pager's page n (FragmentPagerAdapter's tag), once it shows rows. */
	static ListView page(FragmentActivity activity, int pager, int n, int list) {
		// n picks the tab view, so only 0 to 2 are valid; any other n throws
		// ArrayIndexOutOfBoundsException before anything is clicked.
		activity.findViewById(new int[] { R.id.selectcourse_tab1_tv, R.id.selectcourse_tab2_tv,
				R.id.selectcourse_tab3_tv }[n]).performClick();
		// A one-element array because the lambda may only capture effectively final locals, yet it
		// must hand the found list back.
		ListView[] lv = new ListView[1];
		TestSupport.waitUntil("page " + n, () -> {
			// "android:switcher:" + pager id + ":" + position is the tag FragmentPagerAdapter
			// gives its pages, so this finds page n once the pager has created it.
			android.support.v4.app.Fragment f = activity.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + pager + ":" + n);
			lv[0] = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(list);
			// Waiting for at least one child, not just for the list, covers rows that arrive only
			// after the page has been shown.
			return lv[0] != null && lv[0].getChildCount() > 0;
		});
		settle(activity);
		return lv[0];
	}

	/** Draws a few frames, as a device would: the pager's slide and the tab cursor move when drawn. */
	static void settle(Activity activity) {
		View root = activity.getWindow().getDecorView();
		for (int i = 0; i < 3; i++) {
			// A fresh bitmap the size of the decor view for each frame. Bitmap.createBitmap throws
			// on a zero width or height, so the activity must already be laid out, as setup()
			// ensures.
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
			// Three rounds of 200 ms advance the looper 600 ms in all, interleaved with the draws
			// that drive the animations.
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * row is an index among the visible children, not an adapter position, so after a scroll row 0
	 * may be a different course.
	 */
	static void tick(ListView courses, int row) {
		((CheckBox) courses.getChildAt(row).findViewById(R.id.item_selectcourse_check_cb)).setChecked(true);
	}

	@Test
	public void twoTickedCoursesMakeTheOrderAndPaymentToasts() throws Exception {
		TestSupport.login();
		MainActivity main = kjcyMenu();
		TestSupport.screenshot(main, "kjcy_menu");
		main.findViewById(R.id.frag_kjcy_xkzx_imb).performClick();
		KJCYSelectCourseActivity select = follow(main, KJCYSelectCourseActivity.class);
		ListView courses = page(select, R.id.selectcourse_content_vp, 0, R.id.frag_kjcysc_content_lv);
		// Ticks the first two visible rows of tab 0. The confirm button is then looked up from the
		// list's parent, because the pager keeps a neighbouring page whose layout reuses the same
		// ids.
		tick(courses, 0);
		tick(courses, 1);
		TestSupport.screenshot(select, "kjcy_select");
		((View) courses.getParent()).findViewById(R.id.frag_kjcysc_sure_btn).performClick();

		KJCYMyOrderActivity order = follow(select, KJCYMyOrderActivity.class);
		TestSupport.screenshot(order, "kjcy_order");
		// The total is the sum of the ticked rows' hours: 40 + 30 = 70.
		assertEquals("我的订单\n会计基础\n40课时\n财经法规与会计职业道德\n30课时\n合计：70\n去支付\n",
				TestSupport.texts(order));
		order.findViewById(R.id.act_myorder_ok_btn).performClick();
		KJCYPayActivity pay = follow(order, KJCYPayActivity.class);
		pay.findViewById(R.id.act_pay_wxzf_rb).performClick();
		assertEquals("您选择了微信支付", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.act_pay_zfbzf_rb).performClick();
		assertEquals("您选择了支付宝支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderCountsOnlyTheTickedCoursesOfTheTab() {
		TestSupport.login();
		KJCYSelectCourseActivity select = Robolectric.buildActivity(KJCYSelectCourseActivity.class).setup().get();
		// Visiting tab 1 first checks it holds only its own single course, before the order is
		// built from tab 0.
		ListView courses = page(select, R.id.selectcourse_content_vp, 1, R.id.frag_kjcysc_content_lv);
		assertEquals("企业类\n企业财务会计\n主讲：\n郑伟\n学时：\n36\n", TestSupport.texts(courses));
		courses = page(select, R.id.selectcourse_content_vp, 0, R.id.frag_kjcysc_content_lv);
		tick(courses, 1);
		((View) courses.getParent()).findViewById(R.id.frag_kjcysc_sure_btn).performClick();
		KJCYMyOrderActivity order = follow(select, KJCYMyOrderActivity.class);
		// Only the second row of tab 0 was ticked, so the order lists one course and the total is
		// 30.
		assertEquals("我的订单\n财经法规与会计职业道德\n30课时\n合计：30\n去支付\n", TestSupport.texts(order));
	}

	/** A ticked row's view, reused for another course as a scroll would, and bound back again. */
	@Test
	public void aTickStaysWithItsCourseWhenTheRowIsReused() {
		TestSupport.login();
		KJCYSelectCourseActivity select = Robolectric.buildActivity(KJCYSelectCourseActivity.class).setup().get();
		ListView courses = page(select, R.id.selectcourse_content_vp, 0, R.id.frag_kjcysc_content_lv);
		tick(courses, 0);
		ListAdapter adapter = courses.getAdapter();
		// Passing row 0's ticked view as convertView for position 1 imitates a recycled row; the
		// second course must come back unticked.
		View row = adapter.getView(1, courses.getChildAt(0), courses);
		assertFalse(((CheckBox) row.findViewById(R.id.item_selectcourse_check_cb)).isChecked());
		// Binding the same view back to position 0 must restore the tick, so the state has to live
		// with the course, not the view.
		row = adapter.getView(0, row, courses);
		assertTrue(((CheckBox) row.findViewById(R.id.item_selectcourse_check_cb)).isChecked());
	}

	/** A screen too low for both 行政类 courses: the first is ticked, then scrolled off by the second. */
	@Test
	@Config(qualifiers = "h190dp")
	public void confirmCountsTheTickedRowsOfAScrolledList() {
		TestSupport.login();
		KJCYSelectCourseActivity select = Robolectric.buildActivity(KJCYSelectCourseActivity.class).setup().get();
		ListView courses = page(select, R.id.selectcourse_content_vp, 0, R.id.frag_kjcysc_content_lv);
		// With the 190dp height only one row fits, so child 0 is the first course here.
		tick(courses, 0);
		courses.setSelection(1);
		settle(select);
		// After setSelection(1) and settling, child 0 is the second course; the first is ticked
		// but off screen.
		tick(courses, 0);
		((View) courses.getParent()).findViewById(R.id.frag_kjcysc_sure_btn).performClick();
		KJCYMyOrderActivity order = follow(select, KJCYMyOrderActivity.class);
		// Both courses count, 40 + 30 = 70, even though only one row was visible at confirm time.
		assertEquals("我的订单\n会计基础\n40课时\n财经法规与会计职业道德\n30课时\n合计：70\n去支付\n",
				TestSupport.texts(order));
	}

	@Test
	public void rotatedScreensKeepEachTabsCourses() {
		TestSupport.login();
		ActivityController<KJCYSelectCourseActivity> select = Robolectric.buildActivity(KJCYSelectCourseActivity.class).setup();
		// recreate() destroys and rebuilds the activity with its saved state, as a rotation does.
		select.recreate();
		assertEquals("企业类\n企业财务会计\n主讲：\n郑伟\n学时：\n36\n",
				TestSupport.texts(page(select.get(), R.id.selectcourse_content_vp, 1, R.id.frag_kjcysc_content_lv)));
		ActivityController<KJCYMyCourseActivity> mine = Robolectric.buildActivity(KJCYMyCourseActivity.class).setup();
		mine.recreate();
		assertEquals("第一课\n企业财务会计\n展开\n",
				TestSupport.texts(page(mine.get(), R.id.selectcourse_content_vp, 1, R.id.kjcy_frag_mycourse_lv)));
		// Only checks that recreating the trial screen does not throw.
		Robolectric.buildActivity(KJCYListenCourseActivity.class).setup().recreate(); // the trial courses too
	}

	@Test
	public void myCoursesTabsShowTheirOwnCategoryAndRowsExpand() throws Exception {
		TestSupport.login();
		MainActivity main = kjcyMenu();
		main.findViewById(R.id.frag_kjcy_wdkc_bt).performClick();
		KJCYMyCourseActivity mine = follow(main, KJCYMyCourseActivity.class);
		String[] expected = { "第一课\n会计基础\n展开\n第二课\n财经法规与会计职业道德\n展开\n",
				"第一课\n企业财务会计\n展开\n", "第一课\n农村会计实务\n展开\n" };
		// Runs n from 2 down to 0, so expected[n] is compared with tab n's list.
		for (int n = 2; n >= 0; n--)
			assertEquals(expected[n], TestSupport.texts(page(mine, R.id.selectcourse_content_vp, n, R.id.kjcy_frag_mycourse_lv)));

		ListView courses = page(mine, R.id.selectcourse_content_vp, 0, R.id.kjcy_frag_mycourse_lv);
		View row = courses.getChildAt(0);
		// The show-subitem control of the first course toggles its nested section list; the second
		// click below hides it again.
		row.findViewById(R.id.listitem_mycourse_parentlv_showsubitem).performClick();
		settle(mine);
		TestSupport.screenshot(mine, "kjcy_mycourse");
		assertEquals("第一节\n总论\n第二节\n会计要素与会计等式\n第三节\n会计凭证与账簿\n",
				TestSupport.texts(row.findViewById(R.id.listitem_mycourse_parentlv_sublv)));
		row.findViewById(R.id.listitem_mycourse_parentlv_showsubitem).performClick();
		assertFalse(row.findViewById(R.id.listitem_mycourse_parentlv_sublv).isShown());
	}

	@Test
	public void loggingInFromTheMyCoursesPromptFillsTheTabs() {
		// Not logged in, so the screen opens a prompt dialog instead of filling its tabs.
		KJCYMyCourseActivity mine = Robolectric.buildActivity(KJCYMyCourseActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		ShadowLooper.idleMainLooper();
		// Confirming the prompt starts LoginActivity for a result; the intent is kept so that
		// result can be delivered back to it.
		Intent login = Shadows.shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		TestSupport.login();
		// Delivering LOGIN_RESULT after logging in is what makes the screen load the tabs.
		Shadows.shadowOf(mine).receiveResult(login, LoginActivity.LOGIN_RESULT, null);
		assertEquals("第一课\n企业财务会计\n展开\n",
				TestSupport.texts(page(mine, R.id.selectcourse_content_vp, 1, R.id.kjcy_frag_mycourse_lv)));
	}

	@Test
	public void trialCoursesShowFourPlaceholderRowsPerTab() throws Exception {
		MainActivity main = kjcyMenu();
		main.findViewById(R.id.frag_kjcy_stkc_bt).performClick();
		KJCYListenCourseActivity trial = follow(main, KJCYListenCourseActivity.class);
		int[] tabs = { R.id.st_selectcourse_tab1_tv, R.id.st_selectcourse_tab2_tv, R.id.st_selectcourse_tab3_tv };
		for (int n = 0; n < 3; n++) {
			trial.findViewById(tabs[n]).performClick();
			settle(trial);
			// Looked up by pager tag directly because page() clicks the selectcourse tab ids,
			// while this screen uses its own st_ tab ids; a missing fragment gives a
			// NullPointerException.
			ListView rows = (ListView) trial.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.st_selectcourse_content_vp + ":" + n).getView()
					.findViewById(R.id.st_kjcy_frag_mycourse_lv);
			assertEquals(4, rows.getCount());
			assertEquals("展开\n展开\n展开\n展开\n", TestSupport.texts(rows));
		}
		TestSupport.screenshot(trial, "kjcy_trial");
	}
}
