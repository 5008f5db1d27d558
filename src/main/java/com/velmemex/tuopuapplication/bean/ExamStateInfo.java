/*
 * Plain holder of a type string and three ints.
 */
package com.velmemex.tuopuapplication.bean;

public class ExamStateInfo {
	public String type;
	public int examRoleId;
	public int count;
	public int perScore;
}
