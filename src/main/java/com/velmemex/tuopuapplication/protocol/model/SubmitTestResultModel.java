/*
 * Top level of a submitted test result: user, exam, type, total time and an initially empty list
 * of role groups, each holding its questions.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class SubmitTestResultModel {
	public int userId;
	public int examId;
	public int type;
	public int totalTime;
	public List<SubmitTestResultExamRolesModel> examRoles = new ArrayList<SubmitTestResultExamRolesModel>();

}
