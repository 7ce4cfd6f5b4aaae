/*
 * Drives the feedback screen in two ways: a recognised voice phrase that opens it with the content
 * already filled in, and a menu entry that opens it empty. Both start from SettingsTest.main and
 * reach FeedbackActivity through SettingsTest.next. The spoken path needs a valid selected
 * location before the phrase is heard. The menu path checks that blank content is refused and that
 * the left button closes the screen.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.beldavio.voice.Host;
import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback, prefilled by the voice command, sent as advice. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void spokenFeedbackIsPrefilledSentAndTheScreenCloses() throws Exception {
		ActivityController<ShakeActivity> main = SettingsTest.main();
		Host.fix(39.9087, 116.3975);
		Host.idle(32000); // the location cycle (wifi scan, then the 23 s timeout) ends with the platform's fix
		// Host.fix alone is not enough, so this waits until the selected location is valid before
		// the phrase is queued.
		assertTrue(Host.until(() -> !LocationUtils.isInvalid(LocationUtils.getSelectedLocation())));
		Host.hear("意见反馈希望多些川菜馆");
		((CheckBox) main.get().findViewById(R.id.butnSpeak)).performClick();
		Host.idle(10);
		// The recognise control is found by its view tag inside the newest dialog, so the speak
		// button must have shown that dialog first.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("recognize").performClick();
		Host.idle(10);
		ActivityController<FeedbackActivity> f = SettingsTest.next(main.get(), FeedbackActivity.class);
		FeedbackActivity a = f.get();
		// Only the words after the 意见反馈 command reach the edit field.
		assertEquals("希望多些川菜馆", a.contentEdit.getText().toString());
		a.findViewById(R.id.butnRight).performClick();
		assertTrue(Host.until(a::isFinishing));
		assertEquals(a.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackOfOnlySpacesAndNewlinesIsRefused() throws Exception {
		ActivityController<ShakeActivity> main = SettingsTest.main();
		SettingsTest.menu(main.get(), 10000002);
		ActivityController<FeedbackActivity> f = SettingsTest.next(main.get(), FeedbackActivity.class);
		FeedbackActivity a = f.get();
		assertEquals("", a.contentEdit.getText().toString());
		((EditText) a.findViewById(R.id.etContent)).setText(" \u3000\n ");
		a.findViewById(R.id.butnRight).performClick();
		Host.idle(100);
		assertEquals(a.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// No progress or confirmation dialog is shown at any point for refused content.
		assertEquals(null, ShadowDialog.getLatestDialog());
		a.findViewById(R.id.butnLeft).performClick();
		assertTrue(a.isFinishing());
	}
}
