/*
 * Reply wrapper: mainId, a boolean msg and an initially empty list of CourseWareModel entries.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetCourseWareReply {

	public int mainId;
	public boolean msg;
	public List<CourseWareModel> info = new ArrayList<CourseWareModel>();
	
}
