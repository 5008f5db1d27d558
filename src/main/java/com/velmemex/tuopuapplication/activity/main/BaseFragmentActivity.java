package com.velmemex.tuopuapplication.activity.main;

import android.support.v4.app.FragmentActivity;

/**
 * 含有 Fragment 的界面的基类，子类在 setContentView 之后自己调用 FinalActivity.initInjectedView(this)
 */
public class BaseFragmentActivity extends FragmentActivity {
}
