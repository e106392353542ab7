/*
 * Shows one word as a study page, plays its audio, lists its example sentences and runs a
 * sentence-ordering exercise. setData picks the word, then initData, setupViews and
 * onUserVisibleHint (hooks of the base fragment) fill the views, start audio on the first page,
 * and defer playback on later pages until the page becomes visible. Every media path comes from
 * one of two sources. Online it is a fixed server path plus a file name. Offline it is a per-user
 * local file, or a proxy URL when that file is absent. Choosing an example swaps the main scroll
 * for the detail scroll. showStudyItem builds blank answer slots and word chips that share the
 * selectedFlags, shuffledChars and answerWords state.
 */
package app.info;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import adapter.BaseListAdapter;
import app.book.catalogue.BaseUnitFragment;
import app.ui.binding.PageDetailBinding;

import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.util.ScreenUtil;
import com.brineria.xxyydct.view.ListViewForScrollView;
import com.brineria.xxyydct.word.Word;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import syvalin.DimenIds;
import syvalin.HtmlText;
import syvalin.LayoutIds;
import syvalin.LayoutRes;
import syvalin.ResourceIds;
import syvalin.ValueIds;

public class WordStudyFragment extends BaseUnitFragment {

	/**
	 * The chosen example sentence with its underline and italic tags removed; the play button
	 * shows it as a temporary hint.
	 */
	public String answerText;
	public ArrayList exampleItems;
	/**
	 * Words of the answer sentence in their correct order, split on single spaces; slot i is
	 * marked right only if its text equals answerWords[i].
	 */
	public String[] answerWords; 
	/**
	 * Shuffled copy of answerWords; its length is the number of answer slots in labelFlowLayout,
	 * so both listeners that walk the slots use it as the bound.
	 */
	public String[] shuffledChars;
	public ImageOptions imageOptions;
	public MediaController mediaController;
	
	public PageDetailBinding binding;

