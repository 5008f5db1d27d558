/*
 * Plain data holder for a course entry: id, name, description and class hours, plus the fields
 * noted inline.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class EducationListenCourseModel {

	public int id;
	public String name;
	public String desc;
	public int classHour;
	public String type;//课程类型
	public String teacher_name;//教师姓名
	public String txname;//出品单位名称
	public int mainTeacherId;//教师id
}
