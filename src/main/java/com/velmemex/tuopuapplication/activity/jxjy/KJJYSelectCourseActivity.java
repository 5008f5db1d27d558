/*
 * Runs a four-tab course-selection pager. Each page is a SelectCourseFragment built with its own
 * category constant, and tapping a tab or swiping changes the page. A cursor image under the tabs
 * slides with a translate animation sized from the screen width. At creation, a user who is not
 * logged in is offered LoginActivity for a result, and a LOGIN_RESULT reply makes all four
 * fragments reload. The title-bar back button also resets SelectCourseFragment's static selection
 * state (idList and checkedClassHours) before finishing.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.fragment.SelectCourseFragment;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;

public class KJJYSelectCourseActivity extends BaseFragmentActivity implements View.OnClickListener {
	// Tab对应的Fragment
	public static SelectCourseFragment frag1, frag2, frag3, frag4;
	/**
	 * Order sets page index: 0 XINGZHENG, 1 QIYE, 2 GONGGONG, 3 NONGCUN, matching tab1 to tab4.
	 */
	private ArrayList<SelectCourseFragment> frags;

	private ImageButton backImbt, loginImbt;
	private TextView titleTv;

	private TextView tab1Tv, tab2Tv, tab3Tv, tab4Tv;

	private ViewPager contentVp;

	/**
	 * Built once on first use and reused by later checkLogin calls.
	 */
	private AlertDialog warnDialog;

	// 初始化动画偏移
	private int offset = 0;
	// 当前卡片的下标
	private int currIndex = 0;
	// 游标图片的宽度
	private int bmpW;
	// 游标
	private ImageView cursor_img;

	private CommonLog log = LogFactory.createLog("SelectCourseActivity");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcourse);
		// initView must run first because it finds cursor_img. initImageView must come before
		// initViewPager, since the page listener computes its step from offset and bmpW when it is
		// created.
		initView();
		initImageView();
		initViewPager();
		checkLogin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log.d("onActivityResult:" + resultCode);
		// Only resultCode is checked; any request whose result carries LOGIN_RESULT triggers a
		// reload of all four pages.
		if (resultCode == LoginActivity.LOGIN_RESULT) {
			frag1.refreshData();
			frag2.refreshData();
			frag3.refreshData();
			frag4.refreshData();
		}
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.top_login_title);
		titleTv.setText("选课中心");

		backImbt = (ImageButton) findViewById(R.id.top_login_back);
		backImbt.setOnClickListener(this);
		loginImbt = (ImageButton) findViewById(R.id.top_login_login);
		// The login button is hidden, and onClick has no branch for its id.
		loginImbt.setVisibility(View.GONE);
		loginImbt.setOnClickListener(this);

		cursor_img = (ImageView) findViewById(R.id.selectcourse_cursor_img);

		tab1Tv = (TextView) findViewById(R.id.selectcourse_tab1_tv);
		tab1Tv.setOnClickListener(this);
		tab2Tv = (TextView) findViewById(R.id.selectcourse_tab2_tv);
		tab2Tv.setOnClickListener(this);
		tab3Tv = (TextView) findViewById(R.id.selectcourse_tab3_tv);
		tab3Tv.setOnClickListener(this);
		tab4Tv = (TextView) findViewById(R.id.selectcourse_tab4_tv);
		tab4Tv.setOnClickListener(this);
	}

	/*=================初始化滚动图片(游标图片)(Start)=====================*/
	private void initImageView() {
		// 得到游标图片的宽度
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a).getWidth();
		// 获得当前屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		// 把当前屏幕信息设置给dm
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获得屏幕宽
		int screenW = dm.widthPixels;
		// 设置偏移量
		offset = ((screenW / 4) - bmpW) / 2;
		// offset centres the cursor in the first quarter of the screen: for a 1080-pixel screen
		// and a 60-pixel bitmap, (270 - 60) / 2 = 105.
		Matrix matrix = new Matrix();
		// 设置图片在ImageView的偏移值(在x轴上方向)
		matrix.postTranslate(offset, 0);
		cursor_img.setImageMatrix(matrix);
	}

	/*=================初始化滚动图片(游标图片)(End)=====================*/

	/*=================初始化ViewPager界面部分(Start)=====================*/
	private void initViewPager() {
		// Builds the fragments and the adapter; it must follow initImageView, because the listener
		// created here reads offset and bmpW.
		frags = new ArrayList<SelectCourseFragment>();
		contentVp = (ViewPager) findViewById(R.id.selectcourse_content_vp);

		// Fragment对象
		frag1 = new SelectCourseFragment(SelectCourseFragment.XINGZHENG);
		frags.add(frag1);
		frag2 = new SelectCourseFragment(SelectCourseFragment.QIYE);
		frags.add(frag2);
		frag3 = new SelectCourseFragment(SelectCourseFragment.GONGGONG);
		frags.add(frag3);
		frag4 = new SelectCourseFragment(SelectCourseFragment.NONGCUN);
		frags.add(frag4);

		contentVp.setAdapter(new MyFragPagerAdapter(getSupportFragmentManager()));
		contentVp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/*=================初始化ViewPager界面部分(End)=====================*/
	@Override
	public void onClick(View view) {
		// Tab views map to pages 0 to 3, and the page listener then moves the cursor.
		if (view.getId() == R.id.selectcourse_tab1_tv) {
			contentVp.setCurrentItem(0);
		} else if (view.getId() == R.id.selectcourse_tab2_tv) {
			contentVp.setCurrentItem(1);
		} else if (view.getId() == R.id.selectcourse_tab3_tv) {
			contentVp.setCurrentItem(2);
		} else if (view.getId() == R.id.selectcourse_tab4_tv) {
			contentVp.setCurrentItem(3);
		} else if (view.getId() == R.id.top_login_back) {
			// The back button in the title bar is the only path here that clears the static
			// selection state shared through SelectCourseFragment.
			SelectCourseFragment.idList.clear();
			SelectCourseFragment.checkedClassHours = 0;
			finish();
		}
	}

	/*=================ViewPager切换界面监听(Start)=====================*/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// one是游标每切换一页移动的距离
		int one = offset * 2 + bmpW;
		/**
		 * one is the cursor step per page, offset * 2 + bmpW; with offset 105 and bmpW 60 it is
		 * 270, a quarter of a 1080-pixel screen.
		 */
		int two = one * 2;

		/**
		 * 当选择页面时
		 * 
		 * @param arg0
		 *            下标
		 */
		@Override
		public void onPageSelected(int arg0) {
			log.d("arg0=" + arg0);
			log.d("currentItem" + contentVp.getCurrentItem());
			// Slides from the old page's x to the new one's; moving from page 0 to page 2 with one
			// = 270 animates from 0 to 540.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			// Updated only after the start x is taken from the old index, so the next animation
			// begins where this one ends.
			currIndex = arg0;
			// Without fill-after, the cursor would jump back to x 0 when the animation ends, even
			// though currIndex has moved.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300); // 动画持续时间0.3秒
			cursor_img.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/*=================ViewPager切换界面监听(End)=====================*/
	/**
	 * 页卡适配器，展示frags中的fragment
	 */
	class MyFragPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Serves the prebuilt fragments from frags by position.
		 */
		public MyFragPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int location) {
			log.d("location = " + location);
			return frags.get(location);
		}

		@Override
		public int getCount() {
			return frags.size();
		}
	}

	/**
	 * 用户未登录时，会出现提示用户登录的弹出框，根据用户选择进行界面跳转
	 */
	private void checkLogin() {
		// Runs only from onCreate; nothing here asks again later.
		if (!SysConfig.ISLOGIN) {
			if (warnDialog == null) {
				warnDialog = new AlertDialog.Builder(this).setIcon(R.drawable.warning).setTitle("您还未登录，是否转入登录界面进行登录？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								Intent intent = new Intent(KJJYSelectCourseActivity.this, LoginActivity.class);
								// The reply comes back through onActivityResult, which refreshes
								// the pages on LOGIN_RESULT.
								startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();
			}
			// Keeps the same dialog from being shown twice.
			if (!warnDialog.isShowing()) {
				warnDialog.show();
			}
		}
	}

}
