/*
 * Sends the username and password as a POST and reads the reply in readLogin, which MainActivity
 * also uses for its startup auto-login. On success SysConfig is filled, and onResponse saves or
 * removes the stored credentials through MainActivity.editor. It then finishes with LOGIN_RESULT,
 * which the calling screens check in onActivityResult before loading their data.
 */
package com.velmemex.tuopuapplication.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 登录界面：成功后设置 SysConfig，按“记住密码”保存帐号，返回 LOGIN_RESULT
 */
public class LoginActivity extends BaseFinalActivity implements
		Response.Listener<String>, Response.ErrorListener {
	/**
	 * The request code for startActivityForResult; LOGIN_RESULT is the result code that callers
	 * compare with.
	 */
	public static final int LOGIN_REQUEST = 1;
	public static final int LOGIN_RESULT = 2;

	@ViewInject(id = R.id.top_back, click = "btnClick")
	ImageButton backImbt;
	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(id = R.id.act_login_name_et)
	EditText nameEt;
	@ViewInject(id = R.id.act_login_password_et)
	EditText passwordEt;
	@ViewInject(id = R.id.act_login_remember_cb)
	CheckBox rememberCb;
	@ViewInject(id = R.id.act_login_login_btn, click = "btnClick")
	Button loginBtn;

	/**
	 * Kept from the click so onResponse can store the exact values that logged in.
	 */
	private String name;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		titleTv.setText("登录");
		// Points the static MainActivity.editor at the userInfo file before onResponse writes
		// through it.
		MainActivity.openPreferences(this);
	}

	public void btnClick(View v) {
		int id = v.getId();
		if (id == R.id.top_back) {
			finish();
		} else if (id == R.id.act_login_login_btn) {
			// Only the name is trimmed; the password is sent as typed.
			name = nameEt.getText().toString().trim();
			password = passwordEt.getText().toString();
			if (name.length() == 0 || password.length() == 0) {
				Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			login(name, password, this, this);
		}
	}

	/**
	 * 发送登录请求（MainActivity 启动时的自动登录也用它）
	 */
	static void login(String name, String password,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", name);
		param.put("password", password);
		StringPostRequest request = new StringPostRequest(
				HttpurlUtil.LOGIN_URL, listener, errorListener);
		request.setParam(param);
		// Each call builds and queues a new request, so repeated clicks send one request each.
		SysApplication.getInstance().getRequestQueue()
				.add(request.createRequest());
	}

	/**
	 * 读登录回复：成功时设置 SysConfig 并返回 null，失败时返回服务器给的原因
	 */
	static String readLogin(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		// optBoolean treats a missing or non-boolean "msg" as failure. The reason returned is then
		// "info" as text, or an empty string if it is absent.
		if (!json.optBoolean("msg"))
			return json.optString("info");
		// On success "info" must be an object holding id and username; getInt and getString throw
		// JSONException otherwise. ISLOGIN is set last, after the user fields.
		JSONObject info = json.getJSONObject("info");
		SysConfig.USERID = info.getInt("id");
		SysConfig.USERNAME = info.getString("username");
		SysConfig.ISLOGIN = true;
		return null;
	}

	@Override
	public void onResponse(String result) {
		try {
			String reason = readLogin(result);
			if (reason != null) {
				Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		boolean remember = rememberCb.isChecked();
		MainActivity.editor.putBoolean("remember_password", remember);
		// With remember off, MainActivity's startup skips auto-login and no old password stays on
		// file.
		if (remember) {
			MainActivity.editor.putString("username", name);
			MainActivity.editor.putString("password", password);
		} else {
			MainActivity.editor.remove("username");
			MainActivity.editor.remove("password");
		}
		// commit writes synchronously, so the values are on disk before the screen finishes.
		MainActivity.editor.commit();
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		setResult(LOGIN_RESULT);
		finish();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		Toast.makeText(this, ErrorHelper.getMessage(error, this),
				Toast.LENGTH_SHORT).show();
	}
}
