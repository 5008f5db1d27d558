/*
 * Plain field holder for a course's details; totalTime stays a String and system and year stay
 * ints, with no parsing or checks.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class CourseInfoModel {
	public int id;
	public String totalTime;
	public String courseName;
	public String desc;
	public String type;
	public int system;
	public int year;
	public String categoryName;
	public String categoryDesc;
	public String regin;
	public int dic_course_id;
	public int dic_category_id;
}
