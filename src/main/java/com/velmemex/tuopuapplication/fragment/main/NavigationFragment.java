/*
 * Builds the left navigation panel of the main screen. onCreate fetches a FragmentController for
 * the application context, and onCreateView inflates the layout and lets afinal's initInjectedView
 * bind the seven buttons, routing each click to btnClick. btnClick does one of two things: it
 * shows a toast for sections with no screen, or it asks the controller for a FragmentModel and
 * passes it to the hosting MainActivity's switchContent. The buttons' selected flag marks the
 * current section: setButtonBack updates it after a switch, and the education button starts out
 * selected.
 */
package com.velmemex.tuopuapplication.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.MainActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 主页中首页中的左边导航内容界面
 */
public class NavigationFragment extends Fragment {

	/**
	 * The click attribute names btnClick, which afinal looks up on this fragment when
	 * initInjectedView runs, so that method must keep this name and its single View parameter.
	 */
	@ViewInject(id = R.id.left_shouye_bt, click = "btnClick")
	Button firstpage_imb;
	@ViewInject(id = R.id.left_kjcy_imb, click = "btnClick")
	Button kjcy_imb;
	@ViewInject(id = R.id.left_kjjy_imb, click = "btnClick")
	Button kjjy_imb;
	@ViewInject(id = R.id.left_kjcj_imb, click = "btnClick")
	Button kjcj_imb;
	@ViewInject(id = R.id.left_kjzj_imb, click = "btnClick")
	Button kjzj_imb;
	@ViewInject(id = R.id.left_kjsw_imb, click = "btnClick")
	Button kjsw_imb;
	@ViewInject(id = R.id.left_kjzc_imb, click = "btnClick")
	Button kjzc_imb;
	/**
	 * Set in onCreate and read by the go*Fragment methods, so those methods rely on onCreate
	 * having run first.
	 */
	private FragmentController fragControl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragControl = FragmentController.getInstance(getActivity()
				.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewRoot = inflater
				.inflate(R.layout.left_navigation_layout, null);
		// Injection must come before kjjy_imb is touched on the next line, because the annotated
		// fields stay null until then.
		net.tsz.afinal.FinalActivity.initInjectedView(this, viewRoot);
		kjjy_imb.setSelected(true);// 刚启动的时候默认是科教焦点
		return viewRoot;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void btnClick(View v) {
		int id = v.getId();
		if (id == R.id.left_kjcy_imb) {
			Toast.makeText(getActivity(), "程序猿正在努力开发中，敬请期待",
					Toast.LENGTH_SHORT).show();
		} else if (id == R.id.left_kjjy_imb) {
			// Skipping the switch when the button is already selected keeps a second tap from
			// reloading the screen that is already shown.
			if (!kjjy_imb.isSelected()) {
				goKjjyFragment();
				setButtonBack(R.id.left_kjjy_imb);
			}

		} else if (id == R.id.left_shouye_bt) {
			// Unlike the education button, home switches on every tap, even when it is already
			// shown.
			goFirstPageFragment();
			setButtonBack(R.id.left_shouye_bt);
		} else if (id == R.id.left_kjcj_imb) {
			Toast.makeText(getActivity(), "程序猿正在努力开发中，敬请期待",
					Toast.LENGTH_SHORT).show();
		} else if (id == R.id.left_kjzj_imb) {
			Toast.makeText(getActivity(), "程序猿正在努力开发中，敬请期待",
					Toast.LENGTH_SHORT).show();
		} else if (id == R.id.left_kjsw_imb) {
			Toast.makeText(getActivity(), "程序猿正在努力开发中，敬请期待",
					Toast.LENGTH_SHORT).show();
		} else if (id == R.id.left_kjzc_imb) {
			Toast.makeText(getActivity(), "程序猿正在努力开发中，敬请期待",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置左边导航按钮的背景问题
	 */
	private void setButtonBack(int id) {
		// Only kjcy_imb and kjjy_imb carry the selected state here; passing the home id, for
		// example, clears both and changes nothing else.
		if (id == R.id.left_kjcy_imb)
			kjcy_imb.setSelected(true);
		else
			kjcy_imb.setSelected(false);
		if (id == R.id.left_kjjy_imb)
			kjjy_imb.setSelected(true);
		else
			kjjy_imb.setSelected(false);
	}

	/**
	 * 启动首页
	 */
	private void goFirstPageFragment() {
		// getActivity returns null once the fragment is detached, so the switch is skipped instead
		// of throwing; a host that is not a MainActivity is ignored too.
		if (getActivity() != null) {
			FragmentModel fragmentModel = fragControl
					.getFirstPageFragmentModel();
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

	/**
	 * 启动科教产业
	 */
	private void goKjcyFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = fragControl.getKjcyFragmentModel();
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

	/**
	 * 启动科教焦点界面
	 */
	private void goKjjyFragment() {
		if (getActivity() != null) {
			FragmentModel fragmentModel = fragControl.getKjjyFragmentModel();
			if (getActivity() instanceof MainActivity) {
				MainActivity ra = (MainActivity) getActivity();
				ra.switchContent(fragmentModel);
			}
		}
	}

}
