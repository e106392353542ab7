/*
 * Lets a learner practise saying one word: it shows the word's English, phonetic and Chinese text,
 * plays the word and example audio, records the learner's voice and sends the recording to be
 * scored. setWordList picks the current word, onCreateView binds the views, and bindLesson and
 * initListeners then fill and wire them, so the word must be set before bindLesson runs. A tap on
 * the record icon asks for the microphone permission and then toggles recording. When the recorder
 * reports its merge finished, the PCM output is converted to WAV, played back and scored, and
 * resultHandler shows the score.
 */
package com.brineria.xxyydct.word;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.lI1I_2;

import com.brineria.xxyydct.BaseActivity;
import com.brineria.xxyydct.application.MyApplication;
import com.brineria.xxyydct.http.AsyncHttpPost;
import com.brineria.xxyydct.util.AudioRecorder;
import com.brineria.xxyydct.util.MarketDeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.ui.binding.MediaItemBinding;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

import syvalin.HtmlText;
import syvalin.LayoutIds;

import app.book.catalogue.BaseUnitFragment;

public class SpeechScoreFragment extends BaseUnitFragment {

	/**
	 * Word shown and scored; playback and the scoring text both read it, so it must be set through
	 * setWordList first.
	 */
	public Word currentWord;
	/**
	 * Seconds counted by the recording timer; resetRecording sets it to 0 and each tick adds one.
	 */
	public int elapsedSeconds;
	public TextView recordButtonText;
	public RepeatingTimer countDownTimer;
	public List<Word> wordList;
	public TextView scoreText;
	public AudioRecorder recorder;
	public ImageView recordIcon;
	public ImageView wordSoundIcon;
	public ImageView exampleSoundIcon;
	public TextView englishText ;
	public TextView phoneticText ;
	public TextView chineseText ;
	public TextView timerText ;
	/**
	 * Path of the last WAV made from a recording; the replay icon plays it, so it stays null until
	 * one recording has been converted.
	 */
	public String wavPath ;
	/**
	 * Set in onCreateView and cleared in onDestroyView; the completion, merge and tick callbacks
	 * return early when it is null, so they skip views of a destroyed layout.
	 */
	public MediaItemBinding binding;
	public ImageView playRecordIcon;
	public MediaPlayer recordPlayer ;
	/**
	 * Static, so one word player is shared by every instance of this fragment and reused on later
	 * taps.
	 */
	public static MediaPlayer wordAudioPlayer ;
	public static MediaPlayer exampleAudioPlayer ;
	
	/**
	 * Receives the scoring result on the main thread and first dismisses the progress dialog that
	 * scoreRecording opened. Code 500 carries a JSONArray whose first element is the score as
	 * text: "87.6" is parsed and floored to 87, and a missing element falls back to "-1", shown as
	 * -1. Codes other than 500 and 48 show a failure text, and both of those paths reveal the
	 * replay icon.
	 */
	public Handler resultHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(android.os.Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 500:
				JSONArray jarr = (JSONArray) msg.obj;
				String strarr = jarr.optString(0, "-1");
				int fen = (int) Math.floor(Float.parseFloat(strarr));
				scoreText.setText("得分：" + fen);
				playRecordIcon.setVisibility(View.VISIBLE);
				break;
			case 48:
				lI1I_2.OOO〇o0〇0o(msg.obj);
				throw null;
			default:
				scoreText.setText("评分失败");
				playRecordIcon.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing binding marks the view as gone for the callbacks that check it.
		binding = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the shared media-item layout and maps its generic slots to this screen's roles;
		// for example, the badge slot becomes the replay icon and the subtitle slot becomes the
		// score text.
		binding = MediaItemBinding.inflate(inflater, container, false);
		recordButtonText = binding.bottomRightTextView;
		scoreText = binding.subtitleTextView;
		recordIcon = binding.bottomLeftIcon;
		playRecordIcon = binding.badge;
		timerText = binding.topRightTextView;
		englishText = binding.topLeftTextView;
		phoneticText = binding.coverTextView;
		chineseText = binding.labelTextView;
		wordSoundIcon = binding.artistView;
		exampleSoundIcon = binding.albumView;
		return binding.getRoot();
	}

