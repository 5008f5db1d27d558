/*
 * Reply wrapper: mainId, a boolean msg and an initially empty list of KJJYSelectCourseModel
 * entries.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class KJJYGetAllCourseReply {
	public int mainId;
	public boolean msg;
	public List<KJJYSelectCourseModel> info = new ArrayList<KJJYSelectCourseModel>();
}
