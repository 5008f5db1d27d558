/*
 * Shows the practice questions of one courseware item, one question at a time. onCreate reads the
 * courseware id from the intent and queues a POST request. GetAllCourseListener keeps the reply in
 * the shared json field. getModel then reads the question at questionIndex from its "info" array
 * into problemContent, difficulty and answerList, and initData binds them to the views. The
 * previous and next buttons move questionIndex and call getModel again, while the answer and
 * analysis buttons toggle one annotation view, and each option row's checked state lives in the
 * adapter's states map.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.adapter.model.AnswerModel;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the Volley error listener; onCreate passes it to StringPostRequest, so a
 * failed request ends in onErrorResponse.
 */
public class JXJYCourseExaminationActivity extends BaseFinalActivity implements Response.ErrorListener {
	@ViewInject(click = "btnClick", id = R.id.top_back)
	ImageButton backImbt;
	@ViewInject(id = R.id.top_title)
	TextView titleTv;

	@ViewInject(id = R.id.examination_type_tv)
	TextView examinationType;
	@ViewInject(id = R.id.examination_content_tv)
	TextView examinationTitle;
	@ViewInject(id = R.id.examination_annotation_tv)
	TextView examinationAnnotation;
	
	@ViewInject(id = R.id.examination_options_lv, itemClick = "onItemClick")
	ListView examinationOptions;
	
	@ViewInject(click="btnClick",id=R.id.examination_answer_btn)
	Button answerBtn;
	@ViewInject(click="btnClick",id=R.id.examination_analyse_btn)
	Button analyseBtn;
	@ViewInject(click="btnClick",id=R.id.examination_uppage_btn)
	Button upPageBtn;
	@ViewInject(click="btnClick",id=R.id.examination_downpage_btn)
	Button downPageBtn;
	
	private RequestQueue mRequestQueue;
	private StringPostRequest getCoursePostRequest;
	private LayoutInflater inflater;
	private Intent intent=null;
	private int dicCoursewareId=0;
	/**
	 * Both hold values for the question at questionIndex and are overwritten by each getModel
	 * call.
	 */
	private String problemContent=null;
	private String difficulty=null;
	
