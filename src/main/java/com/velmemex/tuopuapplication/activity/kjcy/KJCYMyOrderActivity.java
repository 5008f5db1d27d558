/*
 * Lists the courses passed in by the caller as orders and shows their summed hours. initData reads
 * the "names" string list and the "hour" integer list from the launching Intent, builds one
 * MyOrder per hour entry, and hands the list to MyOrderAdapter. The confirm button opens
 * KJCYPayActivity, back closes the screen, and the login button opens LoginActivity.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.adapter.MyOrderAdapter;
import com.velmemex.tuopuapplication.adapter.model.MyOrder;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class KJCYMyOrderActivity extends BaseFinalActivity {
	@ViewInject(id = R.id.top_login_title)
	TextView titleTv;
	@ViewInject(id = R.id.act_myorder_price_tv)
	TextView priceTv;
	@ViewInject(id = R.id.act_myorder_listview)
	ListView myorder_listview;
	@ViewInject(id = R.id.top_login_back, click = "btnClick")
	ImageButton backImbt;
	@ViewInject(id = R.id.top_login_login, click = "btnClick")
	ImageButton loginImbt;
	@ViewInject(id = R.id.act_myorder_ok_btn, click = "btnClick")
	Button okBtn;

	private MyOrderAdapter adapter;
	private List<MyOrder> orders = null;	
	private Context ctx;
	/**
	 * Sum of all hour values; it starts at the field default of 0, and initData adds to it once
	 * per creation.
	 */
	private int totalHours;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_myorder);
		ctx = this;
		initData();
		titleTv.setText("我的订单");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void btnClick(View v) {
		int resId = v.getId();
		if (resId == R.id.top_login_back) {
			finish();
		} else if (resId == R.id.top_login_login) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		 // This test stands apart from the back/login chain, but the ids differ, so one click
		 // still runs one branch.
		 if (v.getId() == R.id.act_myorder_ok_btn) {
			Intent intent = new Intent(
					KJCYMyOrderActivity.this,
					KJCYPayActivity.class);
			startActivity(intent);
		}
	}

	
	private void initData() {	
		orders = new ArrayList<MyOrder>();
		ArrayList<String> names = getIntent().getStringArrayListExtra("names");
		ArrayList<Integer> hour = getIntent().getIntegerArrayListExtra("hour");
		// e.g. hour [10, 20] gives two orders and totalHours = 30, shown as the total.
		for(int i = 0;i<= hour.size()-1; i++){
			MyOrder order = new MyOrder(names.get(i), hour.get(i));
			orders.add(order);
			totalHours += hour.get(i);
		}
		priceTv.setText("合计："+totalHours);
		adapter = new MyOrderAdapter(ctx, orders);
		myorder_listview.setAdapter(adapter);
	}
}
