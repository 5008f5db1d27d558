/*
 * Plain holder of five ints.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class EducationHistoryTestRewindingInfoModel {

	public int id;
	public int type;
	public int seq;
	public int answer;
	public int hisExamId;
	/**
	 * Prints all five fields, which makes logged instances readable.
	 */
	@Override
	public String toString() {
		return "EducationHistoryTestRewindingInfoModel [id=" + id + ", type="
				+ type + ", seq=" + seq + ", answer=" + answer + ", hisExamId="
				+ hisExamId + "]";
	}
	
}
