/*
 * Hands out one FragmentModel per screen key, building each on first request through
 * FragmentBuilder and caching it in a map, so later calls return the same fragment instance.
 * getInstance keeps one controller per process, and the Context from its first call is the one
 * stored. addFragmentModel and getFragmentModel store and look up models under any key, including
 * the builder's three constants; getFragmentModel returns null for a key that was never filled.
 */
package com.velmemex.tuopuapplication.fragment.main;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FragmentController{
	public static class FragmentBuilder {
		public static final String FIRST_PAGE_FRAGMENT = "FIRST_PAGE_FRAGMENT";
		public static final String KJCY_FRAGMENT = "KJCY_FRAGMENT";
		public static final String KJJXJY_FRAGMENT = "KJJXJY_FRAGMENT";
		/**
		 * Of the three builders, only this one passes true as the third FragmentModel argument.
		 */
		public static FragmentModel getFirstPageFragmentModel(){
			return new FragmentModel("示例教育",new FirstPageFragment(),true);
		}

		public static FragmentModel getKjcyFragmentModel(){
			return new FragmentModel("示例会计从业",new KjcyFragment(),false);
		}

		public static FragmentModel getKjjyFragmentModel(){
			return new FragmentModel("示例会计继续教育",new KjjyFragment(),false);
		}
	}

	/**
	 * A put under a key that is already present replaces the cached model.
	 */
	private Map<String,FragmentModel> mFragmentModelMaps = new HashMap<>();
	private Context mContext = null;
	private static FragmentController instance = null;
	/**
	 * synchronized so two threads calling at once cannot create two controllers; the context of
	 * any call after the first is ignored.
	 */
	public static synchronized FragmentController getInstance(Context context){
		if(null == instance)
			instance = new FragmentController(context);
		return instance;
	}
	private FragmentController(Context context){
		mContext = context;
	}
	public FragmentModel getFirstPageFragmentModel(){
		// On the first call the model is built and stored; later calls return the cached model and
		// so the same fragment object.
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.FIRST_PAGE_FRAGMENT);
		if(null == fragmentModel) {
			fragmentModel = FragmentBuilder.getFirstPageFragmentModel();
			mFragmentModelMaps.put(FragmentBuilder.FIRST_PAGE_FRAGMENT,fragmentModel);
		}
		return fragmentModel;
	}
	
	public FragmentModel getKjcyFragmentModel(){
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.KJCY_FRAGMENT);
		if(null == fragmentModel) {
			fragmentModel = FragmentBuilder.getKjcyFragmentModel();
			mFragmentModelMaps.put(FragmentBuilder.KJCY_FRAGMENT,fragmentModel);
		}
		return fragmentModel;
	}

	public FragmentModel getKjjyFragmentModel(){
		FragmentModel fragmentModel = mFragmentModelMaps.get(FragmentBuilder.KJJXJY_FRAGMENT);
		if(null == fragmentModel) {
			fragmentModel = FragmentBuilder.getKjjyFragmentModel();
			mFragmentModelMaps.put(FragmentBuilder.KJJXJY_FRAGMENT,fragmentModel);
		}
		return fragmentModel;
	}

	public FragmentModel getFragmentModel(String fragmentModelId){
		return mFragmentModelMaps.get(fragmentModelId);
	}

	public void addFragmentModel(String fragmentModelId,FragmentModel fragmentModel){
		mFragmentModelMaps.put(fragmentModelId,fragmentModel);
	}

}
