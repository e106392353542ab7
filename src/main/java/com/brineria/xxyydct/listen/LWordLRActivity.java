/*
 * Runs a spelling exercise: words parsed from the shared JSON string are shown one at a time, each
 * with an answer row of one slot per character and a row of letter tiles. showWord rebuilds both
 * rows, picks the word's audio source and plays it. Tapping a tile fills the first free slot, and
 * once every slot is filled the spelling is checked and the word's right or error count goes up.
 * spaceFlags links the tile and slot handlers to the answer row's children by index. Next, the
 * mode label and list rows switch between the exercise and a result list of per-word counts, and
 * the static MediaPlayer is shared by every instance of the activity.
 */
package com.brineria.xxyydct.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.DisplayUtils;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.word.ExerciseActivity;
import com.brineria.xxyydct.word.Word;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adapter.BaseListAdapter;

import app.ui.binding.ProductDetailBinding;

import syvalin.DimenIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;
import syvalin.ValueIds;

import recordPlayer.JsonUtil;

import statusbar.StatusBarUtil;

import app.toast.ToastUtils;

public class LWordLRActivity extends BaseActivity {
    /**
     * Index into wordList of the word on screen; Next increments it and a result-row tap sets it,
     * so Next carries on from the chosen word.
     */
    public int wordIndex = 0;
    public Word currentWord;
    public List<Word> wordList;
    public ImageView playIcon;
    public TextView tipCountView, errorCountView, rightCountView, answerView;
    public Button nextButton, clearButton, exerciseButton, hintButton;
    public TextView meaningView;
    public TextView titleView;
    /**
     * One entry per character of currentEn, at the same index as the matching child of slotLayout;
     * true means the slot holds a letter or stands for a space, and tiles fill the first false
     * entry.
     */
    public List<Boolean> spaceFlags;

    public FlowLayout slotLayout;  //答案区
    public FlowLayout letterLayout; //备选区
    /**
     * Static, so one player is reused across words and across instances of this activity;
     * playAudio resets it before each new source.
     */
    public static MediaPlayer mediaPlayer3;
    public String currentEn;
    public String audioUrl;
    /**
     * Holds the same JSON string as the word data; the result view shows bottomLayout only when it
     * is non-empty.
     */
    public String extraUrl;
    public ScrollView resultScroll;
    public ListView resultList;
    public WordAdapter adapter;
    public boolean resultShown = false;
    public TextView modeView;
    public RelativeLayout bottomLayout;
    public ProductDetailBinding binding;
    public TextView progressView;
    public LinearLayout backLayout;

    @Override
    public void initData() {
        // LWordListActivity hands the words over in HtmlText.wordsJson, which ExerciseActivity
        // also reads, so the exercise bar shows when there are words for it.
        String data = HtmlText.wordsJson;
        extraUrl = HtmlText.wordsJson;
        // With no data, wordList stays null, so the Next and mode handlers return at once and no
        // word is built.
        if (data != null && !data.equals("")) {
            wordList = JsonUtil.fromJson(data,Word.class);
            showWord(wordIndex);
            return;
        }
        ToastUtils.showLongToast("数据错误！");
    }

