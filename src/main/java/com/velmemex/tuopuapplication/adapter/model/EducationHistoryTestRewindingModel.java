/*
 * Holds a nested list of items with a mainId and a msg flag.
 */
package com.velmemex.tuopuapplication.adapter.model;

import java.util.ArrayList;
import java.util.List;

public class EducationHistoryTestRewindingModel {

	/**
	 * Starts empty so readers can iterate before anything is filled in.
	 */
	public List<List<com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestRewindingInfoModel>> info = new ArrayList<List<EducationHistoryTestRewindingInfoModel>>();
	public int mainId;
	public boolean msg;
	
}
