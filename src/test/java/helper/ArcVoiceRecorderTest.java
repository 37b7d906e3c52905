/*
 * Tests ArcVoiceRecorder's static calls against the ArcVoice stubs. Each test gets a fresh
 * temporary folder, which it passes to Init. Every operation reports through an int flag that is
 * read right after the call: 1 for success, -1 for failure, and 0 while playback is still running.
 * On failure, GetLastError starts with the step's name plus " failed: ". Upload and download go
 * through the stub's server folder, so a round trip must give back the same bytes.
 */
package helper;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArcVoiceRecorderTest {
	private String folder;

	@Before
	public void init() throws Exception {
		// The /new/ subfolder does not exist yet, so initMakesTheFolder can show that Init creates
		// it.
		folder = Files.createTempDirectory("voice") + "/new/";
		PluginTest.launch();
		ArcVoiceRecorder.Init("app", "secret", "US", "device", folder);
	}

	private static void failed(int flag, String error) {
		assertEquals(-1, flag);
		assertTrue(ArcVoiceRecorder.GetLastError().startsWith(error + " failed: "));
	}

	private void write(String name, byte[] bytes) throws Exception {
		Files.write(new File(folder, name).toPath(), bytes);
	}

	@Test
	public void initMakesTheFolder() {
		assertEquals(1, ArcVoiceRecorder.IsInited());
		assertTrue(new File(folder).isDirectory());
	}

	@Test
	public void recordForHalfASecond() throws Exception {
		long start = System.currentTimeMillis();
		ArcVoiceRecorder.StartRecord("out.pcm", "out.raw");
		assertEquals(1, ArcVoiceRecorder.IsPrepared());
		Thread.sleep(500);
		ArcVoiceRecorder.StopRecord();
		long bytes = new File(folder, "out.pcm").length();
		assertEquals(1, ArcVoiceRecorder.IsRecorded());
		// Recording runs at 16000 bytes a second, which is 16 per millisecond. Half a second must
		// give at least 16 × 400 bytes, allowing 100 ms of slack, and at most 16 bytes for each
		// millisecond that really passed.
		assertTrue(bytes >= 16 * 400 && bytes <= 16 * (System.currentTimeMillis() - start));
	}

	@Test
	public void uploadThenDownload() throws Exception {
		write("up.pcm", new byte[] {1, 2, 3});
		ArcVoiceRecorder.UploadVoice("up.pcm");
		assertEquals(1, ArcVoiceRecorder.IsUploaded());
		ArcVoiceRecorder.DownloadVoice(ArcVoiceRecorder.GetLastUploadedVoiceUrl(), "down.pcm");
		assertEquals(1, ArcVoiceRecorder.IsDownloaded());
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(folder, "down.pcm").toPath()));
	}

	@Test
	public void playbackEndsOrIsStopped() throws Exception {
		// 1600 bytes last 100 ms at 16 bytes per millisecond, so playback ends well within the
		// one-second sleep.
		write("short.pcm", new byte[1600]);
		ArcVoiceRecorder.StartPlayback("short.pcm");
		Thread.sleep(1000);
		assertEquals(1, ArcVoiceRecorder.IsPlayFinished());
		// 160000 bytes last ten seconds, so playback is still running right after it starts.
		write("long.pcm", new byte[160000]);
		ArcVoiceRecorder.StartPlayback("long.pcm");
		assertEquals(0, ArcVoiceRecorder.IsPlayFinished());
		long start = System.currentTimeMillis();
		ArcVoiceRecorder.StopPlayback();
		assertEquals(1, ArcVoiceRecorder.IsPlayFinished());
		// StopPlayback must end playback at once rather than wait out the ten-second file.
		assertTrue(System.currentTimeMillis() - start < 1000);
	}

	@Test
	public void failuresSetTheFlagAndTheError() throws Exception {
		ArcVoiceRecorder.UploadVoice("missing.pcm");
		failed(ArcVoiceRecorder.IsUploaded(), "uploading");
		// Nothing was uploaded under this key, so the download fails.
		ArcVoiceRecorder.DownloadVoice("arcvoice://unknown", "lost.pcm");
		failed(ArcVoiceRecorder.IsDownloaded(), "downloading");
		ArcVoiceRecorder.StartPlayback("missing.pcm");
		failed(ArcVoiceRecorder.IsPlayFinished(), "playing");
		// An empty credential makes registration fail, and the error is reported under "register".
		ArcVoiceRecorder.Init("app", "", "US", "device", folder);
		failed(ArcVoiceRecorder.IsInited(), "register");
		// An unknown region throws instead of setting a flag.
		assertThrows(IllegalArgumentException.class, () -> ArcVoiceRecorder.Init("app", "secret", "MARS", "device", folder));
	}
}
