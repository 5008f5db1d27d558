/*
 * Plain data holder mixing category, teacher, course, video and region fields, with no behavior;
 * idChecked defaults to false.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class EducationListenCourseFragmentModel {

	public int categoryId;
	public String categoryName;
	public int zhangId;
	public String zhangName;
	public String teacherName;
	public int audition;
	public int nianduId;
	public boolean idChecked;
	public String dengji;
	public String niandu;
	public String region;
	public String courseName;
	public int mainTeacherId;
	public int videoId;
	public int courseId;
	public int system;
	public String systemKey;
	public String videoPath;
}
