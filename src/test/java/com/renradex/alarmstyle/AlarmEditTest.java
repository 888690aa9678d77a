/*
 * Drives the alarm editor through Main's touch surface as a user would, then checks both the live
 * list from alarms() and what the base or a restart gives back. Each test starts from the seeded
 * state that AppTestBase provides: one alarm, На работу at 08:00, in slot 0, with free slots after
 * it. The helpers find the editor as the deepest shown scene, locate sprites by texture region,
 * and drive the native time picker and rename dialog. They idle after each action so queued work
 * and service starts are served before the next assertion.
 */
package com.renradex.alarmstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import velronix.AlarmObject;

/** Switch, add, edit, save, cancel, delete and try alarms as a user does. */
public class AlarmEditTest extends AppTestBase {

	/**
	 * Valid only while the editor is the deepest child scene; otherwise the cast throws
	 * ClassCastException.
	 */
	private AlarmOptionScene editor() {
		return (AlarmOptionScene) AppHost.shownScene(main);
	}

	/** The n-th sprite of the editor drawn with that region. */
	private float[] sprite(ITextureRegion region, int n) {
		// The counter only advances on sprites drawn with the region, because && stops before i++
		// for the others; with n = 3 the fourth matching sprite is returned, in the order
		// AppHost.all walks the tree.
		int i = 0;
		for (Sprite s : AppHost.all(editor(), Sprite.class))
			if (s.getTextureRegion() == region && i++ == n) return AppHost.centre(s);
		throw new AssertionError("no sprite " + n + " of that region");
	}

	private void setTimeInPicker(int hour, int minute) {
		// Takes the newest dialog, so the tap that opens the picker must come right before this
		// call; updateTime sets the wheels and the positive button applies them as a user's OK
		// does.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the app handle the new time before the caller checks the shown digits.
		host.idle(0);
	}

	private void rename(String name) {
		// Needs the rename dialog open: the text goes into its first text field, and the button
		// labelled Сохранить is pressed.
		AppHost.type(name);
		host.answer("Сохранить");
	}

	private void chooseSceneType(int type) {
		tap("Настройки!");
		for (int i = 0; i < type; i++) {
			// Taps the right side of the screen once per step, waiting 1.1 s of app time after
			// each; from a fresh start at type 0, type taps leave Main.mainTypeAlarm at type,
			// which the assertion checks after going back.
			host.tap(main, new float[] {Main.CAMERA_WIDTH * 0.85f, Main.CAMERA_HEIGHT * 0.5f});
			host.idle(1.1);
		}
		main.onBackPressed();
		host.idle(0);
		assertEquals(type, Main.mainTypeAlarm);
	}

	@Test
	public void switchingARowsTileFlipsItAndSavesTheList() {
		// The seeded alarm's row comes first and starts off, so the first tap turns it on.
		AnimatedSprite tile = AppHost.rowTiles(main).get(0);
		host.tap(main, AppHost.centre(tile));
		assertTrue(alarms().get(0).isAlarmWork());
		// Frame 0 is on and frame 1 is off; the toast and the base's copy show the switch is
		// announced and stored at once.
		assertEquals(0, tile.getCurrentTileIndex());
		assertTrue(lastToast().startsWith("Будильник зазвонит через "));
		assertTrue(AlarmService.db.loadArrayAllarm().get(0).isAlarmWork());
		host.tap(main, AppHost.centre(tile));
		assertFalse(alarms().get(0).isAlarmWork());
		assertEquals(1, tile.getCurrentTileIndex());
	}

