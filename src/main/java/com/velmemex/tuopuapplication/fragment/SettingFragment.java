/*
 * Settings panel that shows the login state and offers log in or log out, leaving the app, and
 * opening the profile form. afinal injects the views and sends clicks on the clickable ones to
 * btnClick, which branches on the view id. Each time the panel resumes while logged in, onResume
 * writes the user name and the logged-in label.
 */
package com.velmemex.tuopuapplication.fragment;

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
	 * Also a click target; onResume sets its text to the logged-in label.
	 */
	@ViewInject(click = "btnClick", id = R.id.right_setting_denglu_txt)
	public TextView tv;
	/**
	 * Display only: it gets SysConfig.USERNAME while logged in, and the logout dialog resets it.
	 */
	@ViewInject(id = R.id.right_setting_denglu_userid_txt)
	public TextView mLoginText;
	@ViewInject(click = "btnClick", id = R.id.right_setting_denglu_rl)
	public RelativeLayout denglu_rl;
	@ViewInject(click = "btnClick", id = R.id.right_setting_exitLogin)
	TextView exitLogin;
	@ViewInject(click = "btnClick", id = R.id.right_setting_layout_perfect_info_btn)
	Button perfectBtn;
	private AlertDialog warnDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoot = inflater.inflate(R.layout.right_setting_layout, null);
		FinalActivity.initInjectedView(this, viewRoot);
		return viewRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Only the logged-in case is written here; after a logout, the texts set by the dialog
		// stay until the next login.
		if (SysConfig.ISLOGIN) {
			mLoginText.setText(SysConfig.USERNAME);
			tv.setText("已登录");
		}
		super.onResume();
	}

	public void btnClick(View v) {
		int id = v.getId();
		// 登录，更换帐号点击
		if (id == R.id.right_setting_denglu_rl) {
			if (!SysConfig.ISLOGIN) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// The login screen is started for a result, so its outcome comes back to this
				// fragment's onActivityResult.
				startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
			} else {
				new AlertDialog.Builder(getActivity())
						.setMessage("退出当前帐号？")
						.setIcon(R.drawable.warning)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Logout clears the shared login flag and sets
										// remember_password to false through MainActivity.editor,
										// committed at once; SysConfig.USERNAME is left unchanged.
										SysConfig.ISLOGIN = false;
										MainActivity.editor.putBoolean(
												"remember_password", false);
										MainActivity.editor.commit();
										mLoginText.setText("立即登录");
										tv.setText("登录可攒积分送大礼");
									}
								}).show();
			}
		}

		// 退出应用
		if (id == R.id.right_setting_exitLogin) {
			// Asks for confirmation first; nothing ends until the positive button is pressed.
			warnExit();
		}
		
		if (id == R.id.right_setting_layout_perfect_info_btn) {
			// Editing the profile needs a logged-in user; otherwise a toast asks the user to log
			// in.
			if(SysConfig.ISLOGIN){
			Intent intent = new Intent();
			intent.setClass(getActivity(), PerfectUserInfoActivity.class);
			startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "请先登录账号", Toast.LENGTH_SHORT).show();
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
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								getActivity().finish();
								// finish closes the host activity, and System.exit then ends the
								// whole process.
								System.exit(0);

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}
}
