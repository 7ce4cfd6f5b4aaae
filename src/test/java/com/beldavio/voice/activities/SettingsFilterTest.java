/*
 * Checks the special first rows of the cuisine and taboo multi-choice dialogs and the request
 * parameters that the settings build from them. It reads the dialog's checked rows after each
 * click and the parameter map after each confirm or cancel. The SettingsTest helpers are used to
 * reach Settings from the main screen and to click rows and press dialog buttons.
 */
package com.beldavio.voice.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search filters' rules: "全部" ticks every cuisine and sends none, "不限" clears the taboos; the params built from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFilterTest {

	static boolean[] ticks(AlertDialog dialog) {
		// One entry per dialog row, including the special row 0, taken from the ListView's checked
		// state.
		ListView list = dialog.getListView();
		boolean[] ticks = new boolean[list.getCount()];
		for (int i = 0; i < ticks.length; i++)
			ticks[i] = list.isItemChecked(i);
		return ticks;
	}

	static Map<String, String> params(SettingsActivity a) {
		Map<String, String> params = new HashMap<>();
		for (Object p : LeheApplication.settings.getSearchParams(a))
			params.put(((NameValuePair) p).getName(), ((NameValuePair) p).getValue());
		return params;
	}

	@Test
	public void allAndNoneRowsAndTheParamsTheSettingsBuild() throws Exception {
		SettingsActivity a = SettingsTest.settings(SettingsTest.main()).get();
		// Fresh settings send an empty cateid and taste, the same values that the all and none
		// rows produce below.
		assertEquals(Map.of("radius", "1", "orderby", "1", "taste", "", "price", "0", "cateid", ""), params(a));

		AlertDialog cuisine = SettingsTest.click(a, R.id.layoutCuisine);
		shadowOf(cuisine).clickOnItem(0);
		assertArrayEquals(new boolean[] { true, true, true, true, true, true, true, true, true, true }, ticks(cuisine));
		shadowOf(cuisine).clickOnItem(2);
		// Unticking row 2 also unticks row 0.
		assertArrayEquals(new boolean[] { false, true, false, true, true, true, true, true, true, true }, ticks(cuisine));
		SettingsTest.press(cuisine, DialogInterface.BUTTON_POSITIVE);
		assertEquals("川菜,火锅,京菜,日本料理,西餐,本帮菜,小吃快餐,咖啡甜点", SettingsTest.text(a, R.id.tvCuisine));
		// cateid lists the indexes of the ticked rows without row 0: rows 1 and 3 to 9 give
		// 1,3,4,5,6,7,8,9.
		assertEquals("1,3,4,5,6,7,8,9", params(a).get("cateid"));

		cuisine = SettingsTest.click(a, R.id.layoutCuisine);
		shadowOf(cuisine).clickOnItem(2);
		// Ticking row 2 again makes every row ticked, and row 0 turns on by itself.
		assertEquals(true, ticks(cuisine)[0]);
		SettingsTest.press(cuisine, DialogInterface.BUTTON_POSITIVE);
		assertEquals("全部", SettingsTest.text(a, R.id.tvCuisine));
		assertEquals("", params(a).get("cateid"));

		AlertDialog taboo = SettingsTest.click(a, R.id.layoutTaboo);
		shadowOf(taboo).clickOnItem(1);
		shadowOf(taboo).clickOnItem(3);
		SettingsTest.press(taboo, DialogInterface.BUTTON_POSITIVE);
		assertEquals("不吃辣,不吃海鲜", SettingsTest.text(a, R.id.tvTaboo));
		// taste lists the ticked row indexes the same way: rows 1 and 3 give 1,3.
		assertEquals("1,3", params(a).get("taste"));
		taboo = SettingsTest.click(a, R.id.layoutTaboo);
		shadowOf(taboo).clickOnItem(0);
		// Row 0 clears every tick, including its own.
		assertArrayEquals(new boolean[5], ticks(taboo));
		SettingsTest.press(taboo, DialogInterface.BUTTON_NEGATIVE);
		// Cancelling leaves the saved taboos as they were.
		assertEquals("1,3", params(a).get("taste"));
		taboo = SettingsTest.click(a, R.id.layoutTaboo);
		shadowOf(taboo).clickOnItem(0);
		SettingsTest.press(taboo, DialogInterface.BUTTON_POSITIVE);
		assertEquals("不限", SettingsTest.text(a, R.id.tvTaboo));
		assertEquals("", params(a).get("taste"));
	}
}
