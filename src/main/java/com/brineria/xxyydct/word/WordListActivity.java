/*
 * Shows the words of one book unit in a list and starts the word-learning screens from it.
 * onCreate sends one of two AsyncHttpPost requests, chosen by whether the user is online. The
 * reply comes back to the main-thread handler either as ready Word objects or as positional JSON
 * rows. classifyWords sorts the words into finished, unfinished and other groups and sets the list
 * adapter. A select mode lets the user pick a subset. The chosen list goes to the next screen as
 * JSON in the shared static HtmlText.wordsJson, and onResume reads that same string back.
 */
package com.brineria.xxyydct.word;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.brineria.xxyydct.util.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.binding.MainPanelBinding;

import app.toast.ToastUtils;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

import recordPlayer.JsonUtil;

import adapter.BaseListAdapter;
import statusbar.StatusBarUtil;

public class WordListActivity extends BaseActivity
{
	public LinearLayout backLayout;
	public TextView titleText;
	public TextView selectButton;
	public LinearLayout bottomLayout;
	public ListViewForScrollView wordListView;
	public WordAdapter wordAdapter;
	public Button wordPlayButton;
	public Button orderPlayButton;
	public Button lrButton;
	/**
	 * Both ids are read from the intent extras "book_id" and "unit_id". They are stamped onto
	 * every Word parsed from JSON rows, because the rows themselves carry no book or unit.
	 */
	public String bookId;
	public String unitId;
	/**
	 * Raw list from the last server reply. The three group lists and allWords are copies or
	 * subsets of it made by classifyWords.
	 */
	public ArrayList words;
	public ArrayList selectedWords;
	public ArrayList finishedWords;
	public ArrayList unfinishedWords;
	public ArrayList otherWords;
	/**
	 * Words picked in select mode. The play buttons use this list first and fall back to allWords
	 * when it is empty.
	 */
	public ArrayList currentList;
	public ArrayList allWords;
	public String unitName;
	public ImageOptions imageOptions;
	/**
	 * While true, each row shows a check image and a tap toggles that word instead of opening it.
	 */
	public boolean selectMode = false;
	public RelativeLayout selectModePanel;
	public RelativeLayout hintPanel;
	public TextView confirmButton;
	public TextView closeHintButton;
	/**
	 * Chooses which group the select and confirm handlers show: 0 is all words, 1 is otherWords, 2
	 * is unfinishedWords, 3 is finishedWords.
	 */
	public int sortMode = 0;
	
