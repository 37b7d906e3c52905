// Part of the working replacement of the ArcVoice SDK: what the server's uploads and downloads report.
package com.talkray.arcvoice;

public interface ArcFileEventHandler {
	void onAudioFileUploadSuccess(String serverPath, String localFilePath);

	void onAudioFileUploadFailure(String localFilePath, ArcError arcError);

	void onAudioFileDownloadSuccess(String serverPath, String localFilePath);

	void onAudioFileDownloadFailure(String serverPath, String localFilePath, ArcError arcError, Exception exception);
}
