package com.velmemex.tuopuapplication.adapter.model;

/**
 * One ordered course: its name and class hours.
 */
public class MyOrder {
	public String name;
	/**
	 * Whole class hours. MyOrderAdapter appends 课时 when it shows them.
	 */
	public int hour;

	public MyOrder(String name, int hour) {
		this.name = name;
		this.hour = hour;
	}
}
