/*
 * Listen-and-spell exercise screen: it shows a word's meaning, plays its audio, and has the
 * learner rebuild the word from letter tiles. showWord stores the current Word, and initData must
 * run after it because initData reads currentWord. initData builds one slot per character in
 * answerLayout and one tile per distinct letter in optionLayout. filledSlots runs in parallel with
 * answerLayout's children, index for index. Tapping a tile fills the lowest empty slot; once no
 * slot is empty, each letter is coloured right or wrong, mistakeCount grows, and the right or
 * wrong sound plays.
 */
package app.info;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.DensityUtil;
import com.brineria.xxyydct.word.Word;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.binding.ListenSpellBinding;

import app.book.catalogue.BaseUnitFragment;

import res.BackgroundIds;
import res.ColorIds;
import res.DrawableIds;
import syvalin.HtmlText;

/**
 * 听音拼单词
 */

public class ListenSpellFragment extends BaseUnitFragment {
    /**
     * Cleared in onDestroyView; the delayed hint callback and the audio completion callback check
     * it for null to tell that the view is gone.
     */
    public ListenSpellBinding binding;
    public Word currentWord;
    /**
     * Raw list that showWord fills; its elements are cast to Word.
     */
    public List wordList;


    public TextView meaningText, answerText;
    public Button playButton, hintButton;
    public String englishWord;
    /**
     * One Boolean per character of englishWord, in answerLayout child order; space positions stay
     * true so letters are never placed in them.
     */
    public List filledSlots; // 记录哪一个位置上有没有字母
    public ImageView soundIcon;
    public FlowLayout answerLayout,optionLayout;
    /**
     * Static, so every instance of this fragment shares one player; the first playAudio call
     * creates it and later calls reset and reuse it.
     */
    public static MediaPlayer mediaPlayer;
    public String audioUrl;
    /**
     * Counts wrong letters, not attempts: a full check with two wrong letters adds 2, and each
     * later full check adds again.
     */
    public int mistakeCount; // 拼写错误的次数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework attaches the returned
        // root.
        binding = ListenSpellBinding.inflate(inflater, container, false);
        meaningText = binding.secondText;
        answerText=binding.firstText;
        playButton = binding.firstButton;
        hintButton = binding.secondButton;
        soundIcon=binding.imageView;
        // flowlayout
        answerLayout = binding.secondFlowLayout;
        optionLayout=binding.flowLayout;