	public MainPanelBinding binding;
	
	
	/**
	 * Bound to the main looper, so classifyWords can replace the list adapter here even when the
	 * HTTP client posts from another thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			 super.handleMessage(msg);
		     if (msg != null)
		     {
		         switch (msg.what)
		         {
		         // what 3 carries an already built list of Word objects. The loading dialog is
		         // dismissed whether or not the list was empty.
		         case 3:
		        	 words = (ArrayList)msg.obj;
		        	 if (words.size() > 0)
		        	 {
		        		classifyWords(words);
		        	 }
		        	 if (getProgressDialog() != null && getDataDialog().isShowing())
		     		 {
		     			getFetchDialog().dismiss();
		     		 }
		        	 break;
		         // what 131 carries a JSONArray of rows. Each row is itself a positional array
		         // read by index, and a missing index falls back to "" or 0.
		         case 131:
		        	 JSONArray jsonArray1 = (JSONArray)msg.obj;
		        	 if (jsonArray1 != null)
		        	 {
		        		 words = new ArrayList();
		        		 for (int i = 0; i < jsonArray1.length(); i++)
		        		 {
		        			 Word word = new Word();
		        			 // Of the integer columns 29 to 41, only 41, 33 and 35 are kept, as
		        			 // task1, task2 and task3. Column 42 is a nested array of exercises
		        			 // and column 43 is the homonym text.
		        			 JSONArray jsonArray = jsonArray1.optJSONArray(i);
			        		 int word_id = jsonArray.optInt(0, 0);
			        		 String en = jsonArray.optString(1, "");
			        		 String zh = jsonArray.optString(2, "");
			        		 String phonetic = jsonArray.optString(3, "");
			        		 String audio_0 = jsonArray.optString(4, "");
			        		 String audio_0url = jsonArray.optString(5, "");
			        		 String audio_1 = jsonArray.optString(6, "");
			        		 String audio_1url = jsonArray.optString(7, "");
			        		 String video = jsonArray.optString(8, "");
			        		 String videourl = jsonArray.optString(9, "");
			        		 String photo = jsonArray.optString(10, "");
			        		 String photourl = jsonArray.optString(11, "");
			        		 String video_brush = jsonArray.optString(12, "");
			        		 String video_brushurl = jsonArray.optString(13, "");
			        		 String antonym = jsonArray.optString(14, "");
			        		 String synonym = jsonArray.optString(15, "");
			        		 String derived = jsonArray.optString(16, "");
			        		 String collocation = jsonArray.optString(17, "");
			        		 String example = jsonArray.optString(18, "");
			        		 String example_audio = jsonArray.optString(19, "");
			        		 String example_audiourl = jsonArray.optString(20, "");
			        		 String spelling = jsonArray.optString(21, "");
			        		 String danci_text = jsonArray.optString(22, "");
			        		 String danci_audio = jsonArray.optString(23, "");
			        		 String danci_audiourl = jsonArray.optString(24, "");
			        		 String latin = jsonArray.optString(25, "");
			        		 String mean_more = jsonArray.optString(26, "");
			        		 String bianxin = jsonArray.optString(27, "");
			        		 String zxml = jsonArray.optString(28, "");
			        		 int shuangqing = jsonArray.optInt(29, 0);
			        		 int yingqing = jsonArray.optInt(30, 0);
			        		 int jinai = jsonArray.optInt(31, 0);
			        		 int xixi = jsonArray.optInt(32, 0);
			        		 int xiaoxi = jsonArray.optInt(33, 0);
			        		 int wenhou = jsonArray.optInt(34, 0);
			        		 int shuxiao = jsonArray.optInt(35, 0);
			        		 int ribi = jsonArray.optInt(36, 0);
			        		 int qingli = jsonArray.optInt(37, 0);
			        		 int shuangjin = jsonArray.optInt(38, 0);
			        		 int sys = jsonArray.optInt(39, 0);
			        		 int jingsuan = jsonArray.optInt(40, 0);
			        		 int kaozhenti = jsonArray.optInt(41, 0);
			        		 JSONArray exJson = jsonArray.optJSONArray(42);
			        		 String homonym = jsonArray.optString(43, "");
			        		 // Starts at 2 and is set again below from the merged example text.
			        		 int exercount = 2;
			        		 List<Word.Exercise> exercises = new ArrayList<Word.Exercise>();
			        		 // The exJson null check sits in the loop condition, so a row without
			        		 // column 42 simply gives an empty exercise list.
			        		 for (int k = 0; exJson != null && k < exJson.length(); k++)
			        		 {
			        			 JSONArray jsonArray4 = exJson.optJSONArray(k);
			        			 int id_ex = jsonArray4.optInt(0, 0);
			        			 int type_ex = jsonArray4.optInt(1, 0);
			        			 String text_ex = jsonArray4.optString(2, "");
			        			 String ti_ex = jsonArray4.optString(3, "");
			        			 String ans_ex = jsonArray4.optString(4, "");
			        			 String op_ex = jsonArray4.optString(5, "");
			        			 String hp_ex = jsonArray4.optString(6, "");
			        			 String js_ex = jsonArray4.optString(7, "");
			        			 String note_ex = jsonArray4.optString(8, "");
			        			 String audio_ex = jsonArray4.optString(9, "");
			        			 String sortindex_ex = jsonArray4.optString(10, "");
			        			 // Type 4 packs its audio into the question text after a caret:
			        			 // question "Listen" with audio "a.mp3" becomes "Listen^a.mp3".
			        			 // Type 5 turns "##" in the answer into line breaks.
			        			 if (type_ex == 4)
			        			 {
			        				 ti_ex = ti_ex + "^" + audio_ex;
			        			 }
			        			 else if (type_ex == 5)
			        			 {
			        				 ans_ex = ans_ex.replace("##", "\r\n");
			        			 }
			        			 Word.Exercise e = new Word.Exercise();
			        			 e.setId(String.valueOf(id_ex));
			        			 e.setWordId(String.valueOf(word_id));
			        			 e.setType(String.valueOf(type_ex));
			        			 e.setQuestion(ti_ex);
			        			 e.setAnswer(ans_ex);
			        			 e.setHint(hp_ex);
			        			 e.setExplain(js_ex);
			        			 // The index is the exercise's position inside the row's exercise
			        			 // array, not its server id.
			        			 e.setIndex(String.valueOf(k));
			        			 e.option = op_ex;
			        			 e.note = note_ex;
			        			 e.audio = audio_ex;
			        			 e.sortIndex = sortindex_ex;
			        			 e.text = text_ex;
		        				 exercises.add(e);
		        			 }
			        		 
			        		 word.setBook_id(getBookId());
			        		 word.setUnit_id(getUnitId());
			        		 word.setWord_id(String.valueOf(word_id));
			        		 word.setEn(en);
			        		 word.setPhonetic(phonetic);
			        		 word.setAudio_0(audio_0);
			        		 word.audio0url = audio_0url;
			        		 word.setAudio_1(audio_1);
			        		 word.audio1url = audio_1url;
			        		 word.setVideo(video);
			        		 word.videourl = videourl;
			        		 // The video name also fills the animate field.
			        		 word.setAnimate(video);
			        		 word.setPhoto(photo);
			        		 word.photourl = photourl;
			        		 word.setVideo_brush(video_brush);
			        		 word.videobrushurl = video_brushurl;
			        		 word.setAntonym(antonym);
			        		 word.setSynonym(synonym);
			        		 word.setHomonym(homonym);
			        		 word.setDerived(derived);
			        		 word.setCollocation(collocation);
			        		 word.setDifference(bianxin);
			        		 word.setSpelling(spelling);
			        		 word.textbook = danci_text;
			        		 word.textbook_audio = danci_audio;
			        		 word.textbook_audiourl = danci_audiourl;
			        		 word.forms = latin;
			        		 word.notes = mean_more;
			        		 word.setTask1(String.valueOf(kaozhenti));
			        		 word.setItask1(kaozhenti);
			        		 word.setTask2(String.valueOf(xiaoxi));
			        		 word.setItask2(xiaoxi);
			        		 word.setTask3(String.valueOf(shuxiao));
			        		 word.setItask3(shuxiao);
			        		 // Join the example fields with the textbook fields; values of 3 chars or less count as empty
			        		 String exsample = example;
			        		 String exsample_audio = example_audio;
			        		 String exsample_audiourl = example_audiourl;
			        		 if (example.length() > 3)
			        		 {
			        			 if (danci_text.length() > 3)
			        			 {
			        				 exsample = example + "\r\n" + danci_text;
			        			 }
			        		 }
			        		 else
			        		 {
			        			 if (danci_text.length() > 3)
			        			 {
			        				 exsample = danci_text;
			        			 }
			        			 else
			        			 {
			        				 exsample = "";
			        			 }
			        		 }
			        		 // The audio names and audio URLs below follow the same over-3-chars
			        		 // merge rule as the example text.
			        		 if (example_audio.length() > 3)
			        		 {
			        			 if (danci_audio.length() > 3)
			        			 {
			        				 exsample_audio = example_audio + "\r\n" + danci_audio;
			        			 }
			        		 }
			        		 else
			        		 {
			        			 if (danci_audio.length() > 3)
			        			 {
			        				 exsample_audio = danci_audio;
			        			 }
			        			 else
			        			 {
			        				 exsample_audio = "";
			        			 }
			        		 }
			        		 if (example_audiourl.length() > 3)
			        		 {
			        			 if (danci_audiourl.length() > 3)
			        			 {
			        				 exsample_audiourl = example_audiourl + "\r\n" + danci_audiourl;
			        			 }
			        		 }
			        		 else
			        		 {
			        			 if (danci_audiourl.length() > 3)
			        			 {
			        				 exsample_audiourl = danci_audiourl;
			        			 }
			        			 else
			        			 {    
			        				 exsample_audiourl = "";
			        			 }
			        		 }
			        		 // Pipes are removed from the example but turned into line breaks in
			        		 // the Chinese meaning. Both audio fields turn "##" into line breaks.
			        		 word.setExample(exsample.replace("|", ""));
			        		 word.setExample_audio(exsample_audio.replace("##", "\r\n"));
			        		 word.example_audiourl = exsample_audiourl.replace("##", "\r\n");
			        		 word.setZh(zh.replace("|", "\r\n"));
			        		 word.setExamples(new ArrayList<>());
			        		 word.setExercises(exercises);
			        		 if (exsample.length() > 5)
			        		 {
			        			 exercount = 3;
			        		 }
			        		 else
			        		 {
			        			 exercount = 2;
			        		 }
			        		 word.exercount = exercount;
			        		 getWords().add(word);
		        		 }
		        		 if (getWords().size() > 0)
			        	 {
			        		classifyWords(getWords());
			        	 }
		        	 }
		        	 if (getProgressDialog() != null && getRequestDialog().isShowing())
		        	 {
		        		 getBusyDialog().dismiss();
		        	 }
		        	 break;
	        	 // Any other message code shows a "no words fetched" toast and closes the loading
	        	 // dialog.
	        	 default:
	        		 ToastUtils.showShortToast("未获取到单词！");
	        		 // All the dialog getters return the same tipDialog, so this is a null check
	        		 // on it followed by isShowing.
	        		 if (getTaskDialog() != null && getWaitDialog().isShowing())
	        		 {
	        			getNetworkDialog().dismiss();
	        		 }
	        		 break;
		         }
		     }
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// When isActive2 reports false, setup stops before any view text is set or any request is
		// sent.
		if (!isActive2()){
			return;
		}
		
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.setLoadingDrawableId(ResourceIds.ic_word_placeholder)
				.setFailureDrawableId(ResourceIds.ic_word_placeholder)
				.build();

		// titleText, bottomLayout and selectButton are only assigned in onSetupListeners, so they
		// must already be bound from the binding when this runs.
		titleText.setText("单词趣背");
		bottomLayout.setVisibility(View.INVISIBLE);
		selectButton.setText("选词");
		
		allWords = new ArrayList();
		currentList = new ArrayList();
		
		Intent intent = getIntent();
		bookId = intent.getStringExtra("book_id");
		unitId = intent.getStringExtra("unit_id");
		unitName = intent.getStringExtra("unit_name");
		
		// The title falls back to the fixed text above when unit_name is missing or empty.
		if (unitName != null && !"".equals(unitName))
		{
			titleText.setText(unitName);
		}	
		// Clearing the shared JSON here stops the onResume that follows onCreate from rebuilding
		// the list out of JSON left by an earlier screen.
		HtmlText.wordsJson = "";
		tipDialog = showTipDialog("加载中...", true, null);
		// Online users request by user, book and unit; otherwise a request is made by unit with
		// the argument 1. Either reply arrives in the handler as one of the codes above.
		if (loginUser.isOnline)
		{    
			AsyncHttpPost.getInstance(handler).words(AppPrefs.getUserId(this), bookId, unitId);
		}
		else
		{
			AsyncHttpPost.getInstance(handler).wordlist(unitId, 1);
		}
	}
	
	@Override
	public void showLoading() 
	{
		super.showLoading();
		
		// Uses the binding's second toolbar, so the binding must already have been inflated by
		// onSetupListeners when this is called.
		StatusBarUtil.setStatusBar(this, binding.headerToolbar.secondToolbar);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Screens opened from here can write HtmlText.wordsJson. On return the list and adapter
		// are rebuilt from it, while the words field keeps the server list.
		String json = HtmlText.wordsJson;
		if (json != null && !"".equals(json))
		{
			@SuppressWarnings("unchecked")
			ArrayList<Word> list = (ArrayList<Word>)JsonUtil.fromJson(json, Word.class);
			classifyWords(list);
		}
	}
	
	/**
	 * Each word starts as both done and finished, and is then downgraded by its three task values.
	 * Finished words end up in finishedWords, done but unfinished ones in unfinishedWords, and the
	 * rest in otherWords. The adapter is built on the list passed in, and allWords gets a copy of
	 * it.
	 */
	private void classifyWords(ArrayList<Word> words) 
	{
		otherWords = new ArrayList<Word>();
		unfinishedWords = new ArrayList<Word>();
		finishedWords = new ArrayList<Word>();
		for (int i = 0; i < words.size(); i++) 
		{
			words.get(i).setIf_do(true);// 默认全部都做
			words.get(i).setIf_finish(true);// 默认先都做完
			if (words.get(i).getZh() != null)
			{
				// Cleans the meaning for display: '#' is removed, "<br>" becomes two spaces and
				// the italic tags are dropped.
				words.get(i).setZh(words.get(i).getZh().replaceAll("#", "").replaceAll("<br>", "  ").replaceAll("<i>", "").replaceAll("</i>", ""));
			}
			// A non-empty phonetic with no '[' and no '/' is wrapped in slashes, so "kæt" becomes
			// "/kæt/". Values already in brackets or slashes stay as they are.
			if (words.get(i).getPhonetic() != null && !"".equals(words.get(i).getPhonetic()) && !words.get(i).getPhonetic().contains("["))
			{
				if (!words.get(i).getPhonetic().contains("/"))
				{
					words.get(i).setPhonetic("/" + words.get(i).getPhonetic() + "/");
				}
			}
			
			if (words.get(i).getTask1() == null || words.get(i).getTask1().length() <= 0)
			{
				words.get(i).setTask1(words.get(i).getTask1());
			}

			if (words.get(i).getTask2() == null || words.get(i).getTask2().length() <= 0)
			{
				words.get(i).setTask2(words.get(i).getTask2());
			}

			if (words.get(i).getTask3() == null || words.get(i).getTask3().length() <= 0)
			{
				words.get(i).setTask3(words.get(i).getTask3());
			}
			// Any task that is null or "0" marks the word as not done and not finished, which
			// sends it to otherWords. For example, tasks "1","0","3" go to otherWords.
			if (words.get(i).getTask1() == null || words.get(i).getTask2() == null
					|| words.get(i).getTask3() == null || words.get(i).getTask1().equals("0")
					|| words.get(i).getTask2().equals("0") || words.get(i).getTask3().equals("0")) 
			{
				words.get(i).setIf_do(false);
				words.get(i).setIf_finish(false);
			} 
			else
			{
				// The task strings must parse as integers here, or Integer.parseInt throws. Tasks
				// "3","3","3" mark the word finished with the second trophy flag; "3","2","3"
				// leave it unfinished.
				if (Integer.parseInt(words.get(i).getTask1()) == 3 
						&& Integer.parseInt(words.get(i).getTask2()) == 3 
						&& Integer.parseInt(words.get(i).getTask3()) == 3) 
				{
					words.get(i).setIf_finish(true);
					words.get(i).setIf_show_jiangbei2(true);
				}
				else
				{
					words.get(i).setIf_finish(false);
				}
			}

			if (words.get(i).getIf_do() && words.get(i).getIf_finish()) 
			{
				finishedWords.add(words.get(i));
			} 
			else if (words.get(i).getIf_do() && !words.get(i).getIf_finish())
			{
				unfinishedWords.add(words.get(i));
			}
			else
			{
				otherWords.add(words.get(i));
			}
		}
		// allWords gets a copy, so the selection handlers can rebuild it later without changing
		// the list the adapter was given.
		allWords = new ArrayList(words);

		wordAdapter = new WordAdapter(getBaseContext(), words);
		wordListView.setAdapter(wordAdapter);
	}
	

