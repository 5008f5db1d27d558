/*
 * Reply shape for the user's courses: a success flag, a string id and a course list that starts
 * empty rather than null.
 */
package com.velmemex.tuopuapplication.protocol;

import com.velmemex.tuopuapplication.protocol.model.MyCourseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 获取我的课程model
 */
public class GetMyCourseReply {

	public boolean msg;
	public String mainId;
	public List<MyCourseModel> info;

	public GetMyCourseReply() {
		info = new ArrayList<MyCourseModel>();
	}
}
