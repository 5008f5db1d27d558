/*
 * Drives the settings panel. After afinal binds the views and routes clicks to btnClick, the
 * fragment reads and writes the login flag kept in SysConfig. When logged out, the login row opens
 * LoginActivity for a result; when logged in, it confirms logout, clears the flag, stores
 * remember_password as false through MainActivity's shared editor and resets the texts. onResume
 * shows the stored user name whenever the flag is set, so a login finished in another screen
 * appears when the panel returns. The exit row asks for confirmation before finishing the activity
 * and ending the process.
 */
package com.velmemex.tuopuapplication.fragment.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.activity.main.MainActivity;
import com.velmemex.tuopuapplication.activity.main.PerfectUserInfoActivity;
import com.velmemex.tuopuapplication.util.SysConfig;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingFragment extends Fragment {

	/**
	 * These views are static so that MainActivity can reach them; they point at the most recently
	 * inflated layout and are let go when this fragment is destroyed.
	 */
	@ViewInject(id = R.id.right_setting_denglu_userid_txt)
	public static TextView mLoginText;
	@ViewInject(click = "btnClick", id = R.id.right_setting_denglu_txt)
	public static TextView tv;
	@ViewInject(click = "btnClick", id = R.id.right_setting_denglu_rl)
	public static RelativeLayout denglu_rl;// 登陆栏
	@ViewInject(click = "btnClick", id = R.id.right_setting_exitLogin)
	TextView exitLogin;// 退出应用栏
	@ViewInject(click = "btnClick", id = R.id.right_setting_layout_perfect_info_btn)
	Button perfectBtn;// 完善信息

	/**
	 * Holds the exit confirmation built by the latest warnExit call.
	 */
	private AlertDialog warnDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View viewRoot = inflater
				.inflate(R.layout.right_setting_layout, null);
		net.tsz.afinal.FinalActivity.initInjectedView(this, viewRoot);
		return viewRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static views on destroy stops the class from holding the old layout; any
		// code reaching them afterwards sees null.
		mLoginText = null;
		tv = null;
		denglu_rl = null;
	}

	@Override
	public void onResume() {
		// Only the logged-in case writes the texts here; resetting them to the logged-out wording
		// is left to the logout dialog.
		if (SysConfig.ISLOGIN) {
			mLoginText.setText(SysConfig.USERNAME);
			tv.setText("已登录");
		}
		super.onResume();
	}

	public void btnClick(View v) {
		int id = v.getId();
		if (id == R.id.right_setting_denglu_rl) {
			if (!SysConfig.ISLOGIN) {// 先判断是否已经登陆
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// The request code ties a result from LoginActivity back to this fragment's
				// onActivityResult.
				startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
			} else {// 已经登陆，想退出登陆
				new AlertDialog.Builder(getActivity())
						.setMessage("退出当前帐号？")
						.setIcon(R.drawable.warning)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// 退出登陆帐号
										SysConfig.ISLOGIN = false;
										// The in-memory flag and the stored remember_password
										// preference are both turned off, so the two agree after
										// logout.
										MainActivity.editor.putBoolean(
												"remember_password", false);
										MainActivity.editor.commit();
										mLoginText.setText("立即登录");
										tv.setText("登录可攒积分送大礼");
									}
								}).show();

			}
		}
		// These are separate ifs rather than else-ifs, but the ids differ, so a single click still
		// runs at most one branch.
		if (id == R.id.right_setting_exitLogin)
			warnExit();

		if (id == R.id.right_setting_layout_perfect_info_btn) {
			// Completing the profile requires a login; otherwise a toast asks the user to log in
			// first.
			if (SysConfig.ISLOGIN) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PerfectUserInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请先登录账号", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(LoginActivity.LOGIN_REQUEST,
				LoginActivity.LOGIN_RESULT, data);

	}

	private void warnExit() {
		warnDialog = new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.warning)
				.setTitle("退出应用？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// finish closes the host activity, and System.exit then ends the whole
						// process rather than leaving it running in the background.
						getActivity().finish();
						System.exit(0);

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only dismisses the dialog; the app keeps running.
						dialog.cancel();
					}
				}).show();
	}

}
