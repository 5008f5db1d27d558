/*
 * Plain field holder for a news item with category; publish_date stays a String.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class NewsModel {
	public int id;
	public String title;
	public String category;
	public String content;
	public String publish_date;
}
