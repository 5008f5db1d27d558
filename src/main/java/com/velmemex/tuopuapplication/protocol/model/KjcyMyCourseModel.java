/*
 * Holds a title pair plus a list of sub-items carrying the same two string fields; the list starts
 * empty.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class KjcyMyCourseModel {
	public String title;
	public String numbTitle;
	public List<KjcyMyCourseSubitemModel> subItemList = new ArrayList<KjcyMyCourseSubitemModel>();
}
