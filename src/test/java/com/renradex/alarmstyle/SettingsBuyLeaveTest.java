/*
 * Drives the app's main activity through the AppTestBase helpers to check the options scene,
 * buying the full version and the exit prompt. Each test taps on-screen words or sends keys, lets
 * the host run with idle, then reads the result from the shown scene, AlarmService's config, the
 * saved settings and the latest dialog. restart() proves that a value survives a reload from the
 * database. The snooze test sleeps on the wall clock, so it takes over two seconds.
 */
package com.renradex.alarmstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

/** The settings, buying the full version, and leaving. */
public class SettingsBuyLeaveTest extends AppTestBase {

	/**
	 * Casts whatever scene is shown, so call it only after the options scene is open; any other
	 * scene fails the test with a ClassCastException.
	 */
	private SceneOptions settings() {
		return (SceneOptions) AppHost.shownScene(main);
	}

	private void slide(boolean right) {
		// Taps at 85% or 15% of the camera width, halfway down; from type 0 a left tap gives type
		// 3, which is the wrap the slider test checks.
		host.tap(main, new float[] {Main.CAMERA_WIDTH * (right ? 0.85f : 0.15f), Main.CAMERA_HEIGHT * 0.5f});
	}

	@Test
	public void snoozeButtonsMarkOneAndTheMenuButtonSavesAfterTwoSeconds() throws Exception {
		tap("Настройки!");
		List<AnimatedSprite> buttons = AppHost.all(settings(), AnimatedSprite.class);
		// Tile 1 marks the chosen snooze button. The first button is chosen before any tap, and
		// tapping 15 moves the mark to the second.
		assertEquals(1, buttons.get(0).getCurrentTileIndex());
		tap("15");
		assertEquals(Arrays.asList(0, 1, 0), Arrays.asList(buttons.get(0).getCurrentTileIndex(), buttons.get(1).getCurrentTileIndex(), buttons.get(2).getCurrentTileIndex()));
		assertEquals(15, AlarmService.mConfig.getSnoozeTime());
		// A menu tap within two seconds of opening leaves the options scene up.
		tap("в меню");
		assertTrue(AppHost.shownScene(main) instanceof SceneOptions);
		// The button counts the wall clock.
		Thread.sleep(2100);
		tap("в меню");
		assertFalse(main.getEngine().getScene().hasChildScene());
		// The value is stored as a string under snooze_time, and restart reads it back into the
		// config.
		assertEquals("15", AlarmService.db.loadSettings().get("snooze_time"));
		restart();
		assertEquals(15, AlarmService.mConfig.getSnoozeTime());
	}

	@Test
	public void theMenuKeyOpensSettingsAndBackSavesAndCloses() {
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Zero seconds of app time lets the scene change go through before the next tap.
		host.idle(0);
		tap("30");
		main.onBackPressed();
		host.idle(0);
		assertFalse(main.getEngine().getScene().hasChildScene());
		assertEquals("30", AlarmService.db.loadSettings().get("snooze_time"));
		// Back from the options closes them without bringing up the exit prompt.
		assertNull(AppHost.dialog());
	}

	@Test
	public void theSliderWrapsAroundAndTheFreeVersionFallsBackToType0() {
		tap("Настройки!");
		slide(false);
		assertEquals(3, Main.mainTypeAlarm);
		assertTrue(settings().sliderIsMove);
		// In the free version, choosing a paid type shows the full-version notice.
		assertTrue(shadowOf(AppHost.dialog()).getMessage().toString().startsWith("Этот функционал будет доступен в полной версии"));
		// A tap while sliding does not count.
		slide(false);
		assertEquals(3, Main.mainTypeAlarm);
		// 1.1 s of app time lets the slide finish, so the next tap counts.
		host.idle(1.1);
		assertFalse(settings().sliderIsMove);
		slide(true);
		assertEquals(0, Main.mainTypeAlarm);
		host.idle(1.1);
		slide(true);
		assertEquals(1, Main.mainTypeAlarm);
		main.onBackPressed();
		host.idle(0);
		// On leaving, the free version drops the chosen type back to 0, both in Main and in the
		// saved config.
		assertEquals(0, Main.mainTypeAlarm);
		assertEquals(0, AlarmService.mConfig.getSceneType());
	}

