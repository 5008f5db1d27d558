/*
 * Shows a course-selection screen with three tabs, each backed by a KJCYSelectCourseFragment in a
 * ViewPager, and a cursor image that slides under the selected tab. onCreate binds the views,
 * places the cursor and builds the pager. It then asks the user to log in if SysConfig.ISLOGIN is
 * false. Tab taps only change the page, and the page-change listener animates the cursor, so taps
 * and swipes move it the same way. A LOGIN_RESULT reply from LoginActivity makes all three
 * fragments reload.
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
import com.velmemex.tuopuapplication.fragment.KJCYSelectCourseFragment;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;

/**
 * 描述： 会计从业-选择课程 <br>
 */

public class KJCYSelectCourseActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	/**
	 * Read from drawable a in initImageView; together with offset it sets how far the cursor moves
	 * per tab.
	 */
	private int bmpW;// 横线图片宽度
	/**
	 * Left margin that centres the cursor under the first tab; stays zero until initImageView
	 * runs.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor sits under now; onPageSelected uses it as the animation start before
	 * overwriting it.
	 */
	private int currIndex = 0;// 当前页卡编号

	private TextView titleTv;
	private ImageButton backImbt;
	private ImageButton loginImbt;
	private TextView tab1Tv;
	private TextView tab2Tv;
	private TextView tab3Tv;
	private ImageView cursor_img;
	private ViewPager contentVp;
	/**
	 * Fragments in tab order, so page index 0, 1, 2 matches tab1, tab2, tab3.
	 */
	private ArrayList<KJCYSelectCourseFragment> frags;
	private KJCYSelectCourseFragment frag1;
	private KJCYSelectCourseFragment frag2;
	private KJCYSelectCourseFragment frag3;
	
	private CommonLog log = LogFactory.createLog("KJCYSelectCourseActivity");
	private AlertDialog warnDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kjcyselectcourse);
		// Views must be bound before the cursor is placed. initImageView must also run before
		// initViewPager, because the page listener copies offset and bmpW when it is constructed;
		// reversed, the cursor step would be zero.
		initView();
		initImageView();
		initViewPager();
		// Called only from onCreate, so the prompt depends on the login flag as read when the
		// screen is created.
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
		log.d("onActivityResult:"+resultCode);
		// Only the result code is tested, so a LOGIN_RESULT reply reloads every tab whether it
		// came from the toolbar button or the prompt.
		if(resultCode==LoginActivity.LOGIN_RESULT){
			frag1.refreshData();
			frag2.refreshData();
			frag3.refreshData();
		}
	}


	/**
	 * 初始化组件
	 */
	private void initView(){
		titleTv = (TextView) findViewById(R.id.top_login_title);
		titleTv.setText("选课中心");
		backImbt=(ImageButton) findViewById(R.id.top_login_back);
		backImbt.setOnClickListener(this);
		loginImbt=(ImageButton) findViewById(R.id.top_login_login);
		loginImbt.setOnClickListener(this);
		cursor_img=(ImageView) findViewById(R.id.selectcourse_cursor_img);
		tab1Tv=(TextView) findViewById(R.id.selectcourse_tab1_tv);
		tab1Tv.setOnClickListener(this);
		tab2Tv=(TextView) findViewById(R.id.selectcourse_tab2_tv);
		tab2Tv.setOnClickListener(this);
		tab3Tv=(TextView) findViewById(R.id.selectcourse_tab3_tv);
		tab3Tv.setOnClickListener(this);
	}
	
	/**
	 * 初始化横线图片位置
	 */
	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.a)
				.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor in the first third of the screen: for a 1080 px screen and a 120 px
		// image, (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor_img.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager(){
		frags=new ArrayList<KJCYSelectCourseFragment>();
		contentVp=(ViewPager) findViewById(R.id.selectcourse_content_vp);
		// Each fragment gets its tab's category constant, and the add order fixes the page order.
		frag1=new KJCYSelectCourseFragment(KJCYSelectCourseFragment.XINGZHENG);
		frags.add(frag1);
		frag2=new KJCYSelectCourseFragment(KJCYSelectCourseFragment.QIYE);
		frags.add(frag2);
		frag3=new KJCYSelectCourseFragment(KJCYSelectCourseFragment.NONGCUN);
		frags.add(frag3);
  	    MyFragPagerAdapter adapter = new MyFragPagerAdapter(getSupportFragmentManager());
  	    contentVp.setAdapter(adapter);
  	    // Both swipes and setCurrentItem reach this listener, which keeps the cursor in step with
  	    // the page.
  	    contentVp.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	


	@Override
	public void onClick(View v) {
		// Tab taps only change the page; the cursor itself moves in onPageSelected.
		if (v.getId() == R.id.selectcourse_tab1_tv) {
			contentVp.setCurrentItem(0);
		} else if (v.getId() == R.id.selectcourse_tab2_tv) {
			contentVp.setCurrentItem(1);
		} else if (v.getId() == R.id.selectcourse_tab3_tv) {
			contentVp.setCurrentItem(2);
		} else if (v.getId() == R.id.top_login_back) {
			finish();
		} else if(v.getId()== R.id.top_login_login){
			Intent intent = new Intent(KJCYSelectCourseActivity.this, LoginActivity.class);
	    	startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
		}
	}
	
	/**
	 * 功能：Fragment页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Step between neighbouring tabs: a margin on each side plus the image width; with the
		 * numbers above, 120 * 2 + 120 = 360, a third of the screen.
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
			log.d("arg0=" + arg0);
			log.d("currentItem" + contentVp.getCurrentItem());
			// Moves between absolute tab positions, e.g. page 0 to 2 with one = 360 goes from 0 to
			// 720. The start reads currIndex, so it must be built before the next line updates it.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			// Keeps the cursor at the end point once the 300 ms animation finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor_img.startAnimation(animation);
		}
	}
	
	/**
	 * @Description：Fragment适配器类
	 */
	class MyFragPagerAdapter extends FragmentPagerAdapter{
		public MyFragPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public Fragment getItem(int location) {
			log.d("location = " +location);
			return frags.get(location);
		}
		
		@Override
		public int getCount() {
			return frags.size();
		}
	}
	
	/**
	 * The dialog is built once and reused, and the isShowing check stops a second call from
	 * showing it again.
	 */
	private void checkLogin(){
		if(!SysConfig.ISLOGIN){
			if(warnDialog==null) {
				warnDialog= new AlertDialog.Builder(KJCYSelectCourseActivity.this)
				.setIcon(R.drawable.warning)
				.setTitle("您还未登录，是否转入登录界面进行登录？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								// LoginActivity's reply comes back through onActivityResult with
								// the same request code as the toolbar button.
								dialog.cancel();
								Intent intent = new Intent(KJCYSelectCourseActivity.this, LoginActivity.class);
						    	startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();
			}
			if(!warnDialog.isShowing()){
				warnDialog.show();
			}
			
		}
	}
	
}
