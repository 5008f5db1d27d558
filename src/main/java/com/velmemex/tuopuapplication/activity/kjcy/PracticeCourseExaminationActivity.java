/*
 * Shows one daily practice question with four options and a hidden annotation area. onCreate posts
 * a request with an empty parameter map through the application's shared Volley queue. This
 * activity is both the success and the error listener. On success the response object is not read:
 * each text field is filled from Math.random(), and initData puts the question and options on
 * screen. The answer and analysis buttons toggle the annotation area, showing either the answer
 * alone or the answer with its explanation.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.adapter.PracticeCourseItemAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.model.PracticeCourseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 描述： 会计从业-课程内容-每日一练-试题讲解<br>
 */

public class PracticeCourseExaminationActivity extends BaseFinalActivity implements Response.Listener<Object>, Response.ErrorListener{
	
	/**
	 * The click attribute binds by method name, so renaming btnClick breaks all three button
	 * bindings.
	 */
	@ViewInject(click="btnClick",id=R.id.top_back)
	ImageButton backImbt;
	@ViewInject(id=R.id.top_title)
	TextView titleTv;
	@ViewInject(id=R.id.practice_examination_type_tv)
	TextView examinationType;
	@ViewInject(id=R.id.practice_examination_content_tv)
	TextView examinationTitle;
	@ViewInject(id=R.id.act_practice_radioA)
	RadioButton radioA;
	@ViewInject(id=R.id.act_practice_radioB)
	RadioButton radioB;
	@ViewInject(id=R.id.act_practice_radioC)
	RadioButton radioC;
	@ViewInject(id=R.id.act_practice_radioD)
	RadioButton radioD;
	@ViewInject(id=R.id.practice_examination_annotation_tv)
	TextView examinationAnnotation;
	@ViewInject(click="btnClick",id=R.id.practice_examination_analyse_btn)
	Button analyseBtn;
	@ViewInject(click="btnClick",id=R.id.practice_examination_answer_btn)
	Button answerBtn;
	
	private List<PracticeCourseModel> list;
	private PracticeCourseItemAdapter adapter;
	private LayoutInflater inflater;
	PracticeCourseModel model;
	
	
	private RequestQueue mRequestQueue;
	private NormalPostRequest normalPostRequest;
	private Request request;
	
	private String str_examinationType;
	private String str_examinationTitle;
	private String str_radioA;
	private String str_radioB;
	private String str_radioC;
	private String str_radioD;
	private String str_examinationAnnotation;
	private String str_tv;
	private String str_answer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_examination);
		titleTv.setText("每日一练");
		
		// The queue comes from the application object, so this request shares it with the rest of
		// the app.
		mRequestQueue=SysApplication.getInstance().getRequestQueue();
		normalPostRequest = new NormalPostRequest(
				"https://server.example:3000/online/getExamState", this, this);
		Map<String, Object> map = new HashMap<String, Object>();
		normalPostRequest.setParam(map);
		Request request = normalPostRequest.createRequest();
		mRequestQueue.add(request);
	}
	

	/**
	 * 请求失败时自动调用
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// Failures are only printed; the views keep their current text, and the str_ fields stay
		// null.
		error.printStackTrace();
	}

	
	/**
	 * 请求成功时自动调用
	 */
	@Override
	public void onResponse(Object response) {
		// Each value is (int)(Math.random() * 1000000), a whole number from 0 to 999999, turned
		// into text; the options also get their letter prefix.
		str_examinationType=(int) (Math.random()*1000000)+"";
		str_examinationTitle=(int) (Math.random()*1000000)+"";
		str_radioA="A."+(int) (Math.random()*1000000);
		str_radioB="B."+(int) (Math.random()*1000000);
		str_radioC="C."+(int) (Math.random()*1000000);
		str_radioD="D."+(int) (Math.random()*1000000);
		str_answer=(int) (Math.random()*1000000)+"";
		str_examinationAnnotation=(int) (Math.random()*1000000)+"";
		// Built once here so both buttons show the same answer line.
		str_tv="正确答案："+str_answer;
		// Only the question and option texts are set now; the answer and explanation wait for a
		// button press.
		initData();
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
		// The two buttons share one text area, and whichever is pressed while it is visible hides
		// it. E.g. tapping answer and then analysis hides the text; a second analysis tap then
		// shows the answer with its explanation.
		case R.id.practice_examination_answer_btn:
			if(examinationAnnotation.getVisibility() == View.GONE){
				// Before any response, str_tv is null, which TextView shows as empty text.
				examinationAnnotation.setText(str_tv);
				examinationAnnotation.setVisibility(View.VISIBLE);
			}else{
				examinationAnnotation.setText("");
				examinationAnnotation.setVisibility(View.GONE);
			}
			break;
		case R.id.practice_examination_analyse_btn:
			if(examinationAnnotation.getVisibility() == View.GONE){
				// Before any response, this concatenation shows null in place of both the answer
				// and the explanation.
				examinationAnnotation.setText(str_tv+"\n"+"答案解析："+"\n"+str_examinationAnnotation);
				examinationAnnotation.setVisibility(View.VISIBLE);
			}else{
				examinationAnnotation.setText("");
				examinationAnnotation.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * 
	 * @Description： 加载数据 
	 */
	private void initData(){
		// Called only from onResponse, so these views change once per successful request.
		examinationType.setText(str_examinationType);
		examinationTitle.setText(str_examinationTitle);
		radioA.setText(str_radioA);
		radioB.setText(str_radioB);
		radioC.setText(str_radioC);
		radioD.setText(str_radioD);
	}
	
}
