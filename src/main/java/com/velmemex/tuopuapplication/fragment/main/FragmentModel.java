/*
 * Holds one page of the main content area: its title, the Fragment shown for it, and an isNew
 * flag, all fixed at construction.
 */
package com.velmemex.tuopuapplication.fragment.main;

import android.support.v4.app.Fragment;

/**
 * 主页内容区的一页：标题、Fragment，以及是否有新内容
 */
public class FragmentModel {
	private String title;
	private Fragment fragment;
	private boolean isNew;

	public FragmentModel(String title, Fragment fragment, boolean isNew) {
		this.title = title;
		this.fragment = fragment;
		this.isNew = isNew;
	}

	public String getTitle() {
		return title;
	}

	public Fragment getFragment() {
		return fragment;
	}
}
