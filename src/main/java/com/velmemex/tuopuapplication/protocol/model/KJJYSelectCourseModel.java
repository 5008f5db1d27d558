/*
 * Plain field holder for a selectable course with two separate boolean flags, isSelect and
 * isChecked, both false until set.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class KJJYSelectCourseModel {

	public int id;
	public String courseName;
	public String type;
	public int classHour;
	public String teacherName;
	public String yearName;
	public int mainTeacherId;
	public int yearId;
	public boolean isSelect;
	
	
	public boolean isChecked = false;
	
}
