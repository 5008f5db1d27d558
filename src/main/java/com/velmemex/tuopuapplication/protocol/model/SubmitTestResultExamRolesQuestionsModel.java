/*
 * Innermost level of a submitted result: one question's seq and id, with expected and user answers
 * as String lists that start empty.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class SubmitTestResultExamRolesQuestionsModel {
	public int questionSeq;
	public int dicQuestionId;
	public List<String> questionAnswer = new ArrayList<String>();
	public List<String> userAnswer = new ArrayList<String>();
}
