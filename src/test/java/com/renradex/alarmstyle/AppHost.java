/*
 * Plays the part of the Android system for the app under Robolectric: it resets the app's static
 * fields, starts Main, and after each step drains the intents the app queued, building services
 * and activities for them and tearing down those that finish. Time passes only through idle, which
 * moves the main looper on in 100 ms steps and serves after each one. Static helpers walk
 * AndEngine's entity tree to find scenes, texts and sprites. touch, tap and drag turn scene points
 * into MotionEvents on the render view, so tests act as a finger on the screen.
 */
package com.renradex.alarmstyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renradex.alarmstyle.ForBilling.BillingHelper;
import com.renradex.alarmstyle.ForBilling.BillingService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that Robolectric leaves out, for the tests and the StartApp launcher: it builds
 * the services and activities the app starts, fires the alarm AlarmManager holds, gives
 * MediaPlayer each clip's length read from the clip, and taps the engine's view as a finger does.
 */
public class AppHost {
	/**
	 * Set by startMain; serve also tears Main down through it once Main is finishing.
	 */
	public ActivityController<Main> main;
	/**
	 * Null until the app first starts AlarmService and again after it is stopped, so the next
	 * start builds a new instance.
	 */
	public ServiceController<AlarmService> alarmService;
	public ServiceController<BillingService> billingService;
	/**
	 * Every activity serve built, in launch order; finished ones stay in the list, so latest and
	 * callers that count launches see the whole history.
	 */
	public final List<ActivityController<? extends Activity>> launched = new ArrayList<ActivityController<? extends Activity>>();
	/** Intents for activities outside the app, such as the market page. */
	public final List<Intent> external = new ArrayList<Intent>();
	/**
	 * Counts startCommand calls so each delivered start gets a new id, the first being 1.
	 */
	private int startId = 0;
	/** The device's ANDROID_ID. */
	public static final String DEVICE_ID = "3f9a1c7e52b04d68";

	/** Static state the app keeps between runs of its classes, as a fresh process has it. */
	public static void resetApp() {
		// These are static fields that outlive a single test's activities; without this reset one
		// test's alarms, database handle, locks and purchase state would carry into the next.
		AlarmService.arrayAlarm.clear();
		AlarmService.mConfig = null;
		AlarmService.db = null;
		AlarmService.onStart = false;
		AlarmService.isStartAlarmNow = false;
		AlarmService.wakeLock = null;
		AlarmService.keyguardLock = null;
		AlarmService.pi = null;
		Main.main_link = null;
		Main.mainTypeAlarm = 0;
		AlarmActivity.isRunned = false;
		AlarmActivity.snoozeHandlers.clear();
		AlarmOptionScene.alreadyPressedTest = false;
		BillingHelper.setStoreAnswersPaid(false);
		BillingHelper.setCompletedHandler(null);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Tells MediaPlayer the length of every music clip, read from the clip itself. */
	public static void registerMusicLengths() throws Exception {
		for (String path : assetFiles("mfx/music")) {
			AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(app().getAssets().open(path)));
			// Frame count over frame rate gives the length: 441000 frames at 44100 frames per
			// second give 10000 ms.
			int ms = (int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate());
			in.close();
			// Keyed by asset path, so a MediaPlayer that opens this clip reports this duration.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
		}
	}

	/** The paths of all asset files below the folder. */
	public static List<String> assetFiles(String dir) throws IOException {
		List<String> out = new ArrayList<String>();
		for (String entry : app().getAssets().list(dir)) {
			String path = dir + "/" + entry;
			// An entry that lists children is walked as a folder; every other entry is returned as
			// a file with its full path from the assets root.
			if (app().getAssets().list(path).length > 0) out.addAll(assetFiles(path));
			else out.add(path);
		}
		return out;
	}

	/** Starts the launcher activity Main as the system does, with the services it starts. */
	public Main startMain() throws Exception {
		// Set before Main is created, so the client id and full-version hash the app derives come
		// from DEVICE_ID.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		registerMusicLengths();
		main = Robolectric.buildActivity(Main.class).create();
		// Delivers the services Main's onCreate asked for before Main goes on to start and resume.
		serve();
		main.start().resume().visible();
		idle(0);
		return main.get();
	}

