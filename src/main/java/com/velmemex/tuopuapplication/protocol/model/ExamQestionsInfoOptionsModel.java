/*
 * Plain field holder for one option: id, seq, an int answer and text.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class ExamQestionsInfoOptionsModel {
	public int id;
	public int seq;
	public int answer;
	public String content;
}
