/*
 * Holds one question as plain public fields; it has both content and questionContent strings, and
 * its options and correct-answer lists start empty rather than null, so callers can append at
 * once.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class ErrorDetailInfoModel {
	public int hisWrongQuestionId;
	public int dicQuestionId;
	public int seq;
	public int questionType;
	public String content;
	public String recordTime;
	public int type;
	public int userId;
	public String questionContent;
	public List<ErrorDetailInfoOptionsModel> options = new ArrayList<ErrorDetailInfoOptionsModel>();
	public List<Integer> correctAnswer = new ArrayList<Integer>();
}
