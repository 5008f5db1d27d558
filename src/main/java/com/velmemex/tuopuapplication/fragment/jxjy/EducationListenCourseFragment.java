/*
 * Fetches and lists the audition courses for one category and the year held in
 * KjjyFragment.yearId. onCreate restores questFlag, takes the shared Volley queue from
 * SysApplication and builds one reusable POST request. Its successes go to GetAllCourseListener
 * and its errors to the fragment. onCreateView binds the ListView to dataList and sends the first
 * request through initData, while refreshData resends only once the view exists. A successful,
 * non-empty reply replaces the list's contents in place.
 */
package com.velmemex.tuopuapplication.fragment.jxjy;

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
import com.velmemex.tuopuapplication.adapter.EducationListenCourseItemAdapter;
import com.velmemex.tuopuapplication.adapter.model.EducationListenCourseFragmentModel;
import com.velmemex.tuopuapplication.adapter.model.EducationListenCourseModel;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.GetAllListenCourseReply;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EducationListenCourseFragment extends Fragment implements Response.ErrorListener{

	private CommonLog log = LogFactory.createLog("EducationListenCourseFragment");

	/**
	 * Sent to the server as categoryId; it is set by the constructor and read again from the
	 * arguments in onCreate.
	 */
	private int questFlag ;	
	/**
	 * Set in onCreateView; refreshData checks it because the reply listener writes into dataList
	 * and adapter, which are null until the view is built.
	 */
	private boolean isViewCreated = false;

	private RequestQueue mRequestQueue;
	private StringPostRequest getCoursePostRequest;

	private EducationListenCourseItemAdapter adapter;
	private List<EducationListenCourseFragmentModel> dataList;

	private ErrorHelper errorHelper = new ErrorHelper();
	@ViewInject(id = R.id.fragment_listen_course_lv)
	ListView course_lv;
	EducationListenCourseModel model;

	public static int XINGZHENG = 1;
	public static int QIYE = 2;
	public static int GONGGONG = 3;
	public static int NONGCUN = 4;


	/**
	 * The framework rebuilds the fragment with the empty constructor; questFlag then comes back
	 * from the arguments in onCreate.
	 */
	public EducationListenCourseFragment() {
	}

	/**
	 * The flag goes into the argument bundle as well as the field, so onCreate can recover it
	 * after recreation.
	 */
	public EducationListenCourseFragment(int flag) {
		this.questFlag = flag;			
		Bundle args = new Bundle();
		args.putInt("questFlag", flag);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			questFlag = getArguments().getInt("questFlag");

		mRequestQueue = SysApplication.getInstance().getRequestQueue();

		// This one request object is reused: initData and refreshData only swap its parameters
		// before each createRequest, so onCreate must have run first.
		getCoursePostRequest = new StringPostRequest("https://server.example:3000/online/getAuditionCourse",new GetAllCourseListener(),this);		

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		isViewCreated = true;

		View viewRoot =  inflater.inflate(R.layout.fragment_listen_course, null);  

		FinalActivity.initInjectedView(this,viewRoot);

		// The adapter keeps this same list object, so the listener's clear and addAll followed by
		// notifyDataSetChanged redraw the rows without a new adapter.
		dataList = new ArrayList<EducationListenCourseFragmentModel>();

		adapter = new EducationListenCourseItemAdapter(getActivity());
		adapter.setData(dataList);
		course_lv.setAdapter(adapter);

		initData();

		return viewRoot;

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @方法名称：initData
	 * @功能描述：初始化数据
	 */
	public void initData() {


		// With yearId 2 and questFlag 3 the request carries yearId "2" and categoryId "3".
		Map<String,String> param = new HashMap<String,String>();
		param.put("yearId", String.valueOf(KjjyFragment.yearId));
		param.put("categoryId",String.valueOf(questFlag));
		getCoursePostRequest.setParam(param);
		Request request = getCoursePostRequest.createRequest();
		mRequestQueue.add(request);

	}

	/**
	 * @方法名称：refreshData
	 * @功能描述：视图已创建时刷新数据
	 */
	public void refreshData() {

		// Before onCreateView nothing is sent; the first load then happens through initData.
		if (isViewCreated) {		

			Map<String,String> param = new HashMap<String,String>();
			param.put("yearId", String.valueOf(KjjyFragment.yearId));
			param.put("categoryId",String.valueOf(questFlag));
			getCoursePostRequest.setParam(param);
			Request request = getCoursePostRequest.createRequest();
			mRequestQueue.add(request);

		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		// After the fragment is detached there is no context, so the message is skipped.
		if (getActivity() != null)
			Toast.makeText(getActivity(), ErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
	}

	class GetAllCourseListener implements Response.Listener<String>{

		@Override
		public void onResponse(String result) {						
			Gson gson = new Gson();
			// Gson fills msg and info from the reply's JSON fields of the same names.
			GetAllListenCourseReply reply = gson.fromJson(result, GetAllListenCourseReply.class);		

			if(reply.msg)
			{
				// An empty info list leaves the rows already shown untouched and shows no message.
				if(reply.info.size()!=0)
				{
					dataList.clear();
					dataList.addAll(reply.info);
					adapter.notifyDataSetChanged();	
				}

			}else
			{
				Toast.makeText(getActivity(), "没有试听课程", Toast.LENGTH_SHORT).show();		
			}

		}

	}

}
