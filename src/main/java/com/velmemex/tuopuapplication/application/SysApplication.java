/*
 * Application subclass that stores itself in a static field during onCreate, so code without a
 * Context can reach it. It builds a single Volley RequestQueue the first time one is requested and
 * hands the same queue to every later caller.
 */
package com.velmemex.tuopuapplication.application;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用程序入口，持有全局唯一的请求队列
 */
public class SysApplication extends Application {
	private static SysApplication instance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static SysApplication getInstance() {
		return instance;
	}

	/**
	 * 第一次使用时创建，之后所有界面共用同一个队列
	 */
	public synchronized RequestQueue getRequestQueue() {
		// Because the method is synchronized, two threads making the first call at once still
		// create only one queue.
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		return mRequestQueue;
	}
}
