/*
 * Presents a list of words, received as JSON in the intent extras, in a ViewPager that holds two
 * pages per word: an even detail page with text, an image or a video and spelled voice playback,
 * and an odd read page where the learner records a short clip that is played back and sent off for
 * a score. initData parses the words into the static wordArrayList, and initFragemntData builds
 * positionlist and one WordFragment per entry before jumping to the requested word. Activity and
 * fragments share state through static fields: the word list, the page labels, the image options,
 * the current page number and the two audio queues playAbcs and playAbcs2. When a page is
 * selected, the activity rebuilds the queues for the shown word. The fragment's visibility hook
 * then plays them after a delay, and each fragment releases its own media players in onDestroy.
 */
package com.brineria.xxyydct.letter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.R;
import com.brineria.xxyydct.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.common.base.http.SttClient;
import core.common.base.model.AudioItem;
import core.common.base.model.CountTimer;
import core.common.base.model.ScoreResult;
import core.common.base.model.Word;
import core.common.base.util.ToastUtil;
import core.json.util.JsonUtil;
import core.recorder.audio.AudioRecorder;
import com.gyf.immersionbar.ImmersionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * xUtils annotations name the layout and the view each ViewInject field is bound to; initData
 * reads title_tv and viewPager, so the binding has to be in place before it runs.
 */
@ContentView(R.layout.activity_letter_main)
public class LetterActivity extends BaseActivity {

