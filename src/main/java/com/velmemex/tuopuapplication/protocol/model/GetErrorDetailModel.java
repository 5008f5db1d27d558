/*
 * Reply wrapper: mainId, a boolean msg and an initially empty list of ErrorDetailInfoModel
 * entries.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetErrorDetailModel {
	public int mainId;
	public boolean msg;
	public List<ErrorDetailInfoModel> info = new ArrayList<ErrorDetailInfoModel>();
}
