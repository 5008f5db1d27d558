/*
 * Plays a course video full screen with the Vitamio player and reports how many seconds the
 * learner watched. On creation it posts the courseware id to the server. The reply gives the video
 * address, the total duration and the time already recorded, and then playback and a one-second
 * counting timer start. When the count reaches the duration, a handler on the UI thread stops the
 * timer and shows a completion dialog. Confirming that dialog, or the back-key dialog, uploads the
 * seconds beyond the recorded time and closes the screen; the activity also drives the loading
 * overlay from the player's buffering events.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.adapter.MyCourseWareItemAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.fragment.main.KjjyFragment;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.JsonPostRequest;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;
import com.velmemex.tuopuapplication.util.SysConfig;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：视频播放页面
 */

public class CourseVideoActivity extends BaseFinalActivity implements
        Response.Listener<JSONObject>, Response.ErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {

    @ViewInject(id = R.id.course_video_surfaceview)
    VideoView courseVideoView;

    /**
     * Stays null until the server reply supplies the address; initView only compares it against
     * the empty string.
     */
    private String path = null;

    @ViewInject(id = R.id.course_video_loading_rl)
    RelativeLayout loadingRl;

    @ViewInject(id = R.id.course_video_probar)
    ProgressBar loadingPb;

    @ViewInject(id = R.id.course_video_download_rate)
    TextView downLoadRate;

    @ViewInject(id = R.id.course_video_load_rate)
    TextView loadRate;

    private RequestQueue mRequestQueue;

    private StringPostRequest getCoursePostRequest;

    private JsonPostRequest jsonRequest;

    /**
     * Total duration taken from the reply; being public and static it is shared across instances,
     * and the timer task compares the elapsed count against it.
     */
    public static int videoTime = 0;

    @ViewInject(id = R.id.act_course_video_ll)
    LinearLayout willGoneLl;

    Intent intent = null;

    /**
     * Both ids come from the launching intent and default to 0 when absent; the first selects the
     * video to fetch, the second is sent back with the learning time.
     */
    private int dicCoursewareId = 0;

    private int ceduCoursewareId = 0;

    // 学习时间
    public static int time;

    // 学习记录
    private int record_time;

    /**
     * Replaced in initView, so every later cancel call targets the timer that is actually
     * counting.
     */
    Timer timer;

    @ViewInject(click = "btnClick", id = R.id.coursevideo_kjlb_btn)
    Button kjlbBtn;

    @ViewInject(click = "btnClick", id = R.id.coursevideo_bj_btn)
    Button bjBtn;

    @ViewInject(click = "btnClick", id = R.id.coursevideo_jy_btn)
    Button jyBtn;

    @ViewInject(id = R.id.coursevideo_courseware_ll)
    LinearLayout courseWareLL;

    @ViewInject(id = R.id.coursevideo_biji_ll)
    LinearLayout bijiLL;

    @ViewInject(id = R.id.coursevideo_jiangyi_rl)
    RelativeLayout jiangyiRL;

    MyCourseWareItemAdapter myCourseWareItemAdapter;

    /**
     * Built only when the count reaches the duration, just before it is shown.
     */
    private AlertDialog warnDialog;
    private CommonLog log = LogFactory.createLog("courseVideo");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When the Vitamio libraries are not ready the method returns before any view, timer or
        // request is set up, which is why onDestroy checks timer for null.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        setContentView(R.layout.activity_course_video);
        willGoneLl.setVisibility(View.GONE);

        timer = new Timer();
        // time is static, so it is reset here; otherwise a count from an earlier playback would
        // carry over into this one.
        time = 0;

        intent = getIntent();
        dicCoursewareId = intent.getIntExtra("dicCoursewareId", 0);
        ceduCoursewareId = intent.getIntExtra("ceduCoursewareId", 0);

        mRequestQueue = SysApplication.getInstance().getRequestQueue();

        // The video lookup answers through GetAllCourseListener, while the save request answers
        // through this activity's onResponse; both send failures to onErrorResponse.
        getCoursePostRequest = new StringPostRequest(
                "https://app-server.example:3000/online/getAuditionVideo",
                new GetAllCourseListener(), this);

        jsonRequest = new JsonPostRequest(
                "https://app-server.example:3000/online/saveWareLearnTime", this, this);

        initData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        log.i("onStart");
    }

    /**
     * Handles the video lookup reply, filling path, videoTime and record_time before the player is
     * configured.
     */
    class GetAllCourseListener implements Response.Listener<String> {

        @Override
        public void onResponse(String result) {

            loadingRl.setVisibility(View.GONE);
            try {
                JSONObject json = new JSONObject(result);
                // An absent or empty info array means there is no video, so the user is told and
                // the screen closes; only the first array element is ever read.
                if (json.optJSONArray("info") != null && json.optJSONArray("info").length() != 0) {
                    path = json.optJSONArray("info").optJSONObject(0)
                            .getString("path");

                    // Each duration arrives as a long and is parsed back from its decimal text, so
                    // it must fit in an int.
                    videoTime = Integer.parseInt(String.valueOf(json
                            .optJSONArray("info").optJSONObject(0)
                            .getLong("total_time")));

                    record_time = Integer.parseInt(String.valueOf(json
                            .optJSONArray("info").optJSONObject(0)
                            .getLong("record_time")));

                    // Playback and counting start only after all three values have been read.
                    initView();
                } else {
                    Toast.makeText(CourseVideoActivity.this, "没有试练视频",
                            Toast.LENGTH_SHORT).show();
                    CourseVideoActivity.this.finish();
                }

            } catch (JSONException e) {
                // Reached when the reply is not JSON or the element lacks one of the keys; the
                // overlay is already hidden and the screen stays open.
                e.printStackTrace();
                Toast.makeText(CourseVideoActivity.this, "获取数据失败",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 发送url请求，获取播放地址
     */
    private void initData() {

        Map<String, String> param = new HashMap<String, String>();
        param.put("dicCoursewareId", String.valueOf(dicCoursewareId));

        getCoursePostRequest.setParam(param);

        Request request = getCoursePostRequest.createRequest();

        mRequestQueue.add(request);

        // The overlay stays up until GetAllCourseListener hides it.
        loadingRl.setVisibility(View.VISIBLE);

        downLoadRate.setText("正在获取视频地址");
    }

    private void saveLearnTime() {

        Map<String, String> param = new HashMap<String, String>();
        // courseId and yearId are read from static fields of other classes, so those screens must
        // have set them before this one saves.
        param.put("courseId",
                String.valueOf(KJJYMyCourseInfoActivity.courseId));
        param.put("ceduCoursewareId", String.valueOf(ceduCoursewareId));
        param.put("userId", String.valueOf(SysConfig.USERID));
        // Sends only the new seconds: with record_time 120 and time 300 it sends 180. Both callers
        // send only when time exceeds record_time, so the value is positive.
        param.put("learnTime", String.valueOf((time - record_time)));
        param.put("yearId", String.valueOf(KjjyFragment.yearId));
        param.put("regionId", String.valueOf(1));
        // The string map becomes the JSON body, so every value, including the fixed regionId of 1,
        // is sent as a string.
        JSONObject json=new JSONObject(param);
        jsonRequest.setParam(json);

        Request request = jsonRequest.createRequest();

        mRequestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is not created when the Vitamio libraries are missing
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initView() {

        if ("".equals(path)) {
            // Tell the user to provide a media file URL.
            Toast.makeText(
                    this,
                    "Please edit VideoViewDemo Activity, and set path"
                            + " variable to your media file URL/path",
                    Toast.LENGTH_LONG).show();

        } else {

            timer.cancel(); // the unused timer made in onCreate
            // A cancelled Timer accepts no new tasks, so a fresh one is needed before scheduling.
            timer = new Timer();
            // The first tick runs at once and then every second, so time counts wall-clock seconds
            // from here, including time spent paused or buffering.
            timer.schedule(task, 0, 1000);
            courseVideoView.setVideoPath(path);

            courseVideoView.setMediaController(new MediaController(this));
            courseVideoView.requestFocus();

            courseVideoView
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.setPlaybackSpeed(1.0f);
                        }
                    });
            courseVideoView.setOnInfoListener(this);
            courseVideoView.setOnBufferingUpdateListener(this);

        }

    }

    /**
     * Runs on the timer's background thread, so it only counts and posts a message; the dialog is
     * shown by handler on the UI thread.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            time++;
            Message message = new Message();
            // The equality test fires once: with videoTime 600 the first tick makes time 1 and the
            // 600th tick, about 599 seconds later, posts the message; a duration of 0 or less
            // never triggers it.
            if (time == videoTime) {
                message.what = 0;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there, where dialogs may be shown.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setDialog();
                    // Stopping the timer here freezes time at the duration value that the dialog's
                    // save then reports.
                    timer.cancel();
                    warnDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void setDialog() {
        // The completion dialog has a single confirm button, which decides whether to upload and
        // then closes the screen.
        warnDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.warning).setTitle("本次学习已完成")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // With no time beyond the recorded amount nothing is uploaded; the screen
                        // closes either way.
                        if (time > record_time) {
                            saveLearnTime();
                        } else {
                            Toast.makeText(CourseVideoActivity.this, "本次没有学习进度！",
                                    Toast.LENGTH_SHORT).show();
                        }
                        CourseVideoActivity.this.finish();
                        dialog.cancel();
                    }
                }).create();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        Toast.makeText(this, ErrorHelper.getMessage(error, this),
                Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A reply without a boolean msg ends in the catch, which only prints the stack trace,
            // so the user sees no toast.
            boolean result = response.getBoolean("msg");
            if (result) {
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The three panels act as exclusive tabs: showing one hides the other two, and pressing the
     * same button again hides it, so at most one is visible.
     */
    public void btnClick(View v) {
        int id = v.getId();
        if (id == R.id.coursevideo_kjlb_btn) {
            if (courseWareLL.getVisibility() == View.GONE) {
                courseWareLL.setVisibility(View.VISIBLE);
                bijiLL.setVisibility(View.GONE);
                jiangyiRL.setVisibility(View.GONE);
            } else {
                courseWareLL.setVisibility(View.GONE);
            }
        } else if (id == R.id.coursevideo_bj_btn) {
            if (bijiLL.getVisibility() == View.GONE) {
                bijiLL.setVisibility(View.VISIBLE);
                jiangyiRL.setVisibility(View.GONE);
                courseWareLL.setVisibility(View.GONE);
            } else {
                bijiLL.setVisibility(View.GONE);
            }
        } else if (id == R.id.coursevideo_jy_btn) {
            if (jiangyiRL.getVisibility() == View.GONE) {
                jiangyiRL.setVisibility(View.VISIBLE);
                bijiLL.setVisibility(View.GONE);
                courseWareLL.setVisibility(View.GONE);
            } else {
                jiangyiRL.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is intercepted to ask for confirmation; returning true consumes the key so the
        // default handling does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            new AlertDialog.Builder(this).setMessage("确定退出播放吗？")
                    .setIcon(R.drawable.warning)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        // Cancel only dismisses the dialog, and the timer keeps counting.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    // The timer stops before saving so the reported count cannot advance further.
                    timer.cancel();
                    if (time > record_time) {
                        saveLearnTime();
                    } else {
                        Toast.makeText(CourseVideoActivity.this, "本次没有学习进度！",
                                Toast.LENGTH_SHORT).show();
                    }
                    CourseVideoActivity.this.finish();
                }
            }).show();

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the buffering progress reported by the player, shown as is.
        loadRate.setText(percent + "%");
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // The overlay is shown only when buffering interrupts active playback, and both
                // status texts are cleared for new values.
                if (courseVideoView.isPlaying()) {
                    courseVideoView.pause(); // 开始缓冲时暂停播放
                    loadingRl.setVisibility(View.VISIBLE);
                    downLoadRate.setText("");
                    loadRate.setText("");
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // start is called on every buffering end, whatever the play state was before.
                courseVideoView.start(); // 缓冲结束，继续播放
                loadingRl.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED: // 显示 下载速度
                // extra carries the download speed, displayed with a kb/s unit.
                downLoadRate.setText(extra + "kb/s" + "  ");
                break;
        }
        // Returning true marks each info event as handled.
        return true;
    }
}
