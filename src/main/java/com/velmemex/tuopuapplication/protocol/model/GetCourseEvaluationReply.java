/*
 * Reply wrapper: mainId, a boolean msg and an initially empty list of CourseEvaluationModel
 * entries.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetCourseEvaluationReply {
	public int mainId;
	public boolean msg;
	public List<CourseEvaluationModel> info = new ArrayList<CourseEvaluationModel>();
}
