/*
 * Holds one public name string and nothing else.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class ReviewModel {

	public String name;
	
}
