/*
 * Shows four buttons, each opening a different course activity. The afinal injection binds each
 * annotated field to its view id and sends its clicks to btnClick by name, so btnClick must stay
 * public and take a View. btnClick chooses the activity by comparing the clicked view's id with
 * those same ids.
 */
package com.velmemex.tuopuapplication.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.kjcy.KJCYListenCourseActivity;
import com.velmemex.tuopuapplication.activity.kjcy.KJCYMyCourseActivity;
import com.velmemex.tuopuapplication.activity.kjcy.KJCYPractitionersTestActivity;
import com.velmemex.tuopuapplication.activity.kjcy.KJCYSelectCourseActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class KjcyFragment extends Fragment {

	@ViewInject(click = "btnClick", id = R.id.frag_kjcy_xkzx_imb)
	Button xxkc_bt;
	@ViewInject(click = "btnClick", id = R.id.frag_kjcy_wdkc_bt)
	Button wdkc_bt;
	@ViewInject(click = "btnClick", id = R.id.frag_kjcy_stkc_bt)
	Button stkc_bt;
	@ViewInject(click = "btnClick", id = R.id.frag_kjcy_wdks_bt)
	Button wdks_bt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With a null parent, the root element's layout_ attributes are not applied by any parent.
		View view = inflater.inflate(R.layout.fragment_kjcy, null);
		// Must follow the inflate: the injection looks up each id in this view and attaches the
		// click handlers.
		FinalActivity.initInjectedView(this, view);
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * An id matching none of the four branches starts nothing.
	 */
	public void btnClick(View v) {
		Intent intent;
		int id = v.getId();
		Log.i("kjcyfragment", "btnClick,id=" + id);
		if (id == R.id.frag_kjcy_xkzx_imb) {
			intent = new Intent(getActivity(), KJCYSelectCourseActivity.class);
			startActivity(intent);
		} else if (id == R.id.frag_kjcy_wdkc_bt) {
			intent = new Intent(getActivity(), KJCYMyCourseActivity.class);
			startActivity(intent);
		} else if (id == R.id.frag_kjcy_stkc_bt) {
			intent = new Intent(getActivity(), KJCYListenCourseActivity.class);
			startActivity(intent);
		} else if (id == R.id.frag_kjcy_wdks_bt) {
			intent = new Intent(getActivity(), KJCYPractitionersTestActivity.class);
			startActivity(intent);
		}
	}
}
