/*
 * Shows a pull-to-refresh list of news items fetched with a POST request through the app-wide
 * Volley queue, and opens a detail screen for a tapped item. onCreate sets up the log, the queue
 * and a reusable request wrapper that reports back to this fragment. onCreateView inflates the
 * layout, injects the annotated list view and then wires the list in initObjs, which starts the
 * first refresh. Each refresh queues a new request, and onResponse refills the same list object
 * the adapter was built on.
 */
package com.velmemex.tuopuapplication.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.jxjy.KJJYNewsInfoActivity;
import com.velmemex.tuopuapplication.adapter.NewsAdapter;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.GetNewsReply;
import com.velmemex.tuopuapplication.protocol.NullPostRequest;
import com.velmemex.tuopuapplication.protocol.model.NewsModel;
import com.velmemex.tuopuapplication.util.CommonLog;
import com.velmemex.tuopuapplication.util.LogFactory;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class FirstPageFragment extends Fragment implements Response.Listener,Response.ErrorListener{
	@ViewInject(id=R.id.firstpage_news_zlv)
	ZrcListView listView;
	/**
	 * Built once in onCreate; refresh asks it for a new Volley request on each pull.
	 */
	private NullPostRequest nullRequest;
	private RequestQueue mRequestQueue;
	private int pageId = -1;
	private int num = 0;
	private List<NewsModel> newsList;
	private NewsAdapter adapter;
	private CommonLog log = null;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		log = LogFactory.createLog("FirstPageFragment");
		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		// This fragment is passed twice, once to receive successful replies and once to receive
		// errors.
		nullRequest = new NullPostRequest("https://api.example:3000/online/onlinegetnews", this, this);
	}
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState){
		View viewRoot = inflater.inflate(R.layout.fragment_firstpage, container, false);
		// Must run before initObjs, which uses listView; the injection fills that field from the
		// inflated view.
		FinalActivity.initInjectedView(this, viewRoot);
		initObjs(viewRoot);
		return viewRoot;
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}
	@Override
	public void onStop(){
		super.onStop();
	}
	public void onDestroy(){
		super.onDestroy();
		log.i("onDestory");
	}
	private void initObjs(View view){
		// The adapter holds this exact list, so onResponse clears and refills it rather than
		// assigning a new list.
		newsList = new ArrayList<NewsModel>();
		adapter = new NewsAdapter(getActivity(), newsList);
		SimpleHeader header = new SimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		SimpleFooter footer = new SimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener(){
			@Override
			public void onStart(){
				refresh();
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener(){
			public void  onItemClick(ZrcListView parent, View view, int position, long id){
				// The position indexes newsList directly, in the order the adapter shows it.
				NewsModel model = newsList.get(position);
				Intent intent = new Intent(getActivity(),KJJYNewsInfoActivity.class);
				intent.putExtra("newsId", model.id);
				intent.putExtra("newsTilte", model.title);
				intent.putExtra("newsContent", model.content);
				intent.putExtra("publish_date", model.publish_date);
				// These are the same extras KjjyFragment sends when one of its news rows is
				// clicked.
				intent.putExtra("isRichText",true);
				startActivity(intent);
			}
		});
		//自动显示刷新动画，并调用刷新操作
		listView.refresh();
	}
	private void loadMore(){
		
	}
	private void refresh(){
		log.i("调用refresh");
		// A new request is created on every refresh, so no request object is queued twice.
		Request request = nullRequest.createRequest();
		mRequestQueue.add(request);
	}
	@Override
	public void onErrorResponse (VolleyError error){
		error.printStackTrace();
		// Puts the header into its failure state with this text so the refresh animation ends.
		listView.setRefreshFail("获取新闻列表失败");
	}
	@Override
	public void onResponse(Object object){
		// The listener is raw-typed, so the reply arrives as Object and is cast to JSONObject.
		JSONObject json = (JSONObject) object;
		try{
			// getBoolean throws JSONException when "msg" is missing or not a boolean; the catch
			// below only prints it.
			boolean msg = json.getBoolean("msg");
			if(msg){
				Gson gson = new Gson();
				// Gson parses the whole reply again, and its info list replaces the current items:
				// a reply with 5 items shown after 10 leaves 5 rows.
				GetNewsReply reply = gson.fromJson(json.toString(), GetNewsReply.class);
				newsList.clear();
				newsList.addAll(reply.info);
				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess("加载成功");
			}
			else{
				// A false "msg" is reported as already having the latest news, through the
				// header's failure state.
				listView.setRefreshFail("已是最新新闻");
			}
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}
}
