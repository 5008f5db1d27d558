/*
 * Shows an exam answer sheet and submits the finished exam. The launching Intent passes parallel
 * int arrays and three grids show numbered buttons for single-choice, multiple-choice and
 * true/false questions. All arrays share one flat index: singles first, then multiples, then
 * true/false items, sized by count[0], count[1] and count[2]. An answer is a decimal digit mask: 1
 * is option A, 10 is B, 100 is C, and so on, with 0 meaning no answer. Tapping a grid button hands
 * that flat index back as the activity result; confirming submission posts the result model, then
 * opens the score screen with per-question right/wrong flags.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.JsonPostRequest;
import com.velmemex.tuopuapplication.protocol.model.SubmitTestResultExamRolesModel;
import com.velmemex.tuopuapplication.protocol.model.SubmitTestResultExamRolesQuestionsModel;
import com.velmemex.tuopuapplication.protocol.model.SubmitTestResultModel;
import com.velmemex.tuopuapplication.util.SysConfig;
import com.velmemex.tuopuapplication.util.TestUtilModel;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:答题卡页
 */
public class JXJYTestPaperAnswerActivity extends BaseFinalActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so
     * destroying an older instance never clears the reference to a newer one.
     */
    public static JXJYTestPaperAnswerActivity instance = null;
    @ViewInject(id = R.id.act_jxjywdks_danxuan_gv)
    GridView danxuanGv;
    @ViewInject(id = R.id.act_jxjywdks_duoxuan_gv)
    GridView duoxuanGv;
    @ViewInject(id = R.id.act_jxjywdks_panduan_gv)
    GridView panduanGv;
    @ViewInject(click = "btnClick", id = R.id.act_jxjy_dtk_submitBtn)
    Button submitBtn;
    @ViewInject(click = "btnClick", id = R.id.top_back)
    ImageButton backBtn;
    @ViewInject(id = R.id.top_title)
    TextView titleTv;
    /**
     * Server question ids, indexed by the flat question index shared with correctAnswer and
     * usrAnswer.
     */
    private int[] questionId;
    /**
     * Correct answers as digit masks; for single-choice and true/false questions exactly one digit
     * is expected, e.g. 100 for C.
     */
    private int[] correctAnswer;
    /**
     * The user's answers in the same digit-mask form; 0 marks a question left blank, which the
     * grids show in grey.
     */
    private int[] usrAnswer;
    /**
     * countSin, countMul and countJud split the flat index into three consecutive ranges, e.g.
     * counts 10, 5 and 5 give 0–9, 10–14 and 15–19.
     */
    private int countSin;
    private int countMul;
    private int countJud;
    /**
     * Raw three-entry array from the Intent, kept so it can be forwarded unchanged to the score
     * screen.
     */
    private int[] count;
    private AlertDialog warnDialog;
    private JsonPostRequest jsonPostRequest;
    private RequestQueue mRequestQueue;
    String strSubmitScores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxjywdks_mnks_dtk);
        titleTv.setText("答题卡");
        instance = this;
        Intent intent = getIntent();
        // The launcher must supply count with at least three entries, and each answer array must
        // hold at least countSin + countMul + countJud entries, or the adapters and submitScore
        // index past the end.
        count = intent.getIntArrayExtra("count");
        questionId = intent.getIntArrayExtra("questionId");
        correctAnswer = intent.getIntArrayExtra("correctAnswer");
        usrAnswer = intent.getIntArrayExtra("usrAnswer");
        countSin = count[0];
        countMul = count[1];
        countJud = count[2];
        // The adapters read the counts and usrAnswer fields, so they are attached only after those
        // fields are filled.
        danxuanGv.setAdapter(new MyAdapterSin());
        duoxuanGv.setAdapter(new MyAdapterMul());
        panduanGv.setAdapter(new MyAdapterJud());
        /**
         * 获得Volley请求队列
         * */
        mRequestQueue = SysApplication.getInstance().getRequestQueue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Runs only after the confirm dialog. It stops the paper's timer and closes the paper screen,
     * posts the results, then opens the score screen and closes this one. The steps must stay in
     * this order.
     */
    public void submitScore() {
        if (JXJYTestPaperActivity.timer != null) {
            JXJYTestPaperActivity.timer.cancel();
        }
        JXJYTestPaperActivity.instance.finish();
        // totalTime is in seconds: with MiNUTE 45 and SECOND 30 it is (59-45)*60 + (60-30) = 870;
        // with SECOND 0 the seconds term adds a full 60.
        SubmitTestResultModel SubmitScores = submitTestResult(1, SysConfig.USERID, TestUtilModel.EXAMID, (59 - TestUtilModel.MiNUTE) * 60 + (60 - TestUtilModel.SECOND), TestUtilModel.EXAMROLEID_SIN, TestUtilModel.EXAMROLEID_MUL, TestUtilModel.EXAMROLEID_JUD, countSin, countMul, countJud, questionId, correctAnswer, usrAnswer);
        Gson gson = new Gson();
        JSONObject jtest = null;
        try {
            // Gson turns the model into a JSON string, which is reparsed into the JSONObject the
            // request wrapper takes; if parsing throws, jtest stays null and is still passed to
            // setParam.
            jtest = new JSONObject(gson.toJson(SubmitScores));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listeners fire asynchronously, after this method has already started the score
        // screen and finished this activity, so their toasts show on top of the next screen.
        jsonPostRequest = new JsonPostRequest("https://api.example:3000/online/submitTestResult", new InfoResultListener(), new RequestError());
        jsonPostRequest.setParam(jtest);
        Request infoRequest = jsonPostRequest.createRequest();
        mRequestQueue.add(infoRequest);
        // Correctness is exact mask equality, so a partly right multiple choice counts as wrong:
        // correct 101 (A and C) against user 1 (A only) gives 2. A blank answer (0) is wrong
        // unless the stored correct value is also 0.
        int[] isRight = new int[countSin + countMul + countJud];//判断哪几道题答对了,1为对，2为错
        for (int ii = 0; ii < countSin + countMul + countJud; ii++) {
            if (usrAnswer[ii] == correctAnswer[ii]) {
                isRight[ii] = 1;
            } else if (usrAnswer[ii] != correctAnswer[ii]) {
                isRight[ii] = 2;
            }
        }
        Intent intentScore = new Intent();
        intentScore.setClass(JXJYTestPaperAnswerActivity.this, JXJYTestScorerActivity.class);
        // The score screen gets the raw MiNUTE and SECOND values, not the elapsed seconds sent to
        // the server.
        int[] time = {TestUtilModel.MiNUTE, TestUtilModel.SECOND};
        intentScore.putExtra("time", time);
        intentScore.putExtra("count", count);
        intentScore.putExtra("isRight", isRight);
        startActivity(intentScore);
        finish();
    }

    /**
     * 用来将已经完成考试的结果进行提交
     */
    public SubmitTestResultModel submitTestResult(int type, int userId, int examId,
                                                  int totalTime, int roleIdSin, int roleIdMul, int roleIdJud,
                                                  int countSin, int countMul, int countJud,
                                                  int[] questionId, int[] correctAnswer, int[] usrAnswer) {
        // Builds one role per question type and appends them in the fixed order single, multiple,
        // true/false. Each question's questionSeq is its flat index plus one, so numbering runs on
        // across sections: with 10 singles, the first multiple-choice question is sequence 11.
        SubmitTestResultModel submitTestResultModel = new SubmitTestResultModel();
        submitTestResultModel.type = type;
        submitTestResultModel.userId = userId;
        submitTestResultModel.examId = examId;
        submitTestResultModel.totalTime = totalTime;
        /**
         * SubmitTestResultExamRolesModel
         * 单选
         */
        SubmitTestResultExamRolesModel submitTestResultExamRolesModel = new SubmitTestResultExamRolesModel();
        submitTestResultExamRolesModel.roleId = roleIdSin;
        for (int ii = 0; ii < countSin; ii++) {
            SubmitTestResultExamRolesQuestionsModel submitTestResultExamRolesQuestionsModel = new SubmitTestResultExamRolesQuestionsModel();
            // Single-choice masks are matched whole, so only 1, 10, 100 and 1000 map to A–D; 0 or
            // any other value leaves the answer list empty.
            switch (correctAnswer[ii]) {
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
            submitTestResultExamRolesQuestionsModel.dicQuestionId = questionId[ii];
            submitTestResultExamRolesQuestionsModel.questionSeq = ii + 1;
            // The user's answer is decoded the same way, so an unanswered question is sent with an
            // empty userAnswer list.
            switch (usrAnswer[ii]) {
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
        /**
         * 多选
         */
        SubmitTestResultExamRolesModel submitTestResultExamRolesModel_Mul = new SubmitTestResultExamRolesModel();
        submitTestResultExamRolesModel_Mul.roleId = roleIdMul;
        for (int ii = countSin; ii < countSin + countMul; ii++) {
            SubmitTestResultExamRolesQuestionsModel submitTestResultExamRolesQuestionsModel_Mul = new SubmitTestResultExamRolesQuestionsModel();
            // Each of the low eight decimal digits is tested for the value 1 and mapped to A–H in
            // ascending order. For example, 1010 gives B (tens digit) and D (thousands digit).
            // Digits other than 0 or 1 are ignored, and options beyond H cannot be encoded.
            if (correctAnswer[ii] % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("A");
            }
            if (correctAnswer[ii] / 10 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("B");
            }
            if (correctAnswer[ii] / 100 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("C");
            }
            if (correctAnswer[ii] / 1000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("D");
            }
            if (correctAnswer[ii] / 10000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("E");
            }
            if (correctAnswer[ii] / 100000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("F");
            }
            if (correctAnswer[ii] / 1000000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("G");
            }
            if (correctAnswer[ii] / 10000000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.questionAnswer.add("H");
            }
            submitTestResultExamRolesQuestionsModel_Mul.dicQuestionId = questionId[ii];
            submitTestResultExamRolesQuestionsModel_Mul.questionSeq = ii + 1;
            // The user's mask is split with the same digit tests, so both lists list letters in
            // A-to-H order.
            if (usrAnswer[ii] % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("A");
            }
            if (usrAnswer[ii] / 10 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("B");
            }
            if (usrAnswer[ii] / 100 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("C");
            }
            if (usrAnswer[ii] / 1000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("D");
            }
            if (usrAnswer[ii] / 10000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("E");
            }
            if (usrAnswer[ii] / 100000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("F");
            }
            if (usrAnswer[ii] / 1000000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("G");
            }
            if (usrAnswer[ii] / 10000000 % 10 == 1) {
                submitTestResultExamRolesQuestionsModel_Mul.userAnswer.add("H");
            }
            submitTestResultExamRolesModel_Mul.questions.add(submitTestResultExamRolesQuestionsModel_Mul);
        }
        /**
         * 判断
         */
        SubmitTestResultExamRolesModel submitTestResultExamRolesModel_Jud = new SubmitTestResultExamRolesModel();
        submitTestResultExamRolesModel_Jud.roleId = roleIdJud;
        for (int ii = countSin + countMul; ii < countSin + countMul + countJud; ii++) {
            SubmitTestResultExamRolesQuestionsModel submitTestResultExamRolesQuestionsModel_Jud = new SubmitTestResultExamRolesQuestionsModel();
            // True/false questions accept only 1 (A) and 10 (B); any other value, including 0,
            // leaves the list empty.
            switch (correctAnswer[ii]) {
                case 1:
                    submitTestResultExamRolesQuestionsModel_Jud.questionAnswer.add("A");
                    break;
                case 10:
                    submitTestResultExamRolesQuestionsModel_Jud.questionAnswer.add("B");
                    break;
                default:
                    break;
            }
            submitTestResultExamRolesQuestionsModel_Jud.dicQuestionId = questionId[ii];
            submitTestResultExamRolesQuestionsModel_Jud.questionSeq = ii + 1;
            switch (usrAnswer[ii]) {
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
        // Roles are appended in the same order as the flat index ranges: single, multiple, then
        // true/false.
        submitTestResultModel.examRoles.add(submitTestResultExamRolesModel);
        submitTestResultModel.examRoles.add(submitTestResultExamRolesModel_Mul);
        submitTestResultModel.examRoles.add(submitTestResultExamRolesModel_Jud);
        return submitTestResultModel;
    }

    //请求代理回调，成功
    class InfoResultListener implements Response.Listener<Object> {
        @Override
        public void onResponse(Object object) {
            // The response is cast to JSONObject and its boolean "msg" decides the toast. If the
            // key is missing or not a boolean, getBoolean throws and the failure toast is shown.
            JSONObject json = (JSONObject) object;
            try {
                boolean msg = json.getBoolean("msg");
                if (msg == true) {
                    Toast.makeText(JXJYTestPaperAnswerActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(JXJYTestPaperAnswerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(JXJYTestPaperAnswerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //请求错误，失败
    class RequestError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Covers transport and HTTP errors reported by Volley; the user only sees the generic
            // failure toast.
            error.printStackTrace();
            Toast.makeText(JXJYTestPaperAnswerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Grid for single-choice questions, whose grid positions equal their flat indices, 0 to
     * countSin-1. getItem and getItemId return placeholders that nothing in this class reads.
     */
    class MyAdapterSin extends BaseAdapter {
        @Override
        public int getCount() {
            return countSin;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated only when there is no recycled view; otherwise the button is
            // taken from the ViewHolder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(JXJYTestPaperAnswerActivity.this).
                        inflate(R.layout.item_jxjywdks_gridview, null);
                viewHolder.itemBtn = (Button) convertView.findViewById(R.id.item_jxjywdks_gv_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 对Button进行初始化
            viewHolder.itemBtn.setText(String.valueOf(position + 1));//gridview显示的内容
            // Any non-zero mask counts as answered and gets the answered background, regardless of
            // whether it is correct.
            if (usrAnswer[position] != 0) {
                viewHolder.itemBtn.setBackgroundResource(R.drawable.datika_yd);
            } else {
                viewHolder.itemBtn.setBackgroundColor(0xFFE0E0E0);//未作答：格子布局自带的灰色
            }
            // 点击事件
            viewHolder.itemBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intentReturn = new Intent();
                    // The result carries the flat index and the activity closes, handing control
                    // back to whichever screen started it for a result.
                    intentReturn.putExtra("questionIdReturn", position);
                    setResult(RESULT_OK, intentReturn);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            Button itemBtn;
        }
    }

    /**
     * Grid for multiple-choice questions; position p maps to flat index countSin + p, while the
     * label restarts at 1 within this section.
     */
    class MyAdapterMul extends BaseAdapter {
        @Override
        public int getCount() {
            return countMul;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(JXJYTestPaperAnswerActivity.this).
                        inflate(R.layout.item_jxjywdks_gridview, null);
                viewHolder.itemBtn = (Button) convertView.findViewById(R.id.item_jxjywdks_gv_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 对Button进行初始化
            viewHolder.itemBtn.setText(String.valueOf(position + 1));//gridview显示的内容
            // Answered state is read at the offset index, e.g. with 10 singles, position 0 checks
            // usrAnswer[10].
            if (usrAnswer[countSin + position] != 0) {
                viewHolder.itemBtn.setBackgroundResource(R.drawable.datika_yd);
            } else {
                viewHolder.itemBtn.setBackgroundColor(0xFFE0E0E0);//未作答：格子布局自带的灰色
            }
            // 点击事件
            viewHolder.itemBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intentReturn = new Intent();
                    intentReturn.putExtra("questionIdReturn", countSin + position);//多选题的题号范围是countSin+0~countSin+countMul
                    setResult(RESULT_OK, intentReturn);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            Button itemBtn;
        }
    }

    /**
     * Grid for true/false questions; position p maps to flat index countSin + countMul + p, and
     * labels again start at 1.
     */
    class MyAdapterJud extends BaseAdapter {
        @Override
        public int getCount() {
            return countJud;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(JXJYTestPaperAnswerActivity.this).
                        inflate(R.layout.item_jxjywdks_gridview, null);
                viewHolder.itemBtn = (Button) convertView.findViewById(R.id.item_jxjywdks_gv_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 对Button进行初始化
            viewHolder.itemBtn.setText(String.valueOf(position + 1));//gridview显示的内容
            // With counts 10, 5 and 5, position 2 here checks usrAnswer[17].
            if (usrAnswer[countSin + countMul + position] != 0) {
                viewHolder.itemBtn.setBackgroundResource(R.drawable.datika_yd);
            } else {
                viewHolder.itemBtn.setBackgroundColor(0xFFE0E0E0);//未作答：格子布局自带的灰色
            }
            // 点击事件
            viewHolder.itemBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intentReturn = new Intent();
                    intentReturn.putExtra("questionIdReturn", countSin + countMul + position);//判断题的题号范围是countSin+countMul+0~countSin+countMul+countJud
                    setResult(RESULT_OK, intentReturn);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            Button itemBtn;
        }
    }

    /**
     * Bound through the click attribute of the ViewInject annotations on the back and submit
     * buttons. Back finishes without setResult, so the caller receives RESULT_CANCELED and no
     * question index.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.act_jxjy_dtk_submitBtn:
                warnSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Submission happens only through the positive button. Cancel just dismisses the dialog,
     * leaving the answer sheet open and unchanged.
     */
    private void warnSubmit() {
        warnDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.warning)
                .setTitle("您确定要提交吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击"确定"后的操作
                        submitScore();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击"取消"后的操作
                        dialog.cancel();
                    }
                })
                .show();
    }
}
