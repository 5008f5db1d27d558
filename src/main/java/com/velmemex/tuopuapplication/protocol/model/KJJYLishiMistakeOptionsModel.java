/*
 * Holds one option's content, seq as a String and an int answer; toString lists all three, and the
 * mistake model's output embeds it.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class KJJYLishiMistakeOptionsModel {
	public String content;
	public String seq;
	public int answer;
	@Override
	public String toString() {
		return "KJJYLishiMistakeOptionsModel [content=" + content + ", seq="
				+ seq + ", answer=" + answer + "]";
	}
	
}
