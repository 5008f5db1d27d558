// Stand-in for zrc.widget.SimpleHeader (the ZrcListView refresh header): a text row that shows the
// refresh state; the circle animation is not drawn.
package zrc.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SimpleHeader extends TextView {

	public SimpleHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
	}

	public void setCircleColor(int color) {
	}
}
