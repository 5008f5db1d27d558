package com.velmemex.tuopuapplication.activity.main;

import net.tsz.afinal.FinalActivity;

/**
 * 所有普通界面的基类，setContentView 时注入 @ViewInject 控件
 */
public class BaseFinalActivity extends FinalActivity {
}
