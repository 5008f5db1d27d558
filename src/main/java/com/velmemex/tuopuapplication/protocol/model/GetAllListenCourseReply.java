/*
 * Reply wrapper with mainId, a boolean msg and an initially empty list whose entry type comes from
 * the adapter model package rather than this one.
 */
package com.velmemex.tuopuapplication.protocol.model;

import com.velmemex.tuopuapplication.adapter.model.EducationListenCourseFragmentModel;

import java.util.ArrayList;
import java.util.List;

public class GetAllListenCourseReply {
	public int mainId;
	public boolean msg;
	public List<EducationListenCourseFragmentModel> info =  new ArrayList<EducationListenCourseFragmentModel>();
}
