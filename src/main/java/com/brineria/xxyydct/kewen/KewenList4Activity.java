/*
 * Shows the sentences of one textbook unit for read-along practice: onCreate requests the unit's
 * sentence list, and messageHandler turns the returned rows into page groups of sentences (each
 * with up to three word details) displayed in an ExpandableListView through SentenceAdapter. One
 * shared MediaPlayer plays the lesson audio, using each sentence's score and duration values as
 * start and end times in seconds. ProgressTicker polls the player on the main looper and either
 * stops at a sentence's end or moves the red highlight on. The activity fields groupPosition,
 * childPosition, currentSentences, playing, readingMode and translationShown are the state shared
 * by the click handlers, the adapter, the ticker and the completion callback. The view fields are
 * assigned in onSetupListeners and must be set before onCreate's body and the listeners in
 * onInitViews run.
 */
package com.brineria.xxyydct.kewen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AppPrefs;
import com.brineria.xxyydct.util.AudioRecorder;
import com.brineria.xxyydct.util.MarketDeviceUtils;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.brineria.xxyydct.word.RepeatingTimer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import common.core.base.speech.ScoreResult;
import app.ui.binding.MenuPanelBinding;
import app.ui.binding.HeaderBinding;

import org.json.JSONArray;

import syvalin.DimenIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;
import statusbar.StatusBarHelper;
import app.toast.ToastUtils;

/**
 * Ties the lesson player, the recording player, the score dialog and the sentence list together.
 * Nested adapters and the ticker reach the outer state through the static accessors at the end of
 * the class rather than through the fields directly, so both access styles touch the same fields.
 */
public class KewenList4Activity extends BaseActivity {

    // ---- Activity input ----
    public String bookId;
    /**
     * unitId is sent as the sentence-list request parameter. Both unitId and bookId are later
     * passed to Integer.parseInt in messageHandler, so either must be a decimal integer string
     * once a response arrives.
     */
    public String unitId;
    public String unitName;

    // ---- UI ----
    public MenuPanelBinding binding;

    public TextView titleText;
    public ImageView autoAdvance;
    public ImageView progressIcon;
    public ImageView readingModeIcon;
    public ImageView scoreIcon;
    public ImageView expandIcon;
    public ImageView lockIcon;
    public ImageView playIcon;
    public ImageView recordIcon;
    public LinearLayout backButton;

    public Button playButton;
    public Button translateButton;

    public Button navigateButton;
    public Button learnModeButton;
    public Button closeButton;
    public TextView timeText;
    public TextView playButtonText;

    // ---- modes ----
    public boolean translationShown = true;
    /**
     * When true, ProgressTicker and the completion callback stop playback at the end of the
     * current sentence instead of advancing. The adapter also shows each sentence's hint block and
     * word list only in this mode. It is switched on once a non-empty list has loaded.
     */
    public boolean readingMode = false;
    /**
     * Kept apart from MediaPlayer.isPlaying(). playSentence sets it to true before asynchronous
     * preparation finishes, and the auto-advance paths read it again after their delay so that a
     * stop already recorded here prevents the move to the next sentence.
     */
    public boolean playing = false;
    /**
     * True unless the stored preference equals "0". Read only through getAutoAdvanceFlag: when
     * true, finishing a group's last sentence moves on to the next group, or wraps to group 0
     * after the last one. When false, playback stops there.
     */
    public boolean isMemberFlag = true;

    // ---- audio ----
    public final long tickIntervalMs = 1000L;
    /**
     * Single player for the lesson audio, created in onCreate and released in onDestroy.
     * playSentence reuses it, calling reset only when the next sentence needs a different audio
     * source.
     */
    public MediaPlayer player;
    /**
     * Separate player for the learner's recordings. playRecord releases any earlier instance and
     * creates a new one per file, so at most one is held at a time.
     */
    public MediaPlayer recordPlayer;
    /**
     * Path last loaded into recordPlayer. The record icon compares against it so that a second tap
     * on the same sentence resumes that file instead of loading it again.
     */
    private String recordPlayerPath;
    /**
     * wordLookup and audioScore are assigned only through their static setters. releaseResources
     * stops or releases them and sets them to null, so calling it again is harmless.
     */
    public RepeatingTimer wordLookup;
    public AudioRecorder audioScore;

    // ---- position ----
    public int groupPosition = -1;
    /**
     * A value of -1 in groupPosition or childPosition means no sentence is selected, and
     * playSentence then falls back to group 0, child 0.
     */
    public int childPosition = -1;
    /**
     * Recognized-text key of the audio currently loaded into player. When the next sentence has
     * the same key, playSentence only seeks instead of resetting and preparing again.
     */
    public String currentPath = "";

    public TextView hintText;
    public ExpandableListView sentenceListView;
    /**
     * Page groups built by messageHandler; each response replaces this reference with a fresh
     * list. SentenceAdapter keeps the list it was constructed with.
     */
    public ArrayList sentenceList = new ArrayList();
    /**
     * The word list of the group at groupPosition. Every code path that changes groupPosition also
     * reassigns this so that childPosition indexes the right group.
     */
    public List currentSentences;
    public SentenceAdapter sentenceAdapter;
    public LinearLayout modeSwitchLayout;
    public LinearLayout listContainer;
    public LinearLayout sentenceItems;

    public int pageIndex;
    public String recordFilePath;
    /**
     * Main-looper handler that runs ProgressTicker. Created in onCreate and needed by
     * playSentence, which posts the ticker through it.
     */
    public Handler uiHandler;
    /**
     * Created by the first playSentence call and kept afterwards. Because it reposts itself, later
     * calls must not start a second copy; onDestroy removes it.
     */
    public ProgressTicker progressTicker;
    /**
     * Maps a flat list position to the ChildViewHolder last bound there. getChildView fills it and
     * getChildViewHolder reads it, so the highlight can be recoloured without rebinding every row.
     * Entries are overwritten as rows are rebound.
     */
    public SparseArray childHolders = new SparseArray<>();

    /**
     * Runs the base loading display, then adjusts the binding's second toolbar for the status bar.
     * This needs binding to be assigned already.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        StatusBarHelper.fitTitleBar(this, this.binding.titleBar.secondToolbar);
    }

    /**
     * Does nothing beyond the base setup when isActive2() is false. Otherwise it reads the unit
     * from the intent, sends the sentence-list request whose reply lands in messageHandler, and
     * creates the player and UI handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isActive2()) {
            return;
        }
        this.titleText.setText("课文朗读");
        Intent intent = getIntent();
        this.bookId = intent.getStringExtra("book_id");
        this.unitId = intent.getStringExtra("unit_id");
        this.unitName = intent.getStringExtra("unit_name");
        // Any stored value other than "0", including an empty one, enables auto-advance across
        // groups.
        this.isMemberFlag = !AppPrefs.getAppTextXunhuan(this).equals("0");
        // The default title stays unless the intent supplied a non-empty unit name.
        if (!TextUtils.isEmpty(this.unitName)) {
            this.titleText.setText(this.unitName);
        }
        // messageHandler runs on the main looper. Since onCreate also runs there, the reply cannot
        // be handled until this method returns, so player and uiHandler already exist when it is
        // processed.
        AsyncHttpPost.getInstance(this.messageHandler).sentancelist(this.unitId);
        if (this.player == null) {
            this.player = new MediaPlayer();
        }
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.hintText.setText("请选择需要跟读的句子。");
    }

    /**
     * Teardown order matters: the ticker is removed first so it cannot query a released player.
     * Then playback is paused, the recorder and timer are released, and both players are freed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isActive2()) {
            return;
        }
        // ProgressTicker reposts itself on every run, so without removeCallbacks it would keep
        // being scheduled after the activity is gone.
        if (this.uiHandler != null && this.progressTicker != null) {
            this.uiHandler.removeCallbacks(this.progressTicker);
            this.progressTicker = null;
        }
        if (this.player.isPlaying()) {
            this.player.pause();
            this.playing = false;
        }
        releaseResources();
        // player is released but the field keeps the instance; only recordPlayer is set to null
        // afterwards.
        this.player.release();
        if (this.recordPlayer != null) {
            this.recordPlayer.release();
            this.recordPlayer = null;
        }
    }

    /**
     * Shows a scoring dialog and sends the file for scoring as "pcm". The reply goes to
     * dialogHandler, which dismisses this dialog before updating the score icons.
     */
    public void scoreAudio(File audioFile, String refText) {
        this.tipDialog = showTipDialog("评分中...", true, null);
        AsyncHttpPost.getInstance(this.dialogHandler).audioscore(audioFile, refText, "pcm");
    }