	private String answerContent=null;
	/**
	 * Options of the current question only; the option adapter and the answer button both read
	 * this list.
	 */
	private List<AnswerModel> answerList=new ArrayList<AnswerModel>();
	/**
	 * The whole last reply; getModel and the next button re-read "info" from it each time rather
	 * than keeping a parsed copy.
	 */
	JSONObject json=null;
	/**
	 * Zero-based position in the "info" array; the paging buttons keep it between 0 and length-1.
	 */
	private int questionIndex=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_examination);
		titleTv.setText("练一练");
		/* 读取课件ID */
		intent=getIntent();
		// An absent extra gives 0, which is then sent as the id.
		dicCoursewareId =intent.getIntExtra("dicCoursewareId", 0);
				
		/* 初始化请求队列 */
		mRequestQueue=SysApplication.getInstance().getRequestQueue();

		/* 获取试练试题 */
		getCoursePostRequest = new StringPostRequest("https://course-server.example:3000/online/getTryLearnQuestions",
				new GetAllCourseListener(), JXJYCourseExaminationActivity.this);
		requestQuestions();
	}

	/**
	 * Each call builds a fresh one-entry map with the id as text, for example 12 becomes "12", and
	 * queues a new request from the shared StringPostRequest.
	 */
	private void requestQuestions() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("dicCoursewareId", String.valueOf(dicCoursewareId));
		getCoursePostRequest.setParam(param);
		Request request = getCoursePostRequest.createRequest();
		mRequestQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	class GetAllCourseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			try {
				// Stored before the check so that later paging works on this same reply.
				json=new JSONObject(result);
				// An "info" array with at least one question is needed; an absent or empty one
				// means there are no practice questions.
				if (json.optJSONArray("info") != null && json.optJSONArray("info").length() > 0) {
					getModel();
				}
				else 
				{
					// With no questions there is nothing to show, so confirming the dialog closes
					// the page.
					new AlertDialog.Builder(JXJYCourseExaminationActivity.this)  
		            .setIcon(R.drawable.warning)    
		            .setMessage("对不起，没有试练试题！")    
		            .setPositiveButton("确定", new DialogInterface.OnClickListener() {    
		                public void onClick(DialogInterface dialog, int whichButton) { 
		                	finish();
		                }
		            })  
		            .show();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Reached when the body is not valid JSON.
				Toast.makeText(JXJYCourseExaminationActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Uses getString/getInt, so a missing field throws a JSONException that is only printed, and
	 * answerList keeps the options read up to that point.
	 */
	public void getModel() {
		try {
			// The list is cleared first so the options of the previous question do not pile up
			// when paging; the previous question's answer or analysis is hidden too.
			answerList.clear();
			examinationAnnotation.setVisibility(View.GONE);
			// A JSON null here comes back as the text "null", which is why the analysis button
			// compares difficulty with "null".
			problemContent =json.optJSONArray("info").optJSONObject(
					questionIndex).getString("content");
			difficulty =json.optJSONArray("info").optJSONObject(
					questionIndex).getString("difficulty");
			for (int i=0; i<json.optJSONArray("info").optJSONObject(
					questionIndex).optJSONArray("options").length();i++)
			{
				AnswerModel am=new AnswerModel();
				am.id=json.optJSONArray("info").optJSONObject(
						questionIndex).optJSONArray("options").optJSONObject(i).getInt("id");
				am.content=json.optJSONArray("info").optJSONObject(
						questionIndex).optJSONArray("options").optJSONObject(i).getString("content");
				am.seq=json.optJSONArray("info").optJSONObject(
						questionIndex).optJSONArray("options").optJSONObject(i).getInt("seq");
				// An answer value of 1 marks the correct option; the answer button looks for it.
				am.answer=json.optJSONArray("info").optJSONObject(
						questionIndex).optJSONArray("options").optJSONObject(i).getInt("answer");
				answerList.add(am);
				// Runs once per option: each pass installs a new adapter over answerList, so the
				// last pass shows every option, and each new adapter starts with an empty states
				// map, which drops the previous selection.
				initData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bound through the ViewInject click attribute for the back button and the four examination
	 * buttons.
	 */
	public void btnClick(View view){
		switch(view.getId()){
		case R.id.top_back:
			finish();
			break;
		case R.id.examination_answer_btn:
			// The answer and analysis buttons share one annotation view, so each press toggles it.
			if(examinationAnnotation.getVisibility()==View.GONE){
				examinationAnnotation.setVisibility(View.VISIBLE);
				AnswerModel answer;
				// Every option is scanned, so if several carry answer 1 the last one's text is
				// shown; if none does, the text stays as it was.
				for (int i = 0; i < answerList.size(); i++)
				{
					answer=answerList.get(i);
					if(answer.answer==1)
					{
						examinationAnnotation.setText("正确答案："+answer.content);
					}
				}
			}else{
				examinationAnnotation.setText("");
				examinationAnnotation.setVisibility(View.GONE);
				
			}
			break;
		case R.id.examination_analyse_btn:
			if(examinationAnnotation.getVisibility()==View.GONE){
				if("null".equals(difficulty))
				{
					examinationAnnotation.setText("困难：略");
				}else
				{
					examinationAnnotation.setText("困难："+difficulty);
				}
				examinationAnnotation.setVisibility(View.VISIBLE);
			}else{
				examinationAnnotation.setText("");
				examinationAnnotation.setVisibility(View.GONE);
			}
			break;
		case R.id.examination_uppage_btn:
			// Index 0 is the first question, so going back shows a toast instead.
			if (questionIndex==0)
			{		
				Toast.makeText(this, "已经第一题了", Toast.LENGTH_SHORT).show();
			}
			else{
				questionIndex--;
				getModel();
			}
			break;
		case R.id.examination_downpage_btn:
			// Nothing to page through until a response with "info" has arrived.
			if (json == null || json.optJSONArray("info") == null)
				break;
			// With 3 questions, index 2 is the last and gives the toast; index 1 moves on to 2.
			if (questionIndex>=json.optJSONArray("info").length()-1)
			{		
				Toast.makeText(this, "已经最后一题了", Toast.LENGTH_SHORT).show();
			}
			else{
				questionIndex++;
				getModel();
			}
			break;
		}
	}
	
	/**
	 * Only scrolls to the tapped row; which option is checked is tracked by the radio buttons in
	 * the adapter.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
		examinationOptions.setSelection(position);
	}
	
	/**
	 * CHOICE_MODE_SINGLE is set on the list, but the visible single choice comes from the
	 * adapter's states map.
	 */
	private void initData(){
		examinationType.setText("单选题");
		examinationTitle.setText(problemContent );
		inflater = LayoutInflater.from(this);
		examinationOptions.setAdapter(new examinationOptionsAdapter());
		examinationOptions.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);	
	}
	
	/**
	 * states maps a row position, as a string, to whether that row's radio button is checked.
	 */
	class examinationOptionsAdapter extends BaseAdapter
	{
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();
		@Override
		public int getCount() {
			return answerList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled through convertView, with the ViewHolder saved as the view's tag.
			final AnswerModel answerModel=answerList.get(position);
			final ViewHolder viewHolder;
			if(convertView==null)
			{
				convertView = inflater.inflate(R.layout.listitem_examination_options, null);
				viewHolder=new ViewHolder();
				viewHolder.optionContentTv=(TextView) convertView.findViewById(R.id.listitem_options_content_tv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.optionContentTv.setText(answerModel.content);	
			final RadioButton radio = (RadioButton) convertView.findViewById(R.id.listitem_options_content_rb); 	
			viewHolder.rb = radio;
			// A click first sets every known key to false, then stores this row's checked state
			// and redraws. For example, after row 0 then row 2 is tapped, states holds 0=false and
			// 2=true, so only row 2 stays checked.
			viewHolder.rb.setOnClickListener(new View.OnClickListener() { 
				@Override 
				public void onClick(View v) { 
					for (String key : states.keySet()) { 
						states.put(key, false); 
					} 
				states.put(String.valueOf(position), radio.isChecked()); 
				notifyDataSetChanged(); 
			} 
		}); 

// A row with no entry, or false, is explicitly unchecked; otherwise a recycled view would keep the
// checked state of the row it last showed.
if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
states.put(String.valueOf(position), false); 
	 viewHolder.rb.setChecked(false); 
} else {
	 viewHolder.rb.setChecked(true); 
} 
	return convertView;
		}

		class ViewHolder {
			TextView optionContentTv;
			RadioButton rb;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Shows the message that ErrorHelper derives from the Volley error.
		error.printStackTrace();
		Toast.makeText(this, ErrorHelper.getMessage(error, this),
				Toast.LENGTH_SHORT).show();
	}
}
