/*
 * Shows one exercise of a word and grades a single tap on one of its sentences. setWordData must
 * run before setupExercise, because setupExercise reads the chosen word. onCreateView must run
 * first as well, because it fills the view fields. setupExercise splits the audio info, lists the
 * sentences with the correct one flagged, and shows the play and completion panels. Audio plays
 * half a second after the fragment becomes visible, or on a tap. It goes through one static
 * MediaPlayer that every instance shares. The answered flag is shared by the fragment and its
 * adapter, and it lets only the first tap count.
 */
package com.brineria.xxyydct.word;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.game.GameUnitListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.ListScreenBinding;
import adapter.BaseListAdapter;

import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;

/**
 * Shows one exercise of a word: plays its audio and lets the user pick one of the listed sentences.
 */
public class WordExerciseFragment extends BaseUnitFragment {
    public TextView meaningText;
    public TextView wordText;
    public Button gameButton;
    public LinearLayout playLayout;
    public RelativeLayout completionLayout;
    public Word word;
    public Word.Exercise currentExercise;
    public int position;
    public SentenceAdapter adapter;
    public int index;
    public int totalCount;
    /**
     * Stays false until the first sentence tap, and setupExercise resets it. Every row's drawing
     * and click handling read it.
     */
    public boolean answered;
    /**
     * Static, so all instances reuse one player. Each new playAudio call replaces whatever source
     * it had.
     */
    public static MediaPlayer mediaPlayer4;
    public ImageView playIcon;
    public List wordList;
    public ListView listView;
    public ListScreenBinding binding;

