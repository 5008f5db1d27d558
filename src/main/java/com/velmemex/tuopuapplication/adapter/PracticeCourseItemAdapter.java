package com.velmemex.tuopuapplication.adapter;

/**
 * Daily practice adapter; PracticeCourseExaminationActivity only declares it.
 */
public class PracticeCourseItemAdapter {
}
