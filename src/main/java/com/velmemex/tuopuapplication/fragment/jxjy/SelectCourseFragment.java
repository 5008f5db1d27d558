/*
 * Lists the courses the logged-in user may pick for one category and year, and submits the ticked
 * ones. onCreate builds two reusable requests: a string POST that fetches courses and a JSON POST
 * that submits. Fetch replies go to GetAllCourseListener, submit replies go to the fragment's own
 * onResponse, and errors of both go to onErrorResponse. Loading runs from onCreateView through
 * initData and later through refreshData, and only while SysConfig.ISLOGIN is set. The selection
 * lives in the static idList and checkedClassHours, which btnClick checks before submitting. A
 * stored submit clears them and reloads the four fragments held by KJJYSelectCourseActivity.
 */
package com.velmemex.tuopuapplication.fragment.jxjy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYSelectCourseActivity;
import com.velmemex.tuopuapplication.adapter.SelCourseItemAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.JsonPostRequest;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.KJJYGetAllCourseReply;
import com.velmemex.tuopuapplication.protocol.model.KJJYSelectCourseModel;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共用选课界面
 */
public class SelectCourseFragment extends Fragment implements Response.Listener

,Response.ErrorListener
{

	private CommonLog log = LogFactory.createLog("SelectCourseFragment");

	/**
	 * Sent as courseType in the fetch; it comes from the constructor or, after recreation, from
	 * the arguments.
	 */
	private int questFlag ;	
	/**
	 * Set in onCreateView; refreshData relies on it, because the reply listener needs dataList and
	 * adapter, which exist only after the view is built.
	 */
	private boolean isViewCreated = false;

	private RequestQueue mRequestQueue;
	private StringPostRequest getCoursePostRequest;
	private NormalPostRequest selectCoursePostRequest;
	private JsonPostRequest jsonRequest;

	/**
	 * Static, so the ticked ids are shared by every instance and kept until a successful submit
	 * clears them (with checkedClassHours).
	 */
	public static List<Integer>idList = new ArrayList<Integer>();
	
	private SelCourseItemAdapter adapter;
	private List<KJJYSelectCourseModel> dataList;

	private ErrorHelper errorHelper = new ErrorHelper();
	@ViewInject(id = R.id.frag_sc_content_lv)
	ListView course_lv;
	@ViewInject(click = "btnClick", id = R.id.frag_sc_sure_btn)
	Button sure_bt;	
	
	/**
	 * A shared total like idList: btnClick refuses to submit below 24, and a successful submit
	 * resets it to 0.
	 */
	public static int checkedClassHours=0;

	public static int XINGZHENG = 1;
	public static int QIYE = 2;
	public static int GONGGONG = 3;
	public static int NONGCUN = 4;


	// The system rebuilds the fragment with this one; onCreate reads questFlag from the arguments.
	public SelectCourseFragment() {
	}

	/**
	 * Keeping the flag in the argument bundle lets onCreate restore it when the empty constructor
	 * is used.
	 */
	public SelectCourseFragment(int flag) {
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

		getCoursePostRequest = new StringPostRequest("https://server.example:3000/online/getAllAvailableCourse",new GetAllCourseListener(),this);		
		// The fragment is this request's success listener, so submit replies reach
		// onResponse(Object) rather than the inner listener.
		jsonRequest =new JsonPostRequest("https://server.example:3000/online/submitSelectedCourse", this, this);
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		isViewCreated = true;

		View viewRoot =  inflater.inflate(R.layout.fragment_selectcourse, null);  

		FinalActivity.initInjectedView(this,viewRoot);

		dataList = new ArrayList<KJJYSelectCourseModel>();

		adapter = new SelCourseItemAdapter(getActivity(),dataList);
		
		course_lv.setAdapter(adapter);
		
		log.d("onCreateView+questFlag="+questFlag);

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
		log.d("onDestroy");
	}
	public void btnClick(View v) {
		switch (v.getId()) {

		case R.id.frag_sc_sure_btn:
			
			StringBuilder sb = new StringBuilder();
			// With nothing ticked, only a toast is shown and no request is sent.
			if(idList.size()!=0){
				for(int i=0;i<idList.size();i++){
					sb.append(String.valueOf(idList.get(i))+",");
				}
				// Drops the trailing comma: ids 5, 8 and 12 become "5,8,12".
				sb.deleteCharAt(sb.length()-1);
	            String  idStr=sb.toString();
	            // For example, 20 ticked hours show the 24-hour toast, while 24 or more send the
	            // submit.
	            if(checkedClassHours>=24){
	    		Map<String,Object> param = new HashMap<String,Object>();
	    		param.put("userId", String.valueOf(SysConfig.USERID));
	            System .out.println(SysConfig.USERID);
	    		param.put ("courseIds",idStr);
	    		// The map becomes a JSON body with userId and courseIds as string values.
	    		JSONObject json=new JSONObject(param);
	    		jsonRequest.setParam(json);
	    		Request request=jsonRequest.createRequest();
	    		mRequestQueue.add(request);
	    		// This runs as soon as the request is queued, before any reply arrives.
	    		adapter.notifyDataSetChanged();
	            }else
	            	Toast.makeText(getActivity(), "所选课程必须满足24学时", Toast.LENGTH_SHORT).show();
			}else
				Toast.makeText(getActivity(), "没有选择课程！", Toast.LENGTH_SHORT).show();
			
			break;

		default:
			break;
		}
	}

	/**
	 * @方法名称：initData
	 * @功能描述：初始化数据
	 */
	public void initData() {
	
		    // When not logged in, nothing is sent and the list keeps its current rows.
		    if(SysConfig.ISLOGIN){
			Map<String,String> param = new HashMap<String,String>();
			param.put("courseType", String.valueOf(questFlag));
	
			param.put("userId", String.valueOf(SysConfig.USERID));
			// The year is read at call time, so a refresh after the year changes asks for the new
			// year.
			param.put("yearId", String.valueOf(KjjyFragment.yearId));
			getCoursePostRequest.setParam(param);
			Request request = getCoursePostRequest.createRequest();
			mRequestQueue.add(request);
		}

	}

	/**
	 * @方法名称：refreshData
	 * @功能描述：视图已创建时刷新数据
	 */
	public void refreshData() {

		// Also called on every tab after a submit; tabs whose view was never built skip it and
		// load in onCreateView instead.
		if (isViewCreated) {		
			log.d("refreshData+questFlag="+questFlag);
			if(SysConfig.ISLOGIN){
				
				Map<String,String> param = new HashMap<String,String>();
				param.put("courseType", String.valueOf(questFlag));
		
				param.put("userId", String.valueOf(SysConfig.USERID));
				param.put("yearId", String.valueOf(KjjyFragment.yearId));
				getCoursePostRequest.setParam(param);
				Request request = getCoursePostRequest.createRequest();
				mRequestQueue.add(request);
			}
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		if (getActivity() != null)
			Toast.makeText(getActivity(), ErrorHelper.getMessage(error, getActivity()), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(Object response) {
// The cast holds because only jsonRequest delivers to this listener.
JSONObject json=(JSONObject)response;
		
		
		try{
		// If msg is missing or not a boolean, getBoolean throws and the catch below skips every
		// toast.
		boolean result=json.getBoolean("msg");
		if(result){
			// The ticks are dropped once the server has stored them; a refused submit keeps them.
			idList.clear();
			checkedClassHours = 0;
			if (getActivity() != null)
				Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
			// Reloads all four category lists through the activity's static fields, once the
			// server has stored the submit; tabs never shown yet have no view and load when shown.
			KJJYSelectCourseActivity.frag1.refreshData();
			KJJYSelectCourseActivity.frag2.refreshData();
			KJJYSelectCourseActivity.frag3.refreshData();
			KJJYSelectCourseActivity.frag4.refreshData();
		}else {
			// If info is missing, getString throws, so the failure toast does not appear.
			json.getString("info");
			if (getActivity() != null)
				Toast.makeText(getActivity(),"提交失败", Toast.LENGTH_SHORT).show();
			}
		}catch (JSONException e) {
		// Parse failures are only printed, and the selection is left as it was.
		e.printStackTrace();
	}
	}
	class GetAllCourseListener implements Response.Listener<String>{

		@Override
		public void onResponse(String result) {
			log.d("getAllCourse result = " + result);
			// The user left the screen before the reply came.
			if (getActivity() == null)
				return;
			
			Gson gson = new Gson();
			// Gson maps the reply's msg and info fields onto KJJYGetAllCourseReply.
			KJJYGetAllCourseReply reply = gson.fromJson(result, KJJYGetAllCourseReply.class);		

		    log.d("reply.msg="+reply.msg);
			if(reply.msg)
			{
				log.d("reply.info.size="+reply.info.size());
				// No courses that year: the rows of the year shown before go.
				if(reply.info.size() == 0)
				{
				 dataList.clear();
				 adapter.notifyDataSetChanged();
				 Toast.makeText(getActivity(), "没有该年度可选课程，请选择其他年度！", Toast.LENGTH_SHORT).show();
				 
				}else{
					
					// The list is refilled in place because the adapter holds this same list
					// object.
					dataList.clear();
					dataList.addAll(reply.info);
					adapter.notifyDataSetChanged();
				}

				
			}else
			{
			    // Unlike an empty successful reply, a false msg keeps the rows already shown and
			    // only shows the toast.
			    Toast.makeText(getActivity(), "没有该年度可选课程，请选择其他年度", Toast.LENGTH_SHORT).show();
			}
	
	
		}

	}

}
