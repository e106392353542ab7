/*
 * Shows a unit's word list and reads the words aloud one after another for dictation, with the
 * repeat count and pause taken from preferences. onCreate requests the words through
 * AsyncHttpPost, and the reply comes back to the main-looper handler, which turns it into Word
 * objects and passes them to setupWordList to be cleaned, optionally shuffled and bound to
 * WordAdapter. The listen button uses backupWords (a selection) as the playlist when it holds
 * words, and shuffledWords otherwise. Each time listenPlayer finishes a clip, a delayed runnable
 * plays the next repeat or word, and the shared playing flag, which every control checks and
 * clears, is what stops that chain. Tapping a row either toggles its selection in select mode or
 * plays that one word on a separate audioPlayer.
 */
package com.brineria.xxyydct.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.brineria.xxyydct.word.Word;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import base.BaseListAdapter;

import app.ui.binding.ButtonPanelBinding;

import json.JsonUtil;

import org.json.JSONArray;

import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import res.ViewIds;

import statusbar.StatusBarUtil;

import app.toast.ToastUtils;

/**
 * Playback state lives in currentIndex, repeatIndex and playing. playlist is a reference to either
 * backupWords or shuffledWords, not a copy, so it always reflects the list it was taken from.
 */
public class LWordListActivity extends BaseActivity {

    public WordAdapter adapter;
    /**
     * Set only by the listen button's click, and read by setCompletionListener and
     * playCurrentWord, so it must be set before either of them runs.
     */
    public ArrayList<Word> playlist;
    /**
     * Default display and play order: a copy of the loaded words, shuffled unless the order
     * preference is 1, and rebuilt in loaded order by cancel or by a confirm with no ticks.
     */
    public ArrayList<Word> shuffledWords;
    /**
     * Holds a full copy of the words while select mode is open, then only the ticked words after a
     * confirm; whenever it is non-empty, the listen button plays it instead of shuffledWords.
     */
    public ArrayList<Word> backupWords;
    /**
     * Index into playlist of the word being played; WordAdapter colours the row at this position
     * while playing is true.
     */
    public int currentIndex = 0;
    /**
     * Static player for single-word taps, created on the first playAudio call and reset on later
     * ones; it is a separate object from listenPlayer, whose completion listener drives the
     * dictation chain.
     */
    public static MediaPlayer audioPlayer;
    /**
     * Static dictation player: a new one is created in each onCreate, and it is released and set
     * to null in onDestroy.
     */
    public static MediaPlayer listenPlayer;
    public int pauseDelay = 2000; // 每个单词读完后的暂停时间（毫秒）
    public int repeatCount = 2; // 每个单词读的次数
    /**
     * Counts plays of the current word starting from 0; the word advances once this reaches
     * repeatCount - 1, so with repeatCount 2 the word plays at 0 and again at 1.
     */
    public int repeatIndex = 0;
    /**
     * Shared stop flag: both the delayed runnables and the prepared listeners check it before
     * playing, so clearing it ends the chain after the current clip.
     */
    public boolean playing = false;
    /**
     * The words as loaded and in loaded order; select, cancel and confirm rebuild the other lists
     * from it.
     */
    public ArrayList<Word> words;
    /**
     * The ticked words gathered by confirm; the list is cleared and refilled on each confirm.
     */
    public ArrayList<Word> selectedWords;
    /**
     * A Boolean object rather than a primitive, which is why the adapter checks it for null before
     * unboxing.
     */
    public Boolean selectMode = false;
    public ButtonPanelBinding binding;
    public ListViewForScrollView wordListView;
    public Button listenButton;
    public Button reviewButton;
    public Button settingsButton;
    public LinearLayout backLayout;
    public LinearLayout headerLayout;
    public TextView headerText;
    public TextView selectWordsView;
    public RelativeLayout selectBar;
    public TextView confirmView;
    /**
     * bookId and listId are read from HtmlText in onCreate, sent with the word request, and
     * stamped onto each parsed Word.
     */
    public String bookId;
    public String listId;

    @Override

