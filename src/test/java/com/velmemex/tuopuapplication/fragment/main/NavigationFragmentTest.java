/*
 * Exercises MainActivity's left navigation, the first page's pull-to-refresh news list and the
 * news page it opens, and the FragmentController singleton that caches fragment models by name.
 * setUp builds a MainActivity for each test and waits until the start-up KJJY menu has news, so
 * its first request is answered before a test begins. The click helper taps a view, drains the
 * main looper and returns whatever fragment then fills main_content_fl. The tests learn which
 * content an entry shows through that helper.
 */
package com.velmemex.tuopuapplication.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.TestSupport;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYNewsInfoActivity;
import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.fragment.main.FragmentController.FragmentBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The left navigation, the first page's news and FragmentController's cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationFragmentTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshServer();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView kjjyNews = main.findViewById(R.id.frag_kjjy_news_lv);
		TestSupport.waitUntil("the KJJY menu's news", () -> kjjyNews.getCount() > 0);
	}

	/**
	 * Idling the looper runs the fragment transaction that the click queued; without it
	 * findFragmentById could still return the previous fragment.
	 */
	private Fragment click(int id) {
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
	}

	@Test
	public void entriesSwitchContentOrSayInDevelopment() throws Exception {
		// The first page replaces the KJJY menu and clears the selected state of the KJJY entry.
		assertTrue(click(R.id.left_shouye_bt) instanceof FirstPageFragment);
		assertFalse(main.findViewById(R.id.left_kjjy_imb).isSelected());
		assertTrue(main.findViewById(R.id.firstpage_news_zlv).isShown());
		assertTrue(click(R.id.left_kjjy_imb) instanceof KjjyFragment);
		assertTrue(main.findViewById(R.id.left_kjjy_imb).isSelected());
		assertTrue(main.findViewById(R.id.frag_kjjy_year_spi).isShown());
		// These five entries have no page: each leaves the KJJY menu in place and shows the same
		// toast, and the toast is reset each time so a stale one cannot pass the check.
		for (int id : new int[] {R.id.left_kjcy_imb, R.id.left_kjcj_imb, R.id.left_kjzj_imb, R.id.left_kjsw_imb,
				R.id.left_kjzc_imb}) {
			ShadowToast.reset();
			assertTrue(click(id) instanceof KjjyFragment);
			assertEquals("程序猿正在努力开发中，敬请期待", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void newsListFillsAndPullRefreshesAndRowOpensNewsWithImage() throws Exception {
		click(R.id.left_shouye_bt);
		ListView list = main.findViewById(R.id.firstpage_news_zlv);
		// The header is the refresh text row that ZrcListView adds above the adapter's items, so
		// the count is 1 + 9.
		TestSupport.waitUntil("news", () -> list.getAdapter().getCount() == 1 + 9); // header + news
		String texts = TestSupport.texts(list);
		assertTrue(texts, texts.contains("加载成功") && texts.contains("通知公告") && texts.contains("2016-05-06"));
		TestSupport.screenshot(main, "core-firstpage");

		long t = SystemClock.uptimeMillis(); // a pull at the top refreshes: the list is replaced, not added to
		// A down at y=20 and an up at y=300 make a 280-pixel drag, and ZrcListView refreshes when
		// a drag that began at the top exceeds a fifth of the list's height.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 50, 300, 0));
		// The header shows the loading text straight away, before any reply.
		assertTrue(TestSupport.texts(list).contains("加载中"));
		TestSupport.waitUntil("refreshed", () -> TestSupport.texts(list).contains("加载成功"));
		// Still header + 9: the refresh replaced the rows instead of appending another nine.
		assertEquals(1 + 9, list.getAdapter().getCount());

		// Position 1 is the first news row because the header is at position 0.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		KJJYNewsInfoActivity page = Robolectric.buildActivity(KJJYNewsInfoActivity.class, intent).setup().get();
		TestSupport.waitUntil("the news text", () -> TestSupport.texts(page).contains("每人每年不少于24学时")); // its images load off the main thread
		String shown = TestSupport.texts(page);
		assertTrue(shown, shown.contains("新闻详情") && shown.contains("关于开展2016年度会计人员继续教育工作的通知")
				&& shown.contains("2016-05-06") && shown.contains("每人每年不少于24学时") && !shown.contains("<p>"));
		// The content is HTML turned into spans: the tags are gone and each img becomes an
		// ImageSpan whose source is the absolute URL.
		Spanned content = (Spanned) ((TextView) page.findViewById(R.id.kjjy_news_info_content_tv)).getText();
		ImageSpan[] images = content.getSpans(0, content.length(), ImageSpan.class);
		assertEquals("https://api.example:3000/online/img/news1.png", images[0].getSource());
		// the server's 120x80 picture, not the missing-image placeholder
		assertEquals(120, ((BitmapDrawable) images[0].getDrawable()).getBitmap().getWidth());
		TestSupport.screenshot(page, "core-news-info");
	}

	@Test
	public void modelsAreBuiltOnceAndCachedUnderTheirNames() throws Exception {
		TestSupport.freshServer();
		// getInstance keeps the first controller, so a later call with null for the context still
		// returns it.
		FragmentController control = FragmentController.getInstance(RuntimeEnvironment.getApplication());
		assertSame(control, FragmentController.getInstance(null));
		// No model is cached until its getter first runs.
		assertNull(control.getFragmentModel(FragmentBuilder.FIRST_PAGE_FRAGMENT));
		// Each getter builds its model on first use and caches it under its FragmentBuilder name,
		// so later calls and getFragmentModel by that name return the same object.
		FragmentModel first = control.getFirstPageFragmentModel(), kjjy = control.getKjjyFragmentModel(),
				kjcy = control.getKjcyFragmentModel();
		assertTrue(first.getFragment() instanceof FirstPageFragment && kjjy.getFragment() instanceof KjjyFragment
				&& kjcy.getFragment() instanceof KjcyFragment);
		assertSame(first, control.getFirstPageFragmentModel());
		assertSame(kjjy, control.getKjjyFragmentModel());
		assertSame(kjcy, control.getFragmentModel(FragmentBuilder.KJCY_FRAGMENT));

		// addFragmentModel replaces the cached entry, and the named getter then returns the
		// replacement instead of building a new model.
		FragmentModel other = FragmentBuilder.getKjjyFragmentModel();
		control.addFragmentModel(FragmentBuilder.KJJXJY_FRAGMENT, other);
		assertSame(other, control.getKjjyFragmentModel());
	}
}
