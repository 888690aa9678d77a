/*
 * Checks AlarmObject's rules against the current clock: the delay to the next ring, the Russian
 * wording of the toast and of the day summary, and how change is detected between a clone and its
 * source. The helpers build an alarm at a Calendar's hour and minute with chosen weekday indexes;
 * the summary test shows that 0 is пн and 6 is вс. Delays are compared with a 61-second tolerance,
 * because alarms keep whole minutes and the current seconds are dropped.
 */
package velronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The rules the alarms rest on: time to the next ring, the toast's words, the day summary. */
public class AlarmObjectTest {
	private static final long HOUR = 60 * 60 * 1000L;
	private static final long DAY = 24 * HOUR;

	/**
	 * Days are AlarmObject's weekday indexes 0 to 6, not Calendar's DAY_OF_WEEK values.
	 */
	private static AlarmObject at(Calendar c, int... days) {
		AlarmObject a = new AlarmObject(0);
		a.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		for (int d : days) a.setWorkOfDate(true, d);
		return a;
	}

	private static int today(Calendar c) {
		// Uses AlarmObject's own numbering, so that (today + 6) % 7 gives yesterday; for example,
		// a today of 0 gives 6.
		return new AlarmObject(0).getDayOfWeek(c);
	}

	@Test
	public void timeToTheNextRingTakesTheNearestChosenDayAndWrapsToNextWeek() {
		Calendar now = Calendar.getInstance();
		Calendar later = (Calendar) now.clone();
		later.add(Calendar.HOUR_OF_DAY, 2);
		// Two hours ahead on every day.
		assertEquals(2 * HOUR, at(later, 0, 1, 2, 3, 4, 5, 6).getMsToStartAlarm(), 61000);
		// The current minute on yesterday's weekday only is almost a week away.
		int yesterday = (today(now) + 6) % 7;
		// The ring falls on yesterday's weekday at the current minute. Because the seconds are
		// dropped, it is six days less under a minute away.
		assertEquals(6 * DAY, at(now, yesterday).getMsToStartAlarm(), 61000);
		// No day chosen.
		assertEquals(-1, at(now).getMsToStartAlarm());
		assertEquals("Не выбран день для будильника", at(now).getToast());
	}

	@Test
	public void theToastCountsDaysHoursAndMinutesInRussianForms() throws Exception {
		Calendar now = Calendar.getInstance();
		int yesterday = (today(now) + 6) % 7;
		// Either split is accepted, because the delay is just under six days and the test does not
		// fix how getToast rounds it.
		assertTrue(at(now, yesterday).getToast().matches("Будильник зазвонит через (6 дней 0 час|5 дней 23 часа) "));
		// Under a minute away.
		if (now.get(Calendar.SECOND) < 2) {
			Thread.sleep(2000);
			now = Calendar.getInstance();
		}
		Calendar nextMinute = (Calendar) now.clone();
		nextMinute.add(Calendar.MINUTE, 1);
		assertEquals("Будильник зазвонит через несколько секунд", at(nextMinute, 0, 1, 2, 3, 4, 5, 6).getToast());
		AlarmObject a = new AlarmObject(0);
		assertEquals("день", a.getDay(1));
		assertEquals("дня", a.getDay(3));
		assertEquals("дней", a.getDay(6));
		assertEquals("час", a.getHour(1));
		assertEquals("часа", a.getHour(3));
		assertEquals("часов", a.getHour(5));
		// 21, 22 and 31 take the same form as 1, 2 and 1, so the form follows the last digit.
		assertEquals("час", a.getHour(21));
		assertEquals("часа", a.getHour(22));
		assertEquals("минуту", a.getMinute(1));
		assertEquals("минуты", a.getMinute(4));
		assertEquals("минут", a.getMinute(5));
		assertEquals("минуту", a.getMinute(31));
		assertEquals("минут", a.getMinute(40));
	}

	@Test
	public void theDaySummaryNamesCommonSetsOrListsTheDays() {
		Calendar now = Calendar.getInstance();
		assertEquals("Все дни", at(now, 0, 1, 2, 3, 4, 5, 6).getDaysText());
		assertEquals("Рабочие дни", at(now, 0, 1, 2, 3, 4).getDaysText());
		assertEquals("Выходные", at(now, 5, 6).getDaysText());
		assertEquals("День не выбран", at(now).getDaysText());
		assertEquals("пн, ср, вс", at(now, 0, 2, 6).getDaysText());
	}

	@Test
	public void aCloneIsUnchangedUntilAnyKeptFieldChanges() {
		AlarmObject a = at(Calendar.getInstance(), 1, 3);
		a.setName("Утро");
		a.setVoice(1);
		AlarmObject copy = a.getClone();
		assertFalse(copy.isChanged(a));
		copy.setWorkOfDate(true, 5);
		assertTrue(copy.isChanged(a));
		// getClone copies the work-day array, so setting day 5 on the copy leaves the original
		// unchanged.
		assertFalse(a.getWorkOfDate()[5]);
		copy = a.getClone();
		copy.setTime(2);
		assertTrue(copy.isChanged(a));
		copy = a.getClone();
		copy.setName("");
		// An empty name reads back as the default Будильник, yet it still counts as a change.
		assertEquals("Будильник", copy.getName());
		assertTrue(copy.isChanged(a));
	}
}
