/*
 * Reuses the mistake-book screen for favourites. The constructor switches every request to type 2
 * and sets the title. The two parse methods read the favourites reply models instead, but build
 * the same Row texts, so listing, deleting and clearing run unchanged in the parent.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import com.google.gson.Gson;
import com.velmemex.tuopuapplication.protocol.model.CollectDetailInfoModel;
import com.velmemex.tuopuapplication.protocol.model.CollectDetailInfoOptionsModel;
import com.velmemex.tuopuapplication.protocol.model.CollectNoteInfo;
import com.velmemex.tuopuapplication.protocol.model.GetCollectDetailModel;
import com.velmemex.tuopuapplication.protocol.model.GetCollectNote;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏本: the mistake book's screen over the favourites (type 2) and their reply models.
 */
public class JXJYCollectionNoteActivity extends JXJYErrorNoteActivity {

	public JXJYCollectionNoteActivity() {
		// The superclass field initializer has already set type to 1. This constructor body runs
		// after it and before onCreate, so even the first request carries 2.
		type = 2;
		title = "收藏本";
	}

	@Override
	protected List<Row> parseGroups(String response) {
		List<Row> list = new ArrayList<Row>();
		for (CollectNoteInfo info : new Gson().fromJson(response, GetCollectNote.class).info) {
			list.add(new Row(info.id, info.name + "（" + info.count + "道）"));
		}
		return list;
	}

	@Override
	protected List<Row> parseQuestions(String response) {
		List<Row> list = new ArrayList<Row>();
		for (CollectDetailInfoModel model : new Gson().fromJson(response, GetCollectDetailModel.class).info) {
			StringBuilder text = new StringBuilder(list.size() + 1 + "、" + model.questionContent);
			for (CollectDetailInfoOptionsModel option : model.options) {
				text.append("\n").append(letter(option.seq)).append(". ").append(option.content);
			}
			list.add(new Row(model.hisCollectQuestionId, text + answer(model.correctAnswer)));
		}
		return list;
	}
}
