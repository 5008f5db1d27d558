/*
 * Reply wrapper: mainId, a boolean msg and an initially empty list of MyCourseWareModel entries.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetMyCourseWareReply {

	public int mainId;
	public boolean msg;
	public List<MyCourseWareModel> info = new ArrayList<MyCourseWareModel>();
	
}
