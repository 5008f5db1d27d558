/*
 * Sends two independent forms, profile and password, as POSTs built in btnClick and passed through
 * the shared post helper, with a new listener per request. Both replies go through showReply,
 * which toasts the server's text and reports whether the request succeeded. The password listener
 * also updates the stored password when remember_password is on.
 */
package com.velmemex.tuopuapplication.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.util.HttpurlUtil;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息：修改真实姓名、手机号码，以及修改密码（需已登录）
 */
public class PerfectUserInfoActivity extends BaseFinalActivity implements
		Response.ErrorListener {
	@ViewInject(id = R.id.top_back, click = "btnClick")
	ImageButton backImbt;
	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(id = R.id.act_perfect_realname_et)
	EditText realNameEt;
	@ViewInject(id = R.id.act_perfect_phone_et)
	EditText phoneEt;
	@ViewInject(id = R.id.act_perfect_save_btn, click = "btnClick")
	Button saveBtn;
	@ViewInject(id = R.id.act_perfect_oldpwd_et)
	EditText oldPasswordEt;
	@ViewInject(id = R.id.act_perfect_newpwd_et)
	EditText newPasswordEt;
	@ViewInject(id = R.id.act_perfect_password_btn, click = "btnClick")
	Button passwordBtn;

	/**
	 * Kept from the click for the password listener, which runs after the reply arrives and writes
	 * this value.
	 */
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_user_info);
		titleTv.setText("完善信息");
	}

	public void btnClick(View v) {
		int id = v.getId();
		Map<String, String> param = new HashMap<String, String>();
		// userId goes into every map, including the back branch, which sends nothing.
		param.put("userId", SysConfig.USERID + "");
		if (id == R.id.top_back) {
			finish();
		} else if (id == R.id.act_perfect_save_btn) {
			String realName = realNameEt.getText().toString().trim();
			String phone = phoneEt.getText().toString().trim();
			// Name and phone are trimmed, so input made only of whitespace counts as empty.
			if (realName.length() == 0 || phone.length() == 0) {
				Toast.makeText(this, "真实姓名和手机号码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			param.put("realName", realName);
			param.put("phone", phone);
			post(HttpurlUtil.SUBMIT_USER_INFO, param, new InfoResultListener());
		} else if (id == R.id.act_perfect_password_btn) {
			// Passwords are not trimmed; any spaces are part of the value sent.
			String oldPassword = oldPasswordEt.getText().toString();
			newPassword = newPasswordEt.getText().toString();
			if (oldPassword.length() == 0 || newPassword.length() == 0) {
				Toast.makeText(this, "原密码和新密码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			param.put("oldPassword", oldPassword);
			param.put("newPassword", newPassword);
			post(HttpurlUtil.SUBMIT_NEW_PASSWORD, param,
					new PasswordResultListener());
		}
	}

	private void post(String url, Map<String, String> param,
			Response.Listener<String> listener) {
		// A new request is built per submit, and this activity handles errors for both forms.
		StringPostRequest request = new StringPostRequest(url, listener, this);
		request.setParam(param);
		SysApplication.getInstance().getRequestQueue()
				.add(request.createRequest());
	}

	/**
	 * 两个回复都是 {"msg":..., "info":"说明"}：提示说明，返回是否成功
	 */
	private boolean showReply(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// The toast shows "info" for success and failure alike; a missing "info" gives an
			// empty toast.
			Toast.makeText(this, json.optString("info"), Toast.LENGTH_SHORT)
					.show();
			// A missing or non-boolean "msg" counts as failure, as does a reply that cannot be
			// parsed.
			return json.optBoolean("msg");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	class InfoResultListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			// The success flag is not needed here; the toast is the only feedback.
			showReply(result);
		}
	}

	/**
	 * openPreferences runs only after a successful reply, because && stops at a false showReply.
	 * It also points MainActivity.editor at userInfo before the put.
	 */
	class PasswordResultListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			// 记住了密码时改存新密码，下次启动的自动登录才不会失败
			if (showReply(result)
					&& MainActivity.openPreferences(PerfectUserInfoActivity.this)
							.getBoolean("remember_password", false))
				MainActivity.editor.putString("password", newPassword).commit();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Network or HTTP failures of either request land here, and newPassword is then left
		// unsaved.
		error.printStackTrace();
		Toast.makeText(this, ErrorHelper.getMessage(error, this),
				Toast.LENGTH_SHORT).show();
	}
}
