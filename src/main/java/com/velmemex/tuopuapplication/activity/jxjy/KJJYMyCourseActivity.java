/*
 * Loads the user's selected courses for the year held in KjjyFragment.yearId, using one reusable
 * POST request. The results fill dataList, which MyCourseItemAdapter reads directly, so the reply
 * handler edits that list in place and then notifies the adapter. Loading starts in onCreate when
 * logged in, or after a login that returns LOGIN_RESULT.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.adapter.MyCourseItemAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.GetMyCourseReply;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.MyCourseModel;
import com.velmemex.tuopuapplication.util.HttpurlUtil;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程：the user's selected courses of the year chosen in KjjyFragment, with learned-hours
 * progress; a row (MyCourseItemAdapter) opens KJJYMyCourseInfoActivity.
 */
public class KJJYMyCourseActivity extends BaseFinalActivity implements Response.ErrorListener {

	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(click = "btnClick", id = R.id.top_back)
	ImageButton backImbt;
	@ViewInject(id = R.id.act_kjjy_mycourse_lv)
	ListView courseLv;

	private StringPostRequest getCoursePostRequest;
	/**
	 * Shared with the adapter; it is changed only through clear and addAll and is never
	 * reassigned.
	 */
	private List<MyCourseModel> dataList = new ArrayList<MyCourseModel>();
	private MyCourseItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kjjy_mycourse);
		titleTv.setText("我的课程");
		adapter = new MyCourseItemAdapter(this, dataList);
		courseLv.setAdapter(adapter);
		getCoursePostRequest = new StringPostRequest(HttpurlUtil.GET_SELECTED_COURSE,
				new GetMyCourseListener(), this);
		// Without a login only the dialog shows; 取消 leaves the list empty and nothing is
		// requested.
		if (SysConfig.ISLOGIN) {
			getData();
		} else {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.warning)
					.setTitle("您还未登录，是否转入登录界面进行登录？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							startActivityForResult(new Intent(KJJYMyCourseActivity.this, LoginActivity.class),
									LoginActivity.LOGIN_REQUEST);
						}
					})
					.setNegativeButton("取消", null).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any result of LOGIN_RESULT triggers the load.
		if (resultCode == LoginActivity.LOGIN_RESULT) {
			getData();
		}
	}

	private void getData() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", String.valueOf(SysConfig.USERID));
		// yearId is read at send time, so the request uses whatever year KjjyFragment holds at
		// that moment.
		param.put("yearId", String.valueOf(KjjyFragment.yearId));
		getCoursePostRequest.setParam(param);
		SysApplication.getInstance().getRequestQueue().add(getCoursePostRequest.createRequest());
	}

	public void btnClick(View v) {
		// Only the top back button is wired to this handler.
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		// The error text comes from ErrorHelper, and the list keeps its previous rows.
		Toast.makeText(this, ErrorHelper.getMessage(error, this), Toast.LENGTH_SHORT).show();
	}

	class GetMyCourseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				// The list is cleared on every parsed reply. A failed reply ("msg" false)
				// therefore also empties it and shows 没有已选课程 rather than the server's reason.
				dataList.clear();
				// On failure "info" carries the server's reason, not a list, so Gson only reads a success.
				if (json.getBoolean("msg")) {
					dataList.addAll(new Gson().fromJson(response, GetMyCourseReply.class).info);
				}
				if (dataList.isEmpty()) {
					Toast.makeText(KJJYMyCourseActivity.this, "没有已选课程", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// A reply that is not JSON fails before clear, so the list shown stays as it was.
				e.printStackTrace();
			}
		}
	}
}
