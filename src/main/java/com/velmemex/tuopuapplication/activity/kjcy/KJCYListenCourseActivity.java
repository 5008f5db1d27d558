/*
 * Shows a three-tab trial-course screen: a ViewPager holds three STSelectPractitionersFragment
 * pages, built with the XINGZHENG, QIYE and NONGCUN kinds, and an image cursor under the tab row
 * slides to the selected tab. onCreate injects the annotated views. It then runs initImageView,
 * which measures the cursor and the screen, before initViewPager builds the pages and the page
 * listener, because the listener reads offset and bmpW when it is created. Tab clicks and swipes
 * both end in onPageSelected, which moves the cursor and records the page in currIndex, state
 * shared between the activity and its listener.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFragmentActivity;
import com.velmemex.tuopuapplication.fragment.STSelectPractitionersFragment;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class KJCYListenCourseActivity extends BaseFragmentActivity implements
		Response.Listener, Response.ErrorListener {

	@ViewInject(id = R.id.top_login_title)
	TextView titleTv;
	@ViewInject(id = R.id.top_login_back, click = "btnClick")
	ImageButton backImbt;

	@ViewInject(id = R.id.st_selectcourse_cursor_img)
	ImageView cursor_img;
	/**
	 * Width in pixels of the R.drawable.a bitmap, used as the cursor width when the slide distance
	 * is worked out.
	 */
	private int bmpW;
	/**
	 * Left margin that centers the cursor within one third of the screen width.
	 */
	private int offset = 0;
	/**
	 * Index of the page the cursor currently sits under; it is the start point of the next slide.
	 */
	private int currIndex = 0;

	@ViewInject(id = R.id.st_selectcourse_content_vp)
	ViewPager contentVp;

	@ViewInject(click = "btnClick", id = R.id.st_selectcourse_tab1_tv)
	TextView tab1Tv;
	@ViewInject(click = "btnClick", id = R.id.st_selectcourse_tab2_tv)
	TextView tab2Tv;
	@ViewInject(click = "btnClick", id = R.id.st_selectcourse_tab3_tv)
	TextView tab3Tv;


	private STSelectPractitionersFragment frag1, frag2, frag3;
	private List<STSelectPractitionersFragment> frags;

	private NormalPostRequest normalPostRequest;
	private RequestQueue mRequestQueue;
	private Request request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.st_kjcy_stkc_activity_selectcourse);

		// Fills the @ViewInject fields and binds their clicks to btnClick, so the title and cursor
		// code below can use them.
		FinalActivity.initInjectedView(this);
		titleTv.setText("试听课程");
		initImageView();
		initViewPager();
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080 px wide screen and a 60 px bitmap give a 360 px tab and an offset of
		// (360 - 60) / 2 = 150.
		int screenW = dm.widthPixels;
		// center the cursor under the first of the three tabs
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor_img.setImageMatrix(matrix);
	}

	/**
	 * A tab click only changes the page; the cursor then moves through the page listener, the same
	 * as after a swipe. Back closes the screen.
	 */
	public void btnClick(View v) {
		if (v.getId() == R.id.st_selectcourse_tab1_tv)
			contentVp.setCurrentItem(0);
		else if (v.getId() == R.id.st_selectcourse_tab2_tv)
			contentVp.setCurrentItem(1);
		else if (v.getId() == R.id.st_selectcourse_tab3_tv)
			contentVp.setCurrentItem(2);
		else if (v.getId() == R.id.top_login_back)
			finish();
	}

	/**
	 * Pages are added in tab order, so page indexes 0, 1 and 2 match tab1Tv, tab2Tv and tab3Tv.
	 */
	private void initViewPager() {
		frags = new ArrayList<STSelectPractitionersFragment>();
		getLayoutInflater();
		frag1 = new STSelectPractitionersFragment(
				STSelectPractitionersFragment.XINGZHENG);
		frag2 = new STSelectPractitionersFragment(
				STSelectPractitionersFragment.QIYE);
		frag3 = new STSelectPractitionersFragment(
				STSelectPractitionersFragment.NONGCUN);

		frags.add(frag1);
		frags.add(frag2);
		frags.add(frag3);
		contentVp.setAdapter(new MyFragPagerAdapter(getSupportFragmentManager(),
				frags));
		contentVp.setCurrentItem(0);
		// Registered after setCurrentItem(0), so that initial selection cannot reach
		// onPageSelected.
		contentVp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * One tab step is offset + bmpW + offset, which is the tab width; with the numbers above,
		 * 150 * 2 + 60 = 360. It is read once, when the listener is built.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int position) {
			// Slides from the old tab to the new one, relative to the cursor's laid-out position;
			// going from tab 0 to tab 2 with a 360 px step animates x from 0 to 720.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);
			currIndex = position;
			// Holds the cursor at the end point, because the view itself never moves and the next
			// slide starts from currIndex.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor_img.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Serves the prepared fragment list by position; it keeps the activity's own list rather than
	 * a copy.
	 */
	private class MyFragPagerAdapter extends FragmentPagerAdapter {

		private List<STSelectPractitionersFragment> fragList;

		public MyFragPagerAdapter(FragmentManager fm,
								  List<STSelectPractitionersFragment> list) {
			super(fm);
			fragList = list;
		}

		@Override
		public Fragment getItem(int n) {
			return fragList.get(n);

		}

		@Override
		public int getCount() {
			return fragList.size();
		}
	}

}
