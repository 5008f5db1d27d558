/*
 * Plain field holder for one question: id, content, an option list that starts empty, type,
 * difficulty as a String and course id.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class ExamQestionsInfoModel {
	public int questionId;
	public String content;
	public List<ExamQestionsInfoOptionsModel> options = new ArrayList<ExamQestionsInfoOptionsModel>();
	public int questionType;
	public String difficulty;
	public int courseId;
}