	@Test
	public void addingOpensTheEditorOnTheFirstFreeSlotUntilFiveAreUsed() {
		// Taken before the tap so the new alarm's default, five minutes ahead, can be compared in
		// minutes of the day within one minute: at 10:58 the expected value is 11:03, or 663.
		Calendar in5 = Calendar.getInstance();
		in5.add(Calendar.MINUTE, 5);
		tap("Добавить новый будильник");
		// Slot 1 is the first free one because slot 0 holds the seeded alarm; default names count
		// from 1.
		AlarmObject added = alarms().get(1);
		assertEquals("Будильник 1", added.getName());
		assertTrue(added.isAlarmWork());
		assertEquals("Все дни", added.getDaysText());
		assertEquals(in5.get(Calendar.HOUR_OF_DAY) * 60 + in5.get(Calendar.MINUTE), added.getHour() * 60 + added.getMinut(), 1);
		assertTrue(shows("Будильник 1"));
		tap("сохранить");
		// Adds Будильник 2 to 4, so with the seeded alarm all five slots are used and the next add
		// is refused with a toast and no editor.
		for (int i = 2; i < 5; i++) {
			tap("Добавить новый будильник");
			tap("сохранить");
			assertTrue(shows("Будильник " + i));
		}
		tap("Добавить новый будильник");
		assertEquals("В этой версии доступно только 5 будильников", lastToast());
		assertFalse(AppHost.shownScene(main) instanceof AlarmOptionScene);
	}

	@Test
	public void editingTheTimeNameDaysAndSwitchOnSceneType0() throws Exception {
		tap("На работу");
		AlarmOptionScene editor = editor();
		tap("08");
		// Hour arrow up, minute arrow down.
		host.tap(main, sprite(Main.mRegionStrelochka, 0));
		// Arrow 3 is the fourth arrow in drawing order: the hour goes from 08 up to 09, and minute
		// 00 wraps down to 59.
		host.tap(main, sprite(Main.mRegionStrelochka, 3));
		assertTrue(shows("09"));
		assertTrue(shows("59"));
		// After tapping the hour digits the dial sets the hour: a tap down and right of the centre is 4.
		host.tap(main, new float[] {editor.clockX + 50, editor.clockY + 50});
		assertTrue(shows("04"));
		// The hour hand turns 30 degrees an hour plus the minute's share of an hour, with integer
		// division: 4*30 + 270 + 1770/60 = 120 + 270 + 29 = 419.
		assertEquals(4 * 30 + 270 + 59 * 30 / 60, editor.hour.getRotation(), 0.01);
		// After tapping the minute digits, a drag ends on minute 22.
		tap("59");
		host.drag(main, new float[] {editor.clockX - 50, editor.clockY - 50}, new float[] {editor.clockX + 50, editor.clockY + 50});
		assertTrue(shows("22"));
		// The minute hand turns 6 degrees a minute on the same 270 base: 22*6 + 270 = 402.
		assertEquals(22 * 6 + 270, editor.minute.getRotation(), 0.01);
		// The colon opens the time picker.
		host.tap(main, sprite(Main.mRegionDvoetochie, 0));
		setTimeInPicker(6, 30);
		assertTrue(shows("06"));
		assertTrue(shows("30"));
		// Tapping the name inside the editor opens the rename dialog.
		tap("На работу");
		// An empty name falls back to "Alarm: " and the alarm's id.
		rename("");
		assertTrue(shows("Alarm: 0"));
		// Turns Saturday on next to the five workdays the seeded alarm already has, so the saved
		// text lists six days.
		tap("сб");
		tap("сохранить");
		AlarmObject saved = alarms().get(0);
		assertEquals("06:30", saved.getTimeText());
		assertEquals("Alarm: 0", saved.getName());
		assertEquals("пн, вт, ср, чт, пт, сб", saved.getDaysText());
		assertTrue(saved.isAlarmWork());
		assertTrue(shows("06:30"));
		// A restart reloads everything from the base, so the time and name must have been stored
		// and not only kept in memory.
		restart();
		assertEquals("06:30", alarms().get(0).getTimeText());
		assertTrue(shows("Alarm: 0"));
	}

