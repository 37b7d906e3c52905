// Part of the working replacement of the ArcVoice SDK: records the microphone (AudioRecord) as 8 kHz
// 16-bit mono PCM and plays it on the speaker (AudioTrack), on background threads kept to real time.
package com.talkray.arcvoice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class ArcAudioRecorder {
	static final int RATE = 8000;
	private static final int BYTES_PER_SECOND = RATE * 2;
	private static final int BUFFER = BYTES_PER_SECOND / 10;

	private final ArcAudioRecorderHandler handler;
	private double volume = 1.0;
	private volatile boolean recording;
	private volatile boolean playing;
	private Thread recorder;
	private Thread player;

	ArcAudioRecorder(ArcAudioRecorderHandler handler) {
		this.handler = handler;
	}

	public void setAudioPlayVolume(double volume) {
		this.volume = volume;
	}

	/** The out file is written, as a copy of the raw one, once stopRecordingAudio ends the recording. */
	public void startRecordingAudio(final String outFilePath, final String rawFilePath) {
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER);
		if (record.getState() != AudioRecord.STATE_INITIALIZED) {
			handler.onAudioRecordingFailed(rawFilePath, ArcError.IO_ERROR);
			return;
		}
		record.startRecording();
		recording = true;
		handler.onAudioRecordingStartSuccess(rawFilePath);
		recorder = new Thread(() -> {
			byte[] buffer = new byte[BUFFER];
			long start = System.nanoTime();
			try {
				try (OutputStream raw = new FileOutputStream(rawFilePath)) {
					for (long written = 0; recording; ) {
						int n = record.read(buffer, 0, BUFFER);
						if (n < 0) {
							throw new IOException("microphone read " + n);
						}
						pace(start, written + n);
						if (recording) {
							raw.write(buffer, 0, n);
							written += n;
						}
					}
				}
				Files.copy(Paths.get(rawFilePath), Paths.get(outFilePath), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException | InterruptedException e) {
				handler.onAudioRecordingFailed(rawFilePath, ArcError.IO_ERROR);
			}
			finally {
				record.release();
			}
		});
		recorder.start();
	}

	public void stopRecordingAudio() {
		recording = false;
		join(recorder);
	}

	public void startPlayingAudioRecording(final String path) {
		final InputStream in;
		try {
			in = new FileInputStream(path);
		}
		catch (IOException e) {
			handler.onAudioPlaybackFailed(path, ArcError.FILE_NOT_FOUND);
			return;
		}
		final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, BUFFER, AudioTrack.MODE_STREAM);
		track.setVolume((float) volume);
		track.play();
		playing = true;
		player = new Thread(() -> {
			byte[] buffer = new byte[BUFFER];
			long start = System.nanoTime();
			try (InputStream input = in) {
				long played = 0;
				for (int n; playing && (n = input.read(buffer)) > 0; played += n) {
					track.write(buffer, 0, n);
					pace(start, played + n);
				}
			}
			catch (IOException | InterruptedException e) {
				handler.onAudioPlaybackFailed(path, ArcError.IO_ERROR);
				return;
			}
			finally {
				track.release();
			}
			handler.onAudioPlaybackFinished(path, playing);
		});
		player.start();
	}

	public void stopPlayingAudioRecording() {
		playing = false;
		join(player);
	}

	private static void join(Thread thread) {
		try {
			if (thread != null) {
				thread.join();
			}
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Waits until these bytes have had their time since start. */
	private static void pace(long start, long bytes) throws InterruptedException {
		long wait = bytes * 1000 / BYTES_PER_SECOND - (System.nanoTime() - start) / 1000000;
		if (wait > 0) {
			Thread.sleep(wait);
		}
	}
}
