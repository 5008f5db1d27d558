/*
 * Reply wrapper: mainId, a boolean msg and an initially empty list of CourseInfoModel entries.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetCourseInfoReply {
	public int mainId;
	public boolean msg;
	public List<CourseInfoModel> info = new ArrayList<CourseInfoModel>();
}