	@Override
	public void initListeners() {

		wordSoundIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playWordAudio();
			}
		});

		exampleSoundIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playExampleAudio();
			}
		});

		recordIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The permission helper lives on BaseActivity, so the cast assumes the host is
				// one; a detached fragment gets null and the tap does nothing.
				BaseActivity activity = (BaseActivity) getActivity();
				if (activity != null) {
					activity.requestPermissions(1, new BaseActivity.PermissionCallback() {
						@Override
						public void onPermissionResult(int requestCode, int[] grantResults) {
							// Only request code 1, the one passed below, is handled; recording
							// starts only when the first result is granted, and otherwise a toast
							// says recording is unavailable.
							if (requestCode == 1) {
								if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
									timerText.setVisibility(View.VISIBLE);
									toggleRecording();
								} else {
									Toast.makeText(activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
								}
							}

						}
					}, Manifest.permission.RECORD_AUDIO);
				}
			}
		});

		playRecordIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playRecordedAudio(wavPath);
			}
		});
	}

	/**
	 * Plays the word's first audio. Online it streams from the server path plus the file name.
	 * Offline it uses the local file named audioDir + filePrefix + "_" + name, and falls back to a
	 * proxy URL built from audio0url when that file is missing. The first call creates the shared
	 * player and later calls reset it. Playback starts in the prepared callback, which also swaps
	 * in the playing icon, and completion restores the idle icon.
	 */
	public void playWordAudio() {
		if (wordAudioPlayer == null) {
			wordAudioPlayer = new MediaPlayer();
			wordAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				if (userConfig.isOnline) {
					wordAudioPlayer.setDataSource("http://word.example/upload/word/mp3/" + currentWord.getAudio_0());
				} else {
					String local = MyApplication.audioDir + userConfig.filePrefix + "_" + currentWord.getAudio_0();
					if (!new File(local).exists()) {
						local = MyApplication.getProxy().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
					}
					wordAudioPlayer.setDataSource(local);
				}
				wordAudioPlayer.prepareAsync();
				wordAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.start();
						wordSoundIcon.setImageResource(LayoutIds.ic_word_sound_playing);
					}
				});

				wordAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						if (binding == null) return;
						wordSoundIcon.setImageResource(LayoutIds.ic_word_sound);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// reset returns the reused player to its idle state, which setDataSource needs before
			// a new source can be set.
			wordAudioPlayer.reset();
			try {
				if (userConfig.isOnline) {
					wordAudioPlayer.setDataSource("http://word.example/upload/word/mp3/" + currentWord.getAudio_0());
				} else {
					String local = MyApplication.audioDir + userConfig.filePrefix + "_" + currentWord.getAudio_0();
					if (!new File(local).exists()) {
						local = MyApplication.getProxy().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
					}
					wordAudioPlayer.setDataSource(local);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			wordAudioPlayer.prepareAsync();
			wordAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
					wordSoundIcon.setImageResource(LayoutIds.ic_word_sound_playing);
				}
			});
			wordAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					if (binding == null) return;
					wordSoundIcon.setImageResource(LayoutIds.ic_word_sound);
				}
			});
		}
	}

	/**
	 * currentPosition must be a valid index into wordList, or get throws; the list is kept by
	 * reference.
	 */
	public void setWordList(List<Word> wordList, int currentPosition) {
		this.wordList = wordList;
		this.currentWord = wordList.get(currentPosition);
	}

	@Override
	public void bindLesson() {
		
		englishText.setText(currentWord.getEn());
		phoneticText.setText(currentWord.getPhonetic());
		if (currentWord.getZh() != null) {
			// Both "|" and CRLF become <br> before HTML parsing, so "n. 苹果|n. 苹果树" shows on two
			// lines.
			String chinese = currentWord.getZh().replace("|", "<br>");
			chinese = chinese.replace("\r\n", "<br>");
			chineseText.setText(HtmlText.toSpanned(chinese));
		}

		// This code only hides the sound icons, when an audio name is null or empty; nothing here
		// shows them again for a later word.
		if ((currentWord.getAudio_0() == null) || (currentWord.getAudio_0().equals(""))) {
			wordSoundIcon.setVisibility(View.GONE);
		}

		if ((currentWord.getAudio_1() == null) || (currentWord.getAudio_1().equals(""))) {
			exampleSoundIcon.setVisibility(View.GONE);
		}

	}


	
	/**
	 * Acts as both start and stop. If the recorder is running, it stops the timer and the
	 * recorder, and the merge listener given to init does the rest. Otherwise it clears any
	 * earlier session, takes the AudioRecorder instance and records under the app's files dir in
	 * wtrecorder/, using a file prefix made from the current millisecond time.
	 */
	private void toggleRecording() {
		if (getContext() == null) return;
		if(recorder != null && recorder.getStatus() == AudioRecorder.RecordStatus.STATUS_START){
			recordButtonText.setText("Stop");
			countDownTimer.stop();
			recorder.stopRecord();
		} else {
			// Clears the old timer and recorder first, so an earlier session cannot keep ticking
			// or hold on to the recorder.
			resetRecording();
			this.recorder = AudioRecorder.getInstance();
			playRecordIcon.setVisibility(View.GONE);
			recordButtonText.setText("Recording");
			scoreText.setText("得分？");
			final String filePrefix = String.valueOf((new java.util.Date()).getTime());
			File dirdata = new File(MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/");
			if (!dirdata.exists()) {
				dirdata.mkdirs();
			}
			final String filePrefix_ = dirdata.getAbsolutePath() + "/" + filePrefix;
			recorder.init(getContext(), filePrefix_, new AudioRecorder.OnMergeListener() {

				@Override
				public void onMergeFinished() {
					if (binding == null) return;
					// 将pcm合并后压缩为.wav
					String filePath_o = filePrefix_ + "_out.pcm";
					final String filePath = filePrefix_ + ".wav";
					wavPath = filePath;
					MarketDeviceUtils.convertPcmToWav(filePath_o, filePath, true);
					// The merge callback is not assumed to run on the UI thread, so playback,
					// scoring and the reset are posted there. The recording is scored only if the
					// WAV exists, and the session is reset either way.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							File f = new File(filePath);
							if (f.exists()) {
								playRecordedAudio(wavPath);
								scoreRecording(f, currentWord.getEn());
							}
							resetRecording();
						}
					});
				}
			});

			recorder.startRecord(null);
			recordIcon.setImageResource(LayoutIds.ic_record_active);

			// Ticks once a second and shows the elapsed time as mm:ss; for example, 75 seconds
			// gives 01:15.
			this.countDownTimer = new RepeatingTimer(1000L, new RepeatingTimer.OnTick() {
				@Override
				public void onTick() {
					if (binding == null) return;
					// This local holds the value before the increment, so the check below fires on
					// the tick that displays 00:05 and stops the recording there.
					int elapsedSeconds = SpeechScoreFragment.this.elapsedSeconds;
					int minutes = elapsedSeconds / 60;
					int seconds = elapsedSeconds % 60;
					String disMinute = (minutes < 10) ? "0" + minutes : minutes + "";
					String disSecond = (seconds < 10) ? "0" + seconds : seconds + "";
					timerText.setText(disMinute + ":" + disSecond);
					SpeechScoreFragment.this.elapsedSeconds = SpeechScoreFragment.this.elapsedSeconds + 1;
					// stop the recording automatically once the counter reaches five seconds
					if (elapsedSeconds == 5 && getContext() != null && recorder != null) {
						// An IllegalStateException from the recorder is caught and printed, so a
						// tick does not bring down the UI thread.
						try {
							if (recorder.getStatus() == AudioRecorder.RecordStatus.STATUS_START) {
								recordButtonText.setText("Stop");
								countDownTimer.stop();
								recorder.stopRecord();
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Stops and drops the timer, releases the recorder, and puts the timer text and record icon
	 * back to idle; with nothing active, it only resets the views.
	 */
	private void resetRecording() {
		if (countDownTimer != null) {
			countDownTimer.stop();
			countDownTimer = null;
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		elapsedSeconds = 0;
		timerText.setText("00:00");
		recordIcon.setImageResource(LayoutIds.ic_record);
	}

	/**
	 * Opens a progress dialog that resultHandler dismisses. Online it posts a multipart request
	 * with the audio file, the word's English text and a format field. Offline it hands the file
	 * to audioscore labelled pcm. Both paths use the AsyncHttpPost instance bound to
	 * resultHandler, so the result arrives there.
	 */
	public void scoreRecording(File file, String zhen) {
		dialog = showProgressDialog(getActivity(), "评分中...", true, null);
		if (userConfig.isOnline) {
			RequestParams pm = new RequestParams();
			pm.setUri("http://word.example/index.php/api/stt");
			pm.setMultipart(true);
			pm.addBodyParameter("audio", file);
			pm.addBodyParameter("text", zhen);
			pm.addBodyParameter("format", "amr");
			AsyncHttpPost post = AsyncHttpPost.getInstance(resultHandler);
			post.stt2(getActivity(), pm);
		} else {
			AsyncHttpPost post = AsyncHttpPost.getInstance(resultHandler);
			post.audioscore(file, zhen, "pcm");
		}
	}

	/**
	 * Releases any earlier replay player before creating a new one, then prepares synchronously
	 * and starts. Any exception, such as a bad path, is printed and nothing plays.
	 */
	private void playRecordedAudio(String filePath) {
		if (recordPlayer != null) {
			recordPlayer.release();
		}
		recordPlayer = new MediaPlayer();
		try {
			recordPlayer.setDataSource(filePath);
			recordPlayer.prepare();
			recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					playRecordIcon.setImageResource(LayoutIds.ic_record_active);
				}
			});
			recordPlayer.start();
			recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (binding == null) return;
					playRecordIcon.setImageResource(LayoutIds.ic_play_record);
				}
			});
		} catch (Exception e) { 
			e.printStackTrace();
		}

	}

	/**
	 * Same flow as playWordAudio, but for the example audio: it uses audio_1, audio1url and the
	 * example icons, with its own shared static player.
	 */
	public void playExampleAudio() {
		if (exampleAudioPlayer == null) {
			exampleAudioPlayer = new MediaPlayer();
			exampleAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {				
				if (userConfig.isOnline) {
					exampleAudioPlayer.setDataSource("http://word.example/upload/word/mp3/" + currentWord.getAudio_1());
				} else {
					String local = MyApplication.audioDir + userConfig.filePrefix + "_" + currentWord.getAudio_1();
					if (!new File(local).exists()) {
						local = MyApplication.getProxy().getProxyUrl(currentWord.audio1url + "&filename=" + currentWord.getAudio_1());
					}
					exampleAudioPlayer.setDataSource(local);
				}
				exampleAudioPlayer.prepareAsync();
				exampleAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.start();
						exampleSoundIcon.setImageResource(LayoutIds.ic_example_sound_playing);
					}
				});

				exampleAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						if (binding == null) return;
						exampleSoundIcon.setImageResource(LayoutIds.ic_example_sound);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			exampleAudioPlayer.reset();
			try {
				if (userConfig.isOnline) {
					exampleAudioPlayer.setDataSource("http://word.example/upload/word/mp3/" + currentWord.getAudio_1());
				} else {
					String local = MyApplication.audioDir + userConfig.filePrefix + "_" + currentWord.getAudio_1();
					if (!new File(local).exists()) {
						local = MyApplication.getProxy().getProxyUrl(currentWord.audio1url + "&filename=" + currentWord.getAudio_1());
					}
					exampleAudioPlayer.setDataSource(local);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			exampleAudioPlayer.prepareAsync();
			exampleAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
					exampleSoundIcon.setImageResource(LayoutIds.ic_example_sound_playing);
				}
			});
			exampleAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					if (binding == null) return;
					exampleSoundIcon.setImageResource(LayoutIds.ic_example_sound);
				}
			});
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        // If the fragment is hidden while a timer exists, the timer and recorder are torn down
        // through resetRecording, and the views return to idle.
        if (!isVisibleToUser()) {
			if (countDownTimer != null) {
				recordButtonText.setText("Stop");
				recordIcon.setImageResource(LayoutIds.ic_record);
				countDownTimer.stop();
				resetRecording();
			}
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the recorder if a session is still open, since onDestroyView only clears
		// binding.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

}
