/*
 * Reply wrapper: an int mainId, a boolean msg and a list of SelectCourseModel entries that starts
 * empty.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetAllCourseReply {
	public int mainId;
	public boolean msg;
	public List<SelectCourseModel> info = new ArrayList<SelectCourseModel>();
}
