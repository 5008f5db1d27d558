package com.velmemex.tuopuapplication.protocol.model;

/**
 * Daily practice question model; PracticeCourseExaminationActivity only declares it.
 */
public class PracticeCourseModel {
}
