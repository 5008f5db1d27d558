/*
 * Plain field holder for one option: its ids, seq, an int answer and text.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class ErrorDetailInfoOptionsModel {
	public int id;
	public int dic_question_id;
	public int seq;
	public int answer;
	public String content;
}
