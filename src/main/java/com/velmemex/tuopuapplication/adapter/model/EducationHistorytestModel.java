/*
 * Holds a flat list of test info records, starting empty, with a mainId and a msg flag.
 */
package com.velmemex.tuopuapplication.adapter.model;

import java.util.ArrayList;
import java.util.List;

public class EducationHistorytestModel {

	public List<com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestInfoModel> info = new ArrayList<EducationHistoryTestInfoModel>();
	public int mainId;
	public boolean msg;
}
