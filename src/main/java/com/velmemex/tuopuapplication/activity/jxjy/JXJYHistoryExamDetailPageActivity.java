/*
 * Shows one wrongly answered question from a past exam, read-only, with the user's answer marked
 * and the correct letters listed. onCreate reads hisExamId and hisQuestionId from the intent,
 * shows a progress dialog and calls initData, which posts both ids to the error-question-history
 * endpoint. GetMyCourseListener parses the reply with Gson and stores its model and options, then
 * calls setViewContent. setViewContent builds radio buttons for types 1 and 2 and check boxes
 * through setCheckBox for type 3. Option seq values 1 to 4 are shown as A to D, and the user's
 * answer letters are mapped back to seq numbers to tick the matching widgets. A failed request
 * ends in onErrorResponse, which closes the dialog and shows a toast.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.KJJYLishiMistakeModel;
import com.velmemex.tuopuapplication.protocol.model.KJJYLishiMistakeOptionsModel;
import com.velmemex.tuopuapplication.protocol.model.MistakeReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 历史考试详情
 */
public class JXJYHistoryExamDetailPageActivity extends BaseFinalActivity implements
        Response.ErrorListener {

    @ViewInject(id = R.id.act_lishi_textView_question)
    TextView questionTv;
    @ViewInject(id = R.id.act_lishi_top_login_title)
    TextView titleTv;
    @ViewInject(id = R.id.act_lishi_textView_time)
    TextView timeTv;
    @ViewInject(id = R.id.act_lishi_radioGroup)
    RadioGroup rg;
    @ViewInject(id = R.id.act_lishi_ll_sin_jud)
    LinearLayout radioLl;
    @ViewInject(id = R.id.act_lishi_ll_mul)
    LinearLayout checkLl;
    @ViewInject(id = R.id.act_lishi_textView_type)
    TextView typeTv;
    @ViewInject(id = R.id.act_lishi_textView_opttitle)
    TextView optTv;
    @ViewInject(click = "btnClick", id = R.id.act_lishi_top_login_back)
    ImageButton backImbt;

    /**
     * Replaced by reply.info on a successful reply; getAnswerSeq and setCheckBox read userAnswer
     * from it, so they can only run after onResponse has set it.
     */
    KJJYLishiMistakeModel mistakeModel;
    /**
     * Starts empty and is replaced by mistakeModel.options. Each option's seq is a numeric string
     * read with Integer.parseInt, where 1 to 4 map to A to D, and answer == 1 marks a correct
     * option.
     */
    private List<KJJYLishiMistakeOptionsModel> optionsModelList = new ArrayList<KJJYLishiMistakeOptionsModel>();

    private LayoutInflater inflater;
    private Intent intent;

    private int hisExamId;
    private int hisQuestionId;

    private ProgressDialog proDialog = null; // 数据加载提示条

    private RequestQueue mRequestQueue;// 请求队列
    private StringPostRequest getCoursePostRequest;

    /**
     * Letter string from the model, for example "B" for a single choice or "ACD" for a multiple
     * choice; an empty string means the question was left blank.
     */
    private String answer; // 用户答案
    /**
     * 0 when unanswered, otherwise 1 to 4. In setCheckBox it is overwritten for each letter read,
     * so it ends holding the last letter's number.
     */
    private int answerSeq; // 用户答案序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lishi_mistake);

        intent = getIntent();
        // Both ids default to 0 when the extra is missing, and 0 is then sent to the server
        // unchanged.
        hisExamId = intent.getIntExtra("hisExamId", 0);
        hisQuestionId = intent.getIntExtra("hisQuestionId", 0);

        proDialog = new ProgressDialog(this);
        proDialog.setMessage("正在获取试题信息，请稍候...");
        // The dialog cannot be cancelled by the user; only onResponse and onErrorResponse dismiss
        // it.
        proDialog.setCancelable(false);
        proDialog.show();

        mRequestQueue = SysApplication.getInstance().getRequestQueue();
        // The request is built once with its success listener and this activity as error listener;
        // initData adds the parameters and queues it.
        getCoursePostRequest = new StringPostRequest("https://exam-server.example:3000/online/getErrorQuestionHistory",
                new GetMyCourseListener(), this);

        // This must come after mRequestQueue and getCoursePostRequest are set, because initData
        // uses both.
        initData();
    }

    /**
     * Sends both ids as string form parameters, so hisExamId 12 is sent as "12". createRequest
     * turns them into a Volley request on the shared queue from SysApplication, and the reply
     * arrives in GetMyCourseListener.
     */
    private void initData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("hisExamId", String.valueOf(hisExamId));
        param.put("hisQuestionId", String.valueOf(hisQuestionId));
        getCoursePostRequest.setParam(param);
        Request request = getCoursePostRequest.createRequest();
        mRequestQueue.add(request);
    }

    /**
     * Volley success callback that turns the JSON reply into the model shown on screen.
     */
    class GetMyCourseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String result) {
            Gson gson = new Gson();
            // The dialog is closed before parsing, so it is already gone whatever the reply turns
            // out to hold.
            proDialog.dismiss();
            MistakeReply reply = gson.fromJson(result, MistakeReply.class);
            // A blank model is stored first. When msg is false nothing else happens: there is no
            // toast, and the views keep their layout defaults.
            mistakeModel = new KJJYLishiMistakeModel();
            if (reply.msg) {
                if (reply.info != null) {
                    mistakeModel = reply.info;
                    optionsModelList = mistakeModel.options;
                    setViewContent();
                } else
                    Toast.makeText(JXJYHistoryExamDetailPageActivity.this, "没有题目详细信息", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Called by name from the ViewInject click attribute; only the back button is handled, and it
     * closes the screen.
     */
    public void btnClick(View v) {
        if (v.getId() == R.id.act_lishi_top_login_back) {
            finish();
        }
    }

    // 获取用户答案序号
    private void getAnswerSeq() {
        // Maps a single-letter answer to an option seq: "" gives 0 with a toast, A gives 1, B 2, C
        // 3, and any other string 4. For example "B" gives 2, so the option whose seq is "2" is
        // ticked.
        answer = mistakeModel.userAnswer;
        answerSeq = 0;
        // With answerSeq left at 0 no option matches, because seq values run from 1 to 4, so no
        // radio button ends up checked.
        if (answer.equals(""))
            Toast.makeText(this, "考试时未做该题", Toast.LENGTH_SHORT).show();
        else if (answer.equals("A"))
            answerSeq = 1;
        else if (answer.equals("B"))
            answerSeq = 2;
        else if (answer.equals("C"))
            answerSeq = 3;
        else
            answerSeq = 4;
    }

    // 设置取得错题后的界面显示
    public void setViewContent() {
        questionTv.setText(mistakeModel.content);
        // The group is taken out before its buttons are built. Type 1 puts it back after filling
        // it, type 2 before, and type 3 leaves it out.
        radioLl.removeView(rg);

        // Type codes: 1 is true/false, 2 is single choice and 3 is multiple choice; any other
        // value leaves only the question text shown.
        if (mistakeModel.type == 1) {
            titleTv.setText("判断题");
            typeTv.setText("判断题");
            // Collects the letters of options with answer == 1 in list order; with two options
            // where seq 2 is correct it becomes "B".
            String trueAnswer = "";
            getAnswerSeq();
            for (int i = 0; i < optionsModelList.size(); i++) {
                RadioButton rb = new RadioButton(this);
                // A seq outside 1 to 4 still gets a button, but that button has no label and
                // cannot be marked correct.
                if (Integer.parseInt(optionsModelList.get(i).seq) == 1) {
                    rb.setText("A." + optionsModelList.get(i).content);
                    if (optionsModelList.get(i).answer == 1)
                        trueAnswer += "A";
                } else if (Integer.parseInt(optionsModelList.get(i).seq) == 2) {
                    rb.setText("B." + optionsModelList.get(i).content);
                    if (optionsModelList.get(i).answer == 1)
                        trueAnswer += "B";
                } else if (Integer.parseInt(optionsModelList.get(i).seq) == 3) {
                    rb.setText("C." + optionsModelList.get(i).content);
                    if (optionsModelList.get(i).answer == 1)
                        trueAnswer += "C";
                } else if (Integer.parseInt(optionsModelList.get(i).seq) == 4) {
                    rb.setText("D." + optionsModelList.get(i).content);
                    if (optionsModelList.get(i).answer == 1)
                        trueAnswer += "D";
                }
                // Ticks the button whose seq equals the user's answer; inside a RadioGroup at most
                // one can stay checked.
                if (answerSeq == Integer.parseInt(optionsModelList.get(i).seq))
                    rb.setChecked(true);
                // Rewritten on every pass, so after the loop it shows all correct letters; with an
                // empty option list timeTv is never set.
                timeTv.setText("正确答案：" + trueAnswer);
                // Buttons are made non-clickable so the recorded answer cannot be changed on this
                // read-only screen.
                rb.setClickable(false);
                rg.addView(rb);
            }
            radioLl.addView(rg);
            checkLl.setVisibility(View.GONE);
        } else if (mistakeModel.type == 2) {
            titleTv.setText("单选题");
            typeTv.setText("单选题");
            getAnswerSeq();
            String trueAnswer = "";
            // Re-attaching before the buttons are added gives the same result as type 1's order:
            // rg ends up inside radioLl holding the buttons.
            radioLl.removeView(rg);
            radioLl.addView(rg);
            for (int i = 0; i < optionsModelList.size(); i++) {
                RadioButton rb = new RadioButton(this);
                if (Integer.parseInt(optionsModelList.get(i).seq) == 1) {
                    rb.setText("A." + optionsModelList.get(i).content);
                    if (optionsModelList.get(i).answer == 1)
                        trueAnswer += "A";
                } else if (Integer.parseInt(optionsModelList.get(i).seq) == 2) {
                    rb.setText("B." + optionsModelList.get(i).content);
                    if (optionsModelList.get(i).answer == 1)
                        trueAnswer += "B";
                } else if (Integer.parseInt(optionsModelList.get(i).seq) == 3) {
                    rb.setText("C." + optionsModelList.get(i).content);
                    if (optionsModelList.get(i).answer == 1)
                        trueAnswer += "C";
                } else if (Integer.parseInt(optionsModelList.get(i).seq) == 4) {
                    rb.setText("D." + optionsModelList.get(i).content);
                    if (optionsModelList.get(i).answer == 1)
                        trueAnswer += "D";

                }
                if (answerSeq == Integer.parseInt(optionsModelList.get(i).seq))
                    rb.setChecked(true);
                timeTv.setText("正确答案：" + trueAnswer);
                rb.setClickable(false);
                rg.addView(rb);
            }
            checkLl.setVisibility(View.GONE);
        } else if (mistakeModel.type == 3) {
            titleTv.setText("多选题");
            typeTv.setText("多选题");
            // Only checkLl stays visible for multiple choice; rg was already detached above.
            radioLl.setVisibility(View.GONE);
            setCheckBox();
        }

    }

    // 多选题选项设置
    private void setCheckBox() {

        // For each option, this builds a disabled check box, adds its letter to trueAnswer when
        // answer == 1, and ticks it if any letter of the answer maps to its seq. For example,
        // answer "AC" with options seq 1 to 4 ticks the boxes for seq 1 and 3.
        answer = mistakeModel.userAnswer;

        String trueAnswer = "";
        for (int i = 0; i < optionsModelList.size(); i++) {
            CheckBox checkBox = new CheckBox(this);
            if (Integer.parseInt(optionsModelList.get(i).seq) == 1) {
                checkBox.setText("A." + optionsModelList.get(i).content);
                if (optionsModelList.get(i).answer == 1)
                    trueAnswer += "A";
            } else if (Integer.parseInt(optionsModelList.get(i).seq) == 2) {
                checkBox.setText("B." + optionsModelList.get(i).content);
                if (optionsModelList.get(i).answer == 1)
                    trueAnswer += "B";
            } else if (Integer.parseInt(optionsModelList.get(i).seq) == 3) {
                checkBox.setText("C." + optionsModelList.get(i).content);
                if (optionsModelList.get(i).answer == 1)
                    trueAnswer += "C";
            } else if (Integer.parseInt(optionsModelList.get(i).seq) == 4) {
                checkBox.setText("D." + optionsModelList.get(i).content);
                if (optionsModelList.get(i).answer == 1)
                    trueAnswer += "D";
            }
            // This check sits inside the option loop, so an empty answer queues the toast once for
            // each option.
            if (answer.equals(""))
                Toast.makeText(this, "考试时未做该题", Toast.LENGTH_SHORT).show();
            else {
                // Each character is mapped on its own; any letter other than A, B or C counts as
                // 4, so "D" ticks the option with seq 4.
                for (int j = 0; j < answer.length(); j++) {
                    if (answer.substring(j, j + 1).equals("A")) {
                        answerSeq = 1;
                        if (answerSeq == Integer.parseInt(optionsModelList.get(i).seq))
                            checkBox.setChecked(true);
                    } else if (answer.substring(j, j + 1).equals("B")) {
                        answerSeq = 2;
                        if (answerSeq == Integer.parseInt(optionsModelList.get(i).seq))
                            checkBox.setChecked(true);
                    } else if (answer.substring(j, j + 1).equals("C")) {
                        answerSeq = 3;
                        if (answerSeq == Integer.parseInt(optionsModelList.get(i).seq))
                            checkBox.setChecked(true);
                    } else {
                        answerSeq = 4;
                        if (answerSeq == Integer.parseInt(optionsModelList.get(i).seq))
                            checkBox.setChecked(true);
                    }
                }
            }
            // Disabled boxes cannot be toggled and are drawn greyed out.
            checkBox.setEnabled(false);
            checkLl.addView(checkBox);
        }

        // Unlike the radio types, the letters start on a new line here.
        timeTv.setText("正确答案：\n" + trueAnswer);
    }

    /**
     * Prints the trace, closes the loading dialog and shows the ErrorHelper message; the question
     * views stay empty.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        proDialog.dismiss();
        Toast.makeText(JXJYHistoryExamDetailPageActivity.this, ErrorHelper.getMessage(error, JXJYHistoryExamDetailPageActivity.this),
                Toast.LENGTH_SHORT).show();
    }


}
