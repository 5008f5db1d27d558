// Stand-in for zrc.widget.ZrcListView (a pull-to-refresh ListView): a ListView with a text header
// that refresh() shows before calling the refresh listener, and that shows the result text after.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class ZrcListView extends ListView {

	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	private SimpleHeader header;
	private OnStartListener refreshListener;
	private float downY = -1;

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The header sits in a wrapper so that, while gone, it takes no height. */
	public void setHeadable(SimpleHeader header) {
		this.header = header;
		header.setVisibility(View.GONE);
		FrameLayout wrapper = new FrameLayout(getContext());
		wrapper.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(wrapper, null, false);
	}

	public void setFootable(SimpleFooter footer) {
	}

	/** Item animations are not played. */
	public void setItemAnimForTopIn(int animRes) {
	}

	public void setItemAnimForBottomIn(int animRes) {
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		refreshListener = listener;
	}

	/** Positions given to the listener count from the first adapter item, not from the header. */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	public void refresh() {
		showHeader("加载中...");
		if (refreshListener != null) {
			refreshListener.onStart();
		}
	}

	public void setRefreshSuccess(String text) {
		showHeader(text);
	}

	public void setRefreshFail(String text) {
		showHeader(text);
	}

	private void showHeader(String text) {
		if (header != null) {
			header.setText(text);
			header.setVisibility(View.VISIBLE);
		}
	}

	/** A downward drag that starts with the list at its top refreshes it. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = canScrollVertically(-1) ? -1 : ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0
				&& ev.getY() - downY > getHeight() / 5) {
			downY = -1;
			refresh();
		}
		return super.dispatchTouchEvent(ev);
	}
}
