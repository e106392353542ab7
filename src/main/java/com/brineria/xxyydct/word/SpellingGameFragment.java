/*
 * Runs a spelling exercise for one word: it shows the word's translation and a pronunciation
 * button, builds one answer slot per character and one tile per distinct letter, and fills the
 * slots left to right as tiles are tapped. The host passes in the word through setWordData.
 * initViews builds both rows of views, initListeners wires the buttons, and initData paints the
 * earned stars. The slot views and the filledFlags list share indexes with the word's characters,
 * and every tile and slot click reads and writes that shared state. A fully filled answer is
 * graded, a star level is stored on the Word and sent through AsyncHttpPost, and the host is
 * notified through WordListListener.
 */
package com.brineria.xxyydct.word;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.game.GameUnitListActivity;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.DensityUtil;
import com.zhy.view.flowlayout.FlowLayout;

import app.book.catalogue.BaseUnitFragment;
import app.toast.ToastUtils;
import app.ui.binding.FilterScreenBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import syvalin.DimenIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.ValueIds;

public class SpellingGameFragment extends BaseUnitFragment {
    /**
     * Host activity, cast in initViews. After a grading it receives the whole word list so it can
     * refresh its progress display. The cast throws ClassCastException if the activity does not
     * implement WordListListener.
     */
    public WordListListener callback;
    public ImageView audioButton;
    public ImageView star2Image;
    public TextView hintText;
    public TextView translationText;

    /**
     * One player shared by every instance of this fragment, created on the first playAudio call.
     * Because it is reused, starting a new clip resets the player and stops whatever was still
     * playing.
     */
    public static MediaPlayer sharedPlayer;

    public FlowLayout optionFlowLayout;
    public FlowLayout answerFlowLayout;
    /**
     * Wrong letters summed over every fully filled attempt on this word since initViews set it to
     * zero. Clearing the answer does not reset it, so it decides the star level once the word is
     * finally spelled right. Example: one attempt with two wrong letters followed by a correct
     * attempt leaves 2, which qualifies for one star.
     */
    public int errorCount;
    public ImageView star3Image;
    /**
     * Set once in initViews to a local cache path, a remote address or a proxy address, and read
     * by playAudio on every tap of the speaker icon.
     */
    public String audioUrl;
    public RelativeLayout finishLayout;
    public RelativeLayout rewardLayout;
    public LinearLayout congratsLayout;
    public LinearLayout tipLayout;


    public Button unitListButton;
    public ImageView progressIcon;
    /**
     * Holds one Boolean per character of englishWord, at the same index as the matching child of
     * answerFlowLayout; true means the slot holds something. Space positions start true and stay
     * true, so they never receive a letter and never hold up completion.
     */
    public List filledFlags;
    public String englishWord;
    public List wordList;
    /**
     * Compared with listSize at the end of initViews; when this is the last index, the finish
     * layout is shown.
     */
    public int position;
    public int listSize;

    public Button hintButton;
    public Button clearButton;
    public Word word;
    public FilterScreenBinding binding;

    /**
     * Static accessors like this one are how the anonymous listeners and runnables below reach the
     * fragment's fields through SpellingGameFragment.this.
     */
    public static int getErrorCount(SpellingGameFragment fragment) {
        return fragment.errorCount;
    }

