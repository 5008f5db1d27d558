/*
 * Middle level of a submitted result: groups its question entries, in an initially empty list,
 * under one roleId.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class SubmitTestResultExamRolesModel {
	public int roleId;
	public List<SubmitTestResultExamRolesQuestionsModel> questions = new ArrayList<SubmitTestResultExamRolesQuestionsModel>();
}
