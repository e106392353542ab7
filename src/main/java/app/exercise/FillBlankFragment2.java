/*
 * Runs one fill-in-the-blank spelling page. loadData takes the question at position from the list
 * given to setData, and setupQuestion turns its title into fixed words and blank slots in
 * answerLayout, with a sorted pool of letter tiles in optionLayout. While the question is
 * unlocked, tapping a tile appends its letter to the first blank that is not yet full, tapping a
 * blank empties it, and clear empties them all. Submit locks the question, stores the blanks
 * joined by "^" and colours each one right or wrong. A locked question is redrawn read-only from
 * its saved answer. Audio comes from a cached file or a proxy URL, and onDestroyView releases the
 * player and nulls binding, which the delayed callbacks check before touching views.
 */
package app.exercise;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.DisplayUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.FillBlankBinding;
import syvalin.DimenIds;
import syvalin.LayoutIds;
import syvalin.ValueIds;
import app.toast.ToastUtils;

/**
 * State lives in fields that setupQuestion fills and the listeners from initListeners read later,
 * so three things must stay in step: entry i of blankIndexes is the child index of the blank whose
 * expected text is answers[i].
 */
public class FillBlankFragment2 extends BaseUnitFragment {
    /**
     * Expected text of each blank, in blank order, from the answer words split on single spaces. A
     * blank counts as full once its text length reaches answers[i].length().
     */
    public String[] answers;
    /**
     * Trimmed words string of the question. It is shown after submit, or at once for a locked
     * question, with each "^" turned into a bracket separator.
     */
    public String answerText;
    /**
     * Cached file path or proxy URL. It is null until a question with an audio name is set up, and
     * while it is null playAudio does nothing.
     */
    public String audioPath;
    public FillBlankBinding binding;
    public Button clearButton;
    /**
     * Raw list given to setData; loadData casts the element at position to SentenceItem.
     */
    public ArrayList questions;
    public FlowLayout answerLayout;
    public Button submitButton;
    public ImageView audioIcon;
    public MediaPlayer mediaPlayer;
    public Button hintButton;
    public FlowLayout optionLayout;
    /**
     * Index into questions; setUserVisibleHint schedules audio only when it is above -1.
     */
    public int position;
    public SentenceItem question;
    /**
     * Text after "##" in the title, or empty when the title has none. The hint button shows it for
     * three seconds.
     */
    public String hint;
    /**
     * Child indexes of blank views in answerLayout. They are ascending because blanks are added
     * while walking the title words from left to right.
     */
    public ArrayList blankIndexes;
    public TextView hintView;

    /**
     * These static accessors let the anonymous listeners read the fragment's fields when they run
     * rather than when they were created. A callback that fires after onDestroyView therefore sees
     * the nulled binding.
     */
    public static TextView getHintView(FillBlankFragment2 fragment) {
        return fragment.hintView;
    }

    public static SentenceItem getQuestion(FillBlankFragment2 fragment) {
        return fragment.question;
    }

    public static String[] getAnswers(FillBlankFragment2 fragment) {
        return fragment.answers;
    }

    public static String getAudioPath(FillBlankFragment2 fragment) {
        return fragment.audioPath;
    }

    public static String getAnswerText(FillBlankFragment2 fragment) {
        return fragment.answerText;
    }

    public static ArrayList getBlankIndexes(FillBlankFragment2 fragment) {
        return fragment.blankIndexes;
    }

    public static FillBlankBinding getBinding(FillBlankFragment2 fragment) {
        return fragment.binding;
    }

    public static FlowLayout getAnswerLayout(FillBlankFragment2 fragment) {
        return fragment.answerLayout;
    }

    public static ImageView getSoundIcon(FillBlankFragment2 fragment) {
        return fragment.audioIcon;
    }

    /**
     * Shared by the audio icon's click listener and the delayed autoplay in setUserVisibleHint.
     */
    public static void startPlayback(FillBlankFragment2 fragment) {
        fragment.playAudio();
    }

    public static String getHint(FillBlankFragment2 fragment) {
        return fragment.hint;
    }

