/*
 * Drives one page of a point-and-listen book. It draws the page photo with a clickable rectangle
 * for each audio track and plays a track's time segment when its rectangle is tapped. It also
 * offers single-sentence repeat, continuous play, and a record-then-score practice mode. bindPage
 * must run first to supply context and page. initData then measures the image view, turns each
 * track's ratio coordinates and second timings into the shared anchors and segmentTimes maps keyed
 * by track index, and builds audioPlayer. Button listeners, anchor taps and player callbacks all
 * steer through currentIndex and the singleRepeat and continuousPlaying flags, and every
 * asynchronous callback checks binding first because onDestroyView clears it.
 */
package com.brineria.xxyydct.diandu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.alipay.PayDemoActivity;
import com.brineria.xxyydct.anchorimageview.widget.AnchorImageView;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.AudioRecorder;
import com.brineria.xxyydct.util.HttpDownloadFetcher;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.word.RepeatingTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.PlayerControlsBinding;
import player.ClickMode;
import app.player.TimeRange;
import app.player.TimedTextPlayer;
import app.player.VideoInfo;
import syvalin.LayoutIds;
import app.toast.ToastUtils;

import org.json.JSONArray;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Serves as both the draw listener and the click listener of binding.anchorImage, which is
 * registered in initData. The image view calls onDrawAnchor for each rectangle it paints and
 * onAnchorClick when the user taps a rectangle.
 */
public class DianduMainFragment extends BaseUnitFragment implements AnchorImageView.OnDrawAnchorListener, AnchorImageView.OnAnchorClickListener {
    public PlayerControlsBinding binding;
    /**
     * Starts as CLICK, where a tapped anchor becomes the current sentence and is played or looped.
     * In MARK mode onAnchorClick only toggles the tapped anchor in markedAnchors and redraws, and
     * nothing is played.
     */
    public ClickMode clickMode = ClickMode.CLICK;
    public Context context;
    /**
     * Assigned by bindPage. initData, onShow, the button listeners and scoreRecording all
     * dereference it, so bindPage must run before any of them.
     */
    public PageMain page;
    public ImageOptions imageOptions;
    /**
     * Index of this page in the list passed to bindPage, used to pick page from that list and
     * echoed in onVisibleChanged's toast.
     */
    public int position = 0;

    /**
     * Drawing state for marked anchors, built lazily by initPaints on the first draw that has
     * marks. A dotRadius of 0 means not yet computed, and textOffset is the font-metric shift that
     * centres the index text on the dot.
     */
    public int dotRadius;
    public Paint textPaint;
    public float textOffset;
    public Paint dotPaint;
    public Paint strokePaint;

    /**
     * Plays the loaded track's audio and is built with segmentTimes. It stays null until the page
     * image loads and the first track has a local file or a URL, which is why every use is
     * guarded.
     */
    public TimedTextPlayer audioPlayer;
    /**
     * Maps track index to its VideoInfo rectangle. initData fills it in track order, so its keys
     * run 0..n-1 and line up with segmentTimes and page.getTracks() positions. Being a TreeMap, it
     * hands the anchor view the keys in ascending order.
     */
    public final TreeMap anchors  = new TreeMap<>();
    /**
     * Maps track index to start and end times in milliseconds. An end below 100 counts as unset
     * and is replaced with the audio duration minus 50 once a source is prepared. The position
     * listeners act only when end is above 100.
     */
    public final SparseArray<TimeRange> segmentTimes = new SparseArray<>();

    // true when the page's tracks use more than one audio file
    public boolean autoAdvance = false;
    /**
     * Single-sentence repeat and continuous play are kept mutually exclusive. Turning one on
     * through its button clears the other and restores that button's label, and the practice
     * button clears both.
     */
    public Boolean singleRepeat = false;
    public Boolean continuousPlaying = false;
    /**
     * Index of the sentence being played, highlighted or recorded. The listeners read this field
     * each time they fire rather than keeping a copy, so an advance made by one callback is seen
     * by the next.
     */
    public int currentIndex = 0;
    /**
     * Set to true only in the image-load success callback, after anchors and audioPlayer are
     * built. The play, continuous, practice and back buttons ignore taps until then, so if the
     * image fails to load they stay inert.
     */
    public Boolean loaded = false;

    /**
     * Recorder for the practice sentence. startRecording creates it, and resetRecording and
     * onPause2 release it and set it to null. Its status tells startRecording whether a tap means
     * start or stop.
     */
    public AudioRecorder recorder;

    /**
     * Ticks once per 1000 ms to count recordSeconds down in timeTextView, and stops the recorder
     * when the count runs past zero.
     */
    public RepeatingTimer recordTimer;
    public int recordSeconds;
    /**
     * Separate player used to listen back to the user's own recording, so that playback never
     * touches audioPlayer's loaded track. startPlayback creates a new instance each time.
     */
    public MediaPlayer mediaPlayer2;

