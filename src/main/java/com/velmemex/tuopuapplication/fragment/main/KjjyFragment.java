/*
 * Shows course buttons, a year spinner and a paged news list, loading the years and the news with
 * two POST requests through the app-wide Volley queue. onCreate resets paging and the news list,
 * and onCreateView injects the views and calls initData. initData always asks for the current news
 * page; it also sends the year request and sets up the spinner, but only while the spinner has no
 * adapter. InfoResultListener refills the year list and selects the default entry, and the spinner
 * copies the chosen id into the public static yearId. GetAllCourseListener appends each page to
 * newsList, which NewsAdapter draws, and both requests report failures to onErrorResponse.
 */
package com.velmemex.tuopuapplication.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.JXJYEducationListenCourseActivity;
import com.velmemex.tuopuapplication.activity.jxjy.JXJYMyTestActivity;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYMyCourseActivity;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYNewsInfoActivity;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYSelectCourseActivity;
import com.velmemex.tuopuapplication.adapter.model.YearsModel;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.NullPostRequest;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.JXJYNewsModel;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class KjjyFragment extends Fragment implements Response.ErrorListener {

	@ViewInject(click = "btnClick", id = R.id.frag_kjjy_xkzx_imb)
	Button xkzx_bt;
	@ViewInject(click = "btnClick", id = R.id.frag_kjjy_wdkc_bt)
	Button wdkc_bt;
	@ViewInject(click = "btnClick", id = R.id.frag_kjjy_stkc_bt)
	Button stkc_bt;
	@ViewInject(click = "btnClick", id = R.id.frag_jxjy_wdks_bt)
	Button wdks_bt;
	@ViewInject(id = R.id.frag_kjjy_year_spi)
	Spinner yearsSpi;
	@ViewInject(click = "btnClick", id = R.id.frag_kjjy_news_btn)
	ImageButton newsBtn;
	@ViewInject(id = R.id.frag_kjjy_news_lv)
	ListView newsListView;
	/**
	 * Static, so it is shared by every instance and keeps the last chosen year after this fragment
	 * is gone; it stays 0 until a year is selected.
	 */
	public static int yearId = 0;
	ArrayAdapter<YearsModel> arrayAdapter;
	private NullPostRequest infoNormalPostRequest;
	JXJYNewsModel newsModel;
	private RequestQueue mRequestQueue;
	private RequestQueue mRequestQueue1;
	private StringPostRequest getCoursePostRequest;
	/**
	 * Grows by one page per news reply; only onCreate empties it.
	 */
	private List<JXJYNewsModel> newsList = new ArrayList<JXJYNewsModel>();
	private List<YearsModel> yearList = new ArrayList<YearsModel>();
	/**
	 * Set at the end of each news reply; getView runs on a later layout pass, after this
	 * assignment.
	 */
	private LayoutInflater inflater;
	private int page;
	/**
	 * refreshData checks this because the year reply uses arrayAdapter and yearsSpi, which exist
	 * only once a view has gone through initData.
	 */
	private boolean isViewCreated = false;
	/**
	 * The row to scroll to when the next page arrives, raised by 8 after each page with items:
	 * page 1 scrolls to row 0, and page 2 scrolls to row 8.
	 */
	private int indexPage;
	private ErrorHelper errorHelper = new ErrorHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		mRequestQueue1 = SysApplication.getInstance().getRequestQueue();
		getCoursePostRequest = new StringPostRequest(
				"https://api.example:3000/online/getNews",
				new GetAllCourseListener(), this);
		infoNormalPostRequest = new NullPostRequest(
				"https://api.example:3000/online/getCeduYear",
				new InfoResultListener(), this);
		// The news request numbers its pages from 1.
		page = 1;
		indexPage = 0;
		// The cached fragment comes here again when shown again, and asks for page 1 anew.
		newsList.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isViewCreated = true;
		View viewRoot = inflater.inflate(R.layout.fragment_kjjy, null);
		// Must come before initData, which reads yearsSpi and newsListView's spinner sibling
		// fields filled by the injection.
		FinalActivity.initInjectedView(this, viewRoot);
		initData();
		return viewRoot;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 按钮跳转点击事件
	public void btnClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.frag_kjjy_xkzx_imb) {
			intent = new Intent(getActivity(), KJJYSelectCourseActivity.class);
			startActivity(intent);
		} else if (id == R.id.frag_kjjy_wdkc_bt) {
			intent = new Intent(getActivity(), KJJYMyCourseActivity.class);
			startActivity(intent);
		} else if (id == R.id.frag_kjjy_stkc_bt) {
			intent = new Intent(getActivity(),
					JXJYEducationListenCourseActivity.class);
			startActivity(intent);
		} else if (id == R.id.frag_kjjy_news_btn) {
			// The page is raised before the request, so the reply appends the next page: the first
			// tap asks for page 2.
			page++;
			initData();
		}
		// A separate if, not part of the chain; the ids differ, so at most one branch runs per
		// click.
		if (id == R.id.frag_jxjy_wdks_bt) {
			intent = new Intent(getActivity(), JXJYMyTestActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Asks for the news page; on a new view it also sends the year request and sets the spinner
	 * adapter, so tapping for more news keeps the chosen year.
	 */
	@SuppressLint("NewApi")
	private void initData() {
		// 获取新闻数据
		Map<String, String> param = new HashMap<String, String>();
		// The page goes out as a string form field, for example "2" after one tap on the news
		// button.
		param.put("page", String.valueOf(page));
		getCoursePostRequest.setParam(param);
		Request request = getCoursePostRequest.createRequest();
		mRequestQueue1.add(request);
		// The news button comes here too; its spinner already has the years and the user's choice.
		if (yearsSpi.getAdapter() != null)
			return;
		// Queued before arrayAdapter exists; Volley delivers the reply on the main thread after
		// initData returns, when the adapter is in place.
		Request infoRequest = infoNormalPostRequest.createRequest();
		mRequestQueue.add(infoRequest);

		// The adapter wraps yearList itself; InfoResultListener refills that list and calls
		// notifyDataSetChanged, so the list object must not be replaced.
		arrayAdapter = new ArrayAdapter<YearsModel>(getActivity(),android.R.layout.simple_spinner_dropdown_item, yearList);
		yearsSpi.setAdapter(arrayAdapter);
		yearsSpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes yearList in the same order the spinner shows it.
				YearsModel model = yearList.get(position);
				yearId = model.id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * 账号登录后刷新年份
	 */

	public void refreshData() {
		// Sends only the year request; page and the loaded news stay as they are.
		if (isViewCreated && SysConfig.ISLOGIN) {
			Request infoRequest = infoNormalPostRequest.createRequest();
			mRequestQueue.add(infoRequest);
		}
	}

	// 异常接口
	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		// getActivity is null once the fragment is detached, and then no toast is shown.
		if (getActivity() != null) {
			Toast.makeText(getActivity(),
					ErrorHelper.getMessage(error, getActivity()),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 监听接口
	class InfoResultListener implements Response.Listener<Object> {

		@Override
		public void onResponse(Object object) {
			JSONObject json = (JSONObject) object;
			// Cleared first so each reply replaces the years; if "info" is empty the spinner ends
			// up empty and a toast says so.
			yearList.clear();
			// Stays -1 when no entry is flagged, and then the current selection is left alone.
			int defaultIndex = -1;
			// optJSONArray gives null when "info" is missing or not an array; that counts as empty.
			if (json.optJSONArray("info") != null && json.optJSONArray("info").length() != 0) {
				for (int i = 0; i < json.optJSONArray("info").length(); i++) {
					YearsModel yearsModel = new YearsModel();
					try {
						JSONObject model = json.optJSONArray("info")
								.optJSONObject(i);
						yearsModel.id = model.getInt("id");
						yearsModel.name = model.getString("name");
						yearsModel.desc = model.getString("desc");
						yearsModel.total_time = model.getLong("total_time");
						// A value of 1 marks the default year; if several are flagged, the last
						// one wins because defaultIndex is overwritten.
						yearsModel.shuxing = model.getInt("default");
						if (yearsModel.shuxing == 1) {
							// Selected once the list is refilled and notified, so the spinner's
							// listener finds the item.
							defaultIndex = yearList.size();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// An entry that failed to parse is left out.
						continue;
					}
					yearList.add(yearsModel);
				}
			} else if (getActivity() != null) {
				Toast.makeText(getActivity(), "年份数据为空", Toast.LENGTH_SHORT)
						.show();
			}
			// Notified before setSelection, so the spinner knows the new count before an index is
			// chosen.
			arrayAdapter.notifyDataSetChanged();
			if (defaultIndex >= 0)
				yearsSpi.setSelection(defaultIndex);
		}
	}

	class GetAllCourseListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			// The fragment left its screen before the reply came; it asks again when shown.
			if (getActivity() == null)
				return;
			try {
				JSONObject json = new JSONObject(result);
				if (json.optJSONArray("info") != null && json.optJSONArray("info").length() != 0) {
					for (int i = 0; i < json.optJSONArray("info").length(); i++) {
						JXJYNewsModel newsModel = new JXJYNewsModel();

						// getInt and getString throw JSONException when a field is missing, which
						// ends the loop in the catch below; items added before it stay in
						// newsList.
						newsModel.id = json.optJSONArray("info")
								.optJSONObject(i).getInt("id");
						newsModel.title = json.optJSONArray("info")
								.optJSONObject(i).getString("title");
						newsModel.content = json.optJSONArray("info")
								.optJSONObject(i).getString("content");
						newsModel.publish_date = json.optJSONArray("info")
								.optJSONObject(i).getString("publish_date");
						newsList.add(newsModel);

						NewsAdapter newsAdapter = new NewsAdapter();
						newsListView.setAdapter(newsAdapter);

					}
					// Scrolls to where this page's rows begin, such as row 8 when the second page
					// arrives.
					newsListView.setSelection(indexPage);
					indexPage = indexPage + 8;
				} else {
					Toast.makeText(getActivity(), "没有新闻内容",
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}

			// The inflater comes from the current activity; getView uses it to build new rows.
			inflater = LayoutInflater.from(getActivity());
		}
	}

	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// final so the click listener below captures the model shown in this row.
			final JXJYNewsModel newsModel = newsList.get(position);
			ViewHolder viewHolder;
			// A recycled row keeps its holder in the tag, so only new rows inflate and look up the
			// title view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_frag_kjjy_news,
						null);
				viewHolder = new ViewHolder();
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.listitem_frag_jxjy_newstitle_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.titleTv.setText(newsModel.title);
			// A new listener is set on each bind, so a recycled row opens the item it now shows
			// rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), KJJYNewsInfoActivity.class);
					intent.putExtra("newsId", newsModel.id);
					intent.putExtra("newsTilte", newsModel.title);
					intent.putExtra("newsContent", newsModel.content);
					intent.putExtra("isRichText", true);
					intent.putExtra("publish_date", newsModel.publish_date);
					startActivity(intent);
				}
			});
			return convertView;

		}

		class ViewHolder {
			TextView titleTv;
		}
	}

}
