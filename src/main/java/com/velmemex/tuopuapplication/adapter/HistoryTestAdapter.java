/*
 * Backs a list of past exams, where each row shows the exam's start time, name and mistake count
 * and can expand one of two panels of grid views split into true/false, single-choice and
 * multiple-choice questions. The mistake panel is built locally from the row's errorDetail groups.
 * The rewinding panel is filled from a POST reply that getData1 sends and GetMyCourseListener1
 * receives. Both kinds of panel draw from one set of shared bucket lists and adapters, and
 * visiblePositionMistake and visiblePositionRewinding (-1 for none) record which row is open.
 * Click handlers set these positions and hide previously open holders, getView redraws from them
 * whenever a row is bound or recycled, and the reply listener calls notifyDataSetChanged to bring
 * the rewinding panel onto the screen.
 */
package com.velmemex.tuopuapplication.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestErrorDetailsInfoModel;
import com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestInfoModel;
import com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestRewindingInfoModel;
import com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestRewindingModel;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryTestAdapter extends BaseAdapter {

    private Context context;

    /**
     * Rows in display order; getCount and getView index it directly, so a row position is an index
     * into this list.
     */
    private List<EducationHistoryTestInfoModel> list;

    /**
     * Holder of the row whose mistake or rewinding button was last tapped open; the next opening
     * tap hides its panels, and the rewinding reply writes into it.
     */
    ViewHolder mviewHolder;

    /**
     * Holder that getView last bound while its position matched an open panel; it is kept apart
     * from mviewHolder because recycling can bind a different holder to the open row, and the
     * click handlers hide both.
     */
    ViewHolder mviewHolderCurrentVisible;

    /**
     * Position of the row whose mistake or rewinding panel is open, or -1 for none; every
     * assignment sets at most one of the two to a position and the other to -1, so never more than
     * one panel is marked open.
     */
    int visiblePositionMistake, visiblePositionRewinding;
    /**
     * Mistake buckets for question types 1, 2 and 3, shared by every row: each opening or redraw
     * of a mistake panel clears them and refills them from that one row.
     */
    List<EducationHistoryTestErrorDetailsInfoModel> mistakeDetailByType1Model, mistakeDetailByType2Model, mistakeDetailByType3Model;

    /**
     * Grid adapters built over the three mistake buckets together with hisExamId; they are rebuilt
     * whenever a mistake panel is built for a row.
     */
    HistoryTestGridViewMistakeAdapter mistakeAdapter1, mistakeAdapter2, mistakeAdapter3;

    /**
     * Rewinding buckets Sin, Mul and Jud, filled by GetMyCourseListener1 from types 2, 3 and 1
     * respectively; getView reads their sizes whenever the row holding the rewinding panel is
     * bound.
     */
    List<EducationHistoryTestRewindingInfoModel> educationHistoryTestRewindingInfoModelSin, educationHistoryTestRewindingInfoModelMul
            , educationHistoryTestRewindingInfoModelJud;

    /**
     * Adapters over the rewinding buckets, created once here and reattached to whichever holder
     * shows the panel.
     */
    HistoryTestRewindingAdapter historyTestRewindingAdapterSin, historyTestRewindingAdapterMul, historyTestRewindingAdapterJud;

    /**
     * Id of the exam whose mistake panel was last built, passed to each mistake adapter; it stays
     * 0 until a mistake panel opens.
     */
    int hisExamId;

    public HistoryTestAdapter(
            Context context, List<EducationHistoryTestInfoModel> list) {
        this.context = context;
        this.list = list;
        // -1 matches no position, so no panel starts open.
        visiblePositionMistake = -1;
        visiblePositionRewinding = -1;
        mistakeDetailByType1Model = new ArrayList<EducationHistoryTestErrorDetailsInfoModel>();
        mistakeDetailByType2Model = new ArrayList<EducationHistoryTestErrorDetailsInfoModel>();
        mistakeDetailByType3Model = new ArrayList<EducationHistoryTestErrorDetailsInfoModel>();
        // hisExamId still holds its default 0 here; these first adapters are replaced as soon as a
        // mistake panel is built for a real exam.
        mistakeAdapter1 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType1Model, hisExamId);
        mistakeAdapter2 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType2Model, hisExamId);
        mistakeAdapter3 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType3Model, hisExamId);
        educationHistoryTestRewindingInfoModelSin = new ArrayList<EducationHistoryTestRewindingInfoModel>();
        educationHistoryTestRewindingInfoModelMul = new ArrayList<EducationHistoryTestRewindingInfoModel>();
        educationHistoryTestRewindingInfoModelJud = new ArrayList<EducationHistoryTestRewindingInfoModel>();
        // Unlike the mistake adapters these take no exam id, so one instance per type serves every
        // row for the adapter's lifetime.
        historyTestRewindingAdapterSin = new HistoryTestRewindingAdapter(context, educationHistoryTestRewindingInfoModelSin);
        historyTestRewindingAdapterMul = new HistoryTestRewindingAdapter(context, educationHistoryTestRewindingInfoModelMul);
        historyTestRewindingAdapterJud = new HistoryTestRewindingAdapter(context, educationHistoryTestRewindingInfoModelJud);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds a row, reusing convertView's ViewHolder when one is given, reopens whichever panel the
     * position fields mark for this position and hides it otherwise, then fills the header texts
     * and installs fresh click listeners. Hiding explicitly matters because a recycled view may
     * still show the panel of the row it was bound to before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int mposition = position;

        ViewHolder viewHolder = null;
        // Lookups run only when a new view is inflated; the tag lets recycled views skip them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_education_history_test, null);
            viewHolder = new ViewHolder();
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.act_education_history_test_time_tv);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.act_education_history_test_name_tv);
            viewHolder.numTv = (TextView) convertView.findViewById(R.id.act_education_history_test_mistake_tv);
            viewHolder.rewindingTv = (TextView) convertView.findViewById(R.id.act_education_history_test_rewinding_tv);
            viewHolder.mistakeBtn = (ImageButton) convertView.findViewById(R.id.act_education_history_test_imgbtn);
            viewHolder.rewindingBtn = (ImageButton) convertView.findViewById(R.id.act_education_history_test_rewinding_imgbtn);
            viewHolder.mistakeLl = (LinearLayout) convertView.findViewById(R.id.act_education_history_test_mistake_gv);
            viewHolder.rewindingLl = (LinearLayout) convertView.findViewById(R.id.act_education_history_test_rewinding_gv);
            viewHolder.misPanduanTv = (TextView) convertView.findViewById(R.id.act_education_history_test_mistake_panduan_tv);
            viewHolder.mischooseTv = (TextView) convertView.findViewById(R.id.act_education_history_test_mistake_choose_tv);
            viewHolder.mischoosesTv = (TextView) convertView.findViewById(R.id.act_education_history_test_mistake_duoxuan_tv);
            viewHolder.rewPanduanTv = (TextView) convertView.findViewById(R.id.act_education_history_test_rewinding_panduan_tv);
            viewHolder.rewChooseTv = (TextView) convertView.findViewById(R.id.act_education_history_test_rewinding_choose_tv);
            viewHolder.rewChoosesTv = (TextView) convertView.findViewById(R.id.act_education_history_test_rewinding_duoxuan_tv);
            viewHolder.misPanduanGv = (GridView) convertView.findViewById(R.id.act_education_history_test_mistake_panduan_gv);
            viewHolder.misChooseGv = (GridView) convertView.findViewById(R.id.act_education_history_test_mistake_choose_gv);
            viewHolder.misChoosesGv = (GridView) convertView.findViewById(R.id.act_education_history_test_mistake_duoxuan_gv);
            viewHolder.rewPanduanGv = (GridView) convertView.findViewById(R.id.act_education_history_test_rewinding_panduan_gv);
            viewHolder.rewChooseGv = (GridView) convertView.findViewById(R.id.act_education_history_test_rewinding_choose_gv);
            viewHolder.rewChoosesGv = (GridView) convertView.findViewById(R.id.act_education_history_test_rewinding_duoxuan_gv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final copy for the anonymous click listeners, which capture the holder bound in this
        // call; each rebind installs new listeners, so the captured holder stays in step with the
        // view.
        final ViewHolder viewHolder1 = viewHolder;
        if (visiblePositionMistake == mposition) {
            // Recorded so that a later opening tap on another row can hide this panel even when
            // this holder is not mviewHolder.
            mviewHolderCurrentVisible = viewHolder1;
            hisExamId = list.get(mposition).id;
            // Adapters are rebuilt with this row's exam id before the buckets are cleared and
            // refilled below.
            mistakeAdapter1 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType1Model, hisExamId);
            mistakeAdapter2 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType2Model, hisExamId);
            mistakeAdapter3 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType3Model, hisExamId);
            mistakeDetailByType1Model.clear();
            mistakeDetailByType2Model.clear();
            mistakeDetailByType3Model.clear();
            // errorDetail is a list of groups; every detail is sorted by type, 1 to true/false, 2
            // to single-choice, 3 to multiple-choice, and any other type is dropped. For example
            // [[type 2, type 1], [type 2, type 4]] gives 判断题：1道, 单选题：2道 and 多选题：0道.
            for (List<EducationHistoryTestErrorDetailsInfoModel> group : list.get(mposition).errorDetail) {
                for (EducationHistoryTestErrorDetailsInfoModel detail : group) {
                    switch (detail.type) {
                        case 1:
                            mistakeDetailByType1Model.add(detail);
                            break;
                        case 2:
                            mistakeDetailByType2Model.add(detail);
                            break;
                        case 3:
                            mistakeDetailByType3Model.add(detail);
                            break;
                    }
                }
            }
            // Type 2 counts go under the single-choice label and type 3 under the multiple-choice
            // one, matching the grid each adapter is attached to.
            viewHolder1.mischooseTv.setText("单选题：" + mistakeDetailByType2Model.size() + "道");
            viewHolder1.mischoosesTv.setText("多选题：" + mistakeDetailByType3Model.size() + "道");
            viewHolder1.misPanduanTv.setText("判断题：" + mistakeDetailByType1Model.size() + "道");
            viewHolder1.misChooseGv.setAdapter(mistakeAdapter2);
            viewHolder1.misChoosesGv.setAdapter(mistakeAdapter3);
            viewHolder1.misPanduanGv.setAdapter(mistakeAdapter1);
            viewHolder.mistakeLl.setVisibility(View.VISIBLE);
            viewHolder.mistakeBtn.setSelected(true);
        } else {
            // A recycled view may still have an open panel from its previous row, so the closed
            // state is set explicitly.
            viewHolder.mistakeLl.setVisibility(View.GONE);
            viewHolder.mistakeBtn.setSelected(false);
        }

        // The rewinding buckets are not refilled here; they hold whatever the last accepted reply
        // put in them, which is this row's data once GetMyCourseListener1 has run for this
        // position.
        if (visiblePositionRewinding == mposition) {
            mviewHolderCurrentVisible = viewHolder1;
            viewHolder1.rewChooseTv.setText("单选题：" + educationHistoryTestRewindingInfoModelSin.size() + "道");
            viewHolder1.rewChoosesTv.setText("多选题：" + educationHistoryTestRewindingInfoModelMul.size() + "道");
            viewHolder1.rewPanduanTv.setText("判断题：" + educationHistoryTestRewindingInfoModelJud.size() + "道");
            viewHolder1.rewChooseGv.setAdapter(historyTestRewindingAdapterSin);
            viewHolder1.rewChoosesGv.setAdapter(historyTestRewindingAdapterMul);
            viewHolder1.rewPanduanGv.setAdapter(historyTestRewindingAdapterJud);
            viewHolder.rewindingLl.setVisibility(View.VISIBLE);
            viewHolder.rewindingBtn.setSelected(true);
        } else {
            viewHolder.rewindingLl.setVisibility(View.GONE);
            viewHolder.rewindingBtn.setSelected(false);
        }

        // Replacing T with a space lets a value with date and time joined by T match the
        // space-separated pattern below; parsing stops after the seconds field, so any trailing
        // text such as a fraction or zone is ignored.
        String time = list.get(mposition).begin_time.replace("T"," ");
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The formatter and Calendar both use the default time zone, so the fields come out as
        // written in begin_time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Rebuilt from calendar fields without zero padding, and MONTH is 0-based so 1 is added: a
        // parsed month 03, hour 08 and minute 07 print as 3, 8 and 7.
        String timeFormater = new StringBuilder().append(calendar.get(Calendar.YEAR))
                .append("-").append(1 + calendar.get(Calendar.MONTH)).append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE))
                .append(":").append(calendar.get(Calendar.SECOND)).toString();
        viewHolder.timeTv.setText(timeFormater);
        viewHolder.nameTv.setText("考卷名称：" + list.get(mposition).name);
        viewHolder.numTv.setText("错题：" + list.get(mposition).errorCount + "道");
        viewHolder.rewindingTv.setText("复卷");
        System.out.println(list.get(mposition).begin_time);
        // Toggles this row's mistake panel; the container's visibility, not the position fields,
        // decides whether a tap opens or closes it.
        viewHolder.mistakeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder1.mistakeLl.getVisibility() == View.GONE) {


                    // Before opening, both panels are hidden on the holder last drawn open and on
                    // the holder last tapped; these may differ after recycling, and skipping
                    // either could leave a second panel on screen.
                    if (mviewHolderCurrentVisible != null) {
                        mviewHolderCurrentVisible.mistakeLl.setVisibility(View.GONE);
                        mviewHolderCurrentVisible.rewindingLl.setVisibility(View.GONE);
                        mviewHolderCurrentVisible.mistakeBtn.setSelected(false);
                        mviewHolderCurrentVisible.rewindingBtn.setSelected(false);
                    }
                    if (mviewHolder != null) {
                        mviewHolder.mistakeLl.setVisibility(View.GONE);
                        mviewHolder.rewindingLl.setVisibility(View.GONE);
                        mviewHolder.mistakeBtn.setSelected(false);
                        mviewHolder.rewindingBtn.setSelected(false);
                    }
                    mviewHolder = viewHolder1;

                    // Opening the mistake panel clears the rewinding position, so the next redraw
                    // does not reopen a rewinding panel.
                    visiblePositionMistake = mposition;
                    visiblePositionRewinding = -1;


                    // Same rebuild as in getView, done here so the panel appears at once without
                    // waiting for a redraw.
                    hisExamId = list.get(mposition).id;
                    mistakeAdapter1 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType1Model, hisExamId);
                    mistakeAdapter2 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType2Model, hisExamId);
                    mistakeAdapter3 = new HistoryTestGridViewMistakeAdapter(context, mistakeDetailByType3Model, hisExamId);
                    mistakeDetailByType1Model.clear();
                    mistakeDetailByType2Model.clear();
                    mistakeDetailByType3Model.clear();
                    for (List<EducationHistoryTestErrorDetailsInfoModel> group : list.get(mposition).errorDetail) {
                        for (EducationHistoryTestErrorDetailsInfoModel detail : group) {
                            switch (detail.type) {
                                case 1:
                                    mistakeDetailByType1Model.add(detail);
                                    break;
                                case 2:
                                    mistakeDetailByType2Model.add(detail);
                                    break;
                                case 3:
                                    mistakeDetailByType3Model.add(detail);
                                    break;
                            }
                        }
                    }

                    viewHolder1.mischooseTv.setText("单选题：" + mistakeDetailByType2Model.size() + "道");
                    viewHolder1.mischoosesTv.setText("多选题：" + mistakeDetailByType3Model.size() + "道");
                    viewHolder1.misPanduanTv.setText("判断题：" + mistakeDetailByType1Model.size() + "道");
                    viewHolder1.misChooseGv.setAdapter(mistakeAdapter2);
                    viewHolder1.misChoosesGv.setAdapter(mistakeAdapter3);
                    viewHolder1.misPanduanGv.setAdapter(mistakeAdapter1);
                    viewHolder1.mistakeLl.setVisibility(View.VISIBLE);
                    viewHolder1.mistakeBtn.setSelected(true);
                } else {
                    // Closing clears both positions so that later redraws keep this row closed.
                    visiblePositionMistake = -1;
                    visiblePositionRewinding = -1;
                    viewHolder1.mistakeLl.setVisibility(View.GONE);
                    viewHolder1.mistakeBtn.setSelected(false);
                }
            }
        });
        // Opening only records the position and starts the request; the panel becomes visible when
        // the reply is handled.
        viewHolder.rewindingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder1.rewindingLl.getVisibility() == View.GONE) {
                    if (mviewHolderCurrentVisible != null) {
                        mviewHolderCurrentVisible.mistakeLl.setVisibility(View.GONE);
                        mviewHolderCurrentVisible.rewindingLl.setVisibility(View.GONE);
                        mviewHolderCurrentVisible.mistakeBtn.setSelected(false);
                        mviewHolderCurrentVisible.rewindingBtn.setSelected(false);
                    }
                    if (mviewHolder != null) {
                        mviewHolder.mistakeLl.setVisibility(View.GONE);
                        mviewHolder.rewindingLl.setVisibility(View.GONE);
                        mviewHolder.mistakeBtn.setSelected(false);
                        mviewHolder.rewindingBtn.setSelected(false);
                    }
                    mviewHolder = viewHolder1;
                    // The position must be set before getData1, because getData1 hands
                    // visiblePositionRewinding to the reply listeners as the position they check
                    // against.
                    visiblePositionMistake = -1;
                    visiblePositionRewinding = mposition;
                    // Asynchronous request. Its reply is dropped if by then another panel was
                    // opened or this one closed.
                    getData1(list.get(mposition).id);
                } else {
                    // Clearing the position here also causes a reply still in flight for this row
                    // to be dropped.
                    visiblePositionMistake = -1;
                    visiblePositionRewinding = -1;
                    viewHolder1.rewindingLl.setVisibility(View.GONE);
                    viewHolder1.rewindingBtn.setSelected(false);
                }
            }
        });
        return convertView;
    }

    /**
     * Views of one row, looked up once at inflation and stored as the view's tag; mis* views
     * belong to the mistake panel and rew* views to the rewinding panel.
     */
    public class ViewHolder {
        public TextView nameTv, timeTv, numTv, rewindingTv, misPanduanTv, mischooseTv, mischoosesTv,
                rewPanduanTv, rewChooseTv, rewChoosesTv;
        public LinearLayout mistakeLl, rewindingLl;
        public ImageButton mistakeBtn, rewindingBtn;
        public GridView misPanduanGv, misChooseGv, misChoosesGv, rewPanduanGv, rewChooseGv, rewChoosesGv;
    }


    /**
     * Posts the exam id as form parameter "hisExamId" through the application-wide Volley queue.
     * Replies arrive in GetMyCourseListener1 or RequestError, which keep the position the request
     * was made for.
     */
    public void getData1(int hisExamId) {

        // The hisExamId parameter shadows the field of the same name; only the parameter is sent.
        RequestQueue mRequestQueue1 = SysApplication.getInstance()
                .getRequestQueue();
        // A new listener pair per request, each holding the position at this moment, lets
        // overlapping requests be told apart when their replies return.
        StringPostRequest getCoursePostRequest1 = new StringPostRequest(
                "https://api.example:3000/online/getHisExamRepeat",
                new GetMyCourseListener1(visiblePositionRewinding), new RequestError(visiblePositionRewinding));

        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("hisExamId", String.valueOf(hisExamId));

        getCoursePostRequest1.setParam(params1);
        Request rq1 = getCoursePostRequest1.createRequest();
        mRequestQueue1.add(rq1);

    }

    /**
     * Parses the rewinding reply and sorts it into the shared buckets by type. Nothing is shown
     * when msg is false. A null info shows a toast instead of the panel. Either way the position
     * is cleared, so a redraw does not open the panel with another exam's results.
     */
    class GetMyCourseListener1 implements Response.Listener<String> {
        /**
         * Position this request was made for, compared with visiblePositionRewinding to drop stale
         * replies.
         */
        final int position;

        GetMyCourseListener1(int position) {
            this.position = position;
        }

        @Override
        public void onResponse(String response) {

            Gson gson1 = new Gson();
            // Parsing happens before the stale check, so a reply that is later dropped is still
            // parsed.
            EducationHistoryTestRewindingModel ehtrm = gson1.fromJson(response, EducationHistoryTestRewindingModel.class);
            // A reply for a panel that was closed or replaced since the tap is not shown.
            if (visiblePositionRewinding != position) {
                return;
            }
            // When msg is false the panel stays closed, and the position reset keeps the next
            // redraw from showing the panel with old buckets.
            if (ehtrm.msg) {

                if (ehtrm.info != null) {
                    // Buckets are cleared only once info is known to be present, so a null info
                    // leaves their previous contents in place.
                    educationHistoryTestRewindingInfoModelSin.clear();
                    educationHistoryTestRewindingInfoModelMul.clear();
                    educationHistoryTestRewindingInfoModelJud.clear();
                    // Same split as the mistake panel: 1 to Jud, 2 to Sin, 3 to Mul, other types
                    // dropped. For example [[type 3], [type 1, type 3]] gives Sin 0, Mul 2 and Jud
                    // 1.
                    for (List<EducationHistoryTestRewindingInfoModel> infoGroup : ehtrm.info) {
                        for (EducationHistoryTestRewindingInfoModel info : infoGroup) {
                            switch (info.type) {
                                case 1:
                                    educationHistoryTestRewindingInfoModelJud.add(info);
                                    break;
                                case 2:
                                    educationHistoryTestRewindingInfoModelSin.add(info);
                                    break;
                                case 3:
                                    educationHistoryTestRewindingInfoModelMul.add(info);
                                    break;
                            }
                        }
                    }
                    // mviewHolder is the holder of the row tapped; if a scroll has since reused it
                    // for another row, the redraw below moves the panel to the row's current view.
                    mviewHolder.rewChooseTv.setText("单选题：" + educationHistoryTestRewindingInfoModelSin.size() + "道");
                    mviewHolder.rewChoosesTv.setText("多选题：" + educationHistoryTestRewindingInfoModelMul.size() + "道");
                    mviewHolder.rewPanduanTv.setText("判断题：" + educationHistoryTestRewindingInfoModelJud.size() + "道");
                    mviewHolder.rewChooseGv.setAdapter(historyTestRewindingAdapterSin);
                    mviewHolder.rewChoosesGv.setAdapter(historyTestRewindingAdapterMul);
                    mviewHolder.rewPanduanGv.setAdapter(historyTestRewindingAdapterJud);
                    mviewHolder.rewindingLl.setVisibility(View.VISIBLE);
                    mviewHolder.rewindingBtn.setSelected(true);
                    // Triggers getView for the visible rows, where the row at
                    // visiblePositionRewinding is drawn with its panel open from the filled
                    // buckets.
                    notifyDataSetChanged();

                } else {
                    // The position is cleared before the toast so that a redraw leaves this row
                    // closed.
                    visiblePositionRewinding = -1;
                    Toast.makeText(context, "没有副卷信息考试", Toast.LENGTH_SHORT).show();
                }
            } else {
                visiblePositionRewinding = -1;
            }
        }
    }

    /**
     * Any Volley failure only shows a toast. The panel stays closed, and the position is cleared
     * if it is still the one the request was made for.
     */
    class RequestError implements Response.ErrorListener {
        /**
         * Position this request was made for.
         */
        final int position;

        RequestError(int position) {
            this.position = position;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            error.printStackTrace();
            // Only a position that still belongs to this request is cleared: if row 2's request
            // fails after row 5's rewinding button was tapped, position 5 stays marked.
            if (visiblePositionRewinding == position) {
                visiblePositionRewinding = -1;
            }
            Toast t = Toast.makeText(context, "向服务器请求失败",
                    Toast.LENGTH_SHORT);
            t.show();
        }
    }

    Handler handlerGetFuJuan = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };
}
