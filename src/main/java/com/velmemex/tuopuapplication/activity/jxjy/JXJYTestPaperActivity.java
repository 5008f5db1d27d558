/*
 * Runs a timed exam screen: it fetches single-choice, multiple-choice and judgment questions in
 * three parallel requests, shows them one at a time, records the user's picks, and submits the
 * result when the countdown reaches zero. Each request's response ends in a handler message, and
 * init() runs only after the third one arrives; it merges the three lists into questionsArray in
 * single, multiple, judgment order, which every later index range depends on. Answers are stored
 * as decimal digit masks, with one digit per option from A (1) to H (10000000). The countdown
 * lives in static fields of TestUtilModel, ticked by a TimerTask and shown through the handler.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.adapter.model.ExamQestions;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.JsonPostRequest;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.model.ExamQestionsInfoModel;
import com.velmemex.tuopuapplication.protocol.model.ExamQestionsInfoOptionsModel;
import com.velmemex.tuopuapplication.protocol.model.GetExamQestionsModel;
import com.velmemex.tuopuapplication.protocol.model.SubmitTestResultExamRolesModel;
import com.velmemex.tuopuapplication.protocol.model.SubmitTestResultExamRolesQuestionsModel;
import com.velmemex.tuopuapplication.protocol.model.SubmitTestResultModel;
import com.velmemex.tuopuapplication.util.SysConfig;
import com.velmemex.tuopuapplication.util.TestUtilModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class JXJYTestPaperActivity extends BaseFinalActivity {

	@ViewInject(id = R.id.act_jxjy_mn_top_login_title)
	TextView titleTv;
	
	@ViewInject(id = R.id.act_jxjy_mn_textView_type)
	TextView tvQuestionType;
	
	@ViewInject(id = R.id.act_jxjy_mn_textView_question)
	TextView tvQestion;
	
	@ViewInject(id = R.id.act_jxjy_mn_textView_time)
	TextView tvTime;
	
	@ViewInject(click = "btnClick", id = R.id.act_jxjy_mn_top_login_back)
	ImageButton ibBack;
	
	@ViewInject(click = "btnClick", id = R.id.act_jxjy_mn_btn_dtk)
	Button btnDTK;
	
	@ViewInject(click = "btnClick", id = R.id.act_jxjy_mn_prevbtn)
	Button btnPrev;
	
	@ViewInject(click = "btnClick", id = R.id.act_jxjy_mn_nextbtn)
	Button btnNext;
	
	@ViewInject(click="btnClick", id=R.id.act_jxjy_mn_radioGroup)
	RadioGroup radioGroup;
	
	//单选、判断各个选项
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_radioA)
	RadioButton rbA;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_radioB)
	RadioButton rbB;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_radioC)
	RadioButton rbC;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_radioD)
	RadioButton rbD;
	
	//多选
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_cb_checkA)
	CheckBox cbA;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_cb_checkB)
	CheckBox cbB;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_cb_checkC)
	CheckBox cbC;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_cb_checkD)
	CheckBox cbD;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_cb_checkE)
	CheckBox cbE;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_cb_checkF)
	CheckBox cbF;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_cb_checkG)
	CheckBox cbG;
	
	@ViewInject(click = "btnClick", id=R.id.act_jxjy_mn_cb_checkH)
	CheckBox cbH;
	
	//选项布局,包括单选、判断和多选
	@ViewInject(id = R.id.act_jxjy_mn_ll_btns)
	LinearLayout llbtns;
	
	//单选、判断布局
	@ViewInject(id = R.id.act_jxjy_mn_ll_sin_jud)
	LinearLayout llSinJud;
	
	//多选布局
	@ViewInject(id = R.id.act_jxjy_mn_ll_mul)
	LinearLayout llMul;
	
	//试题布局
	@ViewInject(id = R.id.act_jxjy_mn_ll_ques)
	LinearLayout llques;
	
	/**
	 * Not read or written by any of the methods here.
	 */
	ExamQestions examQestions;
	/**
	 * questionsArray is the merged list the UI walks through, filled only in init(); the other
	 * three hold each type's questions until all three responses are in.
	 */
	ArrayList<ExamQestions> questionsArray,questionsSinArray,questionsMulArray,questionsJudArray;
	/**
	 * Index into questionsArray of the question on screen; prev, next and the answer-card result
	 * move it, and refreshUI() and saveCurrentUsrAnswer() read it.
	 */
	int currentIndex;
	/**
	 * Set once in init(); they split questionsArray into consecutive ranges, e.g. 5, 3, 2 means
	 * single at 0-4, multiple at 5-7, judgment at 8-9.
	 */
	int COUNT_SIN,COUNT_MUL,COUNT_JUD;	//该轮考试的各种试题类型的个数
	
	/**
	 * Set in onCreate; onDestroy compares it with this to decide whether the static timer still
	 * belongs to this screen.
	 */
	public static JXJYTestPaperActivity instance;
	/**
	 * Static and replaced on every onCreate, so a later instance takes it over; it drives the
	 * one-second Task once init() schedules it.
	 */
	public static Timer timer;// 计时器
	/**
	 * countIsOk counts answered fetches, one per question type, and starts the exam at 3;
	 * failedRequestCount is shared by all three retry paths.
	 */
	int countIsOk,failedRequestCount;//请求成功的次数、请求失败的次数
	
	private AlertDialog warnDialog;
	
	private AlertDialog  timeWarnDialog;
	
	/**
	 * Volley queue from the application object; the question fetches and the final submission all
	 * go through it.
	 */
	private RequestQueue mRequestQueue;
	private NormalPostRequest infoNormalPostRequest,delNormalPostRequest;
	private JsonPostRequest jsonPostRequest;
	private Context ctx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxjywdks_mnks_kst);
		//隐藏所有布局
		llques.setVisibility(View.GONE);
		tvTime.setVisibility(View.GONE);
		llbtns.setVisibility(View.GONE);
		instance = this;
		// The countdown starts one minute under TOTAL_TIME with 60 seconds, since the first tick
		// at delay 0 lowers SECOND to 59; with TOTAL_TIME 60 the first display reads 59 min 59 s.
		TestUtilModel.MiNUTE = TestUtilModel.TOTAL_TIME-1;
		TestUtilModel.SECOND = 60;
     	// A fresh Timer each time, because a cancelled Timer cannot schedule again.
     	timer = new Timer();
		currentIndex = 0;
		countIsOk=0;
		questionsArray = new ArrayList<ExamQestions>();
		questionsSinArray = new ArrayList<ExamQestions>();
		questionsMulArray = new ArrayList<ExamQestions>();
		questionsJudArray = new ArrayList<ExamQestions>();
		failedRequestCount = 0;
		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		
		//请求接口，获取试题
		InfoQuery( String.valueOf(SysConfig.USERID), "2");
		InfoQuery( String.valueOf(SysConfig.USERID), "3");
		InfoQuery( String.valueOf(SysConfig.USERID), "1");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 100 is the one dtkOnclickDown uses to open the answer card.
		case 100:
			if(resultCode == RESULT_OK){
				// The extra holds a position in questionsArray, not a server question id, and
				// falls back to 0 when absent.
				currentIndex = data.getIntExtra("questionIdReturn", 0);
				refreshUI();
			}
			break;

		default:
			break;
		}
	}
	
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.act_jxjy_mn_top_login_back:
			warnExit();
			break;
		case R.id.act_jxjy_mn_btn_dtk:
			// The answer card needs the merged list, which stays empty until init() has run.
			if(!(questionsArray.size()==0)){
				dtkOnclickDown();
			}
			break;
		case R.id.act_jxjy_mn_prevbtn:
			if(currentIndex==0){
				Toast.makeText(JXJYTestPaperActivity.this, "已是第一道题", Toast.LENGTH_SHORT).show();
			} else {
				// The on-screen choice is saved before the index changes, since refreshUI() will
				// overwrite the widgets with the next question's stored answer.
				saveCurrentUsrAnswer();
				--currentIndex;
				refreshUI();
			}
			break;
		case R.id.act_jxjy_mn_nextbtn:
			// Moves on only while a later question exists; on the last one, or before questions
			// load, the toast points the user to the answer card.
			if(!(currentIndex >= questionsArray.size()-1)&&!(questionsArray.size()==0)){
				saveCurrentUsrAnswer();
				++currentIndex;
				refreshUI();
			}else{
				Toast.makeText(JXJYTestPaperActivity.this, "已是最后一道题,请点击答题卡提交试卷！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	 /**
	  * Builds three parallel arrays indexed like questionsArray, so element i of questionId,
	  * correctAnswer and usrAnswer all describe the same question.
	  */
	 public void dtkOnclickDown(){//答题卡按钮点击事件
		 //保存正在作答的试题
		 saveCurrentUsrAnswer();
		 //跳转到答题卡（answerActivity）
		 Intent intentDTK = new Intent(JXJYTestPaperActivity.this,JXJYTestPaperAnswerActivity.class);
		 //确定各种类型试题的数量
         int[] count={COUNT_SIN,COUNT_MUL,COUNT_JUD};
         //获取试题的id
         int[] questionId = new int[questionsArray.size()];
         for(int i=0;i<questionsArray.size();i++){
        	 questionId[i] = questionsArray.get(i).questionId;
         }
         //获取试题的正确答案和用户作答结果
         int[] correctAnswer = new int[questionsArray.size()];
         int[] usrAnswer = new int[questionsArray.size()];
         // Both values use the same digit mask, so the answer card can compare them with plain
         // equality.
         for(int i=0;i<questionsArray.size();i++){
        	 correctAnswer[i] = questionsArray.get(i).answer;
        	 usrAnswer[i] = questionsArray.get(i).usrAnswer;
         }
         //传递本轮考试的试题类型数目、试题id、试题正确答案、用户作答结果
         intentDTK.putExtra("count", count);
         // The count array lets the receiver rebuild the single, multiple and judgment ranges of
         // these flat arrays.
         intentDTK.putExtra("questionId", questionId);
         intentDTK.putExtra("correctAnswer", correctAnswer);
         intentDTK.putExtra("usrAnswer", usrAnswer);
         //该句用于返回JXJYTestPaperActivity时判断是从哪返回，为一做标记
         startActivityForResult(intentDTK,100);
	 }
     
     //保存正在作答的试题
	 public void saveCurrentUsrAnswer(){
		 // Writes the current widget state into the question at currentIndex; it throws if
		 // questionsArray is empty, so callers must wait until init() has filled it.
		 ExamQestions currentExamQestions = questionsArray.get(currentIndex);
         // Type 3 is multiple choice; any other type is read from the radio buttons.
         if(currentExamQestions.questionType==3){//多选
        	 // Reset first so a box cleared since the last save drops its digit; with A and C
        	 // checked the sum is 1 + 100 = 101.
        	 currentExamQestions.usrAnswer=0;
        	 //保存用户作答内容
        	 if(cbA.isChecked()){
        		 currentExamQestions.usrAnswer+=1;
        	 }
        	 if(cbB.isChecked()){
        		 currentExamQestions.usrAnswer+=10;
        	 }
        	 if(cbC.isChecked()){
        		 currentExamQestions.usrAnswer+=100;
        	 }
        	 if(cbD.isChecked()){
        		 currentExamQestions.usrAnswer+=1000;
        	 }
        	 if(cbE.isChecked()){
        		 currentExamQestions.usrAnswer+=10000;
        	 }
        	 if(cbF.isChecked()){
        		 currentExamQestions.usrAnswer+=100000;
        	 }
        	 if(cbG.isChecked()){
        		 currentExamQestions.usrAnswer+=1000000;
        	 }
        	 if(cbH.isChecked()){
        		 currentExamQestions.usrAnswer+=10000000;
        	 }
         }else{//单选或判断
        	 //保存用户作答内容
        	 if(rbA.isChecked()){
        		 // The value is assigned only when a button is checked, so with nothing checked
        		 // the earlier saved answer stays as it was.
        		 currentExamQestions.usrAnswer=1;
        	 }
        	 if(rbB.isChecked()){
        		 currentExamQestions.usrAnswer=10;
        	 }
        	 if(rbC.isChecked()){
        		 currentExamQestions.usrAnswer=100;
        	 }
        	 if(rbD.isChecked()){
        		 currentExamQestions.usrAnswer=1000;
        	 }
         }
	} 
	 
	public void init(){
		//将questionsSinArray、questionsMulArray、questionsJudArray合并到questionsArray
		questionsArray.addAll(questionsSinArray);
		// The order of these three calls fixes the index ranges that COUNT_SIN, COUNT_MUL and
		// COUNT_JUD describe in dtkOnclickDown, timeOut and submitTestResult.
		questionsArray.addAll(questionsMulArray);
		questionsArray.addAll(questionsJudArray);
		//三种题型都没有试题时无法考试
		if(questionsArray.size()==0){
			// Only an empty total ends the exam; a type with no questions just adds an empty
			// range.
			Toast.makeText(JXJYTestPaperActivity.this, "试题获取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		//确定本轮响应类型试题的数目
		COUNT_SIN=questionsSinArray.size();
		COUNT_MUL=questionsMulArray.size();
		COUNT_JUD=questionsJudArray.size();
		//显示试题布局
		llques.setVisibility(View.VISIBLE);
		tvTime.setVisibility(View.VISIBLE);
		// The timer starts only here, after the questions are shown, so waiting for the network
		// does not use up exam time.
		llbtns.setVisibility(View.VISIBLE);
		//绘制界面
		refreshUI();
		//开始计时
		timer.schedule(task, 0,1000); // 每秒扫描一次	
	}
	
	/**
	 * Created during field setup on the UI thread, so messages from Volley callbacks and the timer
	 * thread run their UI work there.
	 */
	Handler handler = new Handler(){
		
		@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what){
			// Cases 11, 12 and 13 act alike; only the number of arrivals matters, and init() runs
			// on the third.
			case 11:
				countIsOk = countIsOk + 1;
				//当3个请求接口的返回都为OK时，才开始正式的考试
				if(countIsOk==3){
					init();
				}
				break;
			case 12:
				countIsOk = countIsOk + 1;
				//当3个请求接口的返回都为OK时，才开始正式的考试
				if(countIsOk==3){
					init();
				}
				break;
			case 13:
				countIsOk = countIsOk + 1;
				//当3个请求接口的返回都为OK时，才开始正式的考试
				if(countIsOk==3){
					init();
				}
				break;
			case 2:
				// The text is built from the static minute and second fields, not from msg.obj.
				tvTime.setText("考试时间还剩余："+TestUtilModel.MiNUTE+"分"+TestUtilModel.SECOND+"秒");
				break;
    		default:
    			break;
    		} 		
    	}
	};
	
	/**
	 * Redraws the panel for the question at currentIndex, picking the radio or checkbox layout by
	 * questionType and loading its stored answer.
	 */
	public void refreshUI(){
		ExamQestions currentExamQestions = questionsArray.get(currentIndex);
		// Numbering is one-based over the merged list, so it runs on across question types.
		int currentSeq = currentIndex + 1;
		switch (currentExamQestions.questionType) {
		case 2://单选
			llMul.setVisibility(View.GONE);
			llSinJud.setVisibility(View.VISIBLE);
			//设置标题、题目类型
            titleTv.setText("考试题-单选");
			tvQuestionType.setText("单选题");
			//显示单选按钮（只显示本题有的选项）
			rbC.setVisibility(currentExamQestions.optionC!=null ? View.VISIBLE : View.GONE);
			// C and D are shown only when the question has those options; A and B are always shown
			// for single choice.
			rbD.setVisibility(currentExamQestions.optionD!=null ? View.VISIBLE : View.GONE);
			//显示用户答案
            switch (currentExamQestions.usrAnswer) {
				// An answer of 0 means unanswered; the group is cleared so a choice from the
				// previous question does not carry over.
				case 0:
					radioGroup.clearCheck();
					break;
				case 1:
					rbA.setChecked(true);
					break;
				case 10:
					rbB.setChecked(true);
					break;
				case 100:
					rbC.setChecked(true);
					break;
				case 1000:
					rbD.setChecked(true);
					break;
				default:
					break;
			}
            //显示问题内容
        	tvQestion.setText(currentSeq + "." + currentExamQestions.question);
        	//显示选项
        	rbA.setText("A." + currentExamQestions.optionA);
        	rbB.setText("B." + currentExamQestions.optionB);
        	if(currentExamQestions.optionC!=null){
        		rbC.setText("C." + currentExamQestions.optionC);
        	}
        	if(currentExamQestions.optionD!=null){
        		rbD.setText("D." + currentExamQestions.optionD);
        	}
			break;
		case 1://判断
			llMul.setVisibility(View.GONE);
			llSinJud.setVisibility(View.VISIBLE);
			//显示标题
			titleTv.setText("考试题-判断");
			tvQuestionType.setText("判断题");
			//隐藏C、D选项
			rbC.setVisibility(View.GONE);
			// Judgment questions use only A and B, which map to answer values 1 and 10.
			rbD.setVisibility(View.GONE);
			//显示用户答案
            switch (currentExamQestions.usrAnswer) {
				case 0:	
					radioGroup.clearCheck();
					break;
				case 1:
					rbA.setChecked(true);
					break;
				case 10:
					rbB.setChecked(true);
					break;
				default:
					break;
			}
            //显示问题内容
        	tvQestion.setText(currentSeq + "." + currentExamQestions.question);
        	//显示选项
        	rbA.setText("A." + currentExamQestions.optionA);
        	rbB.setText("B." + currentExamQestions.optionB);
			break;
		case 3://多选
			llSinJud.setVisibility(View.GONE);
			llMul.setVisibility(View.VISIBLE);
			//显示标题
			titleTv.setText("考试题-多选");
			tvQuestionType.setText("多选题");
			//显示用户选择
			if(currentExamQestions.usrAnswer ==0){
				// Every box is cleared explicitly because the same eight checkboxes are reused for
				// every multiple-choice question.
				cbA.setChecked(false);
				cbB.setChecked(false);
				cbC.setChecked(false);
				cbD.setChecked(false);
				cbE.setChecked(false);
				cbF.setChecked(false);
				cbG.setChecked(false);
				cbH.setChecked(false);
        	}else{
	        	// Each option is read from its own decimal digit, e.g. 101 gives A (101 % 10 = 1),
	        	// not B (10 % 10 = 0), and C (1 % 10 = 1).
	        	if(currentExamQestions.usrAnswer%10==1){
	        		 cbA.setChecked(true);
	        	}else{
	        		cbA.setChecked(false);
	        	}	        	
	        	if((currentExamQestions.usrAnswer/10)%10==1){
	        		cbB.setChecked(true);
	        	}else{
	        		cbB.setChecked(false);
	        	}
	        	if((currentExamQestions.usrAnswer/100)%10==1){
	        		cbC.setChecked(true);
	        	}else{
	        		cbC.setChecked(false);
	        	}
	        	if((currentExamQestions.usrAnswer/1000)%10==1){
	        		cbD.setChecked(true);
	        	}else{
	        		cbD.setChecked(false);
	        	}
	        	if((currentExamQestions.usrAnswer/10000)%10==1){
	        		cbE.setChecked(true);
	        	}else{
	        		cbE.setChecked(false);
	        	}
	        	if((currentExamQestions.usrAnswer/100000)%10==1){
	        		cbF.setChecked(true);
	        	}else{
	        		cbF.setChecked(false);
	        	}
	        	if((currentExamQestions.usrAnswer/1000000)%10==1){
	        		cbG.setChecked(true);
	        	}else{
	        		cbG.setChecked(false);
	        	}
	        	if((currentExamQestions.usrAnswer/10000000)%10==1){
	        		cbH.setChecked(true);
	        	}else{
	        		cbH.setChecked(false);
	        	}
        	}
        	//显示问题内容
        	tvQestion.setText(currentSeq + "." + currentExamQestions.question);
        	//显示选项
        	cbA.setText("A." + currentExamQestions.optionA);
        	// A to D are always filled and never hidden in this branch; only E to H change
        	// visibility.
        	cbB.setText("B." + currentExamQestions.optionB);
        	cbC.setText("C." + currentExamQestions.optionC);
        	cbD.setText("D." + currentExamQestions.optionD);
        	// The nested checks show E to H only as an unbroken run, so if E is null, F, G and H
        	// stay hidden even when they have text.
        	if(currentExamQestions.optionE!=null){
        		cbE.setText("E." + currentExamQestions.optionE);
        		cbE.setVisibility(View.VISIBLE);
	        	if(currentExamQestions.optionF!=null){
	        		cbF.setText("F." + currentExamQestions.optionF);
	        		cbF.setVisibility(View.VISIBLE);
		        	if(currentExamQestions.optionG!=null){
		        		cbG.setText("G." + currentExamQestions.optionG);
		        		cbG.setVisibility(View.VISIBLE);
			        	if(currentExamQestions.optionH!=null){
			        		cbH.setText("H." + currentExamQestions.optionH);
			        		cbH.setVisibility(View.VISIBLE);
			        	}else{
			        		cbH.setVisibility(View.GONE);
			        	}
		        	}else{
		        		cbG.setVisibility(View.GONE);
		        		cbH.setVisibility(View.GONE);
		        	}
	        	}else{
	        		cbF.setVisibility(View.GONE);
	        		cbG.setVisibility(View.GONE);
	        		cbH.setVisibility(View.GONE);
	        	}
        	}else{
        		cbE.setVisibility(View.GONE);
        		cbF.setVisibility(View.GONE);
        		cbG.setVisibility(View.GONE);
        		cbH.setVisibility(View.GONE);
        	}
			break;
		default:
			break;
		}
	}
	
	/**
     *数据处理,将questionType单选、多选、判断请求数组添加到questionsArray
     */
    public void addToArray(GetExamQestionsModel reply){
    	//获取本次请求的数据的试题类型
    	int type = reply.info.get(0).questionType;
    	// The list this batch joins comes from the first item's type, read just before; the caller
    	// has already checked that info is not empty.
    	for(ExamQestionsInfoModel examQestionsInfoModel:reply.info){
			ExamQestions examQestions = new ExamQestions();
			examQestions.questionType = examQestionsInfoModel.questionType;
			examQestions.questionId = examQestionsInfoModel.questionId;
			examQestions.question = examQestionsInfoModel.content;
			for(ExamQestionsInfoOptionsModel examQestionsInfoOptionsModel:examQestionsInfoModel.options){
				// Option seq 1 to 8 maps to A to H and to digits 1 to 10000000; the correct answer
				// sums the digits of each option flagged 1, e.g. B and D correct gives 1010.
				switch (examQestionsInfoOptionsModel.seq) {
				case 1:
					examQestions.optionA = examQestionsInfoOptionsModel.content;
					if(examQestionsInfoOptionsModel.answer==1){
						examQestions.answer +=1;
					}
					break;
				case 2:
					examQestions.optionB = examQestionsInfoOptionsModel.content;
					if(examQestionsInfoOptionsModel.answer==1){
						examQestions.answer +=10;
					}
					break;
				case 3:
					examQestions.optionC = examQestionsInfoOptionsModel.content;
					if(examQestionsInfoOptionsModel.answer==1){
						examQestions.answer +=100;
					}
					break;
				case 4:
					examQestions.optionD = examQestionsInfoOptionsModel.content;
					if(examQestionsInfoOptionsModel.answer==1){
						examQestions.answer +=1000;
					}
					break;
				case 5:
					examQestions.optionE = examQestionsInfoOptionsModel.content;
					if(examQestionsInfoOptionsModel.answer==1){
						examQestions.answer +=10000;
					}
					break;
				case 6:
					examQestions.optionF = examQestionsInfoOptionsModel.content;
					if(examQestionsInfoOptionsModel.answer==1){
						examQestions.answer +=100000;
					}
					break;
				case 7:
					examQestions.optionG = examQestionsInfoOptionsModel.content;
					if(examQestionsInfoOptionsModel.answer==1){
						examQestions.answer +=1000000;
					}
					break;
				case 8:
					examQestions.optionH = examQestionsInfoOptionsModel.content;
					if(examQestionsInfoOptionsModel.answer==1){
						examQestions.answer +=10000000;
					}
					break;
				default:
					break;
				}
            }
			// Every item in the batch goes to the list picked by the first item's type, not by its
			// own questionType.
			switch (type) {
			case 1:
				questionsJudArray.add(examQestions);
				break;
			case 2:
				questionsSinArray.add(examQestions);
				break;
			case 3:
				questionsMulArray.add(examQestions);
				break;
			default:
				break;
			}
    	}
		// One message per batch, sent only after all its items are stored, so the count of
		// arrivals can never run ahead of the lists.
		switch (type) {
		case 1:
			handler.sendEmptyMessage(11);//判断题
			break;
		case 2:
			handler.sendEmptyMessage(12);//单选题
			break;
		case 3:
			handler.sendEmptyMessage(13);//多选题
			break;
		default:
			break;
		}
	}
	
	/**
	 *请求接口，获取考试试题信息
	 */
    public void InfoQuery(String userId,String qestionType) {
    	
    	//单选题
		if(qestionType.equals("2")){
			// Each type gets its own listener pair, so a failure retries exactly the type that
			// failed.
			infoNormalPostRequest = new NormalPostRequest("https://exam-server.example:3000/online/getExamQuestionsByType", new InfoResultListener(), new RequestError());	
		}
		//判断题
		if(qestionType.equals("1")){
			infoNormalPostRequest = new NormalPostRequest("https://exam-server.example:3000/online/getExamQuestionsByType", new InfoResultListenerJud(), new RequestErrorJud());	
		}
		//多选题
		if(qestionType.equals("3")){
			infoNormalPostRequest = new NormalPostRequest("https://exam-server.example:3000/online/getExamQuestionsByType", new InfoResultListenerMul(), new RequestErrorMul());	
		}
		
		// The server picks the question set from these two parameters.
		Map<String, Object> param = new HashMap<String, Object>();
	    param.put("userId", userId);
	    param.put("questionType", qestionType);
	    
	    // A new request is built for every call, including retries from the error listeners.
	    infoNormalPostRequest.setParam(param);
	    Request infoRequest = infoNormalPostRequest.createRequest();
	    mRequestQueue.add(infoRequest);
    }
	
    
    /**
	 * 请求成功的监听器——单选题
	 */
    class InfoResultListener implements Response.Listener<Object>{

		@Override
		public void onResponse(Object object) {
			// A valid response with no usable questions still sends message 12 below, so the exam
			// can start with the other types.
			JSONObject json = (JSONObject) object;
			
			try {
				boolean msg = json.getBoolean("msg");
				if(msg){
					
					Gson gson = new Gson();
					GetExamQestionsModel reply = gson.fromJson(json.toString(), GetExamQestionsModel.class);
					
					// On success addToArray sends the message itself and returns early, so this
					// type is never counted twice.
					if(reply.info.size()>0){
						addToArray(reply);
						return;
					}else{
						Toast.makeText(JXJYTestPaperActivity.this, "您已选择的课程中暂无试题", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
				
			}
			//没有单选题也算返回了，其他题型照常开始考试
			handler.sendEmptyMessage(12);
		}
    	
    }
    
    /**
   	 * 请求成功的监听器——判断题
   	 */
       class InfoResultListenerJud implements Response.Listener<Object>{

   		@Override
   		public void onResponse(Object object) {
   			
   			// Matches the single-choice listener but has no empty-list toast; it falls through to
   			// message 11.
   			JSONObject json = (JSONObject) object;
   			try {
   				
   				boolean msg = json.getBoolean("msg");
   				
   				if(msg){
   					Gson gson = new Gson();
   					GetExamQestionsModel reply = gson.fromJson(json.toString(), GetExamQestionsModel.class);
					
					if(reply.info.size()>0){
						addToArray(reply);
						return;
					}
   				}
   				
   			} catch (JSONException e) {
   				
   				e.printStackTrace();
   				
   			}
   			//没有判断题也算返回了，其他题型照常开始考试
   			handler.sendEmptyMessage(11);
   		}    	
       }
       
       /**
   	 * 请求成功的监听器——多选题
   	 */
       class InfoResultListenerMul implements Response.Listener<Object>{

   		@Override
   		public void onResponse(Object object) {
   			
   			// Same flow as the judgment listener; anything short of a non-empty success sends
   			// message 13.
   			JSONObject json = (JSONObject) object;
   			try {
   				
   				boolean msg = json.getBoolean("msg");
   				
   				if(msg){
   					
   					Gson gson = new Gson();
   					GetExamQestionsModel reply = gson.fromJson(json.toString(), GetExamQestionsModel.class);
   					
   					if(reply.info.size()>0){
   						addToArray(reply);
   						return;
   					}
   				}
   				
   			} catch (JSONException e) {
   				
   				e.printStackTrace();
   				
   			}
   			//没有多选题也算返回了，其他题型照常开始考试
   			handler.sendEmptyMessage(13);
   		}    	
       }
       
    /**
     *  请求失败的监听器
     */
    class RequestError implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			// Each failure shows Volley's error text and then either retries the same question
			// type or stops.
			error.printStackTrace();
			Toast.makeText(JXJYTestPaperActivity.this, ErrorHelper.getMessage(error, JXJYTestPaperActivity.this), Toast.LENGTH_SHORT).show();
			// The counter is shared by all three types, so the 30-failure limit covers the whole
			// fetch, not each type.
			failedRequestCount = failedRequestCount + 1;
			// Past 30 failures no retry or handler message is sent, so this type adds nothing to
			// countIsOk.
			if(failedRequestCount > 30) {
				Toast.makeText(JXJYTestPaperActivity.this, "试题获取失败", Toast.LENGTH_SHORT).show();
			}else{
				//重新请求
				InfoQuery(String.valueOf(SysConfig.USERID), "2");
			}
			
		}
    	
    }
    
 /**
  *  请求失败的监听器
  */
 class RequestErrorJud implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			// Same retry rule as above, reissuing the judgment request (type "1").
			error.printStackTrace();
			Toast.makeText(JXJYTestPaperActivity.this, ErrorHelper.getMessage(error, JXJYTestPaperActivity.this), Toast.LENGTH_SHORT).show();
			failedRequestCount = failedRequestCount + 1;
			if(failedRequestCount > 30) {
				Toast.makeText(JXJYTestPaperActivity.this, "试题获取失败", Toast.LENGTH_SHORT).show();
			}else{
				//重新请求
				InfoQuery(String.valueOf(SysConfig.USERID), "1");
			}
			
		}
 	
 }
 
/**
* 请求失败的监听器
*/
class RequestErrorMul implements Response.ErrorListener{

	@Override
	public void onErrorResponse(VolleyError error) {
		// Same retry rule, reissuing the multiple-choice request (type "3").
		error.printStackTrace();
		Toast.makeText(JXJYTestPaperActivity.this, ErrorHelper.getMessage(error, JXJYTestPaperActivity.this), Toast.LENGTH_SHORT).show();
		failedRequestCount = failedRequestCount + 1;
		if(failedRequestCount > 30) {
			Toast.makeText(JXJYTestPaperActivity.this, "试题获取失败", Toast.LENGTH_SHORT).show();
		}else{
			//重新请求
			InfoQuery(String.valueOf(SysConfig.USERID), "3");
		}
		
	}

}

	/**
	 * One task per activity, scheduled in init() and cancelled in onDestroy.
	 */
	Task task = new Task();
	
	/**
	 * Runs on the Timer's thread every second, so every UI change goes through runOnUiThread or
	 * the handler.
	 */
	class Task extends TimerTask{
		@Override
		public void run() {
			
			// A minute rolls over when SECOND drops to -1; e.g. 5 min 0 s becomes 4 min 59 s on
			// the next tick.
			TestUtilModel.SECOND--;
			if(TestUtilModel.SECOND == -1){
				TestUtilModel.SECOND = 0;
				if(TestUtilModel.MiNUTE == 0){
					// At 0 min 0 s the task cancels itself, so this branch runs once per exam.
					cancel(); // 考试完成，结束任务
					//交卷、关闭界面在主线程进行
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							timeOut();
							// The answer card may be open on top; it is closed too so the user
							// cannot go back to a finished exam.
							if(JXJYTestPaperAnswerActivity.instance != null){
								JXJYTestPaperAnswerActivity.instance.finish();//关闭答题卡界面
								JXJYTestPaperAnswerActivity.instance = null;
							}
							finish(); //关闭考试界面
						}
					});
				}else{
					// Not the last minute yet: the seconds restart at 59 and the minute goes down
					// one.
					TestUtilModel.SECOND = 59;
					TestUtilModel.MiNUTE--;
				}
			}
			//分、秒都改好后再显示
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = TestUtilModel.SECOND;
			handler.sendMessage(msg);
		}
		
	}
	
	/**
	 * 时间到
	 */
	public void timeOut(){
		
		//保存正在作答的试题
		saveCurrentUsrAnswer();
		
		// The same count and parallel arrays as dtkOnclickDown, built after saving the answer on
		// screen.
		int[] count={COUNT_SIN,COUNT_MUL,COUNT_JUD};
        
		//获取试题的id
        int[] questionId = new int[questionsArray.size()];
        for(int i=0;i<questionsArray.size();i++){
       	 questionId[i] = questionsArray.get(i).questionId;
        }
        //获取试题的正确答案和用户作答结果
        int[] correctAnswer = new int[questionsArray.size()];
        int[] usrAnswer = new int[questionsArray.size()];
        for(int i=0;i<questionsArray.size();i++){
       	 correctAnswer[i] = questionsArray.get(i).answer;
       	 usrAnswer[i] = questionsArray.get(i).usrAnswer;
        }
        
        //获取试题考试时间
        int[] time={TestUtilModel.MiNUTE,TestUtilModel.SECOND};
        
        //判断用户答案是否正确
        int[] isRight = new int[count[0]+count[1]+count[2]];
        // Equal masks mean correct, so a multiple-choice answer missing one correct option counts
        // as wrong; the score screen reads 1 as right and 2 as wrong.
        for(int i=0;i<count[0]+count[1]+count[2];i++){
       	 if(usrAnswer[i]==correctAnswer[i]){
       		 isRight[i]=1;//1表示答对了
       	 }else{
       		 isRight[i]=2;//2表示答错了
       	 }
        }
        
        //提交考试结果
		int userId = SysConfig.USERID;
		int examId = TestUtilModel.EXAMID;
		// The time sent is 60 - SECOND + (59 - MiNUTE) * 60; at a timeout with 0 min 0 s that is
		// 60 + 3540 = 3600 seconds.
		int minuteSeconds = (59-TestUtilModel.MiNUTE)*60;
		SubmitTestResultModel SubmitScores = submitTestResult(1, userId, examId, 60-TestUtilModel.SECOND+minuteSeconds, TestUtilModel.EXAMROLEID_SIN, TestUtilModel.EXAMROLEID_MUL, TestUtilModel.EXAMROLEID_JUD, COUNT_SIN, COUNT_MUL, COUNT_JUD, questionId, correctAnswer, usrAnswer);
		//请求接口 提交此次考试分数
		Gson gson = new Gson();
		JSONObject jtest = null;
		try {
			// Gson serialises the model and the JSON text is parsed back into a JSONObject, the
			// body type JsonPostRequest takes.
			jtest = new JSONObject(gson.toJson(SubmitScores));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The submission is queued without waiting; its listeners only show a toast.
		jsonPostRequest = new JsonPostRequest( "https://exam-server.example:3000/online/submitTestResult", new SubmitInfoResultListener(), new SubmitRequestError());			
		jsonPostRequest.setParam(jtest);
		Request infoRequest = jsonPostRequest.createRequest();
		mRequestQueue.add(infoRequest);
		
		//跳转到考试得分界面
		//考试完成，提交分数的同时，跳转到考试结果展示界面
	    Intent intentAutoSubmit = new Intent(JXJYTestPaperActivity.this,JXJYTestScorerActivity.class);
	    //传递本轮考试（考试结束）的考试时间、试题类型数目、各题是否答对
	    intentAutoSubmit.putExtra("time", time);
	    // The score screen gets the remaining time, the type counts and the right/wrong flags, so
	    // it does not depend on the submission reply.
	    intentAutoSubmit.putExtra("count", count);
	    intentAutoSubmit.putExtra("isRight", isRight);
	    // The caller finishes this activity right after this call returns.
	    startActivity(intentAutoSubmit);
		
	}
    
	@Override
	protected void onDestroy() {
		// task.cancel() stops this screen's ticks even when the shared timer has been taken over
		// by a newer instance.
		super.onDestroy();
		//停止本页的计时；timer是静态的，只在它仍属于本页时取消
		task.cancel();
		// The static timer is cancelled only while this object is still the current instance, so a
		// newer exam's timer keeps running.
		if(instance == this && timer != null){
			timer.cancel();
		}
	}
	
	/**
	 * Confirming stops the countdown and closes the screen without submitting; cancelling just
	 * closes the dialog.
	 */
	private void warnExit(){
		warnDialog=new AlertDialog.Builder(this)
		.setIcon(R.drawable.warning)
		.setTitle("试题未提交，结束本次考试？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The timer is static, so it is null-checked here rather than assumed to exist.
				if(timer != null){
					timer.cancel();
				}
				finish();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}
	
	//监听退出按键
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Back always opens the confirmation dialog instead of leaving at once.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  warnExit();
	  }
	  // super.onKeyDown is never called, so the activity's default key handling is skipped for
	  // every key.
	  return false;
	 }
	 
	    /**
		 *  提交成功的监听器
		 */
	    class SubmitInfoResultListener implements Response.Listener<Object>{

			@Override
			public void onResponse(Object object) {
				
				// The server's msg flag decides the toast; a missing flag counts as failure.
				JSONObject json = (JSONObject) object;
				try {
					boolean msg = json.getBoolean("msg");
					if(msg){
						Toast.makeText(JXJYTestPaperActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(JXJYTestPaperActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					
					e.printStackTrace();
					Toast.makeText(JXJYTestPaperActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}

			}
	    }
	    
	    /**
	     *  提交失败的监听器
	     */
	    class SubmitRequestError implements Response.ErrorListener{

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only the error is shown; the submission is not retried.
				error.printStackTrace();
				Toast.makeText(JXJYTestPaperActivity.this, ErrorHelper.getMessage(error, JXJYTestPaperActivity.this), Toast.LENGTH_SHORT).show();
				
			}
	    	
	    }
	 
	 /**
	  * 考试完成，提交考试得分情况
	  * @param type 考试类型
	  * @param userId 用户id
	 * @param examId 考试id
	 * @param totalTime 考试耗时
	 * @param roleIdSin 单选题id
	 * @param roleIdMul 多选题id
	 * @param roleIdJud 判断题id
	 * @param countSin 单选题个数
	 * @param countMul 多选题个数
	 * @param countJud 判断题个数
	 * @param questionId 试题id
	 * @param correctAnswer 正确答案
	 * @param usrAnswer	用户答案
	  * @return submitTestResultModel 考试后，用来提交服务器的数据
	  */
	 public SubmitTestResultModel submitTestResult(int type,int userId,int examId,int totalTime,int roleIdSin,int roleIdMul,int roleIdJud,int countSin,int countMul,int countJud,int[] questionId,int[] correctAnswer,int[] usrAnswer){
		 // Builds the upload body from flat arrays in single, multiple, judgment order, split by
		 // the three counts; each array must have at least countSin + countMul + countJud entries.
		 SubmitTestResultModel submitTestResultModel = new SubmitTestResultModel();
		 submitTestResultModel.type = type;
		 submitTestResultModel.userId = userId;
		 submitTestResultModel.examId = examId;
		 submitTestResultModel.totalTime = totalTime;
		 SubmitTestResultExamRolesModel submitTestResultExamRolesModel = new SubmitTestResultExamRolesModel();
		 submitTestResultExamRolesModel.roleId = roleIdSin;
	     // Single-choice questions fill indices 0 to countSin - 1.
	     for(int j=0;j<countSin;j++){
	    	 SubmitTestResultExamRolesQuestionsModel submitTestResultExamRolesQuestionsModel = new SubmitTestResultExamRolesQuestionsModel();
	    	 // Only exact values 1, 10, 100 and 1000 become letters; 0 or any other value leaves
	    	 // the list empty.
	    	 switch (correctAnswer[j]) {
     		case 1:
     			submitTestResultExamRolesQuestionsModel.questionAnswer.add("A");
     			break;
     		case 10:
     			submitTestResultExamRolesQuestionsModel.questionAnswer.add("B");
     			break;
     		case 100:
     			submitTestResultExamRolesQuestionsModel.questionAnswer.add("C");
     			break;
     		case 1000:
     			submitTestResultExamRolesQuestionsModel.questionAnswer.add("D");
     			break;
     		default:
     			break;
    		}
    		submitTestResultExamRolesQuestionsModel.dicQuestionId = questionId[j];
    		// questionSeq is the one-based position in the merged list, so a group after the first
    		// starts its numbering at that group's offset plus one.
    		submitTestResultExamRolesQuestionsModel.questionSeq = j+1;
    		switch (usrAnswer[j]) {
     		case 1:
     			submitTestResultExamRolesQuestionsModel.userAnswer.add("A");
     			break;
     		case 10:
     			submitTestResultExamRolesQuestionsModel.userAnswer.add("B");
     			break;
     		case 100:
     			submitTestResultExamRolesQuestionsModel.userAnswer.add("C");
     			break;
     		case 1000:
     			submitTestResultExamRolesQuestionsModel.userAnswer.add("D");
     			break;
     		default:
     			break;
    		}
	    	submitTestResultExamRolesModel.questions.add(submitTestResultExamRolesQuestionsModel);
	     }
	         
	     SubmitTestResultExamRolesModel submitTestResultExamRolesModel_Mul = new SubmitTestResultExamRolesModel();
	     submitTestResultExamRolesModel_Mul.roleId = roleIdMul;
	     // Multiple-choice questions follow straight after the single-choice range.
	     for(int j=countSin;j<countSin+countMul;j++){
	    	 SubmitTestResultExamRolesQuestionsModel submitTestResultExamRolesQuestionsModel_Mul = new SubmitTestResultExamRolesQuestionsModel();
	    	 // Each digit is tested on its own, so 1010 yields B and D in order A to H.
	    	 if(correctAnswer[j]%10==1){//判断正确答案
	    		 submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("A");
	         }
	    	 if((correctAnswer[j]/10)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("B");
	         }
	    	 if((correctAnswer[j]/100)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("C");
	         }
	    	 if((correctAnswer[j]/1000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("D");
	         }
	    	 if((correctAnswer[j]/10000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("E");
	         }
	    	 if((correctAnswer[j]/100000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("F");
	         }
	    	 if((correctAnswer[j]/1000000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("G");
	         }
	    	 if((correctAnswer[j]/10000000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("H");
	         }
	    	 submitTestResultExamRolesQuestionsModel_Mul.dicQuestionId = questionId[j];
	    	 submitTestResultExamRolesQuestionsModel_Mul.questionSeq = j+1;
	    	 if(usrAnswer[j]%10==1){//判断用户答案
	    		 submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("A");
	         }
	    	 if((usrAnswer[j]/10)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("B");
	         }
	    	 if((usrAnswer[j]/100)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("C");
	         }
	    	 if((usrAnswer[j]/1000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("D");
	         }
	    	 if((usrAnswer[j]/10000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("E");
	         }
	    	 if((usrAnswer[j]/100000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("F");
	         }
	    	 if((usrAnswer[j]/1000000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("G");
	         }
	    	 if((usrAnswer[j]/10000000)%10==1){
	    		 submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("H");
	         }
	    	 submitTestResultExamRolesModel_Mul.questions.add(submitTestResultExamRolesQuestionsModel_Mul);
	     }
	     
	     SubmitTestResultExamRolesModel submitTestResultExamRolesModel_Jud = new SubmitTestResultExamRolesModel();
	     submitTestResultExamRolesModel_Jud.roleId = roleIdJud;
	     // Judgment questions take the last range, after countSin + countMul entries.
	     for(int j=countSin+countMul;j<countSin+countMul+countJud;j++){
	    	 SubmitTestResultExamRolesQuestionsModel submitTestResultExamRolesQuestionsModel_Jud = new SubmitTestResultExamRolesQuestionsModel();
	    	 // Only 1 and 10 map to letters, matching the two options judgment questions show.
	    	 switch (correctAnswer[j]) {
	     		case 1:
	     			submitTestResultExamRolesQuestionsModel_Jud.questionAnswer.add("A");
	     			break;
	     		case 10:
	     			submitTestResultExamRolesQuestionsModel_Jud.questionAnswer.add("B");
	     			break;
	     		default:
	     			break;
	    	 }
	    	 submitTestResultExamRolesQuestionsModel_Jud.dicQuestionId = questionId[j];
	    	 submitTestResultExamRolesQuestionsModel_Jud.questionSeq = j+1;
	    	 switch (usrAnswer[j]) {
		     	case 1:
		     		submitTestResultExamRolesQuestionsModel_Jud.userAnswer.add("A");
		     		break;
		     	case 10:
		     		submitTestResultExamRolesQuestionsModel_Jud.userAnswer.add("B");
		     		break;
		     	default:
		     		break;
		    }
	    	 submitTestResultExamRolesModel_Jud.questions.add(submitTestResultExamRolesQuestionsModel_Jud);
	     }
		 
		 // The three groups are always added in this order, even when a group has no questions.
		 submitTestResultModel.examRoles.add(submitTestResultExamRolesModel);
		 submitTestResultModel.examRoles.add(submitTestResultExamRolesModel_Mul);
		 submitTestResultModel.examRoles.add(submitTestResultExamRolesModel_Jud);
		 return submitTestResultModel;
	 }
	
}
