/*
 * Shows a finished exercise for review: it requests the exercise's questions over HTTP, turns the
 * reply into SentenceItem objects, attaches the saved answers and shows one fragment per question
 * in a pager, beside a numbered grid that marks right and wrong answers. initData (or the start
 * button) starts the request through AsyncHttpPost with messageHandler, and the handler receives
 * the reply on the main looper. The handler stores the built list in the static
 * syvalin.HtmlText.questions and fills the header texts. It then calls refreshQuestions, which
 * rebuilds fragmentList and typeList in step and hands them to QuestionPagerAdapter. The views
 * used by all of these are assigned in onSetupListeners and stay null until it has run.
 */
package com.brineria.xxyydct.exs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.book.Book;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.view.CustomViewPager;
import com.brineria.xxyydct.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.MainPageBinding;

import org.json.JSONArray;

import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.NumberFormatUtil;
import syvalin.ResourceIds;

import app.exercise.ClozeFragment;
import app.exercise.ExerciseFragment;
import app.exercise.ExerciseFragment2;
import app.exercise.FillBlankFragment;
import app.exercise.FillBlankFragment2;
import app.exercise.FillBlankFragment3;
import app.exercise.SentenceFragment;
import app.exercise.SentenceFragment2;
import app.exercise.FillBlankFragment4;
import app.exercise.ExerciseFragment3;
import app.exercise.ExercisePlayerFragment;
import app.exercise.ExerciseFragment4;
import app.exercise.SentenceItem;

import app.adapter.BaseListAdapter;
import app.json.JsonUtil;
import app.statusbar.StatusBarUtil;
import app.toast.ToastUtils;

/**
 * Shows the questions of a finished exercise with their saved answers, the time taken and the
 * finish time. The question list and the current exercise are read from static fields of
 * syvalin.HtmlText.
 */
public class ActivityExercise2 extends BaseActivity {
	public MainPageBinding binding;
	/**
	 * One key per pager position, shaped "index_typeN" or "index_other", kept index-aligned with
	 * fragmentList so getItem can pick the fragment class to cast to.
	 */
	public final List<String> typeList = new ArrayList<String>();
	public TextView titleView, finishTimeTextView, titleTextView, progressTextView;
	public CustomViewPager viewPager;
	// 总的页数
	public int pageCount = 0;
	/**
	 * Grid of numbered question buttons; clicking one jumps the pager to that question.
	 */
	public MyGridView gridView;
	public QuestionGridAdapter questionGrid;
	public LinearLayout historyLayout, backLayout, resultLayout, bottomLayout;
	public RelativeLayout contentLayout;

	public Button startButton, submitButton;
	/**
	 * Recreated on every refreshQuestions call; position i holds the fragment built for question
	 * i.
	 */
	public ArrayList<Fragment> fragmentList;
	/**
	 * Same list object as syvalin.HtmlText.questions after refreshQuestions; the grid's click
	 * handler reads hints and the size from it.
	 */
	public ArrayList<SentenceItem> questionList;

