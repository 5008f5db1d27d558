/*
 * Plain field holder for a course listing, with price and classHour as ints.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class SelectCourseModel {

	public int id;
	public String name;
	public String desc;
	public String type;
	public int classHour;
	public String teacher_name;
	public int price;
	public int mainTeacherId;
	public String txname;
	
	
}
