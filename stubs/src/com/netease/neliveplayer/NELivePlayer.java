// Stand-in for the NetEase live player SDK's player: there is no stream decoder here, so it takes the
// settings, the source and the display, plays nothing, and reports neither prepared nor error.
package com.netease.neliveplayer;

import android.view.SurfaceHolder;

public class NELivePlayer {
	public interface OnPreparedListener {
		void onPrepared(NELivePlayer player);
	}

	public interface OnErrorListener {
		boolean onError(NELivePlayer player, int what, int extra);
	}

	public void setBufferStrategy(int strategy) {
	}

	public void setHardwareDecoder(boolean hardware) {
	}

	public void setDataSource(String path) {
	}

	public void setDisplay(SurfaceHolder holder) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	public void prepareAsync() {
	}

	public void start() {
	}

	public void release() {
	}

	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}
}
