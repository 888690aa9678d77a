/*
 * Covers the ring path from scheduling to the alarm screen. Alarms are added through the editor or
 * built directly, AlarmManager's next alarm is fired through AppHost, and the resulting
 * AlarmActivity is checked for its name, music, voice clips, snooze and off behaviour. Snoozes are
 * followed by letting app time pass and counting new alarm screens. AlarmActivity.snoozeHandlers
 * gets one entry per snooze, and each entry is also the id of that snooze's notification.
 */
package com.renradex.alarmstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;

import java.util.Calendar;
import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import velronix.AlarmObject;

/** Scheduling, the alarm screen, snooze and off, and cancelling a snooze. */
public class RingTest extends AppTestBase {

	/** Adds an alarm five minutes ahead in the editor and lets Main restart the service. */
	private AlarmObject addAlarmSoon() {
		tap("Добавить новый будильник");
		tap("сохранить");
		// Pausing Main makes it restart the service, which reads the new alarm and schedules it;
		// the resume brings Main back for later taps.
		host.main.pause();
		host.idle(0);
		host.main.resume();
		// Slot 1, five minutes ahead with all days on, as the editor gives a new alarm by default.
		return alarms().get(1);
	}

	private AlarmActivity fire() {
		host.fireAlarm();
		// Gives the screen's posted start-up work 0.1 s to run before callers inspect it.
		host.idle(0.1);
		AlarmActivity a = host.alarmScreen();
		assertNotNull(a);
		return a;
	}

	private int ringsAfterSnooze(int minutes) {
		int before = host.launched.size();
		// Counts only screens launched after this point; idling minutes * 60 + 1 seconds puts the
		// clock one second past the snooze time, so 5 minutes idles 301 s.
		host.idle(minutes * 60 + 1);
		int rings = 0;
		for (int i = before; i < host.launched.size(); i++)
			if (host.launched.get(i).get() instanceof AlarmActivity) rings++;
		return rings;
	}

	@Test
	public void theNearestAlarmIsSetAndRingsWithMusicAndVoices() throws Exception {
		AlarmObject soon = addAlarmSoon();
		Intent set = nextAlarmIntent();
		assertEquals("Будильник 1", set.getStringExtra("name"));
		assertEquals(0, set.getIntExtra("type", -1));
		assertEquals(0, set.getIntExtra("voice", -1));
		// triggerAtTime is wall-clock time, so it must fall within 2 s of now plus the alarm's own
		// remaining milliseconds.
		assertEquals(System.currentTimeMillis() + soon.getMsToStartAlarm(), nextAlarm().triggerAtTime, 2000);
		AlarmActivity a = fire();
		assertEquals("Будильник 1", a.alarmName);
		assertEquals("Выбранная длина:40 секунд", lastToast());
		assertTrue(shows("Будильник 1"));
		assertTrue(shows("Отложить!"));
		assertTrue(shows("Выключить!"));
		assertTrue(a.music_to_play.get(0).music.getMediaPlayer().isPlaying());
		// Length option 0 gives 40 seconds of music, matching the toast.
		assertEquals(40, a.music_to_play.get(0).length);
		ShadowSoundPool pool = shadowOf(a.getEngine().getSoundManager().getSoundPool());
		// Voice 0 reads the speech folders: a noun clip plays at once and a wish only after about
		// six seconds, while speech1 is never used.
		assertTrue(AlarmEditTest.played(pool, "mfx/speech/nouns"));
		assertFalse(AlarmEditTest.played(pool, "mfx/speech/wishes"));
		host.idle(6);
		assertTrue(AlarmEditTest.played(pool, "mfx/speech/wishes"));
		assertFalse(AlarmEditTest.played(pool, "mfx/speech1/nouns"));
		// The next alarm stays set, and a second broadcast does not open a second screen.
		int screens = host.launched.size();
		host.fireAlarm();
		// An unchanged launched list means the second fire did not even build a new activity.
		assertEquals(screens, host.launched.size());
	}

	@Test
	public void snoozePostsANotificationAndRingsAgainAfterTheSnoozeMinutes() {
		addAlarmSoon();
		AlarmActivity a = fire();
		tap("Отложить!");
		assertTrue(a.isFinishing());
		assertEquals("Будильник зазвонит через 5 минут.", lastToast());
		List<Notification> notes = shadowOf(AppHost.notifications()).getAllNotifications();
		assertEquals(1, notes.size());
		assertEquals("Будильник 1 (отложен)", notes.get(0).extras.getString(Notification.EXTRA_TITLE));
		// One new screen five minutes later, under the same name, after which the snooze's
		// notification is gone.
		assertEquals(1, ringsAfterSnooze(5));
		assertEquals("Будильник 1", host.alarmScreen().alarmName);
		assertEquals(0, shadowOf(AppHost.notifications()).getAllNotifications().size());
	}

	@Test
	public void aVolumeKeyLeavingOrTheMusicsEndSnoozeButOffDoesNot() {
		addAlarmSoon();
		AlarmActivity a = fire();
		// A volume key, pausing the screen, and the 40-second music running out each add one
		// pending snooze, and each of those rings once five minutes later.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		host.idle(0);
		assertEquals(1, AlarmActivity.snoozeHandlers.size());
		assertEquals(1, ringsAfterSnooze(5));
		host.launched.get(host.launched.size() - 1).pause();
		host.idle(0);
		assertEquals(2, AlarmActivity.snoozeHandlers.size());
		assertEquals(1, ringsAfterSnooze(5));
		// Idling past the 40-second music with no input ends the screen by itself.
		host.idle(40);
		assertNull(host.alarmScreen());
		assertEquals(3, AlarmActivity.snoozeHandlers.size());
		assertEquals(1, ringsAfterSnooze(5));
		int notes = shadowOf(AppHost.notifications()).size();
		// Off on the fourth screen adds no notification and schedules no ring, which the 30-minute
		// wait confirms.
		tap("Выключить!");
		assertNull(host.alarmScreen());
		assertEquals(notes, shadowOf(AppHost.notifications()).size());
		assertEquals(0, ringsAfterSnooze(30));
	}

