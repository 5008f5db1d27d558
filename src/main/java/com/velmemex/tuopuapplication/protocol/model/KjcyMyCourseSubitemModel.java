/*
 * Plain field holder for a sub-item's title and numbTitle strings.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class KjcyMyCourseSubitemModel {
	public String title;
	public String numbTitle;
}