	/**
	 * Bound to the main looper, so the view updates below run on the UI thread even though the
	 * HTTP callback posts from elsewhere.
	 */
	public Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				// Stays null for code 136; only code 52 fills it with an already-built list.
				ArrayList<SentenceItem> sectionItems = null;
				switch (msg.what) {
				// No break here: code 52 falls through into 136 so the prebuilt list goes through
				// the same answer-loading and display steps.
				case 52:
					// 接着按 136 的题目列表显示（含已存的作答）
					ExercisesBean eb = (ExercisesBean) msg.obj;
					sectionItems = eb.firstQuestions();

				// 题目列表
				case 136:
					// For code 52 an empty array is used, so the parsing loop runs zero times and
					// the prebuilt items are kept as they are.
					JSONArray arr = sectionItems != null ? new JSONArray() : (JSONArray) msg.obj;
					if (arr != null) {
						ArrayList<SentenceItem> test = sectionItems != null ? sectionItems : new ArrayList<SentenceItem>();
						// Running question number, starting at 1, written into each item by
						// setNumber.
						int i = 0;
						String sub_type = "", question_id = "", title2 = "", audio = "", answer_text = "", correct_words = "",
								romaji = "", subject_id = "", hanzi = "", selected_index = "", temp_option = "";
						for (int j = 0; j < arr.length(); j++) {
							i++;
							// Each element is a positional array: 0 id, 1 sub type, 2 title, 3
							// audio, 4 answer text, 5 correct words, 6 options, 7 romaji, 8
							// subject id, 9 hanzi, 10 selected index; absent slots become 0 or "".
							JSONArray obj = arr.optJSONArray(j);
							question_id = obj.optInt(0, 0) + "";
							sub_type = obj.optInt(1, 0) + "";
							title2 = obj.optString(2, "");
							audio = obj.optString(3, "");
							answer_text = obj.optString(4, "");
							correct_words = obj.optString(5, "");
							temp_option = obj.optString(6, "");
							romaji = obj.optString(7, "");
							subject_id = obj.optString(8, "");
							hanzi = obj.optString(9, "");
							selected_index = obj.optString(10, "");

							// Sub type 16 is handled exactly as type 8, so it gets the "完形填空"
							// label and type "8".
							if (sub_type.equals("16")) {
								sub_type = "8";
							}
							// Per-type text tweaks: type 4 appends the hanzi after a caret, type 5
							// turns "##" into line breaks, type 9 widens "___" to four underscores
							// and type 10 turns carets into spaces.
							if (sub_type.equals("4")) {
								title2 += "^" + hanzi;
							} else if (sub_type.equals("5")) {
								audio = audio.replace("##", "\r\n");
							} else if (sub_type.equals("9")) {
								title2 = title2.replace("___", "____");
							} else if (sub_type.equals("10")) {
								title2 = title2.replace("^", " ");
							} else if (sub_type.equals("11") || sub_type.equals("13")) {
								// Blanks for types 11 and 13 are widened to eight underscores, and
								// only the text before the first slash is kept as the answer, e.g.
								// "go/went" becomes "go".
								title2 = title2.replace("___", "________");
								// 修复正确答案内容
								if (correct_words.contains("/")) {
									correct_words = correct_words.split("/")[0];
								}
							}
							SentenceItem data = new SentenceItem();
							data.setQuestionId(question_id);
							// Every item carries the logged-in user and the current session id, so
							// items from one reply share one session.
							data.setUserId(loginUser.userId + "");
							data.setSessionId(syvalin.HtmlText.ExerciseSession.getSessionId());
							data.setTempOption(temp_option);
							data.setType(sub_type);
							String typeStr = "";
							// Chinese display label for the numeric type; any type not listed,
							// including unknown server values, becomes "其他".
							switch (sub_type) {
							case "1":
								typeStr = "选择题";
								break;
							case "2":
								typeStr = "图片选择题";
								break;
							case "3":
								typeStr = "排序题";
								break;
							case "4":
								typeStr = "听力选择题";
								break;
							case "5":
								typeStr = "匹配题";
								break;
							case "6":
								typeStr = "图片匹配题";
								break;
							case "7":
								typeStr = "单空格填空";
								break;
							case "8":
								typeStr = "完形填空";
								break;
							case "9":
								typeStr = "填空";
								break;
							case "10":
								typeStr = "翻译";
								break;
							case "11":
								typeStr = "提示填空";
								break;
							case "12":
								typeStr = "改写句子";
								break;
							case "13":
								typeStr = "完成句子";
								break;
							default:
								typeStr = "其他";
							}
							data.setTypeName(typeStr);
							data.setSubjectId(subject_id);
							data.setSelectedIndex(selected_index);
							data.setTitle(title2);
							data.setAudio(audio);
							data.answerText = answer_text;
							data.setCorrectWords(correct_words);
							data.setOptions(temp_option);
							data.romaji = romaji;
							data.setHanzi(hanzi);
							data.setNumber(i + "");
							// Items start unlocked; only a matching saved answer below locks them,
							// which the grid then colors as right or wrong.
							data.setLocked(false);
							test.add(data);
						}
						// An empty reply leaves the shared question list and the screen unchanged.
						if (test.size() > 0) {
							syvalin.HtmlText.questions = test;
							// 加载答案列表
							if (syvalin.HtmlText.currentExercise.getAnswerIndex() != null) {
								// The saved answers are a JSON list in the exercise's answer
								// index, parsed into AnswerTest objects holding id, answer and
								// correctness.
								List<AnswerTest> list = JsonUtil.parseList(syvalin.HtmlText.currentExercise.getAnswerIndex(), AnswerTest.class);
								// Answers are applied only when the counts match exactly;
								// otherwise every question stays unlocked and shows the neutral
								// grid color.
								if (list.size() == syvalin.HtmlText.questions.size()) {
									for (int i2 = 0; i2 < syvalin.HtmlText.questions.size(); i2++) {
										// Matching is by position: the i-th saved answer must
										// carry the i-th question's id. On the first mismatch a
										// toast is shown and finish() is called; earlier items
										// stay locked, and the display lines after the loop still
										// run.
										if (syvalin.HtmlText.questions.get(i2).getQuestionId().equals(list.get(i2).getId())) {
											syvalin.HtmlText.questions.get(i2).setLocked(true);
											syvalin.HtmlText.questions.get(i2).setUserAnswer(list.get(i2).getAnswer());
											syvalin.HtmlText.questions.get(i2).setCorrect(list.get(i2).isIf_right());
										} else {
											ToastUtils.showLongToast("记录错误！");
											finish();
											break;
										}
									}
								}
							}
							resultLayout.setVisibility(View.GONE);
							contentLayout.setVisibility(View.VISIBLE);

							titleView.setText(syvalin.HtmlText.currentExercise.getTitle());
							// The exercise's audio-file field holds the time taken as a decimal
							// count of seconds; anything non-numeric makes parseInt throw
							// NumberFormatException.
							int seconds = Integer.parseInt(syvalin.HtmlText.currentExercise.getAudioFile());
							titleTextView.setText("答题用时：" + ActivityExercise2.formatDuration(seconds));
							// Keeps the first 16 characters of the finish time, so the string must
							// be at least 16 long or substring throws.
							finishTimeTextView.setText("完成时间：" + syvalin.HtmlText.currentExercise.getFinishTime().substring(0, 16));
							questionGrid = new QuestionGridAdapter(ActivityExercise2.this, syvalin.HtmlText.questions);
							gridView.setAdapter(questionGrid);

							// Builds the pager from the list just stored in
							// syvalin.HtmlText.questions.
							refreshQuestions();
						}

					}
					break;
				
				default:
					// Any other message code only shows this toast.
					ToastUtils.showShortToast("数据整理中！" );
					break;
				}
			}
		}
	};

	/**
	 * Caches the grid cell's RadioButton in the view tag so recycled cells skip findViewById.
	 */
	public static class OptionViewHolder {
		public RadioButton button;

		public OptionViewHolder(RadioButton bu) {
			this.button = bu;
		}
	}

	/**
	 * 格式化秒数为"HH:mm:ss"或"mm:ss"格式
	 * 
	 * @param seconds 秒数
	 * @return 格式化后的时间字符串
	 */
	public static String formatDuration(int seconds) {
		// Zero and negative durations both print as "00:00".
		if (seconds <= 0) {
			return "00:00";
		}

		// Example: 3725 seconds gives hours 1, minutes (3725 % 3600) / 60 = 2 and seconds 5, each
		// padded by NumberFormatUtil.pad; 125 seconds takes the short branch with minutes 2 and
		// seconds 5.
		int hours = seconds / 3600;
		// Hours above 99 means 360000 seconds or more, shown as a fixed cap instead of a
		// three-digit hour.
		if (hours > 99) {
			// 超过99小时，显示为99:59:59
			return "99:59:59";
		} else if (hours > 0) {
			// 1小时至99小时，显示为HH:mm:ss
			int minutes = (seconds % 3600) / 60;
			int remainingSeconds = seconds % 60;
			return NumberFormatUtil.pad(hours) + ":" + NumberFormatUtil.pad(minutes) + ":"
					+ NumberFormatUtil.pad(remainingSeconds);
		} else {
			// 小于1小时，显示为mm:ss
			int minutes = seconds / 60;
			int remainingSeconds = seconds % 60;
			return NumberFormatUtil.pad(minutes) + ":" + NumberFormatUtil.pad(remainingSeconds);
		}
	}

	/**
	 * 题目页面的适配器
	 */
	public class QuestionPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
		/**
		 * The fragmentList built by setupPager; index i matches typeList and itemList index i.
		 */
		public final List<Fragment> questions;
		public ArrayList<SentenceItem> itemList;
		/**
		 * Fixed at construction; getCount reports it, and it is passed on to every fragment.
		 */
		public final int pageCount;

		public QuestionPagerAdapter(ArrayList<SentenceItem> itemList2, FragmentManager fm, List<Fragment> questions, int pgc) {
			super(fm);
			this.fragmentManager = fm;
			this.pageCount = pgc;
			this.questions = questions;
			itemList = itemList2;
		}

		// 决定Tab总数
		@Override
		public int getCount() {
			return pageCount;
		}

		/** 得到每个item */
		@Override
		public Fragment getItem(final int position) {
			// "type1" is also a substring of "type10" to "type13", so those are excluded here and
			// handled by later branches. Each branch casts to the class setupPager created for
			// that type and gives it the whole list plus its position.
			if (typeList.get(position).contains("type1") && !typeList.get(position).contains("type10")
					&& !typeList.get(position).contains("type11") && !typeList.get(position).contains("type12")
					&& !typeList.get(position).contains("type13")) {
				ExerciseFragment one = (ExerciseFragment) questions.get(position);
				one.setExerciseData(itemList, position, pageCount);
				return one;
			} else if (typeList.get(position).contains("type2")) {
				ExerciseFragment2 two = (ExerciseFragment2) questions.get(position);
				two.setData(itemList, position, pageCount);
				return two;
			} else if (typeList.get(position).contains("type3")) {
				SentenceFragment2 three = (SentenceFragment2) questions.get(position);
				three.setItemData(itemList, position, pageCount);
				return three;
			} else if (typeList.get(position).contains("type4")) {
				ExercisePlayerFragment four = (ExercisePlayerFragment) questions.get(position);
				four.setLessons(itemList, position, pageCount);
				return four;
			} else if (typeList.get(position).contains("type5")) {
				FillBlankFragment4 six = (FillBlankFragment4) questions.get(position);
				six.setQuestions(itemList, position, pageCount);
				return six;
			} else if (typeList.get(position).contains("type6")) {
				ExerciseFragment4 seven = (ExerciseFragment4) questions.get(position);
				seven.setData(itemList, position, pageCount);
				return seven;
			} else if (typeList.get(position).contains("type7")) {
				FillBlankFragment2 eight = (FillBlankFragment2) questions.get(position);
				eight.setData(itemList, position, pageCount);
				return eight;
			} else if (typeList.get(position).contains("type8")) {
				ExerciseFragment3 nine = (ExerciseFragment3) questions.get(position);
				nine.setData(itemList, position, pageCount);
				return nine;
			} else if (typeList.get(position).contains("type9")) {
				FillBlankFragment3 ten = (FillBlankFragment3) questions.get(position);
				ten.setQuestionData(itemList, position, pageCount);
				return ten;
			} else if (typeList.get(position).contains("type10") || typeList.get(position).contains("type12")) {
				SentenceFragment eleven = (SentenceFragment) questions.get(position);
				eleven.setData(itemList, position, pageCount);
				return eleven;
			} else if (typeList.get(position).contains("type11")) {
				ClozeFragment twlve = (ClozeFragment) questions.get(position);
				twlve.setData(itemList, position, pageCount);
				return twlve;
			} else if (typeList.get(position).contains("type13")) {
				FillBlankFragment thirteen = (FillBlankFragment) questions.get(position);
				thirteen.setQuestionData(itemList, position, pageCount);
				return thirteen;
			}

			// Keys marked "_other" match no branch and get the plain Fragment created for unknown
			// types.
			return questions.get(position);
		}

		public FragmentManager fragmentManager;

	}

	/**
	 * 获取题数列表 适配器的adapter
	 */
	public class QuestionGridAdapter extends BaseListAdapter {

		public QuestionGridAdapter(Context context, ArrayList<?> data) {
			super(context, data);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OptionViewHolder view;
			// A cell is inflated only when no recycled view is offered; otherwise the holder
			// stored in its tag is reused.
			if (convertView == null) {
				convertView = inflater.inflate(LayoutRes.optionItem, parent, false);
				RadioButton bu = convertView.findViewById(ResourceIds.optionButton);
				view = new OptionViewHolder(bu);
				convertView.setTag(view);
			} else {
				view = (OptionViewHolder) convertView.getTag();
			}
			SentenceItem item = (SentenceItem) dataList.get(position);
			// 当前状态（锁定和非锁定状态）
			if (item.getLocked()) {
				if (item.getCorrect()) {
					view.button.setBackgroundResource(LayoutIds.correctBg);
					view.button.setTextColor(Color.WHITE);
				} else {
					view.button.setBackgroundResource(LayoutIds.wrongBg);
					view.button.setTextColor(Color.WHITE);
				}

			} else {
				// 非锁定状态
				view.button.setBackgroundResource(LayoutIds.neutralBg);
				view.button.setTextColor(Color.DKGRAY);
			}
			view.button.setText((position + 1) + "");
			// A new listener is set on each bind so the captured position always matches the
			// cell's current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the hint and "n/total" for the chosen question, hides the result panel
					// if it was open, then moves the pager.
					progressTextView.setText(questionList.get(position).getHint() + (position + 1) + "/" + questionList.size());
					resultLayout.setVisibility(View.GONE);
					viewPager.setCurrentItem(position);
				}
			});
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	@Override
	public void initData() {
		// In review mode the start button and bottom bar are hidden, so loading starts only from
		// here.
		startButton.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		String bookInfo = com.brineria.xxyydct.util.AppPrefs.getBook(ActivityExercise2.this);
		// With no stored book info nothing is requested and the screen stays as initialized.
		if (!"".equals(bookInfo)) {
			if (loginUser.isOnline) {
				Book book = JsonUtil.parseObject(bookInfo, Book.class);
				// Online review needs a book id; without one the activity closes.
				if (book != null && book.getCzqsb_book_id() != null) {
					// The request is made only when the current exercise's options value equals
					// the session id; otherwise nothing loads.
					if (syvalin.HtmlText.currentExercise != null
							&& syvalin.HtmlText.ExerciseSession.getSessionId().equals(syvalin.HtmlText.currentExercise.getOptions())) {
						String accesstoken = com.brineria.xxyydct.util.AppPrefs.getAccessToken(ActivityExercise2.this);
						// Online: fetches the quiz items for this book and session, handing
						// messageHandler to receive the reply.
						AsyncHttpPost.getInstance(messageHandler).get_quiz_items(accesstoken, "" + book.getCzqsb_book_id(),
										syvalin.HtmlText.ExerciseSession.getSessionId());
					}
				} else {
					finish();
				}
			} else {
				if (syvalin.HtmlText.currentExercise != null
						&& syvalin.HtmlText.ExerciseSession.getSessionId().equals(syvalin.HtmlText.currentExercise.getOptions())) {
					// Offline: requests the test list for the session through the same handler.
					AsyncHttpPost.getInstance(messageHandler).get_testlist(syvalin.HtmlText.ExerciseSession.getSessionId());
				}
			}
		}
	}

	@Override
	public void showLoading() {
		super.showLoading();
		// Applies the status bar setup to the toolbar once the loading state is shown.
		StatusBarUtil.setupStatusBar(this, binding.toolbarBinding.secondToolbar);
	}

	public void setupPager(ArrayList<SentenceItem> itemList) {
		// 将相应的Fragment添加到集合中。
		for (int i = 0; i < itemList.size(); i++) {
			// Set to the list size on every pass; it stays at its old value when the list is
			// empty.
			pageCount = itemList.size();
			// The type key comes from the item's translation field and is recorded as e.g.
			// "0_type3" for getItem to dispatch on.
			String type = itemList.get(i).getTranslation();
			typeList.add(i + "_type" + type);

			if (type.equals("1")) {

				ExerciseFragment fragment = new ExerciseFragment();
				fragmentList.add(fragment);
			} else if (type.equals("2")) {
				ExerciseFragment2 fragment2 = new ExerciseFragment2();
				fragmentList.add(fragment2);
			} else if (type.equals("3")) {
				SentenceFragment2 fragment3 = new SentenceFragment2();
				fragmentList.add(fragment3);
			} else if (type.equals("4")) {
				ExercisePlayerFragment fragment4 = new ExercisePlayerFragment();
				fragmentList.add(fragment4);
			} else if (type.equals("5")) {
				FillBlankFragment4 fragment5 = new FillBlankFragment4();
				fragmentList.add(fragment5);
			} else if (type.equals("6")) {
				ExerciseFragment4 fragment6 = new ExerciseFragment4();
				fragmentList.add(fragment6);
			} else if (type.equals("7")) {
				FillBlankFragment2 fragment7 = new FillBlankFragment2();
				fragmentList.add(fragment7);
			} else if (type.equals("8")) {
				ExerciseFragment3 fragment8 = new ExerciseFragment3();
				fragmentList.add(fragment8);
			} else if (type.equals("9")) {
				FillBlankFragment3 fragment9 = new FillBlankFragment3();
				fragmentList.add(fragment9);
			} else if (type.equals("10") || type.equals("12")) {
				SentenceFragment fragment10 = new SentenceFragment();
				fragmentList.add(fragment10);
			} else if (type.equals("11")) {
				ClozeFragment fragment11 = new ClozeFragment();
				fragmentList.add(fragment11);
			} else if (type.equals("13")) {
				FillBlankFragment fragment12 = new FillBlankFragment();
				fragmentList.add(fragment12);
			} else {
				// Unknown types are relabelled "_other" and get an empty Fragment so positions
				// stay aligned.
				typeList.set(i, i + "_other");
				fragmentList.add(new Fragment());
			}
		}

		// 创建ViewPager的页面适配器。
		QuestionPagerAdapter adapter = new QuestionPagerAdapter(itemList, getSupportFragmentManager(), fragmentList, pageCount);

		// 将页面适配器设置到ViewPager上。
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Updates the header with the selected item's hint followed by "n/total", counting
				// from 1.
				progressTextView.setText(itemList.get(arg0).getHint() + (arg0 + 1) + "/" + itemList.size());
			}
		});
		// String concatenation, not addition: with 5 items the text ends in "1/5". The list must
		// be non-empty or get(0) throws, which refreshQuestions ensures.
		progressTextView.setText(itemList.get(0).getHint() + 1 + "/" + itemList.size());
	}

	@Override
	public void onLoadData() {
	}

	@Override
	public void onInitViews() {
		// Shows the result panel with the "测验结果" header over the current page.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressTextView.setText("测验结果");
				resultLayout.setVisibility(View.VISIBLE);
			}
		});

		historyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityExercise2.this, ActivityTestHistory.class);
				startActivity(intent);
			}
		});
		// Back closes the activity without any save step.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Hidden by initData; if shown, the online path uses the book id saved in AppPrefs instead
		// of the parsed Book.
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginUser.isOnline) {
					AsyncHttpPost.getInstance(messageHandler).get_quiz_items(com.brineria.xxyydct.util.AppPrefs.getAccessToken(ActivityExercise2.this),
							com.brineria.xxyydct.util.AppPrefs.getBookId(ActivityExercise2.this), syvalin.HtmlText.ExerciseSession.getSessionId());
				} else {
					AsyncHttpPost.getInstance(messageHandler).get_testlist(syvalin.HtmlText.ExerciseSession.getSessionId());
				}
			}
		});
	}

	@Override
	public void onSetupListeners() {
		super.onSetupListeners();
		// Views are bound here and assigned to fields below, since the handler and listeners reach
		// them only through these fields.
		binding = MainPageBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		contentLayout = binding.contentLayout;
		startButton = binding.leftButton;
		bottomLayout = binding.footerLayout;
		titleView = binding.priceText;
		historyLayout = binding.toolbarBinding.bodyLayout;
		backLayout = binding.toolbarBinding.backLayout;
		titleTextView = binding.countText;
		finishTimeTextView = binding.titleText;
		progressTextView = binding.toolbarBinding.footerText;
		submitButton = binding.rightButton;
		resultLayout = binding.headerLayout;
		gridView = binding.gridView;
		viewPager = binding.viewPager;
	}

	/**
	 * Does nothing while the shared list is null or empty, leaving the previous pages in place.
	 */
	public final void refreshQuestions() {
		if (syvalin.HtmlText.questions != null && syvalin.HtmlText.questions.size() > 0) {
			// A new fragment list and a cleared typeList keep a repeated reply from appending
			// pages to earlier ones.
			fragmentList = new ArrayList<Fragment>();
			typeList.clear();
			questionList = syvalin.HtmlText.questions;
			setupPager(questionList);
		}
	}
}
