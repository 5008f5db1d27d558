/*
 * Holds one question, eight option strings A to H, ids and two answer values.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class ExamQestions {
	public String question;
	public String optionA;
	public String optionB;
	public String optionC;
	public String optionD;
	public String optionE;
	public String optionF;
	public String optionG;
	public String optionH;
	/**
	 * Both answer fields start at 0, so a question with no recorded answer reads as 0.
	 */
	public int answer = 0;
	public int usrAnswer = 0;
	public int questionType;
	public int questionId;

}
