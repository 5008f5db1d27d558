/*
 * Plain data holder with public fields and no behavior; limit_time and score are long.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class EducationHistoryTestErrorDetailsInfoModel {

	public String content;
	public int id;
	public int type;
	public int difficulty;
	public int teacher_id;
	public int seq;
	public long limit_time;
	public long score;
	
}