	@Test
	public void theDialWrapsAtTwelveAndCarriesTheHourOnlyForAMinuteDrag() {
		tap("На работу");
		// Dial points below are offsets from the clock centre in scene coordinates, where y grows
		// downward, so y - 60 is above the centre.
		float x = editor().clockX, y = editor().clockY;
		// Just left of twelve is minute 0 and hour 0, not 60 and 12.
		tap("00");
		host.tap(main, new float[] {x - 1, y - 60});
		tap("08");
		host.tap(main, new float[] {x - 1, y - 60});
		// Texts 0 and 1 are the hour and minute digits; this relies on the drawing order that
		// AppHost.texts returns.
		assertEquals("00", texts().get(0));
		assertEquals("00", texts().get(1));
		// Dragging the hour hand keeps the minute's carry out: 11 at minute 0, 2 at minute 35.
		float[] elevenOClock = {x - 50, y - 87};
		// Down and move at the same point make a drag with no travel; (-50, -87) lies 30 degrees
		// left of twelve, the eleven position.
		host.drag(main, elevenOClock, elevenOClock);
		assertTrue(shows("11"));
		tap("00");
		// (-50, +87) lies 210 degrees clockwise from twelve, which is minute 35.
		host.tap(main, new float[] {x - 50, y + 87});
		tap("11");
		// (+87, -50) lies 60 degrees clockwise, the two position; the hour reads 02 although
		// minute 35 is set.
		float[] twoOClock = {x + 87, y - 50};
		host.drag(main, twoOClock, twoOClock);
		assertEquals("02", texts().get(0));
		assertEquals("35", texts().get(1));
		tap("сохранить");
		// The first minute drag after opening compares with the stored minute: 35 to 47 stays at 2.
		tap("На работу");
		tap("35");
		// (-87, -20) lies about 283 degrees clockwise from twelve, and 283 / 6 is about 47, so the
		// minute becomes 47.
		float[] minute47 = {x - 87, y - 20};
		host.drag(main, minute47, minute47);
		tap("сохранить");
		assertEquals("02:47", alarms().get(0).getTimeText());
	}

	@Test
	public void theFreeVersionKeepsLengthAndVoiceAtTheFirstChoice() {
		tap("На работу");
		// Here the 120 сек length and the second voice are full-version choices: the voice tap
		// brings up the full-version dialog, and neither choice is saved.
		tap("120\nсек");
		host.tap(main, sprite(Main.mRegionMan2Button, 0));
		assertTrue(shadowOf(AppHost.dialog()).getMessage().toString().startsWith("Этот функционал будет доступен в полной версии"));
		tap("сохранить");
		// getScene holds the index of the length option and getVoice the index of the voice; both
		// stay 0.
		assertEquals(0, alarms().get(0).getScene());
		assertEquals(0, alarms().get(0).getVoice());
	}

	@Test
	public void theFullVersionKeepsLengthAndVoiceAndSwitch() {
		buyFullVersion();
		tap("На работу");
		tap("120\nсек");
		host.tap(main, sprite(Main.mRegionMan2Button, 0));
		// The editor's switch turns the alarm off (frame 1), which the saved isAlarmWork confirms.
		host.tap(main, AppHost.centre(editor().alarmButton));
		assertEquals(1, editor().alarmButton.getCurrentTileIndex());
		tap("сохранить");
		// Index 2 is the 120-second option.
		assertEquals(2, alarms().get(0).getScene());
		assertEquals(1, alarms().get(0).getVoice());
		assertFalse(alarms().get(0).isAlarmWork());
	}

	/**
	 * The first tap on the alarm's name opens the editor, and the second, inside it, opens the
	 * rename dialog; timeText is the label that opens the time picker on these scene types.
	 */
	private void editOnSceneType(int type, String timeText) {
		buyFullVersion();
		chooseSceneType(type);
		tap("На работу");
		assertTrue(AppHost.shownScene(main) instanceof AlarmOptionScene);
		tap("На работу");
		rename("Утро");
		assertTrue(shows("Утро"));
		tap(timeText);
		setTimeInPicker(6, 30);
		assertTrue(shows("06:30"));
		tap("сб");
		tap("сохранить");
		assertEquals("06:30", alarms().get(0).getTimeText());
		assertEquals("Утро", alarms().get(0).getName());
		// Day flag 5 is Saturday, in the order пн to вс.
		assertTrue(alarms().get(0).getWorkOfDate()[5]);
		assertTrue(shows("Утро"));
	}

