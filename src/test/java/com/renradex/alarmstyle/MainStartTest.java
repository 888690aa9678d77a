/*
 * Checks Main's first screen after a fresh start: the seeded alarm and main buttons, the day
 * labels coloured green for the five workdays and dark gray for the weekend, and the weekly reload
 * the service schedules while no alarm is on.
 */
package com.renradex.alarmstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;

import org.junit.Test;

import utils.MyColors;

public class MainStartTest extends AppTestBase {

	@Test
	public void mainSceneShowsTheSeededAlarmAndItsButtons() {
		assertTrue(shows("На работу"));
		assertTrue(shows("08:00"));
		assertTrue(shows("Добавить новый будильник"));
		assertTrue(shows("Настройки!"));
		assertTrue(shows("Купить"));
		String[] days = {"пн", "вт", "ср", "чт", "пт", "сб", "вс"};
		// Only the red channel is compared, within 0.001.
		for (int i = 0; i < 7; i++)
			assertEquals(days[i], (i < 5 ? MyColors.green : MyColors.darkGray).getRed(), text(days[i]).getColor().getRed(), 0.001f);
		// The seeded alarm is off, so the service sets the weekly reload.
		assertEquals(1, alarms().stream().filter(a -> !a.getName().equals("Alarm-cum15")).count());
		assertEquals(AlarmManager.RTC_WAKEUP, nextAlarm().type);
		assertEquals(10, nextAlarmIntent().getIntExtra("type", -1));
		assertTrue(AlarmService.onStart);
	}
}
