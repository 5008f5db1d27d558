/*
 * Drives one list through two states kept in questionType: 0 shows the groups, any other value
 * shows that group's questions. Four reusable POST requests are built in onCreate. Each reply
 * passes through ReplyListener, and the success handlers call show() to swap the rows and the
 * state together. Clicking a group loads its questions, back from the questions reloads the
 * groups, and delete or clear reload the current level. Subclasses change type, title and the two
 * parse methods.
 */
package com.velmemex.tuopuapplication.activity.jxjy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.velmemex.tuopuapplication.R;
import com.velmemex.tuopuapplication.activity.main.BaseFinalActivity;
import com.velmemex.tuopuapplication.activity.main.LoginActivity;
import com.velmemex.tuopuapplication.application.SysApplication;
import com.velmemex.tuopuapplication.protocol.ErrorHelper;
import com.velmemex.tuopuapplication.protocol.StringPostRequest;
import com.velmemex.tuopuapplication.protocol.model.ErrorDetailInfoModel;
import com.velmemex.tuopuapplication.protocol.model.ErrorDetailInfoOptionsModel;
import com.velmemex.tuopuapplication.protocol.model.ErrorNoteInfo;
import com.velmemex.tuopuapplication.protocol.model.GetErrorDetailModel;
import com.velmemex.tuopuapplication.protocol.model.GetErrorNote;
import com.velmemex.tuopuapplication.util.HttpurlUtil;
import com.velmemex.tuopuapplication.util.SysConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题集: the user's mistake book. The list first shows the groups (one per question type, with
 * their counts); a group shows its questions with options and correct answer, each with a delete
 * button; 清空 clears the whole book. JXJYCollectionNoteActivity is the same screen for the
 * favourites: it changes type, title and the reply models.
 */
public class JXJYErrorNoteActivity extends BaseFinalActivity implements Response.ErrorListener {

	@ViewInject(id = R.id.top_title)
	TextView titleTv;
	@ViewInject(click = "btnClick", id = R.id.top_back)
	ImageButton backImbt;
	@ViewInject(click = "btnClick", id = R.id.act_jxjy_error_note_clear_btn)
	Button clearBtn;
	@ViewInject(id = R.id.act_jxjy_error_note_lv, itemClick = "itemClick")
	ListView noteLv;

	/** "type" of every request: 1 mistakes, 2 favourites. */
	protected int type = 1;
	protected String title = "错题集";

	/** The question type of the open group, 0 while the groups are shown. */
	private int questionType;
	/**
	 * The adapter reads this list through the outer instance; show() refills it in place rather
	 * than replacing it.
	 */
	private List<Row> rows = new ArrayList<Row>();
	private RowAdapter adapter = new RowAdapter();
	private RequestQueue mRequestQueue;
	/**
	 * Built once in onCreate and reused; post() hands each one a new param map before queueing
	 * createRequest().
	 */
	private StringPostRequest groupRequest, detailRequest, deleteRequest, clearRequest;

	/** One line of the list: a group (id = question type) or a question (id = its record id). */
	protected static class Row {
		int id;
		String text;

