/*
 * Shows one sentence-completion exercise: the user fills blanks inside a sentence letter by letter
 * from a grid of letter keys, and the entries are then checked against the expected words.
 * renderQuestion parses the stored answer sentence into words, expands each placeholder in the
 * question text into one blank per word, and builds both the sentence row and the key grid. The
 * fields segments, answers and blankIndexes tie the nth blank view to the nth expected word, and
 * every click handler relies on that alignment. Submitting locks the item and stores the typed
 * words joined by "^", and a locked item is redrawn read-only with that stored answer colored
 * right or wrong. Item audio plays through one reused MediaPlayer, and clearing binding on view
 * destruction makes delayed callbacks stop.
 */
package app.exercise;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.book.catalogue.BaseUnitFragment;
import app.res.BackgroundIds;
import app.res.DrawableIds;
import syvalin.ValueIds;
import app.toast.ToastUtils;
import app.ui.binding.FlowButtonsBinding;

public class ClozeFragment extends BaseUnitFragment {
    /**
     * Index of this page's item in items; setUserVisibleHint only schedules autoplay when it is
     * above -1.
     */
    public int position;
    public FlowButtonsBinding binding;
    public FlowLayout optionLayout, sentenceLayout;
    public Button resetButton, translateButton, submitButton;
    public TextView resultText;
    /**
     * One String[] per "^"-separated part of the answer sentence, holding that part's
     * space-separated words; built in renderQuestion.
     */
    public ArrayList segments;
    /**
     * Child indexes in sentenceLayout of the blank views, in left-to-right order; entry i is the
     * blank that must hold answers[i].
     */
    public ArrayList blankIndexes;
    /**
     * All expected words flattened across segments in order, so its length equals the number of
     * blank slots generated from the question text.
     */
    public String[] answers;
    public ArrayList items;
    public ImageView audioIcon;
    public SentenceItem question;
    /**
     * A remote URL, a downloaded file path or a proxy URL chosen in renderQuestion; stays null
     * when the item has no audio file, which makes playAudio do nothing.
     */
    public String audioUrl;
    /**
     * The stored sentence up to its first "/", trimmed, with "^" still separating the answer
     * parts; shown in resultText by the translate and submit buttons.
     */
    public String sentence;
    public MediaPlayer mediaPlayer8;

