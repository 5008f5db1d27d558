/*
 * Shows the signed-in user's past exams in a list fetched from the exam server. On creation it
 * prepares the list adapter and one reusable POST request. It then either asks the user to log in,
 * or shows a blocking progress dialog and sends the request with the user's id. The JSON reply
 * goes to GetMyCourseListener, which refills the shared dataList and refreshes the adapter, while
 * network failures go to onErrorResponse. Coming back from the login screen with a successful
 * result repeats the fetch.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.adapter.HistoryTestAdapter;
import com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestInfoModel;
import com.velmemex.tuopuapplication.adapter.model.EducationHistorytestModel;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the Volley error listener for its own request, so a failed fetch closes the progress
 * dialog and shows a toast.
 */
public class JXJYEducationHistoryTestActivity extends BaseFinalActivity
		implements Response.ErrorListener {

	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(id = R.id.history_test_list_lv)
	ListView testLv;
	@ViewInject(click = "btnClick", id = R.id.top_back)
	ImageButton backImbt;

	/**
	 * Built once in initView and reused for every fetch; getData only replaces its parameters
	 * before creating a fresh Volley request from it.
	 */
	private StringPostRequest getCoursePostRequest;

	private AlertDialog warnDialog;

	/**
	 * Progress dialog shown while a fetch is pending; both response callbacks dismiss it, so it
	 * must have been created before any reply arrives.
	 */
	private ProgressDialog proDialog = null;
	private RequestQueue mRequestQueue;
	private RequestQueue mRequestQueue1;
	private  StringPostRequest getCoursePostRequest1;
	private HistoryTestAdapter adapter;

	/**
	 * Backing list shared with the adapter; responses change it in place rather than replacing it,
	 * so the adapter keeps seeing the same instance.
	 */
	List<EducationHistoryTestInfoModel> dataList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_test_list);
 
		// initView must run before getData, because getData uses the request object and queue
		// created there.
		initView();
		titleTv.setText("历史考试");
		checkLogin();
		getData();
	}

	private void initView() {
		dataList = new ArrayList<EducationHistoryTestInfoModel>();
		adapter = new HistoryTestAdapter(this, dataList);
		testLv.setAdapter(adapter);
		
		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		getCoursePostRequest = new StringPostRequest("https://exam-server.example:3000/online/getHisExamInfo",
				new GetMyCourseListener(), this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful login result triggers a new fetch; any other result leaves the list as
		// it was.
		if (resultCode == LoginActivity.LOGIN_RESULT) {
			getData();
			proDialog = new ProgressDialog(this);
			proDialog.setMessage("正在获取试题信息，请稍候...");
			proDialog.setCancelable(false);
			proDialog.show();
		}
	}

	private void getData() {
		// Nothing is sent without a login; the global user id is sent as a string, for example 42
		// becomes "42".
		if (SysConfig.ISLOGIN) {
			Map<String, String> param = new HashMap<>();
			param.put("userId", SysConfig.USERID+"");
			System.out.println(SysConfig.USERID);

			getCoursePostRequest.setParam(param);
			Request req = getCoursePostRequest.createRequest();
			mRequestQueue.add(req);
		}
	}

	public void btnClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	/**
	 * 检查登录
	 */
	private void checkLogin() {
		// Not logged in: one warning dialog is built on first need and reused, and is shown only
		// if not already visible; confirming opens LoginActivity for a result handled in
		// onActivityResult.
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
										dialog.cancel();

										// 跳转到登录页面
										Intent intent = new Intent(
												JXJYEducationHistoryTestActivity.this,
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
										dialog.cancel();
									}
								}).create();
			}
			if (!warnDialog.isShowing()) {
				warnDialog.show();
			}

		} else {
			// Logged in: show the non-cancelable dialog that the request callbacks will dismiss.
			proDialog = new ProgressDialog(this);
			proDialog.setMessage("正在获取试题信息，请稍候...");
			proDialog.setCancelable(false);
			proDialog.show();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		proDialog.dismiss();
		Toast.makeText(this, ErrorHelper.getMessage(error, this),
				Toast.LENGTH_SHORT).show();
	}

	class GetMyCourseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			try {
				proDialog.dismiss();
				JSONObject jobj = new JSONObject(response);

				Gson gson = new Gson();

				// A false msg flag produces no toast and no list change, only the dismissed
				// dialog.
				if (jobj.getBoolean("msg")) {
					// Gson maps the whole response object, so the info array becomes model.info; a
					// missing or non-array info is reported as no history.
					if (jobj.optJSONArray("info") != null) {
						// 解析json
						EducationHistorytestModel model = gson.fromJson(
								jobj.toString(), EducationHistorytestModel.class);

						// 更新视图

						dataList.clear();
						dataList.addAll(model.info);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(JXJYEducationHistoryTestActivity.this, "没有历史考试", Toast.LENGTH_SHORT).show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(JXJYEducationHistoryTestActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
