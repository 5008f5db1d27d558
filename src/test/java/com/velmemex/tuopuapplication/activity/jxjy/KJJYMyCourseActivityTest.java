/*
 * Checks the KJJY 我的课程 screens after KJJYSelectCourseActivityTest.selectFourCourses has stored
 * four courses. Course rows show hours and learned progress; opening one builds a course screen
 * with its courseware, whose bars count video seconds, and whose 练习 and 听课 buttons start the
 * practice or the video. CourseVideoActivity counts seconds in its static time with a real timer,
 * so the video tests wait in real time. Leaving a video posts its seconds, and reopening the
 * course shows the total.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.adapter.MyCourseItemAdapter;
import com.velmemex.tuopuapplication.protocol.model.MyCourseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.util.Arrays;

/** My courses after a selection, a course's courseware, and its video's learned time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KJJYMyCourseActivityTest {
	KJJYMyCourseActivity mine;

	/** Selects four courses and opens 我的课程 from the KJJY menu. */
	@Before
	public void openMyCourses() {
		TestSupport.freshServer();
		TestSupport.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KJJYSelectCourseActivityTest.selectFourCourses(main);
		main.findViewById(R.id.frag_kjjy_wdkc_bt).performClick();
		// The KJJY 我的课程 button starts my courses from the main screen.
		mine = show(Shadows.shadowOf(main).getNextStartedActivity());
	}

	static KJJYMyCourseActivity show(Intent open) {
		KJJYMyCourseActivity mine = Robolectric.buildActivity(KJJYMyCourseActivity.class, open).setup().get();
		// A course title appearing means the list has loaded.
		TestSupport.waitUntil("my courses", () -> TestSupport.texts(mine).contains("小企业会计准则实务"));
		return mine;
	}

	/** A row that showed a 2-hour course, reused for an 8-hour course with 6 hours learned. */
	@Test
	public void recycledRowShowsAllLearnedHoursOfItsNewCourse() {
		MyCourseModel small = new MyCourseModel(), big = new MyCourseModel();
		small.classHour = 2;
		big.classHour = 8;
		big.learnedHour = 6;
		MyCourseItemAdapter adapter = new MyCourseItemAdapter(mine, Arrays.asList(small, big));
		// Row 0's view is passed back as convertView for position 1, as a ListView does when it
		// recycles rows.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		// The course bar counts hours, so it must read big's 6 learned hours.
		assertEquals(6, ((ProgressBar) row.findViewById(R.id.mycourse_progress_pb)).getProgress());
	}

	/**
	 * Set by each openCourse call; watch reads it to find the started video.
	 */
	KJJYMyCourseInfoActivity info;

	ListView openCourse(int row) {
		((ListView) mine.findViewById(R.id.act_kjjy_mycourse_lv)).getChildAt(row).performClick();
		Intent open = Shadows.shadowOf(mine).getNextStartedActivity();
		info = Robolectric.buildActivity(KJJYMyCourseInfoActivity.class, open).setup().get();
		ListView wares = info.findViewById(R.id.mycourseinfo_item_kjlb_lv);
		// Every course opened in these tests has two coursewares, and the wait relies on that.
		TestSupport.waitUntil("courseware", () -> wares.getChildCount() == 2);
		return wares;
	}

	static ProgressBar bar(ListView list, int row, int id) {
		return list.getChildAt(row).findViewById(id);
	}

	@Test
	public void selectedCoursesWithProgressAndTheirCourseware() throws Exception {
		TestSupport.screenshot(mine, "kjjy_my_courses");
		String texts = TestSupport.texts(mine);
		// The 行政 course has 8 hours and the 企业 course 4.
		assertTrue(texts, texts.contains("行政事业单位内部控制规范") && texts.contains("共计8课时") && texts.contains("共计4课时"));
		ListView courses = mine.findViewById(R.id.act_kjjy_mycourse_lv);
		// The course bar's maximum is the course's hours.
		assertEquals(8, bar(courses, 0, R.id.mycourse_progress_pb).getMax());

		ListView wares = openCourse(0);
		TestSupport.waitUntil("description", () -> TestSupport.texts(info).contains("讲解内部控制的目标"));
		TestSupport.screenshot(info, "kjjy_my_course_info");
		// A courseware bar counts seconds, up to its video's 600.
		assertEquals(600, bar(wares, 0, R.id.listitem_mycourseinfo_progress).getMax());
		// 练习 asks the server first and opens the practice only when it has questions.
		wares.getChildAt(1).findViewById(R.id.listitem_mycourseinfo_kejian_sl_bt).performClick();
		TestSupport.waitUntil("practice", () -> Shadows.shadowOf(info).peekNextStartedActivity() != null);
		// The practice is opened for courseware 502, the second one of this course.
		assertEquals(502, Shadows.shadowOf(info).getNextStartedActivity().getIntExtra("dicCoursewareId", 0));
		// 企业会计准则——收入: its second courseware has none.
		openCourse(2).getChildAt(1).findViewById(R.id.listitem_mycourseinfo_kejian_sl_bt).performClick();
		assertEquals("没有练习题", ShadowToast.getTextOfLatestToast());
	}

	/** 听课 on 内部控制概述 (600 s of video); the counter is a real java.util.Timer. */
	CourseVideoActivity watch() {
		openCourse(0).getChildAt(0).findViewById(R.id.listitem_mycourseinfo_kejian_st_bt).performClick();
		Intent open = Shadows.shadowOf(info).getNextStartedActivity();
		CourseVideoActivity video = Robolectric.buildActivity(CourseVideoActivity.class, open).setup().get();
		// videoTime 600 means the server's video length has arrived, and time ≥ 1 means the
		// counter is running.
		TestSupport.waitUntil("the video", () -> CourseVideoActivity.videoTime == 600 && CourseVideoActivity.time >= 1);
		// Clearing toasts lets confirm wait for this visit's 提交成功 and not one left from an earlier
		// visit.
		ShadowToast.reset();
		return video;
	}

	static void confirm(CourseVideoActivity video, AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast is the server's reply to the posted seconds.
		TestSupport.waitUntil("saveWareLearnTime", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(video.isFinishing());
	}

	/** Leaves by the back key: returns the seconds posted. */
	int leave(CourseVideoActivity video) {
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出播放吗？", Shadows.shadowOf(dialog).getMessage().toString());
		confirm(video, dialog);
		// Read after the post, so it is the number of seconds that visit counted.
		return CourseVideoActivity.time;
	}

	/**
	 * Opens course 0 again and reads its first courseware's learned seconds.
	 */
	int learned() {
		return bar(openCourse(0), 0, R.id.listitem_mycourseinfo_progress).getProgress();
	}

	@Test
	public void videoSecondsAddUpToTheVideoLength() throws Exception {
		CourseVideoActivity video = watch();
		TestSupport.screenshot(video, "kjjy_course_video");
		int first = leave(video);
		// The first visit's seconds show up unchanged.
		assertEquals(first, learned());
		int second = leave(watch());
		// The second visit adds to the first rather than replacing it.
		assertEquals(first + second, learned());

		// Completion, fast-forwarded to the video's end instead of waiting 10 minutes.
		video = watch();
		// Set 2 seconds short of 600, so the counter reaches the end almost at once.
		CourseVideoActivity.time = 598;
		TestSupport.waitUntil("本次学习已完成", () -> "本次学习已完成".equals(
				String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		confirm(video, ShadowAlertDialog.getLatestAlertDialog());
		// 600 more seconds are capped at the video's 600; the course (8 hours over 1500 s of
		// video) has 3.2 hours learned, shown as 3.
		assertEquals(600, learned());
		// Building my courses again from its own intent reloads the progress from the server.
		KJJYMyCourseActivity again = show(mine.getIntent());
		TestSupport.screenshot(again, "kjjy_my_courses_learned");
		assertEquals(3, bar(again.findViewById(R.id.act_kjjy_mycourse_lv), 0, R.id.mycourse_progress_pb).getProgress());
	}
}
