/*
 * Plain data holder for one test record, with text fields, ids, scores and begin and end times
 * kept as strings.
 */
package com.velmemex.tuopuapplication.adapter.model;

import java.util.ArrayList;
import java.util.List;

public class EducationHistoryTestInfoModel {

	public String desc;
	public String name;
	public int type;
	public long total_time;
	public int errorCount;
	public int id;
	public String year;
	/**
	 * Starts as an empty list of lists, so detail items arrive grouped in nested lists.
	 */
	public List<List<EducationHistoryTestErrorDetailsInfoModel>> errorDetail = new ArrayList<List<EducationHistoryTestErrorDetailsInfoModel>>();
	public int user_id;
	public long total_score;
	public int evaluation_score;
	public int user_score;
	public int course_type;
	public String evaluation_name;
	public String begin_time;
	public String end_time;
	
}
