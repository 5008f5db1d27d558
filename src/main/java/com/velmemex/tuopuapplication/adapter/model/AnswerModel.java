/*
 * Plain data holder with public content, id, seq and answer fields; toString shows only the
 * content.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class AnswerModel {

	public String content;
	public int id;
	public int seq;
	public int answer;
	@Override
	public String toString() {
		return "AnswerModel [content=" + content + "]";
	}
	
}