    /**
     * Maps track index to VideoInfo for the anchors toggled in MARK mode. onDrawAnchor outlines
     * every anchor in it and labels each with its track index.
     */
    public TreeMap markedAnchors;
    /**
     * Path of the WAV produced from the last take, set when the recorder finishes merging. The
     * progressIcon button plays it back.
     */
    public String recordedWavPath;
    /**
     * File name of the track whose audio is loaded in audioPlayer. On multi-file pages the
     * single-repeat button reloads this name from the book's mp3 folder.
     */
    public String currentMp3Name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned root view to
        // container itself.
        binding = PlayerControlsBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        // Tapping progressLayout finishes the hosting activity. getActivity() returns null once
        // the fragment is detached, which the check guards against.
        binding.progressLayout.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });

        // Toggles single-sentence repeat of currentIndex. Turning it on stops continuous play,
        // pauses the player and loops the current segment. Turning it off pauses, clears the
        // highlighted anchor and restores the label.
        binding.playButton.setOnClickListener(v -> {
            if(!loaded) return;
            if(continuousPlaying) {
                continuousPlaying =  false;
                binding.previousButton.setText("连续播放");
            }
            if (audioPlayer != null) {
                if(!singleRepeat){
                    if (audioPlayer.mediaPlayer.isPlaying())
                        audioPlayer.pausePlayback();
                    // On multi-file pages the player may hold another track's file, so the current
                    // file is reloaded first, preferring the local copy under the book's mp3
                    // folder and falling back to the track URL. Playback starts only in the
                    // prepared callback.
                    if(autoAdvance) {
                        File mp3 = new File(context.getFilesDir()+"/book_"+userConfig.currentBookId+"/mp3/"+currentMp3Name);
                        if(mp3.exists())
                            audioPlayer.loadSource(mp3.getPath());
                        else if(page.getTracks().get(currentIndex).url!=null)
                            audioPlayer.loadSource(page.getTracks().get(currentIndex).url);

                        audioPlayer.setPreparedListener(new TimedTextPlayer.PreparedListener() {
                            @Override
                            public void onReady(MediaPlayer mp) {
                                // Fills an unset end from the real duration so the loop check
                                // below has a boundary. For example, a 12000 ms file gives an end
                                // of 11950.
                                if(segmentTimes.get(currentIndex).end<100)
                                    segmentTimes.get(currentIndex).end = mp.getDuration()-50;
                                if (audioPlayer != null) {
                                    audioPlayer.playLine(currentIndex);

                                    // Loop rule: once a reported position passes the segment end,
                                    // the same line is played again, re-highlighted and its text
                                    // shown again. With an end of 4200, a callback at 4250
                                    // restarts the line.
                                    audioPlayer.setPositionListener(new TimedTextPlayer.PositionListener() {
                                        @Override
                                        public void onPosition(int position) {
                                            if(binding==null) return;
                                            if(segmentTimes.get(currentIndex) != null && segmentTimes.get(currentIndex).end>100 && segmentTimes.get(currentIndex).end<position) {
                                                audioPlayer.pausePlayback();
                                                if (audioPlayer != null) {
                                                    audioPlayer.playLine(currentIndex);
                                                }
                                                VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                                if (videoInfo != null) {
                                                    binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                                    // The toast's display time grows with the length of
                                                    // the sentence text: over 90 characters 9000 ms,
                                                    // over 70 7500, over 50 6000, over 30 4500,
                                                    // otherwise 3500. A 60-character sentence gets 6000
                                                    // ms. The same ladder is repeated wherever a
                                                    // sentence is shown.
                                                    int l = videoInfo.codecName.length();
                                                    if(l>90)
                                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                                    else if(l>70)
                                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                                    else if(l>50)
                                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                                    else if(l>30)
                                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                                    else
                                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                                }
                                            }
                                        }
                                    });
                                }
                                // The flag and label change inside the prepared callback, so they
                                // flip only once the reloaded file is ready. A second tap before
                                // then still sees singleRepeat as false.
                                singleRepeat = true;
                                binding.playButton.setText("停止复读");
                                VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                if (videoInfo != null) {
                                    binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                    int l = videoInfo.codecName.length();
                                    if(l>90)
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                    else if(l>70)
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                    else if(l>50)
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                    else if(l>30)
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                    else
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                }
                            }
                        });
                    }else {
                        // Single-file page: the loaded source already holds every segment, so the
                        // line plays at once without a reload or a prepared callback.
                        if (audioPlayer != null) {
                            audioPlayer.playLine(currentIndex);
                            audioPlayer.setPositionListener(new TimedTextPlayer.PositionListener() {
                                @Override
                                public void onPosition(int position) {
                                    if(binding==null) return;
                                    // Same restart rule as the multi-file path. No prepared
                                    // callback runs here, so an end left below 100 by initData is
                                    // never filled in and such a segment does not loop.
                                    if (segmentTimes.get(currentIndex).end>100 && segmentTimes.get(currentIndex).end<position) {
                                        audioPlayer.pausePlayback();
                                        audioPlayer.playLine(currentIndex);
                                        VideoInfo videoInfo = (VideoInfo) anchors.get(currentIndex);
                                        if (videoInfo != null) {
                                            binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                            int l = videoInfo.codecName.length();
                                            if(l>90)
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                            else if(l>70)
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                            else if(l>50)
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                            else if(l>30)
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                            else
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                        }
                                    }
                                }
                            });
                        }
                        singleRepeat = true;
                        binding.playButton.setText("停止复读");
                        VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                        if (videoInfo != null) {
                            binding.anchorImage.setCurrentClickAnchor(videoInfo);
                            int l = videoInfo.codecName.length();
                            if(l>90)
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                            else if(l>70)
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                            else if(l>50)
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                            else if(l>30)
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                            else
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                        }
                    }
                }else{
                    // Turning repeat off pauses the player, drops the highlighted anchor and puts
                    // the button's idle label back.
                    if (audioPlayer.mediaPlayer.isPlaying())
                        audioPlayer.pausePlayback();
                    singleRepeat = false;
                    binding.anchorImage.setCurrentClickAnchor(null);
                    binding.playButton.setText("单句复读");
                }
            }
        });

        // Toggles continuous play from the first sentence. Turning it on cancels single repeat,
        // pauses, resets currentIndex to 0 and plays each segment in turn, wrapping back to 0
        // after the last. Turning it off pauses and clears the highlight.
        binding.previousButton.setOnClickListener(v -> {
            if(!loaded) return;
            if(singleRepeat) {
                singleRepeat = false;
                binding.playButton.setText("单句复读");
            }
            if (audioPlayer != null) {
                if(audioPlayer.mediaPlayer.isPlaying())
                    audioPlayer.pausePlayback();
                if(!continuousPlaying){
                    currentIndex = 0;
                    if(autoAdvance) {
                        // Continuous play always restarts at index 0, so the first track's file is
                        // loaded even if another track's file is current.
                        String url = page.getTracks().get(currentIndex).url;
                        currentMp3Name = page.getTracks().get(currentIndex).getFileName();
                        File mp3 = new File(context.getFilesDir()+"/book_"+userConfig.currentBookId+"/mp3/"+currentMp3Name);
                        if(mp3.exists())
                            audioPlayer.loadSource(mp3.getPath());
                        else if(url != null)
                            audioPlayer.loadSource(url);
                        audioPlayer.setPreparedListener(new TimedTextPlayer.PreparedListener() {
                            @Override
                            public void onReady(MediaPlayer mp) {
                                if(segmentTimes.get(currentIndex).end<100)
                                    segmentTimes.get(currentIndex).end = mp.getDuration()-50;
                                    if (audioPlayer != null) {
                                        audioPlayer.playLine(currentIndex);
                                        audioPlayer.setPositionListener(new TimedTextPlayer.PositionListener() {
                                            @Override
                                            public void onPosition(int position) {
                                                if(binding==null) return;
                                                if(segmentTimes.get(currentIndex) != null && segmentTimes.get(currentIndex).end>100 && segmentTimes.get(currentIndex).end<position) {
                                                    // Advance rule when a segment ends. If the next
                                                    // track uses the same URL, the loaded file already
                                                    // holds it, so selectLine alone moves on. Otherwise
                                                    // the next track's file is loaded and its line is
                                                    // played once prepared.
                                                    if(currentIndex<segmentTimes.size()-1) {
                                                        if(TextUtils.equals(page.getTracks().get(currentIndex).url, page.getTracks().get(currentIndex+1).url)){
                                                            currentIndex++; // 推进到下一句
                                                            if (audioPlayer != null) {
                                                                audioPlayer.selectLine(currentIndex);
                                                            }
                                                            VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                                            if (videoInfo != null) {
                                                                binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                                                int l = videoInfo.codecName.length();
                                                                if(l>90)
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                                                else if(l>70)
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                                                else if(l>50)
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                                                else if(l>30)
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                                                else
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                                            }
                                                        }else {
                                                            // currentIndex is advanced before the load, so the
                                                            // prepared callback below fills the end of the new
                                                            // segment and plays the new index.
                                                            currentIndex++; // 推进到下一句
                                                            audioPlayer.pausePlayback();
                                                            String url = page.getTracks().get(currentIndex).url;
                                                            currentMp3Name = page.getTracks().get(currentIndex).getFileName();
                                                            File mp3 = new File(context.getFilesDir()+"/book_"+userConfig.currentBookId+"/mp3/"+currentMp3Name);
                                                            if(mp3.exists())
                                                                audioPlayer.loadSource(mp3.getPath());
                                                            else if(url != null)
                                                                audioPlayer.loadSource(url);
                                                            audioPlayer.setPreparedListener(new TimedTextPlayer.PreparedListener() {
                                                                @Override
                                                                public void onReady(MediaPlayer mp) {
                                                                    if(segmentTimes.get(currentIndex).end<100)
                                                                        segmentTimes.get(currentIndex).end = mp.getDuration()-50;
                                                                    if (audioPlayer != null) {
                                                                        audioPlayer.playLine(currentIndex);
                                                                    }
                                                                    VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                                                    if (videoInfo != null) {
                                                                        binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                                                        int l = videoInfo.codecName.length();
                                                                        if(l>90)
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                                                        else if(l>70)
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                                                        else if(l>50)
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                                                        else if(l>30)
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                                                        else
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }else { //最后一句播完，回到第一句
                                                        // crossTrack decides whether wrapping back to
                                                        // sentence 0 needs a reload. With URLs [A, A, B, B]
                                                        // and last index 3, B differs from A, so the first
                                                        // file is reloaded. With every track on A,
                                                        // selectLine(0) stays in the loaded file.
                                                        boolean crossTrack = (page.getTracks().get(page.getTracks().size()-1) == null || !page.getTracks().get(currentIndex).url.equals(page.getTracks().get(0).url));
                                                        currentIndex = 0;
                                                        if(!crossTrack) {
                                                            if (audioPlayer != null) {
                                                                audioPlayer.selectLine(currentIndex);
                                                            }
                                                            VideoInfo videoInfo = (VideoInfo) anchors.get(currentIndex);
                                                            if (videoInfo != null) {
                                                                binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                                                int l = videoInfo.codecName.length();
                                                                if (l > 90)
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                                                else if (l > 70)
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                                                else if (l > 50)
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                                                else if (l > 30)
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                                                else
                                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                                            }
                                                        }else{ //复读第一首故事第一句
                                                            audioPlayer.pausePlayback();
                                                            String url = page.getTracks().get(currentIndex).url;
                                                            currentMp3Name = page.getTracks().get(currentIndex).getFileName();
                                                            File mp3 = new File(context.getFilesDir()+"/book_"+userConfig.currentBookId+"/mp3/"+currentMp3Name);
                                                            if(mp3.exists())
                                                                audioPlayer.loadSource(mp3.getPath());
                                                            else if(url != null)
                                                                audioPlayer.loadSource(url);
                                                            audioPlayer.setPreparedListener(new TimedTextPlayer.PreparedListener() {
                                                                @Override
                                                                public void onReady(MediaPlayer mp) {
                                                                    if(segmentTimes.get(currentIndex).end<100)
                                                                        segmentTimes.get(currentIndex).end = mp.getDuration()-50;
                                                                    if (audioPlayer != null) {
                                                                        audioPlayer.playLine(currentIndex);
                                                                    }
                                                                    VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                                                    if (videoInfo != null) {
                                                                        binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                                                        int l = videoInfo.codecName.length();
                                                                        if(l>90)
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                                                        else if(l>70)
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                                                        else if(l>50)
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                                                        else if(l>30)
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                                                        else
                                                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                // As with single repeat, the flag and label change only once the
                                // first file is prepared.
                                continuousPlaying = true;
                                binding.previousButton.setText("停止播放");
                                VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                if (videoInfo != null) {
                                    binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                    int l = videoInfo.codecName.length();
                                    if(l>90)
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                    else if(l>70)
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                    else if(l>50)
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                    else if(l>30)
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                    else
                                        ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                }
                            }
                        });
                    }else {
                        // Single-file page: advancing only moves currentIndex and selects that
                        // line in the loaded source, wrapping from the last index to 0. With 5
                        // segments, the end of index 4 leads to index 0.
                        if (audioPlayer != null) {
                            audioPlayer.playLine(currentIndex);
                            audioPlayer.setPositionListener(new TimedTextPlayer.PositionListener() {
                                @Override
                                public void onPosition(int position) {
                                    if(binding==null) return;
                                    if(segmentTimes.get(currentIndex).end>100 && segmentTimes.get(currentIndex).end<position) {
                                        if(currentIndex<segmentTimes.size()-1) {
                                            currentIndex++; // 推进到下一句
                                        }else {
                                            currentIndex = 0;
                                        }
                                        if (audioPlayer != null) {
                                            audioPlayer.selectLine(currentIndex);
                                        }
                                        VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                        if (videoInfo != null) {
                                            binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                            int l = videoInfo.codecName.length();
                                            if(l>90)
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                            else if(l>70)
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                            else if(l>50)
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                            else if(l>30)
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                            else
                                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                        }
                                    }
                                }
                            });
                        }
                        continuousPlaying = true;
                        binding.previousButton.setText("停止播放");
                        VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                        if (videoInfo != null) {
                            binding.anchorImage.setCurrentClickAnchor(videoInfo);
                            int l = videoInfo.codecName.length();
                            if(l>90)
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                            else if(l>70)
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                            else if(l>50)
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                            else if(l>30)
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                            else
                                ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                        }
                    }
                }else {
                    // Stopping pauses the player and clears the highlight. currentIndex keeps its
                    // value, but the next start resets it to 0.
                    continuousPlaying = false;
                    if (audioPlayer.mediaPlayer.isPlaying())
                        audioPlayer.pausePlayback();
                    binding.anchorImage.setCurrentClickAnchor(null);
                    binding.previousButton.setText("连续播放");
                }
            }
        });

        // Enters practice mode for the current sentence. It swaps the controls layout for
        // volumeLayout, hides the score panel and the listen-back icon, stops playback and both
        // play modes, and shows the sentence text. The empty check comes before the loaded check,
        // so a page still loading also shows the no-content toast.
        binding.nextButton.setOnClickListener(v -> {
            if(anchors.isEmpty()) {
                ToastUtils.showShortToast("没有可练习的内容！");
                return;
            }
            if(!loaded) return;
            binding.controlsLayout.setVisibility(View.GONE);
            binding.volumeLayout.setVisibility(View.VISIBLE);
            binding.infoLayout.setVisibility(View.GONE);
            binding.progressIcon.setVisibility(View.GONE);
            if (audioPlayer != null) {
                if (audioPlayer.mediaPlayer.isPlaying())
                    audioPlayer.pausePlayback();
            }
            if(continuousPlaying) {
                continuousPlaying =  false;
                binding.previousButton.setText("连续播放");
            }
            if(singleRepeat) {
                singleRepeat = false;
                binding.playButton.setText("单句复读");
            }
            VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
            if (videoInfo != null)
                binding.labelTextView.setText(videoInfo.codecName);
        });

        // Leaves practice mode and discards any recording in progress through resetRecording.
        binding.queueButton.setOnClickListener(v -> {
            if(!loaded) return;
            binding.controlsLayout.setVisibility(View.VISIBLE);
            binding.volumeLayout.setVisibility(View.GONE);
            resetRecording();
        });

        // Recording needs the RECORD_AUDIO runtime permission. BaseActivity requests it with
        // request code 1, and only a grant reaches startRecording, which starts or stops depending
        // on the recorder's status.
        binding.elapsedIcon.setOnClickListener(v -> {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.requestPermissions(1, new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionResult(int requestCode, int[] grantResults) {
                        if (requestCode == 1) {
                            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                // 权限已授予后的操作
                                binding.timeTextView.setVisibility(View.VISIBLE);
                                startRecording();
                            } else {
                                // 权限拒绝后的提示
                                Toast.makeText(activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        });

        // Listen-back button for the recording. It pauses if the recording is playing, resumes if
        // it was paused part-way, and otherwise plays recordedWavPath from a fresh player.
        binding.progressIcon.setOnClickListener(v -> {
            if (mediaPlayer2.isPlaying()) {
                mediaPlayer2.pause();
                binding.progressIcon.setImageResource(LayoutIds.ic_play);
            } else if (mediaPlayer2.getCurrentPosition() > 0) {
                mediaPlayer2.start();
                binding.progressIcon.setImageResource(LayoutIds.ic_stop);
            } else
                startPlayback(recordedWavPath);
        });
    }

    /**
     * Toggles recording of the current sentence. If the recorder is running, the tap stops it, and
     * the merge callback later converts the take, plays it back and scores it. Otherwise it resets
     * state, hides the previous score icons, sizes the countdown from the sentence length and
     * starts a new recorder under the app's diandu_stt folder.
     */
    public final void startRecording(){
        // currentIndex must name an existing anchor, whose keys run 0..size-1.
        if(currentIndex <= -1 || currentIndex >= anchors.size()) {
            ToastUtils.showShortToast("请选择要发音评测的句子！");
            return;
        }
        if(anchors.get(currentIndex) != null){
            binding.anchorImage.setCurrentClickAnchor((VideoInfo)anchors.get(currentIndex));
            if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
                mediaPlayer2.pause();
                binding.progressIcon.setImageResource(LayoutIds.ic_play);
            }
            if (getContext() != null) {
                // Stop path. Stopping the timer here means the countdown tick never reaches its
                // own stopRecord call for this take.
                if (recorder != null && recorder.getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
                    binding.bottomRightTextView.setText("Stop");
                    binding.bottomRightTextView.setVisibility(View.GONE);
                    binding.timeTextView.setVisibility(View.GONE);
                    recordTimer.stop();
                    recorder.stopRecord();
                }else {
                    // Start path. resetRecording first releases any old recorder and timer, and
                    // the score icons from the previous attempt stay hidden until the new result
                    // arrives.
                    resetRecording();
                    binding.progressIcon.setVisibility(View.GONE);
                    binding.bottomRightTextView.setVisibility(View.VISIBLE);
                    binding.bottomRightTextView.setText("Recording");
                    binding.timeTextView.setVisibility(View.VISIBLE);
                    binding.infoLayout.setVisibility(View.GONE);
                    binding.shuffleIcon.setVisibility(View.GONE);
                    binding.bottomLeftIcon.setVisibility(View.GONE);
                    binding.repeatIcon.setVisibility(View.GONE);
                    binding.lyricsIcon.setVisibility(View.GONE);
                    binding.badge.setVisibility(View.GONE);
                    binding.albumIcon.setVisibility(View.GONE);
                    //计算音频时长，单位：秒
                    recordSeconds = Double.valueOf(segmentTimes.get(currentIndex).end-segmentTimes.get(currentIndex).start).intValue()/1000;
                    recordSeconds = recordSeconds +2;// 句子时长再加2秒
                            // 创建录音机
                            recorder  = AudioRecorder.getInstance();
                            // Each take is named after the current millisecond timestamp, so
                            // successive recordings get separate files. The merge callback reads
                            // basePath_out.pcm and writes basePath.wav.
                            String timestamp = String.valueOf(new Date().getTime());
                            String recordingPath = MyApplication.getInstance().getFilesDir().getAbsolutePath()+"/"+"diandu_stt/";
                            File recordingDir = new File(recordingPath);
                            if (!recordingDir.exists()) {
                                // If the folder cannot be created, the method returns after the UI
                                // has switched to the recording state but before any recorder or
                                // timer is made.
                                if (!recordingDir.mkdirs()) {
                                    System.out.println("Failed to create directory.");
                                    return;
                                }
                            }
                            String basePath = recordingDir.getAbsolutePath()+"/"+timestamp;
                            recorder.init(getContext(), basePath, new AudioRecorder.OnMergeListener() {

                                @Override
                                public void onMergeFinished() {
                                    if (binding == null)
                                        return;
                                    String pcmFilename = basePath+"_out.pcm";
                                    String wavFilename = basePath+".wav";
                                    recordedWavPath = wavFilename;
                                    MarketDeviceUtils.convertPcmToWav(pcmFilename, wavFilename, true);

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Playback and scoring happen only if the WAV file
                                            // exists. In either case resetRecording then returns
                                            // the timer text and record icon to idle.
                                            File sttFile = new File(wavFilename);
                                            if (sttFile.exists()) {
                                                startPlayback(recordedWavPath);
                                                VideoInfo videoInfo = (VideoInfo) anchors.get(currentIndex);
                                                if (videoInfo != null) {
                                                    // 如果本句为默认读音，则进行评分
                                                    if (videoInfo.isDefault)
                                                        scoreRecording(sttFile, videoInfo.label);
                                                    else{
                                                        binding.bottomRightTextView.setVisibility(View.VISIBLE);
                                                        binding.bottomRightTextView.setText("本句不评分。");
                                                    }
                                                }
                                            }
                                            resetRecording();
                                        }
                                    });
                                }
                            });
                            recorder.startRecord(null);
                            binding.elapsedIcon.setImageResource(LayoutIds.ic_stop);

                    // Each tick shows recordSeconds as mm:ss and then decrements it. The stop
                    // fires on the tick that read -1, so a 4-second count shows 00:04 down to
                    // 00:00 and stops on the sixth tick.
                    recordTimer = new RepeatingTimer(1000L, new RepeatingTimer.TickListener() {
                        @Override
                        public void onTick() {
                            if(binding == null) return;
                            int seconds = recordSeconds;
                            int minute = seconds / 60;
                            int second = seconds % 60;
                            String minuteStr = minute < 10 ? "0" + minute : "" + minute;
                            String secondStr = second < 10 ? "0" + second : "" + second;
                            binding.timeTextView.setText(minuteStr + ":" + secondStr);
                            recordSeconds --;
                            // An IllegalStateException from the recorder is logged, so a failed
                            // stop does not propagate out of the timer callback.
                            if(seconds == -1 && getContext() != null) {
                                if (recorder != null) {
                                    try {
                                        if (recorder.getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
                                            binding.bottomRightTextView.setText("Stop");
                                            binding.bottomRightTextView.setVisibility(View.GONE);
                                            binding.timeTextView.setVisibility(View.GONE);
                                            recordTimer.stop();
                                            recorder.stopRecord();
                                        }
                                    } catch (IllegalStateException e) {
                                        Log.e("DianduMainFragment", "StopRecord Error", e);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns recording to idle: stops and drops the timer, releases and drops the recorder, and
     * resets the timer text and record icon. It writes to binding, so it must run while the view
     * still exists.
     */
    private void resetRecording() {
        if (recordTimer != null) {
            recordTimer.stop();
            recordTimer = null;
        }

        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        binding.timeTextView.setText("00:00");
        binding.elapsedIcon.setImageResource(LayoutIds.ic_record);
    }

    @Override
    public void initData() {
        // FIT_XY stretches the photo to exactly the view's size. The anchor rectangles below are
        // ratios of the view's width and height, so they only line up with the picture when it
        // fills the view this way.
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(LayoutIds.ic_placeholder)
                .setFailureDrawableId(LayoutIds.ic_placeholder)
                .build();
        String picfolder = context.getFilesDir() + "/book_" + userConfig.currentBookId + "/page/";
        File pic = new File(picfolder);
        if (!pic.exists()) {
            boolean created = pic.mkdirs(); // Use mkdirs() to create all necessary parent directories
            if (!created) {
                System.out.println("Failed to create picdirectory.");
                return;
            }
        }
        String mp3folder = context.getFilesDir() + "/book_" + userConfig.currentBookId + "/mp3/";
        File mp3 = new File(mp3folder);
        if (!mp3.exists()) {
            boolean created = mp3.mkdirs(); // Use mkdirs() to create all necessary parent directories
            if (!created) {
                System.out.println("Failed to create picdirectory.");
                return;
            }
        }

        binding.anchorImage.setOnDrawAnchorListener(this);
        binding.anchorImage.setOnAnchorClickListener(this);
        // post defers this work until after layout, so getWidth and getHeight return the real
        // measured size rather than 0.
        binding.anchorImage.post(new Runnable() {
            @Override
            public void run() {
                int showimageHeight = binding.anchorImage.getHeight();
                int showimageWidth = binding.anchorImage.getWidth();
                binding.anchorImage.setViewSize(showimageWidth, showimageHeight);
                String showimagePath = context.getFilesDir() + "/book_" + userConfig.currentBookId + "/page/" + page.photo;
                File showImage = new File(showimagePath);
                String url;
                // A photo already cached in the page folder is used first. Otherwise the remote
                // URL is shown and downloadPhoto saves a copy to that folder path.
                if (showImage.exists()) {
                    url = showImage.getAbsolutePath();
                } else {
                    url = page.photourl;
                    if (!TextUtils.isEmpty(page.photourl)) {
                        downloadPhoto(page.photourl, showimagePath);
                    }

                }
                x.image().bind(binding.anchorImage, url, imageOptions, new org.xutils.common.Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        // autoAdvance becomes true when any two neighbouring tracks have different
                        // URLs. For URLs [A, A, B], the pair at indexes 1 and 2 differs.
                        List<PageMain.Track> tracks = null;
                        if (page != null)
                            tracks = page.getTracks();
                        if (tracks != null && !tracks.isEmpty()) {
                            for (int i=0;i<tracks.size();i++) {
                                if(i<tracks.size()-1 && !TextUtils.equals(tracks.get(i).url, tracks.get(i+1).url)) {
                                    autoAdvance = true;
                                    break;
                                }
                            }
                            for (int i=0;i<tracks.size();i++) {
                                PageMain.Track track = tracks.get(i);
                                // Rectangles are ratios of the measured view. With a width of 1080
                                // and a left ratio of 0.25, the left edge is at 270 px. The id
                                // joins idPrefix and idSuffix as text and parses the result, so
                                // "12" and "05" give 1205.
                                anchors.put(i, new VideoInfo(Integer.parseInt(track.getIdPrefix()+track.getIdSuffix()),
                                        Double.valueOf(showimageWidth * Double.parseDouble(track.getLeftRatio())).intValue(),
                                        Double.valueOf(showimageWidth * Double.parseDouble(track.getRightRatio())).intValue(),
                                        Double.valueOf(showimageHeight * Double.parseDouble(track.getTopRatio())).intValue(),
                                        Double.valueOf(showimageHeight * Double.parseDouble(track.getBottomRatio())).intValue(),
                                        i, track.getCodecName(), track.getLanguage(), track.label, track.level > 0));
                                // Times in seconds become milliseconds, so a start of "3.25"
                                // becomes 3250. An end of 0 stays below 100 and is filled later
                                // from the file's duration.
                                segmentTimes.put(i, new TimeRange(Double.valueOf(Double.parseDouble(track.getStartSeconds()) * 1000).intValue(), Double.valueOf(Double.parseDouble(track.getEndSeconds()) * 1000).intValue()));
                            }
                            binding.anchorImage.setAnchors(anchors);
                            binding.anchorImage.setIShowClickableAnchor(true);
                            // The player starts on the first track's file, preferring the local
                            // copy. If that is missing and the URL is null, audioPlayer stays null
                            // and every player action is skipped.
                            String url = tracks.get(0).url;
                            currentMp3Name = tracks.get(0).getFileName();
                            String mp3Path = context.getFilesDir()+"/book_" + userConfig.currentBookId+"/mp3/" + currentMp3Name;
                            File mp3 = new File(mp3Path);
                            if (mp3.exists())
                                audioPlayer = new TimedTextPlayer(mp3.getPath(), segmentTimes);
                            else if (url != null) {
                                audioPlayer = new TimedTextPlayer(url, segmentTimes);
                            }
                        }

                        // loaded is set even when there are no tracks, so the buttons respond. The
                        // play buttons then do nothing because audioPlayer is null, and the
                        // practice button reports that there is no content.
                        loaded = true;
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }); //end binding.anchorImage.post
    }

    /**
     * Downloads the page photo to path, split into its two parts by splitPathAndName. The view
     * keeps the remote image it already bound, and the saved copy is what initData picks up on the
     * page's next load.
     */
    public final void downloadPhoto(String url, String path) {
        String[] name_dir= MarketDeviceUtils.splitPathAndName(path);
        HttpDownloadFetcher downloadFetcher = HttpDownloadFetcher.getInstance();
        downloadFetcher.ensureExecutorAlive();
        downloadFetcher.downloadToFile(url, name_dir[0], name_dir[1], new HttpDownloadFetcher.FileDownloadCallback() {
            @Override
            public void onResult(File file, int code) {
                // Nothing is done once the view is gone.
                if(binding==null) return;
                if (code == 0) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                } else {
                    Log.e("HttpDownloadFetcher", "Download failed: ");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recordTimer != null) resetRecording(); // 录音中离开：计时与录音在视图还在时收起（onDestroy 时视图已无）
        // Clearing binding here is what every asynchronous callback tests before touching views.
        binding = null;
    }

    /**
     * Downloads one track's audio into the book's mp3 folder, so later loads find the local file
     * instead of streaming the URL. onShow calls it for each distinct missing URL.
     */
    public final void prefetchAudio(String url, String path) {
        String[] name_dir= MarketDeviceUtils.splitPathAndName(path);
        HttpDownloadFetcher downloadFetcher = HttpDownloadFetcher.getInstance();
        downloadFetcher.ensureExecutorAlive();
        downloadFetcher.downloadToFile(url, name_dir[0], name_dir[1], new HttpDownloadFetcher.FileDownloadCallback() {
            @Override
            public void onResult(File file, int code) {
                if(binding==null) return;
                if (code == 0) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                } else {
                    Log.e("HttpDownloadFetcher", "Download failed: ");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Called by the anchor view for each rectangle. When that anchor is in markedAnchors, it adds
     * a red outline, a red dot centred just above the top edge, and the track index drawn on the
     * dot. Paints are built on the first call that has marks.
     */
    @Override
    public void onDrawAnchor(VideoInfo videoInfo, RectF rectF, Canvas canvas) {//绘制标记
        if(markedAnchors==null || markedAnchors.isEmpty()) return;
        initPaints();

        // Linear scan over the marked anchors, comparing each with the anchor being drawn through
        // equals. Keys are the track indexes put in by onAnchorClick.
        for (Object key : markedAnchors.keySet()) {
            Integer anchorKey = (Integer) key;
            VideoInfo anchor = (VideoInfo)markedAnchors.get(anchorKey);
            if(anchor!=null && anchor.equals(videoInfo))
            {
                // Draw the rounded rectangle with a stroke
                canvas.drawRoundRect(rectF, binding.anchorImage.cornerRadius, binding.anchorImage.cornerRadius, strokePaint);

                // Draw the dot above the top edge of the rectangle
                float dotX = rectF.centerX();
                // rectF.centerY() minus half the height is the top edge. Going up one more
                // dotRadius puts the dot's centre one radius above the edge, so the circle sits on
                // it.
                float dotY = rectF.centerY()-rectF.height()/2-dotRadius;
                canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);

                // Calculate the position to draw the text centered in the dot
                float textX = rectF.centerX();
                // textOffset is negative when the font's top extent outweighs its bottom.
                // Subtracting it from the dot centre lowers the baseline so the glyphs are
                // vertically centred on the dot.
                float textY = rectF.centerY()-rectF.height()/2-(dotRadius +textOffset); // Adjust for text vertical alignment
                canvas.drawText(String.valueOf(videoInfo.trackIndex), textX, textY, textPaint);
            }
        }
    }

    @Override
    public void onAnchorClick(VideoInfo anchorID, int position, float x, float y) {
        if(clickMode.equals(ClickMode.CLICK)) {
            if (audioPlayer != null && audioPlayer.mediaPlayer.isPlaying())
                audioPlayer.pausePlayback();
            if(continuousPlaying) {
                continuousPlaying =  false;
                binding.previousButton.setText("连续播放");
            }
            binding.anchorImage.setCurrentClickAnchor(anchorID);
            // trackIndex is the index the anchor was built with in initData, so it also keys
            // anchors, segmentTimes and page.getTracks().
            currentIndex = anchorID.trackIndex;
            binding.labelTextView.setText(anchorID.codecName);
            VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
            if (videoInfo != null) {
                int l = videoInfo.codecName.length();
                if(l>90)
                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                else if(l>70)
                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                else if(l>50)
                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                else if(l>30)
                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                else
                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
            }
            // Multi-file page: the tapped track's file is loaded before positioning, because the
            // player may hold another track's file.
            if(autoAdvance && audioPlayer != null){
                String url = page.getTracks().get(anchorID.trackIndex).url;
                currentMp3Name = page.getTracks().get(anchorID.trackIndex).getFileName();
                File mp3 = new File(context.getFilesDir()+"/book_"+userConfig.currentBookId+"/mp3/"+currentMp3Name);
                if (mp3.exists())
                    audioPlayer.loadSource(mp3.getPath());
                else if (url!=null)
                    audioPlayer.loadSource(url);
                audioPlayer.setPreparedListener(new TimedTextPlayer.PreparedListener() {
                    @Override
                    public void onReady(MediaPlayer mp) {
                        if(segmentTimes.get(currentIndex).end<100)
                            segmentTimes.get(currentIndex).end = mp.getDuration()-50;
                        // Without repeat, the player is moved to the sentence with seekToLine.
                        // Under repeat, the line plays and a position listener restarts it each
                        // time the position passes the segment end.
                        if(!singleRepeat){
                            if (audioPlayer != null) {
                                audioPlayer.seekToLine(anchorID.trackIndex);
                            }
                        }else{
                            if (audioPlayer.mediaPlayer.isPlaying())
                                audioPlayer.pausePlayback();
                            if (audioPlayer != null) {
                                audioPlayer.playLine(currentIndex);
                                audioPlayer.setPositionListener(new TimedTextPlayer.PositionListener() {
                                    @Override
                                    public void onPosition(int position) {
                                        if(binding==null) return;
                                        if(segmentTimes.get(currentIndex) != null && segmentTimes.get(currentIndex).end>100 && segmentTimes.get(currentIndex).end<position) {
                                            audioPlayer.pausePlayback();
                                            if (audioPlayer != null) {
                                                audioPlayer.playLine(currentIndex);
                                            }
                                            VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                            if (videoInfo != null) {
                                                binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                                int l = videoInfo.codecName.length();
                                                if(l>90)
                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                                else if(l>70)
                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                                else if(l>50)
                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                                else if(l>30)
                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                                else
                                                    ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }else {
                // Single-file page: no reload is needed because the loaded source already contains
                // the segment.
                if (singleRepeat) {
                    if (audioPlayer != null) {
                        audioPlayer.playLine(currentIndex);
                        audioPlayer.setPositionListener(new TimedTextPlayer.PositionListener() {
                            @Override
                            public void onPosition(int position) {
                                if(binding==null) return;
                                if(segmentTimes.get(currentIndex).end>100 && segmentTimes.get(currentIndex).end<position) {
                                    audioPlayer.pausePlayback();
                                    audioPlayer.playLine(currentIndex);
                                    VideoInfo videoInfo = (VideoInfo)anchors.get(currentIndex);
                                    if (videoInfo != null) {
                                        binding.anchorImage.setCurrentClickAnchor(videoInfo);
                                        int l = videoInfo.codecName.length();
                                        if(l>90)
                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 9000);
                                        else if(l>70)
                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 7500);
                                        else if(l>50)
                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 6000);
                                        else if(l>30)
                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 4500);
                                        else
                                            ToastUtils.showRepeatingToast(getContext(), videoInfo.codecName, videoInfo.language, 3500);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    if (audioPlayer != null)
                        audioPlayer.seekToLine(anchorID.trackIndex);
                }
            }
        }else if(clickMode.equals(ClickMode.MARK)) {
            // Toggles the mark by track index. postInvalidate schedules a redraw, which calls
            // onDrawAnchor again with the updated set.
            if(markedAnchors.containsKey(anchorID.trackIndex))
                markedAnchors.remove(anchorID.trackIndex);
            else
                markedAnchors.put(anchorID.trackIndex,anchorID);
            binding.anchorImage.postInvalidate();
        }
    }

    @Override
    public void onPause2() {
        super.onPause2();
        if(recorder != null){
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if(page.getTracks()==null || page.getTracks().isEmpty()) return;
        List<PageMain.Track> tracks = page.getTracks();

        if (tracks != null && !tracks.isEmpty()) {
            List<String> checkedUrls = new ArrayList<>();
            for (PageMain.Track track : tracks) {
                String url = track.url;
                if(url==null) continue;
                if(!checkedUrls.contains(url)) {
                    checkedUrls.add(url);
                    String mp3Path = context.getFilesDir()+"/book_" + userConfig.currentBookId+"/mp3/" + track.getFileName();
                    File mp3 = new File(mp3Path);
                    if (!mp3.exists())
                        prefetchAudio(url, mp3Path);
                }
            }
        }
    }

    /**
     * Plays a recorded file in a new MediaPlayer, preparing synchronously before start. Any
     * exception from setDataSource, prepare or start is caught and logged. The completion callback
     * switches the listen-back icon to play.
     */
    private void startPlayback(String url) {
        // Initialize the MediaPlayer
        mediaPlayer2 = new MediaPlayer();
        try {
            mediaPlayer2.setDataSource(url);//添加路径
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    binding.progressIcon.setVisibility(View.VISIBLE);
                    binding.progressIcon.setImageResource(LayoutIds.ic_stop);
                }
            });
            mediaPlayer2.prepare();//准备播放
            mediaPlayer2.start();//播放音频
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer2) {
                    if (binding != null) {
                        binding.progressIcon.setVisibility(View.VISIBLE);
                        binding.progressIcon.setImageResource(LayoutIds.ic_play);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("DianduMainFragment", "Play MediaPlayer Error", e);
        }
    }

    /**
     * Sends a recording for scoring. The payment screen opens instead when the page's if_free flag
     * is set, the stored book status is not "1", autoPlay is off and shouldRetry is false. The
     * reply arrives on handler, which dismisses the progress dialog shown here.
     */
    public void scoreRecording(File audioFile, String label) {
        if (getActivity() == null) return;
        if(page.if_free && !AppPrefs.getBookStatus(MyApplication.getInstance()).equals("1") && !userConfig.autoPlay && !userConfig.shouldRetry()) {
            Intent intent = new Intent(getActivity(), PayDemoActivity.class);
            startActivity(intent);
            return;
        }
        dialog = showProgressDialog(getActivity(), "评分中...", true, null);
        // The uploader is given handler, so its reply comes back as a Message on the main looper.
        AsyncHttpPost instance = AsyncHttpPost.getInstance(handler);
        instance.audioscore(audioFile, label, "pcm");
    }

    /**
     * Receives the scoring reply on the main thread. what 500 carries a JSONArray whose first item
     * is the score, which is floored and sorted into three icon sets: 80 and above, 60 to 79, and
     * below 60. Any other what shows the lowest set. "73.6" gives 73 and the middle set, and a
     * missing item defaults to -1.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the binding check, so it closes even when the view is
            // already gone.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if(binding == null) return;
            if(msg.what == 500 ){
                JSONArray valueArray = (JSONArray)msg.obj;
                int score = (int)Math.floor(Float.parseFloat(valueArray.optString(0, "-1")));
                if(score>=80) {
                    binding.lyricsIcon.setVisibility(View.VISIBLE);
                    binding.badge.setVisibility(View.VISIBLE);
                    binding.albumIcon.setVisibility(View.VISIBLE);
                }else if(score>=60) {
                    binding.lyricsIcon.setVisibility(View.VISIBLE);
                    binding.badge.setVisibility(View.VISIBLE);
                    binding.shuffleIcon.setVisibility(View.VISIBLE);
                }else {
                    binding.lyricsIcon.setVisibility(View.VISIBLE);
                    binding.shuffleIcon.setVisibility(View.VISIBLE);
                    binding.bottomLeftIcon.setVisibility(View.VISIBLE);
                }
                // The score panel is made visible in both branches, so every reply ends with a
                // result shown.
                binding.infoLayout.setVisibility(View.VISIBLE);
            }else {
                binding.lyricsIcon.setVisibility(View.VISIBLE);
                binding.shuffleIcon.setVisibility(View.VISIBLE);
                binding.bottomLeftIcon.setVisibility(View.VISIBLE);
                binding.infoLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Stores the context used to locate the book's files and picks this fragment's PageMain from
     * the list by position. It must run before initData and onShow, which read both.
     */
    public void bindPage(Context context, List datas, int _position, ViewPager viewPager) {
        this.context = context;
        position = _position;
        page = (PageMain)datas.get(position);
    }

    @Override
    public void onDestroy() {
        // onDestroyView runs before onDestroy, and its resetRecording sets recordTimer to null, so
        // in that order the recording cleanup here is skipped. Pausing audioPlayer stops the
        // page's audio along with the fragment.
        super.onDestroy();
        if(recordTimer != null){
            binding.bottomRightTextView.setText("Stop");
            binding.bottomRightTextView.setVisibility(View.GONE);
            binding.timeTextView.setVisibility(View.GONE);
            binding.elapsedIcon.setImageResource(LayoutIds.ic_record);
            recordTimer.stop();
            resetRecording();
        }
        if (audioPlayer != null && audioPlayer.mediaPlayer.isPlaying()) {
            audioPlayer.pausePlayback();
        }
    }

    /**
     * Builds the marking paints and dot size once, on demand. The null and zero checks make the
     * repeated calls from onDrawAnchor return without work.
     */
    public void initPaints() {
        if (dotRadius <= 0)
            dotRadius = binding.anchorImage.toPx(7);
        if (dotPaint == null) {
            dotPaint = new Paint();
            dotPaint.setColor(Color.RED);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setAntiAlias(true);
        }

        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(binding.anchorImage.toPx(11));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The average of the font's top and bottom extents, measured from the baseline, is the
            // shift onDrawAnchor uses to centre the index text.
            textOffset = (fontMetrics.top / 2) + (fontMetrics.bottom / 2);
        }

        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(3f);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setColor(Color.RED);
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (!visible) {
            ToastUtils.showShortToast(position+"-----");
            return;
        }
        ToastUtils.showShortToast(position+"+++++");
    }
}
