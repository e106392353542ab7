/*
 * Runs a word-spelling drill. A JSON word list is parsed into Word objects, and displayWord builds
 * one tile per character of the current word in answerFlow and a sorted pool of letter buttons in
 * optionFlow. Tapping a letter fills the first empty tile, and once every tile is filled the
 * answer is graded, the tiles are coloured and the word's right or error count is bumped.
 * currentIndex, currentEn, currentWord and filledFlags are shared state that displayWord resets
 * and every click handler reads. A results list backed by WordAdapter shows each word's counts and
 * lets the user jump back to any word.
 */
package com.brineria.xxyydct.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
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
import com.brineria.xxyydct.util.DensityUtil;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.toast.ToastUtils;
import app.ui.binding.ProductDetailBinding;

import resource.DrawableIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.ResourceIds;
import syvalin.ValueIds;
import resource.ViewIds;

import json.JsonUtil;

import adapter.BaseListAdapter;
import statusbar.StatusBarUtil;

public class WordLRActivity extends BaseActivity {
    /**
     * Inflated in onSetupListeners, where every view field below is also taken from it, so those
     * fields are null until that method has run.
     */
    public ProductDetailBinding binding;
    public WordAdapter wordAdapter;
    public ScrollView scrollView;
    public FlowLayout answerFlow, optionFlow;
    public RelativeLayout resultLayout;
    public TextView titleView, progressView, tipCountView, errorCountView, correctCountView, toggleView, answerHintView, zhView;
    public LinearLayout backLayout;
    public Button nextButton, exerciseButton, clearButton, hintButton;
    public ImageView soundImage;
    /**
     * Static, so one player is shared by every instance of this activity and outlives any single
     * one; playAudio creates it once and then reuses it.
     */
    public static MediaPlayer mediaPlayer5;

    public String currentEn; // 当前要拼写的单词

    public ListView resultList;
    /**
     * audioUrl is recomputed by displayWord for each word and read by playAudio; imageUrl only
     * decides whether resultLayout is shown with the results.
     */
    public String audioUrl, imageUrl;
    /**
     * wordList holds the Word objects parsed in initData and stays null if the JSON was empty.
     * filledFlags holds one Boolean per character of currentEn, in the same order as answerFlow's
     * children; true means the tile holds a letter or is a space.
     */
    public List wordList, filledFlags;
    public int currentIndex = 0; // 当前显示的单词索引
    public Word currentWord;
    /**
     * Tracks whether the results panel is open; the toggle handler branches on it, while the
     * last-word next press and a row click set it directly.
     */
    public boolean resultShown = false;

    /**
     * Caches the four row text views so a recycled row needs no findViewById lookups.
     */
    public static class WordViewHolder {
        public TextView enView, tipView, errorView, rightView;
        public WordViewHolder(TextView enView, TextView tipView, TextView errorView, TextView rightView) {
            this.enView = enView;
            this.tipView = tipView;
            this.errorView = errorView;
            this.rightView = rightView;
        }
    }

