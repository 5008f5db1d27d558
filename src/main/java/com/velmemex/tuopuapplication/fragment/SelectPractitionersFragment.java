/*
 * Shows the courses the signed-in user has already chosen in one category, with questFlag sent as
 * dicCategoryId. onCreate builds one reusable request, and onCreateView creates the list, starts
 * the load and attaches the adapter. GetAllCourseListener then replaces the list contents with the
 * reply. refreshData, and a login result coming back, run the same load again.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.adapter.KjcyMycourseParentlvAdaper;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.GetMyAllCourseReply;
import com.velmemex.tuopuapplication.protocol.model.KjcyMyCourseModel;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("ValidFragment")
public class SelectPractitionersFragment extends Fragment implements
		Response.ErrorListener {

	public static int XINGZHENG = 1;
	public static int QIYE = 2;
	public static int NONGCUN = 3;
	@ViewInject(id = R.id.kjcy_frag_mycourse_lv)
	ListView mycourseLv;
	private KjcyMycourseParentlvAdaper adapter;
	private List<KjcyMyCourseModel> dataList;
	private StringPostRequest getCoursePostRequest;
	private NormalPostRequest selectCoursePostRequest;
	private RequestQueue mRequestQueue;
	/**
	 * Category id sent as dicCategoryId; it is kept in the arguments so a rebuilt fragment reads
	 * it back in onCreate.
	 */
	private int questFlag;

	// The system rebuilds the fragment with this one; onCreate reads questFlag from the arguments.
	public SelectPractitionersFragment() {
	}

	public SelectPractitionersFragment(int flag) {
		questFlag = flag;
		Bundle args = new Bundle();
		args.putInt("questFlag", flag);
		setArguments(args);
	}

	/**
	 * Set in onCreateView; until then refreshData sends nothing, since dataList and adapter would
	 * still be null.
	 */
	private boolean isViewCreated = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			questFlag = getArguments().getInt("questFlag");
		mRequestQueue = SysApplication.getInstance().getRequestQueue();// 获取请求队列
		// One request object is reused for every load, so initData and refreshData depend on
		// onCreate having run first.
		getCoursePostRequest = new StringPostRequest(
				"https://api.course-service.example:3000/online/getAllSelectedCourse",
				new GetAllCourseListener(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isViewCreated = true;
		View viewRoot = inflater.inflate(R.layout.kjcy_stkc_contain, null);
		FinalActivity.initInjectedView(this, viewRoot); // afinal注解
		// Created before initData, because the reply listener fills this list.
		dataList = new ArrayList<KjcyMyCourseModel>(); // 课程数据
		initData();
		adapter = new KjcyMycourseParentlvAdaper(getActivity(), dataList); // 课程数据适配器
		mycourseLv.setAdapter(adapter);
		return viewRoot;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested, so any result equal to LOGIN_RESULT reloads the list,
		// whatever the request code; other results leave the list as it is.
		if (resultCode == LoginActivity.LOGIN_RESULT) {
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initData() {
		if (SysConfig.ISLOGIN) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("dicCategoryId", String.valueOf(questFlag));
			getCoursePostRequest.setParam(param);
			Request request = getCoursePostRequest.createRequest();
			mRequestQueue.add(request);
		} 
	}
	
	public void refreshData() { 
			// Sends the same body as initData, but not until the view exists, and nothing while
			// logged out.
			if (isViewCreated && SysConfig.ISLOGIN) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("dicCategoryId", String.valueOf(questFlag));
				getCoursePostRequest.setParam(param);
				Request request = getCoursePostRequest.createRequest();
				mRequestQueue.add(request);
			} 
	}

	class GetAllCourseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			Gson gson = new Gson(); 
			GetMyAllCourseReply reply = gson.fromJson(result, GetMyAllCourseReply.class);
			// When msg is true the whole list is replaced; when it is false the old rows stay and
			// a toast shows.
			if(reply.msg){
				dataList.clear();
				dataList.addAll(reply.info);
				adapter.notifyDataSetChanged();
			}else{				
				Toast.makeText(getActivity(), "获取课程列表失败", Toast.LENGTH_SHORT).show();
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
		error.printStackTrace();
		// One fixed message for every error; the toast is skipped once the fragment is detached
		// and getActivity returns null.
		if (getActivity() != null)
			Toast.makeText(getActivity(), "向服务器请求失败", Toast.LENGTH_SHORT).show();
	}
}