	@Test
	public void editingOnSceneType1WithItsOptionsPopup() {
		editOnSceneType(1, "08:00");
		// On type 1 the length choice sits in a separate options popup, which is closed with Выход
		// before saving.
		tap("Утро");
		tap("Настройки");
		tap("120\nсек");
		tap("Выход");
		tap("сохранить");
		assertEquals(2, alarms().get(0).getScene());
	}

	@Test
	public void editingOnSceneType2() {
		editOnSceneType(2, "08:00");
	}

	@Test
	public void editingOnSceneType3() {
		editOnSceneType(3, "08:00");
	}

	@Test
	public void cancelRestoresTheAlarmAndDropsANewOne() {
		tap("На работу");
		tap("сб");
		tap("отменить");
		// Cancel asks for confirmation; answering Да puts the fields back as loaded, so Saturday
		// is off again and the base still has the workday text.
		host.answer("Да");
		assertFalse(alarms().get(0).getWorkOfDate()[5]);
		assertEquals("Рабочие дни", AlarmService.db.loadArrayAllarm().get(0).getDaysText());
		tap("Добавить новый будильник");
		// Cancelling a new alarm returns its slot to the free state named Alarm-cum15 and removes
		// its row.
		tap("отменить");
		assertEquals("Alarm-cum15", alarms().get(1).getName());
		assertFalse(shows("Будильник 1"));
	}

	@Test
	public void deleteFreesTheSlotAndMovesLaterAlarmsUp() throws Exception {
		tap("Добавить новый будильник");
		tap("сохранить");
		tap("Добавить новый будильник");
		tap("сохранить");
		// Slots now hold the seeded alarm, Будильник 1 and Будильник 2; deleting slot 0 leaves
		// Будильник 2, Будильник 1 and then a free slot.
		tap("На работу");
		tap("удалить");
		host.answer("Да");
		assertFalse(shows("На работу"));
		assertEquals("Будильник 2", alarms().get(0).getName());
		assertEquals("Будильник 1", alarms().get(1).getName());
		assertEquals("Alarm-cum15", alarms().get(2).getName());
		// The row stays gone after a restart, so the deletion was stored.
		restart();
		assertTrue(shows("Будильник 2"));
		assertFalse(shows("На работу"));
	}

	@Test
	public void tryingRingsFiveSecondsLaterAndVoiceButtonsSpeak() throws Exception {
		buyFullVersion();
		tap("На работу");
		tap("90\nсек");
		// 90 сек is length option 1 and this button is voice 1; the alarm screen started below
		// receives both as its type and voice extras.
		host.tap(main, sprite(Main.mRegionMan2Button, 0));
		ShadowSoundPool pool = shadowOf(main.getEngine().getSoundManager().getSoundPool());
		// Voice 1 reads from the speech1 folders: a noun clip plays at once and a compliment only
		// after two seconds, while the other voice's speech folders stay silent.
		assertTrue(played(pool, "mfx/speech1/nouns"));
		assertFalse(played(pool, "mfx/speech1/compliments"));
		host.idle(2);
		assertTrue(played(pool, "mfx/speech1/compliments"));
		assertFalse(played(pool, "mfx/speech/nouns"));
		tap("послушать");
		assertEquals("Будильник зазвонит через 5 секунд", lastToast());
		// Idling 4.5 s and then 0.6 s more brackets the five-second delay the toast announces:
		// there is no alarm screen before it and one after.
		host.idle(4.5);
		assertNull(host.alarmScreen());
		host.idle(0.6);
		AlarmActivity ringing = host.alarmScreen();
		Intent started = ringing.getIntent();
		assertEquals(1, started.getIntExtra("type", -1));
		assertEquals(1, started.getIntExtra("voice", -1));
	}

	static boolean played(ShadowSoundPool pool, String folder) throws Exception {
		// Lists only the folder's direct entries, so clips in subfolders are not checked; the
		// result is true as soon as the sound pool has played any listed path.
		for (String f : AppHost.app().getAssets().list(folder))
			if (pool.wasPathPlayed(folder + "/" + f)) return true;
		return false;
	}
}
