/*
 * Plain field holder for one courseware's progress; tryAudition and tryLearn are Strings here, not
 * booleans as in CourseWareModel, and video_time is a long.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class MyCourseWareModel {

	public int courseId;
	public int userId;
	public int ceduCoursewareId;
	public int learnTime;
	public String jindu;   // learnPercent
	public String coursewareName;
	public String tryAudition;
	public String tryLearn;
	public int dicCoursewareId;
	public long video_time;
	public String shipinzhujian;
	public boolean idChecked = false;
}
