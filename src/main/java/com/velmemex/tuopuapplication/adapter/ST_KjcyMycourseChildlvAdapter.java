package com.velmemex.tuopuapplication.adapter;

import android.content.Context;

import com.velmemex.tuopuapplication.protocol.model.KjcyMyCourseSubitemModel;

import java.util.List;

/**
 * Section rows of the trial-course lists; the same rows as KjcyMycourseChildlvAdapter.
 */
public class ST_KjcyMycourseChildlvAdapter extends KjcyMycourseChildlvAdapter{

	/**
	 * Everything is passed to the parent, so rows inflate and bind exactly as they do there.
	 */
	public ST_KjcyMycourseChildlvAdapter(Context context, List<KjcyMyCourseSubitemModel> _data){
		super(context, _data);
	}
}