		Row(int id, String text) {
			this.id = id;
			this.text = text;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxjy_error_note);
		titleTv.setText(title);
		noteLv.setAdapter(adapter);
		mRequestQueue = SysApplication.getInstance().getRequestQueue();
		// The groups reply calls show(0, ...), which puts the screen back in the group state.
		groupRequest = new StringPostRequest(HttpurlUtil.GET_WRONG_QWESTIONS, new ReplyListener() {
			@Override
			void onSuccess(String response) {
				show(0, parseGroups(response));
			}
		}, this);
		// The group comes from the questionType field, which loadQuestions set when the request
		// was sent.
		detailRequest = new StringPostRequest(HttpurlUtil.GET_WRONG_QWESTIONS_DETAIL, new ReplyListener() {
			@Override
			void onSuccess(String response) {
				show(questionType, parseQuestions(response));
			}
		}, this);
		// After a delete the open group is fetched again, so the list and its numbering match the
		// server.
		deleteRequest = new StringPostRequest(HttpurlUtil.DEL_WRONG_QWESTION, new ReplyListener() {
			@Override
			void onSuccess(String response) {
				Toast.makeText(JXJYErrorNoteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				loadQuestions(questionType);
			}
		}, this);
		clearRequest = new StringPostRequest(HttpurlUtil.DELETE_ALL_WRONG_COLLECT_QWESTIONS, new ReplyListener() {
			@Override
			void onSuccess(String response) {
				Toast.makeText(JXJYErrorNoteActivity.this, "已清空", Toast.LENGTH_SHORT).show();
				loadGroups();
			}
		}, this);
		// When not logged in nothing is loaded. Only a login that returns LOGIN_RESULT starts
		// loading, through onActivityResult; 取消 leaves the list empty.
		if (SysConfig.ISLOGIN) {
			loadGroups();
		} else {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.warning)
					.setTitle("您还未登录，是否转入登录界面进行登录？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							startActivityForResult(new Intent(JXJYErrorNoteActivity.this, LoginActivity.class),
									LoginActivity.LOGIN_REQUEST);
						}
					})
					.setNegativeButton("取消", null).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child activity finishing with LOGIN_RESULT
		// triggers the load.
		if (resultCode == LoginActivity.LOGIN_RESULT) {
			loadGroups();
		}
	}

	/** Groups of the reply of getWrongQuestions. */
	protected List<Row> parseGroups(String response) {
		List<Row> list = new ArrayList<Row>();
		for (ErrorNoteInfo info : new Gson().fromJson(response, GetErrorNote.class).info) {
			// A group's id is its question type, later sent as questionType. For example, a group
			// with count 5 reads name（5道）.
			list.add(new Row(info.id, info.name + "（" + info.count + "道）"));
		}
		return list;
	}

	/** Questions of the reply of getWrongQuestionsDetail. */
	protected List<Row> parseQuestions(String response) {
		List<Row> list = new ArrayList<Row>();
		for (ErrorDetailInfoModel model : new Gson().fromJson(response, GetErrorDetailModel.class).info) {
			// list.size() + 1 is added as ints before meeting the string, so the third question
			// starts "3、". Numbering restarts at 1 on every reload.
			StringBuilder text = new StringBuilder(list.size() + 1 + "、" + model.questionContent);
			for (ErrorDetailInfoOptionsModel option : model.options) {
				text.append("\n").append(letter(option.seq)).append(". ").append(option.content);
			}
			// The row id is the record id that the delete request sends as "id".
			list.add(new Row(model.hisWrongQuestionId, text + answer(model.correctAnswer)));
		}
		return list;
	}

	/** Option seq 1, 2, 3... as A, B, C... */
	protected static char letter(int seq) {
		// Plain char arithmetic: seq 1 gives 'A' and seq 4 gives 'D'. There is no range check, so
		// seq 0 gives '@'.
		return (char) ('A' + seq - 1);
	}

	/** The line of the correct answer from the correct option seqs. */
	protected static String answer(List<Integer> correctAnswer) {
		// Letters are joined with no separator: [1, 3] gives "\n正确答案：AC", and an empty list leaves
		// just the label.
		StringBuilder text = new StringBuilder("\n正确答案：");
		for (int seq : correctAnswer) {
			text.append(letter(seq));
		}
		return text.toString();
	}

	/**
	 * keysAndValues alternates key and value; an odd count throws ArrayIndexOutOfBoundsException
	 * at the last key. A fresh map is built on every call and handed to the request before
	 * createRequest().
	 */
	private void post(StringPostRequest request, String... keysAndValues) {
		Map<String, String> param = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			param.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		request.setParam(param);
		mRequestQueue.add(request.createRequest());
	}

	private void loadGroups() {
		post(groupRequest, "userId", String.valueOf(SysConfig.USERID), "type", String.valueOf(type));
	}

	private void loadQuestions(int questionType) {
		// The field is set when the request is sent, not when the reply arrives, so the detail
		// reply and a later delete reload both use this group.
		this.questionType = questionType;
		post(detailRequest, "userId", String.valueOf(SysConfig.USERID), "type", String.valueOf(type),
				"questionType", String.valueOf(questionType));
	}

	private void show(int questionType, List<Row> list) {
		// The state is set before notifyDataSetChanged because getView reads questionType to hide
		// or show the delete buttons for the new level.
		this.questionType = questionType;
		rows.clear();
		rows.addAll(list);
		adapter.notifyDataSetChanged();
		if (rows.isEmpty()) {
			Toast.makeText(this, "没有题目", Toast.LENGTH_SHORT).show();
		}
	}

	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks act only in the group state; on question rows they do nothing.
		if (questionType == 0) {
			loadQuestions(rows.get(position).id);
		}
	}

	public void btnClick(View v) {
		if (v.getId() == R.id.act_jxjy_error_note_clear_btn) {
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.warning)
					.setTitle("确定要清空" + title + "吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears every record of this type for the user; the success handler
							// then reloads the groups.
							post(clearRequest, "userId", String.valueOf(SysConfig.USERID), "type", String.valueOf(type));
						}
					})
					.setNegativeButton("取消", null).show();
		} else {
			onBackPressed();
		}
	}

	/** From a group's questions back goes to the groups (counts refreshed), else the screen closes. */
	@Override
	public void onBackPressed() {
		// questionType goes back to 0 only when the groups reply reaches show(0, ...). If that
		// request fails, the questions stay on screen.
		if (questionType != 0) {
			loadGroups();
		} else {
			finish();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		// ErrorHelper.getMessage turns the Volley error into the toast text; this one listener
		// serves all four requests.
		Toast.makeText(this, ErrorHelper.getMessage(error, this), Toast.LENGTH_SHORT).show();
	}

	/** Calls onSuccess when "msg" is true, else shows the reason the server put in "info". */
	abstract class ReplyListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject json = new JSONObject(response);
				// getBoolean throws when "msg" is missing or not a boolean. That JSONException,
				// like a reply that is not JSON, is only printed.
				if (json.getBoolean("msg")) {
					onSuccess(response);
				} else {
					Toast.makeText(JXJYErrorNoteActivity.this, json.optString("info"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		abstract void onSuccess(String response);
	}

	class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused without a holder. Text, button visibility and listener are reset on
			// every bind, so a recycled view never keeps another row's data.
			if (convertView == null) {
				convertView = LayoutInflater.from(JXJYErrorNoteActivity.this).inflate(R.layout.item_jxjy_error_note, null);
			}
			final Row row = rows.get(position);
			((TextView) convertView.findViewById(R.id.item_jxjy_error_note_tv)).setText(row.text);
			Button deleteBtn = (Button) convertView.findViewById(R.id.item_jxjy_error_note_delete_btn);
			// Only question rows have the button; group rows stay plain so the list's item click
			// reaches them.
			deleteBtn.setVisibility(questionType == 0 ? View.GONE : View.VISIBLE);
			// The listener captures this row, so the id sent belongs to the row the view shows
			// now.
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					post(deleteRequest, "id", String.valueOf(row.id), "type", String.valueOf(type));
				}
			});
			return convertView;
		}
	}
}
