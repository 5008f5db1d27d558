/*
 * Shows a three-tab "my courses" screen with the same pager and sliding-cursor layout as the
 * trial-course screen, using SelectPractitionersFragment pages of the XINGZHENG, QIYE and NONGCUN
 * kinds. After the pages are built, checkLogin reads SysConfig.ISLOGIN. When the user is not
 * logged in, it shows a dialog that can open LoginActivity for a result. When that activity
 * returns LoginActivity.LOGIN_RESULT, onActivityResult asks all three fragments to reload.
 * initImageView must run before initViewPager, because the page listener copies offset and bmpW
 * when it is constructed.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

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
import com.velmemex.tuopuapplication.fragment.SelectPractitionersFragment;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class KJCYMyCourseActivity extends BaseFragmentActivity {

	@ViewInject(id = R.id.top_login_title)
	TextView titleTv;
	@ViewInject(id = R.id.top_login_back, click = "btnClick")
	ImageButton backImbt;

	@ViewInject(id = R.id.selectcourse_cursor_img)
	ImageView cursor_img;
	/**
	 * Cursor bitmap width in pixels, part of the per-tab slide distance.
	 */
	private int bmpW;
	/**
	 * Left margin that centers the cursor in the first third of the screen.
	 */
	private int offset = 0;
	/**
	 * Page the cursor currently sits under; each slide starts from here.
	 */
	private int currIndex = 0;

	@ViewInject(id = R.id.selectcourse_content_vp)
	ViewPager contentVp;

	@ViewInject(click = "btnClick", id = R.id.selectcourse_tab1_tv)
	TextView tab1Tv;
	@ViewInject(click = "btnClick", id = R.id.selectcourse_tab2_tv)
	TextView tab2Tv;
	@ViewInject(click = "btnClick", id = R.id.selectcourse_tab3_tv)
	TextView tab3Tv;

	private SelectPractitionersFragment frag1, frag2, frag3;
	private List<SelectPractitionersFragment> frags;

	/**
	 * Login prompt, built on the first not-logged-in check and reused by later checks.
	 */
	private AlertDialog warnDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kjcy_stkc_activity_selectcourse);
		// Injects the annotated views and click bindings; the title and cursor setup below rely on
		// it.
		FinalActivity.initInjectedView(this);

		titleTv.setText("我的课程");

		initImageView();
		initViewPager();
		// Runs last, so the fragments already exist if a login later leads to refreshData.
		checkLogin();
	}

	@Override
	protected void onDestroy() {
		// a login prompt still open would leak its window with this screen
		if (warnDialog != null) {
			warnDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login prompt is started by this activity, so its result does not reach the tabs.
		if (resultCode == LoginActivity.LOGIN_RESULT) {
			frag1.refreshData();
			frag2.refreshData();
			frag3.refreshData();
		}
	}

	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 720 px screen and a 40 px bitmap give a 240 px tab and an offset of (240
		// - 40) / 2 = 100.
		int screenW = dm.widthPixels;
		// center the cursor under the first of the three tabs
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor_img.setImageMatrix(matrix);
	}

	/**
	 * Tab clicks only switch the page, and the page listener moves the cursor; the back button
	 * finishes the activity.
	 */
	public void btnClick(View v) {
		if (v.getId() == R.id.selectcourse_tab1_tv) {
			contentVp.setCurrentItem(0);
		} else if (v.getId() == R.id.selectcourse_tab2_tv) {
			contentVp.setCurrentItem(1);
		} else if (v.getId() == R.id.selectcourse_tab3_tv) {
			contentVp.setCurrentItem(2);
		} else if (v.getId() == R.id.top_login_back) {
			finish();
		}
	}

	/**
	 * The list order fixes the page order: index 0, 1 and 2 belong to tab1Tv, tab2Tv and tab3Tv.
	 */
	private void initViewPager() {
		frags = new ArrayList<SelectPractitionersFragment>();
		getLayoutInflater();
		frag1 = new SelectPractitionersFragment(
				SelectPractitionersFragment.XINGZHENG);
		frag2 = new SelectPractitionersFragment(
				SelectPractitionersFragment.QIYE);
		frag3 = new SelectPractitionersFragment(
				SelectPractitionersFragment.NONGCUN);

		frags.add(frag1);
		frags.add(frag2);
		frags.add(frag3);
		contentVp.setAdapter(new MyFragPagerAdapter(getSupportFragmentManager(),
				frags));
		contentVp.setCurrentItem(0);
		// Set after the initial setCurrentItem(0), so that first selection does not animate the
		// cursor.
		contentVp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private class MyFragPagerAdapter extends FragmentPagerAdapter {

		private List<SelectPractitionersFragment> fragList;

		public MyFragPagerAdapter(FragmentManager fm,
								  List<SelectPractitionersFragment> list) {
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between tab centers: 2 * offset + bmpW, so 2 * 100 + 40 = 240 in the example
		 * above.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int position) {
			// Moves from the old tab position to the new one; going from tab 1 to tab 0 animates x
			// from 240 back to 0.
			Animation animation = new TranslateAnimation(one * currIndex, one* position, 0, 0);
			currIndex = position;
			// The cursor view never really moves, so the animation must hold its end state until
			// the next slide.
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
	 * Does nothing when logged in. Otherwise it builds the dialog once and shows it unless it is
	 * already showing, so repeated calls never stack a second prompt.
	 */
	private void checkLogin() {
		if (!SysConfig.ISLOGIN) {
			if (warnDialog == null) {
				warnDialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.warning)
						.setTitle("您还未登录，是否转入登录界面进行登录？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										// Closes the prompt before opening LoginActivity; the
										// result comes back through onActivityResult.
										dialog.cancel();
										Intent intent = new Intent(
												KJCYMyCourseActivity.this,
												LoginActivity.class);
										startActivityForResult(intent,
												LoginActivity.LOGIN_REQUEST);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										// Declining only closes the prompt; the tabs keep whatever
										// they loaded.
										dialog.cancel();
									}
								}).create();
			}
			if (!warnDialog.isShowing()) {
				warnDialog.show();
			}
		}
	}

}
