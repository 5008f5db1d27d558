package com.velmemex.tuopuapplication.util;

//模拟考试 考试基本信息
public class TestUtilModel {

	/**
	 * These are mutable statics shared by the exam screens. Any field not assigned elsewhere stays
	 * at 0.
	 */
	public static int MiNUTE;// 考试时间(分钟)
	/**
	 * Starts at 60, unlike the other fields, which start at 0.
	 */
	public static int SECOND = 60;// 考试时间(秒钟)
	public static int TOTAL_SUBJECTS;// 考试题目总数量
	public static int TOTAL_TIME = 1;// 考试时间
	public static int TOTAL_SCORE;// 考试总分
	public static int PASSING_SCORE;// 考试及格分
	public static int EXAMID;// 考试模版

	// 单选题信息
	public static int EXAMROLEID_SIN;// 题库ID
	public static int COUNT_SIN;// 数量
	public static int PERSCORE_SIN;// 单题分值

	// 多选题信息
	public static int EXAMROLEID_MUL;// 题库ID
	public static int COUNT_MUL;// 数量
	public static int PERSCORE_MUL;// 单题分值

	// 判断题信息
	public static int EXAMROLEID_JUD;// 题库ID
	public static int COUNT_JUD;// 数量
	public static int PERSCORE_JUD;// 单题分值

}
