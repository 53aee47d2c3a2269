/*
 * Plays a video in a VideoView under a floating control bar and a volume panel, each held in its
 * own PopupWindow. onCreate inflates the controls, finds the views and reads the music-stream
 * volume range, then bindListeners wires the buttons, seek bar, gestures and prepare callback. A
 * tap toggles the bar through showControls and hideControls. Several control actions call
 * scheduleHide so that hideHandler collapses the bar after a delay, and cancelHide drops that
 * pending message. Fullscreen, mute and the saved playback position live in fields shared by these
 * callbacks, and onPause and onResume save and restore the position.
 */
package com.ixtabex.peinuo;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletec.app.R;
import com.ixtabex.views.VideoView;
import com.ixtabex.views.VolumePanelView;

import java.util.LinkedList;

public class PlayerActivity extends FragmentActivity {
	public static LinkedList playQueue = new LinkedList();
	/**
	 * Static, so the value is shared by every instance; readScreenSize refills it at creation and
	 * on each configuration change.
	 */
	static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * One third of the screen height. It is used as the expanded bar height and as the vertical
	 * offset of the volume popup.
	 */
	private static int controlBarHeight = 0;
	private ImageButton fullscreenButton;
	private ImageButton downloadButton;
	ProgressBar progressBar;
	/**
	 * Playback position in milliseconds, taken on pause and passed to seekTo in onResume; it is 0
	 * until the first pause.
	 */
	private int savedPosition;
	/* Define Views */
	VideoView videoView = null;
	SeekBar seekBar = null;
	TextView durationText = null;
	TextView playedText = null;
	private GestureDetector gestureDetector = null;

	private AudioManager audioManager = null;
	private int maxVolume = 0;
	int currentVolume = 0;

	private ImageButton prevButton = null;
	ImageButton playPauseButton = null;
	private ImageButton nextButton = null;
	ImageButton volumeButton = null;

	private View controlView = null;
	PopupWindow controlPopup = null;

	private VolumePanelView volumePanel = null;
	PopupWindow volumePopup = null;

	/**
	 * Whether the bar is expanded; a single tap reads it to choose between hiding and showing.
	 */
	boolean controlsVisible = true;
	boolean fullscreenMode = false;
	boolean landscapeMode = false;
	boolean muted = false;
	boolean volumePanelShowing = false;
	/**
	 * The control popup is shown with showAtLocation only once; after that, showControls only
	 * resizes it with update.
	 */
	boolean popupShown = false;

