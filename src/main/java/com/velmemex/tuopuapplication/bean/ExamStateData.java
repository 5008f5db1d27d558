/*
 * Holds exam totals, passing score and ids alongside a msg flag, with info starting empty.
 */
package com.velmemex.tuopuapplication.bean;

import java.util.ArrayList;
import java.util.List;

public class ExamStateData {
	public List<ExamStateInfo> info = new ArrayList<ExamStateInfo>();
	public boolean msg;
	public int totalScore;
	public int totalTime;
	public int totalSubjects;
	public int mainId;
	public int examId;
	public int passingScore;
	
}