    /**
     * The player is released with the view, and binding is cleared so that delayed handler and
     * player callbacks can tell the view is gone and return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer8 != null) {
            mediaPlayer8.release();
            mediaPlayer8 = null;
        }
        binding = null;
    }

    /**
     * One MediaPlayer is kept and reused for every replay while the view lives. Playback starts
     * only once asynchronous preparation finishes, and the icon switches to the playing image at
     * that point.
     */
    private void playAudio() {
        if (audioUrl == null) return;
        if (mediaPlayer8 == null) {
            mediaPlayer8 = new MediaPlayer();
            try {
                mediaPlayer8.setDataSource(audioUrl);
                mediaPlayer8.prepareAsync();
                mediaPlayer8.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audioIcon.setImageResource(DrawableIds.audioPlaying);
                    }
                });
                mediaPlayer8.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Completion can arrive after onDestroyView has cleared binding, so the
                        // icon is left alone in that case.
                        if (binding == null) return;
                        audioIcon.setImageResource(DrawableIds.audioIdle);
                    }
                });
            } catch (IOException e) {
                // On failure the exception is only printed; the player object stays assigned, so
                // the next call takes the reset branch and tries again.
                e.printStackTrace();
            }
        } else {
            try {
                // reset returns the player to the idle state, which MediaPlayer requires before
                // setDataSource may be called again on a player that was already prepared or
                // playing.
                mediaPlayer8.reset();
                mediaPlayer8.setDataSource(audioUrl);
                mediaPlayer8.prepareAsync();
                mediaPlayer8.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audioIcon.setImageResource(DrawableIds.audioPlaying);
                    }
                });
                mediaPlayer8.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding == null) return;
                        audioIcon.setImageResource(DrawableIds.audioIdle);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only items and position are kept; loadData later reads items.get(position), so this must be
     * called before loadData runs.
     */
    public void setData(ArrayList items, int position, int type) {
        this.items = items;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding's generic view names map to roles here (thirdButton translates, secondButton
        // submits, titleText shows the sentence); the rest of the class uses these fields rather
        // than binding.
        binding = FlowButtonsBinding.inflate(inflater, container, false);
        audioIcon = binding.imageView;
        sentenceLayout = binding.secondFlowLayout;
        optionLayout = binding.flowLayout;
        resetButton = binding.resetButton;
        translateButton = binding.thirdButton;
        submitButton = binding.secondButton;
        resultText = binding.titleText;
        return binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The 500 ms delay runs through a fresh Handler, so the page may already be hidden or
        // destroyed when it fires; the binding check inside covers the destroyed case only.
        if (getUserVisibleHint() && position > -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding == null) return;
                    if (audioUrl != null && !audioUrl.equals("")) {
                        playAudio();
                    }
                }
            }, 500);
        }
        else {
            // Hiding the page only pauses playback; the player is kept so a later playAudio can
            // reset and reuse it.
            if (mediaPlayer8 != null) {
                if (mediaPlayer8.isPlaying())
                    mediaPlayer8.pause();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // items is expected to hold SentenceItem objects; any other type fails this cast with a
        // ClassCastException, while a null entry only shows an error toast.
        question = (SentenceItem) items.get(position);
        if (question != null)
            renderQuestion();
        else
            ToastUtils.showLongToast("数据错误！");
    }

    @Override
    public void initListeners() {
        audioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the item is locked after submission, the typed answers are frozen and reset
                // does nothing.
                if (question.isLocked())
                    return;
                if (sentenceLayout == null) return;
                for (int i = 0; i < blankIndexes.size(); i++) {
                    if (sentenceLayout.getChildAt(i) != null) {
                        TextView textView = (TextView) sentenceLayout.getChildAt((Integer) blankIndexes.get(i));
                        textView.setText("");
                        // Restoring the default color matters because submit recolors blanks green
                        // or red.
                        textView.setTextColor(getResources().getColor(ValueIds.textDefault));
                    }
                }
            }
        });
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sentence is shown for 3 seconds and then hidden; the delayed hide checks
                // binding because the view may be destroyed by then.
                resultText.setVisibility(View.VISIBLE);
                resultText.setText(sentence);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding == null) return;
                        resultText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting twice is blocked by the lock, so the stored answer and correctness
                // are written only once.
                if (question.isLocked()) return;
                for (int i = 0; i < blankIndexes.size(); i++) {
                    TextView textView = (TextView) sentenceLayout.getChildAt((Integer) blankIndexes.get(i));
                    // A blank counts as complete when it has at least as many letters as its
                    // expected word; e.g. answers[i] "home" with "hom" typed stops submission with
                    // a "not finished" toast.
                    if (textView.getText().length() < answers[i].length()) {
                        ToastUtils.showShortToast("还未完成！");
                        return;
                    }
                }
                // The lock is set before grading, so every handler that checks isLocked treats the
                // item as finished from this point on.
                question.setLocked(true);
                boolean correct = true;
                String userAnswer = "";
                for (int i = 0; i < blankIndexes.size(); i++) {
                    TextView textView = (TextView) sentenceLayout.getChildAt((Integer) blankIndexes.get(i));
                    // The typed words are joined with "^" in blank order, e.g.
                    // "went^home^quickly"; renderQuestion later splits on "^" to restore them into
                    // the same blanks.
                    if (i < blankIndexes.size() - 1)
                        userAnswer += textView.getText().toString() + "^";
                    else
                        userAnswer += textView.getText().toString();
                    // Each blank is graded separately against its word, and a single mismatch
                    // marks the whole item wrong.
                    if (textView.getText().equals(answers[i]))
                        textView.setTextColor(getResources().getColor(ValueIds.textCorrect));
                    else {
                        textView.setTextColor(getResources().getColor(ValueIds.textWrong));
                        correct = false;
                    }
                }
                question.setUserAnswer(userAnswer);
                if (correct) {
                    question.setCorrect(true);
                    playRightSound();
                } else {
                    question.setCorrect(false);
                    playWrongSound();
                }
                // After grading, the full sentence stays visible with no timed hide, unlike the
                // translate button.
                resultText.setVisibility(View.VISIBLE);
                resultText.setText(sentence);
            }
        });
    }

    private void renderQuestion() {
        // Both layouts are cleared first so a repeated render does not append a second copy of the
        // sentence and keys.
        sentenceLayout.removeAllViews();
        optionLayout.removeAllViews();

        // Online mode builds a remote URL; offline mode prefers the downloaded file named with the
        // user's file prefix, and otherwise builds a proxy URL from the item's romaji field plus
        // the file name.
        if (question.getAudioFile() != null && question.getAudioFile().length() > 0) {
            if (userConfig.isOnline)
                audioUrl = "http://media.example/upload/" + question.getAudioFile();
            else {
                String path = MyApplication.downloadPath + userConfig.filePrefix + "_" + question.getAudioFile();
                if (!new File(path).exists())
                    audioUrl = MyApplication.getProxy().getProxyUrl(question.romaji + "&filename=" + question.getAudioFile());
                else
                    audioUrl = path;
            }
        } else {
            // Without an audio file the icon is hidden and audioUrl is not assigned here.
            audioIcon.setVisibility(View.GONE);
        }
        String sentence2 = question.getSentence();
        if (TextUtils.isEmpty(sentence2)) {
            sentence = "";
        } else {
            // Only text before the first "/" is the answer, e.g. "went home^quickly/extra" gives
            // sentence "went home^quickly".
            sentence = sentence2.split("/")[0].trim();
        }
        segments = new ArrayList<>();
        // For "went home^quickly", segments becomes [["went","home"],["quickly"]].
        for (int i = 0; i < sentence.split("\\^").length; i++) {
            String[] answer = sentence.split("\\^")[i].split(" ");
            segments.add(answer);
        }
        // Placeholders of nine underscores are shortened to eight so both lengths are matched by
        // the expansion below.
        question.setText(question.getText().replaceAll("_________", "________"));
        // expand each placeholder into one "____" slot per word of its answer
        for (int i = 0; i < segments.size(); i++) {
            // Each segment replaces the next remaining placeholder, and segments beyond the number
            // of placeholders are skipped. E.g. "He ________ ________." becomes "He ____ ____
            // ____." for the segments above.
            if (question.getText().contains("________")) {
                String text = "";
                for (int j = 0; j < ((String[]) segments.get(i)).length; j++) {
                    if (((String[]) segments.get(i)).length > 1) {
                        if (j < ((String[]) segments.get(i)).length - 1)
                            text += "____ ";
                        else
                            text += "____";
                    } else {
                        text += "____";
                    }

                }
                question.setText(question.getText().replaceFirst("________", text));
            }
        }
        // Punctuation after a blank is split into its own token, so "____." becomes "____" and "."
        // and the period shows as plain text rather than sitting inside the blank's token.
        question.setText(question.getText().replace("____,", "____ ,").replace("____.", "____ .").replace("____?", "____ ?").replace("____!", "____ !"));
        List<String> allTexts = new ArrayList<>();
        // Splitting on single spaces makes each word, blank or punctuation mark one child view;
        // "He ____ ____ ____ ." gives blanks at indexes 1, 2 and 3.
        String[] split = question.getText().split(" ");
        int answersCount = 0;
        for (int i = 0; i < segments.size(); i++)
            answersCount += ((String[]) segments.get(i)).length;
        // Flattening gives answers ["went","home","quickly"], aligned with blankIndexes [1,2,3];
        // the alignment holds only when the text produced as many "____" tokens as there are
        // words.
        answers = new String[answersCount];
        int index = 0;
        for (int i = 0; i < segments.size(); i++) {
            for (int j = 0; j < ((String[]) segments.get(i)).length; j++) {
                answers[index] = ((String[]) segments.get(i))[j];
                index++;
            }
        }
        blankIndexes = new ArrayList<>();
        // An unlocked item gets editable blanks and clickable keys; a locked one is rebuilt
        // read-only in the else branch.
        if (!question.isLocked()) {
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    // Any token containing "____" becomes an empty blank view; every other token
                    // is shown as fixed text.
                    if (split[i].contains("____")) {
                        blankIndexes.add(i);
                        TextView textView = new TextView(getContext());
                        textView.setTextColor(getResources().getColor(ValueIds.textDefault));
                        textView.setHeight(DensityUtil.dip2px(getContext(), 40));
                        textView.setTextSize(DensityUtil.dip2px(getContext(), 8));
                        textView.setMinWidth(DensityUtil.dip2px(getContext(), 38));
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        llp.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(llp);
                        textView.setBackgroundResource(DrawableIds.blankBackground);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinHeight(DensityUtil.dip2px(getContext(), 40));
                        // The tag is the token's index in split, which is also the view's child
                        // index in sentenceLayout.
                        textView.setTag(i);
                        textView.setText("");
                        // Tapping a blank clears all of its letters at once, so a wrong word is
                        // retyped from its first letter.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (question.isLocked()) return;
                                if (textView.getText().length() > 0) {
                                    textView.setText("");
                                    textView.setTextColor(getResources().getColor(ValueIds.textDefault));
                                }
                            }
                        });
                        textView.setTypeface(Typeface.MONOSPACE);
                        sentenceLayout.addView(textView);
                    } else {
                        TextView textView = new TextView(getContext());
                        textView.setHeight(DensityUtil.dip2px(getContext(), 38));
                        textView.setTextSize(DensityUtil.dip2px(getContext(), 7));
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        llp.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(llp);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinWidth(DensityUtil.dip2px(getContext(), 20));
                        textView.setTag(i);
                        textView.setText(split[i]);
                        textView.setTypeface(Typeface.MONOSPACE);
                        sentenceLayout.addView(textView);
                    }
                }
            }
            // Key letters are the distinct characters of the whole stored sentence, including any
            // text after "/", skipping spaces and "^" separators; case and punctuation are kept as
            // they appear.
            for (int i = 0; i < question.getSentence().length(); i++) {
                if (!allTexts.contains(question.getSentence().substring(i, i + 1)) && !question.getSentence().substring(i, i + 1).equals(" ") && !question.getSentence().substring(i, i + 1).equals("^")) {
                    allTexts.add(question.getSentence().substring(i, i + 1));
                }
            }
            // pad the letter keys with random letters up to 10 or 15 keys
            List<Character> chars = new ArrayList<>();
            for (char c : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                chars.add(c);
            }
            Collections.shuffle(chars);
            List<String> optionTexts = new ArrayList<>(allTexts);
            // E.g. "went home^quickly" has 14 distinct characters, so one random letter not
            // already present is added to reach 15; with 10 or fewer the keys are padded to 10,
            // and above 15 nothing is added.
            if (allTexts.size() <= 10) {
                for (int i = 0; i < chars.size(); i++) {
                    if (optionTexts.contains(String.valueOf(chars.get(i))))
                        continue;
                    else {
                        if (optionTexts.size() >= 10)
                            break;
                        optionTexts.add(String.valueOf(chars.get(i)));
                    }
                }
            } else if (allTexts.size() <= 15) {
                for (int i = 0; i < chars.size(); i++) {
                    if (optionTexts.contains(String.valueOf(chars.get(i))))
                        continue;
                    else {
                        if (optionTexts.size() >= 15)
                            break;
                        optionTexts.add(String.valueOf(chars.get(i)));
                    }
                }
            }
            String[] optionTexts2 = optionTexts.toArray(new String[0]);
            // Sorting mixes the real letters with the padding letters, so a key's position does
            // not reveal which letters the answer uses.
            Arrays.sort(optionTexts2);
            for (int i = 0; i < optionTexts2.length; i++) {
                TextView textView = new TextView(getContext());
                // The tag is only the key's sorted position; the click handler reads the letter
                // from the key's text instead.
                textView.setTag(i);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setHeight(DensityUtil.dip2px(getContext(), 40));
                textView.setTextSize(DensityUtil.dip2px(getContext(), 8));
                textView.setText(optionTexts2[i]);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.setMargins(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
                textView.setLayoutParams(llp);
                textView.setBackgroundResource(BackgroundIds.optionKey);
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(DensityUtil.dip2px(getContext(), 44));
                textView.setMinHeight(DensityUtil.dip2px(getContext(), 40));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (question.isLocked()) return;
                        // append the letter to the first blank that is not yet full
                        for (int i = 0; i < blankIndexes.size(); i++) {
                            TextView textView2 = (TextView) sentenceLayout.getChildAt((Integer) blankIndexes.get(i));
                            // The first blank shorter than its expected word receives the letter
                            // at the end of its text, and the loop stops, so each tap adds exactly
                            // one letter; when every blank is full, the tap does nothing.
                            if (textView2.getText().length() < answers[i].length()) {
                                if (i == blankIndexes.size() - 1 && answers[i].length() - textView2.getText().length() == 1) {
                                    if (textView2.getText() != null && textView2.getText().length() > 0)
                                        textView2.setText(textView2.getText() + "" + textView.getText());
                                    else
                                        textView2.setText("" + textView.getText());
                                    break;
                                } else {
                                    if (textView2.getText() != null && textView2.getText().length() > 0)
                                        textView2.setText(textView2.getText() + "" + textView.getText());
                                    else
                                        textView2.setText("" + textView.getText());
                                    break;
                                }
                            }
                        }
                    }
                });
                textView.setTypeface(Typeface.MONOSPACE);
                optionLayout.addView(textView);
            }
        } else {
            // For a locked item the sentence is shown at once and stays visible.
            resultText.setText(sentence);
            resultText.setVisibility(View.VISIBLE);
            // The saved answer is split on "^" in the same order submit joined it, so
            // userResult[i] goes into the blank for answers[i].
            String[] userResult = question.getUserAnswer().split("\\^");
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("____")) {
                        // The layout is rebuilt exactly as in the editable branch but without
                        // click listeners, so child indexes match those used when the answer was
                        // saved.
                        blankIndexes.add(i);
                        TextView textView = new TextView(getContext());
                        textView.setTextColor(getResources().getColor(ValueIds.textDefault));
                        textView.setHeight(DensityUtil.dip2px(getContext(), 40));
                        textView.setTextSize(DensityUtil.dip2px(getContext(), 8));
                        textView.setMinWidth(DensityUtil.dip2px(getContext(), 40));
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        llp.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(llp);
                        textView.setBackgroundResource(DrawableIds.blankBackground);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinHeight(DensityUtil.dip2px(getContext(), 40));
                        textView.setTag(i);
                        textView.setText("");
                        textView.setTypeface(Typeface.MONOSPACE);
                        sentenceLayout.addView(textView);
                    } else {
                        TextView textView = new TextView(getContext());
                        textView.setHeight(DensityUtil.dip2px(getContext(), 40));
                        textView.setTextSize(DensityUtil.dip2px(getContext(), 8));
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        llp.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(llp);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinWidth(DensityUtil.dip2px(getContext(), 20));
                        textView.setTag(i);
                        textView.setText(split[i]);
                        textView.setTypeface(Typeface.MONOSPACE);
                        sentenceLayout.addView(textView);
                    }
                }
                // Each restored blank is colored by comparing it to its expected word, reproducing
                // the colors shown at submission.
                for (int i = 0; i < blankIndexes.size(); i++) {
                    TextView textView = (TextView) sentenceLayout.getChildAt((Integer) blankIndexes.get(i));
                    textView.setText(userResult[i]);
                    if (textView.getText().equals(answers[i]))
                        textView.setTextColor(getResources().getColor(ValueIds.textCorrect));
                    else
                        textView.setTextColor(getResources().getColor(ValueIds.textWrong));
                }
            }
            // Letters and padding are gathered the same way as for an unlocked item; the padding
            // is shuffled again, so padding letters can differ from those shown before submission.
            for (int i = 0; i < question.getSentence().length(); i++) {
                if (!allTexts.contains(question.getSentence().substring(i, i + 1)) && !question.getSentence().substring(i, i + 1).equals(" ") && !question.getSentence().substring(i, i + 1).equals("^")) {
                    allTexts.add(question.getSentence().substring(i, i + 1));
                }
            }
            List<Character> chars = new ArrayList<>();
            for (char c : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                chars.add(c);
            }
            Collections.shuffle(chars);
            List<String> optionTexts = new ArrayList<>(allTexts);
            if (allTexts.size() <= 10) {
                for (int i = 0; i < chars.size(); i++) {
                    if (optionTexts.contains(String.valueOf(chars.get(i))))
                        continue;
                    else {
                        if (optionTexts.size() >= 10)
                            break;
                        optionTexts.add(String.valueOf(chars.get(i)));
                    }
                }
            } else if (allTexts.size() <= 15) {
                for (int i = 0; i < chars.size(); i++) {
                    if (optionTexts.contains(String.valueOf(chars.get(i))))
                        continue;
                    else {
                        if (optionTexts.size() >= 15)
                            break;
                        optionTexts.add(String.valueOf(chars.get(i)));
                    }
                }
            }
            String[] optionTexts2 = optionTexts.toArray(new String[0]);
            Arrays.sort(optionTexts2);
            // Keys are drawn without click listeners, so a locked item shows the grid but accepts
            // no input.
            for (int i = 0; i < optionTexts2.length; i++) {
                TextView textView = new TextView(getContext());
                textView.setTag(i);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setHeight(DensityUtil.dip2px(getContext(), 40));
                textView.setTextSize(DensityUtil.dip2px(getContext(), 8));
                textView.setText(optionTexts2[i]);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.setMargins(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
                textView.setLayoutParams(llp);
                textView.setBackgroundResource(BackgroundIds.optionKey);
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(DensityUtil.dip2px(getContext(), 44));
                textView.setMinHeight(DensityUtil.dip2px(getContext(), 40));
                textView.setTypeface(Typeface.MONOSPACE);
                optionLayout.addView(textView);
            }
        }
    }
}