	@Test
	public void aSnoozeRingingOverAnotherAlarmLeavesOneWakeLockHeld() {
		addAlarmSoon();
		AlarmActivity a = fire();
		host.idle(1);
		PowerManager.WakeLock first = AlarmService.wakeLock;
		assertTrue(first.isHeld());
		// Starting the ring again while one runs releases the first wake lock and holds a new one,
		// so exactly one stays held.
		a.startAlarmActivity();
		host.idle(1);
		assertFalse(first.isHeld());
		assertTrue(AlarmService.wakeLock.isHeld());
	}

	@Test
	public void openingASnoozesNotificationCancelsThatSnoozeAlone() throws Exception {
		addAlarmSoon();
		fire();
		tap("Отложить!");
		fire();
		tap("Отложить!");
		// Each entry is its snooze's notification id, so getNotification(first) finds the first
		// snooze's notification.
		int first = AlarmActivity.snoozeHandlers.get(0);
		int second = AlarmActivity.snoozeHandlers.get(1);
		shadowOf(AppHost.notifications()).getNotification(first).contentIntent.send();
		host.idle(0);
		assertFalse(AlarmActivity.snoozeHandlers.contains(first));
		assertTrue(AlarmActivity.snoozeHandlers.contains(second));
		assertEquals(1, ringsAfterSnooze(5));
	}

	@Test
	public void eachFullVersionSceneTypeHasItsOwnAlarmScreen() {
		buyFullVersion();
		addAlarmSoon();
		for (int type = 1; type <= 3; type++) {
			// The scene type is read when the alarm fires, so changing the config between fires
			// picks each screen; only type 1 shows the alarm name and only type 3 has exactly one
			// animated sprite.
			AlarmService.mConfig.setSceneType(type);
			fire();
			assertTrue(shows("Отложить!"));
			assertTrue(shows("Выключить!"));
			assertEquals(type == 1, shows("Будильник 1"));
			assertEquals(type == 3, AppHost.all(AppHost.shownScene(front()), AnimatedSprite.class).size() == 1);
			// Off closes the screen before the next fire.
			tap("Выключить!");
		}
	}

	@Test
	public void eachLengthLoadsTheClipsItsScheduleUses() {
		// Expected clip counts for length options 0 to 2, with columns in the same order as the
		// got array.
		int[][] counts = {
				// nouns, wishes, sentences, questions, questions2, compliments, calls, calls2, calls3
				{3, 1, 1, 0, 1, 1, 2, 1, 0},
				{5, 1, 4, 1, 2, 3, 1, 2, 1},
				{6, 1, 5, 2, 2, 5, 1, 2, 2}};
		for (int type = 0; type < 3; type++) {
			// Starts the alarm screen directly with length option type and voice 1.
			main.startAlarmActivity(type, 1);
			host.idle(0);
			AlarmActivity a = host.alarmScreen();
			int[] got = {a.sounds_nouns.size(), a.sounds_wishes.size(), a.sounds_sentences.size(), a.sounds_questions.size(),
					a.sounds_questions2.size(), a.sounds_compliments.size(), a.sounds_calls.size(), a.sounds_calls2.size(), a.sounds_calls3.size()};
			// Compared as strings so a failure prints the whole row.
			assertEquals(java.util.Arrays.toString(counts[type]), java.util.Arrays.toString(got));
			// A volume key snoozes and closes the screen, so the next round's alarmScreen is the
			// new one.
			a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			host.idle(0);
		}
	}

	@Test
	public void startAndReloadPicksTheNearestEnabledAlarmOrAWeeklyReload() {
		Calendar now = Calendar.getInstance();
		alarms().clear();
		// A0 rings in 3 h 10 min and A1 in 1 h 10 min, both on; A2, the nearest at 10 min, is off.
		// The service must pick A1, whose scene index 1 arrives as the type extra.
		int[] hoursAhead = {3, 1, 0};
		boolean[] on = {true, true, false};
		for (int i = 0; i < 3; i++) {
			AlarmObject a = new AlarmObject(i);
			a.setName("A" + i);
			Calendar at = (Calendar) now.clone();
			at.add(Calendar.HOUR_OF_DAY, hoursAhead[i]);
			at.add(Calendar.MINUTE, 10);
			a.setTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
			for (int d = 0; d < 7; d++) a.setWorkOfDate(true, d);
			a.setAlarmWork(on[i]);
			a.setScene(i);
			alarms().add(a);
		}
		AlarmService.startAndReload();
		assertEquals("A1", nextAlarmIntent().getStringExtra("name"));
		assertEquals(1, nextAlarmIntent().getIntExtra("type", -1));
		// With all off, the service that Main restarts drops that alarm for a weekly reload.
		for (AlarmObject a : alarms()) a.setAlarmWork(false);
		host.main.pause();
		host.idle(0);
		// Only the weekly reload remains, set a week after now to within 2 s.
		assertEquals(1, shadowOf((AlarmManager) AppHost.app().getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms().size());
		assertEquals(10, nextAlarmIntent().getIntExtra("type", -1));
		assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 7, nextAlarm().triggerAtTime, 2000);
	}
}
