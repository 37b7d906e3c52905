// Part of the working replacement of the ArcVoice SDK: what recording and playback report.
package com.talkray.arcvoice;

public interface ArcAudioRecorderHandler {
	void onAudioRecordingStartSuccess(String rawFilePath);

	void onAudioRecordingFailed(String rawFilePath, ArcError arcError);

	void onAudioPlaybackFinished(String rawFilePath, boolean finishedPlaying);

	void onAudioPlaybackFailed(String rawFilePath, ArcError error);
}
