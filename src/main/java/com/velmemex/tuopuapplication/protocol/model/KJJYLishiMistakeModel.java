/*
 * Holds one past question record; unlike the other question holders, seq is a String and options
 * has no initializer, so it stays null until assigned.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.List;

public class KJJYLishiMistakeModel {
	public int hisQuestionId;
	public int type;
	public String content;
	public String seq;
	public int answer;
	public String userAnswer;
	public int hisExamId;
	public List<KJJYLishiMistakeOptionsModel> options;
	
	
	@Override
	public String toString() {
		// Prints every field; options goes through List.toString, giving each option's own text,
		// or the word null when unset.
		return "KJJYLishiMistakeModel [hisQuestionId=" + hisQuestionId
				+ ", type=" + type + ", content=" + content + ", seq=" + seq
				+ ", answer=" + answer + ", userAnswer=" + userAnswer
				+ ", hisExamId=" + hisExamId + ", options=" + options + "]";
	}
	
}
