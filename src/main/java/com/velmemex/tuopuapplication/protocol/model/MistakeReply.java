/*
 * Reply wrapper holding one mistake record rather than a list; toString nests the record's own
 * toString, or null when info is unset.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class MistakeReply {
	public int mainId;
	public boolean msg;
	public KJJYLishiMistakeModel info;
	@Override
	public String toString() {
		return "MistakeReply [mainId=" + mainId + ", msg=" + msg + ", info="
				+ info + "]";
	}
	
	
}
