/*
 * Reply wrapper: mainId, a boolean msg and an initially empty list of CollectDetailInfoModel
 * entries.
 */
package com.velmemex.tuopuapplication.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class GetCollectDetailModel {
	public int mainId;
	public boolean msg;
	public List<CollectDetailInfoModel> info = new ArrayList<CollectDetailInfoModel>();
}
