// Working replacement of the ArcVoice SDK and its server, which can't be had here: the server keeps
// each upload under a new key in a folder of the app's own files.
package com.talkray.arcvoice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class ArcVoice {
	public static final String URL_PREFIX = "arcvoice://";

	private static final ArcVoice instance = new ArcVoice();

	private File storage;
	private ArcFileEventHandler fileHandler;

	public static ArcVoice getInstance() {
		return instance;
	}

	public void register(Context context, String appId, String appCredential, ArcRegion region, String deviceId,
						 ArcVoiceEventHandler eventHandler, String folder, ArcFileEventHandler fileEventHandler) {
		storage = new File(context.getFilesDir(), "arcvoice-server");
		storage.mkdirs();
		fileHandler = fileEventHandler;
		if (appId.isEmpty() || appCredential.isEmpty()) {
			eventHandler.onError(ArcError.INVALID_CREDENTIALS);
		}
		else {
			new File(folder).mkdirs();
			eventHandler.onRegister();
		}
	}

	public ArcAudioRecorder getAudioRecorder(ArcAudioRecorderHandler handler) {
		int size = AudioRecord.getMinBufferSize(ArcAudioRecorder.RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Null when the microphone can't be opened.
		return size > 0 ? new ArcAudioRecorder(handler) : null;
	}

	public void uploadArcAudioFile(String localPath) {
		File stored = new File(storage, UUID.randomUUID().toString());
		try {
			Files.copy(Paths.get(localPath), stored.toPath());
			fileHandler.onAudioFileUploadSuccess(URL_PREFIX + stored.getName(), localPath);
		}
		catch (IOException e) {
			fileHandler.onAudioFileUploadFailure(localPath, error(e));
		}
	}

	public void downloadArcAudioFile(String urlOrKey, String localPath) {
		File stored = new File(storage, urlOrKey.replace(URL_PREFIX, ""));
		try {
			if (!stored.isFile()) {
				throw new NoSuchFileException(urlOrKey);
			}
			Files.copy(stored.toPath(), Paths.get(localPath), StandardCopyOption.REPLACE_EXISTING);
			fileHandler.onAudioFileDownloadSuccess(urlOrKey, localPath);
		}
		catch (IOException e) {
			fileHandler.onAudioFileDownloadFailure(urlOrKey, localPath, error(e), e);
		}
	}

	private static ArcError error(IOException e) {
		return e instanceof NoSuchFileException ? ArcError.FILE_NOT_FOUND : ArcError.IO_ERROR;
	}
}
