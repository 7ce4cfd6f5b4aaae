/*
 * Checks ShakeDetector's threshold and timing with readings sent through Robolectric's
 * SensorManager shadow. The detector reports a shake by calling the
 * MediaPlayer.OnCompletionListener it was given, which here counts into fired. jolts() alternates
 * the reading between size/3 on each axis and zero, so every reading after the first changes x+y+z
 * by exactly size, with real sleeps between readings. After firing, a detector stays off until
 * enable(). Each detector is released before the next one is built.
 */
package com.beldavio.voice.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import com.beldavio.voice.Host;
import com.beldavio.voice.LeheApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** ShakeDetector's rules: a jolt is a change of more than the threshold, three within 200 ms of each other fire. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
	private SensorManager sensors;
	private int fired;
	private final MediaPlayer.OnCompletionListener done = player -> fired++;

	@Before
	public void accelerometer() {
		sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
		// Added before each test's detector is built, so getDefaultSensor finds an accelerometer.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Readings whose x+y+z swing by the given size, the given milliseconds apart (the detector reads the wall clock). */
	private void jolts(float size, long apart, int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			// For example, size 10 gives readings of 10/3 on each axis, summing to 10, then 0, 10,
			// 0, so each change is 10.
			float v = i % 2 == 0 ? size / 3 : 0;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { v, v, v }).build());
			Thread.sleep(apart);
		}
	}

	@Test
	public void threshold() throws InterruptedException {
		ShakeDetector detector = new ShakeDetector(Host.app(), done);
		// The last of these six readings is 0, so the first 10.5 reading below is already a change
		// of 10.5.
		jolts(10, 20, 6); // a change of exactly 10 is no jolt
		assertEquals(0, fired);
		jolts(10.5f, 0, 3);
		assertEquals(1, fired);
		// it stays off after firing until enabled
		jolts(20, 20, 3);
		assertEquals(1, fired);
		detector.enable();
		jolts(20, 0, 3);
		assertEquals(2, fired);
		detector.release();
		// a debug build is more sensitive: 8
		LeheApplication.debuggable = true;
		try {
			ShakeDetector debug = new ShakeDetector(Host.app(), done);
			jolts(9, 0, 3);
			assertEquals(3, fired);
			debug.release();
		} finally {
			LeheApplication.debuggable = false;
		}
	}

	@Test
	public void window() throws InterruptedException {
		ShakeDetector detector = new ShakeDetector(Host.app(), done);
		jolts(20, 0, 3);
		assertEquals(1, fired);
		detector.enable();
		// a pause of 200 ms or more starts the count again
		jolts(20, 250, 6);
		assertEquals(1, fired);
		jolts(20, 0, 3);
		assertEquals(2, fired);
		detector.release();
	}
}
