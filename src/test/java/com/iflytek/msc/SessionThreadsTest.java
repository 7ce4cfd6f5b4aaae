/*
 * Runs c$b and d.b directly and records their callbacks through the two listener classes below.
 * Given a file URI, c$b is expected to deliver the bytes and then a null-error end; given nothing,
 * it is expected to keep error 13. d.b is expected to report progress groups and then a single
 * null end. @Config uses the plain Application, so the app's own Application class isn't started.
 */
package com.iflytek.msc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.iflytek.msc.c.c;
import com.iflytek.msc.c.c$b;
import com.iflytek.speech.SpeechError;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The two session threads in com.iflytek.msc (c$b and d.b), run on the speech SDK's stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionThreadsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Records each call in order: the bytes, "end" for a null error, the error otherwise, and
	 * "cancelled".
	 */
	static class Transfer implements com.iflytek.msc.c.a {
		final List<Object> calls = new ArrayList<>();

		@Override
		public void a(byte[] data) {
			calls.add(data);
		}

		@Override
		public void a(SpeechError error) {
			calls.add(error == null ? "end" : error);
		}

		@Override
		public void a() {
			calls.add("cancelled");
		}
	}

	/**
	 * Records each group as "<frames> frames <percent>% <begin>-<end>" and records ends
	 * separately, so any wrong order or count shows in the lists.
	 */
	static class Synthesis implements com.iflytek.speech.c {
		final List<String> groups = new ArrayList<>();
		final List<SpeechError> ends = new ArrayList<>();

		@Override
		public void a(ArrayList frames, int percent, int begin, int end) {
			groups.add(frames.size() + " frames " + percent + "% " + begin + "-" + end);
		}

		@Override
		public void a(SpeechError error) {
			ends.add(error);
		}
	}

	@Test
	public void downloadHandsTheBytesOnThenEnds() throws Exception {
		File file = File.createTempFile("download", ".bin");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		Transfer transfer = new Transfer();
		c$b thread = new c$b(new c(), context);
		thread.a(transfer, file.toURI().toString());
		// join returns after 5 s even if the thread hasn't ended; the size check then fails.
		thread.join(5000);
		assertEquals(2, transfer.calls.size());
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) transfer.calls.get(0));
		assertEquals("end", transfer.calls.get(1));
	}

	@Test
	public void emptyUploadFailsWithError13() throws Exception {
		c$b thread = new c$b(new c(), context);
		// run is called on the test thread with nothing set, so the error is stored before it
		// returns.
		thread.run();
		// The error is only reachable through private field k, read by reflection.
		Field error = c$b.class.getDeclaredField("k");
		error.setAccessible(true);
		assertEquals(13, ((SpeechError) error.get(thread)).getErrorCode());
	}

	@Test
	public void synthesisHandsTheChunksOnInGroupsWithProgress() throws Exception {
		Synthesis synthesis = new Synthesis();
		com.iflytek.msc.d.b thread = new com.iflytek.msc.d.b(context);
		thread.a("你好世界", "timeout=5000", synthesis);
		thread.join(5000);
		// Four characters: 25% is 1 of 4, 50% is 2 of 4, and 100% is all 4, each group with the
		// character range it covers.
		assertEquals(List.of("4 frames 25% 0-1", "2 frames 50% 1-2", "2 frames 100% 2-4"), synthesis.groups);
		assertEquals(1, synthesis.ends.size());
		assertNull(synthesis.ends.get(0));
	}

	@Test
	public void emptyTextFailsWithError13AtOnce() {
		Synthesis synthesis = new Synthesis();
		// No join is needed: the error arrives before a returns, and no groups are reported.
		new com.iflytek.msc.d.b(context).a("", "", synthesis);
		assertEquals(13, synthesis.ends.get(0).getErrorCode());
		assertEquals(0, synthesis.groups.size());
	}
}