    /**
     * Plays audioPath and does nothing while it is null. The first call creates the player, as
     * does the first after onDestroyView has released it, and later calls reset and reuse it.
     */
    private void playAudio() {
        if (this.audioPath != null) {
            // A new player starts idle, so setDataSource can be called straight away. Playback
            // starts only in onPrepared, after the asynchronous preparation, and that is also
            // where the icon switches to the playing image.
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
                try {
                    this.mediaPlayer.setDataSource(this.audioPath);
                    this.mediaPlayer.prepareAsync();
                    this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                            FillBlankFragment2.getSoundIcon(FillBlankFragment2.this).setImageResource(LayoutIds.audioPlaying);
                        }
                    });
                    this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Completion can arrive after the view is destroyed. A null binding
                            // means the icon no longer belongs to a live layout, so it is left
                            // alone.
                            if (FillBlankFragment2.getBinding(FillBlankFragment2.this) == null) {
                                return;
                            }
                            FillBlankFragment2.getSoundIcon(FillBlankFragment2.this).setImageResource(LayoutIds.audioStopped);
                        }
                    });
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                // reset stops any sound still playing and returns the reused player to the idle
                // state, which MediaPlayer requires before setDataSource can be called again.
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(this.audioPath);
                this.mediaPlayer.prepareAsync();
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        FillBlankFragment2.getSoundIcon(FillBlankFragment2.this).setImageResource(LayoutIds.audioPlaying);
                    }
                });
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (FillBlankFragment2.getBinding(FillBlankFragment2.this) == null) {
                            return;
                        }
                        FillBlankFragment2.getSoundIcon(FillBlankFragment2.this).setImageResource(LayoutIds.audioStopped);
                    }
                });
                return;
            } catch (IOException e2) {
                e2.printStackTrace();
                return;
            }
        }
    }

    /**
     * Rebuilds both flow layouts from question and must run after onCreateView has assigned the
     * views. Title words become plain text views, and each word containing "___" becomes a blank
     * view, so the children of answerLayout line up with the title word indexes. An unlocked
     * question gets editable blanks and clickable tiles, then returns early. A locked one falls
     * through to a read-only view showing the saved answer and its right or wrong colours.
     */
    private void setupQuestion() {
        Typeface typeface;
        // Clearing first keeps child indexes equal to title word indexes when the same page is set
        // up again.
        this.answerLayout.removeAllViews();
        this.optionLayout.removeAllViews();
        // With no audio name the icon is hidden (8 is View.GONE) and audioPath keeps whatever
        // value it had before.
        if (this.question.getExtra() == null || this.question.getExtra().length() <= 0) {
            this.audioIcon.setVisibility(8);
        } else {
            // prefer the cached audio file, else stream through the proxy
            String localAudio = MyApplication.audioCacheDir + userConfig.filePrefix + "_" + this.question.getExtra();
            if (new File(localAudio).exists()) {
                this.audioPath = localAudio;
            } else {
                // The streaming address joins the question's romaji field, "&filename=" and the
                // audio name, and is handed to the application's proxy server to get a playable
                // URL.
                this.audioPath = MyApplication.getProxyServer().getProxyUrl(this.question.romaji + "&filename=" + this.question.getExtra());
            }
        }
        this.answerText = this.question.getWords().trim();
        String[] answerWords = this.answerText.split(" ");
        String title = this.question.getTitle();
        String[] titleParts = title.split("##");
        if (titleParts.length > 1) {
            title = titleParts[0];
            this.hint = titleParts[1];
        } else {
            this.hint = "";
        }
        if (title.contains("___")) {
            String blankHint = "";
            for (int i = 0; i < answerWords.length; i++) {
                blankHint = blankHint + "___" + " ";
            }
            this.question.setTitle(title.replace("___", blankHint).replace("  ", " "));
        }
        List typeWordList = new ArrayList();
        int index = 0;
        // Split on single spaces, so title word i becomes child i of answerLayout. In the example,
        // blankIndexes ends as [2, 3].
        String[] titleWords = this.question.getTitle().split(" ");
        this.answers = new String[answerWords.length];
        for (String word : answerWords) {
            this.answers[index] = word;
            index++;
        }
        this.blankIndexes = new ArrayList();
        // Unlocked branch: blanks start empty and both blanks and tiles take taps.
        if (!this.question.getLocked()) {
            if (titleWords != null && titleWords.length > 0) {
                for (int i4 = 0; i4 < titleWords.length; i4++) {
                    if (!titleWords[i4].contains("___")) {
                        // Fixed word view. -2 is WRAP_CONTENT, gravity 17 is Gravity.CENTER, and
                        // the tag holds the title word index.
                        TextView view = new TextView(getContext());
                        view.setHeight(DisplayUtil.dp(getContext(), 38.0f));
                        view.setTextSize(DisplayUtil.dp(getContext(), 7.0f));
                        view.setGravity(17);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.setMargins(10, 0, 10, 0);
                        view.setLayoutParams(params);
                        view.setPadding(0, 0, 0, 5);
                        view.setMinWidth(DisplayUtil.dp(getContext(), 20.0f));
                        view.setTag(Integer.valueOf(i4));
                        view.setText(titleWords[i4]);
                        view.setTypeface(Typeface.MONOSPACE);
                        this.answerLayout.addView(view);
                    } else {
                        // The blank's position among the children is recorded before the view is
                        // added, so the index matches the child it will become.
                        this.blankIndexes.add(Integer.valueOf(i4));
                        final TextView textView = new TextView(getContext());
                        textView.setTextColor(getResources().getColor(ValueIds.blankText));
                        textView.setHeight(DisplayUtil.dp(getContext(), 40.0f));
                        textView.setTextSize(DisplayUtil.dp(getContext(), 8.0f));
                        textView.setMinWidth(DisplayUtil.dp(getContext(), 38.0f));
                        textView.setGravity(17);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
                        params2.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(params2);
                        textView.setBackgroundResource(LayoutIds.blankBackground);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinHeight(DisplayUtil.dp(getContext(), 40.0f));
                        textView.setTag(Integer.valueOf(i4));
                        textView.setText("");
                        // Tapping a filled blank empties it and restores the blank colour.
                        // getLocked is checked at tap time, so blanks stop responding once submit
                        // locks the question.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view2) {
                                if (!FillBlankFragment2.getQuestion(FillBlankFragment2.this).getLocked() && textView.getText().length() > 0) {
                                    textView.setText("");
                                    textView.setTextColor(FillBlankFragment2.this.getResources().getColor(ValueIds.blankText));
                                }
                            }
                        });
                        typeface = Typeface.MONOSPACE;
                        textView.setTypeface(typeface);
                        this.answerLayout.addView(textView);
                    }
                }
            }
            // Collects the distinct characters of the raw words string in first-seen order,
            // skipping spaces and "^". For example, "red apple" yields r, e, d, a, p, l.
            for (int i5 = 0; i5 < this.question.getWords().length(); i5++) {
                if (!typeWordList.contains(this.question.getWords().substring(i5, i5 + 1)) && !this.question.getWords().substring(i5, i5 + 1).equals(" ") && !this.question.getWords().substring(i5, i5 + 1).equals("^")) {
                    typeWordList.add(this.question.getWords().substring(i5, i5 + 1));
                }
            }
            // pad the letters of the answer with random letters up to 10 or 15 options
            List randomList = new ArrayList();
            for (char c : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                randomList.add(Character.valueOf(c));
            }
            // The shuffle decides which alphabet letters serve as filler, and a letter already in
            // the answer is never added twice. The six letters of "red apple" get four random
            // extras to reach ten. With more than 15 distinct letters, neither branch runs and no
            // filler is added.
            Collections.shuffle(randomList);
            List shuffleList2 = new ArrayList(typeWordList);
            if (typeWordList.size() <= 10) {
                for (int i6 = 0; i6 < randomList.size(); i6++) {
                    if (!shuffleList2.contains(String.valueOf(randomList.get(i6)))) {
                        if (shuffleList2.size() >= 10) {
                            break;
                        }
                        shuffleList2.add(String.valueOf(randomList.get(i6)));
                    }
                }
            } else if (typeWordList.size() <= 15) {
                for (int i7 = 0; i7 < randomList.size(); i7++) {
                    if (!shuffleList2.contains(String.valueOf(randomList.get(i7)))) {
                        if (shuffleList2.size() >= 15) {
                            break;
                        }
                        shuffleList2.add(String.valueOf(randomList.get(i7)));
                    }
                }
            }
            String[] shuffled = (String[]) shuffleList2.toArray(new String[shuffleList2.size()]);
            // Sorting alphabetically mixes the answer letters in with the filler. Each tile's tag
            // is its sorted position.
            Arrays.sort(shuffled);
            for (int i8 = 0; i8 < shuffled.length; i8++) {
                TextView textView2 = new TextView(getContext());
                textView2.setTag(Integer.valueOf(i8));
                textView2.setTextColor(Color.parseColor("#ffffff"));
                textView2.setHeight(DisplayUtil.dp(getContext(), 40.0f));
                textView2.setTextSize(DisplayUtil.dp(getContext(), 8.0f));
                textView2.setText(shuffled[i8] + "");
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(-2, -2);
                params3.setMargins(DisplayUtil.dp(getContext(), 5.0f), DisplayUtil.dp(getContext(), 5.0f), DisplayUtil.dp(getContext(), 5.0f), DisplayUtil.dp(getContext(), 5.0f));
                textView2.setLayoutParams(params3);
                textView2.setBackgroundResource(DimenIds.optionBackground);
                textView2.setGravity(17);
                textView2.setMinWidth(DisplayUtil.dp(getContext(), 44.0f));
                textView2.setMinHeight(DisplayUtil.dp(getContext(), 40.0f));
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        if (!FillBlankFragment2.getQuestion(FillBlankFragment2.this).getLocked()) {
                            // append the letter to the first blank that is not yet full
                            for (int i9 = 0; i9 < FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).size(); i9++) {
                                // Blanks are checked in order, and a blank is full once its length
                                // equals its expected word. With answers ["red","apple"], the
                                // fourth tap lands in the second blank. Once every blank is full,
                                // a tap does nothing.
                                TextView blankText = (TextView) FillBlankFragment2.getAnswerLayout(FillBlankFragment2.this).getChildAt(((Integer) FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).get(i9)).intValue());
                                if (blankText.getText().length() < FillBlankFragment2.getAnswers(FillBlankFragment2.this)[i9].length()) {
                                    // The last blank with exactly one letter left goes to the
                                    // branch below, which appends without returning. The loop
                                    // still ends there because no blank follows it.
                                    if (i9 != FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).size() - 1 || FillBlankFragment2.getAnswers(FillBlankFragment2.this)[i9].length() - blankText.getText().length() != 1) {
                                        if (blankText.getText() == null || blankText.getText().length() <= 0) {
                                            blankText.setText("" + ((Object) textView2.getText()));
                                            return;
                                        }
                                        blankText.setText(((Object) blankText.getText()) + "" + ((Object) textView2.getText()));
                                        return;
                                    }
                                    if (blankText.getText() != null && blankText.getText().length() > 0) {
                                        blankText.setText(((Object) blankText.getText()) + "" + ((Object) textView2.getText()));
                                    } else {
                                        blankText.setText("" + ((Object) textView2.getText()));
                                    }
                                }
                            }
                        }
                    }
                });
                typeface = Typeface.MONOSPACE;
                textView2.setTypeface(typeface);
                this.optionLayout.addView(textView2);
            }
            // Returning here keeps the read-only code below from running for an unlocked question.
            return;
        }
        // For a locked question the answer is shown at once, each "^" becoming a bracket
        // separator, and 0 makes hintView visible.
        String answerHint = "【" + this.answerText.replace("^", "】【") + "】";
        this.hintView.setText(answerHint);
        this.hintView.setVisibility(0);
        // Split on "^", the separator submit writes between blanks, so part i belongs to blank i.
        // For example, "red^aple" gives ["red","aple"].
        String[] userAnswers = this.question.getUserAnswer().split("\\^");
        if (titleWords != null && titleWords.length > 0) {
            for (int i9 = 0; i9 < titleWords.length; i9++) {
                if (!titleWords[i9].contains("___")) {
                    TextView textView3 = new TextView(getContext());
                    textView3.setHeight(DisplayUtil.dp(getContext(), 40.0f));
                    textView3.setTextSize(DisplayUtil.dp(getContext(), 8.0f));
                    textView3.setGravity(17);
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-2, -2);
                    p.setMargins(10, 0, 10, 0);
                    textView3.setLayoutParams(p);
                    textView3.setPadding(0, 0, 0, 5);
                    textView3.setMinWidth(DisplayUtil.dp(getContext(), 20.0f));
                    textView3.setTag(Integer.valueOf(i9));
                    textView3.setText(titleWords[i9]);
                    textView3.setTypeface(Typeface.MONOSPACE);
                    this.answerLayout.addView(textView3);
                } else {
                    this.blankIndexes.add(Integer.valueOf(i9));
                    // Blank views in this branch get no click listener, so a saved answer cannot
                    // be emptied.
                    TextView hanziTextView = new TextView(getContext());
                    hanziTextView.setTextColor(getResources().getColor(ValueIds.blankText));
                    hanziTextView.setHeight(DisplayUtil.dp(getContext(), 40.0f));
                    hanziTextView.setTextSize(DisplayUtil.dp(getContext(), 8.0f));
                    hanziTextView.setMinWidth(DisplayUtil.dp(getContext(), 40.0f));
                    hanziTextView.setGravity(17);
                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(-2, -2);
                    params4.setMargins(10, 0, 10, 0);
                    hanziTextView.setLayoutParams(params4);
                    hanziTextView.setBackgroundResource(LayoutIds.blankBackground);
                    hanziTextView.setPadding(0, 0, 0, 5);
                    hanziTextView.setMinHeight(DisplayUtil.dp(getContext(), 40.0f));
                    hanziTextView.setTag(Integer.valueOf(i9));
                    hanziTextView.setText("");
                    hanziTextView.setTypeface(Typeface.MONOSPACE);
                    this.answerLayout.addView(hanziTextView);
                }
            }
            // Each blank gets its saved part and is coloured by comparing it with answers[i10]. In
            // the example, "aple" differs from "apple" and gets the wrong colour.
            for (int i10 = 0; i10 < this.blankIndexes.size(); i10++) {
                TextView hanziTextView2 = (TextView) this.answerLayout.getChildAt(((Integer) this.blankIndexes.get(i10)).intValue());
                hanziTextView2.setText(userAnswers[i10]);
                if (hanziTextView2.getText().equals(this.answers[i10])) {
                    hanziTextView2.setTextColor(getResources().getColor(ValueIds.rightText));
                } else {
                    hanziTextView2.setTextColor(getResources().getColor(ValueIds.wrongText));
                }
            }
        }
        // The tile pool is rebuilt the same way as for an unlocked question, but these tiles have
        // no click listener and only show the letters.
        for (int i11 = 0; i11 < this.question.getWords().length(); i11++) {
            if (!typeWordList.contains(this.question.getWords().substring(i11, i11 + 1)) && !this.question.getWords().substring(i11, i11 + 1).equals(" ") && !this.question.getWords().substring(i11, i11 + 1).equals("^")) {
                typeWordList.add(this.question.getWords().substring(i11, i11 + 1));
            }
        }
        List randomList2 = new ArrayList();
        for (char c2 : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
            randomList2.add(Character.valueOf(c2));
        }
        Collections.shuffle(randomList2);
        List shuffleList22 = new ArrayList(typeWordList);
        if (typeWordList.size() <= 10) {
            for (int i12 = 0; i12 < randomList2.size(); i12++) {
                if (!shuffleList22.contains(String.valueOf(randomList2.get(i12)))) {
                    if (shuffleList22.size() >= 10) {
                        break;
                    }
                    shuffleList22.add(String.valueOf(randomList2.get(i12)));
                }
            }
        } else if (typeWordList.size() <= 15) {
            for (int i13 = 0; i13 < randomList2.size(); i13++) {
                if (!shuffleList22.contains(String.valueOf(randomList2.get(i13)))) {
                    if (shuffleList22.size() >= 15) {
                        break;
                    }
                    shuffleList22.add(String.valueOf(randomList2.get(i13)));
                }
            }
        }
        String[] shuffled2 = (String[]) shuffleList22.toArray(new String[shuffleList22.size()]);
        Arrays.sort(shuffled2);
        for (int i14 = 0; i14 < shuffled2.length; i14++) {
            TextView optionTextView = new TextView(getContext());
            optionTextView.setTag(Integer.valueOf(i14));
            optionTextView.setTextColor(Color.parseColor("#ffffff"));
            optionTextView.setHeight(DisplayUtil.dp(getContext(), 40.0f));
            optionTextView.setTextSize(DisplayUtil.dp(getContext(), 8.0f));
            optionTextView.setText(shuffled2[i14] + "");
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(-2, -2);
            params5.setMargins(DisplayUtil.dp(getContext(), 5.0f), DisplayUtil.dp(getContext(), 5.0f), DisplayUtil.dp(getContext(), 5.0f), DisplayUtil.dp(getContext(), 5.0f));
            optionTextView.setLayoutParams(params5);
            optionTextView.setBackgroundResource(DimenIds.optionBackground);
            optionTextView.setGravity(17);
            optionTextView.setMinWidth(DisplayUtil.dp(getContext(), 44.0f));
            optionTextView.setMinHeight(DisplayUtil.dp(getContext(), 40.0f));
            optionTextView.setTypeface(Typeface.MONOSPACE);
            this.optionLayout.addView(optionTextView);
        }
    }

    @Override
    public void onDestroyView() {
        // Releasing and nulling the player makes the next playAudio create a new one. Nulling
        // binding is the signal the delayed hint, autoplay and completion callbacks check before
        // touching views.
        super.onDestroyView();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.binding = null;
    }

    /**
     * Only stores the list and index; nothing is built until loadData runs.
     */
    public void setData(ArrayList list, int extra, int unitId) {
        this.questions = list;
        this.position = extra;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, and the returned root becomes
        // the fragment's view. The following lines map the binding's generic view names onto their
        // roles here.
        this.binding = FillBlankBinding.inflate(layoutInflater, viewGroup, false);
        this.audioIcon = this.binding.imageView;
        this.answerLayout = this.binding.secondFlow;
        this.optionLayout = this.binding.firstFlow;
        this.clearButton = this.binding.thirdButton;
        this.hintButton = this.binding.firstButton;
        this.submitButton = this.binding.secondButton;
        this.hintView = this.binding.textView;
        return this.binding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page is current, audio starts after 500 ms. The runnable re-checks binding and
        // a non-empty audioPath because by then the view may be gone or the question may have no
        // audio. Any other visibility change pauses audio that is playing, without releasing the
        // player.
        if (isCurrentPage() && this.position > -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FillBlankFragment2.getBinding(FillBlankFragment2.this) != null && FillBlankFragment2.getAudioPath(FillBlankFragment2.this) != null && !FillBlankFragment2.getAudioPath(FillBlankFragment2.this).equals("")) {
                        FillBlankFragment2.startPlayback(FillBlankFragment2.this);
                    }
                }
            }, 500L);
            return;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    public void initListeners() {
        // Each tap restarts the question audio through playAudio.
        this.audioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillBlankFragment2.startPlayback(FillBlankFragment2.this);
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once the question is locked; otherwise it empties every blank and
                // restores its blank colour.
                if (!FillBlankFragment2.getQuestion(FillBlankFragment2.this).getLocked() && FillBlankFragment2.getAnswerLayout(FillBlankFragment2.this) != null) {
                    for (int i = 0; i < FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).size(); i++) {
                        if (FillBlankFragment2.getAnswerLayout(FillBlankFragment2.this).getChildAt(i) != null) {
                            TextView textView = (TextView) FillBlankFragment2.getAnswerLayout(FillBlankFragment2.this).getChildAt(((Integer) FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).get(i)).intValue());
                            textView.setText("");
                            textView.setTextColor(FillBlankFragment2.this.getResources().getColor(ValueIds.blankText));
                        }
                    }
                }
            }
        });
        this.hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the hint for 3000 ms, and the hide is skipped if binding is null by then.
                // Submit also writes the answer into hintView, so a hint tap after submit replaces
                // the answer and then hides the view.
                FillBlankFragment2.getHintView(FillBlankFragment2.this).setVisibility(0);
                FillBlankFragment2.getHintView(FillBlankFragment2.this).setText(FillBlankFragment2.getHint(FillBlankFragment2.this));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (FillBlankFragment2.getBinding(FillBlankFragment2.this) == null) {
                            return;
                        }
                        FillBlankFragment2.getHintView(FillBlankFragment2.this).setVisibility(8);
                    }
                }, 3000L);
            }
        });
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First pass: any blank shorter than its expected word stops submit with a short
                // toast and leaves the question unlocked.
                if (!FillBlankFragment2.getQuestion(FillBlankFragment2.this).getLocked()) {
                    for (int i = 0; i < FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).size(); i++) {
                        TextView blankText = (TextView) FillBlankFragment2.getAnswerLayout(FillBlankFragment2.this).getChildAt(((Integer) FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).get(i)).intValue());
                        if (blankText.getText().length() < FillBlankFragment2.getAnswers(FillBlankFragment2.this)[i].length()) {
                            ToastUtils.showShortToast("还未完成！");
                            return;
                        }
                    }
                    // Locking here disables tile, blank and clear taps, since each of them checks
                    // getLocked when tapped.
                    FillBlankFragment2.getQuestion(FillBlankFragment2.this).setLocked(true);
                    String userAnswer = "";
                    Boolean isCorrect = true;
                    // Blank texts are joined with "^" and no trailing separator, as in "red^aple",
                    // which is the format a locked redraw splits again. Any blank whose text does
                    // not equal its answer word gets the wrong colour and marks the whole question
                    // incorrect.
                    for (int i2 = 0; i2 < FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).size(); i2++) {
                        TextView blankText2 = (TextView) FillBlankFragment2.getAnswerLayout(FillBlankFragment2.this).getChildAt(((Integer) FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).get(i2)).intValue());
                        if (i2 < FillBlankFragment2.getBlankIndexes(FillBlankFragment2.this).size() - 1) {
                            userAnswer = userAnswer + blankText2.getText().toString() + "^";
                        } else {
                            userAnswer = userAnswer + blankText2.getText().toString();
                        }
                        if (blankText2.getText().equals(FillBlankFragment2.getAnswers(FillBlankFragment2.this)[i2])) {
                            blankText2.setTextColor(FillBlankFragment2.this.getResources().getColor(ValueIds.rightText));
                        } else {
                            blankText2.setTextColor(FillBlankFragment2.this.getResources().getColor(ValueIds.wrongText));
                            isCorrect = false;
                        }
                    }
                    FillBlankFragment2.getQuestion(FillBlankFragment2.this).setUserAnswer(userAnswer);
                    // The outcome is stored on the question, and the matching sound inherited from
                    // the base class plays.
                    if (isCorrect.booleanValue()) {
                        FillBlankFragment2.getQuestion(FillBlankFragment2.this).setCorrect(true);
                        FillBlankFragment2.this.playRightSound();
                    } else {
                        FillBlankFragment2.getQuestion(FillBlankFragment2.this).setCorrect(false);
                        FillBlankFragment2.this.playWrongSound();
                    }
                    // The full answer stays visible after submit so it can be compared with the
                    // coloured blanks.
                    FillBlankFragment2.getHintView(FillBlankFragment2.this).setVisibility(0);
                    FillBlankFragment2.getHintView(FillBlankFragment2.this).setText("【" + FillBlankFragment2.getAnswerText(FillBlankFragment2.this).replace("^", "】【") + "】");
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Needs setData to have run first with a valid position. A null entry shows an error toast
        // instead of building the page.
        this.question = (SentenceItem) this.questions.get(this.position);
        if (this.question != null) {
            setupQuestion();
        } else {
            ToastUtils.showToastNow("数据错误！");
        }
    }

}
