/*
 * Plain field holder for one courseware entry with three ids, a name and three boolean flags that
 * are false until set.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class CourseWareModel {

	public int courseId;
	public int ceduCoursewareId;
	public int dicCoursewareId;
	public String coursewareName;
	public boolean tryAudition;
	public boolean tryLearn;
	public boolean isChecked;
	
}