    /**
     * Intent extras, kept so initData can read the starting word index and the word JSON from
     * them.
     */
    public Bundle bundle;
    /**
     * Index of the word to open on; initFragemntData turns it into a page index by doubling it,
     * since every word owns two pages.
     */
    private int _position;
    @ViewInject(R.id.left_ll)
    public LinearLayout left_ll;
    @ViewInject(R.id.viewPager)
    public ViewPager viewPager;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    /**
     * Audio queues for the first and second voice, shared by the activity and every fragment;
     * whichever code built one last decides what playSequence or playAltSequence plays. For the
     * word "cat" a queue holds four items: three letter clips and the full word.
     */
    private static ArrayList<AudioItem> playAbcs,playAbcs2;
    /**
     * Words parsed from the intent JSON; static so that the static nested WordFragment can read
     * them by index.
     */
    private static List<Word> wordArrayList;
    /**
     * Built in onCreate and static so fragments can use the same rounded, fit-center options when
     * they bind the word image.
     */
    private static ImageOptions imageOptions;
    private WordPagerAdapter myFragmentAdapter;
    /**
     * Set to "detial" for even pages and "read" for odd ones in onPageSelected, and compared only
     * against "detial" there.
     */
    private  static String type;
    private static int now_num;
    /**
     * The same list object is handed to the adapter, so fragments added by initFragemntData become
     * pages once notifyDataSetChanged runs.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * One label per pager page, in the form "<wordIndex>_detail" or "<wordIndex>_read"; the list
     * index equals the page index, and fragments parse their content from it.
     */
    private static List<String> positionlist;
private List<VideoView> videoViews=new ArrayList<VideoView>();
    /**
     * Installed on the detail video as a completion listener and then replaced by the one that
     * shows the play button again.
     */
    public static class NoOpCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Intentionally empty.
        }

    }

    @Override
    public void initData() {
        // getExtras is used without a null check, so the activity relies on being started with
        // extras.
        bundle = getIntent().getExtras();
        // Defaults to the first word when the caller sent no index.
        _position = bundle.getInt("_position", 0);
        String json = bundle.getString("words");
        // With missing or empty JSON the method returns before the adapter, the listener and
        // positionlist are set up, so the pager shows no pages.
        if (null == json || json.equals("")) {
            ToastUtil.showToast("数据错误！");
            return;
        }

        // Parses the JSON as a list of Word objects; the size of this list fixes the page count at
        // twice that number.
        wordArrayList = JsonUtil.fromJson(json, Word.class);
        // Title starts as "1/N" and is replaced in onPageSelected once a page is selected.
        title_tv.setText("1/" + wordArrayList.size());
        myFragmentAdapter = null;
        mFragments = new ArrayList<Fragment>();
        // The adapter starts with an empty list; initFragemntData fills it at the end of this
        // method.
        myFragmentAdapter = new WordPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(myFragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

                if (position == positionlist.size() - 1) {
                    int result;
                    if (offset > 0) {
                        result = 1;
                    } else if (offset == 0) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                }


            }

            // Runs on each page change; it records the page, picks its kind and, for a detail
            // page, rebuilds both audio queues for that page's word.
            @Override
            public void onPageSelected(int position) {
               // now_num is static and is read by the shown WordFragment when its delayed
               // playback starts.
               now_num = position;
                // Even pages are detail pages and odd pages are read pages; page 5, for example,
                // is the read page of word 2.
                if(now_num%2==0){
                    type="detial";
                }else{
                    type="read";
                }
            // The last page, which is the final word's read page, skips this block. Its title
            // stays correct anyway, because its detail page already set it: with N words, page
            // 2N-2 gives (2N-2)/2+1 = N.
            if ( now_num<positionlist.size()-1) {

                // Only detail pages rebuild the queues, so on a read page the queues still hold
                // the audio of the word shown before it.
                if(type.equals("detial")) {


                    // Two pages per word, so integer division finds the word: pages 4 and 5 both
                    // map to word 2.
                    final Word tag = wordArrayList.get((int) now_num / 2);

                    //判断是否为字母  若是发长音
                    String regex = "^[A-Za-z]+$";
                    String input = tag.getWord();
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(input);
                    boolean result1 = matcher.matches();
                    // Raw resource names are looked up with the lowercase letter, so "Cat" uses
                    // the clips for c, a and t.
                    String word_s=tag.getWord().toLowerCase();
                    if (null != wordArrayList) {
                        //女


                        if (null != tag.getAudioNv() && !tag.getAudioNv().equals("")) {
                            // A new list replaces the shared static queue, so a fragment that
                            // reads playAbcs afterwards plays this word.
                            playAbcs = new ArrayList<AudioItem>();
                            if (result1) {
                                    // Every letter except the last uses a "nv_sheng_" clip and the
                                    // last letter a "nv_jiang_" clip; "cat" gives nv_sheng_c,
                                    // nv_sheng_a, nv_jiang_t.
                                    for(int i=0;i<word_s.length();i++){
                                    AudioItem item = new AudioItem();
                                    if (i < (word_s.length() - 1))
                                    {
                                        item.setName(word_s.charAt(i) + "");
                                        // getIdentifier returns 0 when no raw resource has that
                                        // name, in which case the URI ends in "/0".
                                        int drawableId = getBaseContext().getResources().getIdentifier("nv_sheng_" + word_s.charAt(i), "raw", getBaseContext().getPackageName());
                                        item.setUrl("android.resource://" + getBaseContext().getPackageName() + "/" + drawableId);
                                        item.setUri(Uri.parse(item.getUrl()));

                                    } else {
                                        item.setName(word_s.charAt(i) + "");
                                        int drawableId = getBaseContext().getResources().getIdentifier("nv_jiang_" + word_s.charAt(i), "raw", getBaseContext().getPackageName());
                                        item.setUrl("android.resource://" + getBaseContext().getPackageName() + "/" + drawableId);
                                        item.setUri(Uri.parse(item.getUrl()));
                                    }

                                    playAbcs.add(item);
                            }


                            }
                            //标准读音
                            AudioItem item = new AudioItem();
                            // The server's mp3 for the whole word is appended last, so it plays
                            // after the spelled letters, or alone when the word is not all
                            // letters.
                            item.setUri(Uri.parse("http://app.example/upload/word/mp3/" + tag.getAudioNv()));
                            playAbcs.add(item);
                        }

                        //男
                        if (null != tag.getAudioNan() && !tag.getAudioNan().equals("")) {
                            // Same construction as the first voice, using the "nan_" clips and the
                            // second voice's server file.
                            playAbcs2 = new ArrayList<AudioItem>();
                            if (result1) {
                                for(int i=0;i<word_s.length();i++){
                                    AudioItem item = new AudioItem();
                                    if (i < (word_s.length() - 1))
                                    {
                                        item.setName(word_s.charAt(i) + "");
                                        int drawableId = getBaseContext().getResources().getIdentifier("nan_sheng_" + word_s.charAt(i), "raw", getBaseContext().getPackageName());
                                        item.setUrl("android.resource://" + getBaseContext().getPackageName() + "/" + drawableId);
                                        item.setUri(Uri.parse(item.getUrl()));

                                    } else {
                                        item.setName(word_s.charAt(i) + "");
                                        int drawableId = getBaseContext().getResources().getIdentifier("nan_jiang_" + word_s.charAt(i), "raw", getBaseContext().getPackageName());
                                        item.setUrl("android.resource://" + getBaseContext().getPackageName() + "/" + drawableId);
                                        item.setUri(Uri.parse(item.getUrl()));
                                    }

                                    playAbcs2.add(item);
                                }
                            }
                            //标准读音
                            AudioItem item = new AudioItem();
                            item.setUri(Uri.parse("http://app.example/upload/word/mp3/" + tag.getAudioNan()));
                            playAbcs2.add(item);
                        }

                    }
                }
// Converts the page to a 1-based word number: page 3 gives 3/2+1 = 2, shown as "2/N".
title_tv.setText((int) now_num / 2 + 1 + "/" + wordArrayList.size());
            }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds the labels and fragments, then moves the pager to the starting word's detail
        // page.
        initFragemntData(_position, wordArrayList);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        // The back area simply closes the activity.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Image options with a 5 dp corner radius and FIT_CENTER scaling, showing the launcher
        // icon while loading and on failure; fragments use them for the word image.
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();

    }

    @Override
    public void initImmersionBar() {
        // Lets the toolbar sit under a transparent status bar and switches the status bar icons to
        // dark.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.titleBar(R.id.toolbar);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Pager adapter backed by the fragment list it is given; every page comes from that list by
     * index.
     */
    public  class WordPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments; // 每个Fragment对应一个Page

        public WordPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Keeps the caller's list rather than a copy, so entries added later show up after
            // notifyDataSetChanged.
            this.fragments = fragments;
            fm.beginTransaction();
        }

        @Override
        public Fragment getItem(int position) { return fragments.get(position); }

        @Override
        public int getCount() { return fragments.size(); }

        /**
         * POSITION_NONE tells the pager to treat every existing page as changed on
         * notifyDataSetChanged, so pages are looked up again through getItem.
         */
        @Override
        public int getItemPosition(Object object) { return POSITION_NONE; }
    }

    /**
     * Builds two labels per word, one fragment per label, then selects the starting page. With 3
     * words the labels are 0_detail, 0_read, 1_detail, 1_read, 2_detail, 2_read, and position 1
     * opens page 2.
     */
    public void initFragemntData(int position, List<Word> mDatas) {
        // A new list replaces the static one, so every fragment created afterwards parses its
        // label from this word list.
        positionlist= new ArrayList<>();
        for (int i=0;i<mDatas.size();i++){
            positionlist.add(i+"_detail");
            positionlist.add(i+"_read");
        }
        for (int i = 0; i < positionlist.size(); i++) {
            // Each fragment gets only its page index; it reads the label and word from the static
            // lists when its view is created.
            WordFragment fragment = WordFragment.newInstance(i);
            mFragments.add(fragment);
        }

        // Called after all fragments are added so the pager learns the full page count before the
        // jump below.
        myFragmentAdapter.notifyDataSetChanged();
        // Detail pages sit at even indexes, so word n opens on page 2n.
        viewPager.setCurrentItem(position*2);

    }


    /**
     * One pager page. It renders either a word's detail view with voice and video playback or its
     * read view with recording, playback and scoring, depending on the label at its index.
     */
    public static class WordFragment extends Fragment {

        /**
         * Index into wordArrayList, parsed from the first part of this page's label.
         */
        public int wordIndex;//这个pos决定了当前fragment中的内容对应好一个position
        /**
         * Non-null only while a recording session is open; the record button uses it to decide
         * between starting and stopping.
         */
        public AudioRecorder recorder;
        public CountTimer timer;
        /**
         * Number of timer ticks so far in the current recording; resetRecording sets it back to 0.
         */
        public int recordSeconds;
        public String recordFileName;
        public String recordPath;
        /**
         * Four separate players: recordPlayer for the learner's clip, seqPlayer for the
         * second-voice queue, wordPlayer for the second voice's single file and mainPlayer for
         * both the first-voice queue and its single file.
         */
        public MediaPlayer recordPlayer;
        public MediaPlayer seqPlayer;
        public MediaController mediaController;
        public MediaPlayer wordPlayer;
        public MediaPlayer mainPlayer;
        public WordFragment() {
        }

        /**
         * The page index is kept in the arguments bundle rather than a field, so it is still there
         * when the fragment manager recreates the fragment.
         */
        public static WordFragment newInstance(int pos) {
            WordFragment fragment = new WordFragment();
            Bundle args = new Bundle();
            args.putInt("pos_num", pos);
            fragment.setArguments(args);
            return fragment;
        }



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            Bundle args = getArguments();
            // The label picks the content; for "3_read", wordIndex becomes 3 and the read layout
            // is used.
            int pos = args.getInt("pos_num");
            wordIndex=Integer.parseInt(positionlist.get(pos).split("_")[0]);
            if(positionlist.get(pos).split("_")[1].equals("detail")) {
                final Word word = wordArrayList.get(wordIndex);
                View view = inflater.inflate(R.layout.fragment_letter_detail2, container, false);
                TextView tv = (TextView) view.findViewById(R.id.tv1);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                TextView tv3 = (TextView) view.findViewById(R.id.tv3);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                RelativeLayout video_ll = (RelativeLayout) view.findViewById(R.id.video_ll);
                ImageView bf_iv = (ImageView) view.findViewById(R.id.bf_iv);
                LinearLayout iv_ll = (LinearLayout) view.findViewById(R.id.iv_ll);
                final VideoView video_view = (VideoView) view.findViewById(R.id.video_view);
                final ImageView audio_iv_1 = (ImageView) view.findViewById(R.id.audio_iv_1);
                final ImageView audio_iv_2 = (ImageView) view.findViewById(R.id.audio_iv_2);
                ImageView stiv1 = (ImageView) view.findViewById(R.id.stiv1);
                ImageView stiv2 = (ImageView) view.findViewById(R.id.stiv2);
                ImageView stiv3 = (ImageView) view.findViewById(R.id.stiv3);
                // The three star icons are hidden on the detail page.
                stiv1.setVisibility(View.GONE);
                stiv2.setVisibility(View.GONE);
                stiv3.setVisibility(View.GONE);
                audio_iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping restarts the first-voice queue from its first item.
                        playSequence(0, audio_iv_1);
                    }
                });
                audio_iv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping restarts the second-voice queue from its first item.
                        playAltSequence(0, audio_iv_2);
                    }
                });

                bf_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the video and hides the play button; the completion listener set
                        // below shows the button again when the video ends.
                        video_view.start();
                        bf_iv.setVisibility(View.GONE);
                    }
                });
                tv.setText(word.getWord());
                //判断是否为字母  若是发长音
                String regex = "^[A-Za-z]+$";
                String input = word.getWord();
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(input);
                // Same letters-only test as in onPageSelected, deciding whether the letter clips
                // are added.
                boolean result = matcher.matches();
                final String word_s=word.getWord().toLowerCase();
                if (null != wordArrayList) {
                    //女
                    if (null != word.getAudioNv() && !word.getAudioNv().equals("")) {
                        // The pager also creates neighbouring pages, so this static queue can end
                        // up holding another word's audio; onPageSelected rebuilds it for the page
                        // actually shown.
                        playAbcs = new ArrayList<AudioItem>();
                        if (result) {
                            for(int i=0;i<word_s.length();i++){
                                AudioItem item = new AudioItem();
                                if (i< (word_s.length() - 1))
                                {
                                    item.setName(word_s.charAt(i) + "");
                                    int drawableId = getContext().getResources().getIdentifier("nv_sheng_" + word_s.charAt(i), "raw", getContext().getPackageName());
                                    item.setUrl("android.resource://" + getContext().getPackageName() + "/" + drawableId);
                                    item.setUri(Uri.parse(item.getUrl()));

                                } else {
                                    item.setName(word_s.charAt(i) + "");
                                    int drawableId = getContext().getResources().getIdentifier("nv_jiang_" + word_s.charAt(i), "raw", getContext().getPackageName());
                                    item.setUrl("android.resource://" + getContext().getPackageName() + "/" + drawableId);
                                    item.setUri(Uri.parse(item.getUrl()));
                                }

                                playAbcs.add(item);
                            }


                        }
                        //标准读音
                        AudioItem item = new AudioItem();
                        // The full-word file is appended after the letter clips.
                        item.setUri(Uri.parse("http://app.example/upload/word/mp3/" + word.getAudioNv()));
                        playAbcs.add(item);
                        if(pos==0){          //第一个单词的时候播放发音
                            playSequence(0, audio_iv_1);
                        }
                    } else {
                        // Without a first-voice file the button for that voice is hidden.
                        audio_iv_1.setVisibility(View.GONE);
                    }

                    //男
                    if (null != word.getAudioNan() && !word.getAudioNan().equals("")) {
                        playAbcs2 = new ArrayList<AudioItem>();
                        if (result) {
                            for(int i=0;i<word_s.length();i++){
                                AudioItem item = new AudioItem();
                                if (i < (word_s.length() - 1))
                                {
                                    item.setName(word_s.charAt(i) + "");
                                    int drawableId = getContext().getResources().getIdentifier("nan_sheng_" + word_s.charAt(i), "raw", getContext().getPackageName());
                                    item.setUrl("android.resource://" + getContext().getPackageName() + "/" + drawableId);
                                    item.setUri(Uri.parse(item.getUrl()));

                                } else {
                                    item.setName(word_s.charAt(i) + "");
                                    int drawableId = getContext().getResources().getIdentifier("nan_jiang_" + word_s.charAt(i), "raw", getContext().getPackageName());
                                    item.setUrl("android.resource://" + getContext().getPackageName() + "/" + drawableId);
                                    item.setUri(Uri.parse(item.getUrl()));
                                }

                                playAbcs2.add(item);
                            }


                        }
                        //标准读音
                        AudioItem item = new AudioItem();
                        // The second voice's full-word file is likewise appended last.
                        item.setUri(Uri.parse("http://app.example/upload/word/mp3/" + word.getAudioNan()));
                        playAbcs2.add(item);
                    } else {
                        // Without a second-voice file the button for that voice is hidden.
                        audio_iv_2.setVisibility(View.GONE);
                    }

                }

                tv2.setText(word.getMeaning());
                tv3.setText(word.getPhonetic());
                // The image is shown instead of the video when the app setting hides videos or the
                // word has neither video field; only then is the image loaded.
                if(MyApplication.settings.hideVideo||("".equals(word.getVideo())&&word.getVideoMp4().equals(""))){
                    video_ll.setVisibility(View.GONE);
                    // Loads the word image from the server's image folder into iv with the shared
                    // rounded options.
                    x.image().bind(iv,"http://app.example/upload/word/img/"+word.getImage(),imageOptions,null);
                }else{
                    iv_ll.setVisibility(View.GONE);
                    video_ll.setVisibility(View.VISIBLE);
            // The controller is also kept in a field so setUserVisibleHint can hide it when the
            // page is left.
            mediaController=new MediaController(getActivity());
                    mediaController.setAnchorView(video_view);
                    video_view.setMediaController(mediaController);
                    video_view.setOnCompletionListener(new NoOpCompletionListener());

            // The videoMp4 field is preferred; the video field is used only when videoMp4 is
            // empty, and both are read from the same server folder.
            if(!word.getVideoMp4().equals("")){
                video_view.setVideoPath("http://app.example/upload/word/mp4/"+word.getVideoMp4());
            }else if(!word.getVideo().equals("")){
                video_view.setVideoPath("http://app.example/upload/word/mp4/"+word.getVideo());
            }
                    // Once prepared, the video is started and paused straight away, so it stays
                    // loaded and paused until the play button is tapped.
                    video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            video_view.start();
                            video_view.requestFocus();
                            video_view.pause();
                        }});

                    // Replaces the listener set earlier, so the play button reappears each time
                    // the video finishes.
                    video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            bf_iv.setVisibility(View.VISIBLE);
                        }
                    });

                }
                return view;
            }else if(positionlist.get(pos).split("_")[1].equals("read")) {
                final View view = inflater.inflate(R.layout.fragment_letter_read2, container, false);
                final Word word = wordArrayList.get(wordIndex);
                TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                TextView tv3 = (TextView) view.findViewById(R.id.tv3);
                final ImageView audio_iv_1 = (ImageView) view.findViewById(R.id.audio_iv_1);
                final ImageView audio_iv_2 = (ImageView) view.findViewById(R.id.audio_iv_2);
                final TextView recordingTime = (TextView) view.findViewById(R.id.recordingTime);
                final ImageView record_ib = (ImageView) view.findViewById(R.id.record_ib);
                final ImageView play_ib = (ImageView) view.findViewById(R.id.play_ib);
                final TextView textView = (TextView) view.findViewById(R.id.textView);
                final TextView score_tv = (TextView) view.findViewById(R.id.score_tv);
                tv1.setText(word.getWord());
                tv2.setText(word.getMeaning());
                tv3.setText(word.getPhonetic());
                ImageView stiv1 = (ImageView) view.findViewById(R.id.stiv1);
                ImageView stiv2 = (ImageView) view.findViewById(R.id.stiv2);
                ImageView stiv3 = (ImageView) view.findViewById(R.id.stiv3);
                // The star icons are also hidden here; ScoreHandler updates the word's star count
                // but not these views.
                stiv1.setVisibility(View.GONE);
                stiv2.setVisibility(View.GONE);
                stiv3.setVisibility(View.GONE);
                // A voice button is hidden when its file name is null or empty, matching the
                // detail page.
                if (null == word.getAudioNv() || word.getAudioNv().equals("")) {
                    audio_iv_1.setVisibility(View.GONE);

                }
                if (null == word.getAudioNan() || word.getAudioNan().equals("")) {
                    audio_iv_2.setVisibility(View.GONE);

                }


                audio_iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The read page plays only the whole-word file, not the spelled queue.
                        playWordAudio(word, audio_iv_1);
                    }
                });
                audio_iv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSecondWordAudio(word, audio_iv_2);
                    }
                });

                record_ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording requires RECORD_AUDIO, requested through BaseActivity; nothing
                        // happens if the fragment is no longer attached to an activity.
                        BaseActivity ac = (BaseActivity) getActivity();
                        if (ac != null) {
                            ac.requestPermission(1, new BaseActivity.PermissionCallback() {
                                @Override
                                public void onPermissionResult(int requestCode, int[] grantResults) {
                                    // The callback acts only for request code 1 with a first
                                    // result of granted; a denial shows a toast instead.
                                    if (requestCode == 1) {
                                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                            // The record button toggles: with no recorder it
                                            // starts a session, and with a running recorder it
                                            // stops, plays back and uploads.
                                            if (recorder == null) {
                                                play_ib.setVisibility(View.GONE);
                                                textView.setText("Recording");
                                                score_tv.setText("得分？");
                                                // The file is named after the current time in
                                                // milliseconds with an .amr extension, which keeps
                                                // names unique per recording.
                                                recordFileName = (new Date()).getTime() + ".amr";
                                                // Called before starting so any earlier timer or
                                                // recorder is cleared and the counter and display
                                                // start at 00:00.
                                                resetRecording(recordingTime,record_ib);

                                                // Recordings go to a "wtrecorder" folder in
                                                // app-private storage, created on first use.
                                                String savePath = MyApplication.getContext().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                                                File path = new File(savePath);
                                                if (!path.exists()) {
                                                    path.mkdirs();
                                                }
                                                recorder = new AudioRecorder(savePath, recordFileName);
                                                recorder.start();
                                                record_ib.setImageResource(R.mipmap.icon_play);

                                                // The tick callback formats recordSeconds as mm:ss;
                                                // for example 65 ticks would show "01:05".
                                                timer = new CountTimer(1000, new CountTimer.Callback() {
                                                    @Override
                                                    public void onTick() {
                                                        // The count is read before it is incremented, so the
                                                        // first tick shows 00:00.
                                                        int seconds = recordSeconds;
                                                        int min = seconds / 60;
                                                        int sec = seconds % 60;
                                                        String m = min < 10 ? "0" + min : "" + min;
                                                        String s = sec < 10 ? "0" + sec : "" + sec;
                                                        recordingTime.setText(m + ":" + s);
                                                        recordSeconds++;

                                                        // Stop automatically after five seconds of recording
                                                        if(seconds == 5){
                                                            if(recorder.isRecording()){
                                                                textView.setText("Stop");
                                                                record_ib.setImageResource(R.mipmap.role_record0);
                                                                timer.cancel();
                                                                recorder.stop();
                                                                // The path comes from the recorder and is kept in
                                                                // the field so the play button can replay it later.
                                                                recordPath = recorder.getPath();
                                                                // The clip is played back, then uploaded with the
                                                                // expected word for scoring, and finally
                                                                // resetRecording clears the recorder so the next tap
                                                                // starts a new session.
                                                                playFileFor(recordPath,play_ib);
                                                                File file=new File(recordPath);
                                                                uploadRecording(file,word.getWord(),play_ib,score_tv,word);
                                                                resetRecording(recordingTime,record_ib);
                                                            }

                                                        }
                                                    }
                                                });

                                            } else if (recorder.isRecording()) {
                                                // A manual stop follows the same steps as the
                                                // automatic one.
                                                textView.setText("Stop");
                                                record_ib.setImageResource(R.mipmap.role_record0);
                                                timer.cancel();
                                                recorder.stop();
                                                recordPath = recorder.getPath();
                                                playFileFor(recordPath,play_ib);
                                                File file=new File(recordPath);
                                                uploadRecording(file,word.getWord(),play_ib,score_tv,word);
                                                resetRecording(recordingTime,record_ib);


                                            }
                                        } else {
                                            Toast.makeText(ac, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }, Manifest.permission.RECORD_AUDIO);
                        }
                    }
                });

                play_ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replays the last recording; recordPath is null until a recording has
                        // been stopped.
                        playFileFor(recordPath,play_ib);
                    }
                });

                return view;
            }

            // A label of any other kind produces no view.
            return null;
        }
        /**
         * Plays the first-voice queue from index onward. Each completion starts the next item, so
         * a four-item queue runs 0, 1, 2, 3 and stops when index equals size-1. The icon shows the
         * animated image while an item plays and the still image after each one. playAbcs is read
         * again at every step, so a queue replaced mid-play continues with the new list.
         */
        public void playSequence(final int index, final ImageView image) {
            if (mainPlayer == null) {
                // Created on first use and reused afterwards; onDestroy releases it.
                mainPlayer = new MediaPlayer();
                mainPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // When the fragment is detached there is no context, so nothing is loaded and
                    // the call ends silently.
                    if(null != getContext()) {
                        mainPlayer.setDataSource(getContext(), playAbcs.get(index).getUri());
                        mainPlayer.prepareAsync();
                        mainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mainPlayer.start();
                                // A null image, as passed from the visibility hook, only skips the
                                // icon changes.
                                if (null != image) {
                                    image.setImageResource(R.mipmap.nv_gif);
                                }
                            }
                        });
                        mainPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (null != image) {
                                    image.setImageResource(R.mipmap.nv);
                                }
                                if (index < (playAbcs.size() - 1)) {
                                    playSequence(index + 1, image);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // reset stops anything playing and returns the player to the idle state, which
                // setDataSource requires, so a tap restarts playback.
                mainPlayer.reset();
                try {
                    if(null != getContext()) {
                        mainPlayer.setDataSource(getContext(), playAbcs.get(index).getUri());
                        mainPlayer.prepareAsync();
                        mainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mainPlayer.start();
                                if (null != image) {
                                    image.setImageResource(R.mipmap.nv_gif);
                                }
                            }
                        });
                        mainPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (null != image) {
                                    image.setImageResource(R.mipmap.nv);
                                }
                                if (index < (playAbcs.size() - 1)) {
                                    playSequence(index + 1, image);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Runs when the pager shows or hides this page. Showing an even page above 0 schedules the
         * delayed playback; any other call pauses this page's players and hides its video
         * controls.
         */
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
                // The pager tells a page it is shown before onPageSelected sets now_num and type,
                // so the page's own index decides: detail pages (even) play. Page 0 is left out
                // because its fragment starts the first sequence itself in onCreateView.
                if ((getUserVisibleHint()&&getArguments().getInt("pos_num")>0&&getArguments().getInt("pos_num")%2==0)) {
                    // Waits 500 ms, by which onPageSelected has set now_num to this page and rebuilt
                    // the queues for its word. The first voice is preferred, and the second is used
                    // only when the first has no file. A null image means no icon is swapped.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != wordArrayList.get((int) now_num / 2).getAudioNv() && !wordArrayList.get((int)now_num/2).getAudioNv().equals("")) {
                                playSequence( 0, null);
                            } else if (null != wordArrayList.get((int)now_num / 2).getAudioNan() && !wordArrayList.get((int) now_num / 2).getAudioNan().equals("")) {
                                playAltSequence( 0, null);
                            }
                        }
                    }, 500);
                } else {
                    // Leaving the page pauses the first-voice player and the second voice's
                    // single-file player.
                    if (mainPlayer != null && mainPlayer.isPlaying()) {
                        mainPlayer.pause();
                    }
                    if (wordPlayer != null && wordPlayer.isPlaying()) {
                        wordPlayer.pause();
                    }
                    // The controller exists only on detail pages that show a video.
                    if (mediaController != null) {
                        mediaController.hide();
                    }
                }

        }

        /**
         * Releases every player this fragment created and clears the fields, so a later play call
         * would build a new player.
         */
        @Override
        public void onDestroy() {
            if (mainPlayer != null) {
                mainPlayer.release();
                mainPlayer = null;
            }
            if (seqPlayer != null) {
                seqPlayer.release();
                seqPlayer = null;
            }
            if (wordPlayer != null) {
                wordPlayer.release();
                wordPlayer = null;
            }
            if (recordPlayer != null) {
                recordPlayer.release();
                recordPlayer = null;
            }
            super.onDestroy();
        }

        /**
         * Mirrors playSequence for the second voice: plays playAbcs2 on seqPlayer and chains each
         * item on completion. It uses the "nan" icons and stops after the last item.
         */
        public void playAltSequence(final int index, final ImageView image) {
            if (seqPlayer == null) {
                seqPlayer = new MediaPlayer();
                seqPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    if (null != getContext()) {
                        seqPlayer.setDataSource(getContext(), playAbcs2.get(index).getUri());
                        seqPlayer.prepareAsync();
                        seqPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                seqPlayer.start();
                                if (null != image) {
                                    image.setImageResource(R.mipmap.nan_gif);
                                }
                            }
                        });
                        seqPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (null != image) {
                                    image.setImageResource(R.mipmap.nan);
                                }
                                if (index < (playAbcs2.size() - 1)) {
                                    playAltSequence(index + 1, image);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // reset clears any earlier source so the new index can be loaded.
                seqPlayer.reset();
                try {
                    if (null != getContext()) {
                        seqPlayer.setDataSource(getContext(), playAbcs2.get(index).getUri());
                        seqPlayer.prepareAsync();
                        seqPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                seqPlayer.start();
                                if (null != image) {
                                    image.setImageResource(R.mipmap.nan_gif);
                                }
                            }
                        });
                        seqPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (null != image) {
                                    image.setImageResource(R.mipmap.nan);
                                }
                                if (index < (playAbcs2.size() - 1)) {
                                    playAltSequence(index + 1, image);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Plays the first voice's single full-word file from the server on mainPlayer. Since
         * playSequence uses the same player, either call cuts off the other. The image is swapped
         * while the file plays and restored when it finishes.
         */
        public void playWordAudio(final Word word, final ImageView image) {
            if (mainPlayer == null) {
                mainPlayer = new MediaPlayer();
                mainPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mainPlayer.setDataSource("http://app.example/upload/word/mp3/" + word.getAudioNv());
                    mainPlayer.prepareAsync();
                    mainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mainPlayer.start();
                            image.setImageResource(R.mipmap.nan_gif);
                        }
                    });
                    mainPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            image.setImageResource(R.mipmap.nan);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Reuses the existing player; reset returns it to idle so a new source can be set.
                mainPlayer.reset();
                try {
                    mainPlayer.setDataSource("http://app.example/upload/word/mp3/" + word.getAudioNv());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mainPlayer.prepareAsync();
                mainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mainPlayer.start();
                        image.setImageResource(R.mipmap.nan_gif);
                    }
                });
                mainPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        image.setImageResource(R.mipmap.nan);
                    }
                });
            }
        }


        /**
         * Ends any recording session. It cancels and clears the timer, stops and clears the
         * recorder so the next record tap starts a new one, zeroes the counter and shows 00:00
         * with the idle record icon.
         */
        public final void resetRecording(TextView recordingTime,ImageView record_ib) {
            //录音
            CountTimer timer1=null;
            if(null != timer ){
                timer.cancel();
                timer = timer1;
            }


            AudioRecorder recorder1=null;
            if (recorder != null) {
                recorder.stop();
                recorder=recorder1;

            }

            recordSeconds = 0;
            recordingTime.setText("00:00");
            record_ib.setImageResource(R.mipmap.role_record0);
        }

        /**
         * Receives scoring results for one read page and shows them in scoreView; it is created
         * per upload with the word being scored.
         */
        public class ScoreHandler extends Handler {

            public TextView scoreView;
            public Word word;


            public ScoreHandler(TextView scoreView, Word word) {
                this.scoreView = scoreView;
                this.word = word;
            }

            @Override
            public void handleMessage(Message msg) {
                // A message with what 48 carries a ScoreResult in obj.
                if (msg.what == 48) {
                    ScoreResult result = (ScoreResult) msg.obj;
                    // The score is rounded down, so 79.9 is shown as 79.
                    int score = (int) Math.floor(result.getScore());
                    scoreView.setText("得分" + score);
                    // Stars only go up: 80 or more always gives 3, 60 to 79 gives 2 and 30 to 59
                    // gives 1, each applied only when the word has fewer. A score of 72 on a word
                    // with 3 stars leaves it at 3, and scores under 30 change nothing.
                    if (score >= 80) {
                        word.setStars(3);
                    } else if (score < 80 && score >= 60 && word.getStars() < 2) {
                        word.setStars(2);
                    } else if (score < 60 && score >= 30 && word.getStars() < 1) {
                        word.setStars(1);
                    }
                } else if (msg.what == -49) {
                    scoreView.setText("得分19");
                }

            }
        }

        /**
         * Sends the clip, the expected word text and the format "amr" as body parameters to the
         * server's speech-to-text endpoint. SttClient delivers the result to a ScoreHandler bound
         * to the score view and word. The play button is shown at once, before any result arrives.
         */
        public void uploadRecording(File recordingFile,String word,ImageView play_ib,TextView score_tv,Word w) {
            RequestParams params = new RequestParams();
            params.setUri("http://app.example/index.php/api/stt");
            params.addBodyParameter("audio", recordingFile);
            params.addBodyParameter("text", word);
            params.addBodyParameter("format", "amr");
            SttClient.withHandler(new ScoreHandler(score_tv, w)).send(getActivity(), params);
            play_ib.setVisibility(View.VISIBLE);

        }


        /**
         * Plays a recorded file once. It releases the previous recordPlayer first so only one
         * exists, prepares the new one synchronously and starts it. The icon changes when playback
         * finishes, and any exception, such as a null or missing path, is only logged.
         */
        public final void playFileFor(String path,ImageView ib) {
            // 初始化音频播放器
            if (recordPlayer != null) {
                recordPlayer.release();
            }
             // A fresh player is created on every call, since the previous one was released above.
             recordPlayer = new MediaPlayer();

            try {
                // 设置音频文件路径
                recordPlayer.setDataSource(path);
                // prepare blocks until the file is ready, which lets start run right after it.
                recordPlayer.prepare();
                recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                ib.setImageResource(R.mipmap.icon_play);

                            }
                        });
                recordPlayer.start();
                recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ib.setImageResource(R.mipmap.role_hf0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Plays the second voice's single full-word file from the server on wordPlayer, swapping
         * the icon while it plays and restoring it when it finishes. Like playWordAudio, it
         * creates the player once and resets it on later calls.
         */
        public void playSecondWordAudio(final Word word, final ImageView image) {
            if (wordPlayer == null) {
                wordPlayer = new MediaPlayer();
                wordPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    wordPlayer.setDataSource("http://app.example/upload/word/mp3/" + word.getAudioNan());
                    wordPlayer.prepareAsync();
                    wordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            wordPlayer.start();
                            image.setImageResource(R.mipmap.nv_gif);
                        }
                    });
                    wordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            image.setImageResource(R.mipmap.nv);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else {
                // reset returns the reused player to idle so the file can be set again and
                // playback restarts from the beginning.
                wordPlayer.reset();
                try {
                    wordPlayer.setDataSource("http://app.example/upload/word/mp3/" + word.getAudioNan());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                wordPlayer.prepareAsync();
                wordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        wordPlayer.start();
                        image.setImageResource(R.mipmap.nv_gif);
                    }
                });
                wordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        image.setImageResource(R.mipmap.nv);
                    }
                });
            }
        }




    }




}