	@Override
	public void onInitViews()
	{
		super.onInitViews();
		orderPlayButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The current selection is used first, then the full list. The words are handed
				// over through the shared HtmlText.wordsJson, not through intent extras.
				if (getCurrentList().size() > 0)
				{
					// The word list is handed over as JSON in the shared static field, not in
					// intent extras, so it must be set before startActivity.
					HtmlText.wordsJson = JsonUtil.toJson(getCurrentList());
				}
				else if (getAllWords().size() > 0) 
				{
					HtmlText.wordsJson = JsonUtil.toJson(getAllWords());
				}
				else
				{
					ToastUtils.showShortToast("请等待读入单词列表！");
					return;
				}
				Intent intent = new Intent(WordListActivity.this, WordOrderPlayActivity.class);
				startActivity(intent);
			}
		});
		wordPlayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (getCurrentList().size() > 0)
				{
					HtmlText.wordsJson = JsonUtil.toJson(getCurrentList());
				}
				else if (getAllWords().size() > 0) 
				{
					HtmlText.wordsJson = JsonUtil.toJson(getAllWords());
				}
				else
				{
					ToastUtils.showShortToast("请等待读入单词列表！");
					return;
				}
				Intent intent = new Intent(WordListActivity.this, WordActivity2.class);
				Bundle bundle = new Bundle();
				// Starts the word screen at the first entry of the handed-over list.
				bundle.putInt("_position", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lrButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (getCurrentList().size() > 0)
				{
					HtmlText.wordsJson = JsonUtil.toJson(getCurrentList());
				}
				else if (getAllWords().size() > 0) 
				{
					HtmlText.wordsJson = JsonUtil.toJson(getAllWords());
				}
				else
				{
					ToastUtils.showShortToast("请等待读入单词列表！");
					return;
				}
				
				// The image base URL is cleared before the WordLRActivity screen opens.
				HtmlText.imageBaseUrl = "";
				Intent intent = new Intent(WordListActivity.this, WordLRActivity.class);
				startActivity(intent);
			}
		});				
		closeHintButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				hintPanel.setVisibility(View.GONE);
			}
		});
		selectButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (getWords() == null)
				{
					ToastUtils.showShortToast("请等待读入单词列表！");
					return;
				}
				
				// Every word's selection is reset to null on both entering and leaving select
				// mode; the adapter reads null as unselected.
				for (int i = 0; i < getWords().size(); i++)
				{
					((Word) getWords().get(i)).setIf_selelct(null);
				}
				if (!selectMode)
				{
					selectButton.setText("取消");
					selectMode = true;
					selectModePanel.setVisibility(View.VISIBLE);
					if (sortMode == 0)
					{
						// currentList is a copy of the group chosen by sortMode, so toggling
						// selections does not change the group lists themselves, though the Word
						// objects are shared.
						currentList = new ArrayList(words);
					}
					else if (sortMode == 1)
					{
						currentList = new ArrayList(otherWords);
					}
					else if (sortMode == 2)
					{
						currentList = new ArrayList(unfinishedWords);
					}
					else if (sortMode == 3)
					{
						currentList = new ArrayList(finishedWords);
					}
					wordAdapter = new WordAdapter(getBaseContext(), currentList);
					wordListView.setAdapter(wordAdapter);
				}
				else
				{
					// Emptying currentList on cancel makes the play buttons fall back to allWords.
					if (currentList != null && currentList.size() > 0)
					{
						currentList.clear();
					}
					selectButton.setText("选词");
					selectMode = false;
					selectModePanel.setVisibility(View.GONE);
					if (sortMode == 0)
					{
						allWords = new ArrayList(words);
					}
					else if (sortMode == 1)
					{
						allWords = new ArrayList(otherWords);
					}
					else if (sortMode == 2)
					{
						allWords = new ArrayList(unfinishedWords);
					}
					else if (sortMode == 3)
					{
						allWords = new ArrayList(finishedWords);
					}
					wordAdapter = new WordAdapter(getBaseContext(), allWords);
					wordListView.setAdapter(wordAdapter);
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// selectedWords is reused between confirms. After the first confirm with a
				// selection it is the same object as currentList, so clearing it here also empties
				// currentList before the loop below reads it.
				if (selectedWords != null && selectedWords.size() > 0)
				{
					selectedWords.clear();
				}
				for (int i = 0; i < currentList.size(); i++)
				{
					if (((Word)currentList.get(i)).getIf_selelct() != null && ((Word)currentList.get(i)).getIf_selelct())
					{
						if (selectedWords == null)
						{
							selectedWords = new ArrayList();
							selectedWords.add(currentList.get(i));
						}
						else
						{
							selectedWords.add(currentList.get(i));
						}
					}
				}
				if (selectedWords != null && selectedWords.size() > 0)
				{
					// currentList now refers to the selectedWords object itself, not a copy.
					currentList = selectedWords;
					wordAdapter = new WordAdapter(getBaseContext(), currentList);
					wordListView.setAdapter(wordAdapter);
				}
				else
				{
					// With nothing checked, the list falls back to the full group for sortMode, as
					// in cancel.
					if (sortMode == 0)
					{
						allWords = new ArrayList(words);
					}
					else if (sortMode == 1)
					{
						allWords = new ArrayList(otherWords);
					}
					else if (sortMode == 2)
					{
						allWords = new ArrayList(unfinishedWords);
					}
					else if (sortMode == 3)
					{
						allWords = new ArrayList(finishedWords);
					}
					wordAdapter = new WordAdapter(getBaseContext(), allWords);
					wordListView.setAdapter(wordAdapter);
				}
				selectModePanel.setVisibility(View.GONE);
				selectButton.setText("选词");
				selectMode = false;
			}
		});
		backLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	
	@Override
	public void onSetupListeners()
	{
		super.onSetupListeners();

		// The layout is inflated and set here. The other overrides read the binding and the fields
		// below, so this must run before them.
		binding = MainPanelBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());


		// Field names follow their role on this screen, not the binding names; for example,
		// wordPlayButton comes from binding.thirdButton.
		hintPanel = binding.contentLayout;
		closeHintButton = binding.titleText;
		backLayout = binding.headerToolbar.backLayout;
		bottomLayout = binding.headerToolbar.bodyLayout;
		titleText = binding.headerToolbar.footerText;
		selectButton = binding.headerToolbar.bodyText;
		selectModePanel = binding.footerLayout;
		confirmButton = binding.bottomButton;
		wordListView = binding.listView;
		orderPlayButton = binding.firstButton;
		wordPlayButton = binding.thirdButton;
		lrButton = binding.secondButton;
	}
	
	@Override
	public void onLoadData() 
	{
		super.onLoadData();
	}

	public class WordAdapter extends BaseListAdapter 
	{
		/**
		 * The adapter shows whatever list it is given. The activity creates a new adapter each
		 * time the shown list changes, instead of updating the old one.
		 */
		public WordAdapter(Context context, ArrayList items) 
		{
			super(context, items);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// The row's views are looked up once, stored in a ViewHolder tag, and reused when
			// convertView is recycled.
			ViewHolder holder = null;
            if (convertView == null) 
            {
            	convertView = inflater.inflate(LayoutRes.word_cell, parent, false);
            	TextView enText = (TextView) convertView.findViewById(LayoutIds.en_text);
    			// The phonetic is shown in the view with id danci_text, and photoView comes from
    			// finish_mask.
    			TextView phoneticText = (TextView)convertView.findViewById(LayoutIds.danci_text);
    			TextView zhText = (TextView)convertView.findViewById(LayoutIds.zh_text);
    			ImageView iconView = (ImageView)convertView.findViewById(LayoutIds.iconView);
    			ImageView findingTip = (ImageView)convertView.findViewById(LayoutIds.finding_tip);
                ImageView photoView = (ImageView)convertView.findViewById(LayoutIds.finish_mask);
                holder = new ViewHolder(enText, phoneticText, zhText, iconView, findingTip, photoView);
                convertView.setTag(holder);
            } 
            else 
            {
                holder = (ViewHolder) convertView.getTag();
            }
			
            Word word = (Word)items.get(position);
			holder.setWordId(word.getWord_id());
			holder.enText.setText(word.getEn());
			if (word.getPhonetic() != null)
			{
				holder.phoneticText.setText(word.getPhonetic());
			}
			if (word.getZh() != null)
			{
				// Line breaks, pipes and "<br>" all become a full-width semicolon, and one doubled
				// pair is collapsed. "n. 猫\r\n|v. 抓" becomes "n. 猫；；v. 抓", then "n. 猫；v. 抓".
				String zh = word.getZh().replace("\r\n", "；").replace("|", "；").replace("<br>", "；").replace("<i>", "").replace("</i>", "").replace("；；", "；");
				holder.zhText.setText(zh);
			}
			// Online users load the photo from a remote upload folder by file name. Offline users
			// use the cached file named cachePath + userId + "_" + photo, and fall back to the
			// proxy cache URL built from photourl when that file does not exist.
			if (loginUser.isOnline)
			{
				x.image().bind(holder.extraIconView, "http://files.example/upload/word/img/" + word.getPhoto(), imageOptions, null);
			}
			else
			{
				String path = MyApplication.cachePath + loginUser.userId + "_" + word.getPhoto();
				File file = new File(path);
				if (!file.exists())
				{
					path = MyApplication.getProxyCache().getProxyUrl(word.photourl + "&filename=" + word.getPhoto());
				}
				x.image().bind(holder.extraIconView, path, imageOptions, null);
			}
			
			if (selectMode)
			{
				holder.findingTip.setVisibility(View.VISIBLE);
				// A null selection counts as unselected, the same as false.
				if (word.getIf_selelct() != null && word.getIf_selelct())
				{
					holder.findingTip.setImageResource(ResourceIds.ic_select_checked);
				}
				else
				{
					holder.findingTip.setImageResource(ResourceIds.ic_select_unchecked);
				}
			}
			else
			{
				holder.findingTip.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// In select mode a tap only flips the word's selection and redraws the list.
					// Otherwise the adapter's whole list is serialized, so the _position passed
					// along indexes into that same list.
					if (selectMode)
					{
						if (word.getIf_selelct() != null && word.getIf_selelct())
						{
							word.setIf_selelct(false);
						}
						else
						{
							word.setIf_selelct(true);
						}
						notifyDataSetChanged();
					}
					else
					{
						Intent i = new Intent(WordListActivity.this, WordActivity2.class);
						Bundle b = new Bundle();
						HtmlText.wordsJson = JsonUtil.toJson(items);
						b.putInt("_position", position);
						i.putExtras(b);
						startActivity(i);
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds the row views found once per inflated row. findingTip receives the view passed as
	 * maskView.
	 */
	public static class ViewHolder 
	{
	    public TextView enText;
	    public TextView phoneticText;
	    public TextView zhText;
	    public ImageView extraIconView;
	    public ImageView findingTip;
	    public ImageView photoView;
	    public String wordId;
	    public ViewHolder(TextView enView, TextView phoneticText, TextView zhText, ImageView extraIconView, ImageView maskView, ImageView photoView) 
	    {
	    	this.enText = enView;
	    	this.phoneticText = phoneticText;
	    	this.zhText = zhText;
	    	this.extraIconView = extraIconView;
	    	this.findingTip = maskView;
	    	this.photoView = photoView;
	    }
	    
	    public void setWordId(String wordId) 
	    {
			this.wordId = wordId;
		}
	}
	
	/**
	 * All eight dialog getters return the same tipDialog created in onCreate.
	 */
	private Dialog getDataDialog()
	{
		return tipDialog;
	}
	
	private Dialog getFetchDialog()
	{
		return tipDialog;
	}
	
	private Dialog getBusyDialog()
	{
		return tipDialog;
	}
	
	private Dialog getRequestDialog()
	{
		return tipDialog;
	}
	
	private Dialog getWaitDialog()
	{
		return tipDialog;
	}
	
	private Dialog getNetworkDialog()
	{
		return tipDialog;
	}
	
	private Dialog getTaskDialog()
	{
		return tipDialog;
	}
	
	private Dialog getProgressDialog()
	{
		return tipDialog;
	}
	
	/**
	 * Stays null until the first server reply arrives, which is why the select handler checks it
	 * for null.
	 */
	private ArrayList getWords()
	{
		return words;
	}
	
	private ArrayList getCurrentList()
	{
		return currentList;
	}
	
	private ArrayList getAllWords()
	{
		return allWords;
	}
	
	private String getBookId()
	{
		return bookId;
	}
	
	private String getUnitId()
	{
		return unitId;
	}
}
