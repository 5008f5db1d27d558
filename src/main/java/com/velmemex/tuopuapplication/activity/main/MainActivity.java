/*
 * Hosts three fragment panels and owns the shared-preferences editor used by the login screens.
 * onCreate adds the panels once and starts ConnectionService. If remember_password is set, it
 * sends the stored credentials through LoginActivity.login with itself as listener. onResponse
 * then applies the result via readLogin, updates SettingFragment's static views if they exist and
 * refreshes the Kjjy fragment. A manual login returning LOGIN_RESULT refreshes that fragment too.
 */
package com.velmemex.tuopuapplication.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.fragment.main.FragmentController;
import com.velmemex.tuopuapplication.fragment.main.FragmentModel;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.fragment.main.NavigationFragment;
import com.velmemex.tuopuapplication.fragment.main.SettingFragment;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.service.ConnectionService;
import com.velmemex.tuopuapplication.util.SysConfig;

import org.json.JSONException;

/**
 * 主界面：左边导航、中间内容、右边设置；记住密码时启动即自动登录
 */
public class MainActivity extends BaseFragmentActivity implements
		Response.Listener<String>, Response.ErrorListener {
	/**
	 * 应用唯一的配置文件 userInfo 的编辑器（remember_password、username、password）
	 */
	public static SharedPreferences.Editor editor;

	/**
	 * Supplies the Kjjy fragment both for the starting content panel and for refreshKjjy.
	 */
	private FragmentController fragControl;

	/**
	 * 打开配置文件并让 editor 指向它；MainActivity 和 LoginActivity 都从这里取
	 */
	public static SharedPreferences openPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		// Each call replaces the static editor with a new one for userInfo, so callers must call
		// this before writing through editor.
		editor = preferences.edit();
		return preferences;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragControl = FragmentController.getInstance(getApplicationContext());
		// On recreation the fragment manager restores the panels itself, so adding them again
		// would stack duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_navigation_fl, new NavigationFragment())
					.add(R.id.main_content_fl,
							fragControl.getKjjyFragmentModel().getFragment())
					.add(R.id.main_setting_fl, new SettingFragment()).commit();
		}
		startService(new Intent(this, ConnectionService.class));
		SharedPreferences preferences = openPreferences(this);
		// Missing stored values default to empty strings and are sent as they are.
		if (preferences.getBoolean("remember_password", false)) {
			LoginActivity.login(preferences.getString("username", ""),
					preferences.getString("password", ""), this, this);
		}
	}

	/**
	 * 中间内容换成 fragmentModel 的 Fragment
	 */
	public void switchContent(FragmentModel fragmentModel) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content_fl, fragmentModel.getFragment())
				.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super 把设置面板发出的请求的结果交给 SettingFragment；用户名在它的 onResume 里显示
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == LoginActivity.LOGIN_RESULT)
			refreshKjjy();
	}

	/**
	 * 登录后刷新科教焦点的年份
	 */
	private void refreshKjjy() {
		((KjjyFragment) fragControl.getKjjyFragmentModel().getFragment())
				.refreshData();
	}

	// 自动登录的结果
	@Override
	public void onResponse(String result) {
		try {
			// Uses the same reply parsing as the login screen, so SysConfig is filled here too. A
			// failure only toasts the reason and leaves the login state as it was.
			String reason = LoginActivity.readLogin(result);
			if (reason != null) {
				Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// 设置面板已销毁时，它下次 onResume 自己显示用户名
		if (SettingFragment.mLoginText != null) {
			SettingFragment.mLoginText.setText(SysConfig.USERNAME);
			SettingFragment.tv.setText("已登录");
		}
		refreshKjjy();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		Toast.makeText(this, ErrorHelper.getMessage(error, this),
				Toast.LENGTH_SHORT).show();
	}
}