    /**
     * wordIndex picks the word from the list. position picks the exercise inside that word in
     * setupExercise. index and totalCount only decide whether the completion panel shows: with
     * totalCount 5, index 4 shows it.
     */
    public void setWordData(List wordList, int wordIndex, int position, int index, int totalCount) {
        this.wordList = wordList;
        this.position = position;
        word = (Word) wordList.get(wordIndex);
        this.index = index;
        this.totalCount = totalCount;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once cleared, the delayed audio callback and the completion listener see that the view
        // is gone and skip their UI work.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        ListScreenBinding binding = ListScreenBinding.inflate(inflater, container, false);
        this.binding = binding;
        completionLayout = binding.emptyPanel;
        gameButton = this.binding.actionButton;
        listView = this.binding.itemList;
        wordText = this.binding.titleText;
        meaningText = this.binding.subtitleText;
        playLayout = this.binding.headerPanel;
        playIcon = this.binding.iconImage;
        return this.binding.getRootLayout();
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisibleToUser()) {
            // The checks run when the delayed task fires, not when it is posted, because the view
            // may already be destroyed or no exercise set by then.
            new Handler().postDelayed(() -> {
                if (binding != null && currentExercise != null &&
                        currentExercise.getFileName() != null && !currentExercise.getFileName().equals("")) {
                    // Online, the file is streamed by name from the media server. Offline, it uses
                    // the cached file built from the cache directory, book id and file name. If
                    // that file is missing, it uses a proxy URL made from the exercise url plus a
                    // filename parameter.
                    if (userConfig.isOnline) {
                        playAudio("http://media.example/upload/exercise/mp3/" + currentExercise.getFileName());
                    } else {
                        String cachePath = MyApplication.cachePath + userConfig.bookId + "_" + currentExercise.getFileName();
                        File file = new File(cachePath);
                        if (!file.exists()) {
                            cachePath = MyApplication.getProxy().getProxyUrl(currentExercise.url + "&filename=" + currentExercise.getFileName());
                        }
                        playAudio(cachePath);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // Uses the same source choice as onVisibleChanged but without its checks, so
        // currentExercise must already be set.
        playLayout.setOnClickListener(view -> {
            if (userConfig.isOnline) {
                playAudio("http://media.example/upload/exercise/mp3/" + currentExercise.getFileName());
            } else {
                String cachePath = MyApplication.cachePath + userConfig.bookId + "_" + currentExercise.getFileName();
                File file = new File(cachePath);
                if (!file.exists()) {
                    cachePath = MyApplication.getProxy().getProxyUrl(currentExercise.url + "&filename=" + currentExercise.getFileName());
                }
                playAudio(cachePath);
            }
        });
        gameButton.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), GameUnitListActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void setupExercise() {
        answered = false;
        currentExercise = (Word.Exercise) word.getExercises().get(position);
        // audio info has the form "url^fileName"
        String audioInfo = currentExercise.getAudioInfo();
        // The caret is escaped because split takes a regular expression. "a/b^c.mp3" gives url
        // "a/b" and file name "c.mp3". A string with no caret, or with more than one, takes the
        // second branch: the first part becomes the url and the file name is empty.
        String[] split = audioInfo.split("\\^");
        if (split.length == 2) {
            currentExercise.setUrl(split[0]);
            currentExercise.setFileName(split[1]);
            wordText.setText(HtmlText.toSpanned(currentExercise.getWord()));
            meaningText.setText(HtmlText.toSpanned(currentExercise.getMeaning()));
        } else if (split.length > 0) {
            currentExercise.setUrl(split[0]);
            currentExercise.setFileName("");
            wordText.setText(HtmlText.toSpanned(currentExercise.getWord()));
            meaningText.setText(HtmlText.toSpanned(currentExercise.getMeaning()));
        }
        String[] sentences;
        // Online text separates sentences with \n and offline text with \r\n. With the wrong
        // separator, the whole text becomes one row.
        if (userConfig.isOnline) {
            sentences = currentExercise.getSentenceText().split("\n");
        } else {
            sentences = currentExercise.getSentenceText().split("\r\n");
        }
        // answerIndex is zero-based and must be numeric, or parseInt throws. If it is out of
        // range, no row is marked correct.
        int answerIndex = Integer.parseInt(currentExercise.getAnswerIndex());
        if (sentences.length > 0) {
            ArrayList items = new ArrayList<>();
            for (int i = 0; i < sentences.length; i++) {
                SentenceItem item = new SentenceItem();
                item.setText(sentences[i]);
                item.setAnswered(false);
                if (i == answerIndex) {
                    item.setCurrent(true);
                } else {
                    item.setCurrent(false);
                }
                items.add(item);
            }
            adapter = new SentenceAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        }
        // The play panel is only ever shown here, never hidden, so it stays hidden when the file
        // name is empty.
        if (currentExercise.getFileName() != null && !currentExercise.getFileName().equals("")) {
            playLayout.setVisibility(View.VISIBLE);
        }
        // Shown only for the last exercise of the set.
        if (index == totalCount - 1) {
            completionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player is created on the first call and reset on later ones. prepareAsync returns at
     * once, and onPrepared starts playback and switches the icon. If setDataSource throws
     * IOException, the error is only printed and nothing plays. Because the error listener returns
     * false, MediaPlayer then calls the completion listener, which restores the stopped icon.
     */
    private void playAudio(String path) {
        if (mediaPlayer4 == null) {
            mediaPlayer4 = new MediaPlayer();
            try {
                mediaPlayer4.setDataSource(path);
                mediaPlayer4.prepareAsync();
                mediaPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        playIcon.setImageResource(LayoutIds.playingIcon);
                    }
                });
                mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // A null binding means the view was destroyed, so the icon is left alone.
                        if (binding == null) {
                            return;
                        }
                        playIcon.setImageResource(LayoutIds.stoppedIcon);
                    }
                });
                mediaPlayer4.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // reset returns the player to its idle state, which it must be in before
                // setDataSource can take a new path.
                mediaPlayer4.reset();
                mediaPlayer4.setDataSource(path);
                mediaPlayer4.prepareAsync();
                mediaPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                        playIcon.setImageResource(LayoutIds.playingIcon);
                    }
                });
                mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding == null) {
                            return;
                        }
                        playIcon.setImageResource(LayoutIds.stoppedIcon);
                    }
                });
                mediaPlayer4.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept in the row view's tag so a recycled row skips the findViewById lookups.
     */
    public static class SentenceHolder {
        public ImageView playIcon;
        public TextView textView;

        public SentenceHolder(TextView textView, ImageView playIcon) {
            this.textView = textView;
            this.playIcon = playIcon;
        }
    }

    public class SentenceAdapter extends BaseListAdapter {
        public SentenceAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            SentenceHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.sentenceItem, parent, false);
                TextView textView = (TextView) convertView.findViewById(ResourceIds.sentenceText);
                ImageView playIconView = (ImageView) convertView.findViewById(ResourceIds.playIcon);
                holder = new SentenceHolder(textView, playIconView);
                convertView.setTag(holder);
            } else {
                holder = (SentenceHolder) convertView.getTag();
            }
            SentenceItem item = (SentenceItem) items.get(index);
            holder.textView.setText(HtmlText.toSpanned(item.getText()));
            // Before any answer, the icon is left as the row already shows it. After an answer,
            // with answerIndex 2 and a tap on row 0: row 0 gets the wrong icon, row 2 the correct
            // icon, and the other rows are hidden.
            if (answered) {
                if (item.isAnswered()) {
                    if (item.isCurrent()) {
                        holder.playIcon.setImageResource(LayoutIds.correctIcon);
                    } else {
                        holder.playIcon.setImageResource(LayoutIds.wrongIcon);
                    }
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    if (item.isCurrent()) {
                        holder.playIcon.setImageResource(LayoutIds.correctIcon);
                        holder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.playIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The listener is set again each time a row is drawn. The shared answered flag makes
            // only the first tap count. notifyDataSetChanged redraws every row so the icons
            // appear, and the meaning text is shown.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!answered) {
                        item.setAnswered(true);
                        answered = true;
                        adapter.notifyDataSetChanged();
                        meaningText.setVisibility(View.VISIBLE);
                        if (item.isCurrent()) {
                            playRightSound();
                        } else {
                            playWrongSound();
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }
    }

    /**
     * answered marks the row the user tapped, and current marks the correct row. setupExercise
     * sets both on every item, so the Boolean unboxing in getView gets non-null values.
     */
    public static class SentenceItem {
        public Boolean answered;
        public Boolean current;
        public String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Boolean isAnswered() {
            return answered;
        }

        public void setAnswered(Boolean answered) {
            this.answered = answered;
        }

        public Boolean isCurrent() {
            return current;
        }

        public void setCurrent(Boolean current) {
            this.current = current;
        }
    }


}
