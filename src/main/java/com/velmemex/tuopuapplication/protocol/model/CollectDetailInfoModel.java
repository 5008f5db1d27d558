/*
 * Holds one question as plain public fields: type, content, option list and correct-answer
 * integers, with both lists starting empty rather than null.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class CollectDetailInfoModel {
	public int hisCollectQuestionId;
	public int dicQuestionId;
	public int seq;
	public int questionType;
	public String questionContent;
	public List<CollectDetailInfoOptionsModel> options = new ArrayList<CollectDetailInfoOptionsModel>();
	public List<Integer> correctAnswer = new ArrayList<Integer>();
}
