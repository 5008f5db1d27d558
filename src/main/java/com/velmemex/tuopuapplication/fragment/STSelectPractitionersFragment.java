/*
 * Shows a list of course groups through ST_KjcyMycourseParentlvAdaper, filled by initData with
 * rows whose titles are empty. initData makes four models, each holding four subitems, and binds a
 * fresh adapter to them. It runs when the view is built and again when a login result comes back.
 * onCreate builds two POST requests on the shared Volley queue, with this fragment as their error
 * listener.
 */
package com.velmemex.tuopuapplication.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.adapter.ST_KjcyMycourseParentlvAdaper;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.GetAllCourseReply;
import com.velmemex.tuopuapplication.protocol.model.KjcyMyCourseModel;
import com.velmemex.tuopuapplication.protocol.model.KjcyMyCourseSubitemModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 课程中心的fragment
 * 
 */
@SuppressLint("ValidFragment")
public class STSelectPractitionersFragment extends Fragment implements
		Response.ErrorListener {
	/**
	 * 请求标志常量
	 */
	public static int XINGZHENG = 1;
	public static int QIYE = 2;
	public static int NONGCUN = 3;

	/**
	 * 课程列表listview
	 */
	@ViewInject(id = R.id.st_kjcy_frag_mycourse_lv)
	ListView mycourseLv;

	private ST_KjcyMycourseParentlvAdaper adapter;

	/**
	 * 全部课程list
	 */
	private List<KjcyMyCourseModel> dataList;
	/**
	 * 选课网络请求对象
	 */
	private NormalPostRequest selectCoursePostRequest;

	/**
	 * 获取课程列表请求
	 */
	private StringPostRequest getCoursePostRequest;

	/**
	 * 网络请求队列
	 */
	private RequestQueue mRequestQueue;

	/**
	 * Static, so one value is shared by every instance and each later construction overwrites it.
	 */
	private static int questFlag;

	// The system rebuilds the fragment with this one; questFlag is static and read nowhere.
	public STSelectPractitionersFragment() {
	}

	public STSelectPractitionersFragment(int f) {
		questFlag = f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		getCoursePostRequest = new StringPostRequest(
				"https://courses.example:3000/online/onlinegetcancheckcourse",
				new GetAllCourseListener(), this);

		selectCoursePostRequest = new NormalPostRequest(
				"https://courses.example:3000/online/onlinesaveusercheckclass",
				new SelectCourseListener(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoot = inflater.inflate(R.layout.st_kjcy_stkc_contain, null);
		FinalActivity.initInjectedView(this, viewRoot);

		initData();

		return viewRoot;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the LOGIN_RESULT code rebuilds the list; any other result leaves it as it is.
		if (resultCode == LoginActivity.LOGIN_RESULT) {
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initData() {
		// A new list and a new adapter on every call, so each rebuild replaces the earlier rows
		// instead of adding to them.
		dataList = new ArrayList<KjcyMyCourseModel>();

		// Four groups of four subitems each gives sixteen subitems in all.
		for (int i = 0; i < 4; i++) {
			KjcyMyCourseModel model = new KjcyMyCourseModel();
			model.numbTitle = "";
			model.title = "";
			for (int j = 0; j < 4; j++) {
				KjcyMyCourseSubitemModel subModel = new KjcyMyCourseSubitemModel();
				subModel.numbTitle = "";
				subModel.title = "";
				// subItemList must already exist on a new model, since it is added to here without
				// being created.
				model.subItemList.add(subModel);
			}
			dataList.add(model);
		}
		adapter = new ST_KjcyMycourseParentlvAdaper(getActivity(), dataList);

		// mycourseLv is injected in onCreateView before initData first runs, and this line depends
		// on that; a call after login also needs the view to still exist.
		mycourseLv.setAdapter(adapter);
	}

	class GetAllCourseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {

			Gson gson = new Gson();
			GetAllCourseReply reply = gson.fromJson(result,
					GetAllCourseReply.class);
			// Only a failed reply shows a toast; a successful one leaves the list untouched.
			if (!reply.msg) {
				Toast.makeText(getActivity(), "获取课程列表失败", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	class SelectCourseListener implements Response.Listener<Object> {

		@Override
		public void onResponse(Object object) {

		}

	}

	@Override
	public void onErrorResponse(VolleyError arg0) {

	}

}
