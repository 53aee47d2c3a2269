package com.dalletec.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.neliveplayer.NELivePlayer;

/**
 * 网易直播播放器的显示View
 */
public class NEVideoView extends SurfaceView {

	private NELivePlayer mMediaPlayer;
	private String mPath;
	private String mMediaType;
	private int mBufferStrategy = 0;
	private boolean mHardwareDecoder = false;
	private boolean mPrepared = false;
	private boolean mStartRequested = false;
	private boolean mSurfaceReady = false;
	private NELivePlayer.OnPreparedListener mOnPreparedListener;
	private NELivePlayer.OnErrorListener mOnErrorListener;

	public NEVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 播放器画在这个View的surface上，surface重建后重新交给播放器
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceReady = true;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceReady = false;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(null);
				}
			}
		});
	}

	/**
	 * 缓冲策略：0 直播低延时，1 点播抗抖动
	 */
	public void setBufferStrategy(int bufferStrategy) {
		mBufferStrategy = bufferStrategy;
	}

	/**
	 * livestream 直播，videoondemand 点播
	 */
	public void setMediaType(String mediaType) {
		mMediaType = mediaType;
	}

	public void setHardwareDecoder(boolean hardwareDecoder) {
		mHardwareDecoder = hardwareDecoder;
	}

	public void setOnPreparedListener(NELivePlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnErrorListener(NELivePlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setVideoPath(String path) {
		mPath = path;
		openVideo();
	}

	private void openVideo() {
		release_resource();
		mMediaPlayer = new NELivePlayer();
		mMediaPlayer.setBufferStrategy(mBufferStrategy);
		mMediaPlayer.setHardwareDecoder(mHardwareDecoder);
		if (mSurfaceReady) {
			mMediaPlayer.setDisplay(getHolder());
		}
		mMediaPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
			@Override
			public void onPrepared(NELivePlayer mp) {
				mPrepared = true;
				mOnPreparedListener.onPrepared(mp);
				if (mStartRequested) {
					mp.start();
				}
			}
		});
		mMediaPlayer.setOnErrorListener(mOnErrorListener);
		mMediaPlayer.setDataSource(mPath);
		mMediaPlayer.prepareAsync();
	}

	public void start() {
		if (mPrepared) {
			mMediaPlayer.start();
		} else {
			mStartRequested = true;
		}
	}

	/**
	 * 停止播放并释放播放器
	 */
	public void release_resource() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
		mStartRequested = false;
	}
}
