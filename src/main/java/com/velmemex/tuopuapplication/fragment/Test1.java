/*
 * Requests the courses a user may tick in the category given by questFlag; the reply is only
 * checked for failure and no list is shown. When the user is not logged in, initData opens a
 * dialog that offers the login screen. That screen is started for a result, and a returning
 * LOGIN_RESULT runs initData again. onCreate must build the reusable request before onCreateView
 * calls initData.
 */
package com.velmemex.tuopuapplication.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.GetAllCourseReply;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;

@SuppressLint("ValidFragment")
public class Test1 extends Fragment implements Response.ErrorListener {

	public static int XINGZHENG = 1;
	public static int QIYE = 2;
	public static int NONGCUN = 3; 
	
	private StringPostRequest getCoursePostRequest;
	private NormalPostRequest selectCoursePostRequest;
	private RequestQueue mRequestQueue;
	/**
	 * Category sent as dicCategoryId; it is stored in the arguments so onCreate restores it on a
	 * rebuilt fragment.
	 */
	private int questFlag;

	// The system rebuilds the fragment with this one; onCreate reads questFlag from the arguments.
	public Test1() {
	}

	public Test1(int flag) {
		questFlag = flag;
		Bundle args = new Bundle();
		args.putInt("questFlag", flag);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			questFlag = getArguments().getInt("questFlag");
		mRequestQueue = SysApplication.getInstance().getRequestQueue();// 获取请求队列
		getCoursePostRequest = new StringPostRequest("https://api.course-service.example:3000/online/onlinegetcancheckcourse", new GetAllCourseListener(), this);
		selectCoursePostRequest = new NormalPostRequest("https://api.course-service.example:3000/online/onlinesaveusercheckclass", new SelectCourseListener(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoot = inflater.inflate(R.layout.kjcy_stkc_contain, null);
		FinalActivity.initInjectedView(this, viewRoot); // afinal注解
		initData();
		return viewRoot;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: the user logs in from the dialog and LoginActivity returns LOGIN_RESULT.
		// initData then runs with ISLOGIN true and sends the request; if the flag is still false,
		// the dialog shows again.
		if (resultCode == LoginActivity.LOGIN_RESULT) {
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void btnClick(View v) {
		v.getId();
	}

	public void initData() {
		if (SysConfig.ISLOGIN) {			
			Map<String, String> param = new HashMap<String, String>();
			param.put("dicCategoryId", String.valueOf(questFlag));
			getCoursePostRequest.setParam(param);
			Request request = getCoursePostRequest.createRequest();
			mRequestQueue.add(request);
		} else {
			// A logged-out user gets this dialog, and no request is queued.
			showWarnDialog();
		}
	}

	class GetAllCourseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			Gson gson = new Gson(); 
			GetAllCourseReply reply = gson.fromJson(result, GetAllCourseReply.class);
			// A successful reply is parsed but not kept; only msg false gives feedback.
			if(!reply.msg){
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	class SelectCourseListener implements Response.Listener<Object> {

		@Override
		public void onResponse(Object object) {
			
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// One fixed message for every error, skipped once the fragment is detached.
		if (getActivity() != null)
			Toast.makeText(getActivity(), "向服务器请求失败", Toast.LENGTH_SHORT).show();
	}

	public void showWarnDialog() {
		new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.warning)
				.setTitle("您还未登录，是否转入登录界面进行登录？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getActivity(), LoginActivity.class);						
								// Started from the fragment, so the result returns to this
								// fragment's onActivityResult, which reloads on LOGIN_RESULT.
								startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
								dialog.cancel();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create().show();
	}
}
