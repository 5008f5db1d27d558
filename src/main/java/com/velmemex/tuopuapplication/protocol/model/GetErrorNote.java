/*
 * Reply wrapper: mainId, a boolean msg and an initially empty ErrorNoteInfo list.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetErrorNote {
	public int mainId;
	public boolean msg;
	public List<ErrorNoteInfo> info = new ArrayList<ErrorNoteInfo>();
}
