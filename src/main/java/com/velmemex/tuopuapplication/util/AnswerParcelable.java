/*
 * Carries three string-to-string answer maps between Android components as a Parcelable.
 * writeToParcel writes the maps in a fixed order, and the Parcel constructor reads them back in
 * that same order. Adding or reordering a map therefore means changing both together.
 */
package com.velmemex.tuopuapplication.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AnswerParcelable implements Parcelable {

	public HashMap<String, String> danxuanMap;
	public HashMap<String, String> duoxuanMap;
	public HashMap<String, String> panduanMap;

	public AnswerParcelable(HashMap<String, String> danxuanMap,HashMap<String, String> duoxuanMap,HashMap<String, String> panduanMap) {
		this.danxuanMap = danxuanMap;
		this.duoxuanMap = duoxuanMap;
		this.panduanMap = panduanMap;
	}

	/**
	 * CREATOR calls this constructor, and each readHashMap takes the next map that was written, so
	 * this sequence must match writeToParcel.
	 */
	public AnswerParcelable(Parcel p) {
		this.danxuanMap = (HashMap<String, String>) p.readHashMap(HashMap.class
				.getClassLoader());
		this.duoxuanMap = (HashMap<String, String>) p.readHashMap(HashMap.class
				.getClassLoader());
		this.panduanMap = (HashMap<String, String>) p.readHashMap(HashMap.class
				.getClassLoader());

	}

	@Override
	public int describeContents() {
		// Zero declares that the parcel contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(this.danxuanMap);
		dest.writeMap(this.duoxuanMap);
		dest.writeMap(this.panduanMap);
	}
	public static final Creator<AnswerParcelable> CREATOR = new Creator<AnswerParcelable>() {

		@Override
		public AnswerParcelable createFromParcel(Parcel source) {
			return new AnswerParcelable(source);
		}

		@Override
		public AnswerParcelable[] newArray(int size) {
			return new AnswerParcelable[size];
		}

	};
}