	/**
	 * Message code 1 means hide the controls. scheduleHide posts it, and cancelHide and onDestroy
	 * remove it.
	 */
	Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				/* Hide controls */
				hideControls();
				break;
			}
		}
	};

	/**
	 * Returning true keeps this handler registered for every idle pass; it does nothing else.
	 * onCreate adds it and onDestroy removes it.
	 */
	MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
		public boolean queueIdle() {
			return true;
		}
	};

	/*
	 * Supported Screen Modes: 0 | Full Screen 1 | At Aspect Ratio
	 */
	private void applyScreenMode(int mode) {
		videoView.getLayoutParams();

		// Mode 0 stretches the video to the whole display and sets FLAG_FULLSCREEN. Mode 1 fits
		// the video's aspect ratio into the display minus 25 pixels of height and clears the flag.
		// Any other mode changes nothing.
		switch (mode) {
		case 0:
			/* Full Screen */
			Log.d("VideoPlayerActivity", "screenWidth: " + screenWidth + " screenHeight: " + screenHeight);
			videoView.setVideoScale(screenWidth, screenHeight);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		case 1:
			/* At Aspect Ratio */
			int cWidth = videoView.getVideoWidth();
			int cHeight = videoView.getVideoHeight();
			int eWidth = screenWidth;
			int eHeight = screenHeight - 25;

			// If the video size is not known yet (0), the whole available area is used unscaled.
			if (cWidth > 0 && cHeight > 0) {
				// Cross-multiplying compares aspect ratios without division, and equal ratios keep
				// both sides. For a 1280x720 video on 1080x1920: 1280*1895 > 1080*720, so eHeight
				// = 1080*720/1280 = 607. On 1920x1080: 1280*1055 < 1920*720, so eWidth =
				// 1055*1280/720 = 1875.
				if (cWidth * eHeight > eWidth * cHeight) {
					eHeight = eWidth * cHeight / cWidth;
				} else if (cWidth * eHeight < eWidth * cHeight) {
					eWidth = eHeight * cWidth / cHeight;
				}
			}
			videoView.setVideoScale(eWidth, eHeight);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}
	}

	/**
	 * While muted the stream is held at 0, but currentVolume still records the requested level so
	 * that unmuting restores it. The button alpha follows currentVolume, not the muted state.
	 */
	final void setVolume(int newVolume) {
		if (audioManager != null) {
			if (muted) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
			}

			currentVolume = newVolume;
			volumeButton.setAlpha(computeVolumeAlpha());
		}
	}

	private void bindListeners() {

		// Toggles between mode 1 and mode 0 and flips fullscreenMode, the same toggle a double tap
		// performs.
		fullscreenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (fullscreenMode) {
					applyScreenMode(1);
					fullscreenMode = false;
					fullscreenButton.setImageResource(R.drawable.small);
				} else {
					applyScreenMode(0);
					fullscreenMode = true;
					fullscreenButton.setImageResource(R.drawable.small);
				}
			}
		});

		// Pausing also records the position in savedPosition. Either branch restarts the hide
		// timer.
		playPauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (videoView.isPlaying()) {
					videoView.pause();
					savedPosition = videoView.getCurrentPosition();
					playPauseButton.setImageResource(R.drawable.play);
				} else {
					videoView.start();
					playPauseButton.setImageResource(R.drawable.pause);
				}
				scheduleHide();
			}
		});

		// Steps back 10 000 ms. Within the first 10 seconds it sets the seek bar progress to 0
		// instead of calling seekTo. The toast reports the position in whole seconds.
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (videoView.getCurrentPosition() - 10000 <= 0)
					seekBar.setProgress(0);
				else
					videoView.seekTo(videoView.getCurrentPosition() - 10000);
				Toast.makeText(getApplicationContext(), "当前： " + videoView.getCurrentPosition() / 1000 + "秒", Toast.LENGTH_SHORT).show();
				scheduleHide();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps forward 10 000 ms, clamped to the duration. For example, at 95 000 ms of a
				// 100 000 ms video it seeks to 100 000.
				if (videoView.getCurrentPosition() + 10000 >= videoView.getDuration())
					videoView.seekTo(videoView.getDuration());
				else
					videoView.seekTo(videoView.getCurrentPosition() + 10000);
				Toast.makeText(getApplicationContext(), "当前： " + videoView.getCurrentPosition() / 1000 + "秒", Toast.LENGTH_SHORT).show();

				scheduleHide();

			}
		});

		// Toggles mute by setting the stream to 0 or back to currentVolume. currentVolume itself
		// is not changed here, and this handler does not restart the hide timer.
		volumeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (muted) {
					muted = false;

					if (audioManager != null) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
					}
				} else {
					muted = true;

					if (audioManager != null) {
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					}
				}

				if (volumeButton != null) {
					volumeButton.setAlpha(computeVolumeAlpha());
				}
			}
		});

		// Returning true consumes the long press so the mute click does not also fire. The panel
		// is placed at x = screenWidth minus five button widths minus 24, at y = controlBarHeight.
		volumeButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {

				if (volumePanelShowing) {
					volumePopup.dismiss();
					volumePanelShowing = false;
				} else {
					volumePopup.showAtLocation(videoView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

					/* 这个时候图标还没被渲染完成，会拿到错误的尺寸 */
					volumePopup.update(screenWidth - volumeButton.getWidth() * 5 - 24, controlBarHeight, -1, -1);

					volumePanelShowing = true;
				}

				scheduleHide();

				return true;
			}
		});

		// wasPlaying lets a drag pause playback and then resume it afterwards. The hide timer is
		// cancelled while the finger is down and restarted on release.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			boolean wasPlaying = false;

			public void onStartTrackingTouch(SeekBar seekBar) {
				cancelHide();

				if (videoView != null) {
					if (videoView.isPlaying()) {
						wasPlaying = true;
						videoView.pause();
					}

					seekBar.setThumb(getResources().getDrawable(R.drawable.progressthumb));
				}
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				scheduleHide();

				if (videoView != null) {
					if (wasPlaying) {
						videoView.start();
					}

					seekBar.setThumb(getResources().getDrawable(R.drawable.progressthumb));
				}
			}

			// Progress is in milliseconds because onPrepared sets the maximum to the duration. It
			// is divided by 1000 for formatElapsedTime, so 75 000 becomes 75 and shows as 01:15.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (videoView != null && fromUser) {
					videoView.seekTo(progress);
				}

				if (videoView != null) {
					playedText.setText(DateUtils.formatElapsedTime(progress / 1000));
				}
			}
		});

		/* Detect Screen Size and Orientation */
		readScreenSize();

		/* Add Gesture Listener */
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			// This fires only after the double-tap timeout has passed, so a double tap does not
			// also toggle the bar.
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (controlsVisible) {
					hideControls();
				} else {
					showControls();
				}

				return true;
			}

			// Switches screen mode like the fullscreen button, but leaves the button image
			// unchanged.
			public boolean onDoubleTap(MotionEvent e) {
				if (fullscreenMode) {
					applyScreenMode(1);
					fullscreenMode = false;
				} else {
					applyScreenMode(0);
					fullscreenMode = true;
				}

				return true;
			}
		});

		/* Add Media Player Event Listeners */
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// Sets the seek bar range to the duration in milliseconds, fills both time labels and
			// hides the loading spinner. It then registers an info listener on the player.
			public void onPrepared(MediaPlayer mediaPlayer) {
				seekBar.setMax(videoView.getDuration());
				durationText.setText(" / " + DateUtils.formatElapsedTime(videoView.getDuration() / 1000));
				playedText.setText(DateUtils.formatElapsedTime(videoView.getCurrentPosition() / 1000));
				progressBar.setVisibility(View.GONE);
				if (mediaPlayer != null) {
					mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {

							// Starts playback on every info event, whatever its what and extra
							// codes are, and reports each one as handled.
							videoView.start();
							return true;
						}

					});
				}
			}
		});

	}

	/**
	 * Reads the display size with the Display getters. A height of 1080 gives a bar height of 360.
	 */
	private void readScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();

		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		controlBarHeight = screenHeight / 3;
	}

	/**
	 * Collapses the bar to 0x0 with update instead of dismissing it, so the popup stays attached
	 * and showControls can resize it. Any open volume panel is dismissed.
	 */
	final void hideControls() {
		if (controlPopup.isShowing()) {
			controlPopup.update(0, 0, 0, 0);
			controlsVisible = false;
		}

		if (volumePopup.isShowing()) {
			volumePopup.dismiss();
			volumePanelShowing = false;
		}
	}

	final void scheduleHide()
	{
		// Waits 6868 ms. Each call queues another message and earlier ones stay pending, so the
		// first one to expire hides the bar.
		hideHandler.sendEmptyMessageDelayed(1, 6868);
	}

	/**
	 * On the first call while the video view is on screen, the popup is attached at the bottom
	 * right with zero height. Every call then expands it to the full width and controlBarHeight.
	 */
	final void showControls() {
		if (controlPopup != null) {
			if (videoView.isShown() && !popupShown) {
				controlPopup.showAtLocation(videoView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
				controlPopup.update(0, 0, screenWidth, 0);
				popupShown = true;
			}
		}
		controlPopup.update(0, 0, screenWidth, controlBarHeight);
		controlsVisible = true;
	}

	final void cancelHide() {
		hideHandler.removeMessages(1);
	}

	private int computeVolumeAlpha() {
		if (audioManager != null) {
			// The alpha ranges from 85 to 204. With maxVolume 15, a volume of 0 gives 85, 15 gives
			// 204, and 8 gives 85 + 952/15 = 148.
			return 85 + currentVolume * 119 / maxVolume;
		} else {
			return 204;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/* Gesture Detection */

		boolean result = gestureDetector.onTouchEvent(event);

		if (!result) {
			event.getAction();

			result = super.onTouchEvent(event);
		}

		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// After the size is read again, a visible bar is hidden and shown again at the new width,
		// and its hide timer restarts.
		readScreenSize();
		if (controlsVisible) {
			cancelHide();
			hideControls();
			showControls();
			scheduleHide();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// The control bar views come from this inflated layout, not the activity layout. The
		// buttons, labels and seek bar are looked up in it.
		controlView = getLayoutInflater().inflate(R.layout.controler, null);

		controlPopup = new PopupWindow(controlView);
		/* Initialize Popup */
		durationText = (TextView) controlView.findViewById(R.id.duration);
		playedText = (TextView) controlView.findViewById(R.id.has_played);

		volumePanel = new VolumePanelView(PlayerActivity.this);
		volumePanel.setOnVolumeChangeListener(new VolumePanelView.OnVolumeChangeListener() {
			@Override
			public void onVolumeChanged(int volume) {
				setVolume(volume);
			}
		});
		volumePopup = new PopupWindow(volumePanel);

		/* Find Views */
		fullscreenButton = (ImageButton) controlView.findViewById(R.id.fullscreen);
		prevButton = (ImageButton) controlView.findViewById(R.id.btn2);
		playPauseButton = (ImageButton) controlView.findViewById(R.id.btn3);
		nextButton = (ImageButton) controlView.findViewById(R.id.btn4);
		volumeButton = (ImageButton) controlView.findViewById(R.id.btn5);
		downloadButton = (ImageButton) controlView.findViewById(R.id.bt_download);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		videoView = (VideoView) findViewById(R.id.vv);
		// When the video size changes, it fits the aspect ratio and then adds FLAG_FULLSCREEN,
		// even though mode 1 clears that flag.
		videoView.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {
			@SuppressWarnings("deprecation")
			public void doMyThings() {
				applyScreenMode(1);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// maxVolume is the divisor in computeVolumeAlpha, and currentVolume starts at the system's
		// present level.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);

		/* Set Button Images */
		fullscreenButton.setImageResource(R.drawable.small);

		// This must come after every findViewById and the volume setup, because the listeners
		// dereference those fields.
		bindListeners();
		Looper.myQueue().addIdleHandler(idleHandler);
		downloadButton.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		// The popups are dismissed and pending hide messages removed before destruction, so
		// hideControls does not run on a finished activity.
		if (controlPopup.isShowing()) {
			controlPopup.dismiss();
		}

		if (volumePopup.isShowing()) {
			volumePopup.dismiss();
		}

		hideHandler.removeMessages(0);
		hideHandler.removeMessages(1);
		Looper.myQueue().removeIdleHandler(idleHandler);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		savedPosition = videoView.getCurrentPosition();
		videoView.pause();
		playPauseButton.setImageResource(R.drawable.play);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resumes from the position saved on pause, or from 0 at first start. The pause icon and
		// hide timer are set only once the video has a known height.
		videoView.seekTo(savedPosition);
		videoView.start();
		if (videoView.getVideoHeight() != 0) {
			playPauseButton.setImageResource(R.drawable.pause);
			scheduleHide();
		}
		Log.d("REQUEST", "NEW AD !");
		super.onResume();
	}

	@Override
	protected void onStart() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 500);
		super.onStart();

	}
}
