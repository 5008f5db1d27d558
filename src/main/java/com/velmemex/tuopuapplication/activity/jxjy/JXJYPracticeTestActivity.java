/*
 * Mock exam instructions screen. onCreate builds the exam-state request, runs checkLogin, then
 * initGetData, which posts the user id only when logged in. GetExamStateListener parses
 * ExamStateData, picks the single, multiple and true/false entries by their type text, and writes
 * a summary into showStateTv. When the user is not logged in, a dialog offers LoginActivity, and
 * onActivityResult restarts this screen so the login state and data are read again.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.bean.ExamStateData;
import com.velmemex.tuopuapplication.bean.ExamStateInfo;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.util.SysConfig;
import com.velmemex.tuopuapplication.util.TestUtilModel;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 模拟考试说明
 *
 */
public class JXJYPracticeTestActivity extends BaseFinalActivity implements Response.ErrorListener{

	@ViewInject(click = "btnClick", id = R.id.top_back)
	ImageButton backImbt;

	@ViewInject(id = R.id.top_title)
	TextView titleTv;

	@ViewInject(id=R.id.act_jxjywdks_kssm_tv)
	TextView showStateTv;

	@ViewInject(click = "btnClick", id = R.id.act_jxjywdks_starttest_btn)
	Button startTestBtn;

	/**
	 * Set by GetExamStateListener. It stays null until a reply arrives; the start button reads it
	 * only once sinInfo, mulInfo and judInfo are set.
	 */
	ExamStateData data;
	/**
	 * Each is matched by its type text: sinInfo is single choice, mulInfo is multiple choice and
	 * judInfo is true/false. If a type repeats, the last match wins.
	 */
	ExamStateInfo sinInfo;
	ExamStateInfo mulInfo;
	ExamStateInfo judInfo;

	/**
	 * Set to this activity in onCreate; used for toasts and for the dialog builder.
	 */
	private Context ctx ;
	private int questFlag = 0;

