// Stand-in for the MP3 recorder library's MP3Recorder: there is no microphone here, so it records nothing,
// writes no file and hears no volume.
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
	private static final int MAX_VOLUME = 2000;

	public MP3Recorder(File recordFile) {
	}

	public void start() throws IOException {
	}

	public void stop() {
	}

	public int getVolume() {
		return 0;
	}

	public int getMaxVolume() {
		return MAX_VOLUME;
	}
}
