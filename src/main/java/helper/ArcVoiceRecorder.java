/*
 * Drives the ArcVoice SDK through static calls to record, upload, download and play voice files.
 * Each action resets a status int to 0 and starts the SDK work. SDK callbacks later set that int
 * to 1 on success or -1 on failure and put error text in _lastError, so callers poll the Is*
 * getters and GetLastError. Init must run first, since it registers with the service and creates
 * the recorder that recording and playback use, and every local file name is resolved under the
 * folder given to Init.
 */
package helper;

import com.talkray.arcvoice.ArcAudioRecorder;
import com.talkray.arcvoice.ArcAudioRecorderHandler;
import com.talkray.arcvoice.ArcError;
import com.talkray.arcvoice.ArcFileEventHandler;
import com.talkray.arcvoice.ArcRegion;
import com.talkray.arcvoice.ArcVoice;
import com.talkray.arcvoice.ArcVoiceEventHandler;

import java.util.Map;

public class ArcVoiceRecorder {
	/**
	 * Holds only the latest failure message; successful calls never clear it.
	 */
	private static String _lastError = "";
	public static String GetLastError()
	{
		return _lastError;
	}

	private static String _folder = "";
	/**
	 * 0 while registration is pending, 1 after onRegister, -1 after a register error or when no
	 * recorder was created; the flags below use the same 0/1/-1 scheme.
	 */
	private static int _inited = 0;
	private static int _prepared = 0;
	private static int _recorded = 0;
	private static int _uploaded = 0;
	private static int _downloaded = 0;
	private static int _playFinished = 0;

	private static ArcAudioRecorder _ar = null;
	
	public static void Init(String appId, String appCredential,
							String region, String deviceId, String folder) {
		_inited = 0;
		_folder = folder;
		// ArcRegion.valueOf throws IllegalArgumentException when region is not the exact name of
		// one of its constants.
		ArcVoice.getInstance().register(Helper.GetContext(), appId, appCredential, ArcRegion.valueOf(region), deviceId, new ArcVoiceEventHandler() {

			@Override
			public void onRegister() {
				_inited = 1;
			}

			@Override
			public void onCallConnected() {
			}

			@Override
			public void onCallDisconnected() {
			}

			@Override
			public void onOutgoingCallRinging() {
			}

			@Override
			public void onError(ArcError arcError) {
				_lastError = String.format("register failed: %s", arcError.name());
				_inited = -1;
			}

			@Override
			public void onIncomingCallFromUser(String userId) {
			}

			@Override
			public void onUserCallNoAnswer(String userId) {
			}

			@Override
			public void onGroupCallNoAnswer(String groupId) {
			}

			@Override
			public void onCallStatusUpdate(Map status) {
			}
		}, _folder , new ArcFileEventHandler() {

			@Override
			public void onAudioFileUploadSuccess(String serverPath, String localFilePath) {
                // Stored before the flag is raised; UploadVoice does not reset it, so it keeps the
                // previous upload's server path until the next success.
                _lastUploadedVoiceUrl = serverPath;
				_uploaded = 1;
			}

			@Override
			public void onAudioFileUploadFailure(String localFilePath, ArcError arcError) {
				_lastError = String.format("uploading failed: %s, %s", localFilePath, arcError.name() );
				_uploaded = -1;
			}

			@Override
			public void onAudioFileDownloadSuccess(String serverPath, String localFilePath) {
				_downloaded = 1;
			}

			@Override
			public void onAudioFileDownloadFailure(String serverPath, String localFilePath, ArcError arcError, Exception exception) {
				_lastError = String.format("downloading failed: %s, %s, %s, %s",
						serverPath, localFilePath, arcError.name(), exception.toString() );
				_downloaded = -1;
			}
		});

		_ar = ArcVoice.getInstance().getAudioRecorder(new ArcAudioRecorderHandler() {

			@Override
			public void onAudioRecordingStartSuccess(String rawFilePath) {
				_prepared = 1;
			}

			@Override
			public void onAudioRecordingFailed(String rawFilePath, ArcError arcError) {
				// Both flags are set to -1, so a caller polling either IsPrepared or IsRecorded
				// sees the failure.
				_lastError = String.format("recording failed: %s, %s", rawFilePath, arcError);
				_prepared = -1;
				_recorded = -1;
			}

			@Override
			public void onAudioPlaybackFinished(String rawFilePath, boolean finishedPlaying) {
				// Set to 1 whether or not finishedPlaying is true.
				_playFinished = 1;
			}

			@Override
			public void onAudioPlaybackFailed(String rawFilePath, ArcError error) {
				_lastError = String.format("playing failed: %s, %s", rawFilePath, error);
				_playFinished = -1;
			}
		});
		
		if (_ar != null) {
			_ar.setAudioPlayVolume(1.0);
		}
		else {
			// A missing recorder reports Init as failed with this message.
			_lastError = "init recorder failed";
			_inited = -1;
		}
	}

	public static void StartRecord(String outFilePath, String rawFilePath) {
		_prepared = 0;
		_recorded = 0;
		_ar.startRecordingAudio(GetPath(outFilePath), GetPath(rawFilePath));
	}

	public static void StopRecord() {
		_ar.stopRecordingAudio();
		// The flag becomes 1 as soon as the stop call returns; only onAudioRecordingFailed sets it
		// to -1.
		_recorded = 1;
	}

	public static void UploadVoice(String localVoiceName) {
		_uploaded = 0;
		ArcVoice.getInstance().uploadArcAudioFile(GetPath(localVoiceName));
	}

    private static String _lastUploadedVoiceUrl;

    public static String GetLastUploadedVoiceUrl()
    {
        return _lastUploadedVoiceUrl;
    }

	public static void DownloadVoice(String urlOrKey, String localVoiceName) {
		_downloaded = 0;
		// urlOrKey goes to the SDK unchanged; only the local name is placed under the folder.
		ArcVoice.getInstance().downloadArcAudioFile(urlOrKey, GetPath(localVoiceName));
	}

	public static void StartPlayback(String localVoiceName) {
		_playFinished = 0;
		_ar.startPlayingAudioRecording(GetPath(localVoiceName));
	}

	public static void StopPlayback() {
		_ar.stopPlayingAudioRecording();
	}

	public static int IsInited() {return _inited;}

	public static int IsPrepared() {return _prepared;}

	public static int IsRecorded() {return _recorded;}

	public static int IsUploaded() {return _uploaded;}

	public static int IsDownloaded() {return _downloaded;}

	public static int IsPlayFinished() {return _playFinished;}

	private static String GetPath(String file) {
		// No separator is added, so folder "voice/" with "a.amr" gives "voice/a.amr", while
		// "voice" would give "voicea.amr".
		return _folder + file;
	}
}