        return binding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding is the signal the delayed callbacks test before they touch views
        // that may already be detached.
        binding = null;
    }

    @Override
    public void initListeners() {

        soundIcon.setOnClickListener(v -> {
            playAudio();
        });
        // 清空按钮的点击事件
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index i addresses both filledSlots and answerLayout's child i, which works
                // because initData added exactly one child per character.
                for (int i = 0; i < englishWord.length(); i++) {
                    // 单词中不存在空格
                    if (!englishWord.substring(i, i + 1).contains(" ")) {
                        // 首先将全部设置为未填充状态
                        filledSlots.set(i, false);
                        TextView textView = (TextView) answerLayout.getChildAt(i);
                        textView.setText("  ");
                        textView.setTextColor(getResources().getColor(ColorIds.clr_75));
                    }
                }
            }
        });

        // 显示提示按钮的点击事件（显示完整的正确的英文单词）
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示提示
                answerText.setVisibility(View.VISIBLE);
                answerText.setText(englishWord);
                // The Handler binds to the looper of the calling thread; onClick runs on the main
                // thread, so the hide also runs there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 3秒后隐藏提示
                        if (null == binding) {
                            return;
                        }
                        answerText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }



    /**
     * Only stores the list and the Word at position; the view is filled later by initData from
     * currentWord. A position outside the list throws IndexOutOfBoundsException, and an element
     * that is not a Word throws ClassCastException.
     */
    public void showWord(List wordList, int position, int score, int bottomBackground) {
        this.wordList = wordList;
        //修改当前的位置
        this.currentWord = (Word) wordList.get(position);
    }

    //播放音频,音频有可能现实的本地的音及，有可能是远程的音频
    private void playAudio() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        soundIcon.setImageResource(DrawableIds.ic_sound_playing);

                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (null == binding) {
                            return;
                        }
                        soundIcon.setImageResource(DrawableIds.ic_sound_idle);

                    }
                });
            } catch (IOException e) {
                // If setDataSource fails, the trace is printed and nothing plays; the icon keeps
                // its current image.
                e.printStackTrace();
            }
        } else {
            // 停止当前的播放并重置状态
            try {
                // reset stops any playback in progress and returns the player to the idle state,
                // which setDataSource requires before it can be called again.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        soundIcon.setImageResource(DrawableIds.ic_sound_playing);
                    }
                });


                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (null == binding) {
                            return;
                        }
                        soundIcon.setImageResource(DrawableIds.ic_sound_idle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void initData() {

        // Reset for each new word so mistakes from the previous word are not carried over.
        mistakeCount = 0; // 首先清零

        englishWord = currentWord.getEn(); // 获取单词
        // Online mode streams from a remote URL built from the audio file name. Offline mode first
        // looks for audioDir + filePrefix + "_" + name (prefix "b1", name "cat.mp3" gives audioDir
        // + "b1_cat.mp3"), and if that file is missing it uses the URL that the proxy server
        // returns.
        if (userConfig.isOnline) {
            audioUrl = "http://words.example/upload/word/mp3/" + currentWord.getAudio_0();
        } else {
            String fileName = MyApplication.audioDir + userConfig.filePrefix + "_" + currentWord.getAudio_0();
            File file = new File(fileName);
            if (!file.exists()){ //音频文件不存在
                // 从代理服务器获取到该资源的本地路径
                audioUrl = MyApplication.getProxyServer().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
            }
            else {
                audioUrl = fileName;
            }
        }

        String zh = currentWord.getZh();
        // A null meaning leaves meaningText as it was.
        if (zh != null) {
            // 将换行符\r\n、| 转换为<br>格式
            zh = zh.replace("|", "<br>");
            zh = zh.replace("\r\n", "<br>");
            meaningText.setText(HtmlText.toSpanned(zh));
        }
        // Rebuilt for every word; add(i, ...) appends, because the list grows by exactly one entry
        // per character.
        filledSlots = new ArrayList();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < englishWord.length(); i++) {
            // A space gets a plain placeholder with no background and no click handler, and is
            // marked filled, so tiles skip it and the answer check ignores it.
            if (englishWord.substring(i, i + 1).contains(" ")) {
                //单词中存在空格
                //存在空格，一次性加入
                filledSlots.add(i, true);
                TextView textViewx = new TextView(getContext());
                textViewx.setHeight(DensityUtil.toPixels(requireContext(),50));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                textViewx.setLayoutParams(layoutParams);
                textViewx.setPadding(0, 0, 0, 5);
                textViewx.setMinWidth(DensityUtil.toPixels(requireContext(),30));
                textViewx.setTag(i);
                textViewx.setText("    ");
                answerLayout.addView(textViewx);

        }
            else {
                //单词中不存在空格
                //首先将全部设置为未填充状态
                filledSlots.add(i, false);
                TextView textView;
                textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(ColorIds.clr_75));
                textView.setHeight(DensityUtil.toPixels(requireContext(),50));
                textView.setTextSize(DensityUtil.toPixels(requireContext(),14));
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams( FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                 lParams.setMargins( 5,0, 5, 0);
                textView.setLayoutParams(lParams);
                textView.setBackgroundResource(DrawableIds.bg_letter_slot);
                textView.setPadding(0,0,0,5);
                textView.setMinHeight(DensityUtil.toPixels(requireContext(),50));
                // The tag holds the character index so the slot's click handler can update the
                // matching filledSlots entry.
                textView.setTag(i);
                textView.setText("  ");
                final TextView finalTextView = textView;
                // 点击已填写的位置时清空该位置
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a slot blanks it and marks its index unfilled, so the next tile
                        // tap refills it if it is the lowest empty index.
                        if (finalTextView.getText().length() > 0) {
                            finalTextView.setText("  ");
                            finalTextView.setTextColor(getResources().getColor(ColorIds.clr_75));
                            filledSlots.set((Integer) finalTextView.getTag(), false);
                        }
                    }
                });
                answerLayout.addView(textView);
            }

            // 一次单词中可能存在多个相同的字母，找出不重复的所有字母,单词使用多少次都行
            if (!list.contains(englishWord.substring(i, i+1))  && !englishWord.substring(i, i+1).equals(" ") ) {
                list.add(englishWord.substring(i, i+1));
            }
        }
        String[] concatenated = list.toArray(new String[list.size()]);
        // Sorting by String natural order hides the spelling order: "apple" gives tiles a, e, l,
        // p, and uppercase letters sort before lowercase.
        Arrays.sort(concatenated);
        // 产生单词中字母的选项供选择
        for (int i = 0; i < concatenated.length; i++) {
            final TextView textView = new TextView(requireContext());
            textView.setTag(i);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setHeight(DensityUtil.toPixels(requireContext(), 38));
            textView.setTextSize(DensityUtil.toPixels(requireContext(),8));
            textView.setText(concatenated[i] + "");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtil.toPixels(requireContext(),4), DensityUtil.toPixels(requireContext(),4), DensityUtil.toPixels(requireContext(),4), DensityUtil.toPixels(requireContext(),4));
            textView.setLayoutParams(lp);
            textView.setBackgroundResource(BackgroundIds.bg_letter_option);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(DensityUtil.toPixels(requireContext(), 50));
            textView.setMinHeight(DensityUtil.toPixels(requireContext(), 38));
            textView.setPadding(DensityUtil.toPixels(requireContext(), 4),0,DensityUtil.toPixels(requireContext(), 4),0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills only the lowest-index unfilled slot and then breaks, so one tap places
                    // one letter; when every slot is already filled, the tap does nothing.
                    for (int j = 0; j < filledSlots.size(); j++) {
                        if (!(boolean) filledSlots.get(j)) {
                            TextView textView1 = (TextView) answerLayout.getChildAt(j);
                            textView1.setText(textView.getText());

                            filledSlots.set(j, true);
                            // 判断是否已经填充
                            boolean flag = true;
                            // The answer is checked only after this scan finds no empty slot left.
                            for (int k = 0; k < filledSlots.size(); k++) {
                                if (!(boolean) filledSlots.get(k)) {
                                    flag = false;
                                    break;
                                }
                            }
                            if (flag) {
                                // 所有的位置全部填充完毕
                                flag = true;
                                // Each non-space slot is compared with the character at the same
                                // position of englishWord and coloured right or wrong; every
                                // mismatch clears flag and adds one to mistakeCount.
                                for (int m = 0; m < englishWord.length(); m++) {
                                    if (!englishWord.substring(m, m + 1).contains(" ")) {
                                        TextView textView2 = (TextView) answerLayout.getChildAt(m);
                                        if (textView2.getText().equals(englishWord.substring(m, m + 1))) {
                                            textView2.setTextColor(getResources().getColor(ColorIds.clr_correct));
                                        } else {
                                            textView2.setTextColor(getResources().getColor(ColorIds.clr_wrong));
                                            flag = false;
                                            //记录错误次数
                                            mistakeCount++;

                                        }
                                    }
                                }

                                // flag still true means every letter matched.
                                if (flag) {
                                    playRightSound();

                                } else {
                                    playWrongSound();
                                }
                            }
                            break;
                        }
                    }
                }
            });

            // One tile per distinct letter, in sorted order.
            optionLayout.addView(textView);
        }


    }

    @Override
    public void initViews() {}


}
