/*
 * Plain field holder for a news item; publish_date stays a String.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class JXJYNewsModel {
	public int id;
	public String title;
	public String content;
	public String publish_date;
}
