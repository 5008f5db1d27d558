/*
 * Hosts four trial-course pages in a ViewPager, each an EducationListenCourseFragment built for a
 * different category, with clickable tab labels and a sliding underline cursor. Tab clicks set the
 * pager's current item. Page changes drive MyOnPageChangeListener, which animates the cursor
 * between tab slots using the offset and bmpW computed in initImageView. initImageView must run
 * before initViewPager because the listener captures those values when it is created, and each
 * fragment is asked to refresh its data once setup is done.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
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

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFragmentActivity;
import com.velmemex.tuopuapplication.fragment.jxjy.EducationListenCourseFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class JXJYEducationListenCourseActivity extends BaseFragmentActivity 
				{

	// 试听课程ViewPager
	@ViewInject(id = R.id.listen_course_content_vp)
	ViewPager contentVp;

	// 试听课程Title
	@ViewInject(id = R.id.top_title)
	TextView titleTv;

	@ViewInject(id = R.id.listen_course_cursor_img)
	ImageView cursor_img;

	@ViewInject(click = "btnClick",id = R.id.listen_tcourse_tab1_tv)
	TextView tab1Tv;
	
	@ViewInject(click = "btnClick",id = R.id.listen_course_tab2_tv)
	TextView tab2Tv;
	
	@ViewInject(click = "btnClick",id = R.id.listen_course_tab3_tv)
	TextView tab3Tv;
	
	@ViewInject(click = "btnClick",id = R.id.listen_course_tab4_tv)
	TextView tab4Tv;
	private List<EducationListenCourseFragment> frags;

	@ViewInject(click = "btnClick",id = R.id.top_back)
	ImageButton backImbt;

	EducationListenCourseFragment frag1;
	EducationListenCourseFragment frag2;
	EducationListenCourseFragment frag3;
	EducationListenCourseFragment frag4;
	private AlertDialog warnDialog;

	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_course);

		// Binds the @ViewInject fields and their btnClick handlers to the layout, so it must
		// follow setContentView.
		FinalActivity.initInjectedView(this);

		titleTv.setText("试听课程");

		initImageView();

		initViewPager();

		// The fragments exist only after initViewPager, so these calls must follow it.
		frag1.refreshData();
		frag2.refreshData();
		frag3.refreshData();
		frag4.refreshData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Tab动画设定
	 */
	private void initImageView() {
		// 获取滑动条动画图片宽度
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the cursor within one quarter of the screen width; for example, a 1080 px screen
		// and a 100 px image give (270 - 100) / 2 = 85 px.
		offset = (screenW / 4 - bmpW) / 2;

		// imageview设置平移，使下划线平移到初始位置（平移一个offset）
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor_img.setImageMatrix(matrix);
	}

	public void btnClick(View v) {
		if (v.getId() == R.id.listen_tcourse_tab1_tv) {
			// 切换到页卡1-ViewPager
			contentVp.setCurrentItem(0);
		} else if (v.getId() == R.id.listen_course_tab2_tv) {
			// 切换到页卡2-ViewPager
			contentVp.setCurrentItem(1);
		} else if (v.getId() == R.id.listen_course_tab3_tv) {
			// 切换到页卡3-ViewPager
			contentVp.setCurrentItem(2);
		} else if (v.getId() ==R.id.listen_course_tab4_tv) {
			// 切换到页卡4-ViewPager
			contentVp.setCurrentItem(3);
		} else if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {

		frags = new ArrayList<EducationListenCourseFragment>();

		getLayoutInflater();
		// Pages follow insertion order into frags, not creation order: frag3 (GONGGONG) is page 2
		// and frag4 (NONGCUN) is page 3.
		frag1 = new EducationListenCourseFragment(EducationListenCourseFragment.XINGZHENG);
		frag2 = new EducationListenCourseFragment(EducationListenCourseFragment.QIYE);
		frag4 = new EducationListenCourseFragment(EducationListenCourseFragment.NONGCUN);
		frag3 = new EducationListenCourseFragment(EducationListenCourseFragment.GONGGONG);
		frags.add(frag1);
		frags.add(frag2);
		frags.add(frag3);
		frags.add(frag4);
		

		// The adapter holds this same list, so each page index equals its list index.
		contentVp.setAdapter(new MyFragPagerAdapter(getSupportFragmentManager(),
				frags));
		contentVp.setCurrentItem(0);
		// Created after initImageView, so its field initializers read the final offset and bmpW.
		contentVp.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private class MyFragPagerAdapter extends FragmentPagerAdapter {

		private List<EducationListenCourseFragment> fragList;

		public MyFragPagerAdapter(FragmentManager fm,
				List<EducationListenCourseFragment> dataList) {
			super(fm);
			fragList = dataList;
		}

		@Override
		public Fragment getItem(int location) {
			// Returns the pre-built fragment instances rather than creating new ones.
			return fragList.get(location);
		}

		@Override
		public int getCount() {
			return fragList.size();
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between neighbouring tab slots; with the numbers above, 85 * 2 + 100 = 270, one
		 * quarter of the screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Slides from the previous tab's slot to the new one, so going from page 1 to page 3
			// moves x from 270 to 810. currIndex is updated only after the start position has been
			// read.
			Animation animation = new TranslateAnimation(one
					* currIndex, one * arg0, 0, 0);

			currIndex = arg0;

			// Fill-after keeps the cursor at the new slot, which is where the next animation
			// assumes it starts.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor_img.startAnimation(animation);
		}
	}
	
	
}
