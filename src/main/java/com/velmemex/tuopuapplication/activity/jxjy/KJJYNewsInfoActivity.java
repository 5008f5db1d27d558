/*
 * Shows one news item built only from intent extras: title, publish date and body. A plain body
 * goes straight into the TextView. An HTML body is parsed on a new thread, where each img tag
 * triggers a blocking HTTP download of that image, and the finished text is posted back to the
 * main thread. The separate image row is hidden in both cases.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;

import java.io.InputStream;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Shows one news item from intent extras; only the images of rich text are fetched, off the
 * main thread.
 */
public class KJJYNewsInfoActivity extends BaseFinalActivity {
	/*==========================标识数据传送==========================*/
	public static final String NEWSID = "newsId";
	/**
	 * Extra keys; callers use these constants, since the key strings are matched exactly as
	 * written.
	 */
	public static final String NEWSTITLE = "newsTilte";
	public static final String NEWSCONTENT = "newsContent";
	public static final String ISRICHTEXT = "isRichText";
	/**
	 * The date extra is shown as text without parsing, so any format the caller sends appears
	 * unchanged.
	 */
	public static final String DATE = "publish_date";

	// 标题栏以及返回
	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(click = "btnClick", id = R.id.top_back)
	ImageButton backImbt;

	@ViewInject(id = R.id.kjjy_news_info_title_tv)
	TextView titleTxt;
	@ViewInject(id = R.id.kjjy_news_info_time_tv)
	TextView timeTv;

	// 富文本的内容
	@ViewInject(id = R.id.kjjy_news_info_content_tv)
	TextView contentTv;
	// 浏览次数
	@ViewInject(id = R.id.kjjy_news_info_browse_tv)
	TextView browseTv;
	// 显示内容里的图片
	@ViewInject(id = R.id.kjjy_news_info_img_ll)
	LinearLayout imgLinearLayout;
	@ViewInject(id = R.id.kjjy_news_info_img)
	ImageView imgView;

	/**
	 * The launching intent, kept after getInfoOfIntent reads it.
	 */
	private Intent intent;

	private int newsId;
	private String newsTitle;
	private String newsContent;
	private boolean isRichText;
	private String publishDate;

	private RequestQueue mRequestQueue;

	private StringPostRequest getCourseInfoRequest;

	private CommonLog log = LogFactory.createLog("KJJYNewsInfoActivity");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjjy_news_info);

		titleTv.setText("新闻详情");

		// Must run before setText, which reads the fields filled here.
		getInfoOfIntent();

		setText();
	}

	// 获取上一页面传递来的数据
	private void getInfoOfIntent() {
		intent = getIntent();
		// A missing id gives 0, a missing isRichText gives false (plain text), and missing strings
		// give null.
		newsId = intent.getIntExtra(NEWSID, 0);
		newsTitle = intent.getStringExtra(NEWSTITLE);
		newsContent = intent.getStringExtra(NEWSCONTENT);
		isRichText = intent.getBooleanExtra(ISRICHTEXT, false);
		publishDate = intent.getStringExtra(DATE);
	}

	// 设置显示内容
	private void setText() {
		titleTxt.setText(newsTitle);
		timeTv.setText(publishDate);
		// 判断新闻类型，分别显示
		if (isRichText) {
			// The ImageGetter is called once for each img tag while the HTML is parsed, and each
			// image is fetched at that point, so the parsing runs on its own thread and only the
			// result is set on the main thread.
			new Thread() {
				@Override
				public void run() {
					// fromHtml runs on this worker thread with no tag handler, and its ImageGetter
					// blocks for each image in turn.
					final CharSequence charSequence = Html.fromHtml(newsContent,
							new Html.ImageGetter() {
								@Override
								public Drawable getDrawable(String imgSrc) {
									InputStream is = null;
									Bitmap bm = null;
									Drawable d = null;
									// A new client per image, shut down in finally whether the
									// fetch succeeded or not.
									DefaultHttpClient client = new DefaultHttpClient();
									try {
										HttpGet httpGet = new HttpGet(imgSrc);
										HttpResponse httpResponse = client
												.execute(httpGet);
										HttpEntity httpEntity = httpResponse
												.getEntity();
										is = httpEntity.getContent();
										bm = BitmapFactory.decodeStream(is);
										d = new BitmapDrawable(bm);
										// Every image gets a fixed 200 by 300 pixel box, whatever
										// size the bitmap is.
										d.setBounds(0, 0, 200, 300);
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										// closes the connection and with it the image stream
										client.getConnectionManager().shutdown();
									}
									return d;
								}
							}, null);
					// The TextView may be touched only on the main thread, so the parsed text is
					// handed over here.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							contentTv.setText(charSequence);
						}
					});
				}
			}.start();
		} else {
			// Plain text is set as-is, so any markup in it shows literally.
			contentTv.setText(newsContent);
		}
		// 不显示图片
		imgLinearLayout.setVisibility(View.GONE);
	}

	public void btnClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
