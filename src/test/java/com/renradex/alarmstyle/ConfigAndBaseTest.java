/*
 * Checks how Config merges stored settings over its defaults, how it decides the full version, and
 * that an alarm survives the base's save and load. loadWith stores one key plus an unknown one and
 * builds a new Config from the base, so each assertion sees a fresh load.
 */
package com.renradex.alarmstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Test;

import utils.Config;
import velronix.AlarmObject;

/** Config's load over its defaults, the full-version check, and the base's round trip. */
public class ConfigAndBaseTest extends AppTestBase {

	private static Config loadWith(String key, String value) {
		Hashtable<String, String> stored = new Hashtable<String, String>();
		stored.put(key, value);
		stored.put("unknown", "x");
		AlarmService.db.saveSettings(stored);
		return new Config(AlarmService.db);
	}

	@Test
	public void storedSettingsReplaceDefaultsAndUnknownKeysAreDropped() {
		Config c = loadWith("snooze_time", "15");
		assertEquals(15, c.getSnoozeTime());
		assertTrue(c.isMusicEnabled());
		assertEquals(0, c.getSceneType());
		c.saveSettings();
		// Saving writes only the keys Config knows, so the unknown key that loadWith stored is
		// gone afterwards.
		assertNull(AlarmService.db.loadSettings().get("unknown"));
		assertEquals("4", loadWith("app_starts", "4").getTotalAppStarts());
	}

	@Test
	public void onlyThisDevicesHashReadsAsTheFullVersion() {
		String hash = AlarmService.mConfig.getFullVersionHash();
		// The expected value is the MD5 of DEVICE_ID joined with the fixed suffix, so only this
		// device's hash reads as full; the plain value 1 and another device's hash both fail.
		assertEquals(Config.GetMD5Hash(AppHost.DEVICE_ID + "zase3v"), hash);
		assertTrue(loadWith("full_version", hash).is_full_version);
		assertFalse(loadWith("full_version", "1").is_full_version);
		assertFalse(loadWith("full_version", Config.GetMD5Hash("another-device" + "zase3v")).is_full_version);
	}

	@Test
	public void alarmsSurviveASaveAndLoadOfTheBase() {
		AlarmObject a = new AlarmObject(3);
		a.setName("Утро");
		a.setTime(6, 45);
		a.setWorkOfDate(true, 2);
		a.setWorkOfDate(true, 6);
		a.setAlarmWork(true);
		a.setScene(2);
		a.setTime(7);
		a.setVoice(1);
		ArrayList<AlarmObject> list = new ArrayList<AlarmObject>();
		list.add(a);
		AlarmService.db.saveArrayAlarm(list);
		ArrayList<AlarmObject> back = AlarmService.db.loadArrayAllarm();
		assertEquals(1, back.size());
		assertEquals(3, back.get(0).getIDD());
		// isChanged false means the reloaded copy matches every field the alarm compares, and the
		// id comes back as 3.
		assertFalse(back.get(0).isChanged(a));
	}
}
