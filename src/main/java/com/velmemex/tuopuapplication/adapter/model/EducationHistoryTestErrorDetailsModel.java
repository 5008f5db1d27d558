/*
 * Wraps a list of detail items; DetailsList has no initializer, so it starts null.
 */
package com.velmemex.tuopuapplication.adapter.model;

import java.util.List;

public class EducationHistoryTestErrorDetailsModel {

	public List<com.velmemex.tuopuapplication.adapter.model.EducationHistoryTestErrorDetailsInfoModel> DetailsList;
	
}