	public ScrollView mainScroll;
	public Button submitButton;
	public Button playButton;
	public ListViewForScrollView commentList;
	public TextView countText;
	public TextView priceText;
	public TextView cancelButton;
	public ImageView sentenceAudioImage;
	public TextView descriptionText;
	public TextView authorText;
	public TextView dateText;
	public LinearLayout footerLayout;
	public TextView statusText;
	public LinearLayout contentLayout;
	public TextView titleText;
	public LinearLayout commentLayout;
	public LinearLayout actionLayout;
	public ImageView thumbnailImage;
	public VideoView videoView;
	public ImageView iconImage;
	public ImageView bannerImage;
	public ScrollView detailScroll;
	public FlowLayout labelFlowLayout;
	public FlowLayout tagFlowLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		binding = PageDetailBinding.inflate(inflater, container, false);
		mainScroll = binding.mainScroll;
		submitButton = binding.submitButton;
		playButton = binding.playButton;
		commentList = binding.commentList;
		countText = binding.countText;
		priceText = binding.priceText;
		cancelButton = binding.cancelButton;
		sentenceAudioImage = binding.avatarImage;
		descriptionText = binding.descriptionText;
		authorText = binding.authorText;
		dateText = binding.dateText;
		footerLayout = binding.footerLayout;
		statusText = binding.statusText;
		contentLayout = binding.contentLayout;
		titleText = binding.titleText;
		commentLayout = binding.commentLayout;
		actionLayout = binding.actionLayout;
		thumbnailImage = binding.thumbnailImage;
		videoView = binding.videoView;
		iconImage = binding.iconImage;
		bannerImage = binding.bannerImage;
		detailScroll = binding.detailScroll;
		labelFlowLayout = binding.labelFlowLayout;
		tagFlowLayout = binding.tagFlowLayout;
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view is gone after this point, so every delayed or media callback below checks
		// binding for null before touching a view.
		binding = null;
	}
	
	@Override
	public void initListeners() {

		iconImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playPrimaryAudio();
			}
		});

		bannerImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playSecondaryAudio();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainScroll.setVisibility(View.VISIBLE);
				detailScroll.setVisibility(View.GONE);
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every answer slot and its flag. It relies on showStudyItem having already
				// filled shuffledChars, selectedFlags and labelFlowLayout for the current example.
				for (int i = 0; i < shuffledChars.length; i++)
				{
					selectedFlags.set(i,false);
					TextView tv = (TextView) labelFlowLayout.getChildAt(i);
					tv.setText("  ");
					tv.setTextColor(getResources().getColor(ValueIds.textDefault));
				}
			}
		});

		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				priceText.setVisibility(View.VISIBLE);
				priceText.setText(answerText);
				// Shows the correct sentence for 3000 ms and then hides it again; the null check
				// in run skips the hide if the view was destroyed in the meantime.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (binding == null)
							return;
						priceText.setVisibility(View.GONE);
					}
				}, 3000);
			}
		});
	}

	/**
	 * One Boolean per answer slot, true once a chip's word has been placed there; the index
	 * matches the slot's child index and its tag.
	 */
	public List selectedFlags;
	public Word word;
	/**
	 * Page position passed to setData; position 0 makes setupViews start audio at once, while
	 * larger positions wait for onUserVisibleHint.
	 */
	public Integer position;
	public List words;

	public void setData(List words0, int page, int position0, ViewPager viewPager)
	{
		words = words0;
		position = position0;
		// The word is taken by page index, while position is kept separately for the autoplay and
		// controller checks.
		word = (Word) words.get(page);
	}

	public void onBackPressed(){
		// Back closes the exercise view first, and only finishes the activity when the main view
		// is already showing.
		if (detailScroll.getVisibility() == View.VISIBLE)
		{
			mainScroll.setVisibility(View.VISIBLE);
			detailScroll.setVisibility(View.GONE);
			return;
		}
		if (getActivity() != null)
			getActivity().finish();
	}

	public void playPrimaryAudio()
	{
		// The player is static, so all pages share one instance: the first call creates it, and
		// later calls reset it, which stops whatever another page was playing.
		if (primaryAudioPlayer == null)
		{
			primaryAudioPlayer = new MediaPlayer();
			primaryAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//视频/音频流类型
			try {
				if (userConfig.isOnline)
				{
					// Online, the source is the server's mp3 folder plus the word's first audio
					// file name.
					primaryAudioPlayer.setDataSource("http://media.example/upload/word/mp3/" + word.getAudio_0());
				}
				else
				{

					// Offline, the local file name is the media directory, the user id, an
					// underscore and the audio name: with user id 7 and audio "a.mp3" this gives
					// mediaDir + "7_a.mp3".
					String url = MyApplication.mediaDir + userConfig.userId + "_" + word.getAudio_0();

					File file0 = new File(url);
					if (!file0.exists())
					{
						// When the local copy is missing, the proxy is asked for a URL built from
						// the word's audio URL with "&filename=" and the file name appended.
						url = MyApplication.getProxy().getProxyUrl(word.audio0url + "&filename=" + word.getAudio_0());
					}
					primaryAudioPlayer.setDataSource(url);
				}
				// Preparation is asynchronous; playback starts and the icon changes only in
				// onPrepared, and onCompletion puts the idle icon back.
				primaryAudioPlayer.prepareAsync();
				primaryAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						iconImage.setImageResource(LayoutIds.audioPlaying);
					}
				});

				primaryAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (binding == null)
							return;
						ImageView iv = iconImage;
						iv.setImageResource(LayoutIds.audioIdle);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		else
		{
			// reset returns the shared player to its idle state, which is required before
			// setDataSource can be called again.
			primaryAudioPlayer.reset() ;

			try {
				if (userConfig.isOnline)
				{
					primaryAudioPlayer.setDataSource("http://media.example/upload/word/mp3/" + word.getAudio_0());
				}
				else
				{
					String url = MyApplication.mediaDir + userConfig.userId + "_" + word.getAudio_0();

					File file0 = new File(url);
					if (!file0.exists())
					{
						url = MyApplication.getProxy().getProxyUrl(word.audio0url + "&filename=" + word.getAudio_0());
					}
					primaryAudioPlayer.setDataSource(url);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			primaryAudioPlayer.prepareAsync();
			primaryAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					iconImage.setImageResource(LayoutIds.audioPlaying);
				}
			});

			primaryAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (binding == null)
						return;
					ImageView iv = iconImage;
					iv.setImageResource(LayoutIds.audioIdle);
				}
			});
		}
	}

	/**
	 * Static, so these players outlive any single fragment and are shared across all pages.
	 */
	public static MediaPlayer primaryAudioPlayer;
	public static MediaPlayer secondaryAudioPlayer;

	/**
	 * Same flow as playPrimaryAudio, but for the word's second audio file, bannerImage and its own
	 * pair of icons.
	 */
	public void playSecondaryAudio()
	{
		if (secondaryAudioPlayer == null)
		{
			secondaryAudioPlayer = new MediaPlayer();
			secondaryAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//视频/音频流类型
			try {
				if (userConfig.isOnline)
				{
					secondaryAudioPlayer.setDataSource("http://media.example/upload/word/mp3/" + word.getAudio_1());
				}
				else
				{

					String url = MyApplication.mediaDir + userConfig.userId + "_" + word.getAudio_1();

					File file0 = new File(url);
					if (!file0.exists())
					{
						url = MyApplication.getProxy().getProxyUrl(word.audio1url + "&filename=" + word.getAudio_1());
					}
					secondaryAudioPlayer.setDataSource(url);
				}
				secondaryAudioPlayer.prepareAsync();
				secondaryAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						bannerImage.setImageResource(LayoutIds.audio2Playing);
					}
				});

				secondaryAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (binding == null)
							return;
						ImageView iv = bannerImage;
						iv.setImageResource(LayoutIds.audio2Idle);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		else
		{
			secondaryAudioPlayer.reset() ;

			try {
				if (userConfig.isOnline)
				{
					secondaryAudioPlayer.setDataSource("http://media.example/upload/word/mp3/" + word.getAudio_1());
				}
			    else
				{
					String url = MyApplication.mediaDir + userConfig.userId + "_" + word.getAudio_1();

					File file0 = new File(url);
					if (!file0.exists())
					{
						url = MyApplication.getProxy().getProxyUrl(word.audio1url + "&filename=" + word.getAudio_1());
					}
					secondaryAudioPlayer.setDataSource(url);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			secondaryAudioPlayer.prepareAsync();
			// In the reuse branch the playing icon is set before preparation finishes as well as
			// again in onPrepared.
			bannerImage.setImageResource(LayoutIds.audio2Playing);
			secondaryAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					bannerImage.setImageResource(LayoutIds.audio2Playing);
				}
			});

			secondaryAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (binding == null)
						return;
					ImageView iv = bannerImage;
					iv.setImageResource(LayoutIds.audio2Idle);

				}
			});
		}
	}

	@Override
	public void initData() { 
		// Each task string is copied into its integer field only while that field is still 0, so a
		// value set earlier is kept; Integer.parseInt throws NumberFormatException on text that is
		// not a number, such as "2a".
		if (word.getTask1() != null)
		{
			if (word.getItask1() == 0)
			word.setItask1(Integer.parseInt(word.getTask1()));
		}
		if (word.getTask2() != null)
		{
			if (word.getItask2() == 0)
			word.setItask2(Integer.parseInt(word.getTask2()));
		}
		if (word.getTask3() != null)
		{
			if (word.getItask3() == 0)
			word.setItask3(Integer.parseInt(word.getTask3()));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The resize runs in a posted Runnable so it happens after the views are attached and have
		// layout params.
		super.onViewCreated(view, savedInstanceState);
		// 视频和图片的高度设为屏幕尺寸的四分之一
		videoView.post(new Runnable() {
			@Override
			public void run() {
				float density = getResources().getDisplayMetrics().density;
				// Both media views get a quarter of the stored screen height: a height of 1920 px
				// gives 480 px.
				int height = MyApplication.getInstance().screenHeight / 4;
				ViewGroup.LayoutParams lp = videoView.getLayoutParams();
				lp.height = height;
				videoView.setLayoutParams(lp);
			}
		});
		thumbnailImage.post(new Runnable() {
			@Override
			public void run() {
				float density = getResources().getDisplayMetrics().density;
				int height = MyApplication.getInstance().screenHeight / 4;
				ViewGroup.LayoutParams lp = thumbnailImage.getLayoutParams();
				lp.height = height;
				thumbnailImage.setLayoutParams(lp);
			}
		});
	}

	@Override
	public void setupViews() {

		// Shared options for loading the word photo: 5 dp rounded corners, fit-center scaling and
		// a placeholder both while loading and on failure.
		imageOptions = new ImageOptions.Builder()
        .setRadius(DensityUtil.dip2px(5))
	    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
	    .setLoadingDrawableId(LayoutIds.imagePlaceholder)
        .setFailureDrawableId(LayoutIds.imagePlaceholder)
	    .build();

		exampleItems = new ArrayList<>();

		descriptionText.setText(word.getEn());
		if ((word.getPhonetic() != null) && (!word.getPhonetic().equals("")))
		{
			authorText.setText(word.getPhonetic());
		}

		// Line breaks in the translation come either as "|" or as CRLF; both become <br> so "a|b"
		// is shown on two lines by the HTML rendering.
		if (!TextUtils.isEmpty(word.getZh())) 
		{
			String zh = word.getZh();
			zh = zh.replace("|","<br>");
			zh = zh.replace("\r\n","<br>");
			dateText.setText(HtmlText.toSpanned(zh));
		}

		// The notes and forms sections stay hidden unless their text is non-empty.
		String arr = word.notes;
		if (arr != null && arr.length() > 0)
		{
			statusText.setText(HtmlText.toSpanned(word.notes));
			footerLayout.setVisibility(View.VISIBLE);
		}
		arr = word.forms;
		if (arr != null && arr.length() > 0)
		{
			titleText.setText(word.forms);
			contentLayout.setVisibility(View.VISIBLE);
		}

		// A photo takes precedence: with a photo the video area is hidden, and video or animation
		// is considered only when there is no photo.
		if (!TextUtils.isEmpty(word.getPhoto()))
		{
			actionLayout.setVisibility(View.GONE);
			if (userConfig.isOnline)
			{
				x.image().bind(thumbnailImage, "http://media.example/upload/word/img/" + word.getPhoto(), imageOptions, null);
			}
			else
			{
				String url = MyApplication.mediaDir + userConfig.userId + "_" + word.getPhoto();

				File file0 = new File(url);
				if (!file0.exists())
				{
					url = MyApplication.getProxy().getProxyUrl(word.photourl + "&filename=" + word.getPhoto());
				}

				x.image().bind(thumbnailImage, url, imageOptions, null);
			}
		} else {
			// The video area appears only when the user setting does not hide videos and the word
			// has a video or an animation name.
			if (!userConfig.hideVideo && (!TextUtils.isEmpty(word.getVideo()) || !TextUtils.isEmpty(word.getAnimate())))
			{
				commentLayout.setVisibility(View.GONE);
				actionLayout.setVisibility(View.VISIBLE);

				// 用 MediaController 给 VideoView 提供播放控制条
				mediaController = new MediaController(getActivity());
				// The controller is anchored to the video view so its playback bar appears over
				// it.
				mediaController.setAnchorView(videoView);
				videoView.setMediaController(mediaController);

				videoView.setOnCompletionListener(new CompletionNoOpListener());

				// Online, the video file is preferred and the animation is used only when the
				// video name is empty; offline only the video is used, and only when its URL is
				// also non-empty.
				if (userConfig.isOnline)
				{
					if (!"".equals(word.getVideo()))
						videoView.setVideoPath("http://media.example/upload/word/mp4/" + word.getVideo());
					else if (!word.getAnimate().equals("")) {
						videoView.setVideoPath("http://media.example/upload/word/mp4/" + word.getAnimate());
					}
				}
				else
				{
					if (!"".equals(word.getVideo()) && !"".equals(word.videourl)) {
						String url = MyApplication.mediaDir + userConfig.userId + "_" + word.getVideo();
						File file0 = new File(url);
						if (!file0.exists())
						{
							url = MyApplication.getProxy().getProxyUrl(word.videourl + "&filename=" + word.getVideo());
						}
						videoView.setVideoPath(url);
					}
				}
				videoView.setOnPreparedListener(new OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						// Starting, focusing and at once pausing leaves the video loaded and
						// paused, waiting for the user.
						videoView.start();
						videoView.requestFocus();
						videoView.pause();
						// Only the first page shows the controller at preparation; later pages
						// show it from onUserVisibleHint when they become visible.
						if (position != null && position == 0) {
							mediaController.show(); // 显示
						}
					}

				});


				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// 在结束时显示此控制器
						if (binding == null)
							return;

						mediaController.show();
					}

				});

			} else {
				actionLayout.setVisibility(View.GONE);
			}
		}

		// On the first page, the first audio plays if present. Otherwise its icon is hidden and
		// the second audio plays, or the banner icon is hidden too.
		if (position == 0)
		{
			if (words != null)
			{
				if ((word.getAudio_0() != null)  && (!word.getAudio_0().equals("")))
				{
					playPrimaryAudio();
				}
				else
				{
					iconImage.setVisibility(View.GONE);
					if (word.getAudio_1() != null && (!word.getAudio_1().equals("")))
							{
						playSecondaryAudio();
					}
					else
					{
						bannerImage.setVisibility(View.GONE);
					}
				}
				// The banner icon is hidden whenever there is no second audio, even after the
				// first audio was chosen above.
				if ((word.getAudio_1() == null) || word.getAudio_1().equals("")){
					bannerImage.setVisibility(View.GONE);
				}
			}
		}


		// 解析“句型语音”
		if (!"".equals(word.getExample()) && !"".equals(word.getExample_audio()))
		{
			// Sentences are split on CRLF. Their audio names are split on spaces if any space is
			// present, otherwise on CRLF. Proxy URLs are split on CRLF.
			final String[] example_vec = word.getExample().split("\r\n");
			String[] audio_vec;
			if (word.getExample_audio().contains(" ")) {
				audio_vec = word.getExample_audio().split(" ");
			} else {
				audio_vec = word.getExample_audio().split("\r\n");
			}

			if (word.example_audiourl == null)
				word.example_audiourl = "";
			final String[] url_vec = word.example_audiourl.split("\r\n");

			// Examples are built only when the sentence and audio counts match and are non-zero;
			// any mismatch leaves the list empty.
			if (example_vec.length == audio_vec.length && example_vec.length > 0)
			{
				exampleItems = new ArrayList<WordItem>();

				for (int i = 0; i < example_vec.length; i++)
				{
					// Lines of three characters or fewer are skipped, but index i still advances,
					// so audio_vec[i] and url_vec[i] stay aligned with their sentence line.
					if (example_vec[i].length() > 3)
					{
						WordItem _item = new WordItem();
						String[] tmp = example_vec[i].split("##");
						if (tmp.length > 0)
						{
							if (tmp[0] != null && !tmp[0].equals(""))
								_item.setText(tmp[0]);
						}
						if (tmp.length > 1)
						{
							if (tmp[1] != null && !tmp[1].equals(""))
								_item.setTranslation(tmp[1]);
						}
						if (audio_vec.length > i)
						{
							if (audio_vec[i] != null && !audio_vec[i].equals(""))
							{
								if (userConfig.isOnline)
								{
								    _item.setPronunciation("http://media.example/upload/word/example/" + audio_vec[i]);
								}
								else
								{
									// Offline, the pronunciation is set only when a proxy URL
									// exists at the same index; otherwise it is left unset.
									if (i < url_vec.length)
									{
										String url = MyApplication.mediaDir + userConfig.userId + "_" + audio_vec[i];
										File file0 = new File(url);
										if (!file0.exists())
										{
											url = MyApplication.getProxy().getProxyUrl(url_vec[i] + "&filename=" + audio_vec[i]);
										}
										_item.setPronunciation(url);
									}
								}
							}
						}
						exampleItems.add(_item);
					}
				}
			}
		}

		// With no usable example, the first task defaults to 3 unless it already holds a non-zero
		// value.
		if (exampleItems.size() > 0)
		{
			StudyItemAdapter adapter = new StudyItemAdapter(getContext(), exampleItems);
			commentList.setAdapter(adapter);
			commentList.setVisibility(View.VISIBLE);
		}
		else
		{
			if (word.getItask1() == 0)
			{
				word.setItask1(3);
				word.setTask1("3");
			}
		}

	} 

	/**
	 * Plays an example sentence and marks its icon as playing; icons are collected in audioIcons
	 * so that each new play first resets all known icons to idle.
	 */
	public void playAudioWithIcon(final ImageView target, String url)
	{
		if (!audioIcons.contains(target))
		{
			audioIcons.add(target);
		}

		for (final ImageView iv : (List<ImageView>) audioIcons)
		{
			iv.setImageResource(LayoutIds.exampleAudioIdle);
		}

		// Unlike the word players, this player belongs to the fragment instance; it is created
		// once and then reset for each new URL.
		if (exampleAudioPlayer == null)
		{
			exampleAudioPlayer = new MediaPlayer();
			exampleAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//视频/音频流类型
			try {

				exampleAudioPlayer.setDataSource(url);
				exampleAudioPlayer.prepareAsync();
				exampleAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						target.setImageResource(LayoutIds.exampleAudioPlaying);
					}
				});


				exampleAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (binding == null)
							return;
						target.setImageResource(LayoutIds.exampleAudioIdle);
					}
        });
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
			}

		}
		else
		{
			exampleAudioPlayer.reset() ;

			try {
				exampleAudioPlayer.setDataSource(url);
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
				// If the new source cannot be set, it returns before prepareAsync, so the reset
				// player stays idle.
				return;
			}
			exampleAudioPlayer.prepareAsync();
			exampleAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					target.setImageResource(LayoutIds.exampleAudioPlaying);
				}
			});

			exampleAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (binding == null)
						return;
					target.setImageResource(LayoutIds.exampleAudioIdle);
				}
			});
		}
	}

	public List audioIcons = new ArrayList<>();

	@Override
	public void onUserVisibleHint(boolean isVisibleToUser) {
		// Later pages start their audio 500 ms after becoming visible and only when logged in; the
		// audio choice repeats the first-page logic in setupViews.
		super.onUserVisibleHint(isVisibleToUser);
		//每当Fragment显示时需要做一些事情
		if (isVisibleToUser && isLoggedIn() && (position > 0))
		{
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (binding == null || words == null)
						return;

					if ((word.getAudio_0() != null)  && (!word.getAudio_0().equals("")))
					{
						playPrimaryAudio();
					}
					else
					{
						iconImage.setVisibility(View.GONE);
						if (word.getAudio_1() != null && (!word.getAudio_1().equals("")))
						{
							playSecondaryAudio();
						}
						else
						{
							bannerImage.setVisibility(View.GONE);
						}
					}
					if ((word.getAudio_1() == null) || "".equals(word.getAudio_1())){
						bannerImage.setVisibility(View.GONE);
					}

					// The video controller is shown again if the word has a video or an animation
					// and a controller was created.
					if (!"".equals(word.getVideo()) || !"".equals(word.getAnimate()))
					{
						if (mediaController != null)
						    mediaController.show();
					}
				}
			}, 500);

		} else {
			// When the page is hidden, the controller is hidden, a playing video is paused, and a
			// missing first task is set to "0".
			if (mediaController != null)
			    mediaController.hide();
			if (videoView != null) {
				if (videoView.isPlaying()) {
					videoView.pause();
				}
			}
			if (word.getTask1() == null)
				word.setTask1("0");
		}
	}

	/**
	 * Completion listener that does nothing.
	 */
	public static class CompletionNoOpListener implements
			OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public MediaPlayer exampleAudioPlayer;

	public void showStudyItem(final WordItem item, int pos)
	{
		// The displayed sentence may contain underline and italic tags; they are removed so the
		// plain words can be compared with the slots.
		String answerSentence = item.getText();
		answerSentence = answerSentence.replaceAll("<u>", "").replaceAll("</u>", "");
		answerSentence = answerSentence.replace("<i>", "").replace("</i>", "");

		labelFlowLayout.removeAllViews();
		tagFlowLayout.removeAllViews();

		countText.setText(item.getTranslation());

		answerText = answerSentence;
		answerWords = answerSentence.split(" ");
		// The clone is shuffled so that answerWords keeps the correct order.
		List list = Arrays.asList(answerWords.clone());
		Collections.shuffle(list);
		// 打乱后的单词，用于生成答题空位
		shuffledChars = (String[]) list.toArray(new String[list.size()]);

		// Each slot starts blank ("  ") with a false flag, and its tag holds its index.
		selectedFlags = new ArrayList();
		List<String> word_list = new ArrayList<String>();
		for (int i = 0; i < shuffledChars.length; i++) {
			selectedFlags.add(i, false);

			final TextView tv = new TextView(getActivity());
			tv.setTextColor(getResources().getColor(ValueIds.textDefault));

			tv.setHeight(ScreenUtil.dp2px(getContext(), 40));
			tv.setTextSize(ScreenUtil.dp2px(getContext(), 10));
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			tv.setLayoutParams(params);
			tv.setBackgroundResource(LayoutIds.answerSlotBackground);
			tv.setPadding(0, 0, 0, 5);
			tv.setMinHeight(ScreenUtil.dp2px(getContext(), 38));
			tv.setTag(i);
			tv.setText("  ");
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A slot's text is never empty (blank is two spaces), so tapping any slot
					// clears it and frees its flag.
					if (tv.getText().length() > 0)
					{
						tv.setText("  ");
						tv.setTextColor(getResources().getColor(ValueIds.textDefault));
						selectedFlags.set((int)tv.getTag(), false);
					}
				}
			});
			labelFlowLayout.addView(tv);

			if (!word_list.contains(shuffledChars[i]))
				word_list.add(shuffledChars[i]);
		}

		// 去重并排序后的单词作为可选项
		final String[] words1 = word_list.toArray(new String[0]);
		String[] encout = words1;
		// The chip words are sorted in natural String order, so "I", "it" and "like" appear in
		// that order rather than in sentence order.
		Arrays.sort(encout);

		for (int j = 0; j < encout.length; j++) {
			TextView tv = new TextView(getContext());
			tv.setTag(j);
			tv.setTextColor(Color.parseColor("#ffffff"));
			tv.setHeight(ScreenUtil.dp2px(getContext(), 38));
			tv.setTextSize(ScreenUtil.dp2px(getContext(), 8));
			tv.setText("" + encout[j]);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(ScreenUtil.dp2px(getContext(), 4), ScreenUtil.dp2px(getContext(), 4),
					ScreenUtil.dp2px(getContext(), 4), ScreenUtil.dp2px(getContext(), 4));// 在每个item的周围设置空白的范围
			tv.setLayoutParams(lp);

			tv.setBackgroundResource(DimenIds.wordChipBackground);
			tv.setGravity(Gravity.CENTER);
			tv.setMinWidth(ScreenUtil.dp2px(getContext(), 50));
			tv.setMinHeight(ScreenUtil.dp2px(getContext(), 38));
			tv.setPadding(ScreenUtil.dp2px(getContext(), 4),0,ScreenUtil.dp2px(getContext(), 4),0);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A chip fills the first empty slot and is not used up, so it can be tapped
					// again for a later slot.
					for (int i = 0; i < selectedFlags.size(); i++) {
						if (!(boolean) selectedFlags.get(i)) {
							TextView tv = (TextView) labelFlowLayout.getChildAt(i);
							tv.setText(((TextView) v).getText());
							selectedFlags.set(i, true);

							boolean finished = true;
							// The answer is checked only after this tap has filled the last empty
							// slot.
							for (int j = 0; j < selectedFlags.size(); j++) {
								if (!(boolean) selectedFlags.get(j)) {
									finished = false;
									break;
								}
							}

							if (finished) {
								boolean succeed = true;

								for (int i1 = 0; i1 < shuffledChars.length; i1++) {
									TextView textView = (TextView) labelFlowLayout.getChildAt(i1);
									if (textView.getText().equals(answerWords[i1])) {
										textView.setTextColor(getResources().getColor(ValueIds.textRight));
									} else {
										textView.setTextColor(getResources().getColor(ValueIds.textWrong));
										succeed = false;
									}
								}

								if (!succeed) {
									playWrongSound();
								} else {
									playRightSound();
								}
							}

							break;
						}
					}

				}

			});

			tagFlowLayout.addView(tv);
		}

		// The sentence audio icon on the detail view plays the chosen example's pronunciation.
		sentenceAudioImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playAudioWithIcon(sentenceAudioImage, item.getPronunciation());
			}
		});

		// The exercise replaces the main view; the cancel button and onBackPressed switch back.
		mainScroll.setVisibility(View.GONE);
		detailScroll.setVisibility(View.VISIBLE);
	}

	/**
	 * Inner adapter for the example list, so its clicks can call the fragment's playback and
	 * exercise methods.
	 */
	public class StudyItemAdapter extends BaseListAdapter
	{
		public StudyItemAdapter(Context context, ArrayList items) {
			super(context, items);
		}

		@Override
		public long getItemId(int position) {
			return (long) position;
		}

		@Override
		public View getView(final int position0, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are recycled: a new row finds its views once and stores them in a ViewHolder
			// tag, and a reused row reads them back.
			if (convertView == null) {
				convertView = inflater.inflate(LayoutRes.exampleItem, parent, false);

				TextView content = convertView.findViewById(ResourceIds.exampleText);
				TextView desc = convertView.findViewById(ResourceIds.translationText);

				ImageView icon = convertView.findViewById(ResourceIds.audioIcon);
				ImageView iv_select = convertView.findViewById(ResourceIds.selectButton);

				holder = new ViewHolder(icon, iv_select, content, desc);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final WordItem item = (WordItem) items.get(position0);
			holder.titleText.setText(HtmlText.toSpanned(item.getText()));
			if (!TextUtils.isEmpty(item.getTranslation()))
			{
				// The translation is rendered as HTML only when it contains "<", otherwise it is
				// set as plain text.
				if (item.getTranslation().contains("<"))
					holder.translationText.setText(HtmlText.toSpanned(item.getTranslation()));
				else
					holder.translationText.setText(item.getTranslation());
			}

			// The audio icon is shown only for items with a pronunciation.
			if (item.getPronunciation() != null)
			{
				holder.audioIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.audioIcon.setVisibility(View.GONE);
			}

			final ViewHolder _holder = holder;
			// Tapping the sentence text or its icon plays the same pronunciation and marks this
			// row's icon.
			holder.titleText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v1) {
					playAudioWithIcon(_holder.audioIcon, item.getPronunciation());
				}
			});
			holder.audioIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v1) {
					playAudioWithIcon(_holder.audioIcon, item.getPronunciation());
				}
			});

			// The select button opens the ordering exercise for this example.
			holder.selectButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showStudyItem(item, position0);
				}
			});

			return convertView;
		}
	}


	public static class ViewHolder {
		public TextView titleText;
		public TextView translationText;
		public ImageView audioIcon;
		public ImageView selectButton;

		/**
		 * The constructor takes the icon and select button before the two text views, in a
		 * different order from the fields.
		 */
		public ViewHolder(ImageView icon, ImageView b, TextView c1, TextView c2)
		{
			titleText = c1;
			translationText = c2;
			audioIcon = icon;
			selectButton = b;
		}
	}
}