    public void onCreate(Bundle bundle) {
        // The view fields used right after this call are assigned in onSetupListeners, so they
        // must already be bound when super.onCreate returns.
        super.onCreate(bundle);

        // When isActive2 is false, the method stops here: no player is created and no request is
        // sent.
        if (!isActive2()) {
            return;
        }

        // This default title stays unless HtmlText.author holds text.
        headerText.setText("\u5355\u8bcd\u8da3\u80cc");
        headerLayout.setVisibility(View.VISIBLE);

        selectWordsView.setText("\u9009\u8bcd");

        shuffledWords = new ArrayList<>();
        backupWords = new ArrayList<>();
        getIntent();
        // The book id, unit id and title are read from the static HtmlText fields that
        // WordUnitListFragment sets, not from intent extras.
        bookId = HtmlText.url;
        listId = HtmlText.unitId;
        String str = HtmlText.author;

            // A null or empty title keeps the default header text.
            if (str != null && !str.equals("")) {
                headerText.setText(str);
            }

        // Because the field is static, this replaces any reference held from an earlier instance
        // of the screen.
        listenPlayer = new MediaPlayer();
        listenPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // With order preference 2, the select control is hidden, so words cannot be picked.
        if (AppPrefs.getLwordRdOd(this) == 2) {
            selectWordsView.setVisibility(View.INVISIBLE);
        }

        // The shared JSON handed to LWordLRActivity is cleared so that a list left by an earlier
        // screen is not passed on before this one loads.
        HtmlText.wordsJson = "";
        // Online mode asks for the words by user, book and unit; offline mode calls wordlist with
        // the unit and 0. Either reply arrives later as a message in handler.
        if (MyApplication.settings.isOnline) {
            AsyncHttpPost.getInstance(handler).words(AppPrefs.getUserId(this), bookId, listId);
        } else {
            AsyncHttpPost.getInstance(handler).wordlist(listId, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Playing is cleared before the player is released, so any runnable already posted by the
        // completion listener finds it false and never calls playCurrentWord.
        super.onDestroy();
        if (isActive2()) {
            MediaPlayer mediaPlayer = listenPlayer;
            if (mediaPlayer != null && playing) {
                mediaPlayer.pause();
                playing = false;
            }
        }
        // onCreate makes a new listenPlayer each time, so this screen's one is released here.
        if (listenPlayer != null) {
            listenPlayer.release();
            listenPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from settings or review finds dictation paused by those buttons; this catches
        // any run still marked as playing and stops it.
        MediaPlayer mediaPlayer = listenPlayer;
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
            playing = false;
            listenButton.setText("\u7eb8\u8d28\u542c\u5199");
        }

        // Repeat count and pause are re-read from preferences so that changes made in
        // LWordRdSettingsActivity take effect on return; repeatIndex is reset so the new count
        // starts from zero.
        repeatCount = AppPrefs.getLwordRdCs(this);
        pauseDelay = AppPrefs.getLwordRdJg(this);
        repeatIndex = 0;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();

        listenButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The list is chosen again on every click, so confirming a new selection changes
                // what the next start plays.
                if (backupWords.size() > 0) {
                    playlist = backupWords;
                } else {
                    playlist = shuffledWords;
                }
                // The lists stay empty until the handler has delivered words, so nothing can be
                // played before then.
                if (playlist.isEmpty()) {
                    ToastUtils.showShortToast("\u8bf7\u7b49\u5f85\u8bfb\u5165\u5355\u8bcd\u5217\u8868\uff01");
                    return;
                }
                // The listener must be on listenPlayer before the first clip ends; setting it
                // again on each click simply replaces the previous listener.
                setCompletionListener();
                // This label is set only when the last word's final repeat ends, so pressing the
                // button then restarts the run from the first word.
                if (listenButton.getText().toString().equals("\u91cd\u653e")) {
                    currentIndex = 0;
                    repeatIndex = 0;
                    playCurrentWord(listenPlayer);
                    playing = true;
                    listenButton.setText("\u505c\u6b62\u542c\u5199");
                } else {
                    // Otherwise the button toggles. Stopping only clears playing, so the current
                    // clip plays out but its completion queues nothing more. Starting resumes at
                    // currentIndex and plays that word from its first repeat.
                    if (playing) {
                        playing = false;
                        listenButton.setText("\u7eb8\u8d28\u542c\u5199");
                    } else {
                        playing = true;
                        listenButton.setText("\u505c\u6b62\u542c\u5199");
                        playCurrentWord(listenPlayer);
                        // Setting repeatIndex after the call still takes effect in time, because
                        // preparation is asynchronous and the count is only read on completion.
                        repeatIndex = 0;
                    }
                }
            }
        });

        reviewButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Dictation is paused before the review screen opens, and the label is reset so
                // the next click starts playback again.
                if (playing && listenPlayer != null) {
                    listenPlayer.pause();
                    listenButton.setText("\u7eb8\u8d28\u542c\u5199");
                    playing = false;
                }

                Intent intent = new Intent(LWordListActivity.this, LWordLRActivity.class);
                // The review screen receives the same list the listen button would play,
                // serialized into the static HtmlText.wordsJson rather than passed as an intent
                // extra.
                if (backupWords.size() > 0) {
                    HtmlText.wordsJson = JsonUtil.toJson(backupWords);
                } else {
                    HtmlText.wordsJson = JsonUtil.toJson(shuffledWords);
                }
                startActivity(intent);
            }

        });

        settingsButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Playback stops before settings open; onResume then loads the changed values.
                playing = false;
                listenButton.setText("\u7eb8\u8d28\u542c\u5199");
                listenPlayer.pause();
                Intent intent = new Intent(LWordListActivity.this, LWordRdSettingsActivity.class);
                startActivity(intent);
            }

        });

        selectWordsView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Toggles select mode. Either way playback stops, currentIndex goes back to 0 and
                // every word's selection flag is set to null, so each selection starts with
                // nothing ticked.
                if (words != null && words.size() > 0) {
                    currentIndex = 0;
                    if (playing) {
                        MediaPlayer mediaPlayer = listenPlayer;
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            listenButton.setText("\u7eb8\u8d28\u542c\u5199");
                            playing = false;
                        }
                    }

                    ArrayList arrayList = words;
                    if (arrayList != null) {
                        for (int i = 0; i < words.size(); i++) {
                            words.get(i).setIf_selelct(null);
                        }
                    }

                    // Cancelling discards the selection: backupWords is emptied so the listen
                    // button falls back to shuffledWords, which is rebuilt from words in loaded
                    // order without shuffling.
                    if (selectMode) {
                        if (backupWords != null && backupWords.size() > 0) {
                            backupWords.clear();
                        }

                        listenPlayer.pause();
                        playing = false;
                        selectWordsView.setText("\u9009\u8bcd");
                        selectMode = false;
                        selectBar.setVisibility(View.GONE);
                        shuffledWords = new ArrayList<>(words);
                        adapter = new WordAdapter(getBaseContext(), shuffledWords);
                        wordListView.setAdapter(adapter);
                    } else {
                        // Entering select mode shows a fresh shallow copy of all words, so ticks
                        // land on the same Word objects held in words while the list itself stays
                        // separate.
                        selectWordsView.setText("\u53d6\u6d88");
                        listenPlayer.pause();
                        playing = false;
                        selectMode = true;
                        selectBar.setVisibility(View.VISIBLE);
                        backupWords = new ArrayList<>(words);
                        adapter = new WordAdapter(getBaseContext(), backupWords);
                        wordListView.setAdapter(adapter);
                    }
                } else {
                    ToastUtils.showShortToast("\u8bf7\u7b49\u5f85\u8bfb\u5165\u5355\u8bcd\u5217\u8868\uff01");
                }
            }

        });

        confirmView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // backupWords holds words only while select mode is open or after an earlier
                // confirm, since cancel empties it.
                if (backupWords != null && backupWords.size() > 0) {
                    if (selectedWords != null && selectedWords.size() > 0) {
                        selectedWords.clear();
                    }

                    // Collects ticked words in list order; the flag is a Boolean, so null counts
                    // as unticked.
                    for (int i = 0; i < backupWords.size(); i++) {
                        if (backupWords.get(i).getIf_selelct() != null && backupWords.get(i).getIf_selelct().booleanValue()) {
                            if (selectedWords == null) {
                                selectedWords = new ArrayList<>();
                                selectedWords.add(backupWords.get(i));
                            } else {
                                selectedWords.add(backupWords.get(i));
                            }
                        }
                    }

                    // With at least one tick, backupWords becomes selectedWords itself, so both
                    // names refer to one list. With no ticks, backupWords keeps the full copy, so
                    // the listen button plays every word in loaded order.
                    if (selectedWords != null && selectedWords.size() > 0) {
                        backupWords = selectedWords;
                        adapter = new WordAdapter(getBaseContext(), selectedWords);
                        wordListView.setAdapter(adapter);
                    } else {
                        shuffledWords = new ArrayList<>(words);
                        adapter = new WordAdapter(getBaseContext(), shuffledWords);
                        wordListView.setAdapter(adapter);
                    }

                    selectBar.setVisibility(View.GONE);
                    selectWordsView.setText("\u9009\u8bcd");
                    selectMode = false;
                } else {
                    ToastUtils.showShortToast("\u8bf7\u7b49\u5f85\u8bfb\u5165\u5355\u8bcd\u5217\u8868\uff01");
                }
            }

        });

        backLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }

        });

    }

    /**
     * Drives the playlist: each time listenPlayer ends a clip, it waits pauseDelay, then repeats
     * the word or moves to the next. With repeatCount 2 and three words, the order is w0, w0, w1,
     * w1, w2, w2; after that, playing is cleared and the button shows the finished-run label.
     */
    public void setCompletionListener() {
        listenPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The completion can arrive after the screen has gone, and then nothing is done.
                if (!MarketDeviceUtils.isActivityAlive(LWordListActivity.this)) {
                    return;
                }
                if (currentIndex < playlist.size() - 1) {
                    if (playing) {
                        // The pause is waited out on the main looper, so a stop pressed during it
                        // is seen: playing is checked again after the pause, and when it is false,
                        // nothing further is queued.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (playing) {
                                    if (repeatIndex < repeatCount - 1) {
                                        repeatIndex++;
                                        // mediaPlayer is the player whose clip just ended, which
                                        // is listenPlayer here.
                                        playCurrentWord(mediaPlayer);
                                    } else {
                                        currentIndex++;
                                        repeatIndex = 0;
                                        playCurrentWord(mediaPlayer);
                                    }
                                }
                            }
                        }, pauseDelay);
                    }
                } else if (currentIndex == playlist.size() - 1) {
                    // The last word gets the same repeats, but instead of advancing, its final
                    // repeat ends the run and sets the label that makes the next listen click
                    // restart from index 0.
                    if (playing) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (playing) {
                                    if (repeatIndex < repeatCount - 1) {
                                        repeatIndex++;
                                        playCurrentWord(mediaPlayer);
                                    } else {
                                        playing = false;
                                        listenButton.setText("\u91cd\u653e");
                                    }
                                }
                            }
                        }, pauseDelay);
                    }
                } else {
                    // Reached only when currentIndex is past the end of playlist; the run simply
                    // ends.
                    playing = false;

                    listenButton.setText("\u91cd\u653e");
                }
            }

        });

    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();

        // The view fields are bound here, and onCreate and onInitViews both use them, so this must
        // run before either of them.
        binding = ButtonPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        wordListView = binding.listView;
        listenButton = binding.firstButton;
        reviewButton = binding.secondButton;
        settingsButton = binding.thirdButton;

        // The header panel's body text doubles as the select/cancel toggle.
        headerLayout = binding.panel.bodyLayout;
        backLayout = binding.panel.backLayout;
        headerText = binding.panel.headerText;
        selectWordsView = binding.panel.bodyText;

        selectBar = binding.bottomBar;
        confirmView = binding.actionButton;

    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    @Override
    public void showLoading() {
        super.showLoading();

        // Pads the toolbar below the status bar; this uses binding, so it depends on
        // onSetupListeners having run.
        StatusBarUtil.setStatusBarPadding(this, binding.panel.secondToolbar);
    }

    /**
     * Prepares each word for display and marks it as done and finished, then copies the list into
     * shuffledWords, shuffles the copy unless the order preference is 1, and shows it. The list
     * passed in keeps its order, and select and cancel rebuild from it.
     */
    public final void setupWordList(ArrayList<Word> arrayList) {

        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setIf_do(true);
            arrayList.get(i).setIf_finish(true);
            // The meaning text loses # and italic tags, and <br> becomes two spaces; for example,
            // 'n.<br><i>x</i>' becomes 'n.  x'.
            if (arrayList.get(i).getZh() != null) {
                arrayList.get(i).setZh(arrayList.get(i).getZh().replaceAll("#", "").replaceAll("<br>", "  ").replaceAll("<i>", "").replaceAll("</i>", ""));
            }
            // A non-empty phonetic without [ or / is wrapped in slashes, so 'kæt' becomes '/kæt/',
            // while '[kæt]' and '/kæt/' stay as they are.
            if (!"".equals(arrayList.get(i).getPhonetic()) && !arrayList.get(i).getPhonetic().contains("[") && !arrayList.get(i).getPhonetic().contains("/")) {
                arrayList.get(i).setPhonetic("/" + arrayList.get(i).getPhonetic() + "/");
            }
        }
        shuffledWords = new ArrayList<>(arrayList);
        if (AppPrefs.getLwordRdOd(this) != 1) {
            Collections.shuffle(shuffledWords);
        }

        adapter = new WordAdapter(getBaseContext(), shuffledWords);
        wordListView.setAdapter(adapter);
    }

    /**
     * Runs on the main looper, so parsing, adapter updates and the delayed playback runnables all
     * share the UI thread with the click handlers; this is why a stop click is always seen before
     * the next runnable checks playing.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if (message != null) {
                // Code 131 carries a JSONArray of rows. Each row is itself an array read by
                // position: id, English, meaning, phonetic, then two pairs of audio name and URL.
                // Missing cells fall back to 0 or an empty string.
                if (message.what == 131) {
                    JSONArray jSONArray = (JSONArray) message.obj;
                    if (jSONArray != null) {
                        // 清空旧数据
                        words = new ArrayList<>();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            Word word = new Word();
                            JSONArray innerArr = jSONArray.optJSONArray(i);
                            int iid = innerArr.optInt(0, 0);
                            String strid = String.valueOf(iid);
                            String en = innerArr.optString(1, "");
                            String zh = innerArr.optString(2, "");
                            String phonetic = innerArr.optString(3, "");
                            String audio0 = innerArr.optString(4, "");
                            String audio0url = innerArr.optString(5, "");
                            String audio1 = innerArr.optString(6, "");
                            String audio1url = innerArr.optString(7, "");

                            word.setBook_id(bookId);
                            word.setUnit_id(listId);
                            word.setWord_id(strid);
                            word.setEn(en);
                            // '|' separates meanings in the reply; it becomes CRLF here, and the
                            // adapter later joins the lines with a full-width semicolon.
                            zh = zh.replace("|", "\r\n");
                            word.setZh(zh);
                            word.setPhonetic(phonetic);
                            word.setAudio_0(audio0);
                            word.audio0url = audio0url;
                            word.setAudio_1(audio1);
                            word.audio1url = audio1url;

                            words.add(word);
                        }
                        // An empty reply leaves the lists built by an earlier setupWordList in
                        // place.
                        if (words.size() > 0) {
                            setupWordList(words);
                        }
                    }
                    // The loading dialog is closed even when the array is null.
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                } else if (message.what == 3) {
                    // Code 3 hands over a ready ArrayList of Word; this branch leaves tipDialog as
                    // it is.
                    words = (ArrayList<Word>) message.obj;
                    if (words.size() > 0) {
                        setupWordList(words);
                    }
                } else {
                    // Any other code is treated as a failure: a toast is shown and the dialog is
                    // closed.
                    ToastUtils.showShortToast("\u672a\u83b7\u53d6\u5230\u542c\u5199\u7684\u5355\u8bcd\uff01");
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Holds a row's views in the row's tag, so getView can reach them on reuse without looking
     * them up again.
     */
    public static class ViewHolder {
        public TextView enText;
        public ImageView selectIcon;
        public TextView phoneticText;
        public TextView zhText;
        public String wordId;

        public ViewHolder(TextView enText, TextView phoneticText, TextView zhText, ImageView selectIcon) {
            this.enText = enText;
            this.phoneticText = phoneticText;
            this.zhText = zhText;
            this.selectIcon = selectIcon;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }
    }

    /**
     * An inner, non-static adapter, so rows can read selectMode, currentIndex and playing from the
     * activity; changes to those fields show only after notifyDataSetChanged.
     */
    public class WordAdapter extends BaseListAdapter<Word> {

        public WordAdapter(Context context, ArrayList<Word> arrayList) {
            super(context, arrayList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A row is inflated only when no view is offered for reuse; reused rows keep their
                // holder in the tag.
                convertView = inflater.inflate(LayoutRes.wordItem, parent, false);
                TextView enText = convertView.findViewById(ViewIds.enText);
                TextView phoneticText = convertView.findViewById(ViewIds.phoneticText);
                TextView zhText = convertView.findViewById(ViewIds.zhText);
                ImageView selectIcon = convertView.findViewById(ViewIds.selectIcon);
                holder = new ViewHolder(enText, phoneticText, zhText, selectIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Word word = items.get(position);

            holder.setWordId(word.getWord_id());
            holder.enText.setText(word.getEn());

            if (word.getPhonetic() != null) {
                holder.phoneticText.setText(word.getPhonetic());
            }

            if (word.getZh() != null) {
                String zText = word.getZh();
                // Every line-break style becomes a full-width semicolon, and doubled ones
                // collapse; for example, 'a\r\nb|c' becomes 'a；b；c'.
                zText = zText.replace("\r\n", "；").replace("|", "；").replace("<br>", "；").replace("<i>", "").replace("</i>", "").replace("；；", "；");
                holder.zhText.setText(zText);
            }

            // selectMode is a Boolean, hence the null guard before it is unboxed.
            if (null != selectMode && selectMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (word.getIf_selelct() != null && word.getIf_selelct()) {
                    holder.selectIcon.setImageResource(LayoutIds.checkedIcon);
                } else {
                    holder.selectIcon.setImageResource(LayoutIds.uncheckedIcon);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            // The row at currentIndex is red only during playback; playCurrentWord refreshes the
            // list, so the highlight follows each new word.
            if (position == currentIndex && playing) {
                holder.enText.setTextColor(Color.parseColor("#F44336"));
            } else {
                holder.enText.setTextColor(Color.parseColor("#000000"));
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view5) {
                    // In select mode, a tap flips the word's flag (null counts as false) and
                    // redraws the list; otherwise it plays that word once through playAudio, which
                    // stops dictation first.
                    if (selectMode) {
                        if (word.getIf_selelct() != null && word.getIf_selelct()) {
                            word.setIf_selelct(false);
                        } else {
                            word.setIf_selelct(true);
                        }
                        notifyDataSetChanged();
                    } else {
                        getOuterActivity().playAudio((ArrayList<Word>) items, position);
                    }
                }
            });

            return convertView;
        }

        private final LWordListActivity getOuterActivity() {
            return LWordListActivity.this;
        }
    }

    /**
     * Plays one word on audioPlayer after stopping dictation. audio_0 is preferred, and audio_1 is
     * used only when audio_0 is null or empty. The first call creates the player; later calls
     * reset it so that a new data source can be set.
     */
    public void playAudio(ArrayList<Word> arrayList, int i) {
        String audio0 = arrayList.get(i).getAudio_0();
        String audio1 = arrayList.get(i).getAudio_1();
        if (playing) {
            MediaPlayer mediaPlayer = listenPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                listenButton.setText("\u7eb8\u8d28\u542c\u5199");
                playing = false;
            }
        }

        MediaPlayer mediaPlayer2 = audioPlayer;
        if (mediaPlayer2 == null) {
            audioPlayer = new MediaPlayer();
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (audio0 != null && !audio0.equals("")) {
                    // Online mode streams the file from the word server by name. Offline mode uses
                    // the cached file when it exists, and otherwise a proxy URL built from the
                    // stored URL with the filename appended.
                    if (MyApplication.settings.isOnline) {
                        audioPlayer.setDataSource("http://words.example/upload/word/mp3/" + audio0);
                    } else {
                        // For example, cacheDir '/c/', filePrefix 'p' and audio 'a.mp3' give
                        // '/c/p_a.mp3'.
                        String proxyUrl = MyApplication.cacheDir + MyApplication.settings.filePrefix + "_" + audio0;
                        if (!new File(proxyUrl).exists()) {
                            proxyUrl = MyApplication.getProxy().getProxyUrl(arrayList.get(i).audio0url + "&filename=" + audio0);
                        }
                        audioPlayer.setDataSource(proxyUrl);

                    }

                } else if (audio1 != null && !audio1.equals("")) {
                    if (MyApplication.settings.isOnline) {
                        audioPlayer.setDataSource("http://words.example/upload/word/mp3/" + audio1);
                    } else {
                        String proxyUrl2 = MyApplication.cacheDir + MyApplication.settings.filePrefix + "_" + audio1;
                        if (!new File(proxyUrl2).exists()) {
                            proxyUrl2 = MyApplication.getProxy().getProxyUrl(arrayList.get(i).audio1url + "&filename=" + audio1);
                        }
                        audioPlayer.setDataSource(proxyUrl2);

                    }
                }
                // The prepared listener is attached after prepareAsync and is still in place in
                // time, because the prepared event is delivered through this thread's looper,
                // which is busy running this method.
                audioPlayer.prepareAsync();
                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // reset puts the reused player back into its idle state, which setDataSource requires.
            mediaPlayer2.reset();
            try {
                if (audio0 != null && !audio0.equals("")) {
                    if (MyApplication.settings.isOnline) {
                        audioPlayer.setDataSource("http://words.example/upload/word/mp3/" + audio0);
                    } else {
                        String proxyUrl = MyApplication.cacheDir + MyApplication.settings.filePrefix + "_" + audio0;
                        if (!new File(proxyUrl).exists()) {
                            proxyUrl = MyApplication.getProxy().getProxyUrl(arrayList.get(i).audio0url + "&filename=" + audio0);
                        }
                        audioPlayer.setDataSource(proxyUrl);

                    }
                } else if (audio1 != null && !audio1.equals("")) {
                    if (MyApplication.settings.isOnline) {
                        audioPlayer.setDataSource("http://words.example/upload/word/mp3/" + audio1);
                    } else {
                        String proxyUrl2 = MyApplication.cacheDir + MyApplication.settings.filePrefix + "_" + audio1;
                        if (!new File(proxyUrl2).exists()) {
                            proxyUrl2 = MyApplication.getProxy().getProxyUrl(arrayList.get(i).audio1url + "&filename=" + audio1);
                        }
                        audioPlayer.setDataSource(proxyUrl2);

                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            audioPlayer.prepareAsync();
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();

                }
            });
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });
        }
    }

    /**
     * Loads playlist[currentIndex] into the given player using the same source rules as playAudio,
     * and starts it once prepared only if playing is still true, so a stop pressed during loading
     * leaves it silent. A word with neither audio name loads nothing, so no completion follows and
     * the chain stops there.
     */
    public void playCurrentWord(final MediaPlayer mediaPlayer) {
        String audio0 = playlist.get(currentIndex).getAudio_0();
        String audio1 = playlist.get(currentIndex).getAudio_1();

        if (audio0 != null && !audio0.equals("")) {
            try {
                // reset is needed because the player may still hold the previous word's clip.
                mediaPlayer.reset();

                if (MyApplication.settings.isOnline) {
                    mediaPlayer.setDataSource("http://words.example/upload/word/mp3/" + audio0);
                } else {
                    String proxyUrl = MyApplication.cacheDir + MyApplication.settings.filePrefix + "_" + audio0;
                    if (!new File(proxyUrl).exists()) {
                        proxyUrl = MyApplication.getProxy().getProxyUrl(playlist.get(currentIndex).audio0url + "&filename=" + audio0);
                    }
                    mediaPlayer.setDataSource(proxyUrl);

                }

                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (playing) {
                            mediaPlayer.start();
                        }
                    }

                });

                // Redraws the rows so that the red highlight moves to currentIndex.
                adapter.notifyDataSetChanged();
            } catch (IOException e3) {
                e3.printStackTrace();
            }

        } else if (audio1 != null && !audio1.equals("")) {
            try {
                mediaPlayer.reset();

                if (MyApplication.settings.isOnline) {
                    mediaPlayer.setDataSource("http://words.example/upload/word/mp3/" + audio1);
                } else {
                    String proxyUrl2 = MyApplication.cacheDir + MyApplication.settings.filePrefix + "_" + audio1;
                    if (!new File(proxyUrl2).exists()) {
                        proxyUrl2 = MyApplication.getProxy().getProxyUrl(playlist.get(currentIndex).audio1url + "&filename=" + audio1);
                    }
                    mediaPlayer.setDataSource(proxyUrl2);

                }

                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (playing) {
                            mediaPlayer.start();
                        }
                    }

                });

                adapter.notifyDataSetChanged();
            } catch (IOException e4) {
                e4.printStackTrace();
            }

        }
    }

    
}
