/*
 * Reply shape for news: a success flag, an integer id and a news list that starts empty rather
 * than null.
 */
package com.velmemex.tuopuapplication.protocol;

import com.velmemex.tuopuapplication.protocol.model.NewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 *
 */
public class GetNewsReply {

	public boolean msg;
	public List<NewsModel> info;
	public int mainId;

	public GetNewsReply() {
		info = new ArrayList<NewsModel>();
	}
}
