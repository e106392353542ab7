/*
 * Shows the result history of the current test. initData chooses a request by online state, and
 * the main-thread handler receives the reply, fills historyList and binds it to the list. Tapping
 * a row hands that record to ActivityExercise2 through the static HtmlText.currentExercise. The
 * views used by onInitViews, showLoading and initData are assigned in onSetupListeners, so it has
 * to run first. An empty reply or an unhandled message code shows a toast and closes the screen.
 */
package com.brineria.xxyydct.exs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.exercise.ExerciseData;
import app.toast.ToastUtils;
import app.ui.binding.ListHeaderBinding;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import syvalin.HtmlText;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

import recordPlayer.JsonUtil;

import adapter.BaseListAdapter;
import statusbar.StatusBarUtil;

public class ActivityTestHistory extends BaseActivity {
	public ListHeaderBinding binding;
	public TextView titleView;
	public LinearLayout backLayout;
	public ListView listView;

	public String testId;
	/**
	 * Rows shown in the list, replaced as a whole by each reply and read through getHistoryList.
	 */
	public ArrayList historyList;

	@Override
	public void onInitViews() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void onSetupListeners() {
		super.onSetupListeners();
		binding = ListHeaderBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		backLayout = binding.headerBinding.backLayout;
		titleView = binding.headerBinding.footerText;
		listView = binding.listView;
	}

	@Override
	public void onLoadData() {
	}

	@Override
	public void showLoading() {
		super.showLoading();
		StatusBarUtil.applyStatusBar(this, binding.headerBinding.secondToolbar);
	}

	@Override
	public void initData() {
		titleView.setText("测验结果");
		String bookStr = AppPrefs.getBook(this);
		// An empty saved book string sends no request, so nothing arrives at the handler and the
		// screen stays open with an empty list.
		if (!"".equals(bookStr)) {
			// Online users need a parsed book with a non-null id, or the screen closes at once;
			// offline users skip the book check and ask for the test's history directly.
			if (loginUser.isOnline) {
				Book book = (Book) JsonUtil.fromJson(bookStr, Book.class);
				if (book != null && book.getCzqsb_book_id() != null) {
					// The test id is read from the static HtmlText.currentTest; a null or empty id
					// only shows an error toast and sends nothing.
					testId = HtmlText.currentTest.getId();
					if (testId != null && !testId.equals("")) {
						AsyncHttpPost.getInstance(handler).user_quiz(AppPrefs.getUserId(this), testId);
					} else {
						ToastUtils.showLongToast("数据错误！");
					}
				} else {
					finish();
				}
			} else {
				testId = HtmlText.currentTest.getId();
				if (testId != null && !testId.equals("")) {
					AsyncHttpPost.getInstance(handler).testhistory(testId);
				} else {
					ToastUtils.showLongToast("数据错误！");
				}
			}
		}
	}

	/**
	 * Bound to the main looper, so replies posted by AsyncHttpPost can update the list view
	 * directly.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null)
				return;
			switch (msg.what) {
				case 137:
					// Each element is itself a JSON array read by position; optInt and optString
					// fall back to 0 or an empty string for missing slots, so a short row still
					// yields an entry.
					JSONArray array = (JSONArray) msg.obj;
					if (array != null) {
						int hint = 0;
						String title = "";
						int sectionIndex = 0;
						int analysis = 0;
						String options = "";
						// A fresh list on every reply, so a repeated reply replaces earlier rows
						// instead of adding to them.
						setHistoryList(new ArrayList<ExerciseData>());
						for (int i = 0; i < array.length(); i++) {
							JSONArray sub = array.optJSONArray(i);
							hint = sub.optInt(0, 0);
							title = sub.optString(1, "");
							sectionIndex = sub.optInt(2, 0);
							analysis = sub.optInt(3, 0);
							options = sub.optString(4, "");

							ExerciseData tempData = new ExerciseData();
							tempData.setHint(String.valueOf(hint));
							tempData.setAnswer(String.valueOf(loginUser.userId));
							tempData.setOptions(getTestId());
							tempData.setAnalysis(String.valueOf(analysis));
							tempData.setAudioFile(String.valueOf(sectionIndex));
							tempData.setTitle(options);
							tempData.setQuestion(title);
							tempData.setAnswerIndex(sub.optString(5, null)); // 保存的作答（AnswerTest 列表的 JSON），供 ActivityExercise2 回放
							getHistoryList().add(tempData);
						}
					}
					// Covers both a null array and an empty one: either way there is nothing to
					// show, so the screen closes.
					if (getHistoryList() != null && getHistoryList().size() > 0) {
						listView.setAdapter(new HistoryAdapter(ActivityTestHistory.this, getHistoryList()));
					} else {
						ToastUtils.showShortToast("暂无记录！");
						finish();
					}
					break;
				case 61:
					// This reply already carries built rows, so it is stored as is.
					historyList = (ArrayList) msg.obj;
					if (getHistoryList() != null && getHistoryList().size() > 0) {
						listView.setAdapter(new HistoryAdapter(ActivityTestHistory.this, getHistoryList()));
					} else {
						ToastUtils.showShortToast("暂无记录！");
						finish();
					}
					break;
				default:
					ToastUtils.showShortToast("暂无记录！");
					finish();
					break;
			}
		}
	};

	private ArrayList getHistoryList() {
		return historyList;
	}

	private void setHistoryList(ArrayList historyList) {
		this.historyList = historyList;
	}

	private String getTestId() {
		return testId;
	}

	public class HistoryAdapter extends BaseListAdapter {

		public HistoryAdapter(Context context, List list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			HistoryViewHolder holder;
			if (itemView == null) {
				itemView = inflater.inflate(LayoutRes.itemTestHistory, parent, false);
				TextView dateText = itemView.findViewById(ResourceIds.itemLabel);
				TextView nameText = itemView.findViewById(ResourceIds.itemTitle);
				holder = new HistoryViewHolder(dateText, nameText);
				itemView.setTag(holder);
			} else {
				holder = (HistoryViewHolder) itemView.getTag();
			}
			final ExerciseData item = (ExerciseData) list.get(position);
			// Keeps only the first 16 characters of the creation time, so that value must be at
			// least 16 characters long.
			holder.dateText.setText(item.getCreateTime().substring(0, 16));
			// Shows only the part before the first dot, e.g. "85.5" is shown as "85".
			if (item.getAnalysis().contains(".")) {
				holder.nameText.setText(item.getAnalysis().split("\\.")[0]);
			} else {
				holder.nameText.setText(item.getAnalysis());
			}
			itemView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The tapped record travels through the static field rather
									// than Intent extras, so ActivityExercise2 sees the row tapped
									// last.
									HtmlText.currentExercise = item;
									Intent intent = new Intent(ActivityTestHistory.this, ActivityExercise2.class);
									startActivity(intent);
								}
							});
			return itemView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	public static class HistoryViewHolder {
		public TextView dateText;
		public TextView nameText;

		public HistoryViewHolder(TextView dateText, TextView nameText) {
			this.dateText = dateText;
			this.nameText = nameText;
		}
	}
}
