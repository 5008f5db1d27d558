/*
 * Plain field holder for a course, with an int classHour and a double learnedHour.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class MyCourseModel {

	public int courseId;
	public int classHour;
	public int courseType;
	public String courseName;
	public double learnedHour;
	
}