	private RequestQueue mRequestQueue;
	private StringPostRequest getExamStateRequest;
	/**
	 * Built once and reused, so repeated checkLogin calls show the same dialog instead of stacking
	 * new ones.
	 */
	private AlertDialog warnDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxjywdks_mnks_kssm);
		
		titleTv.setText("考试说明");
		
		ctx = this;

		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		// The request is built once with its listener and this activity as error listener;
		// initGetData adds the parameters and queues it.
		getExamStateRequest = new StringPostRequest("https://exam-server.example:3000/online/getExamState",
				new GetExamStateListener(), this);
		// When not logged in, the dialog appears here and initGetData sends nothing, so the info
		// fields stay null and the start button does nothing.
		checkLogin();

		initGetData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.act_jxjywdks_starttest_btn:
			// Exam settings are copied into static TestUtilModel fields before the paper activity
			// starts, because that activity reads them from there. This uses data, sinInfo,
			// mulInfo and judInfo, so nothing starts until a successful exam state reply has set them.
			if (SysConfig.ISLOGIN && judInfo != null && sinInfo != null && mulInfo != null) {
				TestUtilModel.TOTAL_SUBJECTS = data.totalSubjects;
				TestUtilModel.TOTAL_TIME = data.totalTime;
				TestUtilModel.TOTAL_SCORE = data.totalScore;
				TestUtilModel.PASSING_SCORE = data.passingScore;
				TestUtilModel.EXAMID = data.examId;

				TestUtilModel.EXAMROLEID_SIN = sinInfo.examRoleId;
				TestUtilModel.EXAMROLEID_MUL = mulInfo.examRoleId;
				TestUtilModel.EXAMROLEID_JUD = judInfo.examRoleId;

				TestUtilModel.COUNT_SIN = sinInfo.count;
				TestUtilModel.COUNT_MUL = mulInfo.count;
				TestUtilModel.COUNT_JUD = judInfo.count;

				TestUtilModel.PERSCORE_SIN = sinInfo.perScore;
				TestUtilModel.PERSCORE_MUL = mulInfo.perScore;
				TestUtilModel.PERSCORE_JUD = judInfo.perScore;
				Intent intent = new Intent(JXJYPracticeTestActivity.this ,JXJYTestPaperActivity.class);
				startActivity(intent);
				// Finishing here removes the instructions from the back stack, so Back from the
				// paper does not return to them.
				finish();
			}
			// Runs after every press of start. When logged in it does nothing, so pressing start
			// before the reply arrives has no visible effect; otherwise the login dialog shows
			// again.
			checkLogin();
			break;
		}
	}

	/**
	 * Sends userId as a string form parameter, but only when SysConfig.ISLOGIN is set; the reply
	 * goes to GetExamStateListener.
	 */
	private void initGetData() {
		if (SysConfig.ISLOGIN){
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", String.valueOf(SysConfig.USERID));
			getExamStateRequest.setParam(param);
			Request request = getExamStateRequest.createRequest();
			mRequestQueue.add(request);
		}

	}

	class GetExamStateListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			Gson gson = new Gson();
			// data is replaced before msg is checked, so a failed reply still overwrites it. The
			// start button is guarded by the three info fields instead.
			data = gson.fromJson(result, ExamStateData.class);
			if (data.msg) {
				// Type text is compared exactly with the three labels; entries with any other type
				// are skipped.
				for(ExamStateInfo info : data.info){
					if(info.type.equals("判断题")){
						judInfo = info;
					}
					if(info.type.equals("单选题")){
						sinInfo = info;
					}
					if(info.type.equals("多选题")){
						mulInfo = info;
					}
				}
				// Reads all three info entries. For example, totalSubjects 100, totalScore 100,
				// passingScore 60 and totalTime 90 give "本次考试共100题，满分100分，60分合格。" followed by
				// "考试时间为90分钟".
				showStateTv.setText("本次考试共"+data.totalSubjects+"题，满分"+
						data.totalScore+"分，"+data.passingScore+"分合格。\n"
						+"考试时间为"+data.totalTime+"分钟"
						+"\n\n"+sinInfo.type+sinInfo.count+"题，每题"+sinInfo.perScore+"分"
						+"\n"+mulInfo.type+mulInfo.count+"题，每题"+mulInfo.perScore+"分"
						+"\n"+judInfo.type+judInfo.count+"题，每题"+judInfo.perScore+"分"
						+"\n\n提示：\n您可以点击右上角答题卡查看试题和交卷。");
				return;
			}
			// A reply with msg false shows 请求失败 and leaves the instruction text unchanged.
			Toast.makeText(ctx, "请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Only prints and shows a toast; no loading dialog is used on this screen.
		error.printStackTrace();
		Toast.makeText(ctx, ErrorHelper.getMessage(error, ctx), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does nothing when logged in. Otherwise it builds warnDialog on first use and shows it unless
	 * it is already visible; 确定 opens LoginActivity for a result, and 取消 only closes the dialog.
	 */
	private void checkLogin() {
		if (!SysConfig.ISLOGIN) {
			if (warnDialog == null) {
				warnDialog = new AlertDialog.Builder(ctx)
						.setIcon(R.drawable.warning)
						.setTitle("您还未登录，是否转入登录界面进行登录？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												JXJYPracticeTestActivity.this, LoginActivity.class);
										// The login result is handled in onActivityResult below.
										startActivityForResult(intent, LoginActivity.LOGIN_REQUEST);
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
			if (!warnDialog.isShowing())
				warnDialog.show();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored, and the fixed login codes are passed to super
		// instead. The screen then restarts for any result, including a cancelled login, so
		// onCreate reads SysConfig.ISLOGIN again and refetches the exam state.
		super.onActivityResult(LoginActivity.LOGIN_REQUEST,
				LoginActivity.LOGIN_RESULT, data);
		finish();
		Intent intent = new Intent(JXJYPracticeTestActivity.this, JXJYPracticeTestActivity.class);
		startActivity(intent);
	}

}
