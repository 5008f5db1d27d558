/*
 * Reply wrapper: mainId, a boolean msg and an initially empty list of ExamQestionsInfoModel
 * entries.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetExamQestionsModel {
	public int mainId;
	public boolean msg;
	public List<ExamQestionsInfoModel> info = new ArrayList<ExamQestionsInfoModel>();
}
