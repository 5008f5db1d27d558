/*
 * Plain field holder pairing an id and name with an int count.
 */
package com.velmemex.tuopuapplication.protocol.model;

public class CollectNoteInfo {
	public int id;
	public String name;
	public int count;
}