	/** Lets the given seconds of app time pass, serving what the app starts meanwhile. */
	public void idle(double seconds) {
		// idle(0) still runs the loop once with a zero step, so serve always runs; 4.5 s takes 45
		// steps of 100 ms, each served so that anything due in that time is handled close to its
		// moment.
		long left = (long) (seconds * 1000);
		do {
			long step = Math.min(left, 100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			left -= step;
			serve();
		} while (left > 0);
	}

	/** Stops, builds and starts the services and activities as the app asked the system to. */
	public void serve() {
		ShadowApplication sa = shadowOf(app());
		boolean again = true;
		// Repeats until a whole pass finds no stopped service, started service, started activity
		// or finishing activity, because serving one thing often queues another, such as a service
		// starting the alarm screen.
		while (again) {
			again = false;
			Intent i;
			// Stops are handled before starts, so a stop and a start in the same batch destroy the
			// old AlarmService and build a new one.
			while ((i = sa.getNextStoppedService()) != null) {
				again = true;
				if (i.getComponent().getClassName().equals(AlarmService.class.getName()) && alarmService != null) {
					alarmService.destroy();
					alarmService = null;
				}
			}
			while ((i = sa.getNextStartedService()) != null) {
				again = true;
				String name = i.getComponent().getClassName();
				if (name.equals(AlarmService.class.getName())) {
					// Built once and then reused; each later start only delivers a new
					// startCommand with its intent.
					if (alarmService == null) alarmService = Robolectric.buildService(AlarmService.class, i).create();
					alarmService.withIntent(i).startCommand(0, ++startId);
				} else if (name.equals(BillingService.class.getName()) && billingService == null) {
					billingService = Robolectric.buildService(BillingService.class, i).create();
				}
			}
			while ((i = sa.getNextStartedActivity()) != null) {
				again = true;
				// An intent with no component is meant for another app, so it is recorded instead
				// of launched.
				if (i.getComponent() == null) {
					external.add(i);
					continue;
				}
				Class<? extends Activity> type;
				try {
					type = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				ActivityController<? extends Activity> c = Robolectric.buildActivity(type, i);
				launched.add(c);
				// setup takes the new activity through create, start, postCreate, resume and
				// visible.
				c.setup();
			}
			List<ActivityController<? extends Activity>> all = new ArrayList<ActivityController<? extends Activity>>(launched);
			if (main != null) all.add(main);
			// Activities that called finish are taken through pause, stop and destroy, so their
			// lifecycle callbacks run as they would on a device.
			for (ActivityController<? extends Activity> c : all)
				if (c.get().isFinishing() && !c.get().isDestroyed()) {
					again = true;
					c.pause().stop().destroy();
				}
			// Runs what is posted to the main looper now without moving the clock; this may queue
			// more intents for the next pass.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The newest activity of that type that the host launched, or null. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T latest(Class<T> type) {
		// Scans from the end, so the newest match wins.
		for (int i = launched.size() - 1; i >= 0; i--)
			if (type.isInstance(launched.get(i).get())) return (T) launched.get(i).get();
		return null;
	}

	/** The running alarm screen, or null. */
	public AlarmActivity alarmScreen() {
		AlarmActivity a = latest(AlarmActivity.class);
		// A finishing or destroyed screen counts as none, so tests see null right after off or
		// snooze.
		return a == null || a.isFinishing() || a.isDestroyed() ? null : a;
	}

	/** The activity on the screen: the running alarm screen, else Main. */
	public BaseGameActivity front() {
		AlarmActivity alarm = alarmScreen();
		return alarm != null ? alarm : main.get();
	}

	/** Fires the alarm AlarmManager holds, as its time has come. */
	public ShadowAlarmManager.ScheduledAlarm fireAlarm() {
		ShadowAlarmManager sam = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// The alarm AlarmManager reports as next; firing it sends its PendingIntent, and idle(0)
		// serves what that starts.
		ShadowAlarmManager.ScheduledAlarm next = sam.peekNextScheduledAlarm();
		sam.fireAlarm(next);
		idle(0);
		return next;
	}

	public static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Opens the newest notification's content intent, as a tap on it does. */
	public void openNotification() throws Exception {
		List<android.app.Notification> all = shadowOf(notifications()).getAllNotifications();
		// Sends the content intent as a tap would, then serves whatever it starts.
		all.get(all.size() - 1).contentIntent.send();
		idle(0);
	}

	/** The scene that takes touches now: the deepest child scene of the engine's scene. */
	public static Scene shownScene(BaseGameActivity a) {
		Scene s = a.getEngine().getScene();
		while (s.hasChildScene()) s = s.getChildScene();
		return s;
	}

	/** Every visible text of the scene with its centre in scene coordinates. */
	public static List<Object[]> texts(IEntity root) {
		List<Object[]> out = new ArrayList<Object[]>();
		collect(root, out);
		return out;
	}

	private static void collect(IEntity e, List<Object[]> out) {
		// An invisible entity hides its whole subtree, so texts under a hidden parent are skipped
		// even when they are visible themselves.
		if (!e.isVisible()) return;
		if (e instanceof Text) {
			Text t = (Text) e;
			// Each entry pairs the string with its scene centre, in depth-first order by child
			// index.
			out.add(new Object[] {t.getText().toString(), centre(t)});
		}
		for (int i = 0; i < e.getChildCount(); i++) collect(e.getChildByIndex(i), out);
	}

	public static float[] centre(IEntity e) {
		// The entity must be a shape; half its width and height give its local centre, which is
		// converted to scene coordinates.
		return e.convertLocalToSceneCoordinates(((org.andengine.entity.shape.IShape) e).getWidth() / 2, ((org.andengine.entity.shape.IShape) e).getHeight() / 2);
	}

	/** The centre of the visible text with those words on the shown scene, or null. */
	public static float[] find(BaseGameActivity a, String words) {
		for (Object[] t : texts(shownScene(a)))
			if (t[0].equals(words)) return (float[]) t[1];
		return null;
	}

	/** The entities of that type below the root, in drawing order. */
	public static <T> List<T> all(IEntity root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		// Unlike texts, this includes invisible entities and the root itself.
		if (type.isInstance(root)) out.add(type.cast(root));
		for (int i = 0; i < root.getChildCount(); i++) out.addAll(all(root.getChildByIndex(i), type));
		return out;
	}

	/** The on/off tiles of the main scene's rows, one a row, visible or not. */
	public static List<AnimatedSprite> rowTiles(Main m) {
		// Searches the main scene itself rather than the shown child scene, and relies on the row
		// tiles being its only animated sprites.
		return all(m.getEngine().getScene(), AnimatedSprite.class);
	}

	/** A finger's touch on the engine view at the given scene point. */
	public void touch(BaseGameActivity a, int action, float x, float y) {
		View v = a.getRenderSurfaceView();
		Camera cam = a.getEngine().getCamera();
		// Maps scene coordinates to view pixels through the camera: with a camera 720 wide
		// starting at 0 on a view 1080 pixels wide, scene x 360 becomes pixel 540.
		float px = (x - cam.getXMin()) * v.getWidth() / cam.getWidth();
		float py = (y - cam.getYMin()) * v.getHeight() / cam.getHeight();
		MotionEvent e = MotionEvent.obtain(0, 0, action, px, py, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled after dispatch, and idle(0) lets the engine and app handle the
		// touch before the next event.
		e.recycle();
		idle(0);
	}

	public void tap(BaseGameActivity a, float[] at) {
		touch(a, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(a, MotionEvent.ACTION_UP, at[0], at[1]);
	}

	/** A finger put down at from, moved to to and lifted there. */
	public void drag(BaseGameActivity a, float[] from, float[] to) {
		touch(a, MotionEvent.ACTION_DOWN, from[0], from[1]);
		// The finger moves straight to the end point in one step; a drag with from equal to to
		// still sends down, move and up.
		touch(a, MotionEvent.ACTION_MOVE, to[0], to[1]);
		touch(a, MotionEvent.ACTION_UP, to[0], to[1]);
	}

	/** Taps the visible text with those words; fails when the shown scene has none. */
	public void tapText(BaseGameActivity a, String words) {
		float[] at = find(a, words);
		if (at == null) throw new AssertionError("no text \"" + words + "\" on the scene");
		tap(a, at);
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the button with those words on the open dialog. */
	public void answer(String words) {
		Dialog d = dialog();
		// Tries the three standard buttons; only a visible one with exactly these words is
		// pressed, after which idle(0) serves whatever the click started.
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
			android.widget.Button b = ((AlertDialog) d).getButton(which);
			if (b != null && b.getVisibility() == View.VISIBLE && words.equals(b.getText().toString())) {
				b.performClick();
				idle(0);
				return;
			}
		}
		throw new AssertionError("no button \"" + words + "\" on the dialog");
	}

	/** Types into the open dialog's text field. */
	public static void type(String words) {
		// Uses the first EditText found depth-first in the newest dialog's view tree.
		EditText field = findEdit(dialog().getWindow().getDecorView());
		field.setText(words);
	}

	private static EditText findEdit(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		return null;
	}
}
