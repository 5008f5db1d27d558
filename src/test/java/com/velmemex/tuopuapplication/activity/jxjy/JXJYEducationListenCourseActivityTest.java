/*
 * Tests the trial courses screen opened from the KJJY pane. One test fills three of the four tabs
 * and checks their rows. It then opens a course page from a title and a trial video from the image
 * button, and leaves the video through its back dialog. A second test recreates the activity and
 * checks that the second tab shows the same rows afterwards.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.fragment.jxjy.EducationListenCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** 试听课程 from the KJJY menu: four tabs of trial courses, a trial video, a course page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JXJYEducationListenCourseActivityTest {
	/**
	 * Waits until the tab's fragment has a view and its list shows exactly count rows, then
	 * returns every visible text under that view.
	 */
	static String rows(EducationListenCourseFragment tab, int count) {
		TestSupport.waitUntil("trial courses", () -> tab.getView() != null
				&& ((ListView) tab.getView().findViewById(R.id.fragment_listen_course_lv)).getChildCount() == count);
		return TestSupport.texts(tab.getView());
	}

	@Test
	public void fourTabsTrialVideoAndCoursePage() throws Exception {
		TestSupport.freshServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The trial courses button on the KJJY pane records an intent, which the test builds into
		// the screen itself.
		main.findViewById(R.id.frag_kjjy_stkc_bt).performClick();
		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		JXJYEducationListenCourseActivity screen = Robolectric.buildActivity(JXJYEducationListenCourseActivity.class, open).setup().get();
		String texts = rows(screen.frag1, 2);
		TestSupport.screenshot(screen, "kjjy_trial_courses");
		assertTrue(texts, texts.contains("行政事业类") && texts.contains("政府会计制度解读") && texts.contains("李明"));
		// Each tab loads on its own: tab 4 must show one course and tab 2 two.
		screen.findViewById(R.id.listen_course_tab4_tv).performClick();
		assertTrue(rows(screen.frag4, 1).contains("农村集体经济组织会计制度"));
		screen.findViewById(R.id.listen_course_tab2_tv).performClick();
		assertTrue(rows(screen.frag2, 2).contains("小企业会计准则实务"));

		ListView first = screen.frag1.getView().findViewById(R.id.fragment_listen_course_lv);
		first.getChildAt(0).findViewById(R.id.item_listen_course_title_tv).performClick();
		// Tapping the first title opens the course page with courseid 11 for that course.
		assertEquals(11, Shadows.shadowOf(screen).getNextStartedActivity().getIntExtra("courseid", 0));
		// The image button opens the trial video with the file's address in the path extra.
		first.getChildAt(0).findViewById(R.id.item_listen_course_imgbt).performClick();
		Intent trial = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals("https://app-server.example:3000/online/video/501.mp4", trial.getStringExtra("path"));
		ShiTingCourseVideoActivity video = Robolectric.buildActivity(ShiTingCourseVideoActivity.class, trial).setup().get();
		// Pressing back while the video plays asks for confirmation. The positive button finishes
		// the activity only after the looper runs.
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出播放吗？", Shadows.shadowOf(leave).getMessage().toString());
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(video.isFinishing());
	}

	@Test
	public void rotatedScreenKeepsEachTabsCourses() {
		TestSupport.freshServer();
		ActivityController<JXJYEducationListenCourseActivity> c = Robolectric.buildActivity(JXJYEducationListenCourseActivity.class).setup();
		String before = rows(c.get().frag2, 2);
		// recreate stands for a rotation. The ViewPager's fragment for position 1, the second tab,
		// is found by the tag android:switcher:<pager id>:1, and it must list the same rows as
		// before.
		c.recreate();
		assertEquals(before, rows((EducationListenCourseFragment) c.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.listen_course_content_vp + ":1"), 2));
	}
}
