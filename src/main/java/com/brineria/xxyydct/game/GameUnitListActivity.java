/*
 * Shows the current book's units as a grid of game entries. onCreate sends one of two requests
 * depending on whether the user is online. The main-thread handler turns the reply into Example
 * items, trims each unit name to its leading label and binds them through UnitAdapter. A cell is
 * unlocked when the book status is "1", it is the first cell, or autoPlay is set. Tapping an
 * unlocked cell opens GameLianActivity with the book, unit and name, and a locked one opens
 * PayDemoActivity. The views these steps use are assigned in onSetupListeners, so it has to run
 * first.
 */
package com.brineria.xxyydct.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.Example;
import app.toast.ToastUtils;
import app.ui.binding.GridPanelBinding2;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;

import syvalin.LayoutRes;
import syvalin.ResourceIds;

import recordPlayer.JsonUtil;

import adapter.BaseListAdapter;
import statusbar.StatusBarUtil;

public class GameUnitListActivity extends BaseActivity {
	public TextView titleView;
	public LinearLayout backLayout;

	public GridView gridView;

	public GridPanelBinding2 binding;

	@Override
	public void showLoading() {
		super.showLoading();
		StatusBarUtil.applyStatusBar(this, binding.panel.secondToolbar);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isActive2 reports false, the title is not set and no request is sent.
		if (!isActive2())
			return;
		titleView.setText("游戏");
		// Online users get units through units, using the user id and saved book id; offline users
		// get them through gameunits, using the book id held on loginUser.
		if (loginUser.isOnline) {
			AsyncHttpPost.getInstance(handler).units(AppPrefs.getUserId(this), AppPrefs.getBookId(getBaseContext()));
		} else {
			AsyncHttpPost.getInstance(handler).gameunits(String.valueOf(loginUser.bookId), 0);
		}
	}

	@Override
	public void onInitViews() {
		super.onInitViews();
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
		binding = GridPanelBinding2.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		gridView = binding.gridView;
		titleView = binding.panel.footerText;
		backLayout = binding.panel.backLayout;
	}


