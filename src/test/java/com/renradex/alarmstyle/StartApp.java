/*
 * Plays a scripted session against the real Main activity and prints what a user would see,
 * instead of asserting. start() resets the app, starts Main through AppHost, then runs each
 * ';'-separated step from the app.do system property and calls show after it. show prints the
 * current screen and settings, plus only what is new since the last print: toasts, notifications,
 * opened links, tagged log lines and played sounds. It uses the fields to count what was already
 * printed. Before all this, listenForHit answers a single HTTP request on loopback port 80 in a
 * daemon thread.
 */
package com.renradex.alarmstyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start: runs Main under Robolectric with AppHost doing the host's part, plays the
 * user's steps given in -Dapp.do (separated by ';') and prints what the screen shows after each.
 * Steps: tap:WORDS, tile:ROW, at:X,Y, drag:X1,Y1,X2,Y2, key:back|menu|volume, answer:WORDS,
 * type:WORDS, time:HH:MM, wait:SECONDS (app time), sleep:SECONDS (wall-clock time), fire,
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private final AppHost host = new AppHost();
	/**
	 * These fields remember how much of each growing list show has already printed, so each step
	 * prints only its own new items.
	 */
	private int toastsSeen = 0;
	private final java.util.Set<Notification> notificationsSeen = new java.util.HashSet<Notification>();
	private boolean finishedSeen = false;
	/**
	 * The key is the SoundPool's identity hash plus the asset path, so the pools of Main and of
	 * the alarm screen keep separate counts.
	 */
	private final java.util.Map<String, Integer> soundsSeen = new java.util.HashMap<String, Integer>();
	private int externalSeen = 0;
	/**
	 * The dialog printed last; a dialog that stays open over later steps is not printed again.
	 */
	private Object dialogSeen;
	private int logsSeen = 0;

	@Test
	public void start() throws Exception {
		listenForHit();
		AppHost.resetApp();
		host.startMain();
		host.idle(1);
		show("start");
		String steps = System.getProperty("app.do", "");
		// An empty property gives one empty step, which is skipped; trimming lets steps carry
		// spaces around the ';'.
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty()) continue;
			run(step.trim());
			show(step.trim());
		}
	}

	/** Answers the analytics hit on this machine (the JVM's hosts file points its host here). */
	private void listenForHit() {
		final ServerSocket server;
		try {
			// Binds port 80 on loopback with a backlog of one. If binding fails, for example
			// because the port is taken or needs rights, the run goes on without a listener.
			server = new ServerSocket(80, 1, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			System.out.println("no listener for the analytics hit: " + e);
			return;
		}
		Thread t = new Thread(() -> {
			// Only the first connection is served: it reads the request line, answers an empty 200
			// and closes the server.
			try (Socket s = server.accept()) {
				String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
				System.out.println("analytics hit received on " + s.getLocalAddress() + ": " + line);
				s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
				server.close();
			} catch (IOException e) {
				System.out.println("analytics listener: " + e);
			}
		});
		// A daemon thread, so a hit that never comes does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	private BaseGameActivity front() {
		return host.front();
	}

	private void run(String step) throws Exception {
		// The argument is everything after the first ':', so time:07:30 keeps its second colon. A
		// literal backslash-n becomes a newline, for texts that span lines.
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1).replace("\\n", "\n") : "";
		String[] n = arg.split(",");
		switch (step.split(":")[0]) {
			case "tap": host.tapText(front(), arg); break;
			// Taps the centre of row tile number ROW in Main, whichever activity is in front.
			case "tile": host.tap(host.main.get(), AppHost.centre(AppHost.rowTiles(host.main.get()).get(Integer.parseInt(arg)))); break;
			case "at": host.tap(front(), new float[] {Float.parseFloat(n[0]), Float.parseFloat(n[1])}); break;
			case "drag":
				host.drag(front(), new float[] {Float.parseFloat(n[0]), Float.parseFloat(n[1])}, new float[] {Float.parseFloat(n[2]), Float.parseFloat(n[3])});
				break;
			case "key":
				// Any key name other than menu or volume counts as back.
				int code = arg.equals("menu") ? KeyEvent.KEYCODE_MENU : arg.equals("volume") ? KeyEvent.KEYCODE_VOLUME_DOWN : KeyEvent.KEYCODE_BACK;
				if (code == KeyEvent.KEYCODE_BACK) front().onBackPressed();
				else front().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
				host.idle(0);
				break;
			// answer:* presses whatever the open dialog's positive button says.
			case "answer": host.answer(arg.equals("*") ? AppHost.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString() : arg); break;
			case "type": AppHost.type(arg); break;
			case "time":
				// Assumes the latest dialog is the time picker; it sets the time and presses the
				// positive button as a user would.
				TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
				picker.updateTime(Integer.parseInt(arg.split(":")[0]), Integer.parseInt(arg.split(":")[1]));
				picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				host.idle(0);
				break;
			case "wait": host.idle(Double.parseDouble(arg)); break;
			// sleep spends real time, for code that reads the wall clock; wait only moves app
			// time.
			case "sleep": Thread.sleep((long) (Double.parseDouble(arg) * 1000)); break;
			case "fire": host.fireAlarm(); break;
			case "notification": host.openNotification(); break;
			default: throw new IllegalArgumentException("unknown step " + step);
		}
	}

	/** Prints the voice clips the activity's sound pool played since the last step. */
	private void sounds(BaseGameActivity game) {
		ShadowSoundPool pool = shadowOf(game.getEngine().getSoundManager().getSoundPool());
		try {
			for (String path : AppHost.assetFiles("mfx")) {
				// getPathPlaybacks holds every play of that path so far. Comparing it with the
				// count saved last time prints a clip once for each step in which it played,
				// however often it played.
				int plays = pool.getPathPlaybacks(path).size();
				String key = System.identityHashCode(pool) + path;
				if (plays > soundsSeen.getOrDefault(key, 0)) System.out.println("sound played: " + path);
				soundsSeen.put(key, plays);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void show(String after) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println("== after " + after);
		BaseGameActivity a = front();
		System.out.println("screen: " + a.getClass().getSimpleName() + ", scene " + AppHost.shownScene(a).getClass().getSimpleName());
		// Each entry is the text and its position; newlines are printed as \n so each text stays
		// on one line.
		for (Object[] t : AppHost.texts(AppHost.shownScene(a))) {
			float[] at = (float[]) t[1];
			System.out.println(String.format("  text \"%s\" at %.0f,%.0f", ((String) t[0]).replace("\n", "\\n"), at[0], at[1]));
		}
		List<Toast> toasts = shadowOf(AppHost.app()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
		AlertDialog d = AppHost.dialog();
		if (d != null && d.isShowing() && d != dialogSeen) {
			dialogSeen = d;
			StringBuilder b = new StringBuilder("dialog: " + shadowOf(d).getTitle() + " " + shadowOf(d).getMessage() + " [");
			// Only buttons that have text are listed, positive first.
			for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
				if (d.getButton(which) != null && d.getButton(which).getText().length() > 0) b.append(" ").append(d.getButton(which).getText());
			System.out.println(b.append(" ]"));
		}
		if (AlarmService.mConfig != null)
			System.out.println("settings: snooze " + AlarmService.mConfig.getSnoozeTime() + " min, scene type " + Main.mainTypeAlarm + ", full version " + AlarmService.mConfig.is_full_version + ", voted " + AlarmService.mConfig.isVoted());
		// Only the next scheduled alarm is printed; missing type or voice extras print -1 and a
		// missing name prints null.
		ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		if (next != null) {
			Intent i = shadowOf(next.operation).getSavedIntent();
			System.out.println("next alarm: " + f.format(new Date(next.triggerAtTime)) + " type=" + i.getIntExtra("type", -1) + " voice=" + i.getIntExtra("voice", -1) + " name=" + i.getStringExtra("name"));
		}
		for (Notification n : shadowOf(AppHost.notifications()).getAllNotifications())
			if (notificationsSeen.add(n))
				System.out.println("notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT));
		for (; externalSeen < host.external.size(); externalSeen++)
			System.out.println("opened: " + host.external.get(externalSeen).getData());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; logsSeen < logs.size(); logsSeen++)
			if (logs.get(logsSeen).tag.equalsIgnoreCase("zzz") || logs.get(logsSeen).tag.equals("VIT"))
				System.out.println("log " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
		// Checks Main's sound pool and, when one is up, the alarm screen's own pool.
		for (BaseGameActivity game : new BaseGameActivity[] {host.main.get(), host.alarmScreen()})
			if (game != null) sounds(game);
		AlarmActivity alarm = host.alarmScreen();
		// Music is reported only while the player of the first queued track is actually playing.
		if (alarm != null && !alarm.music_to_play.isEmpty() && alarm.music_to_play.get(0).music.getMediaPlayer().isPlaying())
			System.out.println("music playing: " + alarm.music_to_play.get(0).name + " (" + alarm.music_to_play.get(0).length + " s)");
		// Main's finishing is printed once, at the first step after which it is finishing.
		if (host.main.get().isFinishing() && !finishedSeen) {
			finishedSeen = true;
			System.out.println("Main finished");
		}
	}
}