    /**
     * Wires every button. Each list-related action first checks that sentenceList is non-empty,
     * then changes the shared mode fields and calls refresh so that visible rows are rebound with
     * the new state.
     */
    @Override
    public void onInitViews() {
        super.onInitViews();
        // Play/pause toggle. When starting, it leaves reading mode so the ticker advances through
        // sentences, expands the selected group, and either resumes from the selected sentence's
        // start time or calls playSentence. When the player is playing, it pauses and keeps the
        // position.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KewenList4Activity.this.player.isPlaying()) {
                    if (KewenList4Activity.this.sentenceList.size() <= 0) {
                        ToastUtils.showShortToast("请等待读入课文列表！");
                        return;
                    }
                    // Reading mode makes the ticker stop at each sentence end, so it is turned off
                    // before continuous playback.
                    if (KewenList4Activity.this.isReadingMode(KewenList4Activity.this)) {
                        KewenList4Activity.this.setReadingMode(KewenList4Activity.this, false);
                        KewenList4Activity.this.getLearnModeButton(KewenList4Activity.this).setText("学习模式");
                        KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
                    }
                    if (KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) >= 0) {
                        if (!KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).isGroupExpanded(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this))) {
                            KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).expandGroup(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this));
                        }
                        // A position above zero means this player has been started before and is
                        // now paused, so a seek can be done without loading the file again.
                        if (KewenList4Activity.this.getPlayer(KewenList4Activity.this).getCurrentPosition() > 0) {
                            if (KewenList4Activity.this.getChildPosition(KewenList4Activity.this) == 0) {
                                KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, KewenList4Activity.this.getPlayer(KewenList4Activity.this));
                                return;
                            }
                            // Resumes at the selected sentence's start: score is in seconds, so
                            // for example 4.2 becomes seekTo(4200). The first sentence of a group
                            // goes through playSentence instead.
                            int l = (int) (((KewenSentenceList.KewenSentenceGroup.KewenSentence) KewenList4Activity.this.getCurrentSentences(KewenList4Activity.this).get(KewenList4Activity.this.getChildPosition(KewenList4Activity.this))).score * 1000.0d);
                            KewenList4Activity.this.getPlayer(KewenList4Activity.this).seekTo(l);
                            KewenList4Activity.this.getPlayer(KewenList4Activity.this).start();
                            KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("暂停播放");
                            KewenList4Activity.this.setPlaying(KewenList4Activity.this, true);
                            return;
                        }
                        KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, KewenList4Activity.this.getPlayer(KewenList4Activity.this));
                        return;
                    }
                    // Reached only when groupPosition is negative; playSentence then selects group
                    // 0, child 0 by itself.
                    KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).expandGroup(0);
                    KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, KewenList4Activity.this.getPlayer(KewenList4Activity.this));
                    return;
                }
                // pause keeps the current position, which lets the next tap take the
                // getCurrentPosition() > 0 resume branch.
                KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
            }
        });
        // Toggles the translation line for all rows. The button label shows the action the next
        // tap will perform, and refresh makes getChildView apply the new visibility.
        this.translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KewenList4Activity.this.sentenceList.size() <= 0) {
                    ToastUtils.showShortToast("请等待读入课文列表！");
                    return;
                }
                if (KewenList4Activity.this.isTranslationShown(KewenList4Activity.this)) {
                    KewenList4Activity.this.setTranslationShown(KewenList4Activity.this, false);
                    KewenList4Activity.this.getTranslateButton(KewenList4Activity.this).setText("显示翻译");
                } else {
                    KewenList4Activity.this.setTranslationShown(KewenList4Activity.this, true);
                    KewenList4Activity.this.getTranslateButton(KewenList4Activity.this).setText("关闭翻译");
                }
                KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
            }
        });
        // Toggles reading mode. Entering it also expands the selected group, because the hint and
        // word-list blocks are only drawn for visible child rows.
        this.learnModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KewenList4Activity.this.sentenceList.size() <= 0) {
                    ToastUtils.showShortToast("请等待读入课文列表！");
                    return;
                }
                if (KewenList4Activity.this.isReadingMode(KewenList4Activity.this)) {
                    KewenList4Activity.this.setReadingMode(KewenList4Activity.this, false);
                    KewenList4Activity.this.getLearnModeButton(KewenList4Activity.this).setText("学习模式");
                } else {
                    KewenList4Activity.this.setReadingMode(KewenList4Activity.this, true);
                    KewenList4Activity.this.getLearnModeButton(KewenList4Activity.this).setText("阅读模式");
                    if (KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) >= 0 && !KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).isGroupExpanded(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this))) {
                        KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).expandGroup(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this));
                    }
                }
                KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
            }
        });
        // Switches from the list view to the mode-switch panel: it hides the list and the score
        // icons, shows the record icon, pauses lesson audio and leaves reading mode. While this
        // panel is shown, the ticker and the completion callback stop at each sentence end.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KewenList4Activity.this.getListContainer(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.getModeSwitchLayout(KewenList4Activity.this).setVisibility(0);
                KewenList4Activity.this.getSentenceItems(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.getAutoAdvance(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.getProgressIcon(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.getReadingModeIcon(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.getScoreIcon(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.getExpandIcon(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.getLockIcon(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.getRecordIcon(KewenList4Activity.this).setVisibility(0);
                if (KewenList4Activity.this.getPlayer(KewenList4Activity.this).isPlaying()) {
                    KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                    KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                    KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
                }
                KewenList4Activity.this.setReadingMode(KewenList4Activity.this, false);
                KewenList4Activity.this.getLearnModeButton(KewenList4Activity.this).setText("学习模式");
                KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
            }
        });
        // Returns to the list and hides the panel. releaseResources stops the recorder and timer
        // and resets the time text and record icon.
        this.navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KewenList4Activity.this.getListContainer(KewenList4Activity.this).setVisibility(0);
                KewenList4Activity.this.getModeSwitchLayout(KewenList4Activity.this).setVisibility(8);
                KewenList4Activity.this.releaseResources();
            }
        });
        this.playIcon.setOnClickListener(new RecordClickListener(this));
        // Toggles playback of the learner's recording for the selected sentence. A playing
        // recording is paused. Otherwise the file for the sentence is resumed when it is the one
        // already loaded, or loaded fresh; if no file exists, nothing happens.
        this.recordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KewenList4Activity.this.recordPlayer != null && KewenList4Activity.this.recordPlayer.isPlaying()) {
                    KewenList4Activity.this.recordPlayer.pause();
                    KewenList4Activity.this.getRecordIcon(KewenList4Activity.this).setImageResource(LayoutIds.record_play);
                } else if (KewenList4Activity.this.currentSentences != null && KewenList4Activity.this.childPosition < KewenList4Activity.this.currentSentences.size()) {
                    // The file name is built from getAnswerText(); messageHandler passes the row's
                    // sentence id to setAnswerText. For an id of 17 the path would be
                    // <filesDir>/kewen_stt/textrecord_17.wav.
                    String audioFileName = "textrecord_" + ((KewenSentenceList.KewenSentenceGroup.KewenSentence) KewenList4Activity.this.currentSentences.get(KewenList4Activity.this.childPosition)).getAnswerText();
                    String recordPath = MyApplication.getAppContext().getFilesDir().getAbsolutePath() + "/kewen_stt/" + audioFileName + ".wav";
                    if (new File(recordPath).exists()) {
                        // Resume only when the same file is loaded and has already played some
                        // way; otherwise playRecord rebuilds the player.
                        if (KewenList4Activity.this.recordPlayer != null && recordPath.equals(KewenList4Activity.this.recordPlayerPath) && KewenList4Activity.this.recordPlayer.getCurrentPosition() > 0) {
                            KewenList4Activity.this.recordPlayer.start();
                            KewenList4Activity.this.getRecordIcon(KewenList4Activity.this).setVisibility(0);
                            KewenList4Activity.this.getRecordIcon(KewenList4Activity.this).setImageResource(LayoutIds.record_pause);
                        } else {
                            KewenList4Activity.this.playRecord(recordPath);
                        }
                    }
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KewenList4Activity.this.finish();
            }
        });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    /**
     * Inflates the layout and copies the binding's generic views into named fields. The mapping is
     * positional, for example closeButton is the third button and navigateButton is the fourth, so
     * changing the layout means updating these assignments.
     */
    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        this.binding = MenuPanelBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.sentenceListView = this.binding.expandableList;
        HeaderBinding titleBar = this.binding.titleBar;
        this.titleText = titleBar.footerText;
        this.playButton = this.binding.firstButton;
        this.translateButton = this.binding.secondButton;
        this.closeButton = this.binding.thirdButton;
        this.navigateButton = this.binding.fourthButton;
        this.learnModeButton = this.binding.fifthButton;
        this.timeText = this.binding.labelOne;
        this.playIcon = this.binding.iconEight;
        this.recordIcon = this.binding.iconSeven;
        this.playButtonText = this.binding.labelTwo;
        this.hintText = this.binding.labelThree;
        this.modeSwitchLayout = this.binding.layoutA;
        this.listContainer = this.binding.sideLayout;
        this.sentenceItems = this.binding.layoutC;
        this.autoAdvance = this.binding.iconOne;
        this.progressIcon = this.binding.iconTwo;
        this.readingModeIcon = this.binding.iconThree;
        this.scoreIcon = this.binding.iconFour;
        this.expandIcon = this.binding.iconFive;
        this.lockIcon = this.binding.iconSix;
        this.backButton = titleBar.backLayout;
    }

    /**
     * Plays the sentence at groupPosition/childPosition on the given player. If the audio key
     * matches currentPath it seeks to the start time and plays; otherwise it resets, picks a
     * source and prepares asynchronously, starting in onPrepared. The playing flag and button
     * label change at once, before preparation completes. An IOException from setDataSource is
     * only printed.
     */
    public final void playSentence(MediaPlayer player) {
        try {
            // Without a selection it falls back to the first sentence of the first group;
            // sentenceList must not be empty here.
            if (this.groupPosition <= -1 || this.childPosition <= -1) {
                this.groupPosition = 0;
                this.currentSentences = ((KewenSentenceList.KewenSentenceGroup) this.sentenceList.get(0)).getWords();
                this.childPosition = 0;
            }
            // Only the first call creates and posts the ticker, which then keeps itself running,
            // so later calls add no second polling loop.
            if (this.progressTicker == null) {
                this.progressTicker = new ProgressTicker();
                this.uiHandler.postDelayed(this.progressTicker, 0L);
            }
            final KewenSentenceList.KewenSentenceGroup.KewenSentence entity = (KewenSentenceList.KewenSentenceGroup.KewenSentence) this.currentSentences.get(this.childPosition);
            // The hint line shows the sentence text (category) of the sentence being played.
            if (entity.getCategory() != null) {
                this.hintText.setText(entity.getCategory());
            }
            String recognizedText = entity.getRecognizedText();
            // Consecutive sentences often share one audio file: messageHandler gives them the same
            // recognizedText. For sentences with keys "u1" and "u1" and starts 0 and 3.5, playing
            // the second only seeks to 3500 ms in the loaded file.
            if (this.currentPath.equals(recognizedText)) {
                player.seekTo((int) (entity.score * 1000.0d));
                player.start();
            } else {
                this.currentPath = recognizedText;
                player.reset();
                // A locally cached copy is preferred. Its path is cacheDir + filePrefix + "_" +
                // the recognized-text key.
                String cacheFilePath = MyApplication.cacheDir + MyApplication.settings.filePrefix + "_" + recognizedText;
                if (!new File(cacheFilePath).exists()) {
                    // Without a cached file, the proxy URL is built from the translation value
                    // plus "&filename=" and the key, and only when both are non-empty; otherwise
                    // the source string is empty.
                    if (!TextUtils.isEmpty(recognizedText) && !TextUtils.isEmpty(entity.translation)) {
                        cacheFilePath = MyApplication.getProxyServer().getProxyUrl(entity.translation + "&filename=" + recognizedText);
                    } else {
                        cacheFilePath = "";
                    }
                }
                player.setDataSource(cacheFilePath);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Seeks only when the start is above 100 ms; a start of 0.05 s becomes 50
                        // ms and plays from the beginning.
                        int seekPosition = (int) (entity.score * 1000.0d);
                        if (seekPosition > 100) {
                            mp.seekTo(seekPosition);
                        }
                        mp.start();
                        KewenList4Activity.this.setPlaying(KewenList4Activity.this, true);
                        KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("暂停播放");
                    }
                });
                // Fires when the whole file has finished, which is how the last sentence of a
                // shared file, or a sentence whose end time is not above 100 ms, advances. The
                // ticker handles ends inside a file.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (MarketDeviceUtils.isActivityAlive(KewenList4Activity.this)) {
                            // In reading mode or with the mode-switch panel showing, playback
                            // simply stops at the end of the file.
                            if (KewenList4Activity.this.getModeSwitchLayout(KewenList4Activity.this).isShown() || KewenList4Activity.this.isReadingMode(KewenList4Activity.this)) {
                                KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                                KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
                                return;
                            }
                            // More sentences remain in the group: after a one-second wait, and
                            // only if playing is still true, the highlight moves from the old row
                            // (black) to the next (red), that sentence plays, and the list scrolls
                            // to it.
                            if (KewenList4Activity.this.childPosition < KewenList4Activity.this.getCurrentSentences(KewenList4Activity.this).size() - 1) {
                                if (KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                                        int prevPosition = KewenList4Activity.this.getChildPosition(KewenList4Activity.this);
                                        KewenList4Activity.this.setChildPosition(KewenList4Activity.this, KewenList4Activity.this.getChildPosition(KewenList4Activity.this) + 1);
                                        SentenceAdapter.ChildViewHolder viewHolder = KewenList4Activity.this.getChildViewHolder(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this), prevPosition);
                                        if (viewHolder != null) {
                                            viewHolder.childText.setTextColor(-16777216);
                                        }
                                        SentenceAdapter.ChildViewHolder newViewHolder = KewenList4Activity.this.getChildViewHolder(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this), KewenList4Activity.this.getChildPosition(KewenList4Activity.this));
                                        if (newViewHolder != null) {
                                            newViewHolder.childText.setTextColor(-65536);
                                        }
                                        KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, mp);
                                        // The scroll target is groupPosition + childPosition, with
                                        // a 200 px top offset over 300 ms.
                                        KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).smoothScrollToPositionFromTop(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) + KewenList4Activity.this.getChildPosition(KewenList4Activity.this), 200, 300);
                                    }
                                }
                            } else if (KewenList4Activity.this.childPosition == KewenList4Activity.this.getCurrentSentences(KewenList4Activity.this).size() - 1) {
                                if (KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException e2) {
                                        e2.printStackTrace();
                                    }
                                    if (KewenList4Activity.this.getAutoAdvanceFlag(KewenList4Activity.this)) {
                                        // Moving to the next group means updating groupPosition,
                                        // currentSentences and childPosition together, then
                                        // expanding that group, which collapses the others through
                                        // the expand listener.
                                        if (KewenList4Activity.this.groupPosition < KewenList4Activity.this.getSentenceList(KewenList4Activity.this).size() - 1) {
                                            if (KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                                                KewenList4Activity.this.groupPosition++;
                                                KewenList4Activity.this.currentSentences = ((KewenSentenceList.KewenSentenceGroup) KewenList4Activity.this.getSentenceList(KewenList4Activity.this).get(KewenList4Activity.this.groupPosition)).getWords();
                                                KewenList4Activity.this.childPosition = 0;
                                                KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).expandGroup(KewenList4Activity.this.groupPosition);
                                                KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
                                                KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, mp);
                                                KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).smoothScrollToPositionFromTop(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) + KewenList4Activity.this.getChildPosition(KewenList4Activity.this), 200, 300);
                                            }
                                        } else if (KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                                            // After the last group, playback wraps to the first
                                            // sentence of group 0.
                                            KewenList4Activity.this.groupPosition = 0;
                                            KewenList4Activity.this.currentSentences = ((KewenSentenceList.KewenSentenceGroup) KewenList4Activity.this.getSentenceList(KewenList4Activity.this).get(KewenList4Activity.this.groupPosition)).getWords();
                                            KewenList4Activity.this.childPosition = 0;
                                            KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).expandGroup(KewenList4Activity.this.groupPosition);
                                            KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
                                            KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, mp);
                                            KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).smoothScrollToPositionFromTop(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) + KewenList4Activity.this.getChildPosition(KewenList4Activity.this), 200, 300);
                                        }
                                    } else if (KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                                        // Only childPosition is reset, so the next play tap starts
                                        // this same group from its first sentence.
                                        KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                                        KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
                                        KewenList4Activity.this.setChildPosition(KewenList4Activity.this, 0);
                                        KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
                                    }
                                }
                            } else {
                                // childPosition lies past the group's last index, so playback
                                // stops without moving the selection.
                                KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                                KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
                            }
                        }
                    }
                });
            }
            this.playing = true;
            this.playButton.setText("暂停播放");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays one recording file. Any previous recordPlayer is released first, then a new player is
     * prepared synchronously and started at once. The completion listener restores the play icon
     * only while the activity is alive. Any exception is printed and leaves the new, unstarted
     * player in place.
     */
    public final void playRecord(String recordPath) {
        if (this.recordPlayer != null) {
            this.recordPlayer.release();
        }
        this.recordPlayer = new MediaPlayer();
        // The path is stored before loading so the record icon's resume check matches this file.
        this.recordPlayerPath = recordPath;
        try {
            this.recordPlayer.setDataSource(recordPath);
            this.recordPlayer.prepare();
            this.recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    KewenList4Activity.this.getRecordIcon(KewenList4Activity.this).setVisibility(0);
                    KewenList4Activity.this.getRecordIcon(KewenList4Activity.this).setImageResource(LayoutIds.record_pause);
                }
            });
            this.recordPlayer.start();
            this.recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!MarketDeviceUtils.isActivityAlive(KewenList4Activity.this)) {
                        return;
                    }
                    KewenList4Activity.this.getRecordIcon(KewenList4Activity.this).setVisibility(0);
                    KewenList4Activity.this.getRecordIcon(KewenList4Activity.this).setImageResource(LayoutIds.record_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the timer and releases the recorder, setting both to null so that a later call skips
     * them. It then resets the time display to 00:00 and the record icon to its start image.
     * Called from the navigate button and from onDestroy.
     */
    public final void releaseResources() {
        if (this.wordLookup != null) {
            this.wordLookup.stop();
            this.wordLookup = null;
        }
        if (this.audioScore != null) {
            this.audioScore.release();
            this.audioScore = null;
        }
        this.timeText.setText("00:00");
        this.playIcon.setImageResource(LayoutIds.record_start);
    }

    /**
     * Expandable adapter over the page groups: a group row shows the section title and page, and a
     * child row shows one sentence with its optional translation, hint and word list. Tapping a
     * child selects it and plays it. Rows take all mode flags from the activity at bind time, so
     * callers change the flags and then call refresh.
     */
    public class SentenceAdapter extends BaseExpandableListAdapter {
        public final LayoutInflater inflater;
        public final ArrayList groups;

        public SentenceAdapter(Context context, ArrayList groupList) {
            this.inflater = LayoutInflater.from(context);
            this.groups = groupList;
        }

        /**
         * Rebinds all visible rows; this is how mode, translation and highlight changes reach
         * views that are already on screen.
         */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            KewenSentenceList.KewenSentenceGroup group = (KewenSentenceList.KewenSentenceGroup) this.groups.get(groupPosition);
            return group.getWords().get(childPosition);
        }

        /**
         * Child ids equal the child index, so they repeat across groups.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Binds one sentence row, reusing the holder stored as the view tag. Click handling,
         * translation visibility, highlight colour, hint block and word list are all recomputed on
         * each bind because the views are recycled. The holder is also registered in childHolders
         * for later recolouring.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(LayoutRes.kewen_child_item, parent, false);
                childHolder = new ChildViewHolder();
                childHolder.clickLayout = (LinearLayout) convertView.findViewById(ResourceIds.child_click_layout);
                childHolder.childText = (TextView) convertView.findViewById(ResourceIds.child_text);
                childHolder.secondaryText = (TextView) convertView.findViewById(ResourceIds.sub_text);
                childHolder.translationView = (TextView) convertView.findViewById(ResourceIds.translation_text);
                childHolder.hintView = (TextView) convertView.findViewById(ResourceIds.hint_text);
                childHolder.hintLayout = (LinearLayout) convertView.findViewById(ResourceIds.hint_layout);
                childHolder.nestedList = (ListViewForScrollView) convertView.findViewById(ResourceIds.word_list);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            KewenSentenceList.KewenSentenceGroup group = (KewenSentenceList.KewenSentenceGroup) this.groups.get(groupPosition);
            KewenSentenceList.KewenSentenceGroup.KewenSentence sentence = (KewenSentenceList.KewenSentenceGroup.KewenSentence) group.getWords().get(childPosition);
            childHolder.childText.setText(sentence.getCategory());
            childHolder.translationView.setText(sentence.getChinese());
            // The listener captures this bind's group and child indices; rebinding the view
            // installs a new listener with the new indices.
            childHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous selection is saved before updating so that its row can be
                    // turned back to black.
                    int prevGroup = KewenList4Activity.this.getGroupPosition(KewenList4Activity.this);
                    int prevChild = KewenList4Activity.this.getChildPosition(KewenList4Activity.this);
                    // currentSentences is swapped only when the tap is in a different group, which
                    // keeps it matched to groupPosition.
                    if (KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) != groupPosition) {
                        KewenList4Activity.this.setGroupPosition(KewenList4Activity.this, groupPosition);
                        KewenList4Activity.this.setCurrentSentences(KewenList4Activity.this, ((KewenSentenceList.KewenSentenceGroup) KewenList4Activity.this.getSentenceList(KewenList4Activity.this).get(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this))).getWords());
                    }
                    KewenList4Activity.this.setChildPosition(KewenList4Activity.this, childPosition);
                    ChildViewHolder prevHolder = KewenList4Activity.this.getChildViewHolder(prevGroup, prevChild);
                    if (prevHolder != null) {
                        prevHolder.childText.setTextColor(-16777216);
                    }
                    ChildViewHolder currentHolder = KewenList4Activity.this.getChildViewHolder(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this), KewenList4Activity.this.getChildPosition(KewenList4Activity.this));
                    if (currentHolder != null) {
                        currentHolder.childText.setTextColor(-65536);
                    }
                    // Lesson audio is paused first; playSentence then either seeks within the same
                    // file or loads a new one.
                    if (KewenList4Activity.this.getPlayer(KewenList4Activity.this).isPlaying()) {
                        KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                        KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                    }
                    KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, KewenList4Activity.this.getPlayer(KewenList4Activity.this));
                }
            });
            if (KewenList4Activity.this.isTranslationShown(KewenList4Activity.this)) {
                childHolder.translationView.setVisibility(0);
            } else {
                childHolder.translationView.setVisibility(8);
            }
            // Red (-65536) marks the selected sentence and black (-16777216) every other row. With
            // no selection, childPosition is -1 and no row is red.
            if (KewenList4Activity.this.getChildPosition(KewenList4Activity.this) != -1 && KewenList4Activity.this.getChildPosition(KewenList4Activity.this) == childPosition && KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) == groupPosition) {
                childHolder.childText.setTextColor(-65536);
            } else {
                childHolder.childText.setTextColor(-16777216);
            }
            String hintContent = sentence.getRecordPath();
            // The hint block is shown only in reading mode and only when the sentence has hint
            // text. Text containing "<" is rendered as HTML through HtmlText.toSpanned; other text
            // is set as plain text.
            if (!KewenList4Activity.this.isReadingMode(KewenList4Activity.this) || TextUtils.isEmpty(hintContent)) {
                childHolder.hintLayout.setVisibility(8);
            } else {
                if (hintContent.contains("<")) {
                    childHolder.hintView.setText(HtmlText.toSpanned(hintContent));
                } else {
                    childHolder.hintView.setText(hintContent);
                }
                childHolder.hintLayout.setVisibility(0);
            }
            // The word list is rebuilt with a new adapter on every bind in reading mode, and
            // hidden otherwise.
            if (KewenList4Activity.this.isReadingMode(KewenList4Activity.this) && sentence.getWordList() != null) {
                childHolder.nestedList.setAdapter(new WordListAdapter(KewenList4Activity.this, sentence.getWordList()));
                childHolder.nestedList.setVisibility(0);
            } else {
                childHolder.nestedList.setVisibility(8);
            }
            // The key is the flat list position, which depends on which groups are expanded. For
            // example, with only group 1 expanded, child 2 comes after group rows 0 and 1 and the
            // header of group 1, at flat position 1 + 1 + 2 = 4.
            long tag = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
            int groupId = KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).getFlatListPosition(tag);
            KewenList4Activity.this.getChildHolders(KewenList4Activity.this).put(groupId, childHolder);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of the group's word list, the same list that
            // currentSentences points to for the selected group.
            return ((KewenSentenceList.KewenSentenceGroup) this.groups.get(groupPosition)).getWords().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this.groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Draws the arrow from the expanded state. When the group has a page number (audioPath),
         * the title drops any "(第…页)" marker and the page is shown separately. The pattern allows
         * at most one digit on each side of an optional dash, so "Unit 1 (第3-4页)" becomes "Unit 1
         * " with "page 3" shown, while "(第12-13页)" is left in place.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(LayoutRes.kewen_group_item, parent, false);
                groupHolder = new GroupViewHolder();
                groupHolder.groupTitle = (TextView) convertView.findViewById(ResourceIds.group_title);
                groupHolder.pageText = (TextView) convertView.findViewById(ResourceIds.page_text);
                groupHolder.indicatorIcon = (ImageView) convertView.findViewById(ResourceIds.indicator_icon);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            if (isExpanded) {
                groupHolder.indicatorIcon.setImageResource(DimenIds.arrow_expanded);
            } else {
                groupHolder.indicatorIcon.setImageResource(DimenIds.arrow_collapsed);
            }
            groupHolder.pageText.setVisibility(0);
            if (((KewenSentenceList.KewenSentenceGroup) this.groups.get(groupPosition)).getAudioPath() != null) {
                String title = ((KewenSentenceList.KewenSentenceGroup) this.groups.get(groupPosition)).getHint().replaceAll("\\(第\\d?-?\\d?页\\)", "");
                groupHolder.groupTitle.setText(title);
                groupHolder.pageText.setText("page " + ((KewenSentenceList.KewenSentenceGroup) this.groups.get(groupPosition)).getAudioPath());
            } else {
                groupHolder.pageText.setText("");
                groupHolder.groupTitle.setText(((KewenSentenceList.KewenSentenceGroup) this.groups.get(groupPosition)).getHint());
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Held as the row view's tag and also stored in childHolders by flat position. Code
         * outside the adapter uses it to recolour childText directly.
         */
        public class ChildViewHolder {
            public ListViewForScrollView nestedList;
            public LinearLayout clickLayout;
            public TextView childText;
            public LinearLayout hintLayout;
            public TextView hintView;
            public TextView secondaryText;
            public TextView translationView;
        }

        public class GroupViewHolder {
            public TextView groupTitle;
            public TextView pageText;
            public ImageView indicatorIcon;
        }
    }

    // Follows the playback position and moves the highlight to the next sentence.
    public class ProgressTicker implements Runnable {
        /**
         * In reading mode or with the mode-switch panel showing, it only pauses playback once the
         * position passes the sentence's end, then checks again after 200 ms. Otherwise it
         * advances at each sentence end and checks again after 77 ms. Returning without a repost
         * is the only way the loop ends by itself.
         */
        @Override
        public void run() {
            if (!MarketDeviceUtils.isActivityAlive(KewenList4Activity.this)) {
                return;
            }
            if (KewenList4Activity.this.isReadingMode(KewenList4Activity.this) || KewenList4Activity.this.getModeSwitchLayout(KewenList4Activity.this).isShown()) {
                if (KewenList4Activity.this.getPlayer(KewenList4Activity.this).isPlaying()) {
                    KewenSentenceList.KewenSentenceGroup.KewenSentence entity = (KewenSentenceList.KewenSentenceGroup.KewenSentence) KewenList4Activity.this.getCurrentSentences(KewenList4Activity.this).get(KewenList4Activity.this.getChildPosition(KewenList4Activity.this));
                    int currentPosition = KewenList4Activity.this.getPlayer(KewenList4Activity.this).getCurrentPosition();
                    // duration is the end time in seconds: 6.8 gives 6800 ms, so a position of
                    // 6850 stops playback. An end of 100 ms or less disables the check and leaves
                    // that sentence to play until the file completes.
                    int endPosition = (int) (entity.duration * 1000.0d);
                    if (endPosition > 100 && currentPosition > endPosition) {
                        KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                        KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                        KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
                    }
                }
                KewenList4Activity.this.getUiHandler(KewenList4Activity.this).postDelayed(this, 200L);
                return;
            }
            if (KewenList4Activity.this.getPlayer(KewenList4Activity.this).isPlaying()) {
                KewenSentenceList.KewenSentenceGroup.KewenSentence entity2 = (KewenSentenceList.KewenSentenceGroup.KewenSentence) KewenList4Activity.this.getCurrentSentences(KewenList4Activity.this).get(KewenList4Activity.this.getChildPosition(KewenList4Activity.this));
                int currentPosition2 = KewenList4Activity.this.getPlayer(KewenList4Activity.this).getCurrentPosition();
                int endPosition2 = (int) (entity2.duration * 1000.0d);
                if (endPosition2 > 100 && currentPosition2 > endPosition2) {
                    // At or past the group's last sentence it follows the same auto-advance rule
                    // as the completion callback; otherwise the highlight moves to the next
                    // sentence in the group.
                    if (KewenList4Activity.this.getChildPosition(KewenList4Activity.this) >= KewenList4Activity.this.getCurrentSentences(KewenList4Activity.this).size() - 1) {
                        if (KewenList4Activity.this.getAutoAdvanceFlag(KewenList4Activity.this)) {
                            if (KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) < KewenList4Activity.this.getSentenceList(KewenList4Activity.this).size() - 1) {
                                if (KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                                    KewenList4Activity.this.groupPosition = KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) + 1;
                                    KewenList4Activity.this.currentSentences = ((KewenSentenceList.KewenSentenceGroup) KewenList4Activity.this.getSentenceList(KewenList4Activity.this).get(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this))).getWords();
                                    KewenList4Activity.this.childPosition = 0;
                                    KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).expandGroup(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this));
                                    KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
                                    // enabled on the finished sentence is set by messageHandler
                                    // when the following row has a different audio key. Only then
                                    // is the next sentence started through playSentence; otherwise
                                    // the same file keeps playing into it.
                                    if (entity2.enabled) {
                                        KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                                        KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, KewenList4Activity.this.getPlayer(KewenList4Activity.this));
                                    }
                                    KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).smoothScrollToPositionFromTop(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) + KewenList4Activity.this.getChildPosition(KewenList4Activity.this), 200, 300);
                                }
                            } else if (KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                                // Wrapping to group 0 always pauses and restarts through
                                // playSentence, without checking enabled.
                                KewenList4Activity.this.groupPosition = 0;
                                KewenList4Activity.this.currentSentences = ((KewenSentenceList.KewenSentenceGroup) KewenList4Activity.this.getSentenceList(KewenList4Activity.this).get(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this))).getWords();
                                KewenList4Activity.this.childPosition = 0;
                                KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).expandGroup(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this));
                                KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
                                KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                                KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, KewenList4Activity.this.getPlayer(KewenList4Activity.this));
                                KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).smoothScrollToPositionFromTop(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) + KewenList4Activity.this.getChildPosition(KewenList4Activity.this), 200, 300);
                            }
                        } else {
                            // With auto-advance off, playback stops at the group's last sentence
                            // and the selection stays there.
                            KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                            KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                            KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
                        }
                    } else {
                        // The highlight moves by recolouring the old and new holders directly;
                        // holders that are not registered are skipped.
                        int prevPosition = KewenList4Activity.this.getChildPosition(KewenList4Activity.this);
                        KewenList4Activity.this.setChildPosition(KewenList4Activity.this, KewenList4Activity.this.getChildPosition(KewenList4Activity.this) + 1);
                        SentenceAdapter.ChildViewHolder viewHolder = KewenList4Activity.this.getChildViewHolder(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this), prevPosition);
                        if (viewHolder != null) {
                            viewHolder.childText.setTextColor(-16777216);
                        }
                        SentenceAdapter.ChildViewHolder newViewHolder = KewenList4Activity.this.getChildViewHolder(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this), KewenList4Activity.this.getChildPosition(KewenList4Activity.this));
                        if (newViewHolder != null) {
                            newViewHolder.childText.setTextColor(-65536);
                        }
                        // Keys a, a, b: after the first sentence, enabled is false, so the file
                        // simply continues into the second; after the second it is true, so the
                        // third is loaded through playSentence.
                        if (entity2.enabled && KewenList4Activity.this.isPlaying(KewenList4Activity.this)) {
                            KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                            KewenList4Activity.this.playSentenceOf(KewenList4Activity.this, KewenList4Activity.this.getPlayer(KewenList4Activity.this));
                        }
                        KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).smoothScrollToPositionFromTop(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) + KewenList4Activity.this.getChildPosition(KewenList4Activity.this), 200, 300);
                    }
                }
            }
            // In normal mode the player position is checked every 77 ms, so a sentence end is
            // noticed at most about 77 ms late.
            KewenList4Activity.this.getUiHandler(KewenList4Activity.this).postDelayed(this, 77L);
        }
    }

    /**
     * Binds the word details of one sentence. Each optional field is shown only when non-empty,
     * and its whole layout is hidden otherwise. Most fields are rendered as HTML, while colour,
     * kind and image path are set as plain text.
     */
    public class WordListAdapter extends BaseListAdapter {
        public WordListAdapter(Context context, ArrayList items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SentenceItemHolder itemHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(LayoutRes.kewen_word_item, parent, false);
                TextView meaningText = (TextView) convertView.findViewById(ResourceIds.meaning_text);
                TextView englishText = (TextView) convertView.findViewById(ResourceIds.sub_text);
                TextView remarkText = (TextView) convertView.findViewById(ResourceIds.translation_text);
                TextView starText = (TextView) convertView.findViewById(ResourceIds.hint_text);
                LinearLayout remarkLayout = (LinearLayout) convertView.findViewById(ResourceIds.remark_layout);
                LinearLayout audioLayout = (LinearLayout) convertView.findViewById(ResourceIds.audio_layout);
                LinearLayout optionsLayout = (LinearLayout) convertView.findViewById(ResourceIds.options_layout);
                LinearLayout colorLayout = (LinearLayout) convertView.findViewById(ResourceIds.color_layout);
                LinearLayout contentLayout = (LinearLayout) convertView.findViewById(ResourceIds.content_layout);
                LinearLayout tagLayout = (LinearLayout) convertView.findViewById(ResourceIds.tag_layout);
                LinearLayout kindLayout = (LinearLayout) convertView.findViewById(ResourceIds.kind_layout);
                LinearLayout imagePathLayout = (LinearLayout) convertView.findViewById(ResourceIds.image_path_layout);
                TextView audioUrlText = (TextView) convertView.findViewById(ResourceIds.audio_url_text);
                TextView optionsText = (TextView) convertView.findViewById(ResourceIds.options_text);
                TextView colorText = (TextView) convertView.findViewById(ResourceIds.color_text);
                TextView contentText = (TextView) convertView.findViewById(ResourceIds.content_text);
                TextView tagText = (TextView) convertView.findViewById(ResourceIds.tag_text);
                TextView kindText = (TextView) convertView.findViewById(ResourceIds.kind_text);
                TextView imagePathText = (TextView) convertView.findViewById(ResourceIds.image_path_text);
                TextView subtitleText = (TextView) convertView.findViewById(ResourceIds.subtitle_text);
                TextView hintFlagText = (TextView) convertView.findViewById(ResourceIds.hint_flag);
                itemHolder = new SentenceItemHolder(meaningText, englishText, remarkText, starText, remarkLayout, audioLayout, optionsLayout, colorLayout, contentLayout, tagLayout, kindLayout, imagePathLayout, audioUrlText, optionsText, colorText, contentText, tagText, kindText, imagePathText, subtitleText, hintFlagText);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (SentenceItemHolder) convertView.getTag();
            }
            // Items are the KewenSentenceDetail objects that messageHandler builds for slots 1–3
            // of a row.
            KewenSentenceList.KewenSentenceGroup.KewenSentence.KewenSentenceDetail item = (KewenSentenceList.KewenSentenceGroup.KewenSentence.KewenSentenceDetail) this.items.get(position);
            if (!TextUtils.isEmpty(item.getMeaning())) {
                itemHolder.meaningView.setText(HtmlText.toSpanned(item.getMeaning()));
                itemHolder.meaningView.setVisibility(0);
            } else {
                itemHolder.meaningView.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.getEnglishText())) {
                itemHolder.englishView.setText(HtmlText.toSpanned(item.getEnglishText()));
                itemHolder.englishView.setVisibility(0);
            } else {
                itemHolder.englishView.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.getRemark())) {
                itemHolder.remarkView.setText(HtmlText.toSpanned(item.getRemark()));
                itemHolder.remarkLayout.setVisibility(0);
            } else {
                itemHolder.remarkLayout.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.getAudioUrl())) {
                itemHolder.audioUrlView.setText(HtmlText.toSpanned(item.getAudioUrl()));
                itemHolder.audioLayout.setVisibility(0);
            } else {
                itemHolder.audioLayout.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.getOptions())) {
                itemHolder.optionsView.setText(HtmlText.toSpanned(item.getOptions()));
                itemHolder.optionsLayout.setVisibility(0);
            } else {
                itemHolder.optionsLayout.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.getColor())) {
                itemHolder.colorView.setText(item.getColor());
                itemHolder.colorLayout.setVisibility(0);
            } else {
                itemHolder.colorLayout.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                // Content is parsed as HTML only when it contains "<"; otherwise it is shown as
                // plain text.
                if (item.getContent().contains("<")) {
                    itemHolder.contentView.setText(HtmlText.toSpanned(item.getContent()));
                } else {
                    itemHolder.contentView.setText(item.getContent());
                }
                itemHolder.contentLayout.setVisibility(0);
            } else {
                itemHolder.contentLayout.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.getTag())) {
                itemHolder.tagView.setText(HtmlText.toSpanned(item.getTag()));
                itemHolder.tagLayout.setVisibility(0);
            } else {
                itemHolder.tagLayout.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.getKind())) {
                itemHolder.kindView.setText(item.getKind());
                itemHolder.kindLayout.setVisibility(0);
            } else {
                itemHolder.kindLayout.setVisibility(8);
            }
            if (!TextUtils.isEmpty(item.imagePath)) {
                itemHolder.imagePathView.setText(item.imagePath);
                itemHolder.imagePathLayout.setVisibility(0);
            } else {
                itemHolder.imagePathLayout.setVisibility(8);
            }
            // The flag view is shown only for the text "1", which messageHandler produces from a
            // row hint value of 1.
            if (item.getHintText() != null && item.getHintText().equals("1")) {
                itemHolder.hintFlag.setVisibility(0);
            } else {
                itemHolder.hintFlag.setVisibility(8);
            }
            // A subtitle of "1" gives three stars and any other value gives two. The label in
            // brackets is added only when the activity's current groupPosition is 0, whichever
            // group this list belongs to.
            if (item.getSubtitle() != null && item.getSubtitle().equals("1")) {
                if (KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) == 0) {
                    itemHolder.starView.setText(" ★★★(重点单词)");
                } else {
                    itemHolder.starView.setText(" ★★★");
                }
            } else {
                if (KewenList4Activity.this.getGroupPosition(KewenList4Activity.this) == 0) {
                    itemHolder.starView.setText(" ★★(推荐学习单词)");
                } else {
                    itemHolder.starView.setText("★★");
                }
                return convertView;
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holds the views of one word-detail row, created once per inflated view and reused through
     * the view tag. The constructor stores each argument in the field of the matching name.
     */
    public static class SentenceItemHolder {
        public TextView meaningView;
        public TextView englishView;
        public TextView remarkView;
        public TextView starView;
        public LinearLayout remarkLayout;
        public LinearLayout audioLayout;
        public LinearLayout optionsLayout;
        public LinearLayout colorLayout;
        public LinearLayout contentLayout;
        public LinearLayout tagLayout;
        public LinearLayout kindLayout;
        public LinearLayout imagePathLayout;
        public TextView audioUrlView;
        public TextView optionsView;
        public TextView contentView;
        public TextView colorView;
        public TextView tagView;
        public TextView kindView;
        public TextView imagePathView;
        public TextView subtitleView;
        public TextView hintFlag;

        public SentenceItemHolder(TextView meaningText, TextView englishText, TextView remarkText, TextView starText, LinearLayout remarkLayout, LinearLayout audioLayout, LinearLayout optionsLayout, LinearLayout colorLayout, LinearLayout contentLayout, LinearLayout tagLayout, LinearLayout kindLayout, LinearLayout imagePathLayout, TextView audioUrlView, TextView optionsView, TextView colorView, TextView contentView, TextView tagView, TextView kindView, TextView imagePathView, TextView subtitleView, TextView hintFlag) {
            this.meaningView = meaningText;
            this.englishView = englishText;
            this.remarkView = remarkText;
            this.starView = starText;
            this.remarkLayout = remarkLayout;
            this.audioLayout = audioLayout;
            this.optionsLayout = optionsLayout;
            this.colorLayout = colorLayout;
            this.contentLayout = contentLayout;
            this.tagLayout = tagLayout;
            this.kindLayout = kindLayout;
            this.imagePathLayout = imagePathLayout;
            this.audioUrlView = audioUrlView;
            this.optionsView = optionsView;
            this.contentView = contentView;
            this.colorView = colorView;
            this.tagView = tagView;
            this.kindView = kindView;
            this.imagePathView = imagePathView;
            this.subtitleView = subtitleView;
            this.hintFlag = hintFlag;
        }
    }

    // ================================================================
    // ================  MESSAGE HANDLERS  ===========================
    // ================================================================

    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        // Handles the sentence-list reply. For message 134 it turns the JSON rows into page groups
        // and shows them starting in reading mode at group 0, child 0. A null array only shows a
        // waiting toast. Any other message code shows an error toast and hides the list.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == 134) {
                JSONArray jsonArray = (JSONArray) msg.obj;
                if (jsonArray == null) {
                    ToastUtils.showShortToast("数据整理中....");
                    return;
                }
                KewenSentenceList sentenceData = new KewenSentenceList();
                // parseInt throws NumberFormatException when bookId or unitId is not a decimal
                // integer, which aborts the whole rebuild.
                sentenceData.setPosition(Integer.parseInt(KewenList4Activity.this.getBookId(KewenList4Activity.this)));
                sentenceData.setLength(Integer.parseInt(KewenList4Activity.this.getUnitId(KewenList4Activity.this)));
                sentenceData.setTitle(KewenList4Activity.this.getUnitName(KewenList4Activity.this));
                // sentenceList is replaced by a fresh list that the KewenSentenceList shares, so
                // the groups added below appear in both.
                KewenList4Activity.this.setSentenceList(KewenList4Activity.this, new ArrayList());
                sentenceData.setSentences(KewenList4Activity.this.getSentenceList(KewenList4Activity.this));
                // These trackers carry the previous row's audio key, page index, group and
                // sentence, because grouping and the enabled flag both depend on consecutive rows.
                String prevRecognizedText = "";
                int prevPageIndex = -1;
                KewenSentenceList.KewenSentenceGroup currentGroup = null;
                KewenSentenceList.KewenSentenceGroup.KewenSentence prevSentence = null;
                // Each row holds one sentence and up to three word details.
                for (int idx = 0; idx < jsonArray.length(); idx++) {
                    JSONArray row = jsonArray.optJSONArray(idx);
                    // Columns 0–12 describe the sentence: id, page index, section title, audio
                    // key, proxy base, sentence text, translation line, start and end seconds, and
                    // hint (11) and sort index (12). Columns 10 and 9 are read and discarded.
                    int sentenceId = row.optInt(0, 0);
                    int pageIdx = row.optInt(1, 0);
                    String sectionTitle = row.optString(2, "");
                    String recognizedText = row.optString(3, "");
                    String translation = row.optString(4, "");
                    String answerText = row.optString(5, "");
                    String sttText = row.optString(6, "");
                    double scoreVal = row.optDouble(7, 0.0d);
                    double durationVal = row.optDouble(8, 0.0d);
                    row.optString(9, "");
                    row.optString(10, "");
                    String recordPath = row.optString(11, "");
                    int sortIndex = row.optInt(12, 0);
                    // Columns 13–15 are the three slots' pinyin. Slot k's text fields start at
                    // column 16 + 10·(k − 1), so meaning is at 16, 26 and 36. Its ids, answers,
                    // notes, tags and hints start at 47 + 6·(k − 1).
                    String pinyin1 = row.optString(13, "");
                    String pinyin2 = row.optString(14, "");
                    String pinyin3 = row.optString(15, "");
                    String meaning1 = row.optString(16, "");
                    String english1 = row.optString(17, "");
                    row.optString(18, "");
                    String tips1 = row.optString(19, "");
                    String source1 = row.optString(20, "");
                    String remark1 = row.optString(21, "");
                    String options1 = row.optString(22, "");
                    String color1 = row.optString(23, "");
                    String video1 = row.optString(24, "");
                    row.optString(25, "");
                    String meaning2 = row.optString(26, "");
                    String english2 = row.optString(27, "");
                    row.optString(28, "");
                    String tips2 = row.optString(29, "");
                    String source2 = row.optString(30, "");
                    String remark2 = row.optString(31, "");
                    String options2 = row.optString(32, "");
                    String color2 = row.optString(33, "");
                    String video2 = row.optString(34, "");
                    row.optString(35, "");
                    String meaning3 = row.optString(36, "");
                    String english3 = row.optString(37, "");
                    row.optString(38, "");
                    String tips3 = row.optString(39, "");
                    String source3 = row.optString(40, "");
                    String remark3 = row.optString(41, "");
                    String options3 = row.optString(42, "");
                    String color3 = row.optString(43, "");
                    String video3 = row.optString(44, "");
                    row.optString(45, "");
                    row.optString(46, "");
                    int detailId1 = row.optInt(47, 0);
                    String userAnswer1 = row.optString(48, "");
                    String extraNote1 = row.optString(49, "");
                    String tag1 = row.optString(50, "");
                    row.optString(51, "");
                    int hint1 = row.optInt(52, 0);
                    int detailId2 = row.optInt(53, 0);
                    String userAnswer2 = row.optString(54, "");
                    String extraNote2 = row.optString(55, "");
                    String tag2 = row.optString(56, "");
                    row.optString(57, "");
                    int hint2 = row.optInt(58, 0);
                    int detailId3 = row.optInt(59, 0);
                    String userAnswer3 = row.optString(60, "");
                    String extraNote3 = row.optString(61, "");
                    String tag3 = row.optString(62, "");
                    row.optString(63, "");
                    int hint3 = row.optInt(64, 0);
                    // Page number, with -1 when absent; images for the three slots are in columns
                    // 66–68.
                    int pageNo = row.optInt(65, -1);
                    String image1 = row.optString(66, "");
                    String image2 = row.optString(67, "");
                    String image3 = row.optString(68, "");
                    // True when this row's audio key differs from the previous row's; it decides
                    // whether playback must load a new file after the previous sentence.
                    boolean isNewSentence = !recognizedText.equals(prevRecognizedText);
                    // A new group starts whenever the page index changes from the previous row, so
                    // page indices 1, 1, 2, 1 produce three groups. A first row with page index -1
                    // matches the initial tracker and is skipped because no group exists yet.
                    if (prevPageIndex != pageIdx) {
                        currentGroup = new KewenSentenceList.KewenSentenceGroup();
                        currentGroup.setPinyin(String.valueOf(pageIdx));
                        if (pageNo >= 0) {
                            currentGroup.setAudioPath(String.valueOf(pageNo));
                        }
                        // A blank title becomes "第N节". Page index 0 is shown as 1, so 0 gives
                        // "第1节" and 3 gives "第3节".
                        if (TextUtils.isEmpty(sectionTitle.trim())) {
                            if (pageIdx == 0) {
                                currentGroup.setHint("第1节");
                            } else {
                                currentGroup.setHint("第" + pageIdx + "节");
                            }
                        } else {
                            currentGroup.setHint(sectionTitle);
                        }
                        currentGroup.setWords(new ArrayList());
                        KewenList4Activity.this.getSentenceList(KewenList4Activity.this).add(currentGroup);
                        prevPageIndex = pageIdx;
                    }
                    if (currentGroup != null) {
                        KewenSentenceList.KewenSentenceGroup.KewenSentence currentSentence = new KewenSentenceList.KewenSentenceGroup.KewenSentence();
                        // The sentence id is stored here as text; the record icon later builds the
                        // recording file name from getAnswerText().
                        currentSentence.setAnswerText(String.valueOf(sentenceId));
                        currentSentence.setRecognizedText(recognizedText);
                        currentSentence.translation = translation;
                        currentSentence.score = scoreVal;
                        currentSentence.duration = durationVal;
                        // The previous sentence learns whether the next one uses another audio file.
                        if (prevSentence != null) {
                            // Keys a, a, b give enabled values false, then true for the first two
                            // sentences; the last sentence of the list is never updated here.
                            prevSentence.enabled = isNewSentence;
                        }
                        currentSentence.autoPlay = isNewSentence;
                        currentSentence.setCategory(answerText);
                        currentSentence.setChinese(sttText);
                        // A sentence is marked completed when its sort index is positive.
                        currentSentence.setCompleted(sortIndex > 0);
                        if (pageNo >= 0) {
                            currentSentence.setSentenceFile(String.valueOf(pageNo));
                        }
                        currentSentence.setRecordPath(recordPath);
                        ArrayList wordList = new ArrayList();
                        // A slot is added only when its id is positive, so a sentence can have
                        // zero to three details, kept in slot order. The phonetic field records
                        // the slot number "1", "2" or "3".
                        if (detailId1 > 0) {
                            KewenSentenceList.KewenSentenceGroup.KewenSentence.KewenSentenceDetail detail = new KewenSentenceList.KewenSentenceGroup.KewenSentence.KewenSentenceDetail();
                            detail.setExample(String.valueOf(detailId1));
                            detail.setExtra(KewenList4Activity.this.getBookId(KewenList4Activity.this));
                            detail.setLabel(KewenList4Activity.this.getUnitId(KewenList4Activity.this));
                            detail.setTitle(String.valueOf(pageIdx));
                            detail.setNote(String.valueOf(sentenceId));
                            detail.setPhonetic("1");
                            detail.setPinyinText(pinyin1);
                            detail.setMeaning(meaning1);
                            detail.setEnglishText(english1);
                            detail.setTips(tips1);
                            detail.sourceText = source1;
                            detail.setOptions(options1);
                            detail.setColor(color1);
                            detail.setUserAnswer(userAnswer1);
                            detail.setExtraNote(extraNote1);
                            detail.setVideoPath(video1.replace("##", ""));
                            detail.setTag(tag1);
                            // The remark is turned into HTML step by step: "|" becomes a line
                            // break, backslashes are removed, runs of breaks are shortened, each
                            // break becomes <br>, "##" becomes &nbsp;, and underlined text is
                            // coloured. For example "a|b##c<u>x</u>" ends as
                            // "a<br>b&nbsp;c<u><font color=\"#F96037\">x</font></u>".
                            detail.setRemark(remark1.replace("|", "\r\n").replace("\\", "").replace("\r\n\r\n\r\n", "\r\n").replace("\r\n\r\n", "\r\n").replace("\r\n", "<br>").replace("##", "&nbsp;").replace("<u>", "<u><font color=\"#F96037\">").replace("</u>", "</font></u>"));
                            detail.setHintText(String.valueOf(hint1));
                            detail.imagePath = image1;
                            wordList.add(detail);
                        }
                        if (detailId2 > 0) {
                            KewenSentenceList.KewenSentenceGroup.KewenSentence.KewenSentenceDetail detail2 = new KewenSentenceList.KewenSentenceGroup.KewenSentence.KewenSentenceDetail();
                            detail2.setExample(String.valueOf(detailId2));
                            detail2.setExtra(KewenList4Activity.this.getBookId(KewenList4Activity.this));
                            detail2.setLabel(KewenList4Activity.this.getUnitId(KewenList4Activity.this));
                            detail2.setTitle(String.valueOf(pageIdx));
                            detail2.setNote(String.valueOf(sentenceId));
                            detail2.setPhonetic("2");
                            detail2.setPinyinText(pinyin2);
                            detail2.setMeaning(meaning2);
                            detail2.setEnglishText(english2);
                            detail2.setTips(tips2);
                            detail2.sourceText = source2;
                            detail2.setOptions(options2);
                            detail2.setColor(color2);
                            detail2.setUserAnswer(userAnswer2);
                            detail2.setExtraNote(extraNote2);
                            detail2.setVideoPath(video2.replace("##", ""));
                            detail2.setTag(tag2);
                            // Same remark transformation as slot 1, applied to slot 2.
                            detail2.setRemark(remark2.replace("|", "\r\n").replace("\\", "").replace("\r\n\r\n\r\n", "\r\n").replace("\r\n\r\n", "\r\n").replace("\r\n", "<br>").replace("##", "&nbsp;").replace("<u>", "<u><font color=\"#F96037\">").replace("</u>", "</font></u>"));
                            detail2.setHintText(String.valueOf(hint2));
                            detail2.imagePath = image2;
                            wordList.add(detail2);
                        }
                        if (detailId3 > 0) {
                            KewenSentenceList.KewenSentenceGroup.KewenSentence.KewenSentenceDetail detail3 = new KewenSentenceList.KewenSentenceGroup.KewenSentence.KewenSentenceDetail();
                            detail3.setExample(String.valueOf(detailId3));
                            detail3.setExtra(KewenList4Activity.this.getBookId(KewenList4Activity.this));
                            detail3.setLabel(KewenList4Activity.this.getUnitId(KewenList4Activity.this));
                            detail3.setTitle(String.valueOf(pageIdx));
                            detail3.setNote(String.valueOf(sentenceId));
                            detail3.setPhonetic("3");
                            detail3.setPinyinText(pinyin3);
                            detail3.setMeaning(meaning3);
                            detail3.setEnglishText(english3);
                            detail3.setTips(tips3);
                            detail3.sourceText = source3;
                            detail3.setOptions(options3);
                            detail3.setColor(color3);
                            detail3.setUserAnswer(userAnswer3);
                            detail3.setExtraNote(extraNote3);
                            detail3.setVideoPath(video3.replace("##", ""));
                            detail3.setTag(tag3);
                            // Same remark transformation as slot 1, applied to slot 3.
                            detail3.setRemark(remark3.replace("|", "\r\n").replace("\\", "").replace("\r\n\r\n\r\n", "\r\n").replace("\r\n\r\n", "\r\n").replace("\r\n", "<br>").replace("##", "&nbsp;").replace("<u>", "<u><font color=\"#F96037\">").replace("</u>", "</font></u>"));
                            detail3.setHintText(String.valueOf(hint3));
                            detail3.imagePath = image3;
                            wordList.add(detail3);
                        }
                        currentSentence.setWordList(wordList);
                        currentGroup.getWords().add(currentSentence);
                        prevSentence = currentSentence;
                    }
                    // The key is updated even for skipped rows, so the next comparison always uses
                    // the row just read.
                    prevRecognizedText = recognizedText;
                }
                // An empty result leaves the screen unchanged, with no toast.
                if (!KewenList4Activity.this.getSentenceList(KewenList4Activity.this).isEmpty()) {
                    KewenList4Activity.this.setReadingMode(KewenList4Activity.this, true);
                    KewenList4Activity.this.getLearnModeButton(KewenList4Activity.this).setText("阅读模式");
                    KewenList4Activity.this.setGroupPosition(KewenList4Activity.this, 0);
                    KewenList4Activity.this.setCurrentSentences(KewenList4Activity.this, ((KewenSentenceList.KewenSentenceGroup) KewenList4Activity.this.getSentenceList(KewenList4Activity.this).get(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this))).getWords());
                    KewenList4Activity.this.setChildPosition(KewenList4Activity.this, 0);
                    // The adapter is created once and keeps the list passed at construction; later
                    // replies only call refresh on it.
                    if (KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this) == null) {
                        KewenList4Activity.this.setSentenceAdapter(KewenList4Activity.this, KewenList4Activity.this.new SentenceAdapter(KewenList4Activity.this, KewenList4Activity.this.getSentenceList(KewenList4Activity.this)));
                        KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).setAdapter(KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this));
                    } else {
                        KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
                    }
                    // Tapping an expanded group pauses playback when it is the current group, and
                    // the list then collapses it. Tapping a collapsed group selects its first
                    // sentence and pauses any playback, because groupPosition was just set to that
                    // group. The method returns false so ExpandableListView still performs its
                    // default expand or collapse.
                    KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            if (parent.isGroupExpanded(groupPosition)) {
                                if (KewenList4Activity.this.getPlayer(KewenList4Activity.this).isPlaying() && groupPosition == KewenList4Activity.this.getGroupPosition(KewenList4Activity.this)) {
                                    KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                                    KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                                    KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
                                }
                            } else {
                                KewenList4Activity.this.setGroupPosition(KewenList4Activity.this, groupPosition);
                                KewenList4Activity.this.setCurrentSentences(KewenList4Activity.this, ((KewenSentenceList.KewenSentenceGroup) KewenList4Activity.this.getSentenceList(KewenList4Activity.this).get(KewenList4Activity.this.getGroupPosition(KewenList4Activity.this))).getWords());
                                KewenList4Activity.this.setChildPosition(KewenList4Activity.this, 0);
                                if (KewenList4Activity.this.getPlayer(KewenList4Activity.this).isPlaying() && groupPosition == KewenList4Activity.this.getGroupPosition(KewenList4Activity.this)) {
                                    KewenList4Activity.this.getPlayer(KewenList4Activity.this).pause();
                                    KewenList4Activity.this.setPlaying(KewenList4Activity.this, false);
                                    KewenList4Activity.this.getPlayButton(KewenList4Activity.this).setText("开始播放");
                                }
                                KewenList4Activity.this.getSentenceAdapter(KewenList4Activity.this).refresh();
                            }
                            return false;
                        }
                    });
                    // Collapses every other group on each expansion, keeping at most one group
                    // open. The flat positions used by childHolders and getChildViewHolder assume
                    // this.
                    KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            int totalGroups = KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).getExpandableListAdapter().getGroupCount();
                            for (int idx = 0; idx < totalGroups; idx++) {
                                if (idx != groupPosition) {
                                    KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).collapseGroup(idx);
                                }
                            }
                        }
                    });
                    // The built-in indicator is removed because getGroupView draws its own arrow.
                    KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).setGroupIndicator(null);
                    KewenList4Activity.this.getListContainer(KewenList4Activity.this).setVisibility(0);
                    // Opens the first group so the first sentence is visible after loading.
                    if (!KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).isGroupExpanded(0)) {
                        KewenList4Activity.this.getSentenceListView(KewenList4Activity.this).expandGroup(0);
                        return;
                    }
                }
            } else {
                // Any message code other than 134 ends here and hides the list.
                ToastUtils.showShortToast("读取课文数据出错");
                KewenList4Activity.this.getListContainer(KewenList4Activity.this).setVisibility(8);
            }
        }
    };
    public Handler dialogHandler = new Handler(Looper.getMainLooper()) {
        // Dismisses the scoring dialog, then shows score icons. Message 48 carries a ScoreResult
        // and message 500 a JSONArray whose first element is the score. Both use the same tiers on
        // the floored score: 80 and up, 60 and up, and below 60. Any other code shows the lowest
        // tier's icons plus autoAdvance.
        @Override
        public void handleMessage(Message msg) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            int what = msg.what;
            if (what != 48) {
                if (what != 500) {
                    scoreIcon.setVisibility(0);
                    autoAdvance.setVisibility(0);
                    progressIcon.setVisibility(0);
                    sentenceItems.setVisibility(0);
                } else {
                    JSONArray resultArray = (JSONArray) msg.obj;
                    String scoreStr = resultArray.optString(0, "-1");
                    // parseFloat throws on a non-numeric score. A missing element gives "-1",
                    // which falls into the lowest tier.
                    float scoreNum = Float.parseFloat(scoreStr);
                    int intScore = (int) Math.floor(scoreNum);
                    // For example, 79.6 floors to 79 and lands in the 60–79 tier: scoreIcon,
                    // expandIcon and autoAdvance are shown.
                    if (intScore >= 80) {
                        scoreIcon.setVisibility(0);
                        expandIcon.setVisibility(0);
                        lockIcon.setVisibility(0);
                    } else if (intScore >= 60) {
                        scoreIcon.setVisibility(0);
                        expandIcon.setVisibility(0);
                        autoAdvance.setVisibility(0);
                    } else {
                        scoreIcon.setVisibility(0);
                        autoAdvance.setVisibility(0);
                        progressIcon.setVisibility(0);
                    }
                    sentenceItems.setVisibility(0);
                }
            } else {
                // 85.2 floors to 85, which shows expandIcon and lockIcon in addition to scoreIcon.
                int score48 = (int) Math.floor(((ScoreResult) msg.obj).getScore());
                scoreIcon.setVisibility(0);
                if (score48 >= 80) {
                    expandIcon.setVisibility(0);
                    lockIcon.setVisibility(0);
                } else if (score48 >= 60) {
                    expandIcon.setVisibility(0);
                    autoAdvance.setVisibility(0);
                } else {
                    autoAdvance.setVisibility(0);
                    progressIcon.setVisibility(0);
                }
                sentenceItems.setVisibility(0);
            }
        }
    };

    /**
     * Converts a group/child pair to its flat position and returns the holder last bound there.
     * SparseArray.get returns null when nothing is stored at that key, so every caller checks for
     * null.
     */
    public SentenceAdapter.ChildViewHolder getChildViewHolder(int groupPosition, int childPosition) {
        long packedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
        int flatPosition = this.sentenceListView.getFlatListPosition(packedPosition);
        return (SentenceAdapter.ChildViewHolder) this.childHolders.get(flatPosition);
    }

    /**
     * The static accessors below give the nested classes and listeners uniform access to the
     * activity's fields, and each reads or writes exactly one field.
     */
    public static int getGroupPosition(KewenList4Activity activity) {
        return activity.groupPosition;
    }

    public static MediaPlayer getPlayer(KewenList4Activity activity) {
        return activity.player;
    }

    public static ImageView getExpandIcon(KewenList4Activity activity) {
        return activity.expandIcon;
    }

    public static void setWordLookup(KewenList4Activity activity, RepeatingTimer wordLookup) {
        activity.wordLookup = wordLookup;
    }

    public static boolean isTranslationShown(KewenList4Activity activity) {
        return activity.translationShown;
    }

    public static TextView getTimeText(KewenList4Activity activity) {
        return activity.timeText;
    }

    public static LinearLayout getSentenceItems(KewenList4Activity activity) {
        return activity.sentenceItems;
    }

    public static Button getLearnModeButton(KewenList4Activity activity) {
        return activity.learnModeButton;
    }

    public static void setPlaying(KewenList4Activity activity, boolean playing) {
        activity.playing = playing;
    }

    public static LinearLayout getModeSwitchLayout(KewenList4Activity activity) {
        return activity.modeSwitchLayout;
    }

    public static Button getTranslateButton(KewenList4Activity activity) {
        return activity.translateButton;
    }

    public static int getPageIndex(KewenList4Activity activity) {
        return activity.pageIndex;
    }

    public static void setAudioScore(KewenList4Activity activity, AudioRecorder audioScore) {
        activity.audioScore = audioScore;
    }

    public static String getBookId(KewenList4Activity activity) {
        return activity.bookId;
    }

    public static ExpandableListView getSentenceListView(KewenList4Activity activity) {
        return activity.sentenceListView;
    }

    public static void setTranslationShown(KewenList4Activity activity, boolean shown) {
        activity.translationShown = shown;
    }

    public static void setSentenceAdapter(KewenList4Activity activity, SentenceAdapter adapter) {
        activity.sentenceAdapter = adapter;
    }

    public static void setCurrentSentences(KewenList4Activity activity, List sentences) {
        activity.currentSentences = sentences;
    }

    public static AudioRecorder getAudioScore(KewenList4Activity activity) {
        return activity.audioScore;
    }

    public static boolean isPlaying(KewenList4Activity activity) {
        return activity.playing;
    }

    public static ImageView getRecordIcon(KewenList4Activity activity) {
        return activity.recordIcon;
    }

    public static void setGroupPosition(KewenList4Activity activity, int groupPosition) {
        activity.groupPosition = groupPosition;
    }

    /**
     * releaseResourcesOf, playRecordOf and playSentenceOf only forward to the instance methods.
     */
    public static void releaseResourcesOf(KewenList4Activity activity) {
        activity.releaseResources();
    }

    public static int getChildPosition(KewenList4Activity activity) {
        return activity.childPosition;
    }

    public static LinearLayout getListContainer(KewenList4Activity activity) {
        return activity.listContainer;
    }

    public static ImageView getProgressIcon(KewenList4Activity activity) {
        return activity.progressIcon;
    }

    public static TextView getPlayButtonText(KewenList4Activity activity) {
        return activity.playButtonText;
    }

    public static SentenceAdapter getSentenceAdapter(KewenList4Activity activity) {
        return activity.sentenceAdapter;
    }

    public static Button getPlayButton(KewenList4Activity activity) {
        return activity.playButton;
    }

    public static ImageView getScoreIcon(KewenList4Activity activity) {
        return activity.scoreIcon;
    }

    public static void setSentenceList(KewenList4Activity activity, ArrayList list) {
        activity.sentenceList = list;
    }

    public static ImageView getLockIcon(KewenList4Activity activity) {
        return activity.lockIcon;
    }

    public static ImageView getAutoAdvance(KewenList4Activity activity) {
        return activity.autoAdvance;
    }

    /**
     * getShownTipDialog, getTipDialog and getTipDialogToDismiss all return the same tipDialog
     * field.
     */
    public static Dialog getShownTipDialog(KewenList4Activity activity) {
        return activity.tipDialog;
    }

    public static RepeatingTimer getWordLookup(KewenList4Activity activity) {
        return activity.wordLookup;
    }

    public static Dialog getTipDialog(KewenList4Activity activity) {
        return activity.tipDialog;
    }

    public static SparseArray getChildHolders(KewenList4Activity activity) {
        return activity.childHolders;
    }

    public static ImageView getReadingModeIcon(KewenList4Activity activity) {
        return activity.readingModeIcon;
    }

    public static List getCurrentSentences(KewenList4Activity activity) {
        return activity.currentSentences;
    }

    public static Handler getUiHandler(KewenList4Activity activity) {
        return activity.uiHandler;
    }

    /**
     * Returns isMemberFlag, which is the switch the auto-advance paths consult.
     */
    public static boolean getAutoAdvanceFlag(KewenList4Activity activity) {
        return activity.isMemberFlag;
    }

    public static void setRecordFilePath(KewenList4Activity activity, String recordFilePath) {
        activity.recordFilePath = recordFilePath;
    }

    public static void setPageIndex(KewenList4Activity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static ImageView getPlayIcon(KewenList4Activity activity) {
        return activity.playIcon;
    }

    public static String getUnitName(KewenList4Activity activity) {
        return activity.unitName;
    }

    public static boolean isReadingMode(KewenList4Activity activity) {
        return activity.readingMode;
    }

    public static void setReadingMode(KewenList4Activity activity, boolean readingMode) {
        activity.readingMode = readingMode;
    }

    public static Dialog getTipDialogToDismiss(KewenList4Activity activity) {
        return activity.tipDialog;
    }

    public static MediaPlayer getRecordPlayer(KewenList4Activity activity) {
        return activity.recordPlayer;
    }

    public static void setChildPosition(KewenList4Activity activity, int childPosition) {
        activity.childPosition = childPosition;
    }

    public static String getUnitId(KewenList4Activity activity) {
        return activity.unitId;
    }

    public static void playRecordOf(KewenList4Activity activity, String recordPath) {
        activity.playRecord(recordPath);
    }

    /**
     * Every playback start in the listeners, the ticker and the completion callback goes through
     * here to playSentence.
     */
    public static void playSentenceOf(KewenList4Activity activity, MediaPlayer mediaPlayer) {
        activity.playSentence(mediaPlayer);
    }

    public static ArrayList getSentenceList(KewenList4Activity activity) {
        return activity.sentenceList;
    }

}
