/*
 * Base for tests that drive the whole app: before each test it resets static state and toasts,
 * creates a new AppHost and starts Main, keeping both in fields for the helpers. The helpers act
 * on front(), which is the alarm screen while one runs and Main otherwise, so the same tap and
 * shows calls work on either.
 */
package com.renradex.alarmstyle;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.renradex.alarmstyle.ForBilling.BillingHelper;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import velronix.AlarmObject;

/** Starts the app as the launcher does before each test, with a fresh process's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected AppHost host;
	protected Main main;

	@Before
	public void startApp() throws Exception {
		AppHost.resetApp();
		ShadowToast.reset();
		host = new AppHost();
		main = host.startMain();
	}

	/** Closes the app and its service as the system does, then starts it again. */
	protected void restart() throws Exception {
		// Main may already be destroyed if the app finished it; the service is destroyed directly,
		// and startApp then clears static state, including the database handle, so the next start
		// shows only what was stored.
		if (!main.isDestroyed()) host.main.pause().stop().destroy();
		if (host.alarmService != null) host.alarmService.destroy();
		startApp();
	}

	protected static List<AlarmObject> alarms() {
		// Returns the service's live list rather than a copy, so a test that changes it changes
		// what the app sees.
		return AlarmService.arrayAlarm;
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void tap(String words) {
		host.tapText(front(), words);
	}

	protected BaseGameActivity front() {
		return host.front();
	}

	protected boolean shows(String words) {
		return AppHost.find(front(), words) != null;
	}

	/** The texts of the shown scene, in drawing order. */
	protected List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (Object[] t : AppHost.texts(AppHost.shownScene(front()))) out.add((String) t[0]);
		return out;
	}

	protected Text text(String words) {
		for (Text t : AppHost.all(AppHost.shownScene(front()), Text.class))
			if (t.getText().toString().equals(words) && t.isVisible()) return t;
		throw new AssertionError("no text " + words);
	}

	/** Buys the full version as a user does, with the store stand-in answering paid. */
	protected void buyFullVersion() {
		// Set before the tap so the purchase that Купить starts completes as paid; the idle serves
		// what the purchase triggers.
		BillingHelper.setStoreAnswersPaid(true);
		tap("Купить");
		host.idle(0);
	}

	protected static ShadowAlarmManager.ScheduledAlarm nextAlarm() {
		return shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	protected static Intent nextAlarmIntent() {
		ShadowAlarmManager.ScheduledAlarm a = nextAlarm();
		assertNotNull(a);
		// The intent held by the next alarm's PendingIntent, carrying the extras the app put on
		// it; fails when no alarm is scheduled.
		return shadowOf(a.operation).getSavedIntent();
	}
}
