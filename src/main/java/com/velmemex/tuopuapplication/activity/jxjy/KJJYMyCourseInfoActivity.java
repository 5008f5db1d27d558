/*
 * Shows one course's detail screen for the logged-in user. The course id and title come from the
 * launching intent, and the title is shown at once. Two POST requests then go on the queue held by
 * SysApplication without waiting on each other: one fetches the course description, the other the
 * user's courseware list for that course. Each reply is accepted only when its boolean "msg" is
 * true; Gson then maps it either to the intro text or to the list adapter, and otherwise a toast
 * is shown. Both replies update different views, so the order they arrive in does not matter.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.adapter.MyCourseWareItemAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.NormalPostRequest;
import com.velmemex.tuopuapplication.protocol.model.GetCourseInfoReply;
import com.velmemex.tuopuapplication.protocol.model.GetMyCourseWareReply;
import com.velmemex.tuopuapplication.protocol.model.MyCourseWareModel;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class KJJYMyCourseInfoActivity extends BaseFinalActivity {

    /**
     * Intent extra keys that a caller sets; a missing course id reads as 0 and a missing title as
     * null.
     */
    public static final String COURSEID_TAG = "COURSEIDTAG";
    public static final String COURSETITLE_TAG = "COURSETITLETAG";

    /**
     * Static, so every instance shares one value and it stays readable after this activity
     * finishes; each initData call overwrites it.
     */
    public static int courseId;
    private String courseTitle;

    @ViewInject(id = R.id.top_title)
    TextView titleTv;
    @ViewInject(click = "btnClick", id = R.id.top_back)
    ImageButton backImbt;
    @ViewInject(id = R.id.mycourseinfo_item_brief_title_tv)
    TextView briefTitleTv;
    @ViewInject(id = R.id.mycourseinfo_item_brief_intro_tv)
    TextView briefIntroTv;
    @ViewInject(id = R.id.mycourseinfo_item_kjlb_lv)
    ListView kjlbLv;

    /**
     * One request wrapper per endpoint, each bound to its own success listener and the shared
     * RequestError.
     */
    private NormalPostRequest infoNormalPostRequest;
    private NormalPostRequest wareNormalPostRequest;

    private RequestQueue mRequestQueue;

    /**
     * Backing list handed to the adapter; each courseware reply clears and refills it.
     */
    private List<MyCourseWareModel> dataList;
    private MyCourseWareItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kjjy_mycourse_info);
        titleTv.setText("我的课程详情");
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void btnClick(View view) {
        if(view.getId() == R.id.top_back) {
            finish();
        }
    }

    /**
     * Reads the intent extras, builds both requests and enqueues them; the replies arrive later
     * through InfoResultListener, WareResultListener or RequestError.
     */
    public void initData() {
        Intent intent = getIntent();
        courseId = intent.getIntExtra(COURSEID_TAG, 0);
        courseTitle = intent.getStringExtra(COURSETITLE_TAG);
        briefTitleTv.setText(courseTitle);

        mRequestQueue = SysApplication.getInstance().getRequestQueue();
        infoNormalPostRequest = new NormalPostRequest("https://course-server.example:3000/online/getCourseDescription",
                new InfoResultListener(), new RequestError());

        wareNormalPostRequest = new NormalPostRequest("https://course-server.example:3000/online/getMyCourseWareByCourseId",
                new WareResultListener(), new RequestError());

        dataList = new ArrayList<MyCourseWareModel>();

        // The id goes as a string, so course 42 is posted as courseId "42".
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("courseId", String.valueOf(courseId));
        infoNormalPostRequest.setParam(param);
        Request infoRequest = infoNormalPostRequest.createRequest();
        // Enqueued at once; the courseware request below does not wait for this reply.
        mRequestQueue.add(infoRequest);

        // A separate map, because the courseware request also carries userId from SysConfig, which
        // makes the list per user.
        Map<String, Object> param1 = new HashMap<String, Object>();
        param1.put("courseId", String.valueOf(courseId));
        param1.put("userId", String.valueOf(SysConfig.USERID));
        wareNormalPostRequest.setParam(param1);
        Request wareRequest = wareNormalPostRequest.createRequest();
        mRequestQueue.add(wareRequest);
    }

    /**
     * Handles the description reply and fills briefIntroTv.
     */
    class InfoResultListener implements Response.Listener<Object> {
        @Override
        public void onResponse(Object object) {
            // The listener is typed Object, so the reply is cast; any other type would throw
            // ClassCastException here.
            JSONObject json = (JSONObject)object;
            Log.v("json", json.toString());
            try {
                // getBoolean throws JSONException when "msg" is missing or not a boolean; the
                // catch only prints it, so the screen shows nothing.
                boolean msg = json.getBoolean("msg");
                if(msg) {
                    Gson gson = new Gson();
                    // The JSONObject is turned back into text so that Gson can map it onto the
                    // reply model.
                    GetCourseInfoReply reply = gson.fromJson(json.toString(), GetCourseInfoReply.class);
                    // Only the first element of info is read, so the reply must carry at least one
                    // entry.
                    briefIntroTv.setText(reply.info.get(0).categoryDesc);
                } else {
                    Toast.makeText(KJJYMyCourseInfoActivity.this, "没有要查询的课程信息", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by both requests; ErrorHelper turns the Volley error into the toast text.
     */
    class RequestError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            Toast.makeText(KJJYMyCourseInfoActivity.this, ErrorHelper.getMessage(error, KJJYMyCourseInfoActivity.this), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the courseware reply and fills kjlbLv.
     */
    class WareResultListener implements Response.Listener<Object> {
        @Override
        public void onResponse(Object object) {
            JSONObject json = (JSONObject)object;
            Log.v("jsonWareResultListener", json.toString());
            try {
                boolean msg = json.getBoolean("msg");
                if(msg) {
                    Gson gson = new Gson();
                    GetMyCourseWareReply reply = gson.fromJson(json.toString(), GetMyCourseWareReply.class);
                    // Clear before addAll, so a repeated reply replaces the list instead of
                    // appending to it.
                    dataList.clear();
                    dataList.addAll(reply.info);
                    // A fresh adapter is built over the same dataList on every successful reply.
                    adapter = new MyCourseWareItemAdapter(KJJYMyCourseInfoActivity.this, dataList);
                    kjlbLv.setAdapter(adapter);
                } else {
                    Toast.makeText(KJJYMyCourseInfoActivity.this, "没有要查询的课件信息", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