	@Override
	public void onLoadData() {
		super.onLoadData();
	}

	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null)
				return;
			switch (msg.what) {
				case 153:
					// Each row is a JSON array read by position; missing slots fall back to 0 or
					// an empty string.
					JSONArray array = (JSONArray) msg.obj;
					if (array != null) {
						int id = 0;
						String unitName = "";
						int bookId = 0;
						int levelId = 0;
						int listenNum = 0;
						int speakNum = 0;
						ArrayList<Example> gameList = new ArrayList<Example>();
						for (int i = 0; i < array.length(); i++) {
							Example example = new Example();
							JSONArray sub = array.optJSONArray(i);
							id = sub.optInt(0, 0);
							bookId = sub.optInt(1,0);
							unitName = sub.optString(2, "");
							listenNum = sub.optInt(3, 0);
							speakNum = sub.optInt(4, 0);
							levelId = sub.optInt(5, 0);
							// Cut the unit name down to its "Starter Module n", "Starter Unit n", "Module n" or "Unit n" prefix
							if (unitName.contains("Starter") && unitName.contains("Module") && unitName.length() >= 16) {
								// The Starter checks come first because those names also contain
								// Module or Unit. "Starter Module 3" is exactly 16 characters and
								// kept whole. A longer name keeps 17, so "Starter Module 3 Food"
								// becomes "Starter Module 3 " with a trailing space, and "Starter
								// Module 12 Food" keeps both digits.
								if (unitName.length() == 16) {
									unitName = unitName.substring(0, 16);
								} else {
									unitName = unitName.substring(0, 17);
								}
							} else if (unitName.contains("Starter") && (unitName.contains("unit") || unitName.contains("Unit")) && unitName.length() >= 14) {
								// Unlike the other branches, this one also accepts lowercase
								// "unit"; "Starter Unit 2" is exactly 14 characters.
								if (unitName.length() == 14) {
									unitName = unitName.substring(0, 14);
								} else {
									unitName = unitName.substring(0, 15);
								}
							} else if (unitName.contains("Module") && unitName.length() >= 8) {
								// The cut always starts at index 0, even when "Module" appears
								// later in the name; e.g. "Module 4 Sports" becomes "Module 4 ".
								if (unitName.length() == 8) {
									unitName = unitName.substring(0, 8);
								} else {
									unitName = unitName.substring(0, 9);
								}
							} else if (unitName.contains("Unit") && unitName.length() >= 6) {
								// "Unit 3 Hello" becomes "Unit 3 " and "Unit 12 Hi" becomes "Unit
								// 12". Names shorter than the thresholds, or matching none of the
								// four cases, are left unchanged.
								if (unitName.length() == 6) {
									unitName = unitName.substring(0, 6);
								} else {
									unitName = unitName.substring(0, 7);
								}
							}
							// The row's book id goes into the url field, which the click handler
							// sends as book_id.
							example.setUrl(String.valueOf(bookId));
							example.unitId = String.valueOf(id);
							example.setWebsite(String.valueOf(loginUser.bookId));
							example.setAuthor(unitName);
							gameList.add(example);
						}
						// The adapter is set even when the reply has no rows, which leaves an
						// empty grid.
						gridView.setAdapter(new UnitAdapter(getBaseContext(), gameList));
					}
					break;
				case 2:
					// This reply already holds Example items; when it is empty or no book is
					// saved, nothing is bound and no message is shown.
					ArrayList unitsList = (ArrayList) msg.obj;
					if (unitsList.size() > 0 && !AppPrefs.getBook(GameUnitListActivity.this).equals("")) {
						// Names are trimmed only when the saved book's grade contains 初; any other
						// grade binds the names unchanged.
						if (((Book) JsonUtil.fromJson(AppPrefs.getBook(GameUnitListActivity.this), Book.class)).getGrade().contains("初")) {
							for (int i = 0; i < unitsList.size(); i++) {
								Example example = (Example) unitsList.get(i);
								String unitName = example.getAuthor();
								// Cut the unit name down to its "Starter Module n", "Starter Unit n", "Module n" or "Unit n" prefix
								if (unitName.contains("Starter") && unitName.contains("Module") && unitName.length() >= 16) {
									if (unitName.length() == 16) {
										unitName = unitName.substring(0, 16);
									} else {
										unitName = unitName.substring(0, 17);
									}
								} else if (unitName.contains("Starter") && (unitName.contains("unit") || unitName.contains("Unit")) && unitName.length() >= 14) {
									if (unitName.length() == 14) {
										unitName = unitName.substring(0, 14);
									} else {
										unitName = unitName.substring(0, 15);
									}
								} else if (unitName.contains("Module") && unitName.length() >= 8) {
									if (unitName.length() == 8) {
										unitName = unitName.substring(0, 8);
									} else {
										unitName = unitName.substring(0, 9);
									}
								} else if (unitName.contains("Unit") && unitName.length() >= 6) {
									if (unitName.length() == 6) {
										unitName = unitName.substring(0, 6);
									} else {
										unitName = unitName.substring(0, 7);
									}
								}
								example.setAuthor(unitName);
							}
							gridView.setAdapter(new UnitAdapter(getBaseContext(), unitsList));
						} else {
							gridView.setAdapter(new UnitAdapter(getBaseContext(), unitsList));
						}
					}
					break;
				default:
					// Unlike the history screen, an unhandled reply only shows a toast and the
					// screen stays open.
					ToastUtils.showShortToast("获取游戏单元信息出错！");
					break;
			}
		}
	};

	public class UnitAdapter extends BaseListAdapter {

		public UnitAdapter(Context context, ArrayList list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			UnitViewHolder holder;
			if (itemView == null) {
				itemView = inflater.inflate(LayoutRes.itemUnit, parent, false);
				TextView lesson = itemView.findViewById(ResourceIds.itemLabel);
				TextView titleText = itemView.findViewById(ResourceIds.itemTitle);
				LinearLayout lockLayout = itemView.findViewById(ResourceIds.itemLock);
				holder = new UnitViewHolder(lesson, titleText, lockLayout);
				itemView.setTag(holder);
			} else {
				holder = (UnitViewHolder) itemView.getTag();
			}
			final Example example = (Example) list.get(position);
			// A name containing Lesson shows the fixed label plus the second space-separated word,
			// e.g. "Lesson 4" shows "4".
			if (example.getAuthor().contains("Lesson")) {
				holder.lessonLabel.setVisibility(View.VISIBLE);
				holder.lessonLabel.setText("Lesson");
				holder.titleText.setText(example.getAuthor().split(" ")[1]);
			} else {
				holder.lessonLabel.setVisibility(View.GONE);
				holder.titleText.setText(example.getAuthor());
			}
			// Positions are never negative, so position <= 0 only matches the first cell, which is
			// always unlocked.
			if (AppPrefs.getBookStatus(GameUnitListActivity.this).equals("1") || position <= 0 || loginUser.autoPlay) {
				holder.lockLayout.setVisibility(View.GONE);
			} else {
				holder.lockLayout.setVisibility(View.VISIBLE);
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same test runs again at tap time against the current prefs, so a book
					// status change after binding applies without a rebind.
					if (AppPrefs.getBookStatus(GameUnitListActivity.this).equals("1") || position <= 0 || loginUser.autoPlay) {
						Intent intent = new Intent(getApplicationContext(), GameLianActivity.class);
						intent.putExtra("book_id", example.getUrl());
						intent.putExtra("unit_id", example.getId());
						intent.putExtra("unit_name", example.getAuthor());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
						startActivity(intent);
					}
				}
			});
			return itemView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	public static class UnitViewHolder {
		public TextView lessonLabel;
		public TextView titleText;
		public LinearLayout lockLayout;

		public UnitViewHolder(TextView lesson, TextView titleText, LinearLayout lockLayout) {
			this.lessonLabel = lesson;
			this.titleText = titleText;
			this.lockLayout = lockLayout;
		}
	}
}
