/*
 * Plain field holder for one evaluation: user, star count, date string and text.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class CourseEvaluationModel {
	public String user_name;
	public int starCount;
	public String create_date;
	public String content;
	public int user_id;
}
