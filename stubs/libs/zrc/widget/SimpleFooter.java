// Stand-in for zrc.widget.SimpleFooter (the ZrcListView load-more footer): the app never loads more,
// so it only keeps the calls the app makes.
package zrc.widget;

import android.content.Context;

public class SimpleFooter {

	public SimpleFooter(Context context) {
	}

	public void setCircleColor(int color) {
	}
}
