// Stand-in for Vitamio's io.vov.vitamio.widget.MediaController: the stand-in VideoView shows no controls.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController {

	public MediaController(Context context) {
	}
}