    /**
     * Loads audioUrl into the shared player and starts playback once asynchronous preparation
     * finishes. The speaker icon switches to the playing image on start and back to idle on
     * completion.
     */
    private void playAudio() {
        // First use creates the player, so it is still idle and can take a data source without a
        // reset.
        if (sharedPlayer == null) {
            sharedPlayer = new MediaPlayer();
            try {
                sharedPlayer.setDataSource(audioUrl);
                sharedPlayer.prepareAsync();
                // prepareAsync returns immediately, and playback begins only in onPrepared. This
                // keeps network or proxy loading off the UI thread.
                sharedPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override // android.media.MediaPlayer.OnPreparedListener
                            public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        getAudioButton(SpellingGameFragment.this).setImageResource(LayoutIds.speakerPlaying);
                    }
                });
                sharedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override // android.media.MediaPlayer.OnCompletionListener
                            public void onCompletion(MediaPlayer mp) {
                        // onDestroyView nulls binding, so a clip that finishes after the view is
                        // gone skips the icon update.
                        if (getBinding(SpellingGameFragment.this) == null) {
                            return;
                        }
                        getAudioButton(SpellingGameFragment.this).setImageResource(LayoutIds.speakerIdle);
                    }
                });
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // reset() returns the player to the idle state that setDataSource requires, stopping
            // any clip still playing, whether from this fragment or another instance.
            sharedPlayer.reset();
            sharedPlayer.setDataSource(audioUrl);
            sharedPlayer.prepareAsync();
            // Listeners are reinstalled on every call, so the icon updates go to whichever
            // fragment instance played last.
            sharedPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override // android.media.MediaPlayer.OnPreparedListener
                        public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    getAudioButton(SpellingGameFragment.this).setImageResource(LayoutIds.speakerPlaying);
                }
            });
            sharedPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override // android.media.MediaPlayer.OnCompletionListener
                        public void onCompletion(MediaPlayer mp) {
                    if (getBinding(SpellingGameFragment.this) == null) {
                        return;
                    }
                    getAudioButton(SpellingGameFragment.this).setImageResource(LayoutIds.speakerIdle);
                }
            });
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public static FlowLayout getAnswerFlowLayout(SpellingGameFragment fragment) {
        return fragment.answerFlowLayout;
    }

    public static List getFilledFlags(SpellingGameFragment fragment) {
        return fragment.filledFlags;
    }

    public static String getEnglishWord(SpellingGameFragment fragment) {
        return fragment.englishWord;
    }

    public static ImageView getAudioButton(SpellingGameFragment fragment) {
        return fragment.audioButton;
    }

    public static LinearLayout getTipLayout(SpellingGameFragment fragment) {
        return fragment.tipLayout;
    }

    public static LinearLayout getCongratsLayout(SpellingGameFragment fragment) {
        return fragment.congratsLayout;
    }

    public static RelativeLayout getRewardLayout(SpellingGameFragment fragment) {
        return fragment.rewardLayout;
    }

    public static TextView getHintText(SpellingGameFragment fragment) {
        return fragment.hintText;
    }

    /**
     * Delayed callbacks use a null result here as the sign that the fragment's view has been
     * destroyed.
     */
    public static FilterScreenBinding getBinding(SpellingGameFragment fragment) {
        return fragment.binding;
    }

    public static void playAudioOf(SpellingGameFragment fragment) {
        fragment.playAudio();
    }

    public static void setErrorCount(SpellingGameFragment fragment, int i) {
        fragment.errorCount = i;
    }

    public static List getWordList(SpellingGameFragment fragment) {
        return fragment.wordList;
    }

    public static Word getWord(SpellingGameFragment fragment) {
        return fragment.word;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling binding is the signal that every delayed runnable and the completion listener
        // check before touching views.
        this.binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Maps the binding's views onto the game's roles. Each field assigned here must be set
        // before initViews and initListeners dereference it.
        FilterScreenBinding inflate = FilterScreenBinding.inflate(layoutInflater, viewGroup, false);
        this.binding = inflate;
        this.congratsLayout = inflate.listLayout;
        this.tipLayout = inflate.container;
        this.rewardLayout = inflate.headerLayout;
        this.finishLayout = inflate.footerLayout;
        this.unitListButton = inflate.cancelButton;
        this.clearButton = inflate.resetButton;
        this.hintButton = inflate.confirmButton;
        this.progressIcon = inflate.coverImage;
        this.star2Image = inflate.thumbImage;
        this.star3Image = inflate.badgeImage;
        this.translationText = inflate.descriptionText;
        this.hintText = inflate.titleText;
        this.audioButton = inflate.iconView;
        this.answerFlowLayout = inflate.secondFlowLayout;
        this.optionFlowLayout = inflate.flowLayout;
        return inflate.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
    }

    @Override
    public void initListeners() {
        // The speaker icon replays the word's audio through the shared player.
        this.audioButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                playAudioOf(SpellingGameFragment.this);
            }
        });
        this.unitListButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                // Opens the unit list as a new activity on top of this screen.
                SpellingGameFragment.this.startActivity(new Intent(SpellingGameFragment.this.getContext(), GameUnitListActivity.class));
            }
        });
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                // Empties every letter slot and marks it unfilled; space slots are skipped so
                // their flags stay true. Example: for "ice cream", index 3 keeps its flag and
                // placeholder while the other eight slots are cleared. errorCount is left
                // unchanged.
                int i = 0;
                while (i < getEnglishWord(SpellingGameFragment.this).length()) {
                    int i2 = i + 1;
                    if (!getEnglishWord(SpellingGameFragment.this).substring(i, i2).contains(" ")) {
                        getFilledFlags(SpellingGameFragment.this).set(i, false);
                        TextView textView = (TextView) getAnswerFlowLayout(SpellingGameFragment.this).getChildAt(i);
                        // Two spaces is the empty-slot text used throughout; the colour reset
                        // removes any right or wrong marking from the last grading.
                        textView.setText("  ");
                        textView.setTextColor(SpellingGameFragment.this.getResources().getColor(ValueIds.colorText));
                    }
                    i = i2;
                }
            }
        });
        this.hintButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                // Reveals the whole word (0 is View.VISIBLE), then hides it again 3000 ms later (8
                // is View.GONE) unless the view has been destroyed in the meantime.
                getHintText(SpellingGameFragment.this).setVisibility(0);
                getHintText(SpellingGameFragment.this).setText(getEnglishWord(SpellingGameFragment.this));
                new Handler().postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                            public void run() {
                        if (getBinding(SpellingGameFragment.this) == null) {
                            return;
                        }
                        getHintText(SpellingGameFragment.this).setVisibility(8);
                    }
                }, 3000L);
            }
        });
    }

    @Override
    public void initViews() {
        // Builds all per-word views and state. It reads word, so setWordData must have run first.
        // errorCount restarts at zero for each build.
        this.errorCount = 0;
        this.callback = (WordListListener) getActivity();
        this.englishWord = this.word.getEn();
        // Online users stream from the remote media path. Offline users play a cached file named
        // userId_audioName in the app cache directory if it exists; otherwise a proxy address is
        // built from the word's audio0url with the file name appended as a filename parameter.
        if (this.userConfig.isOnline) {
            this.audioUrl = "http://media.example/upload/word/mp3/" + this.word.getAudio_0();
        } else {
            String str = MyApplication.cacheDir + this.userConfig.userId + "_" + this.word.getAudio_0();
            if (!new File(str).exists()) {
                this.audioUrl = MyApplication.getProxy().getProxyUrl(this.word.audio0url + "&filename=" + this.word.getAudio_0());
            } else {
                this.audioUrl = str;
            }
        }
        if (this.word.getZh() != null) {
            // Both "|" and CRLF become HTML line breaks before rendering, so "a|b" shows as two
            // lines. With a null translation the text view keeps its layout text.
            this.translationText.setText(HtmlText.toSpanned(this.word.getZh().replace("|", "<br>").replace("\r\n", "<br>")));
        }
        // filledFlags and answerFlowLayout are grown together in the loop below, so index i in one
        // always matches child i in the other.
        this.filledFlags = new ArrayList();
        final ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.englishWord.length(); i++) {
            if (this.englishWord.substring(i, i + 1).contains(" ")) {
                // A space gets a pre-filled flag and a wider blank placeholder with no background
                // and no click listener, so it can neither be filled nor cleared.
                this.filledFlags.add(i, true);
                TextView textView = new TextView(getActivity());
                textView.setHeight(DensityUtil.dip2px(getContext(), 50.0f));
                textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                textView.setPadding(0, 0, 0, 5);
                textView.setMinWidth(DensityUtil.dip2px(getContext(), 30.0f));
                textView.setTag(Integer.valueOf(i));
                textView.setText("    ");
                this.answerFlowLayout.addView(textView);
            } else {
                // A letter position starts unfilled and gets the framed slot look.
                this.filledFlags.add(i, false);
                final TextView textView2 = new TextView(getActivity());
                textView2.setTextColor(getResources().getColor(ValueIds.colorText));
                textView2.setHeight(DensityUtil.dip2px(getContext(), 50.0f));
                textView2.setTextSize(DensityUtil.dip2px(getContext(), 14.0f));
                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, which places the letter on the
                // slot's underline.
                textView2.setGravity(81);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.setMargins(5, 0, 5, 0);
                textView2.setLayoutParams(layoutParams);
                textView2.setBackgroundResource(LayoutIds.optionBackground);
                textView2.setPadding(0, 0, 0, 5);
                textView2.setMinHeight(DensityUtil.dip2px(getContext(), 50.0f));
                // The tag stores the character index so the slot's own click listener can clear
                // the matching flag.
                textView2.setTag(Integer.valueOf(i));
                textView2.setText("  ");
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                            public void onClick(View v) {
                        // Tapping a slot blanks it, resets its colour and marks it unfilled. It
                        // then becomes the next target if it is the leftmost empty slot.
                        if (textView2.getText().length() > 0) {
                            textView2.setText("  ");
                            textView2.setTextColor(SpellingGameFragment.this.getResources().getColor(ValueIds.colorText));
                            getFilledFlags(SpellingGameFragment.this).set(((Integer) textView2.getTag()).intValue(), false);
                        }
                    }
                });
                this.answerFlowLayout.addView(textView2);
            }
            // Collects each distinct non-space character once, so "apple" yields the tiles a, p, l
            // and e.
            if (!arrayList.contains(this.englishWord.substring(i, i + 1)) && !this.englishWord.substring(i, i + 1).equals(" ")) {
                arrayList.add(this.englishWord.substring(i, i + 1));
            }
        }
        String[] array = (String[]) arrayList.toArray(new String[0]);
        // Sorting in natural String order hides the spelling; "apple" is offered as a, e, l, p,
        // and uppercase letters sort before lowercase ones.
        Arrays.sort(array);
        for (int i2 = 0; i2 < array.length; i2++) {
            final TextView textView3 = new TextView(getContext());
            // This tag is the tile's position in the sorted row, not a character index in the
            // word.
            textView3.setTag(Integer.valueOf(i2));
            textView3.setTextColor(Color.parseColor("#ffffff"));
            textView3.setHeight(DensityUtil.dip2px(getContext(), 38.0f));
            textView3.setTextSize(DensityUtil.dip2px(getContext(), 8.0f));
            textView3.setText(array[i2]);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.setMargins(DensityUtil.dip2px(getContext(), 4.0f), DensityUtil.dip2px(getContext(), 4.0f), DensityUtil.dip2px(getContext(), 4.0f), DensityUtil.dip2px(getContext(), 4.0f));
            textView3.setLayoutParams(layoutParams2);
            textView3.setBackgroundResource(DimenIds.tileBackground);
            // 17 is Gravity.CENTER.
            textView3.setGravity(17);
            textView3.setMinWidth(DensityUtil.dip2px(getContext(), 50.0f));
            textView3.setMinHeight(DensityUtil.dip2px(getContext(), 38.0f));
            textView3.setPadding(DensityUtil.dip2px(getContext(), 4.0f), 0, DensityUtil.dip2px(getContext(), 4.0f), 0);
            // Tiles are never used up, so one tile fills every occurrence of its letter, such as
            // both p's in "apple". Once every slot is filled, further taps find no empty slot and
            // do nothing.
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                    // Put the tapped letter into the first empty answer slot
                    for (int i3 = 0; i3 < getFilledFlags(SpellingGameFragment.this).size(); i3++) {
                        if (!((Boolean) getFilledFlags(SpellingGameFragment.this).get(i3)).booleanValue()) {
                            TextView textView4 = (TextView) getAnswerFlowLayout(SpellingGameFragment.this).getChildAt(i3);
                            textView4.setText(textView3.getText());
                            getFilledFlags(SpellingGameFragment.this).set(i3, true);
                            // After placing the letter, any slot still empty ends the click, and
                            // grading waits for the next tile.
                            for (int i4 = 0; i4 < getFilledFlags(SpellingGameFragment.this).size(); i4++) {
                                if (!((Boolean) getFilledFlags(SpellingGameFragment.this).get(i4)).booleanValue()) {
                                    return;
                                }
                            }
                            // All slots filled: check each letter and count the wrong ones
                            boolean z = true;
                            int i5 = 0;
                            // Compares each non-space slot's text with the character at the same
                            // index. Example: "cat" answered "cot" marks index 1 wrong, adds 1 to
                            // errorCount and clears z, and marks indexes 0 and 2 right.
                            while (i5 < getEnglishWord(SpellingGameFragment.this).length()) {
                                int i6 = i5 + 1;
                                if (!getEnglishWord(SpellingGameFragment.this).substring(i5, i6).contains(" ")) {
                                    TextView textView5 = (TextView) getAnswerFlowLayout(SpellingGameFragment.this).getChildAt(i5);
                                    if (!textView5.getText().equals(getEnglishWord(SpellingGameFragment.this).substring(i5, i6))) {
                                        textView5.setTextColor(SpellingGameFragment.this.getResources().getColor(ValueIds.colorWrong));
                                        setErrorCount(SpellingGameFragment.this, getErrorCount(SpellingGameFragment.this) + 1);
                                        z = false;
                                    } else {
                                        textView5.setTextColor(SpellingGameFragment.this.getResources().getColor(ValueIds.colorRight));
                                    }
                                }
                                i5 = i6;
                            }
                            if (z) {
                                // A fully correct answer plays playRightSound; an answer with any
                                // wrong letter plays playWrongSound further down.
                                SpellingGameFragment.this.playRightSound();
                                // A word already at three stars is never re-awarded. Otherwise
                                // errorCount picks the level: 0 gives three stars, 1 gives two,
                                // and more gives one. The two- and one-star branches only raise
                                // itask3. Example: a word stored at two stars and now answered
                                // with errorCount 1 fails itask3 < 2, so nothing is stored or
                                // sent.
                                if (getWord(SpellingGameFragment.this).getItask3() != 3) {
                                    if (getErrorCount(SpellingGameFragment.this) == 0) {
                                        getWord(SpellingGameFragment.this).setItask3(3);
                                        getWord(SpellingGameFragment.this).setTask3("3");
                                        ToastUtils.showShortToast("恭喜您在此环节已获得三颗星!");
                                        if (SpellingGameFragment.this.userConfig.isOnline) {
                                            // Online, the user id, book, unit and word ids and the
                                            // new level are posted. Offline, the unit and word
                                            // ids, the word's exercount and the task3 string are
                                            // recorded instead.
                                            AsyncHttpPost.getInstance(null).user_completed_task3(AppPrefs.getUserId(SpellingGameFragment.this.getActivity()), getWord(SpellingGameFragment.this).getBook_id(), getWord(SpellingGameFragment.this).getUnit_id(), getWord(SpellingGameFragment.this).getWord_id(), getWord(SpellingGameFragment.this).getItask3() + "");
                                        } else {
                                            AsyncHttpPost.getInstance(null).completed_task3(getWord(SpellingGameFragment.this).getUnit_id(), getWord(SpellingGameFragment.this).getWord_id(), String.valueOf(getWord(SpellingGameFragment.this).exercount), getWord(SpellingGameFragment.this).getTask3());
                                        }
                                        // When all three tasks are at three stars and the larger
                                        // reward has not been shown for this Word object, the tip,
                                        // congratulations and reward layouts stay up for 3000 ms.
                                        // The flag is then set so the reward appears once, and the
                                        // host is notified.
                                        if (getWord(SpellingGameFragment.this).getItask1() == 3 && getWord(SpellingGameFragment.this).getItask2() == 3 && getWord(SpellingGameFragment.this).getItask3() == 3 && getWord(SpellingGameFragment.this).getIf_show_jiangbei2() == null) {
                                            getTipLayout(SpellingGameFragment.this).setVisibility(0);
                                            getCongratsLayout(SpellingGameFragment.this).setVisibility(0);
                                            getRewardLayout(SpellingGameFragment.this).setVisibility(0);
                                            SpellingGameFragment.this.playErrorSound();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override // java.lang.Runnable
                                                        public void run() {
                                                    if (getBinding(SpellingGameFragment.this) == null) {
                                                        return;
                                                    }
                                                    getTipLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getCongratsLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getRewardLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getWord(SpellingGameFragment.this).setIf_show_jiangbei2(true);
                                                    SpellingGameFragment.this.callback.onWordListChanged(getWordList(SpellingGameFragment.this));
                                                }
                                            }, 3000L);
                                        } else if (getWord(SpellingGameFragment.this).getItask1() > 0 && getWord(SpellingGameFragment.this).getItask2() > 0 && getWord(SpellingGameFragment.this).getIf_show_jiangbei1() == null) {
                                            getTipLayout(SpellingGameFragment.this).setVisibility(0);
                                            getCongratsLayout(SpellingGameFragment.this).setVisibility(8);
                                            getRewardLayout(SpellingGameFragment.this).setVisibility(0);
                                            SpellingGameFragment.this.playClickSound();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override // java.lang.Runnable
                                                        public void run() {
                                                    if (getBinding(SpellingGameFragment.this) == null) {
                                                        return;
                                                    }
                                                    getTipLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getCongratsLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getRewardLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getWord(SpellingGameFragment.this).setIf_show_jiangbei1(true);
                                                    SpellingGameFragment.this.callback.onWordListChanged(getWordList(SpellingGameFragment.this));
                                                }
                                            }, 3000L);
                                        } else {
                                            // With no overlay due, the host is notified at once.
                                            // The two- and one-star branches below have no such
                                            // branch, so they notify the host only on the overlay
                                            // path.
                                            SpellingGameFragment.this.callback.onWordListChanged(getWordList(SpellingGameFragment.this));
                                        }
                                    } else if (getErrorCount(SpellingGameFragment.this) == 1) {
                                        if (getWord(SpellingGameFragment.this).getItask3() < 2) {
                                            getWord(SpellingGameFragment.this).setItask3(2);
                                            getWord(SpellingGameFragment.this).setTask3("2");
                                            ToastUtils.showShortToast("恭喜您在此环节已获得两颗星!");
                                            if (SpellingGameFragment.this.userConfig.isOnline) {
                                                AsyncHttpPost.getInstance(null).user_completed_task3(AppPrefs.getUserId(SpellingGameFragment.this.getActivity()), getWord(SpellingGameFragment.this).getBook_id(), getWord(SpellingGameFragment.this).getUnit_id(), getWord(SpellingGameFragment.this).getWord_id(), getWord(SpellingGameFragment.this).getItask3() + "");
                                            } else {
                                                AsyncHttpPost.getInstance(null).completed_task3(getWord(SpellingGameFragment.this).getUnit_id(), getWord(SpellingGameFragment.this).getWord_id(), String.valueOf(getWord(SpellingGameFragment.this).exercount), getWord(SpellingGameFragment.this).getTask3());
                                            }
                                            // Same smaller-reward condition and 3000 ms overlay as
                                            // in the three-star branch.
                                            if (getWord(SpellingGameFragment.this).getItask1() > 0 && getWord(SpellingGameFragment.this).getItask2() > 0 && getWord(SpellingGameFragment.this).getIf_show_jiangbei1() == null) {
                                                getTipLayout(SpellingGameFragment.this).setVisibility(0);
                                                getCongratsLayout(SpellingGameFragment.this).setVisibility(8);
                                                getRewardLayout(SpellingGameFragment.this).setVisibility(0);
                                                SpellingGameFragment.this.playClickSound();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override // java.lang.Runnable
                                                            public void run() {
                                                        if (getBinding(SpellingGameFragment.this) == null) {
                                                            return;
                                                        }
                                                        getTipLayout(SpellingGameFragment.this).setVisibility(8);
                                                        getCongratsLayout(SpellingGameFragment.this).setVisibility(8);
                                                        getRewardLayout(SpellingGameFragment.this).setVisibility(8);
                                                        getWord(SpellingGameFragment.this).setIf_show_jiangbei1(true);
                                                        SpellingGameFragment.this.callback.onWordListChanged(getWordList(SpellingGameFragment.this));
                                                    }
                                                }, 3000L);
                                            }
                                        }
                                    } else if (getErrorCount(SpellingGameFragment.this) > 1 && getWord(SpellingGameFragment.this).getItask3() < 1) {
                                        getWord(SpellingGameFragment.this).setItask3(1);
                                        getWord(SpellingGameFragment.this).setTask3("1");
                                        ToastUtils.showShortToast("恭喜您在此环节已获得一颗星!");
                                        if (SpellingGameFragment.this.userConfig.isOnline) {
                                            AsyncHttpPost.getInstance(null).user_completed_task3(AppPrefs.getUserId(SpellingGameFragment.this.getActivity()), getWord(SpellingGameFragment.this).getBook_id(), getWord(SpellingGameFragment.this).getUnit_id(), getWord(SpellingGameFragment.this).getWord_id(), getWord(SpellingGameFragment.this).getItask3() + "");
                                        } else {
                                            AsyncHttpPost.getInstance(null).completed_task3(getWord(SpellingGameFragment.this).getUnit_id(), getWord(SpellingGameFragment.this).getWord_id(), String.valueOf(getWord(SpellingGameFragment.this).exercount), getWord(SpellingGameFragment.this).getTask3());
                                        }
                                        if (getWord(SpellingGameFragment.this).getItask1() > 0 && getWord(SpellingGameFragment.this).getItask2() > 0 && getWord(SpellingGameFragment.this).getIf_show_jiangbei1() == null) {
                                            getTipLayout(SpellingGameFragment.this).setVisibility(0);
                                            getCongratsLayout(SpellingGameFragment.this).setVisibility(8);
                                            getRewardLayout(SpellingGameFragment.this).setVisibility(0);
                                            SpellingGameFragment.this.playClickSound();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override // java.lang.Runnable
                                                        public void run() {
                                                    if (getBinding(SpellingGameFragment.this) == null) {
                                                        return;
                                                    }
                                                    getTipLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getCongratsLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getRewardLayout(SpellingGameFragment.this).setVisibility(8);
                                                    getWord(SpellingGameFragment.this).setIf_show_jiangbei1(true);
                                                    SpellingGameFragment.this.callback.onWordListChanged(getWordList(SpellingGameFragment.this));
                                                }
                                            }, 3000L);
                                        }
                                    }
                                }
                                // Every correct answer repaints the stars from itask3, whether or
                                // not the level changed.
                                SpellingGameFragment.this.updateStars();
                                return;
                            }
                            // A wrong answer leaves the slots filled and coloured. The learner
                            // must empty them with the clear button or by tapping slots before
                            // another grading can happen, and errorCount has already grown.
                            SpellingGameFragment.this.playWrongSound();
                            return;
                        }
                    }
                }
            });
            optionFlowLayout.addView(textView3);
        }
        // Shown only when this word is the last in the list.
        if (this.position == this.listSize - 1) {
            this.finishLayout.setVisibility(0);
        }
    }

    /**
     * The first index picks this fragment's Word from the list. The second is the display position
     * compared with the third, the list size, so they are kept separately.
     */
    public void setWordData(List list, int i, int i2, int i3) {
        this.wordList = list;
        this.word = (Word) list.get(i);
        this.position = i2;
        this.listSize = i3;
    }

    /**
     * Implemented by the host activity, which receives the shared word list whose Word objects
     * this fragment has just updated.
     */
    public interface WordListListener {
        void onWordListChanged(List words);
    }

    @Override
    public void initData() {
        // Paints stars for whatever level the Word already carries when the screen opens.
        updateStars();
    }

    /**
     * Switches star images on but never off. progressIcon acts as the first star, and levels other
     * than 1 to 3 leave all three images as laid out. Example: itask3 of 2 lights progressIcon and
     * star2Image only.
     */
    public void updateStars() {
        int itask3 = word.getItask3();
        if (itask3 == 1) {
            progressIcon.setImageResource(LayoutIds.starOn);
        } else if (itask3 == 2) {
            progressIcon.setImageResource(LayoutIds.starOn);
            star2Image.setImageResource(LayoutIds.starOn);
        } else if (itask3 == 3) {
            progressIcon.setImageResource(LayoutIds.starOn);
            star2Image.setImageResource(LayoutIds.starOn);
            star3Image.setImageResource(LayoutIds.starOn);
        }
    }

}
