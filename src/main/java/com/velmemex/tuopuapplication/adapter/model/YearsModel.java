/*
 * Plain holder of year data whose toString returns desc alone.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class YearsModel {

	public int id;
	public long total_time;
	public String name;
	public String desc;
	public int shuxing;
	
	@Override
	public String toString() {
		// Any text built from toString shows the description, and a null desc gives null.
		return desc;
	};
	
	
}