    /**
     * Rows show the same Word objects the drill mutates in place, so notifyDataSetChanged is
     * enough to display updated counts.
     */
    public class WordAdapter extends BaseListAdapter {
        public WordAdapter(Context ctx, List objs) { super(ctx, objs); }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WordViewHolder vh;
            // Only a new row is inflated and tagged with a holder; a recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.item_word, parent, false);
                TextView enView = (TextView) convertView.findViewById(ViewIds.enText);
                TextView tipView = (TextView) convertView.findViewById(ViewIds.tipText);
                TextView errorView = (TextView) convertView.findViewById(ViewIds.errorText);
                TextView rightView = (TextView) convertView.findViewById(ViewIds.rightText);
                vh = new WordViewHolder(enView, tipView, errorView, rightView);
                convertView.setTag(vh);
            } else {
                vh = (WordViewHolder) convertView.getTag();
            }
            Word word = (Word) items.get(position);
            vh.enView.setText(word.getEn());
            // Counts go through String.valueOf because setText with an int would be read as a
            // string resource id.
            vh.tipView.setText(String.valueOf(word.getTishinum()));
            vh.errorView.setText(String.valueOf(word.getErrnum()));
            vh.rightView.setText(String.valueOf(word.getRightnum()));
            // The listener is replaced on every bind so it captures this row's position rather
            // than the one a recycled view had before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // 设置单词拼写布局可见
                    WordLRActivity.this.resultShown = false;
                    toggleView.setText("拼写结果");
                    scrollView.setVisibility(View.INVISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    // 跳转到指定索引的单词
                    currentIndex = position;
                    displayWord(position);
                }
            });
            return convertView;
        }
        @Override public long getItemId(int position) { return position; }
    }

    @Override
    public void initData() {
        // A null or empty JSON string only shows a toast, leaving wordList null; the next button
        // checks for that and does nothing.
        String words_json= HtmlText.wordsJson;
        imageUrl = HtmlText.imageBaseUrl;
        if (words_json != null && !words_json.equals("")) {
            wordList = JsonUtil.parseList(words_json, Word.class);
            // currentIndex is still 0 here, so the drill starts on the first word.
            displayWord(currentIndex); // 显示第一个拼写单词
        } else {
            ToastUtils.showLongToast("数据错误！");
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Uses binding, so it depends on onSetupListeners having inflated the layout first.
        StatusBarUtil.setupStatusBar(this, binding.toolbarBinding.rootToolbar);
    }

    @Override
    public void onInitViews() {
        soundImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { playAudio(); }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (wordList == null) return;
                // With 5 words, presses at indices 0 to 3 advance one word each; at index 4 the
                // press opens the results panel instead of wrapping around.
                if (currentIndex < wordList.size() - 1) {
                    currentIndex++;
                    displayWord(currentIndex);
                } else {
                    // 切换到当前结果，显示最后一个结果
                    toggleView.setText("关闭结果");
                    scrollView.setVisibility(View.VISIBLE);
                    // The results layout is shown only when imageUrl is non-empty; the list inside
                    // scrollView is shown either way.
                    if (!imageUrl.equals("")) resultLayout.setVisibility(View.VISIBLE);
                    resultShown = true;
                    // 刷新适配器或创建新适配器
                    if (wordAdapter != null) {
                        wordAdapter.notifyDataSetChanged();
                    } else {
                        wordAdapter = new WordAdapter(getBaseContext(), wordList);
                        resultList.setAdapter(wordAdapter);
                    }
                }
            }
        });

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same opening steps as the last-word next press; the else branch hides both
                // panels and restores the original label.
                if (!resultShown) {
                        toggleView.setText("关闭结果");
                        scrollView.setVisibility(View.VISIBLE);
                        if (!imageUrl.equals("")) resultLayout.setVisibility(View.VISIBLE);
                        resultShown = true;
                        // 刷新适配器或创建新适配器
                        if (wordAdapter != null) {
                            wordAdapter.notifyDataSetChanged();
                        } else {
                            wordAdapter = new WordAdapter(getBaseContext(), wordList);
                            resultList.setAdapter(wordAdapter);
                        }
                } else {
                    // 更新 UI 状态
                    toggleView.setText("拼写结果");
                    scrollView.setVisibility(View.INVISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    resultShown = false;
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        exerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(WordLRActivity.this, ExerciseActivity.class);
                startActivity(intent);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Blanks every non-space tile and resets its flag and colour; space tiles keep
                // their true flag, so option taps never write into them.
                for (int i = 0; i < currentEn.length(); i++) {
                    if (!currentEn.substring(i, i+1).contains(" ")) {
                        filledFlags.set(i, false);
                        TextView letterView = (TextView) answerFlow.getChildAt(i);
                        letterView.setText("  ");
                        letterView.setTextColor(getResources().getColor(ValueIds.colorDefault));
                    }
                }
            }
        });
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                answerHintView.setVisibility(View.VISIBLE);
                answerHintView.setText(currentEn);
                // Each hint press counts against the current word and is shown in its row of the
                // results list.
                currentWord.setTishinum(currentWord.getTishinum() + 1);
                tipCountView.setText("提示" + currentWord.getTishinum() + "次");
                // The hint is hidden after 3000 ms; the liveness check stops the delayed callback
                // from touching views after the activity has finished.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!MarketDeviceUtils.isActivityAlive(WordLRActivity.this)) return;
                        answerHintView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    // 显示指定索引的拼写单词
    private void displayWord(int index) {
        // Both flows are emptied because the tiles and options are rebuilt from scratch for each
        // word.
        answerFlow.removeAllViews();
        optionFlow.removeAllViews();
        currentWord = (Word) wordList.get(index);
        // For index 2 in a list of 8 this shows "3/8".
        progressView.setText((index + 1) + "/" + wordList.size());
        tipCountView.setText("提示" + currentWord.getTishinum() + "次");
        errorCountView.setText("错误" + currentWord.getErrnum() + "次");
        correctCountView.setText("正确" + currentWord.getRightnum() + "次");
        currentEn = currentWord.getEn(); // 设置当前要拼写的单词
        // Online users stream from a remote URL built from the word's audio_0 name; otherwise a
        // local file named with the user id prefix is preferred.
        if (loginUser.isOnline) {
            audioUrl = "http://media.example/upload/word/mp3/" + currentWord.getAudio_0();
        } else {
            String filePath = MyApplication.audioDir + loginUser.userId + "_" + currentWord.getAudio_0();
            File local = new File(filePath);
            if (!local.exists()) {
                // When the local file is missing, playback goes through the application proxy,
                // with the filename appended to audio0url.
                audioUrl = MyApplication.getProxy().getProxyUrl(currentWord.audio0url+"&filename="+currentWord.getAudio_0());
            } else {
                audioUrl = filePath;
            }
        }
        if (currentWord.getZh() != null) {
            // Both "|" and CRLF separators become <br> so each meaning shows on its own line once
            // rendered as HTML; when getZh is null, zhView is left unchanged.
            String zh = currentWord.getZh().replace("|", "<br>").replace("\r\n", "<br>");
            zhView.setText(HtmlText.toSpanned(zh));
        }
        // A fresh list per word, so its indices line up with the new tiles and with the characters
        // of currentEn.
        filledFlags = new ArrayList();
        final String temW = currentEn;
        List<String> chars = new ArrayList();
        for (int i = 0; i < temW.length(); i++) {
            // A space gets a plain, borderless tile with no click listener and a true flag, so the
            // filling and grading loops skip over it.
            if (temW.substring(i, i+1).contains(" ")) {
                filledFlags.add(i, true);
                final TextView letterView = new TextView(this);
                letterView.setHeight(DensityUtil.dpToPx(this, 50));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                letterView.setLayoutParams(layoutParams);
                letterView.setPadding(0, 0, 0, 5);
                letterView.setMinWidth(DensityUtil.dpToPx(this, 30));
                letterView.setTag(i);
                letterView.setText("    ");
                answerFlow.addView(letterView);
            } else {
                // A letter tile starts blank with a false flag; its index is stored as the tag so
                // its click can clear the matching flag.
                filledFlags.add(i, false);
                final TextView letterView = new TextView(this);
                letterView.setTextColor(getResources().getColor(ValueIds.colorDefault));
                letterView.setHeight(DensityUtil.dpToPx(this, 50));
                letterView.setTextSize(DensityUtil.dpToPx(this, 14));
                letterView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(5, 0, 5, 0);
                letterView.setLayoutParams(layoutParams);
                letterView.setBackgroundResource(DrawableIds.tile_background);
                letterView.setPadding(0, 0, 0, 5);
                letterView.setMinHeight(DensityUtil.dpToPx(this, 50));
                letterView.setTag(i);
                letterView.setText("  ");
                // Tapping a tile clears its letter and colour and marks its slot empty, so the
                // next option tap refills that slot first.
                letterView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (letterView.getText().length() > 0) {
                            letterView.setText("  ");
                            letterView.setTextColor(getResources().getColor(ValueIds.colorDefault));
                            filledFlags.set((int) letterView.getTag(), false);
                        }
                    }
                });
                answerFlow.addView(letterView);
            }
            // Collects each distinct non-space character in order of first appearance; for "apple"
            // this gives a, p, l, e.
            if (!chars.contains(temW.substring(i, i+1)) && !temW.substring(i, i+1).equals(" ")) {
                chars.add(temW.substring(i, i+1));
            }
        }
        List<Character> chars2 = new ArrayList();
        String strs = "abcdefghijklmnopqrstuvwxyz";
        for (char c : strs.toCharArray()) chars2.add(c);
        // Shuffling picks the padding letters at random from the alphabet.
        Collections.shuffle(chars2);
        List<String> needAo = new ArrayList(chars);
        // The pool is padded with letters not already in it: "apple" has 4 distinct letters and
        // gets 6 more to reach 10. A word with 12 distinct letters is padded to 15, and one with
        // more than 15 gets no padding.
        if (chars.size() <= 10) {
            for (int i = 0; i < chars2.size(); i++) {
                if (!needAo.contains(String.valueOf(chars2.get(i)))) {
                    if (needAo.size() >= 10) break;
                    needAo.add(String.valueOf(chars2.get(i)));
                }
            }
        } else if (chars.size() <= 15) {
            for (int i = 0; i < chars2.size(); i++) {
                if (!needAo.contains(String.valueOf(chars2.get(i)))) {
                    if (needAo.size() >= 15) break;
                    needAo.add(String.valueOf(chars2.get(i)));
                }
            }
        }
        String[] arr = needAo.toArray(new String[0]);
        // Sorting mixes the word's own letters in among the padding letters instead of leaving
        // them at the front.
        Arrays.sort(arr);
        for (int i = 0; i < arr.length; i++) {
            final TextView optionView = new TextView(this);
            optionView.setTag(i);
            optionView.setTextColor(Color.parseColor("#ffffff"));
            optionView.setHeight(DensityUtil.dpToPx(this, 40));
            optionView.setTextSize(DensityUtil.dpToPx(this, 8));
            optionView.setText(arr[i]);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams2.setMargins(DensityUtil.dpToPx(this, 5), DensityUtil.dpToPx(this, 5),
                    DensityUtil.dpToPx(this, 5), DensityUtil.dpToPx(this, 5));
            optionView.setLayoutParams(layoutParams2);
            optionView.setBackgroundResource(ResourceIds.option_background);
            optionView.setGravity(Gravity.CENTER);
            optionView.setMinWidth(DensityUtil.dpToPx(this, 44));
            optionView.setMinHeight(DensityUtil.dpToPx(this, 40));
            // Fills the first tile whose flag is false and then returns, so each tap places one
            // letter; grading happens only once no flag is false.
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    for (int i = 0; i < filledFlags.size(); i++) {
                        if (!(boolean) filledFlags.get(i)) {
                            ((TextView) answerFlow.getChildAt(i)).setText(optionView.getText());
                            filledFlags.set(i, true);
                            boolean isFull = true;
                            for (int j = 0; j < filledFlags.size(); j++) {
                                if ((boolean) filledFlags.get(j)) continue;
                                isFull = false;
                                break;
                            }
                            if (!isFull) return;
                            // Each non-space tile is compared with its character in currentEn and
                            // coloured right or wrong, so every mistake is visible at once.
                            boolean allCorrect = true;
                            for (int k = 0; k < currentEn.length(); k++) {
                                if (currentEn.substring(k, k+1).contains(" ")) continue;
                                TextView lv = (TextView) answerFlow.getChildAt(k);
                                if (!lv.getText().equals(currentEn.substring(k, k+1))) {
                                    lv.setTextColor(getResources().getColor(ValueIds.colorWrong));
                                    allCorrect = false;
                                } else {
                                    lv.setTextColor(getResources().getColor(ValueIds.colorRight));
                                }
                            }
                            // A correct word replays its audio, plays the notice sound and bumps
                            // rightnum; any wrong tile bumps errnum and plays the other sound.
                            if (allCorrect) {
                                playAudio();
                                playNoticeSound();
                                currentWord.setRightnum(currentWord.getRightnum() + 1);
                                correctCountView.setText("正确" + currentWord.getRightnum() + "次");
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
            optionFlow.addView(optionView);
        }
        // Each newly shown word plays its pronunciation automatically.
        playAudio();
    }

    private void playAudio() {
        // The first call creates the player; later calls reset it to the idle state, which
        // MediaPlayer requires before setDataSource can be called again.
        if (mediaPlayer5 == null) {
            mediaPlayer5 = new MediaPlayer();
            try {
                mediaPlayer5.setDataSource(audioUrl);
                // Preparation is asynchronous, so playback starts in onPrepared, which also
                // switches the icon to streaming2; completion switches it back to streaming1.
                mediaPlayer5.prepareAsync();
                mediaPlayer5.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        soundImage.setImageResource(DrawableIds.streaming2);
                    }
                });
                // 播放完成回调
                mediaPlayer5.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!MarketDeviceUtils.isActivityAlive(WordLRActivity.this)) return;
                        soundImage.setImageResource(DrawableIds.streaming1);
                    }
                });
            } catch (IOException e) { e.printStackTrace(); }
        } else {
            try {
                mediaPlayer5.reset();
                mediaPlayer5.setDataSource(audioUrl);
                mediaPlayer5.prepareAsync();
                mediaPlayer5.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        soundImage.setImageResource(DrawableIds.streaming2);
                    }
                });
                // 播放完成回调
                mediaPlayer5.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!MarketDeviceUtils.isActivityAlive(WordLRActivity.this)) return;
                        // Same liveness check as the first branch, so a late completion callback
                        // leaves a finished activity's views alone.
                        soundImage.setImageResource(DrawableIds.streaming1);
                    }
                });
            } catch (IOException e) { e.printStackTrace(); }
        }
    }

    @Override
    public void onSetupListeners() {
        // Inflates the layout and maps its views to the fields; the listeners, showLoading and
        // displayWord all use these fields.
        super.onSetupListeners();
        // 绑定布局
        binding = ProductDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 初始化View
        exerciseButton = binding.secondaryButton;
        clearButton = binding.tertiaryButton;
        hintButton = binding.actionButton;
        backLayout = binding.toolbarBinding.toolbarContainer;
        resultLayout = binding.contentLayout;
        nextButton = binding.primaryButton;
        progressView = binding.priceText;
        tipCountView = binding.descriptionText;
        errorCountView = binding.stockText;
        correctCountView = binding.dateText;
        scrollView = binding.scrollView;
        resultList = binding.listView;
        zhView = binding.footerText;
        answerHintView = binding.titleText;
        soundImage = binding.imageView;
        answerFlow = binding.secondFlowLayout;
        optionFlow = binding.firstFlowLayout;
        titleView = binding.toolbarBinding.subtitleText;
        toggleView = binding.toolbarBinding.titleText;
    }

    @Override
    public void onLoadData() {
        titleView.setText("单词拼写");
        // The starting label matches resultShown being false, so the first toggle tap opens the
        // results.
        toggleView.setText("拼写结果");
    }
}