    public final void playAudio() {
        //将这个音频文件设置给MediaPlayer
        if (audioUrl == null) return;
        // The first call creates the player; later calls go through the else branch, which resets
        // the existing player.
        if (mediaPlayer3 == null) {
            mediaPlayer3 = new MediaPlayer();
            try {
                mediaPlayer3.setDataSource(audioUrl);
                // prepareAsync returns at once; playback starts in onPrepared, which also switches
                // the icon to its playing state.
                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        playIcon.setImageResource(LayoutIds.iconPlaying);
                    }
                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The completion callback can run after the activity has gone, so the icon
                        // is touched only while it is still alive.
                        if (!MarketDeviceUtils.isActivityAlive(LWordLRActivity.this)) return;
                        playIcon.setImageResource(LayoutIds.iconIdle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            try {
                // reset returns the player to its idle state, the only state in which
                // setDataSource may be called again.
                mediaPlayer3.reset();
                mediaPlayer3.setDataSource(audioUrl);
                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        playIcon.setImageResource(LayoutIds.iconPlaying);
                    }
                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!MarketDeviceUtils.isActivityAlive(LWordLRActivity.this)) return;
                        playIcon.setImageResource(LayoutIds.iconIdle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void showWord(final int wordIndex) {
        // Both rows are rebuilt from scratch, so child indexes always match spaceFlags and the
        // characters of the new word.
        slotLayout.removeAllViews();  //清除答案区视图
        letterLayout.removeAllViews(); //清除备选区视图

        currentWord = wordList.get(wordIndex);
        progressView.setText(wordIndex + 1 + "/" + wordList.size());
        tipCountView.setText("提示" + (currentWord.getTishinum()) + "次");
        errorCountView.setText("错误" + currentWord.getErrnum() + "次");
        rightCountView.setText("正确" + currentWord.getRightnum() + "次");

        currentEn = currentWord.getEn();

        String audio1 = currentWord.getAudio_0();
        String audio2 = currentWord.getAudio_1();
        String audioString = "";
        // audio_0 is preferred and audio_1 is the fallback. Online, the name is appended to the
        // remote upload path; offline, the local file audioDir + filePrefix + "_" + name is used,
        // and if it is missing the word's own URL plus "&filename=" + name goes through the app
        // proxy.
        if (!"".equals(audio1)) {
            audioString = audio1;
            if (MyApplication.settings.isOnline)
            {
                audioUrl = "http://media.example/upload/word/mp3/" + audio1;
            }
            else {
                audioUrl = MyApplication.audioDir + MyApplication.settings.filePrefix + "_" + audio1;
                if (!new File(audioUrl).exists()) {
                    audioUrl = MyApplication.getProxy().getProxyUrl(currentWord.audio0url + "&filename=" + audioString);
                }
            }
        } else if (!"".equals(audio2)) {
            audioString = audio2;
            if (MyApplication.settings.isOnline)
            {
                audioUrl = "http://media.example/upload/word/mp3/" + audio2;
            }
            else {
                audioUrl = MyApplication.audioDir + MyApplication.settings.filePrefix + "_" + audio2;
                if (!new File(audioUrl).exists()) {
                    audioUrl = MyApplication.getProxy().getProxyUrl(currentWord.audio1url + "&filename=" + audioString);
                }
            }
        }
        if (currentWord.getZh() != null) {
            // Pipe separators and CRLF line breaks become <br> so each meaning shows on its own
            // line once converted to HTML.
            String str = currentWord.getZh().replace("|", "<br>").replace("\r\n", "<br>");
            meaningView.setText(HtmlText.toSpanned(str));
        }
        spaceFlags = new ArrayList<>();
        List<String> letterfg = new ArrayList<>();
        //设置空格标志位，索引和答案区索引相同
        for (int i = 0; i < currentEn.length(); i++) {

            if (currentEn.substring(i, i + 1).contains(" ")) {
                // Since the list is new and grows by one per character, add(i, ...) always
                // appends. A space is flagged as filled so tiles skip it, and its slot is a plain
                // spacer with no click handler.
                spaceFlags.add(i, true);
                final TextView slotView = new TextView(LWordLRActivity.this);
                slotView.setHeight(DisplayUtils.dpToPx(this, 50f));
                LinearLayout.LayoutParams len = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                slotView.setLayoutParams(len);
                slotView.setPadding(0, 0, 0, 5);//设置内边距
                slotView.setMinWidth(DisplayUtils.dpToPx(this, 30f));
                slotView.setTag(i);
                slotView.setText("    ");
                slotLayout.addView(slotView);
            } else {
                spaceFlags.add(i, false);
                // 动态生成答案区
                final TextView slotView = new TextView(LWordLRActivity.this);
                slotView.setTextColor(getResources().getColor(ValueIds.colorNormal));
                slotView.setHeight(DisplayUtils.dpToPx(this, 50f));//设置高度
                slotView.setTextSize(DisplayUtils.dpToPx(this, 14f));
                slotView.setGravity(0x51);
                LinearLayout.LayoutParams len = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                len.setMargins(5, 0, 5, 0);
                slotView.setLayoutParams(len);
                slotView.setBackgroundResource(LayoutIds.slotBackground);  //设置背景
                slotView.setPadding(0, 0, 0, 5);//设置内边距
                slotView.setMinHeight(DisplayUtils.dpToPx(this, 50f));
                slotView.setTag(i);
                slotView.setText("  ");
                // Tapping a slot blanks it, restores the normal colour and marks it free again, so
                // the next tile tapped lands there if it is the first free one.
                slotView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (slotView.getText().length() > 0) {
                            String string = "  ";
                            slotView.setText(string);
                            slotView.setTextColor(getResources().getColor(ValueIds.colorNormal));
                            spaceFlags.set((Integer) slotView.getTag(), false);
                        }
                    }
                });

                slotLayout.addView(slotView);
            }

            //收集单词中不重复的字母
            if (!letterfg.contains(currentEn.substring(i, i + 1)) && !currentEn.substring(i, i + 1).equals(" ")) {
                letterfg.add(currentEn.substring(i, i + 1));
            }
        }

        //初始化备选区
        List<Character> alllist = new ArrayList<Character>();
        String allletters = "abcdefghijklmnopqrstuvwxyz";//26个字母
        char[] letter = allletters.toCharArray();   //获取字母
        for (char l : letter) {
            alllist.add(l);
        }
        Collections.shuffle(alllist);  //打乱元素数组
        List<String> allfg = new ArrayList<>(letterfg);
        // Distractors come from the shuffled alphabet, skipping letters already present, until
        // there are 10 tiles (up to 10 distinct letters) or 15 (11 to 15); above 15 no distractors
        // are added. For "apple", 4 letters plus 6 random ones give 10 tiles.
        if (letterfg.size() <= 10) {
            for (int i = 0; i < alllist.size(); i++) {
                if (!allfg.contains(String.valueOf(alllist.get(i)))) {
                    if (allfg.size() < 10) {
                        allfg.add(String.valueOf(alllist.get(i)));
                    } else {
                        break;
                    }
                }
            }
        } else if (letterfg.size() > 10 && letterfg.size() <= 15) {
            for (int i = 0; i < alllist.size(); i++) {
                if (!allfg.contains(String.valueOf(alllist.get(i)))) {
                    if (allfg.size() < 15) {
                        allfg.add(String.valueOf(alllist.get(i)));
                    } else {
                        break;
                    }
                }
            }
        }

        final String[] letterresult = allfg.toArray(new String[]{});
        // Sorting hides which tiles belong to the word; it compares UTF-16 values, so any capital
        // letters sort before lower-case ones.
        Arrays.sort(letterresult);
        for (int i = 0; i < letterresult.length; i++) {
            final TextView choiceView = new TextView(LWordLRActivity.this);
            choiceView.setTag(i);
            choiceView.setTextColor(Color.parseColor("#ffffff"));
            choiceView.setHeight(DisplayUtils.dpToPx(this, 40f));
            choiceView.setTextSize(DisplayUtils.dpToPx(this, 8f));
            choiceView.setText(letterresult[i]);
            LinearLayout.LayoutParams len = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            len.setMargins(DisplayUtils.dpToPx(this, 5f), DisplayUtils.dpToPx(this, 5f), DisplayUtils.dpToPx(this, 5f), DisplayUtils.dpToPx(this, 5f));
            choiceView.setLayoutParams(len);
            choiceView.setBackgroundResource(DimenIds.letterBackground);
            choiceView.setGravity(0x11);
            choiceView.setMinWidth(DisplayUtils.dpToPx(this, 44f));
            choiceView.setMinHeight(DisplayUtils.dpToPx(this, 40f));

            choiceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first free slot is filled per tap; if every slot is already filled,
                    // the loop finds nothing and the tap does nothing.
                    for (int j = 0; j < spaceFlags.size(); j++) {
                        if (!spaceFlags.get(j)) {
                            ((TextView) (slotLayout.getChildAt(j))).setText(choiceView.getText());
                            spaceFlags.set(j, true);
                            // 所有空位填满后才校验拼写
                            for (int i = 0; i < spaceFlags.size(); i++) {
                                if (!spaceFlags.get(i)) {
                                    return;
                                }
                            }
                            boolean word = true;
                            // Each non-space slot is compared with the character at the same index
                            // and coloured right or wrong individually, while word records whether
                            // all of them matched.
                            for (int i = 0; i < currentEn.length(); i++) {
                                if (!currentEn.substring(i, i + 1).contains(" ")) {
                                    TextView slotView = (TextView) (slotLayout.getChildAt(i));
                                    if (!slotView.getText().equals(currentEn.substring(i, i + 1))) {
                                        word = false;
                                        slotView.setTextColor(getResources().getColor(ValueIds.colorWrong));
                                    } else {
                                        slotView.setTextColor(getResources().getColor(ValueIds.colorRight));
                                    }
                                }
                            }
                            // Emptying a slot after a check and filling it again runs a new check,
                            // so every completed fill adds one to the right or the error count.
                            if (word) {
                                playAudio();  //播放音频
                                playNoticeSound();
                                currentWord.setRightnum(currentWord.getRightnum() + 1);
                                rightCountView.setText("正确" + currentWord.getRightnum() + "次");
                            } else {
                                currentWord.setErrnum(currentWord.getErrnum() + 1);
                                errorCountView.setText("错误" + currentWord.getErrnum() + "次");
                                playStartupSound();
                            }
                            return;
                        }
                    }
                }
            });
            letterLayout.addView(choiceView);
        }
        // The word's audio plays as soon as the word is built.
        playAudio();
    }

    /**
     * Supplies the result list rows from the same Word objects the exercise updates, so
     * notifyDataSetChanged shows current counts.
     */
    public class WordAdapter extends BaseListAdapter<Word> {

        /**
         * @param mContext 上下文
         * @param list     集合数据
         */
        public WordAdapter(Context mContext, List<Word> list) {
            super(mContext, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            WordViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.itemWord, parent, false);
                TextView en = convertView.findViewById(ResourceIds.wordEn);
                TextView zh = convertView.findViewById(ResourceIds.wordTip);
                TextView exerciseNum = convertView.findViewById(ResourceIds.wordError);
                TextView totalNum = convertView.findViewById(ResourceIds.wordRight);
                holder = new WordViewHolder(en, zh, exerciseNum, totalNum);
                convertView.setTag(holder);
            } else {
                holder = (WordViewHolder) convertView.getTag();
            }

            Word instance = items.get(position);
            holder.enView.setText(instance.getEn());
            // The tip count goes into the view bound to tipView, which the constructor fills from
            // the wordTip lookup.
            holder.tipView.setText(String.valueOf(instance.getTishinum()));
            holder.errorView.setText(String.valueOf(instance.getErrnum()));
            holder.rightView.setText(String.valueOf(instance.getRightnum()));

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a row closes the result panel and restores the mode label, then
                    // shows that word with its counts kept.
                    resultShown = false;
                    modeView.setText("拼写结果");
                    resultScroll.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.GONE);  //隐藏底部布局
                    wordIndex = position;
                    showWord(position);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Caches the four text views of a result row; the constructor's parameter order sets each
     * field in turn.
     */
    public static class WordViewHolder {
        public TextView enView;
        public TextView tipView;
        public TextView errorView;
        public TextView rightView;

        public WordViewHolder(TextView en, TextView zh, TextView exerciseNum, TextView totalNum) {
            this.enView = en;
            this.tipView = zh;
            this.errorView = exerciseNum;
            this.rightView = totalNum;
        }

    }

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        // This binding must exist before showWord, onInitViews or showLoading run, since all of
        // them use the fields assigned here.
        binding = ProductDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        exerciseButton = binding.secondaryButton;
        clearButton = binding.tertiaryButton;
        hintButton = binding.actionButton;
        backLayout = binding.toolbarBinding.toolbarContainer;
        bottomLayout = binding.contentLayout;  //底部布局
        nextButton = binding.primaryButton;
        // The bound views are reused in different roles here; for example, the price text shows
        // progress and the footer text shows the meaning.
        progressView = binding.priceText;
        tipCountView = binding.descriptionText;
        errorCountView = binding.stockText;
        rightCountView = binding.dateText;
        resultScroll = binding.scrollView;
        resultList = binding.listView;
        meaningView = binding.footerText;
        answerView = binding.titleText;

        playIcon = binding.imageView;
        slotLayout = binding.secondFlowLayout;
        letterLayout = binding.firstFlowLayout;
        titleView = binding.toolbarBinding.subtitleText;
        modeView = binding.toolbarBinding.titleText;
    }

    @Override
    public void onLoadData() {
        titleView.setText("单词拼写");
        modeView.setText("拼写结果");
    }

    @Override
    public void onInitViews() {
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordList == null) return;
                // With 5 words, indexes 0 to 3 advance to the next word; at index 4 the result
                // panel opens instead.
                if (wordIndex < wordList.size() - 1) {
                    showWord(++wordIndex);
                } else {
                    modeView.setText("关闭结果");
                    resultScroll.setVisibility(View.VISIBLE);
                    if (!extraUrl.equals("")) {
                        bottomLayout.setVisibility(View.VISIBLE); //显示底部布局
                    }
                    resultShown = true;
                    // The adapter is made the first time results are shown and only refreshed
                    // after that, since it holds wordList itself.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new WordAdapter(getBaseContext(), wordList);
                        resultList.setAdapter(adapter);
                    }
                }
            }
        });

        modeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordList == null) return;
                // Toggles between the exercise and the result panel; the opening branch does the
                // same work as Next on the last word.
                if (resultShown) {
                    modeView.setText("拼写结果");
                    resultScroll.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.GONE);  //隐藏底部布局
                    resultShown = false;
                } else {
                    modeView.setText("关闭结果");
                    resultScroll.setVisibility(View.VISIBLE);
                    if (!extraUrl.equals("")) {
                        bottomLayout.setVisibility(View.VISIBLE); //显示底部布局
                    }
                    resultShown = true;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new WordAdapter(getBaseContext(), wordList);
                        resultList.setAdapter(adapter);
                    }
                }
            }
        });

        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        exerciseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LWordLRActivity.this, ExerciseActivity.class);
                startActivity(intent);
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every letter slot goes back to blank, the normal colour and free; space slots
                // stay flagged as filled so tiles keep skipping them.
                for (int i = 0; i < currentEn.length(); i++) {
                    if (!currentEn.substring(i, i + 1).contains(" ")) {
                        spaceFlags.set(i, false);
                        TextView tv = (TextView) slotLayout.getChildAt(i);
                        tv.setText("  ");
                        tv.setTextColor(getResources().getColor(ValueIds.colorNormal));
                    }
                }
            }
        });

        hintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                answerView.setVisibility(View.VISIBLE);
                answerView.setText(currentEn);
                currentWord.setTishinum(currentWord.getTishinum() + 1);
                tipCountView.setText("提示" + (currentWord.getTishinum()) + "次");
                // The Handler is made on the UI thread, so the answer is hidden there after 3000
                // ms, but only if the activity is still alive.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (!MarketDeviceUtils.isActivityAlive(LWordLRActivity.this)) return;
                        answerView.setVisibility(View.GONE);  //3秒后隐藏答案
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Uses the toolbar from binding, so it depends on onSetupListeners having already inflated
        // the layout.
        StatusBarUtil.setupStatusBar(this, binding.toolbarBinding.rootToolbar);
    }
}
