/*
 * A payment screen that only reports a choice. Tapping one of the two payment radio buttons shows
 * a short toast naming that option. Back closes the screen, and the login button opens
 * LoginActivity without waiting for a result.
 */
package com.velmemex.tuopuapplication.activity.kjcy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class KJCYPayActivity extends BaseFinalActivity {
	@ViewInject(id = R.id.top_login_title)
	TextView titleTv;
	@ViewInject(id = R.id.act_pay_zf_rg, click = "btnClick")
	RadioButton zfRg;
	@ViewInject(id = R.id.top_login_back, click = "btnClick")
	ImageButton backImbt;
	@ViewInject(id = R.id.top_login_login, click = "btnClick")
	ImageButton loginImbt;
	@ViewInject(id = R.id.act_pay_wxzf_rb, click = "btnClick")
	RadioButton wxzfRb;
	@ViewInject(id = R.id.act_pay_zfbzf_rb, click = "btnClick")
	RadioButton zfbzfRb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pay);
		titleTv.setText("缴费");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each id is tested in turn. Back and login are exclusive of each other, and a radio button
	 * click falls through to its own toast test below.
	 */
	public void btnClick(View v) {
		int resId = v.getId();
		if (resId == R.id.top_login_back) {
			finish();
		} else if (resId == R.id.top_login_login) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		// The toast is the only effect of picking a method; no choice is stored for later use.
		if(v.getId() == R.id.act_pay_wxzf_rb){
			Toast.makeText(this, "您选择了微信支付", Toast.LENGTH_SHORT).show();
		}
		 if(v.getId() == R.id.act_pay_zfbzf_rb){
			 Toast.makeText(this, "您选择了支付宝支付", Toast.LENGTH_SHORT).show();
		 }
	}

}