	@Test
	public void buyingAsksBillingAndOnlyAPaidAnswerUnlocks() throws Exception {
		tap("Купить");
		host.idle(0);
		assertFalse(AlarmService.mConfig.is_full_version);
		assertTrue(shows("Купить"));
		buyFullVersion();
		assertEquals("Ты супер!", lastToast());
		assertTrue(AlarmService.mConfig.is_full_version);
		assertFalse(shows("Купить"));
		tap("Настройки!");
		slide(true);
		// With the full version, the same slide brings up no notice.
		assertNull(AppHost.dialog());
		host.idle(1.1);
		main.onBackPressed();
		host.idle(0);
		assertEquals(1, Main.mainTypeAlarm);
		restart();
		assertTrue(AlarmService.mConfig.is_full_version);
		// The stored full_version value is the config's hash.
		assertEquals(AlarmService.mConfig.getFullVersionHash(), AlarmService.db.loadSettings().get("full_version"));
		assertEquals(1, Main.mainTypeAlarm);
		assertFalse(shows("Купить"));
	}

	@Test
	public void theOffersOkBuysAndUnsupportedBillingSaysSo() {
		// With the billing service gone, billing counts as unsupported, so the buy tap only
		// toasts.
		host.billingService.destroy();
		tap("Купить");
		assertEquals("Невозможно купить", lastToast());
		tap("Настройки!");
		slide(true);
		host.billingService = null;
		// A fresh BillingService registers itself with BillingHelper when created, which makes
		// billing supported again.
		main.startService(new Intent(main, com.renradex.alarmstyle.ForBilling.BillingService.class));
		host.serve();
		com.renradex.alarmstyle.ForBilling.BillingHelper.setStoreAnswersPaid(true);
		// The slide put up the full-version notice, and its Ок button buys.
		host.answer("Ок");
		assertEquals("Ты супер!", lastToast());
		assertTrue(AlarmService.mConfig.is_full_version);
	}

	@Test
	public void backClosesAnOpenEditorAndSavesIt() {
		tap("На работу");
		tap("сб");
		main.onBackPressed();
		host.idle(0);
		assertFalse(main.getEngine().getScene().hasChildScene());
		// Index 5 of the work days is the one the сб tap sets.
		assertTrue(AlarmService.db.loadArrayAllarm().get(0).getWorkOfDate()[5]);
	}

	@Test
	public void leavingAsksForARatingUntilVoted() throws Exception {
		main.onBackPressed();
		host.idle(0);
		// The exit prompt's message is one of main.dialogArray.
		assertTrue(Arrays.asList(main.dialogArray).contains(shadowOf(AppHost.dialog()).getMessage().toString()));
		host.answer("Потом");
		assertTrue(main.isFinishing());
		// Потом closes the app but does not count as a vote, so the prompt comes back after
		// restart.
		assertFalse(AlarmService.mConfig.isVoted());
		restart();
		main.onBackPressed();
		host.idle(0);
		String answer = AppHost.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString();
		assertTrue(Arrays.asList(main.answerArray).contains(answer));
		// The positive button's text is one of answerArray; pressing it opens the market page and
		// records the vote.
		host.answer(answer);
		assertEquals("market://details?id=com.renradex.alarmstyle", host.external.get(0).getData().toString());
		assertTrue(main.isFinishing());
		assertTrue(AlarmService.mConfig.isVoted());
		restart();
		android.app.AlertDialog before = AppHost.dialog();
		main.onBackPressed();
		host.idle(0);
		assertTrue(main.isFinishing());
		// Once voted, back finishes at once and opens no new dialog, so the latest dialog is still
		// the earlier one.
		assertTrue(AppHost.dialog() == before);
	}
}
