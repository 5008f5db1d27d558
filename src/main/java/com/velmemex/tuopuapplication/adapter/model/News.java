/*
 * Empty class with no fields or methods.
 */
package com.velmemex.tuopuapplication.adapter.model;

public class News {

}
