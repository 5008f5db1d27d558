/*
 * Reply wrapper: mainId, a boolean msg and an initially empty CollectNoteInfo list.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetCollectNote {
	public int mainId;
	public boolean msg;
	public List<CollectNoteInfo> info = new ArrayList<CollectNoteInfo>();
}
