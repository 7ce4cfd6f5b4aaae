/*
 * Detects a shake from accelerometer readings and runs a ShakeFeedback when it finds one. The
 * constructor calls start, which registers the detector for the accelerometer and creates and
 * plays a new feedback. release unregisters the detector and stops and drops the feedback.
 * onSensorChanged counts a hit when the sum of the three axis values differs from the sum at the
 * last counted hit by more than the threshold. Three hits, each under 200 ms after the one before
 * and all within 400 ms of the first, disable detection, start the feedback and clear the
 * counters. Detection then stays off until enable is called.
 */
package com.beldavio.voice.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.utils.ShakeFeedback;

public final class ShakeDetector implements SensorEventListener {
	
	/**
	 * Used to get the sensor service and to build a new feedback on each start.
	 */
	private Context context;

	private SensorManager sensorManager;

	/**
	 * Handed to feedback.play on each start.
	 */
	private MediaPlayer.OnCompletionListener completionListener;

	/**
	 * Replaced on each start and set to null by release; stop and a completed shake call its start
	 * method.
	 */
	private ShakeFeedback feedback;
	
	private ShakeListener listener;
	
	/*
	 * STATUS
	 */

	// 是否处于摇一摇监听状态
	private boolean enabled = true;

	/*
	 * 摇晃检测阈值，决定了对摇晃的敏感程度，越小越敏感。
	 */
	private int threshold = 10;

	// 触发摇晃动作次数
	private final int shakeCount = 3;

	// 记录上次摇晃触发时间
	private long lastShakeTime;

	// 每次摇晃允许的最大时间
	private final int shakeInterval = 200;

	// 每个连续摇晃动作允许的最大时间间隔
	private final int shakeWindow = 400;

	// 第一次摇晃的时间
	private long firstShakeTime = 0;

	// 触发摇晃动作次数
	private int shakeHits = 0;

	/*
	 * default constructor
	 */
	public ShakeDetector(Context context,
			MediaPlayer.OnCompletionListener completionListener) {
		this.context = context;
		this.completionListener = completionListener;
		this.start();
		// Debuggable builds use 8 instead of 10, so a smaller change in the axis sum counts as a
		// hit.
		if (LeheApplication.debuggable)
			this.threshold = 8;
	}

	/**
	 * These hold the axis values at the last counted hit, not at the last reading; they start at
	 * 0, so the first reading is compared with a sum of 0.
	 */
	private float lastX = 0;

	private float lastY = 0;

	private float lastZ = 0;

	/**
	 * Zeroing firstShakeTime makes the next qualifying reading begin a new sequence, and zeroing
	 * the axis values makes that reading be compared with 0.
	 */
	private void reset() {
		this.firstShakeTime = 0;
		this.shakeHits = 0;
		this.lastShakeTime = 0;
		this.lastX = 0;
		this.lastY = 0;
		this.lastZ = 0;
	}

	public final void stop() {
		try {
			// stop does what a completed shake does (disable, start the feedback, reset the
			// counters) but leaves the sensor registered.
			this.enabled = false;
			this.feedback.start();
			this.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each call registers again and replaces the feedback. Any exception is only printed.
	 */
	public final void start() {
		try {
			this.sensorManager = (SensorManager) this.context
					.getSystemService(Context.SENSOR_SERVICE);
			// SENSOR_DELAY_UI sets only the sampling rate; the 200 ms and 400 ms limits are
			// measured with System.currentTimeMillis, not with event timestamps.
			this.sensorManager.registerListener(this, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
			this.feedback = new ShakeFeedback(context);
			this.feedback.play(this.completionListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * release
	 */
	public final void release() {
		try {
			if (sensorManager != null) {
				// After unregistering, onSensorChanged is no longer called for this detector.
				sensorManager.unregisterListener(this);
				sensorManager = null;
			}

			if (this.feedback != null) {
				this.feedback.stop();
				feedback = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 启动摇一摇功能
	 */
	public final void enable() {
		// The counters are left as they are; stop and a completed shake have reset them, but
		// disable does not.
		enabled = true;
	}

	/*
	 * 停止摇一摇功能
	 */
	public final void disable() {
		enabled = false;
	}

	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Any exception from reading the event or from the feedback is printed and the event is
		// dropped.
		try {
			if (enabled == true) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];

				// 当加速度的差值大于指定的阈值，认为这是一个摇晃
				if (Math.abs(x + y + z - lastX - lastY - lastZ) > threshold) {
					// Example with threshold 10: stored values (0, 0, 0) and a reading of (2, 3,
					// 9) differ by 14, so the reading qualifies; a later (3, 3, 9) against stored
					// (2, 3, 9) differs by 1 and is ignored without touching the counters.
					long now = System.currentTimeMillis();
					// 如果启动操作,记录摇晃第一次的时间
					if (firstShakeTime == 0) {
						// The first qualifying reading sets both times to now, so the interval
						// check below passes and the reading counts as hit one.
						firstShakeTime = now;
						lastShakeTime = now;
					}

					// 如果在最大间隔内触发了摇晃，则进行记录
					if ((now - lastShakeTime) < shakeInterval) {
						lastShakeTime = now;
						// Hits keep counting past three; once 400 ms have passed since
						// firstShakeTime, no hit can trigger until a gap of 200 ms or more resets
						// the sequence.
						shakeHits++;
						lastX = x;
						lastY = y;
						lastZ = z;
						// 触发超过指定的次数，并小于指定的间隔，则触发
						if (shakeHits >= shakeCount
								&& now - firstShakeTime < shakeWindow) {
							// Setting enabled to false first stops later events from counting
							// until enable is called.
							enabled = false;
							feedback.start();
							reset();
							if (listener != null) {
								ShakeListener localShakeListener = this.listener;
							}
						}
					} else {
						// 清空计数器，重新进行初始化
						reset();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
