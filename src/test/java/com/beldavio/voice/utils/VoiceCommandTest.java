/*
 * Checks VoiceCommandParser.parseCommand. Exact words open a screen, and a search or feedback
 * prefix opens a screen with the rest of the text as an extra. A few words give other actions, and
 * anything else gives null. The Robolectric Activity only serves to build the Intents.
 */
package com.beldavio.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.beldavio.voice.NoticeType;
import com.beldavio.voice.model.ActionType;
import com.beldavio.voice.model.RequestWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** VoiceCommandParser's words: exact commands, the search and feedback prefixes, and free text. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {
	private final Activity caller = Robolectric.buildActivity(Activity.class).get();

	private String opens(String heard) {
		RequestWrapper request = VoiceCommandParser.parseCommand(caller, heard);
		assertEquals(ActionType.OPEN_ACTIVITY, request.getTarget());
		// The short name is relative to the package, e.g. ".activities.SettingsActivity" becomes
		// "SettingsActivity".
		return request.getIntent().getComponent().getShortClassName().replace(".activities.", "");
	}

	@Test
	public void screensByWord() {
		assertEquals("SettingsActivity", opens("设置"));
		// A trailing full stop is ignored.
		assertEquals("SettingsActivity", opens("设置。"));
		assertEquals("SearchActivity", opens("搜索")); // the exact word, not the search prefix
		assertEquals("ContactsActivity", opens("饭友"));
		assertEquals("HistoryActivity", opens("饭夹"));
		assertEquals("CommonActivity", opens("消息"));
		assertEquals(NoticeType.NOTICE, VoiceCommandParser.parseCommand(caller, "消息").getIntent()
				.getSerializableExtra("EXTRA_COMMON_ACTIVITY_TYPE"));
	}

	@Test
	public void prefixesCarryTheirText() {
		// Each row holds the heard text, the screen, the extra's key and the text it must carry;
		// spaces, commas and exclamation marks around the rest are dropped.
		String[][] cases = { { "搜索水煮鱼", "SearchResultActivity", "EXTRA_SEARCH_KEY", "水煮鱼" },
				{ "查找 烤鸭！", "SearchResultActivity", "EXTRA_SEARCH_KEY", "烤鸭" },
				{ "意见反馈定位太慢", "FeedbackActivity", "EXTRA_CONTENT", "定位太慢" },
				{ "我有意见，菜单太少", "FeedbackActivity", "EXTRA_CONTENT", "菜单太少" },
				{ "意见很多", "FeedbackActivity", "EXTRA_CONTENT", "很多" } };
		for (String[] c : cases) {
			// The heard text is the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], opens(c[0]));
			assertEquals(c[0], c[3], VoiceCommandParser.parseCommand(caller, c[0]).getIntent().getStringExtra(c[2]));
		}
	}

	@Test
	public void otherWords() {
		assertEquals(ActionType.REFRESH_LOCATION, VoiceCommandParser.parseCommand(caller, "定位").getTarget());
		RequestWrapper joke = VoiceCommandParser.parseCommand(caller, "食神来摇摇");
		assertEquals(ActionType.SHOW_TOAST, joke.getTarget());
		assertEquals("亲，摇摇是不能吃的哦。", joke.getText());
		// anything else is searched for as it was said
		for (String word : new String[] { "附近的火锅", "设置一下", "我要定位" })
			assertNull(word, VoiceCommandParser.parseCommand(caller, word));
	}
}
