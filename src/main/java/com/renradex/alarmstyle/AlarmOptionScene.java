/*
 * Builds and runs the editing screen for one alarm held in AlarmService.arrayAlarm, drawn in one
 * of four layouts picked by Main.mainTypeAlarm. onLoadResources must run first: it takes two
 * getClone results of the alarm, loads the three duration items and the voice clips, and, for
 * style 1, the popup texture. onLoadScene then builds the chosen layout. Every control edits
 * tmpAlarm and then redraws the sprite or label that shows that value, and most edits switch the
 * alarm on through setAlarmStart. Leaving goes through saveAction or dellAction: back() writes
 * tmpAlarm into the list, while back(true) marks the entry freed and moves it behind the live
 * alarms. Both then clear the scene and release the sounds.
 */
package com.renradex.alarmstyle;

import velronix.AlarmObject;
import velronix.SceneItem;
import velronix.SoundItem;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import utils.CenteredText;
import utils.MyColors;

public class AlarmOptionScene extends Scene {

	/**
	 * Must run before onLoadScene, because every layout reads tmpAlarm, arraySceneItem and the
	 * sounds filled here. Looks up the alarm whose getIDD equals idd and keeps two getClone
	 * results: tmpAlarm, which the controls edit, and alarmForReturn, which the cancel button
	 * compares against and restores. If no alarm matches, both fields keep their earlier values,
	 * which are null on a new object. The lists are cleared first, so a second call on the same
	 * object rebuilds them instead of appending.
	 */
	public void onLoadResources(int idd) {
		
		IDD=idd;
		
		// Stops at the first match, so with duplicate ids only the earliest entry is loaded.
		// saveSettings later writes to every match.
		for (AlarmObject a:AlarmService.arrayAlarm)
		{
			if (a.getIDD()==IDD) {
				tmpAlarm=a.getClone();
				alarmForReturn=a.getClone();
				break;
			}
		}
		
		// optionScene points back at this scene, so the style-1 popup code inside nested anonymous
		// classes can register, unregister and detach touch areas on it.
		optionScene = this;
		
		arraySceneItem.clear();
		
		// The three duration items get ids 0, 1 and 2, equal to their list positions. setScene
		// relies on that, because it treats the id stored in the alarm as an index into
		// arraySceneItem. The strings are the numbers shown on each duration button.
		arraySceneItem.add(new SceneItem(Main.mRegionScene, null,"40",0));
		arraySceneItem.add(new SceneItem(Main.mRegionScene, null,"90",1));
		arraySceneItem.add(new SceneItem(Main.mRegionScene, null,"120",2));

		// The clips are rebuilt on every load; back() and back(true) release each one.
		sound.clear();
		
		Sound mSound;
		// The paths passed to createSoundFromAsset are relative to mfx/, while getRandomSound
		// lists the full mfx/... folder, so each pair must name the same folder. The resulting
		// order is: index 0 and 1 are the noun clips of the two voices, index 2 and 3 their
		// compliment clips. playSound(i) plays i and then i + 2, so voice 0 hears both voice-1
		// clips and voice 1 both voice-2 clips.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			mSound = SoundFactory.createSoundFromAsset(
					Main.main_link.getEngine().getSoundManager(),
					Main.main_link, "speech/nouns/" + getRandomSound("mfx/speech/nouns"));
			sound.add(new SoundItem(mSound,"voice 1"));


			mSound = SoundFactory.createSoundFromAsset(
					Main.main_link.getEngine().getSoundManager(),
					Main.main_link, "speech1/nouns/" + getRandomSound("mfx/speech1/nouns"));
			sound.add(new SoundItem(mSound,"voice 2"));


			mSound = SoundFactory.createSoundFromAsset(
					Main.main_link.getEngine().getSoundManager(),
					Main.main_link, "speech/compliments/" + getRandomSound("mfx/speech/compliments"));
			sound.add(new SoundItem(mSound,"voice 1"));


			mSound = SoundFactory.createSoundFromAsset(
					Main.main_link.getEngine().getSoundManager(),
					Main.main_link, "speech1/compliments/" + getRandomSound("mfx/speech1/compliments"));
			sound.add(new SoundItem(mSound,"voice 2"));
			
		} catch (Exception e) {
			// A clip that fails to load skips every clip after it, so sound can hold fewer than
			// four entries. playSound then hits an out-of-range index, which it catches.
			e.printStackTrace();
		}
		
		// Only style 1 shows the popup, so only it loads the popup texture; the default branch
		// just points the texture asset base path at the shared folder. The value tested here must
		// match the one onLoadScene reads, or style 1 would run without mRegionFantic.
		switch (Main.mainTypeAlarm) {
		case 1:
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/1/");	
			
			// mTextureFantic is static and shared by every instance, so the atlas from an earlier
			// load is unloaded before being replaced. The first time it is null and nothing is
			// unloaded.
			if (mTextureFantic != null) mTextureFantic.unload();
			// A 512 by 512 atlas. The image is placed at its top-left corner, so it must fit
			// within that size.
			mTextureFantic = new BitmapTextureAtlas(Main.main_link.getTextureManager(),
					512, 512, TextureOptions.DEFAULT);
			
			mRegionFantic = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					mTextureFantic, Main.main_link,
					"fantik_for_menu.png", 0, 0);

			mTextureFantic.load();
			
			break;
		default:
			
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/");	
			
			break;
		}

	}
	
	/**
	 * Runs after onLoadResources. alarm records whether the edited alarm is new: new alarms get
	 * save and discard buttons, existing ones get save, cancel and delete. Every style uses
	 * Main.mBlockBG0 as background. Main.mainTypeAlarm then picks the builder, and any value other
	 * than 1, 2 or 3 gets style 0.
	 */
	public void onLoadScene(boolean alarm) {
		
		newAlarm=alarm;
		
		SpriteBackground bg = new SpriteBackground(new Sprite(0, 0,
				Main.mBlockBG0, Main.vertex));
		setBackgroundEnabled(true);
		setBackground(bg);
		switch (Main.mainTypeAlarm) {
		case 1:
			onLoadScene1();
			break;
		case 2:
			onLoadScene2();
			break;
		case 3:
			onLoadScene3();
			break;
		default:
			onLoadScene0();
			break;
		}
	}	
	
	
	/**
	 * Блок методов
	 */
	

	/* Случайное имя файла из папки ассетов, пустая строка при ошибке */
	public String getRandomSound(String p) {
		// Every failure leaves the empty string. A missing or empty folder gives an empty listing,
		// and nextInt(0) then throws IllegalArgumentException, which the catch takes. For a folder
		// with three files the index is 0, 1 or 2 with equal chance.
		String tmp="";
		try {
			String[] list = Main.main_link.getAssets().list(p);
			Random rnd = new Random();
			tmp = list[rnd.nextInt(list.length)];
		} catch (Exception e) {

		}
		return tmp;
	}

	/**
	 * Style 0: an analog dial with hands, a digital readout with up and down arrows for hour and
	 * minute, the name field, duration, voice and weekday rows, and the bottom buttons. It sets
	 * the shared fields the later helpers rely on: clockX, clockY, hour, minute, tmpMove,
	 * textHour, textMinut, recHour, recMinut and alarmButton. The dial edits the hour or the
	 * minute depending on hourHand, which the two digit boxes switch.
	 */
	public void onLoadScene0() {

		// Dragging or tapping the dial sets the hour when hourHand is true and the minute otherwise.
		// The touch offset from the clock centre is split into quadrants, with y growing downward.
		// Each branch turns the offset into 0–90° from its quadrant's start, then adds that
		// quadrant's base: 0, 15, 30 or 45 minutes, or 0, 3, 6 or 9 hours. Example: an offset of
		// (+10, +10) gives atan(1) = 45°, so minute 45/6 + 15 = 22, or hour 45/30 + 3 = 4.
		Sprite clock = new Sprite(Main.CAMERA_WIDTH * 0.167f,
				Main.CAMERA_HEIGHT * 0.1f, Main.mRegionClock,
				Main.vertex) {
			// Touch positions are scene coordinates; clockX and clockY, set just after this sprite
			// is attached, turn them into offsets from the dial centre before any quadrant test.
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Lifting the finger commits the touched position and switches the alarm on. The
				// move branch below repeats the mapping without setAlarmStart and adds the hour
				// carry for minute drags that cross 12.
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					float tmpX = pSceneTouchEvent.getX();
					float tmpY = pSceneTouchEvent.getY();
					tmpX = tmpX - clockX;
					tmpY = tmpY - clockY;
					double angle;
					int setMinut = tmpAlarm.getMinut();
					int setHour = tmpAlarm.getHour();
					if (tmpX > 0 && tmpY > 0) {
						angle = (double) tmpX / tmpY;
						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (hourHand) {
							setHour = degreeAngle / 30 + 3;
						} else {
							setMinut = degreeAngle / 6 + 15;
						}
					} else if (tmpX > 0 && tmpY < 0) {
						// Upper right, 12 to 3: y is flipped so the ratio is positive. atan(y/x)
						// is the height above 3 o'clock, and 90 minus it is the angle past 12. For
						// x = 10, y = -17: atan(1.7) is about 59.5, truncated to 59, giving angle
						// 31, minute 31/6 = 5 or hour 31/30 = 1.
						tmpY = tmpY * -1;
						angle = (double) tmpY / tmpX;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));

						if (hourHand) {
							setHour = degreeAngle / 30;
						} else {
							setMinut = degreeAngle / 6;
						}
						degreeAngle += 270;
					} else if (tmpX < 0 && tmpY < 0) {
						// Upper left, 9 to 12: both offsets are flipped. The modulo folds the top
						// end back, so an angle of 90 that would give minute 60 or hour 12 becomes
						// 0.
						tmpX = tmpX * -1;
						tmpY = tmpY * -1;
						angle = (double) tmpX / tmpY;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (hourHand) {
							setHour = (degreeAngle / 30 + 9) % 12;
						} else {
							setMinut = (degreeAngle / 6 + 45) % 60;
						}
						degreeAngle += 180;
					} else {
						// Lower left, 6 to 9: only x is flipped, and atan(y/x) is the depth below
						// 9 o'clock. For x = -20, y = 20: atan(1) = 45, angle 45, minute 45/6 + 30
						// = 37 or hour 45/30 + 6 = 7. Offsets where x or y is exactly zero fail
						// the first three tests and land here.
						tmpX = tmpX * -1;
						angle = (double) tmpY / tmpX;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (hourHand) {
							setHour = degreeAngle / 30 + 6;
						} else {
							setMinut = degreeAngle / 6 + 30;
						}
						degreeAngle += 90;
					}
					// With am false, an hour from the dial, 0 to 11, becomes 12 to 23. Minute
					// drags leave the hour untouched because this applies only while hourHand is
					// true.
					if (!am) {
						if (hourHand) {
							setHour = setHour + 12;
						}
					}
					// The hands are redrawn from what tmpAlarm returns, not from the raw angle, so
					// they snap to whole minutes. For minute 22 the rotation is 22*6 + 270 = 402,
					// which is 42 degrees past the 3 o'clock direction.
					tmpAlarm.setTime(setHour, setMinut);
					textHour.setText(tmpAlarm.getHourToText());
					textMinut.setText(tmpAlarm.getMinutToText());
					minute.setRotationCenter(
							Main.mRegionMinute.getWidth() * 0.111f,
							Main.mRegionMinute.getHeight() * 0.5f);
					minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
					hour.setRotationCenter(
							Main.mRegionHour.getWidth() * 0.111f,
							Main.mRegionHour.getHeight() * 0.5f);
					// hour*30 plus half a degree per minute, using integer division. At 7:30 this
					// is 270 + 210 + 15 = 495, or 135 degrees, halfway between 7 and 8 on the
					// dial.
					hour.setRotation(tmpAlarm.getHour() * 30 + 270
							+ tmpAlarm.getMinut() * 30 / 60);

					// Stores the new minute-hand angle as the reference for the next move event's
					// carry test.
					tmpMove = (int) minute.getRotation();
				} else if (pSceneTouchEvent.isActionMove()) {

					// Same mapping as the lift branch, repeated for every move event. The two
					// upper quadrants also adjust the hour when a minute drag crosses 12.
					float tmpX = pSceneTouchEvent.getX();
					float tmpY = pSceneTouchEvent.getY();
					tmpX = tmpX - clockX;
					tmpY = tmpY - clockY;
					double angle;
					int setMinut = tmpAlarm.getMinut();
					int setHour = tmpAlarm.getHour();
					if (tmpX > 0 && tmpY > 0) {
						angle = (double) tmpX / tmpY;
						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (hourHand) {
							setHour = degreeAngle / 30 + 3;
						} else {
							setMinut = degreeAngle / 6 + 15;
						}
					} else if (tmpX > 0 && tmpY < 0) {
						tmpY = tmpY * -1;
						angle = (double) tmpY / tmpX;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));

						if (hourHand) {
							setHour = degreeAngle / 30;
						} else {
							setMinut = degreeAngle / 6;
						}
						degreeAngle += 270;
						// Forward carry: tmpMove is 270 plus 6 per previous minute, and
						// degreeAngle is now 270 plus the new angle, so the test reduces to
						// previous minute > new minute + 15. Previous 50 gives tmpMove 570; new 5
						// gives degreeAngle 300 and limit 390; 570 > 390 adds an hour, with 23
						// wrapping to 0.
						if (!hourHand && tmpMove > degreeAngle + 90) {
							setHour++;

							if (setHour > 23) {
								setHour = 0;
							}
						}

					} else if (tmpX < 0 && tmpY < 0) {
						tmpX = tmpX * -1;
						tmpY = tmpY * -1;
						angle = (double) tmpX / tmpY;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (hourHand) {
							setHour = (degreeAngle / 30 + 9) % 12;
						} else {
							setMinut = (degreeAngle / 6 + 45) % 60;
						}
						degreeAngle += 180;
						// Backward carry: degreeAngle is 180 plus the angle here, so the limit is
						// angle + 450 and the test reduces to previous minute < new minute - 15.
						// Previous 3 gives tmpMove 288; new 55 comes from angle 60, limit 510; 288
						// < 510 takes an hour away, with 0 wrapping to 23.
						if (!hourHand && tmpMove < degreeAngle + 270) {
							setHour--;

							if (setHour < 0) {
								setHour = 23;
							}
						}
					} else {
						tmpX = tmpX * -1;
						angle = (double) tmpY / tmpX;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (hourHand) {
							setHour = degreeAngle / 30 + 6;
						} else {
							setMinut = degreeAngle / 6 + 30;
						}
						degreeAngle += 90;
					}
					if (!am) {
						if (hourHand) {
							setHour = setHour + 12;
						}
					}
					tmpAlarm.setTime(setHour, setMinut);
					textHour.setText(tmpAlarm.getHourToText());
					textMinut.setText(tmpAlarm.getMinutToText());
					minute.setRotationCenter(
							Main.mRegionMinute.getWidth() * 0.111f,
							Main.mRegionMinute.getHeight() * 0.5f);
					minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
					hour.setRotationCenter(
							Main.mRegionHour.getWidth() * 0.111f,
							Main.mRegionHour.getHeight() * 0.5f);
					hour.setRotation(tmpAlarm.getHour() * 30 + 270
							+ tmpAlarm.getMinut() * 30 / 60);

					tmpMove = (int) minute.getRotation();

				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		// The dial becomes touchable here; its handler reads clockX and clockY, assigned in the
		// next steps.
		this.attachChild(clock);
		this.registerTouchArea(clock);
		// Screen position of the dial centre. Every dial touch is measured from it, and the hands
		// below are placed so their pivots land on it.
		clockX = clock.getX() + Main.mRegionClock.getWidth() * 0.5f;
		clockY = clock.getY()
				+ Main.mRegionClock.getHeight() * 0.5f;
		// The minute hand's left edge sits width/9 left of the dial centre, and its pivot is set
		// at 0.111 of its width, so the pivot falls on the centre. Vertically the hand is centred
		// on the dial.
		minute = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth() * 0.5f
				- Main.mRegionMinute.getWidth() / 9,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionClock.getHeight() * 0.5f
						- Main.mRegionMinute.getHeight() * 0.5f,
				Main.mRegionMinute, Main.vertex);

		this.attachChild(minute);
		minute.setRotationCenter(
				Main.mRegionMinute.getWidth() * 0.111f,
				Main.mRegionMinute.getHeight() * 0.5f);
		// Initial pose from the stored minute. tmpMove takes it so the first drag has a reference.
		minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
		tmpMove = (int) minute.getRotation();

		// The hour hand uses the same pivot scheme as the minute hand, with the 0.111 factor
		// written out, and is attached after it so it draws on top.
		hour = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth() * 0.5f
				- Main.mRegionHour.getWidth() * 0.111f,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionClock.getHeight() * 0.5f
						- Main.mRegionHour.getHeight() * 0.5f,
				Main.mRegionHour, Main.vertex);
		this.attachChild(hour);
		hour.setRotationCenter(
				Main.mRegionHour.getWidth() * 0.111f,
				Main.mRegionHour.getHeight() * 0.5f);
		hour.setRotation(tmpAlarm.getHour() * 30 + 270 + tmpAlarm.getMinut()
				* 30 / 60);

		// Toggle for tmpAlarm's on/off flag. Tile 0 shows on and tile 1 off, matching the tiles
		// set right after construction. The toggle runs through runOnUiThread, and switching on
		// also shows tmpAlarm.getToast() via Main.showToast.
		alarmButton = new AnimatedSprite(Main.CAMERA_WIDTH * 0.944f
				- Main.mRegionButtonClock.getWidth(),
				Main.CAMERA_HEIGHT * 0.0185f,
				Main.mRegionButtonClock, Main.vertex) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {

					Main.main_link.runOnUiThread(new Runnable() {
						public void run() {
							if (tmpAlarm.isAlarmWork()) {
								alarmButton.setCurrentTileIndex(1);
								tmpAlarm.setAlarmWork(false);
							} else {
								alarmButton.setCurrentTileIndex(0);
								tmpAlarm.setAlarmWork(true);
								Main.showToast(tmpAlarm.getToast());

							}

						}
					});
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		// The initial tile mirrors the stored flag, so the button agrees with the value that the
		// toggle and setAlarmStart change later.
		if (tmpAlarm.isAlarmWork()) {
			alarmButton.setCurrentTileIndex(0);
		} else {
			alarmButton.setCurrentTileIndex(1);
		}
		this.registerTouchArea(alarmButton);
		this.attachChild(alarmButton);

		// Arrow above the hour digits, one alarm-button height below the dial's top. One tap adds
		// an hour, 23 wrapping to 0. The minute stays, so only the hour hand is redrawn.
		Sprite upHour = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth(),
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight(),
				Main.mRegionStrelochka,
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					int tmp = tmpAlarm.getHour() + 1;
					if (tmp > 23) {
						tmp = 0;
					}
					tmpAlarm.setTime(tmp, tmpAlarm.getMinut());
					textHour.setText(tmpAlarm.getHourToText());
					rotateHour();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(upHour);
		this.attachChild(upHour);

		// Marker behind the digits being edited. It starts at the minute box's position, which
		// matches hourHand starting false; the two digit boxes move it.
		Sprite digitsBackground = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionButtonSquare.getWidth() * 2,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight(),
				Main.mRegionButtonSquare,
				Main.vertex);
		this.attachChild(digitsBackground);

		// Sits between the up and down hour arrows: its y adds the alarm-button height and the
		// arrow height to the dial's top. CAMERA_HEIGHT / 10 equals the 0.1 factor used by the
		// arrows, so the column lines up.
		recHour = new Rectangle(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth(),
				Main.CAMERA_HEIGHT
						/ 10.0f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight(),
				Main.mRegionButtonSquare.getWidth(),
				Main.mRegionButtonSquare.getHeight(),
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					hourHand = true;
					// This invisible rectangle sits over the hour digits. Tapping it makes dial
					// touches set the hour, and moves the digitsBackground marker under the digits.
					digitsBackground.setPosition(recHour.getX(), recHour.getY());
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(recHour);
		this.attachChild(recHour);
		// Alpha 0 hides the rectangle itself; it stays registered as a touch area.
		recHour.setAlpha(0);

		// Leading zero only for the first label: hour 7 shows as 07. Later updates use
		// getHourToText instead.
		String tmpHour = "";
		if (tmpAlarm.getHour() < 10) {
			tmpHour = "0";
		}
		textHour = new CenteredText(recHour.getWidth() * 0.5f,
				recHour.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, tmpHour
						+ tmpAlarm.getHour(), 3,0);
		textHour.setColor(MyColors.lightGray);
		recHour.attachChild(textHour);

		// Arrow below the hour digits. One tap takes away an hour, 0 wrapping to 23; the minute is
		// kept.
		Sprite lowHour = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth(),
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight()
						+ Main.mRegionButtonSquare.getHeight(),
				Main.mRegionStrelochka,
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					int tmp = tmpAlarm.getHour() - 1;
					if (tmp < 0) {
						tmp = 23;
					}
					tmpAlarm.setTime(tmp, tmpAlarm.getMinut());
					textHour.setText(tmpAlarm.getHourToText());
					rotateHour();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		// Turned 180 degrees so the texture that upHour uses points down.
		lowHour.setRotation(180);
		this.registerTouchArea(lowHour);
		this.attachChild(lowHour);

		// The separator between the hour and minute digits opens the time picker through
		// setTimeForAlarm. setAlarmStart runs later, inside the picker's callback, and only if a
		// time is set.
		Sprite dvoetochie = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionButtonSquare.getWidth(),
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight(),
				Main.mRegionDvoetochie, Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setTimeForAlarm();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(dvoetochie);
		this.attachChild(dvoetochie);

		// Arrow above the minute digits. Adds a minute, 59 wrapping to 0 without changing the
		// hour. Both hands are redrawn because the hour hand's angle includes minute*30/60.
		Sprite upMinut = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionButtonSquare.getWidth() * 2,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight(),
				Main.mRegionStrelochka,
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					int tmp = tmpAlarm.getMinut() + 1;
					if (tmp > 59) {
						tmp = 0;
					}
					tmpAlarm.setTime(tmpAlarm.getHour(), tmp);
					textMinut.setText(tmpAlarm.getMinutToText());
					rotateHour();
					rotateMinut();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(upMinut);
		this.attachChild(upMinut);

		// Transparent box over the minute digits, at the spot where digitsBackground starts. A tap
		// switches the alarm on, makes dial touches set the minute and moves the marker here.
		recMinut = new Rectangle(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionButtonSquare.getWidth() * 2,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight(),
				Main.mRegionButtonSquare.getWidth(),
				Main.mRegionButtonSquare.getHeight(),
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					hourHand = false;
					digitsBackground.setPosition(recMinut.getX(), recMinut.getY());

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(recMinut);
		this.attachChild(recMinut);
		recMinut.setAlpha(0);

		// Same padding as the hour label: minute 5 starts as 05.
		String tmpMinute = "";
		if (tmpAlarm.getMinut() < 10) {
			tmpMinute = "0";
		}
		textMinut = new CenteredText(recMinut.getWidth() * 0.5f,
				recMinut.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, tmpMinute
						+ tmpAlarm.getMinut(), 3,0);
		textMinut.setColor(MyColors.lightGray);
		recMinut.attachChild(textMinut);
		// Arrow below the minute digits. Takes away a minute, 0 wrapping to 59, with the hour
		// unchanged; both hands are redrawn.
		Sprite lowMinute = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionButtonSquare.getWidth() * 2,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight()
						+ Main.mRegionButtonSquare.getHeight(),
				Main.mRegionStrelochka,
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					int tmp = tmpAlarm.getMinut() - 1;
					if (tmp < 0) {
						tmp = 59;
					}
					tmpAlarm.setTime(tmpAlarm.getHour(), tmp);
					textMinut.setText(tmpAlarm.getMinutToText());
					rotateHour();
					rotateMinut();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		lowMinute.setRotation(180);
		this.registerTouchArea(lowMinute);
		this.attachChild(lowMinute);

		// Name field. A tap builds a text dialog through runOnUiThread, so it runs on the Android
		// UI thread, prefilled with the current name.
		Sprite switchName = new Sprite(Main.CAMERA_WIDTH * 0.0556f,
				Main.CAMERA_HEIGHT * 0.0185f,
				Main.mRegionName, Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					Main.main_link.runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Main.main_link);
							builder.setTitle("Введите название будильника:");

							// Set up the input
							final EditText input = new EditText(Main.main_link);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							input.setLayoutParams(lp);
							input.setText(tmpAlarm.getName());
							builder.setView(input);

							builder.setPositiveButton("Сохранить",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											setAlarmStart();
											// Saving keeps at most 11 characters: a 15-character
											// entry keeps its first 11 and shows a toast. An empty
											// entry becomes "Alarm: " plus the id, such as Alarm:
											// 3 for id 3. The label is then refreshed from what
											// tmpAlarm returns.
											String tmp = input.getText()
													.toString();
											if (tmp.length() > 11) {
												tmp = tmp.substring(0, 11);
												// The click handler already runs on the UI thread,
												// where runOnUiThread runs the toast at once.
												Main.main_link
														.runOnUiThread(new Runnable() {
															public void run() {
																Toast.makeText(
																		Main.main_link
																				.getApplicationContext(),
																		"Длинна имени больше 11 символов",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														});

											}
											if (!tmp.equals("")) {

												tmpAlarm.setName(tmp);
											} else {

												tmpAlarm.setName("Alarm: "
														+ tmpAlarm.getIDD());
											}

											textName.setText(tmpAlarm
													.getName());
										}
									});
							builder.setNegativeButton(
									"Отмена",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
							// Not cancelable: the dialog closes only through its two buttons, so
							// the back key and taps outside it do not dismiss it.
							builder.setCancelable(false);
							builder.show();
						}
					});

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(switchName);
		this.attachChild(switchName);

		CenteredText switchScene = new CenteredText(Main.CAMERA_WIDTH * 0.3f,
				Main.CAMERA_HEIGHT * 0.47f,
				AlarmService.shared_texturesMain.mFontBig, "Выбор длительности:", 20,0);
		switchScene.setColor(MyColors.white);
		this.attachChild(switchScene);

		// The name label and the name text are both children of switchName, placed at 10% and 60%
		// of its width and centred in its height.
		textNameLabel = new CenteredText(switchName.getWidth() * 0.1f,
				switchName.getHeight() * 0.5f,
				AlarmService.shared_texturesMain.mFont, "Имя: ", 6,0);
		textNameLabel.setColor(MyColors.white);
		switchName.attachChild(textNameLabel);
		textName = new CenteredText(switchName.getWidth() * 0.6f,
				switchName.getHeight() * 0.5f,
				AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getName(),
				30,0);
		textName.setColor(MyColors.green);
		switchName.attachChild(textName);

		// Two sprites per duration item. sceneButton takes the touches. tmp, the same texture
		// shifted one pixel right and tinted black, is stored as the item's mSprite and is
		// attached after the button, so it draws over it. With a 100-pixel texture the buttons
		// start 0, 130 and 260 pixels from the left margin.
		for (int i = 0; i < arraySceneItem.size(); i++) {
			final int j = i;
			Sprite sceneButton = new Sprite(Main.CAMERA_WIDTH * 0.028f
					+ Main.mRegionScene.getWidth() * 1.3f
					* i, Main.CAMERA_HEIGHT * 0.5f + 1,
					arraySceneItem.get(i).mTexture, Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						setAlarmStart();
						// Only the full version keeps the chosen duration. Otherwise scene 0 is
						// stored and highlighted whichever button was tapped, and the upgrade
						// offer opens.
						if (AlarmService.mConfig.is_full_version) {
							tmpAlarm.setScene(arraySceneItem.get(j).IDD);
							setScene(arraySceneItem.get(j).IDD);
						} else {

							tmpAlarm.setScene(0);
							setScene(0);
							Main.main_link.showFullVersionOffer();
						}
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			final Sprite tmp = new Sprite(Main.CAMERA_WIDTH * 0.028f + 1
					+ Main.mRegionScene.getWidth() * 1.3f
					* i, Main.CAMERA_HEIGHT * 0.5f + 1,
					arraySceneItem.get(i).mTexture, Main.vertex);
			tmp.setColor(MyColors.black);
			arraySceneItem.get(j).mSprite = tmp;
			this.registerTouchArea(sceneButton);
			this.attachChild(sceneButton);
			this.attachChild(tmp);

			// The label and hourglass hang on the shade sprite, which is drawn above the button.
			CenteredText sceneText = new CenteredText(sceneButton.getWidth()
					* 0.5f, sceneButton.getHeight() * 0.45f,
					AlarmService.shared_texturesMain.mFont,
					arraySceneItem.get(i).mString + "\nсек",
					10,0);
			sceneText.setColor(MyColors.white);
			tmp.attachChild(sceneText);

			Sprite sandClock = new Sprite(sceneButton.getWidth()
					- Main.main_link.mSandClock.getWidth() * 0.6f,
					sceneButton.getHeight() - Main.main_link.mSandClock.getHeight()
							* 0.7f, Main.main_link.mSandClock,
					Main.vertex);
			tmp.attachChild(sandClock);
		}
		// Highlights the stored duration. setScene reads every item's mSprite, so it must run
		// after the loop has created all of them.
		setScene(tmpAlarm.getScene());
		// Preview button: schedules the alarm through listeningAlarm and changes nothing in
		// tmpAlarm.
		Sprite testButton = new Sprite(Main.CAMERA_WIDTH * 0.6f,
				Main.CAMERA_HEIGHT * 0.666f,
				Main.mRegionButton, Main.vertex) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					listeningAlarm();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.attachChild(testButton);
		this.registerTouchArea(testButton);
		CenteredText textTestButton = new CenteredText(
				testButton.getWidth() * 0.5f, testButton.getHeight() * 0.5f,
				AlarmService.shared_texturesMain.mFontBig, "послушать", 10,0);
		textTestButton.setColor(MyColors.white);
		testButton.attachChild(textTestButton);

		CenteredText switchMan = new CenteredText(Main.CAMERA_WIDTH * 0.3f,
				Main.CAMERA_HEIGHT * 0.64f,
				AlarmService.shared_texturesMain.mFontBig, "Выбор голоса:",14, 0);
		switchMan.setColor(MyColors.white);
		this.attachChild(switchMan);

		// Marker behind the selected voice button, one square width per index. It starts under
		// index 0 and moves to the stored voice in the loop below.
		final Sprite voiceBackground = new Sprite(Main.CAMERA_WIDTH * 0.028f,
				Main.CAMERA_HEIGHT * 0.666f,
				Main.mRegionButtonSquare, Main.vertex);
		this.attachChild(voiceBackground);
		// A voice index is its position in arrayVoiceTextureRegion, and playSound uses the same
		// index for its clip pair, so voice i plays clips i and i + 2.
		for (int i = 0; i < arrayVoiceTextureRegion.length; i++) {
			final int tmpI = i;
			Sprite manButton = new Sprite(Main.CAMERA_WIDTH * 0.028f
					+ Main.mRegionButtonSquare.getWidth() * i,
					Main.CAMERA_HEIGHT * 0.666f, arrayVoiceTextureRegion[i],
					Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						setAlarmStart();
						// The sample plays on every tap. Only the full version stores the choice;
						// the free version resets to voice 0 and moves the marker back to the
						// first button.
						playSound(tmpI);
						if (AlarmService.mConfig.is_full_version) {
							tmpAlarm.setVoice(tmpI);
							voiceBackground.setPosition(Main.CAMERA_WIDTH * 0.028f
									+ Main.mRegionButtonSquare.getWidth()
									* tmpI, Main.CAMERA_HEIGHT * 0.666f);
						} else {
							tmpAlarm.setVoice(0);
							voiceBackground.setPosition(Main.CAMERA_WIDTH * 0.028f
									, Main.CAMERA_HEIGHT * 0.666f);
							Main.main_link.showFullVersionOffer();

						}
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}

			};
			this.registerTouchArea(manButton);
			this.attachChild(manButton);
			// If the stored voice is outside the array, the marker stays under index 0.
			if (tmpI == tmpAlarm.getVoice()) {
				voiceBackground.setPosition(Main.CAMERA_WIDTH * 0.028f
						+ Main.mRegionButtonSquare.getWidth() * tmpI,
						Main.CAMERA_HEIGHT * 0.666f);
			}

		}

		// Seven labels, indexed by position in getWorkOfDate, so that array may have at most seven
		// entries.
		String stringDay[] = new String[] { "пн", "вт", "ср", "чт", "пт", "сб",
				"вс", };
		// animatedSpriteList is appended to and then read with get(i), so position i is this day's
		// button only if the list is empty when the loop starts.
		for (int i = 0; i < tmpAlarm.getWorkOfDate().length; i++) {
			final int finalI = i;
			AnimatedSprite dayButton = new AnimatedSprite(
					Main.CAMERA_WIDTH * 0.028f + Main.mRegionButtonSun.getWidth()
							* i, Main.CAMERA_HEIGHT * 0.78f,
					Main.mRegionButtonSun, Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						setAlarmStart();
						// Flips the day in tmpAlarm. Tile 1 shows an active day and tile 0 an
						// inactive one, the same mapping the initial tiles below use.
						if (!tmpAlarm.getWorkOfDate()[finalI]) {
							tmpAlarm.setWorkOfDate(true, finalI);
							animatedSpriteList.get(finalI).setCurrentTileIndex(
									1);
						} else {
							tmpAlarm.setWorkOfDate(false, finalI);
							animatedSpriteList.get(finalI).setCurrentTileIndex(
									0);
						}
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			CenteredText textDay = new CenteredText(dayButton.getWidth() * 0.5f,
					dayButton.getHeight() * 0.45f, AlarmService.shared_texturesMain.mFontBig,
					stringDay[i],3,0);
			textDay.setColor(MyColors.white);
			dayButton.attachChild(textDay);
			animatedSpriteList.add(dayButton);
			if (!tmpAlarm.getWorkOfDate()[i]) {
				animatedSpriteList.get(i).setCurrentTileIndex(0);
			} else {
				animatedSpriteList.get(i).setCurrentTileIndex(1);
			}
			this.attachChild(dayButton);
			this.registerTouchArea(dayButton);
		}

		// A new alarm gets save and a second button that discards it through dellAction without
		// asking, with an empty slot between them. An existing alarm gets save, cancel and delete
		// in three adjacent slots, one button width apart.
		if (newAlarm) {
			Sprite saveButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f,
					Main.CAMERA_HEIGHT * 0.928f - Main.mRegionButton.getHeight()
							* 0.5f, Main.mRegionButton,
					Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						saveAction();
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			this.registerTouchArea(saveButton);
			this.attachChild(saveButton);
			CenteredText textSave = new CenteredText(
					saveButton.getWidth() * 0.5f,
					saveButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig,
					"сохранить",10, 0);
			textSave.setColor(MyColors.white);
			saveButton.attachChild(textSave);

			dellButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f
					+ Main.mRegionButton.getWidth() * 2,
					Main.CAMERA_HEIGHT * 0.928f
							- Main.mRegionButton.getHeight() * 0.5f,
					Main.mRegionButton, Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						// dellAction runs on the UI thread and calls back(true), which frees the
						// list entry and leaves the scene.
						Main.main_link.runOnUiThread(new Runnable() {
							public void run() {
								dellAction();
							}
						});
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			this.registerTouchArea(dellButton);
			this.attachChild(dellButton);
			CenteredText dellSave = new CenteredText(
					dellButton.getWidth() * 0.5f, dellButton.getHeight() * 0.5f,
					AlarmService.shared_texturesMain.mFontBig, "отменить",10, 0);
			dellSave.setColor(MyColors.white);
			dellButton.attachChild(dellSave);
		} else {

			Sprite saveButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f,
					Main.CAMERA_HEIGHT * 0.928f - Main.mRegionButton.getHeight()
							* 0.5f, Main.mRegionButton,
					Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						saveAction();
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			this.registerTouchArea(saveButton);
			this.attachChild(saveButton);
			CenteredText textSave = new CenteredText(
					saveButton.getWidth() * 0.5f,
					saveButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig,
					"сохранить", 10,0);
			textSave.setColor(MyColors.white);
			saveButton.attachChild(textSave);

			// Cancel: when tmpAlarm.isChanged(alarmForReturn) reports a change, a dialog asks
			// first. Confirming points tmpAlarm at alarmForReturn and saves it, so the list gets
			// the state loaded when the scene opened. With no change it saves at once.
			canselButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f
					+ Main.mRegionButton.getWidth(),
					Main.CAMERA_HEIGHT * 0.928f
							- Main.mRegionButton.getHeight() * 0.5f,
					Main.mRegionButton, Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {

						Main.main_link.runOnUiThread(new Runnable() {
							public void run() {
								if (tmpAlarm.isChanged(alarmForReturn)) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											Main.main_link);
									builder.setTitle("Отменить текущие изменения?");
									builder.setPositiveButton(
											"Да",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Reassigning before saveAction matters, because
													// saveSettings stores whatever tmpAlarm refers to at
													// that moment.
													tmpAlarm = alarmForReturn;
													saveAction();
												}
											});
									builder.setNegativeButton(
											"Нет",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											});
									builder.setCancelable(false);
									builder.show();
								} else {
									saveAction();
								}
							}
						});
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};

			this.registerTouchArea(canselButton);
			this.attachChild(canselButton);
			CenteredText textCansel = new CenteredText(
					canselButton.getWidth() * 0.5f,
					canselButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig,
					"отменить", 10, 0);
			textCansel.setColor(MyColors.white);
			canselButton.attachChild(textCansel);

			dellButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f
					+ Main.mRegionButton.getWidth() * 2,
					Main.CAMERA_HEIGHT * 0.928f
							- Main.mRegionButton.getHeight() * 0.5f,
					Main.mRegionButton, Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						Main.main_link.runOnUiThread(new Runnable() {
							public void run() {
								// Any exception while building or showing the dialog is logged and
								// dropped; in that case no dialog appears and nothing is deleted.
								try {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											Main.main_link);
									builder.setTitle("Точно хотите удалить будильник?");
									builder.setPositiveButton(
											"Да",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dellAction();
												}
											});
									builder.setNegativeButton(
											"Нет",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											});
									builder.setCancelable(false);
									builder.show();

								} catch (Exception e) {
									Log.e("VIT", "Error alertBuilder: " + e.getStackTrace());
								}
							}
						});
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			this.registerTouchArea(dellButton);
			this.attachChild(dellButton);
			CenteredText dellSave = new CenteredText(
					dellButton.getWidth() * 0.5f, dellButton.getHeight() * 0.5f,
					AlarmService.shared_texturesMain.mFontBig, "удалить", 10,0);
			dellSave.setColor(MyColors.white);
			dellButton.attachChild(dellSave);
		}
	}

    /**
     * Style 1: a weekday row in a zigzag, a tap-only digital time label, a transparent dial whose
     * hands sit on the background, the name text, a settings text that opens a popup with the
     * voice, duration and preview choices, and the bottom buttons. Here the day state is shown by
     * text color in arrayDay instead of sprite tiles.
     */
    public void onLoadScene1() {
        String[] stringDay = {"пн", "вт", "ср", "чт", "пт", "сб", "вс"};
        // Cleared so that index i in arrayDay is day i's text when the handlers below look it up.
        arrayDay.clear();
        for (int i = 0; i < tmpAlarm.getWorkOfDate().length; i++) {
            int tmpFinal = i;

            float heightTmp;

            // Even days sit higher than odd ones, at 0.768 against 0.820 of the layout height, so
            // the row zigzags.
            if (i % 2 == 0)
                heightTmp = Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.768f;
            else
                heightTmp = Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.820f;
            float widthTmp;
            // Columns are 0.115 of the width apart. With a 1000-pixel width, day 0 starts at 50
            // and day 4 at 510. Days 5 and 6 skip one column: day 5 at 690 - 5.4 = 684.6 and
            // raised by 3%, day 6 at 805 + 20 = 825.
            if (i > 4) {
                if (i == 5) {
                    heightTmp -= 0.03f * heightTmp;
                    widthTmp = (Main.CAMERA_WIDTH * 0.115f * (i + 1)) + (Main.CAMERA_WIDTH * -0.0054f);
                } else {
                    widthTmp = (Main.CAMERA_WIDTH * 0.115f * (i + 1)) + (Main.CAMERA_WIDTH * 0.02f);
                }
            } else {
                widthTmp = (Main.CAMERA_WIDTH * 0.115f * i) + (Main.CAMERA_WIDTH * 0.05f);
            }

            // Transparent square tap target, 0.1 of the width per side, carrying the day text. A
            // tap flips the day and colors the text green when active and white when not.
            Rectangle tmpRectangle = new Rectangle(widthTmp, heightTmp, Main.CAMERA_WIDTH * 0.1f, Main.CAMERA_WIDTH * 0.1f, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();

                        if (!tmpAlarm.getWorkOfDate()[tmpFinal]) {
                            tmpAlarm.setWorkOfDate(true, tmpFinal);
                            arrayDay.get(tmpFinal).setColor(MyColors.green);
                        } else {
                            tmpAlarm.setWorkOfDate(false, tmpFinal);
                            arrayDay.get(tmpFinal).setColor(MyColors.white);
                        }
                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            tmpRectangle.setAlpha(0f);
            final CenteredText textDay = new CenteredText(tmpRectangle.getWidth() * 0.5f, tmpRectangle.getHeight() * 0.3f, AlarmService.shared_texturesMain.mStrokeFontForDay, stringDay[i], 3, 0f);
            arrayDay.add(textDay);
            textDay.setColor(MyColors.white);
            tmpRectangle.attachChild(textDay);
            registerTouchArea(tmpRectangle);
            attachChild(tmpRectangle);

            // The color comes from the stored day flag, replacing the white set just above.
            if (!tmpAlarm.getWorkOfDate()[i]) {
                textDay.setColor(MyColors.white);
            } else
                textDay.setColor(MyColors.green);
        }


        // Invisible box over the digital time. A tap switches the alarm on and opens the time
        // picker; textForClockView, attached to it, is the label setTimeForAlarm refreshes in
        // style 1.
        final Rectangle clockView = new Rectangle(Main.CAMERA_WIDTH * 0.1f, Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.2f, Main.CAMERA_WIDTH * 0.4f, Main.CAMERA_HEIGHT * 0.15f, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    setAlarmStart();
                    setTimeForAlarm();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        clockView.setAlpha(0f);
        registerTouchArea(clockView);
        attachChild(clockView);

        textForClockView = new CenteredText(clockView.getWidth() * 0.5f, clockView.getHeight() * 0.5f, AlarmService.shared_texturesMain.mStrokeFont, tmpAlarm.getTimeText(), 6, 0f);

        clockView.attachChild(textForClockView);

        // Invisible rectangle over the clock face. Touches here are ignored while the options
        // popup is open. The touch position relative to the clock centre sets a minute, or an hour
        // when hourHand is true.
        final Rectangle clock = new Rectangle(Main.CAMERA_WIDTH * 0.529f, Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.09f, Main.CAMERA_WIDTH * 0.4f, Main.CAMERA_HEIGHT * 0.4f, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (!optionSceneOpan) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();

                        // The quadrant and angle of the touch around the clock centre give the hour or minute
                        float tmpX = pSceneTouchEvent.getX();
                        float tmpY = pSceneTouchEvent.getY();
                        tmpX -= clockX;
                        tmpY -= clockY;

                        int setMinut = tmpAlarm.getMinut();
                        int setHour = tmpAlarm.getHour();
                        int angle;
                        // Same four-quadrant mapping as style 0. Here the third branch flips x
                        // only inside the ratio. For x = -30, y = -30 in the upper left: atan(1) =
                        // 45, angle 45, minute 45/6 + 45 = 52, hour (1 + 9) % 12 = 10.
                        if (tmpX > 0 && tmpY > 0) {
                            double tan = (double) tmpX / tmpY;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (hourHand) {
                                setHour = (angle / 30) + 3;
                            } else {
                                setMinut = (angle / 6) + 15;
                            }
                        } else if (tmpX > 0 && tmpY < 0) {
                            tmpY *= -1f;
                            double tan = (double) (tmpY) / tmpX;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (hourHand) {
                                setHour = (angle / 30);
                            } else {
                                setMinut = (angle / 6);
                            }

                        } else if (tmpX < 0 && tmpY < 0) {
                            tmpY *= -1f;
                            double tan = (double) (tmpX * -1f) / tmpY;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (hourHand) {
                                setHour = ((angle / 30) + 9) % 12;
                            } else {
                                setMinut = ((angle / 6) + 45) % 60;
                            }
                        } else {
                            tmpX *= -1f;
                            double tan = (double) tmpY / tmpX;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (hourHand) {
                                setHour = (angle / 30) + 6;
                            } else {
                                setMinut = (angle / 6) + 30;
                            }
                        }
                        if (!am && hourHand)
                            setHour = setHour + 12;

                        tmpAlarm.setTime(setHour, setMinut);

                        // Style 1 shows one combined label, built as the hour text, a colon and
                        // the minute text.
                        textForClockView.setText(tmpAlarm.getHourToText() + ":" + tmpAlarm.getMinutToText());

                        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
                        minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
                        hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
                        hour.setRotation(tmpAlarm.getHour() * 30 + 270 + ((tmpAlarm.getMinut() * 30) / 60));
                        // tmpMove keeps the minute hand's rotation (270..624 for minutes 0..59) so
                        // the next move event can detect the hand passing 12. It is first set when
                        // the hands are built.
                        tmpMove = (int) minute.getRotation();
                    } else if (pSceneTouchEvent.isActionMove()) {
                        // Move events repeat the mapping without switching the alarm on, and are
                        // also ignored while the popup is open.
                        float tmpX = pSceneTouchEvent.getX();
                        float tmpY = pSceneTouchEvent.getY();
                        tmpX -= clockX;
                        tmpY -= clockY;

                        int setMinut = tmpAlarm.getMinut();
                        int setHour = tmpAlarm.getHour();
                        int angle;

                        if (tmpX > 0 && tmpY > 0) {
                            double tan = (double) tmpX / tmpY;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (hourHand) {
                                setHour = (angle / 30) + 3;
                            } else {
                                setMinut = (angle / 6) + 15;
                            }
                        } else if (tmpX > 0 && tmpY < 0) {
                            tmpY *= -1f;
                            double tan = (double) (tmpY) / tmpX;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (hourHand) {
                                setHour = (angle / 30);
                            } else {
                                setMinut = (angle / 6);
                            }
                            int tmpInt = angle + 270;
                            // Forward carry: with tmpMove = 270 + 6 per previous minute, this
                            // fires when the previous minute exceeds the new one by more than 15,
                            // as in a drag from 57 to 1.
                            if (!hourHand && tmpMove > tmpInt + 90) {
                                setHour++;
                                if (setHour > 23) setHour = 0;
                            }
                        } else if (tmpX < 0 && tmpY < 0) {
                            tmpY *= -1f;
                            double tan = (double) (tmpX * -1f) / tmpY;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (hourHand) {
                                setHour = ((angle / 30) + 9) % 12;
                            } else {
                                setMinut = ((angle / 6) + 45) % 60;
                            }
                            int tmpInt = angle + 180;
                            // Backward carry: fires when the previous minute is more than 15 below
                            // the new one, as in a drag from 2 to 58; hour 0 then wraps to 23.
                            if (!hourHand && tmpMove < tmpInt + 270) {
                                setHour--;
                                if (setHour < 0) setHour = 23;
                            }
                        } else {
                            tmpX *= -1f;
                            double tan = (double) tmpY / tmpX;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (hourHand) {
                                setHour = (angle / 30) + 6;
                            } else {
                                setMinut = (angle / 6) + 30;
                            }
                        }
                        if (!am && hourHand)
                            setHour = setHour + 12;
                        tmpAlarm.setTime(setHour, setMinut);

                        textForClockView.setText(tmpAlarm.getHourToText() + ":" + tmpAlarm.getMinutToText());

                        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
                        minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
                        hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
                        hour.setRotation(tmpAlarm.getHour() * 30 + 270 + ((tmpAlarm.getMinut() * 30) / 60));
                        tmpMove = (int) minute.getRotation();
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        clock.setAlpha(0f);
        attachChild(clock);
        registerTouchArea(clock);

        // The centre is taken from mRegionClock's size, not from this rectangle's own 0.4 by 0.4
        // size. The hands below are placed with the same texture size, so the touch origin and the
        // hand pivots agree.
        clockX = clock.getX() + Main.mRegionClock.getWidth() * 0.5f;

        clockY = clock.getY() + Main.mRegionClock.getHeight() * 0.5f;


        // The hands are children of the invisible rectangle, so these positions are local to it:
        // half the dial texture size minus the pivot offset.
        minute = new Sprite((Main.mRegionClock.getWidth() * 0.5f) - (Main.mRegionMinute.getWidth() / 9f),
                (Main.mRegionClock.getHeight() * 0.5f) - (Main.mRegionMinute.getHeight() * 0.5f), Main.mRegionMinute, Main.vertex);
        clock.attachChild(minute);
        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
        tmpMove = (int) minute.getRotation();
        hour = new Sprite((Main.mRegionClock.getWidth() * 0.5f) - (Main.mRegionHour.getWidth() * 0.111f),
                (Main.mRegionClock.getHeight() * 0.5f) - (Main.mRegionHour.getHeight() * 0.5f), Main.mRegionHour, Main.vertex);
        clock.attachChild(hour);
        hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
        hour.setRotation(tmpAlarm.getHour() * 30 + 270 + ((tmpAlarm.getMinut() * 30) / 60));

        // Same on/off toggle as style 0, placed at 0.95 of the width and measured against the
        // layout height.
        alarmButton = new AnimatedSprite(Main.CAMERA_WIDTH * 0.95f - Main.mRegionButtonClock.getWidth(), Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.0185f,
                Main.mRegionButtonClock, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    Main.main_link.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tmpAlarm.isAlarmWork()) {
                                alarmButton.setCurrentTileIndex(1);
                                tmpAlarm.setAlarmWork(false);
                            } else {
                                alarmButton.setCurrentTileIndex(0);
                                tmpAlarm.setAlarmWork(true);
                                Main.showToast(tmpAlarm.getToast());
                            }
                        }
                    });

                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        if (tmpAlarm.isAlarmWork()) {
            alarmButton.setCurrentTileIndex(0);
        } else {
            alarmButton.setCurrentTileIndex(1);
        }

        attachChild(alarmButton);
        registerTouchArea(alarmButton);

        // Here the name text itself is the touch target. The tap switches the alarm on before the
        // dialog opens; the save handler keeps at most 11 characters and falls back to "Alarm: "
        // plus the id for an empty entry.
        textName = new CenteredText(Main.CAMERA_WIDTH * 0.6f, Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.02f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getName(), 16, 0f) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    setAlarmStart();


                    Main.main_link.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);

                            builder.setTitle("Введите название будильника:");

                            final EditText input = new EditText(Main.main_link);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            input.setLayoutParams(lp);

                            input.setText(tmpAlarm.getName());
                            builder.setView(input);

                            builder.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String tmp = input.getText().toString();
                                    if (tmp.length() > 11) {
                                        tmp = tmp.substring(0, 11);

                                        Main.main_link.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(Main.main_link.getApplicationContext(),
                                                        "Длинна имени больше 11 символов", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    if (!tmp.equals("")) {
                                        tmpAlarm.setName(tmp);
                                    } else {
                                        tmpAlarm.setName("Alarm: " + tmpAlarm.getIDD());
                                    }
                                    textName.setText(tmpAlarm.getName());

                                }
                            });
                            builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            });
                            builder.setCancelable(false);

                            builder.show();
                        }
                    });
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        textName.setColor(MyColors.green);
        registerTouchArea(textName);
        attachChild(textName);

        textNameLabel = new CenteredText(Main.CAMERA_WIDTH * 0.3f, Main.CAMERA_HEIGHT * 0.02f, AlarmService.shared_texturesMain.mFontBig, "Имя:", 6, 0f);
        textNameLabel.setColor(MyColors.white);
        attachChild(textNameLabel);

        // Settings text that opens the popup. It is registered as a touch area only after the
        // bottom buttons are built.
        CenteredText option = new CenteredText(Main.CAMERA_WIDTH * 0.25f, Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.66f,
                AlarmService.shared_texturesMain.mFont, "Настройки", 10, 20f) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // The flag stops a second popup from being built while one is shown; the dial
                    // and every popup button read it too.
                    if (!optionSceneOpan) {
                        optionSceneOpan = true;
                        // The last popup's buttons leave the scene's touch areas before this one's
                        // are registered, so a tap reaches only this popup.
                        if (fanticSprite != null) {
                            for (int i = 0; i < fanticSprite.getChildCount(); i++)
                                optionScene.unregisterTouchArea((ITouchArea) fanticSprite.getChildByIndex(i));
                            optionScene.unregisterTouchArea(fanticSprite);
                        }
                        // A new popup is built on every open, from mRegionFantic loaded in
                        // onLoadResources. Its children are placed by fractions of its own size.
                        fanticSprite = new Sprite(Main.CAMERA_WIDTH * 0.2f, Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.3f,
                                mRegionFantic, Main.vertex);

                        // Exit button at 55% across and 80% down the popup, beside the preview
                        // button at 5%.
                        Sprite buttonClose = new Sprite(fanticSprite.getWidth() * 0.55f, fanticSprite.getHeight() * 0.8f,
                                Main.mRegionButton, Main.vertex) {
                            @Override
                            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                // Touch areas registered on optionScene stay registered after the
                                // popup is detached, until it opens again. This flag check is what
                                // keeps those old buttons inert once it is closed.
                                if (optionSceneOpan) {
                                    if (pSceneTouchEvent.isActionUp()) {
                                        optionScene.detachChild(fanticSprite);
                                        optionSceneOpan = false;
                                    }
                                }
                                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                            }
                        };
                        CenteredText exitButtonOfOption = new CenteredText(buttonClose.getWidth() * 0.5f, buttonClose.getHeight() * 0.5f,
                                AlarmService.shared_texturesMain.mFont, "Выход", 6, 0f);
                        exitButtonOfOption.setColor(MyColors.black);
                        buttonClose.attachChild(exitButtonOfOption);
                        optionScene.registerTouchArea(buttonClose);
                        fanticSprite.attachChild(buttonClose);

                        // Preview button: schedules the alarm through listeningAlarm and closes
                        // the popup at once.
                        Sprite buttonTestAlarm = new Sprite(fanticSprite.getWidth() * 0.05f, fanticSprite.getHeight() * 0.8f,
                                Main.mRegionButton, Main.vertex) {
                            @Override
                            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                if (optionSceneOpan)
                                    if (pSceneTouchEvent.isActionUp()) {
                                        listeningAlarm();
                                        optionScene.detachChild(fanticSprite);
                                        optionSceneOpan = false;
                                    }
                                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                            }
                        };
                        CenteredText listenigText = new CenteredText(buttonTestAlarm.getWidth() * 0.5f, buttonTestAlarm.getHeight() * 0.5f,
                                AlarmService.shared_texturesMain.mFont, "Послушать", 10, 0f);
                        listenigText.setColor(MyColors.black);
                        buttonTestAlarm.attachChild(listenigText);
                        optionScene.registerTouchArea(buttonTestAlarm);
                        fanticSprite.attachChild(buttonTestAlarm);

                        CenteredText switchMan = new CenteredText(fanticSprite.getWidth() * 0.5f, fanticSprite.getHeight() * 0.1f,
                                AlarmService.shared_texturesMain.mFontBig, "Выбор голоса:", 14, 0f);
                        switchMan.setColor(MyColors.black);
                        fanticSprite.attachChild(switchMan);

                        // Starts at 20% down the popup, then moves to the 15% row of the voice
                        // buttons when the stored voice matches one of them.
                        Sprite voiceBackground = new Sprite(fanticSprite.getWidth() * 0.1f, fanticSprite.getHeight() * 0.2f,
                                Main.mRegionButtonSquare, Main.vertex);
                        fanticSprite.attachChild(voiceBackground);

                        for (int i = 0; i < arrayVoiceTextureRegion.length; i++) {
                            int tmpI = i;
                            Sprite manButton = new Sprite(fanticSprite.getWidth() * 0.1f + (Main.mRegionButtonSquare.getWidth() * i),
                                    fanticSprite.getHeight() * 0.15f, arrayVoiceTextureRegion[i], Main.vertex) {
                                @Override
                                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                    // Same voice rule as the other styles: the sample always
                                    // plays, but only the full version keeps the choice.
                                    if (optionSceneOpan) {
                                        if (pSceneTouchEvent.isActionUp()) {
                                            setAlarmStart();
                                            playSound(tmpI);
                                            if (AlarmService.mConfig.is_full_version) {
                                                tmpAlarm.setVoice(tmpI);
                                                voiceBackground.setPosition(fanticSprite.getWidth() * 0.1f + (Main.mRegionButtonSquare.getWidth() * tmpI),
                                                        fanticSprite.getHeight() * 0.15f);
                                            } else {
                                                tmpAlarm.setVoice(0);
                                                voiceBackground.setPosition(fanticSprite.getWidth() * 0.1f,
                                                        fanticSprite.getHeight() * 0.15f);
                                                Main.main_link.showFullVersionOffer();
                                            }
                                        }
                                    }
                                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                                }
                            };
                            optionScene.registerTouchArea(manButton);
                            fanticSprite.attachChild(manButton);
                            if (i == tmpAlarm.getVoice()) {
                                voiceBackground.setPosition(fanticSprite.getWidth() * 0.1f + (Main.mRegionButtonSquare.getWidth() * i),
                                        fanticSprite.getHeight() * 0.15f);
                            }
                        }


                        CenteredText switchScene = new CenteredText(fanticSprite.getWidth() * 0.5f, fanticSprite.getHeight() * 0.4f,
                                AlarmService.shared_texturesMain.mFontBig, "Выбор длительности:", 20, 0f);
                        switchScene.setColor(MyColors.black);
                        fanticSprite.attachChild(switchScene);

                        // Each open gives every duration item a new shade as its mSprite, so
                        // setScene acts on the shades of the most recently built popup.
                        for (int i = 0; i < arraySceneItem.size(); i++) {
                            int tmpI = i;
                            Sprite sceneButton = new Sprite(fanticSprite.getWidth() * 0.1f + (Main.mRegionScene.getWidth() * 1.3f * i),
                                    fanticSprite.getHeight() * 0.25f + Main.mRegionButtonSquare.getHeight(), arraySceneItem.get(i).mTexture, Main.vertex) {
                                @Override
                                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                    if (optionSceneOpan) {
                                        if (pSceneTouchEvent.isActionUp()) {
                                            setAlarmStart();

                                            if (AlarmService.mConfig.is_full_version) {
                                                tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
                                                setScene(arraySceneItem.get(tmpI).IDD);
                                            } else {
                                                tmpAlarm.setScene(0);
                                                setScene(0);
                                                Main.main_link.showFullVersionOffer();
                                            }
                                        }
                                    }
                                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                                }
                            };

                            Sprite sceneShade = new Sprite(fanticSprite.getWidth() * 0.1f + (Main.mRegionScene.getWidth() * 1.3f * i),
                                    fanticSprite.getHeight() * 0.25f + Main.mRegionButtonSquare.getHeight(), arraySceneItem.get(i).mTexture, Main.vertex);

                            sceneShade.setColor(MyColors.black);
                            arraySceneItem.get(i).mSprite = sceneShade;
                            optionScene.registerTouchArea(sceneButton);
                            fanticSprite.attachChild(sceneButton);
                            fanticSprite.attachChild(sceneShade);

                            CenteredText sceneText = new CenteredText(sceneButton.getWidth() * 0.5f, sceneButton.getHeight() * 0.45f,
                                    AlarmService.shared_texturesMain.mFont, arraySceneItem.get(i).mString + "\nсек", 10, 0f);

                            sceneText.setColor(MyColors.white);

                            sceneShade.attachChild(sceneText);

                            Sprite sandClock = new Sprite(sceneButton.getWidth() - Main.main_link.mSandClock.getWidth() * 0.6f,
                                    sceneButton.getHeight() - Main.main_link.mSandClock.getHeight() * 0.7f,
                                    Main.main_link.mSandClock, Main.vertex);
                            sceneShade.attachChild(sandClock);
                        }

                        // Applies the stored duration to the new shades before the popup is shown.
                        setScene(tmpAlarm.getScene());
                        // Scales the popup from half size to full size over one second;
                        // onModifierFinished only passes on to the base class.
                        fanticSprite.registerEntityModifier(new ScaleModifier(1f, 0.5f, 1f) {
                            @Override
                            protected void onModifierFinished(IEntity pItem) {
                                super.onModifierFinished(pItem);
                            }
                        });
                        // Attached last, so it draws over the rest of the scene. The popup itself
                        // is also registered as a touch area, so the next open unregisters it with
                        // its children.
                        optionScene.attachChild(fanticSprite);
                        optionScene.registerTouchArea(fanticSprite);
                    }
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        // Style 1 puts the bottom buttons flush with the screen's bottom edge, CAMERA_HEIGHT minus
        // the button height, labelled with the smaller mFont. The slot rules match style 0.
        if (newAlarm) {
            Sprite saveButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f, Main.CAMERA_HEIGHT - Main.mRegionButton.getHeight(),
                    Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        saveAction();
                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(saveButton);
            attachChild(saveButton);
            CenteredText textSave = new CenteredText(saveButton.getWidth() * 0.5f, saveButton.getHeight() * 0.5f,
                    AlarmService.shared_texturesMain.mFont, "сохранить", 10, 0f);
            textSave.setColor(MyColors.white);
            saveButton.attachChild(textSave);

            dellButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f + Main.mRegionButton.getWidth() * 2f, Main.CAMERA_HEIGHT - Main.mRegionButton.getHeight(),
                    Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        Main.main_link.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dellAction();
                            }
                        });
                    }


                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(dellButton);
            attachChild(dellButton);
            CenteredText dellSave = new CenteredText(dellButton.getWidth() * 0.5f, dellButton.getHeight() * 0.5f,
                    AlarmService.shared_texturesMain.mFont, "отменить", 10, 0f);
            dellSave.setColor(MyColors.white);
            dellButton.attachChild(dellSave);

        } else {

            Sprite saveButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f, Main.CAMERA_HEIGHT - Main.mRegionButton.getHeight(),
                    Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        saveAction();
                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(saveButton);
            attachChild(saveButton);
            CenteredText textSave = new CenteredText(saveButton.getWidth() * 0.5f, saveButton.getHeight() * 0.5f,
                    AlarmService.shared_texturesMain.mFont, "сохранить", 10, 0f);
            textSave.setColor(MyColors.white);
            saveButton.attachChild(textSave);

            canselButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f + Main.mRegionButton.getWidth(), Main.CAMERA_HEIGHT - Main.mRegionButton.getHeight(),
                    Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        Main.main_link.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cancel logic matches style 0: ask only when isChanged
                                // reports a change, then restore alarmForReturn and save.
                                if (tmpAlarm.isChanged(alarmForReturn)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
                                    builder.setTitle("Отменить текущие изменения?");
                                    builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            tmpAlarm = alarmForReturn;
                                            saveAction();
                                        }
                                    });
                                    builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Do nothing
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();

                                } else {
                                    saveAction();
                                }
                            }
                        });

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(canselButton);
            attachChild(canselButton);
            CenteredText textCansel = new CenteredText(canselButton.getWidth() * 0.5f, canselButton.getHeight() * 0.5f,
                    AlarmService.shared_texturesMain.mFont, "отменить", 10, 0f);
            textCansel.setColor(MyColors.white);
            canselButton.attachChild(textCansel);


            dellButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f + Main.mRegionButton.getWidth() * 2f, Main.CAMERA_HEIGHT - Main.mRegionButton.getHeight(),
                    Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        Main.main_link.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
                                builder.setTitle("Точно хотите удалить будильник?");

                                builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dellAction();
                                    }
                                });
                                builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }
                        });

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(dellButton);
            attachChild(dellButton);
            CenteredText dellSave = new CenteredText(dellButton.getWidth() * 0.5f, dellButton.getHeight() * 0.5f,
                    AlarmService.shared_texturesMain.mFont, "удалить", 10, 0f);
            dellSave.setColor(MyColors.white);
            dellButton.attachChild(dellSave);
        }


        attachChild(option);
        registerTouchArea(option);


    }


    /**
     * Style 2: the same controls as style 0, except that the digit boxes and arrows are replaced
     * by one time label under the dial that opens the picker. The hands are children of the dial
     * sprite, so their coordinates are local to it.
     */
    public void onLoadScene2() {
        Sprite mSpriteClock = new Sprite(Main.CAMERA_WIDTH * 0.05f, Main.CAMERA_HEIGHT * 0.1f, Main.mRegionClock, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Lifting the finger sets the hand being edited to the touched angle. hourHand
                // selects that hand: true for hours, false for minutes. Only this branch calls
                // setAlarmStart.
                if (pSceneTouchEvent.isActionUp()) {
                    setAlarmStart();
                    float x1 = pSceneTouchEvent.getX();
                    float y1 = pSceneTouchEvent.getY();
                    float x0 = clockX;
                    float y0 = clockY;
                    x1 = x1 - x0;
                    y1 = y1 - y0;

                    int degreeAngle = 0;
                    int setMinut=tmpAlarm.getMinut();
                    int setHour=tmpAlarm.getHour();
                    double tmp=0;
                    int atanDegrees=0;

                    //I
                    if (x1 > 0 && y1 > 0) {
                        // Lower right, between 3 and 6 o'clock. For x1=30, y1=52: atan(0.577) is
                        // 30 degrees and degreeAngle is 60, giving minute 60/6+15 = 25 or hour 60/30+3
                        // = 5.
                        tmp = (double) x1 / y1;
                        atanDegrees = (int) Math.toDegrees(Math.atan(tmp));
                        // degreeAngle is measured clockwise from the quadrant's first mark, within
                        // 0..90. Both the atan result and the divisions below truncate.
                        degreeAngle = 90 - atanDegrees;
                        if (hourHand) {
                            setHour = degreeAngle / 30 + 3;
                        } else {
                            setMinut = degreeAngle / 6 + 15;
                        }
                    } else {
                        //II
                        if (x1 > 0 && y1 < 0) {
                            // Upper right, 12 to 3. For x1 = 40, y1 = -40: atan(1) = 45,
                            // degreeAngle 45, minute 45/6 = 7 or hour 45/30 = 1.
                            y1 = y1 * -1;
                            tmp = (double) y1 / x1;
                            atanDegrees = (int) Math.toDegrees(Math.atan(tmp));
                            degreeAngle = 90 - atanDegrees;
                            if (hourHand) {
                                setHour = degreeAngle / 30;
                            } else {
                                setMinut = degreeAngle / 6;
                            }
                            // Moves degreeAngle into the same frame as the minute hand rotation (270 +
                            // minute*6), modulo 360.
                            degreeAngle = 270 + degreeAngle;

                        } else {
                            // Upper left, 9 to 12. For x1 = -52, y1 = -30, near 10 o'clock:
                            // atan(52/30) is about 60, degreeAngle 30, minute 30/6 + 45 = 50 or
                            // hour (1 + 9) % 12 = 10.
                            if (x1 < 0 && y1 < 0) {
                                //III
                                y1 = y1 * -1;
                                x1 = x1 * -1;
                                tmp = (double) x1 / y1;
                                atanDegrees = (int) Math.toDegrees(Math.atan(tmp));
                                degreeAngle = 90 - atanDegrees;
                                if (hourHand) {
                                    setHour = (degreeAngle / 30 + 9) % 12;
                                } else {
                                    setMinut = (degreeAngle / 6 + 45) % 60;
                                }

                                degreeAngle = 180 + degreeAngle;

                            } else {
                                //IV
                                x1 = x1 * -1;
                                // Lower left, 6 to 9. For x1 = -30, y1 = 52: atan(52/30) is about
                                // 60, degreeAngle 30, minute 35 or hour 7. Offsets with x1 or y1
                                // exactly zero also end up in this branch.
                                tmp = (double) y1 / x1;
                                atanDegrees = (int) Math.toDegrees(Math.atan(tmp));
                                degreeAngle = 90 - atanDegrees;
                                if (hourHand) {
                                    setHour = degreeAngle / 30 + 6;
                                } else {
                                    setMinut = degreeAngle / 6 + 30;
                                }
                                degreeAngle = degreeAngle + 90;
                            }
                        }
                    }


                    // Afternoon offset for hour edits only: hour 5 from the dial becomes 17 when
                    // am is false.
                    if (!am && hourHand) {
                        setHour += 12;
                    }
                    tmpAlarm.setTime(setHour, setMinut);


                    // Style 2 refreshes its single time label from getTimeText.
                    viewTimeScene2Text.setText(tmpAlarm.getTimeText());

                    minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
                    minute.setRotation(270 + tmpAlarm.getMinut() * 6);
                    hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
                    hour.setRotation(270 +tmpAlarm.getHour()*30 + (tmpAlarm.getMinut() * 30)/60);
                    tmpMove=(int)minute.getRotation();

                } else {
                    if (pSceneTouchEvent.isActionMove()) {
                        // The move branch repeats the quadrant mapping on each drag event and adds
                        // the hour carry in the two upper quadrants.
                        float x1 = pSceneTouchEvent.getX();
                        float y1 = pSceneTouchEvent.getY();
                        float x0 = clockX;
                        float y0 = clockY;
                        x1 = x1 - x0;
                        y1 = y1 - y0;

                        int degreeAngle = 0;
                        int setMinut=tmpAlarm.getMinut();
                        int setHour=tmpAlarm.getHour();
                        double tmp=0;
                        int atanDegrees=0;

                        //I
                        if (x1 > 0 && y1 > 0) {
                            tmp = (double) x1 / y1;
                            atanDegrees = (int) Math.toDegrees(Math.atan(tmp));
                            degreeAngle = 90 - atanDegrees;
                            if (hourHand) {
                                setHour = degreeAngle / 30 + 3;
                            } else {
                                setMinut = degreeAngle / 6 + 15;
                            }
                        } else {
                            //II
                            if (x1 > 0 && y1 < 0) {
                                y1 = y1 * -1;
                                tmp = (double) y1 / x1;
                                atanDegrees = (int) Math.toDegrees(Math.atan(tmp));
                                degreeAngle = 90 - atanDegrees;
                                if (hourHand) {
                                    setHour = degreeAngle / 30;
                                } else {
                                    setMinut = degreeAngle / 6;
                                }
                                // degreeAngle now uses the frame of tmpMove, so the two can be
                                // compared directly.
                                degreeAngle = 270 + degreeAngle;

                                // the minute hand passed twelve going forward: next hour
                                if (!hourHand && tmpMove > degreeAngle+90) {
                                    // Previous minute 58 gives tmpMove 618. New minute 2 gives
                                    // degreeAngle 282, limit 372; 618 > 372 adds an hour. This fires
                                    // whenever the previous minute is more than about 15 ahead of
                                    // the new one.
                                    setHour++;
                                    if (setHour>23){setHour=0;}
                                }

                            } else {
                                if (x1 < 0 && y1 < 0) {
                                    //III
                                    y1 = y1 * -1;
                                    x1 = x1 * -1;
                                    tmp = (double) x1 / y1;
                                    atanDegrees = (int) Math.toDegrees(Math.atan(tmp));
                                    degreeAngle = 90 - atanDegrees;
                                    if (hourHand) {
                                        setHour = (degreeAngle / 30 + 9) % 12;
                                    } else {
                                        setMinut = (degreeAngle / 6 + 45) % 60;
                                    }

                                    degreeAngle = 180 + degreeAngle;

                                    // the minute hand passed twelve going backward: previous hour
                                    if (!hourHand && tmpMove < degreeAngle+270) {
                                        // Previous minute 1 gives tmpMove 276. New minute 58 gives
                                        // degreeAngle 258, limit 528; 276 < 528 takes an hour away.
                                        setHour--;
                                        if (setHour<0){setHour=23;}
                                    }

                                } else {
                                    //IV
                                    x1 = x1 * -1;
                                    tmp = (double) y1 / x1;
                                    atanDegrees = (int) Math.toDegrees(Math.atan(tmp));
                                    degreeAngle = 90 - atanDegrees;
                                    if (hourHand) {
                                        setHour = degreeAngle / 30 + 6;
                                    } else {
                                        setMinut = degreeAngle / 6 + 30;
                                    }
                                    degreeAngle = degreeAngle + 90;
                                }
                            }
                        }


                        if (!am && hourHand) {
                            setHour += 12;
                        }
                        tmpAlarm.setTime(setHour, setMinut);


                        viewTimeScene2Text.setText(tmpAlarm.getTimeText());

                        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
                        minute.setRotation(270 + tmpAlarm.getMinut() * 6);
                        hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
                        hour.setRotation(270 + tmpAlarm.getHour()*30 + (tmpAlarm.getMinut() * 30)/60);
                        tmpMove=(int)minute.getRotation();
                    }
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        attachChild(mSpriteClock);
        registerTouchArea(mSpriteClock);
        // Dial centre in scene coordinates, from the sprite's position plus half the texture size.
        clockX = mSpriteClock.getX() + Main.mRegionClock.getWidth() * 0.5f;
        clockY = mSpriteClock.getY() + Main.mRegionClock.getHeight() * 0.5f;


        // Hand placement local to the dial: half the dial size minus the pivot offset, width/9 for
        // the minute hand and 0.111 of the width for the hour hand, so both pivots meet at the
        // dial centre.
        float tmpX= Main.mRegionClock.getWidth() * 0.5f-Main.mRegionMinute.getWidth()/9;
        float tmpY=Main.mRegionClock.getHeight() * 0.5f-Main.mRegionMinute.getHeight() * 0.5f;
        minute = new Sprite(tmpX, tmpY, Main.mRegionMinute, Main.vertex);
        mSpriteClock.attachChild(minute);
        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        minute.setRotation(270 + tmpAlarm.getMinut() * 6);
        tmpMove=(int)minute.getRotation();

        tmpX= Main.mRegionClock.getWidth() * 0.5f-Main.mRegionHour.getWidth() * 0.111f;
        tmpY=Main.mRegionClock.getHeight() * 0.5f-Main.mRegionHour.getHeight() * 0.5f;
        hour = new Sprite(tmpX, tmpY, Main.mRegionHour, Main.vertex);
        mSpriteClock.attachChild(hour);
        hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
        hour.setRotation(270 +tmpAlarm.getHour()*30 + (tmpAlarm.getMinut() * 30)/60);


        // The time label sits under the dial with a gap of 1% of the layout height; a tap on it
        // opens the time picker.
        float tmpYY=mSpriteClock.getY() + mSpriteClock.getHeight() + Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.01f;
        Sprite viewTimeScene2 = new Sprite(Main.CAMERA_WIDTH * 0.1f, tmpYY, Main.mRegionClockTime, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()){
                    setTimeForAlarm();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        registerTouchArea(viewTimeScene2);
        attachChild(viewTimeScene2);
        viewTimeScene2Text = new CenteredText(Main.mRegionClockTime.getWidth() * 0.5f, Main.mRegionClockTime.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getTimeText(), 6, 0);
        viewTimeScene2Text.setColor(MyColors.white);
        viewTimeScene2.attachChild(viewTimeScene2Text);



        // Same on/off toggle as style 0: tile 0 on, tile 1 off, with the toast when switching on.
        alarmButton = new AnimatedSprite(Main.CAMERA_WIDTH * 0.944f - Main.mRegionButtonClock.getWidth(), Main.CAMERA_HEIGHT * 0.0185f, Main.mRegionButtonClock, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()){
                    Main.main_link.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tmpAlarm.isAlarmWork()) {
                                alarmButton.setCurrentTileIndex(1);
                                tmpAlarm.setAlarmWork(false);

                            } else {
                                alarmButton.setCurrentTileIndex(0);
                                tmpAlarm.setAlarmWork(true);
                                Main.showToast(tmpAlarm.getToast());
                            }

                        }
                    });
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        if (tmpAlarm.isAlarmWork()) {
            alarmButton.setCurrentTileIndex(0);
        } else {
            alarmButton.setCurrentTileIndex(1);
        }
        registerTouchArea(alarmButton);
        attachChild(alarmButton);
        // Name field. Unlike style 0, setAlarmStart runs on the tap itself, so opening the dialog
        // switches the alarm on even if it is then cancelled.
        Sprite switchName = new Sprite(Main.CAMERA_WIDTH * 0.0556f, Main.CAMERA_HEIGHT * 0.0185f, Main.mRegionName, Main.vertex) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    setAlarmStart();
                    Main.main_link.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
                            builder.setTitle("Введите название будильника:");
                            final EditText input = new EditText(Main.main_link);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            input.setLayoutParams(lp);
                            input.setText(tmpAlarm.getName());
                            builder.setView(input);
                            builder.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String tmp = input.getText().toString();

                                    if (tmp.length()>11){

                                        tmp = tmp.substring(0,11);

                                        Main.main_link.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Toast.makeText(Main.main_link.getApplicationContext(), "Длинна имени больше 11 символов", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                    if (!tmp.equals(""))
                                        tmpAlarm.setName(tmp);
                                    else
                                        tmpAlarm.setName("Alarm" + ": " + tmpAlarm.getIDD());
                                    textName.setText(tmpAlarm.getName());
                                }
                            });
                            builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }

                            });
                            builder.setCancelable(false);
                            builder.show();
                        }
                    });
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }};
        registerTouchArea(switchName);
        attachChild(switchName);
        CenteredText switchScene = new CenteredText(Main.CAMERA_WIDTH * 0.3f, Main.CAMERA_HEIGHT * 0.49f, AlarmService.shared_texturesMain.mFontBig, "Выбор длительности:", 20, 0);
        switchScene.setColor(MyColors.white);
        attachChild(switchScene);


        textNameLabel = new CenteredText(switchName.getWidth() * 0.1f, switchName.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFont, "Имя: ", 6, 0);
        textNameLabel.setColor(MyColors.white);
        switchName.attachChild(textNameLabel);

        textName = new CenteredText(switchName.getWidth() * 0.6f, switchName.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getName(), 30, 0);
        textName.setColor(MyColors.green);
        switchName.attachChild(textName);

        // Duration buttons and their black shades, laid out as in style 0 but at 51% of the
        // height.
        for (int i=0;i<arraySceneItem.size();i++){
            final int tmpI=i;
            Sprite sceneButton = new Sprite(Main.CAMERA_WIDTH * 0.028f+Main.mRegionScene.getWidth()*1.3f*i, Main.CAMERA_HEIGHT * 0.51f+1f, arraySceneItem.get(i).mTexture, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();

                        // The tap stores the chosen id first; the version check then stores it
                        // again or replaces it with 0, so the free version ends at scene 0.
                        tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
                        setScene(arraySceneItem.get(tmpI).IDD);

                        if (AlarmService.mConfig.is_full_version){
                            tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
                            setScene(arraySceneItem.get(tmpI).IDD);
                        }else {
                            tmpAlarm.setScene(0);
                            setScene(0);
                            Main.main_link.showFullVersionOffer();
                        }

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            Sprite sceneShade = new Sprite(Main.CAMERA_WIDTH * 0.028f+1f+Main.mRegionScene.getWidth()*1.3f*i, Main.CAMERA_HEIGHT * 0.51f+1f, arraySceneItem.get(i).mTexture, Main.vertex);
            sceneShade.setColor(MyColors.black);
            arraySceneItem.get(tmpI).mSprite=sceneShade;

            registerTouchArea(sceneButton);
            attachChild(sceneButton);
            attachChild(sceneShade);

            CenteredText sceneText = new CenteredText(sceneButton.getWidth() * 0.5f, sceneButton.getHeight() * 0.45f, AlarmService.shared_texturesMain.mFont, arraySceneItem.get(i).mString + "\nсек", 10, 0);
            sceneText.setColor(MyColors.white);
            sceneShade.attachChild(sceneText);

            Sprite sandClock = new Sprite(sceneButton.getWidth()-Main.main_link.mSandClock.getWidth()*0.6f, sceneButton.getHeight()-Main.main_link.mSandClock.getHeight()*0.7f,Main.main_link.mSandClock,Main.vertex);
            sceneShade.attachChild(sandClock);
        }
        setScene(tmpAlarm.getScene());




        Sprite testButton = new Sprite(Main.CAMERA_WIDTH * 0.6f, Main.CAMERA_HEIGHT * 0.666f, Main.mRegionButton, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    listeningAlarm();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        attachChild(testButton);
        registerTouchArea(testButton);
        CenteredText textTestButton = new CenteredText(testButton.getWidth() * 0.5f, testButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, "послушать", 10, 0);
        textTestButton.setColor(MyColors.white);
        testButton.attachChild(textTestButton);


        CenteredText switchMan = new CenteredText(Main.CAMERA_WIDTH * 0.3f, Main.CAMERA_HEIGHT * 0.64f, AlarmService.shared_texturesMain.mFontBig, "Выбор голоса:", 14, 0);
        switchMan.setColor(MyColors.white);
        attachChild(switchMan);




        final Sprite voiceBackground = new Sprite(Main.CAMERA_WIDTH * 0.028f, Main.CAMERA_HEIGHT * 0.666f, Main.mRegionButtonSquare, Main.vertex);
        attachChild(voiceBackground);



        // One button per entry in arrayVoiceTextureRegion, each one mRegionButtonSquare width
        // apart.
        for (int i=0;i<arrayVoiceTextureRegion.length;i++){
            final int tmpI=i;
            Sprite manButton=new Sprite(Main.CAMERA_WIDTH * 0.028f+Main.mRegionButtonSquare.getWidth()*i, Main.CAMERA_HEIGHT * 0.666f,arrayVoiceTextureRegion[i],Main.vertex){
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();
                        playSound(tmpI);

                        if (AlarmService.mConfig.is_full_version){
                            tmpAlarm.setVoice(tmpI);
                            voiceBackground.setPosition(Main.CAMERA_WIDTH * 0.028f + Main.mRegionButtonSquare.getWidth() * tmpI, Main.CAMERA_HEIGHT * 0.666f);
                        }else {
                            tmpAlarm.setVoice(0);
                            voiceBackground.setPosition(Main.CAMERA_WIDTH * 0.028f, Main.CAMERA_HEIGHT * 0.666f);
                            Main.main_link.showFullVersionOffer();
                        }


                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(manButton);
            attachChild(manButton);

            // Moves the marker under the stored voice; an out-of-range voice leaves it under index
            // 0.
            if (i==tmpAlarm.getVoice()){
                voiceBackground.setPosition(Main.CAMERA_WIDTH * 0.028f+Main.mRegionButtonSquare.getWidth()*i, Main.CAMERA_HEIGHT * 0.666f);
            }

        }


        String[] stringDay=new String[]{"пн","вт","ср","чт","пт","сб","вс"};
        // Day buttons as in style 0, with the same rule that animatedSpriteList must be empty
        // before the loop for get(i) to find this day's sprite.
        for (int i=0;i<tmpAlarm.getWorkOfDate().length;i++){

            final int finalI = i;
            AnimatedSprite dayButton = new AnimatedSprite(Main.CAMERA_WIDTH * 0.028f+Main.mRegionButtonSun.getWidth()*i, Main.CAMERA_HEIGHT * 0.78f, Main.mRegionButtonSun, Main.vertex){
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();
                        if (!tmpAlarm.getWorkOfDate()[finalI]) {
                            tmpAlarm.setWorkOfDate(true, finalI);
                            animatedSpriteList.get(finalI).setCurrentTileIndex(1);
                        } else {
                            tmpAlarm.setWorkOfDate(false, finalI);
                            animatedSpriteList.get(finalI).setCurrentTileIndex(0);
                        }
                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            CenteredText textDay = new CenteredText(dayButton.getWidth() * 0.5f, dayButton.getHeight() * 0.45f, AlarmService.shared_texturesMain.mFontBig,  stringDay[i], 3, 0);
            textDay.setColor(MyColors.white);
            dayButton.attachChild(textDay);



            animatedSpriteList.add(dayButton);


            if (!tmpAlarm.getWorkOfDate()[i]) {
                animatedSpriteList.get(i).setCurrentTileIndex(0);
            } else {
                animatedSpriteList.get(i).setCurrentTileIndex(1);
            }
            attachChild(dayButton);
            registerTouchArea(dayButton);
        }


        // Bottom buttons follow the style-0 slot rules: a new alarm gets save and discard, an
        // existing one save, cancel and delete.
        if (newAlarm) {
            Sprite saveButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f, Main.CAMERA_HEIGHT * 0.928f - Main.mRegionButton.getHeight() * 0.5f, Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {

                        saveAction();
                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(saveButton);
            attachChild(saveButton);
            CenteredText textSave = new CenteredText(saveButton.getWidth() * 0.5f, saveButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, "сохранить", 10, 0);
            textSave.setColor(MyColors.white);
            saveButton.attachChild(textSave);

            dellButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f + Main.mRegionButton.getWidth() * 2, Main.CAMERA_HEIGHT * 0.928f - Main.mRegionButton.getHeight() * 0.5f, Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {

                        Main.main_link.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dellAction();
                            }
                        });

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(dellButton);
            attachChild(dellButton);
            CenteredText dellSave = new CenteredText(dellButton.getWidth() * 0.5f, dellButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, "отменить", 10, 0);
            dellSave.setColor(MyColors.white);
            dellButton.attachChild(dellSave);
        }else {
            Sprite saveButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f, Main.CAMERA_HEIGHT * 0.928f - Main.mRegionButton.getHeight() * 0.5f, Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        saveAction();

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(saveButton);
            attachChild(saveButton);
            CenteredText textSave = new CenteredText(saveButton.getWidth() * 0.5f, saveButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, "сохранить", 10, 0);
            textSave.setColor(MyColors.white);
            saveButton.attachChild(textSave);


            canselButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f+Main.mRegionButton.getWidth(), Main.CAMERA_HEIGHT * 0.928f - Main.mRegionButton.getHeight() * 0.5f, Main.mRegionButton, Main.vertex){
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {

                        Main.main_link.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tmpAlarm.isChanged(alarmForReturn)) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
                                    builder.setTitle("Отменить текущие изменения?");
                                    builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            tmpAlarm = alarmForReturn;
                                            saveAction();

                                        }
                                    });
                                    builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();

                                } else {
                                    saveAction();

                                }
                            }
                        });


                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(canselButton);
            attachChild(canselButton);
            CenteredText textCansel = new CenteredText(canselButton.getWidth() * 0.5f, canselButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, "отменить", 10, 0);
            textCansel.setColor(MyColors.white);
            canselButton.attachChild(textCansel);

            dellButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f + Main.mRegionButton.getWidth() * 2, Main.CAMERA_HEIGHT * 0.928f - Main.mRegionButton.getHeight() * 0.5f, Main.mRegionButton, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {

                        Main.main_link.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
                                builder.setTitle("Точно хотите удалить будильник?");
                                builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dellAction();

                                    }
                                });
                                builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }
                        });

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(dellButton);
            attachChild(dellButton);
            CenteredText dellSave = new CenteredText(dellButton.getWidth() * 0.5f, dellButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, "удалить", 10, 0);
            dellSave.setColor(MyColors.white);
            dellButton.attachChild(dellSave);
        }


    }
	/**
	 * Style 3: the style-2 controls with the dial on the right side, the time label under it, and
	 * gray labels. Inside the dial handler the local ints minute and hour hide the fields of the
	 * same name, so the hand sprites are reached as AlarmOptionScene.this.minute and
	 * AlarmOptionScene.this.hour.
	 */
	public void onLoadScene3() {   

		Sprite viewTime = new Sprite(Main.CAMERA_WIDTH*0.95f-Main.mRegionClock.getWidth(),Main.CAMERA_HEIGHT_FOR_LAYOUT*0.25f,Main.mRegionClock,Main.vertex) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionUp()){
					setAlarmStart();
					float x=pSceneTouchEvent.getX();
					float y=pSceneTouchEvent.getY();
					x=x-clockX;
					y=y-clockY;
					double tan;
					int angle;
					int minute;
					int hour;
					minute=tmpAlarm.getMinut();
					hour=tmpAlarm.getHour();
					// Lower right, 3 to 6. For x = 52, y = 30, near 4 o'clock: atan(52/30) is
					// about 60, angle 30, minute 30/6 + 15 = 20 or hour 30/30 + 3 = 4.
					if(x>0&&y>0){
					tan=(double)x/y;
					angle=(int) Math.toDegrees(Math.atan(tan));
					angle=90-angle;
					if(hourHand){
						hour=(angle/30)+3;
					}
					else
					{
						minute=(angle/6)+15;
					}
					}
					else if(x>0&&y<0){		
						y=y*-1;
						tan=(double)y/x;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(hourHand){
							hour=(angle/30);
						}
						else
						{
							minute=(angle/6);
						}
						angle=angle+270;
					}
					else if (x<0&&y<0){
						x=x*-1;
						y=y*-1;
						tan=(double)x/y;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(hourHand){
							hour=((angle/30)+9)%12;
						}
						else
						{
							minute=((angle/6)+45)%60;
						}
						angle=angle+180;
					}
					else 
					{
						x=x*-1;
						tan=(double)y/x;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(hourHand){
							hour=(angle/30)+6;
						}
						else
						{
							minute=(angle/6)+30;
						}
						angle=angle+90;
					}
					// am and hourHand are read on every touch. In the afternoon, dragging the hour
					// hand gives 12 to 23, while dragging the minute hand keeps the stored hour.
					if (!am&&hourHand)
					{
						hour=hour+12;
					}
					// setTime gets the computed pair; the label and both hands are then refreshed
					// from tmpAlarm.
					tmpAlarm.setTime(hour, minute);
					viewTimeScene2Text.setText(tmpAlarm.getTimeText());
					
					// The qualified names reach the hand sprites, because the locals declared
					// above hide the fields.
					AlarmOptionScene.this.minute.setRotationCenter(
							Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute
							.getHeight() * 0.5f);
					AlarmOptionScene.this.minute.setRotation(270+tmpAlarm.getMinut()*6);
					AlarmOptionScene.this.hour.setRotationCenter(
							Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour
							.getHeight() * 0.5f);		
					AlarmOptionScene.this.hour.setRotation(270+tmpAlarm.getHour()*30+tmpAlarm.getMinut()*30/60);
					tmpMove=(int) AlarmOptionScene.this.minute.getRotation();
				}	
				else if(pSceneTouchEvent.isActionMove()){
					float x=pSceneTouchEvent.getX();
					float y=pSceneTouchEvent.getY();
					x=x-clockX;
					y=y-clockY;
					double tan;
					int angle;
					int minute;
					int hour;
					minute=tmpAlarm.getMinut();
					hour=tmpAlarm.getHour();
					if(x>0&&y>0){
					tan=(double)x/y;
					angle=(int) Math.toDegrees(Math.atan(tan));
					angle=90-angle;
					if(hourHand){
						hour=(angle/30)+3;
					}
					else
					{
						minute=(angle/6)+15;
					}
					}
					else if(x>0&&y<0){
						y=y*-1;
						tan=(double)y/x;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(hourHand){
							hour=(angle/30);
						}
						else
						{
							minute=(angle/6);
						}
						angle=angle+270;
						// Forward carry, as in the other styles. Previous minute 45 gives tmpMove
						// 540; new minute 10 gives angle 60 + 270 = 330 and limit 420; 540 > 420,
						// so the hour goes up.
						if(!hourHand&&tmpMove>angle+90)
						{
							hour=hour+1;
							if(hour>23)
							{
								hour=0;
							}
						}
					}
					else if (x<0&&y<0){
						x=x*-1;
						y=y*-1;
						tan=(double)x/y;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(hourHand){
							hour=((angle/30)+9)%12;
						}
						else
						{
							minute=((angle/6)+45)%60;
						}
						angle=angle+180;
						// Backward carry. Previous minute 10 gives tmpMove 330; new minute 50
						// gives angle 30 + 180 = 210 and limit 480; 330 < 480, so the hour goes
						// down.
						if(!hourHand&&tmpMove<angle+270){
							hour=hour-1;
							if(hour<0)
							{
								hour=23;
							}
						}
					}
					else 
					{
						x=x*-1;
						tan=(double)y/x;
						angle=(int) Math.toDegrees(Math.atan(tan));
						angle=90-angle;
						if(hourHand){
							hour=(angle/30)+6;
						}
						else
						{
							minute=(angle/6)+30;
						}
						angle=angle+90;
					}
					if (!am&&hourHand)
					{
						hour=hour+12;
					}
					tmpAlarm.setTime(hour, minute);
					viewTimeScene2Text.setText(tmpAlarm.getTimeText());
					
					AlarmOptionScene.this.minute.setRotationCenter(
							Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute
							.getHeight() * 0.5f);
					AlarmOptionScene.this.minute.setRotation(270+tmpAlarm.getMinut()*6);
					AlarmOptionScene.this.hour.setRotationCenter(
							Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour
							.getHeight() * 0.5f);		
					AlarmOptionScene.this.hour.setRotation(270+tmpAlarm.getHour()*30+tmpAlarm.getMinut()*30/60);
					tmpMove = (int) AlarmOptionScene.this.minute.getRotation();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		 attachChild(viewTime);
		 registerTouchArea(viewTime);
		
		 // Dial centre, from the sprite's position at the right side plus half the texture size.
		 clockX=viewTime.getX()+Main.mRegionClock.getWidth()*0.5f;
		 clockY=viewTime.getY()+Main.mRegionClock.getHeight()*0.5f;
		 
		 // Outside the handler, minute and hour are the fields again, so these assignments set the
		 // hand sprites the handler turns.
		 minute = new Sprite(Main.mRegionClock.getWidth()*0.5f-Main.mRegionMinute.getWidth()/9, Main.mRegionClock.getHeight()*0.5f-Main.mRegionMinute.getHeight()*0.5f,Main.mRegionMinute,Main.vertex);
		 viewTime.attachChild(minute);
		 
			minute.setRotationCenter(
					Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute
					.getHeight() * 0.5f);
		 
		 minute.setRotation(270+tmpAlarm.getMinut()*6);
		 tmpMove=(int)minute.getRotation();

		 hour = new Sprite(Main.mRegionClock.getWidth()*0.5f-Main.mRegionHour.getWidth()*0.111f, Main.mRegionClock.getHeight()*0.5f-Main.mRegionHour.getHeight()*0.5f,Main.mRegionHour,Main.vertex);
		 viewTime.attachChild(hour);
		 
			hour.setRotationCenter(
					Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour
					.getHeight() * 0.5f);
			hour.setRotation(270+tmpAlarm.getHour()*30+tmpAlarm.getMinut()*30/60);
		
		{
			// The braces only limit the scope of locals such as this sprite; fields assigned
			// inside, like viewTimeScene2Text, stay set. The label is right-aligned at 0.9 of the
			// width, just under the dial.
			final Sprite viewTimeScene2 = new Sprite(Main.CAMERA_WIDTH*0.9f-Main.mRegionClockTime.getWidth(),viewTime.getY()+viewTime.getHeight()+Main.CAMERA_HEIGHT_FOR_LAYOUT*0.01f,Main.mRegionClockTime,Main.vertex) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp()){
			setTimeForAlarm();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				}
			};
			 registerTouchArea(viewTimeScene2);
			 attachChild(viewTimeScene2);
	
		 viewTimeScene2Text=new CenteredText(Main.mRegionClockTime.getWidth()*0.5f, Main.mRegionClockTime.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getTimeText(), 6, 0f);
		 viewTimeScene2Text.setColor(MyColors.white);
		 viewTimeScene2.attachChild(viewTimeScene2Text);
		}
		{
			 // Same on/off toggle as the other styles; the tile right after construction mirrors
			 // the stored flag.
			 alarmButton = new AnimatedSprite(Main.CAMERA_WIDTH*0.944f-Main.mRegionButtonClock.getWidth(), Main.CAMERA_HEIGHT*0.0185f,Main.mRegionButtonClock,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
				Main.main_link.runOnUiThread(new Runnable()
				 {
						@Override
						public void run() {
							if (tmpAlarm.isAlarmWork()==true)
							{alarmButton.setCurrentTileIndex(1);
								tmpAlarm.setAlarmWork(false);
							}
							else{
								alarmButton.setCurrentTileIndex(0);
								tmpAlarm.setAlarmWork(true);
								Main.showToast(tmpAlarm.getToast());
							}
						}
						
				 });
						}
						return super.onAreaTouched(pSceneTouchEvent, 
								pTouchAreaLocalX, pTouchAreaLocalY);
						}
			 };if(tmpAlarm.isAlarmWork()){
					alarmButton.setCurrentTileIndex(0); //ON
					}
					else
					{
					alarmButton.setCurrentTileIndex(1); //OFF
					}
			 registerTouchArea(alarmButton);
			 attachChild(alarmButton);
		}
		
		{
			 // Name field. setAlarmStart runs inside the UI-thread runnable before the dialog is
			 // built, so opening the dialog switches the alarm on even if it is then cancelled.
			 Sprite switchName = new Sprite(Main.CAMERA_WIDTH*0.0556f,Main.CAMERA_HEIGHT*0.0185f,Main.mRegionName,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
				Main.main_link.runOnUiThread(new Runnable()
				 {
						@Override
						public void run() {
				setAlarmStart();
				 AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
				 
				 	builder.setTitle("Введите название будильника:");
				 
				 	// Set up the input
				 	final EditText input = new EditText(Main.main_link);
				 	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				 	input.setLayoutParams(lp);
				 	input.setText(tmpAlarm.getName());
				 	builder.setView(input);
				 	
				 	// Set up the buttons
				 	builder.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
				 	    @Override
				 	    public void onClick(DialogInterface dialog, int which) {
				 	    	String tmp=input.getText().toString();
				 	    	if(tmp.length()>11){
				 	    		tmp= tmp.substring(0, 11);
				 	    		Main.main_link.runOnUiThread(new Runnable() {
									@Override
									public void run() {
					 	    		 Toast.makeText(Main.main_link.getApplicationContext(), "Длинна имени больше 11 символов", Toast.LENGTH_SHORT).show();
									}});
				 	    	}
				 	       if(!tmp.equals(""))
				 	       {
				 	    	  tmpAlarm.setName(tmp);
				 	       }
				 	       else
				 	       {
				 	    	   tmpAlarm.setName("Alarm: "+tmpAlarm.getIDD());
				 	       }
				 	       textName.setText(tmpAlarm.getName());
				 	    }
				 	});
				 	builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
				 	    @Override
				 	    public void onClick(DialogInterface dialog, int which) {
				 	        
				 	    }
				 	});
				 	builder.setCancelable(false);
				 	builder.show();
						}
				 });
						}
						return super.onAreaTouched(pSceneTouchEvent,
								pTouchAreaLocalX, pTouchAreaLocalY);
						}
			 };
			 registerTouchArea(switchName);
			 attachChild(switchName);
			
			 CenteredText switchScene = new CenteredText(Main.CAMERA_WIDTH*0.27f, Main.CAMERA_HEIGHT*0.49f, AlarmService.shared_texturesMain.mFontBig, "Выбор длительности:", 20, 0f);
			 // Style 3 draws its labels in gray; the name text stays white.
			 switchScene.setColor(MyColors.Gray);
			 attachChild(switchScene);
			 
			 textNameLabel=new CenteredText(switchName.getWidth()*0.1f, switchName.getHeight()*0.5f, AlarmService.shared_texturesMain.mFont, "Имя: ", 6, 0f);
			 textNameLabel.setColor(MyColors.Gray);
			 switchName.attachChild(textNameLabel);
			 
			 textName=new CenteredText(switchName.getWidth()*0.6f, switchName.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getName(), 30, 0f);
			 textName.setColor(MyColors.white);
			 switchName.attachChild(textName);
			
		}
		
		Sprite sceneButton;
		 // Duration buttons as in style 2, with the same store-then-version-check order in the
		 // handler.
		 for (int b = 0; b < arraySceneItem.size(); b++) {    final int tmpI = b;
			 sceneButton = new Sprite(Main.CAMERA_WIDTH*0.028f+(Main.mRegionScene.getWidth()*1.3f)*tmpI,1+Main.CAMERA_HEIGHT*0.51f,arraySceneItem.get(tmpI).mTexture,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
						if(pSceneTouchEvent.isActionUp())
						{
							setAlarmStart();
							tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
							setScene(arraySceneItem.get(tmpI).IDD);
						if(AlarmService.mConfig.is_full_version){
						tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
						setScene(arraySceneItem.get(tmpI).IDD);
						} else{
							tmpAlarm.setScene(0);
							setScene(0);
							Main.main_link.showFullVersionOffer();
						}
						}
						return super.onAreaTouched(pSceneTouchEvent,
								pTouchAreaLocalX, pTouchAreaLocalY);
						}
			 };
			 Sprite sceneShade = new Sprite(1+Main.CAMERA_WIDTH*0.028f+(Main.mRegionScene.getWidth()*1.3f)*tmpI,1+Main.CAMERA_HEIGHT*0.51f,arraySceneItem.get(tmpI).mTexture,Main.vertex);
			 sceneShade.setColor(MyColors.black);
			 arraySceneItem.get(tmpI).mSprite=sceneShade;
			 registerTouchArea(sceneButton);
			 attachChild(sceneButton);
			 attachChild(sceneShade);
			 
			 CenteredText sceneText=new CenteredText(sceneButton.getWidth()*0.5f, sceneButton.getHeight()*0.45f, AlarmService.shared_texturesMain.mFont, arraySceneItem.get(tmpI).mString+"\nсек", 10, 0f);
			 sceneText.setColor(MyColors.white);
			 sceneShade.attachChild(sceneText);
			 Sprite sandClock = new Sprite(sceneButton.getWidth()-Main.main_link.mSandClock.getWidth()*0.6f,sceneButton.getHeight()-Main.main_link.mSandClock.getHeight()*0.7f,Main.main_link.mSandClock,Main.vertex);
			 sceneShade.attachChild(sandClock);
		 }
		setScene(tmpAlarm.getScene());
		// Preview button: schedules the alarm through listeningAlarm.
		Sprite testButton = new Sprite(Main.CAMERA_WIDTH*0.6f,Main.CAMERA_HEIGHT*0.666f,Main.mRegionButton,Main.vertex){
			 @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
		listeningAlarm();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
			 }
		};
		attachChild(testButton);
		registerTouchArea(testButton);
		CenteredText textTestButton = new CenteredText(testButton.getWidth()*0.5f, testButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "послушать", 10, 0f);
		textTestButton.setColor(MyColors.white);
		testButton.attachChild(textTestButton);
		
		 CenteredText switchMan = new CenteredText(Main.CAMERA_WIDTH*0.3f, Main.CAMERA_HEIGHT*0.64f, AlarmService.shared_texturesMain.mFontBig, "Выбор голоса:", 14, 0f);
		 switchMan.setColor(MyColors.Gray);
		 attachChild(switchMan);
		 
		 // voiceBackground is the selection marker. It is only repositioned and is not registered as a
		 // touch area.
		 final Sprite voiceBackground = new Sprite(Main.CAMERA_WIDTH*0.028f,Main.CAMERA_HEIGHT*0.666f,Main.mRegionButtonSquare,Main.vertex);
		 attachChild(voiceBackground);
		 
		// Voice buttons as in the other styles: the sample always plays, and only the full version
		// keeps the choice.
		for(int b = 0; b < arrayVoiceTextureRegion.length; b++){ final int tmpI = b;
		Sprite manButton = new Sprite(Main.CAMERA_WIDTH*0.028f+Main.mRegionButtonSquare.getWidth()*tmpI,Main.CAMERA_HEIGHT*0.666f,arrayVoiceTextureRegion[tmpI],Main.vertex){
			 @Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						setAlarmStart();
                        playSound(tmpI);
					if(AlarmService.mConfig.is_full_version){
							tmpAlarm.setVoice(tmpI);
							voiceBackground.setPosition(Main.CAMERA_WIDTH*0.028f+Main.mRegionButtonSquare.getWidth()*tmpI,Main.CAMERA_HEIGHT*0.666f);
					} else 
					{
							tmpAlarm.setVoice(0);
							voiceBackground.setPosition(Main.CAMERA_WIDTH*0.028f,Main.CAMERA_HEIGHT*0.666f);
						Main.main_link.showFullVersionOffer();
					}
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
			 }
		};
		registerTouchArea(manButton);
		attachChild(manButton);
		
		if(tmpI==tmpAlarm.getVoice())
		{voiceBackground.setPosition(Main.CAMERA_WIDTH*0.028f+Main.mRegionButtonSquare.getWidth()*tmpI,Main.CAMERA_HEIGHT*0.666f);
		}

		}
		
		//Buttons
		{
			// Day buttons in their own block, with tile 1 for an active day and tile 0 for an
			// inactive one.
			String[] stringDay= new String[]{"пн","вт","ср","чт","пт","сб","вс"};
			AnimatedSprite buttonDay;
			 for (int b = 0; b < tmpAlarm.getWorkOfDate().length; b++) {    final int tmpI = b;
				buttonDay = new AnimatedSprite(Main.CAMERA_WIDTH*0.028f+Main.mRegionButtonSun.getWidth()*b,Main.CAMERA_HEIGHT*0.78f,Main.mRegionButtonSun,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
							setAlarmStart();
						if(!tmpAlarm.getWorkOfDate()[tmpI])
						{
							tmpAlarm.setWorkOfDate(true, tmpI);
							animatedSpriteList.get(tmpI).setCurrentTileIndex(1);
						}
						else
						{
							tmpAlarm.setWorkOfDate(false, tmpI);
							animatedSpriteList.get(tmpI).setCurrentTileIndex(0);
						}
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
					}
			 };
			 	CenteredText textDay = new CenteredText(buttonDay.getWidth()*0.5f, buttonDay.getHeight()*0.45f, AlarmService.shared_texturesMain.mFontBig, stringDay[b], 3, 0f);
				textDay.setColor(MyColors.white);
				buttonDay.attachChild(textDay);
			 animatedSpriteList.add(buttonDay);
			 if(tmpAlarm.getWorkOfDate()[b]==false){
				 animatedSpriteList.get(b).setCurrentTileIndex(0);
			 }else{
				 animatedSpriteList.get(b).setCurrentTileIndex(1);
			 }
			 attachChild(buttonDay);
			 registerTouchArea(buttonDay);
			 }
		}
		
		// Bottom buttons follow the same slot rules as style 0.
		if(newAlarm) //Если альчм не создан
		{
			Sprite saveButton = new Sprite(Main.CAMERA_WIDTH*0.0139f,Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						saveAction();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				 }
			};
			registerTouchArea(saveButton);
			attachChild(saveButton);
			CenteredText textSave = new CenteredText(saveButton.getWidth()*0.5f, saveButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "сохранить", 10, 0f);
			textSave.setColor(MyColors.white);
			saveButton.attachChild(textSave);
			
			dellButton = new Sprite(Main.CAMERA_WIDTH*0.0139f+Main.mRegionButton.getWidth()*2,Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						Main.main_link.runOnUiThread(new Runnable() {
					    	public void run() {
					    		dellAction();
					    	}});
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				 }
			};
			registerTouchArea(dellButton);
			attachChild(dellButton);
			CenteredText dellSave = new CenteredText(dellButton.getWidth()*0.5f, dellButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "отменить", 10, 0f);
			dellSave.setColor(MyColors.white);
			dellButton.attachChild(dellSave);
		}
		else
			{
			
			Sprite saveButton = new Sprite(Main.CAMERA_WIDTH*0.0139f,Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						saveAction();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				 }
			};
			registerTouchArea(saveButton);
			attachChild(saveButton);
			CenteredText textSave = new CenteredText(saveButton.getWidth()*0.5f, saveButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "сохранить", 10, 0f);
			textSave.setColor(MyColors.white);
			saveButton.attachChild(textSave);
			
			// Cancel for an existing alarm: asks only when isChanged reports a change, then
			// restores alarmForReturn and saves.
			canselButton=new Sprite(Main.CAMERA_WIDTH*0.0139f+Main.mRegionButton.getWidth(),Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex) {
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						Main.main_link.runOnUiThread(new Runnable() {
					    	public void run() {
					    		if(tmpAlarm.isChanged(alarmForReturn)){
					    			final AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
					    			
							 	    builder.setTitle("Отменить текущие изменения?");
					    			builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
					    			    @Override
					    			    public void onClick(DialogInterface dialog, int which) {
					    			     tmpAlarm=alarmForReturn;
					    			     saveAction();
					    			    }
					    			});
					    			
					    			builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
					    			    @Override
					    			    public void onClick(DialogInterface dialog, int which) {
					    			        
					    			    }
					    			});
					    			builder.setCancelable(false);
					    			builder.show();
					    		}
					    		else
					    		{
					    			saveAction();
					    		}
					    		}
					       });}
					return super.onAreaTouched(pSceneTouchEvent,
						pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			registerTouchArea(canselButton);
			attachChild(canselButton);
			CenteredText textCansel = new CenteredText(canselButton.getWidth()*0.5f, canselButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "отменить", 10, 0f);
			textCansel.setColor(MyColors.white);
			canselButton.attachChild(textCansel);
			
			dellButton = new Sprite(Main.CAMERA_WIDTH*0.0139f+Main.mRegionButton.getWidth()*2,Main.CAMERA_HEIGHT*0.928f-Main.mRegionButton.getHeight()*0.5f,Main.mRegionButton,Main.vertex){
				 @Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
							final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if(pSceneTouchEvent.isActionUp())
					{
						Main.main_link.runOnUiThread(new Runnable() {
					    	public void run() {
					    		AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
						    	    
						 	    builder.setTitle("Точно хотите удалить будильник?");
						    			builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
						    			    @Override
						    			    public void onClick(DialogInterface dialog, int which) {
						    			         dellAction();
						    			    }
						    			});
						    			
						    			builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
						    			    @Override
						    			    public void onClick(DialogInterface dialog, int which) {
						    			        
						    			    }
						    			});
						    			builder.setCancelable(false);
						    			builder.show();
					    		}});
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
				 }
			};
			registerTouchArea(dellButton);
			attachChild(dellButton);
			CenteredText dellSave = new CenteredText(dellButton.getWidth()*0.5f, dellButton.getHeight()*0.5f, AlarmService.shared_texturesMain.mFontBig, "удалить", 10, 0f);
			dellSave.setColor(MyColors.white);
			dellButton.attachChild(dellSave);
		}
		}

    /**
     * Returns "0" for values below 10, negatives included, and null for 10 and above: 7 gives "0",
     * 12 gives null. Callers must check for null before concatenating, or the text null would be
     * added.
     */
    public String addZeroAtTime(int x) {
        if (x >= 10) {
            return null;
        }
        return "0";
    }

    /**
     * Opens Android's TimePickerDialog on the UI thread in 24-hour mode, prefilled from tmpAlarm.
     * On set, the time goes into tmpAlarm, the current style's label is refreshed, the alarm is
     * switched on and both hands are redrawn. Closing the picker without setting a time changes
     * nothing.
     */
    public void setTimeForAlarm() {
        Main.main_link.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TimePickerDialog timePicker = new TimePickerDialog(Main.main_link, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minuts) {

                        tmpAlarm.setTime(hour, minuts);
                        // Must match the branch onLoadScene took: style 1 fills textForClockView,
                        // styles 2 and 3 viewTimeScene2Text, and style 0 the two digit labels.
                        // Only the labels built by the current style exist.
                        switch (Main.mainTypeAlarm) {
                            case 1:
                                textForClockView.setText(tmpAlarm.getTimeText());
                                break;
                            case 2:
                                viewTimeScene2Text.setText(tmpAlarm.getTimeText());
                                break;
                            case 3:
                                viewTimeScene2Text.setText(tmpAlarm.getTimeText());
                                break;
                            default:
                                textHour.setText(tmpAlarm.getHourToText());
                                textMinut.setText(tmpAlarm.getMinutToText());
                                break;
                        }
                        setAlarmStart();
                        // rotateMinut also resets tmpMove, so a drag after a picker change
                        // compares against the picked minute.
                        rotateHour();
                        rotateMinut();
                    }
                }, tmpAlarm.getHour(), tmpAlarm.getMinut(), true);//Yes 24 hour time
                timePicker.show();
            }
        });
    }

    /**
     * Preview: shows a toast, then after 5000 ms starts the alarm activity with the scene and
     * voice tmpAlarm holds at that moment, so changes made during the wait count.
     * alreadyPressedTest is static, so the guard spans instances: taps during the wait do nothing,
     * and the flag clears just before the activity starts.
     */
    public void listeningAlarm() {
        Main.main_link.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!alreadyPressedTest) {
                    alreadyPressedTest = true;
                    Toast.makeText(Main.main_link, "Будильник зазвонит через 5 секунд", Toast.LENGTH_SHORT).show();
                    // The Handler is created inside the UI-thread runnable, so the delayed task
                    // also runs on the UI thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            alreadyPressedTest = false;
                            Main.main_link.startAlarmActivity(tmpAlarm.getScene(), tmpAlarm.getVoice());
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * With the pivot near the left end, the hand extends to the right at rotation 0, and adding
     * 270 points it at 12. At 15:20 the rotation is 270 + 450 + 10 = 730, or 10 degrees past 3
     * o'clock; hours 3 and 15 point the same way.
     */
    public void rotateHour() {
        hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
        hour.setRotation(270 + tmpAlarm.getHour() * 30 + (tmpAlarm.getMinut() * 30 / 60));
    }

    /**
     * Minute m gives 270 + 6m: 0 points at 12, 15 at 3 (360), 45 at 9 (540). Also refreshes
     * tmpMove for the drag carry.
     */
    public void rotateMinut() {
        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        minute.setRotation(270 + tmpAlarm.getMinut() * 6);
        tmpMove = (int) minute.getRotation();
    }


    /**
     * Writes the tmpAlarm reference into every slot whose id equals IDD; there is no break, so
     * duplicates all get it. Nothing is added, so when no slot has IDD the list stays as it was.
     */
    public void saveSettings() {
        for (int i = 0; i < AlarmService.arrayAlarm.size(); i++) {
            if (AlarmService.arrayAlarm.get(i).getIDD() == IDD) {
                AlarmService.arrayAlarm.set(i, tmpAlarm);
            }
        }
    }

    /**
     * Finds the first entry with tmpAlarm's id, switches it off, gives it the marker name, and
     * lets replaceAlarm move it back among the freed slots. The change is made on the list entry.
     */
    public void deleteAlarm() {
        for (int i = 0; i < AlarmService.arrayAlarm.size(); i++) {
            if (AlarmService.arrayAlarm.get(i).getIDD() == tmpAlarm.getIDD()) {
                // the name "Alarm-cum15" marks a freed alarm slot
                AlarmService.arrayAlarm.get(i).setAlarmWork(false);
                AlarmService.arrayAlarm.get(i).setName("Alarm-cum15");
                replaceAlarm(i);
                break;
            }
        }
    }

    /**
     * Scans from the end toward index and swaps the entry at index with the last one after it that
     * does not carry the marker name, so freed slots gather at the end. [A, B, C, freed] with B
     * freed at 1 becomes [A, C, B, freed]. The moved entry goes in as its getClone result. If
     * every later entry is marked, nothing moves.
     */
    public void replaceAlarm(int index) {
        for (int i = AlarmService.arrayAlarm.size() - 1; i > index; i--) {
            if (!AlarmService.arrayAlarm.get(i).getName().equals("Alarm-cum15")) {
                AlarmObject tmpAlarm = AlarmService.arrayAlarm.get(i).getClone();
                AlarmService.arrayAlarm.set(i, AlarmService.arrayAlarm.get(index));
                AlarmService.arrayAlarm.set(index, tmpAlarm);
                break;
            }
        }
    }

    /**
     * tmp is compared with list positions, so it must be an id equal to its index, as
     * onLoadResources sets them. The chosen shade gets alpha 0 and the others 0.5; a value outside
     * 0 to 2 dims all three.
     */
    public void setScene(int tmp) {
        for (int i = 0; i < arraySceneItem.size(); i++) {
            if (i == tmp) {
                arraySceneItem.get(i).mSprite.setAlpha(0);
            } else {
                arraySceneItem.get(i).mSprite.setAlpha(0.5f);
            }
        }
    }

    /**
     * Save path. Stores tmpAlarm, refreshes Main's scene, shows the alarm's toast when it is on,
     * detaches every child, releases each loaded clip and hands over to Scene.back(). When
     * newAlarm is still true, back(true) runs first and frees the entry, and the remaining steps
     * then run as well.
     */
    @Override
    public void back() {
        // saveSettings runs before the newAlarm check, so a new alarm is first written and then,
        // if newAlarm is still set, marked free.
        saveSettings();
        if (newAlarm)
            back(true);
        Main.main_link.refreshScene();
        if (tmpAlarm.isAlarmWork())
            Main.showToast(tmpAlarm.getToast());
        // Detaching from the highest index down keeps the lower indexes valid while the child list
        // shrinks.
        for (int i = AlarmOptionScene.this.getChildCount() - 1; i >= 0; i--) {
            AlarmOptionScene.this.detachChild(AlarmOptionScene.this.getChildByIndex(i));
        }
        for (SoundItem item : sound) item.sound.release();
        super.back();
    }

    /**
     * Delete path; the flag's value is not read. Marks the entry free and moves it behind the live
     * alarms, refreshes Main, detaches all children, releases the clips and calls Scene.back().
     * Nothing is written from tmpAlarm.
     */
    public void back(boolean tr) {
        deleteAlarm();
        Main.main_link.refreshScene();
        for (int i = AlarmOptionScene.this.getChildCount() - 1; i >= 0; i--) {
            AlarmOptionScene.this.detachChild(AlarmOptionScene.this.getChildByIndex(i));
        }
        for (SoundItem item : sound) item.sound.release();
        super.back();
    }

    /**
     * Clears newAlarm first, so back() keeps the alarm instead of freeing it.
     */
    public void saveAction() {
        newAlarm = false;
        this.back();
    }

    /**
     * Serves both to discard a new alarm and to delete an existing one after its confirmation
     * dialog.
     */
    public void dellAction() {
        this.back(true);
    }

    /**
     * soundPlay stays true for 5000 ms after a start, so taps within that window do nothing.
     */
    public void playSound(final int i) {
        try {
            if (!soundPlay) {
                soundPlay = true;
                // Sounds at i and i + 2 form a pair: the second plays 2000 ms after the first. An
                // index out of range is caught and logged, and playing is allowed again.
                final int tmp = i + 2;
                // Both clips of the pair are stopped before the first starts again, so a new start
                // begins from the top even if a clip is still sounding.
                sound.get(i).sound.stop();
                sound.get(tmp).sound.stop();
                sound.get(i).sound.play();
                // Each Handler is created on the UI thread and posts there. The second clip starts
                // 2000 ms later, and a failure then is swallowed.
                Main.main_link.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    sound.get(tmp).sound.play();
                                } catch (Exception zz) {
                                }
                            }
                        }, 2000);

                    }
                });
                Main.main_link.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    soundPlay = false;
                                } catch (Exception zz) {
                                }
                            }
                        }, 5000);
                    }
                });

            }
        } catch (Exception zzz) {
            soundPlay = false;
            Log.v("ZZZ", "Error in soun play " + i);
        }
    }

    /**
     * Switches the alarm on if it is off and shows tile 0, the on state; an alarm already on is
     * left alone, and no toast is shown. Most edits call it, so changing a setting of a disabled
     * alarm enables it again. Each style builds alarmButton before any touch can reach this.
     */
    public void setAlarmStart() {
        if(!tmpAlarm.isAlarmWork()) {
            alarmButton.setCurrentTileIndex(0);
            tmpAlarm.setAlarmWork(true);
        }
    }
	
	
	/*
	 * Блок переменных
	 */

	/*
	 * Обьект сцены
	 */
	public Scene optionScene;
	
	/*
	 * Идентификатор редактируемого будильника
	 */
	public int IDD=0;
	
	
	/**
	 * Built only for an existing alarm, in the middle bottom slot.
	 */
	Sprite canselButton;
	/**
	 * Built in every style: for a new alarm it discards at once, for an existing one it deletes
	 * after confirmation.
	 */
	Sprite dellButton;
	CenteredText textNameLabel;
	/**
	 * Shows the alarm name; each name dialog rewrites it from tmpAlarm.getName().
	 */
	CenteredText textName;
	/**
	 * Working value that every control edits; saveSettings stores this reference in
	 * AlarmService.arrayAlarm. The cancel path may point it at alarmForReturn.
	 */
	private AlarmObject tmpAlarm;
	/**
	 * Second getClone result taken at load and left alone by the controls; isChanged compares
	 * against it and cancel restores it.
	 */
	private AlarmObject alarmForReturn;

	/**
	 * Dial centre in scene coordinates, set by the active style right after the dial is attached.
	 * Touch offsets are taken from it, with y growing downward.
	 */
	public float clockX;
	public float clockY;
	
	/**
	 * Time label of style 1 only.
	 */
	CenteredText textForClockView;
	
	CenteredText textViewDatePicker;
	
	/*
	 * Названия дней недели
	 */

	public String[] stringBuilder = { "Понедельник", "Вторник", "Среда",
			"Четверг", "Пятница", "Суббота", "Воскресенье" };

	
	//Тестовая переменная
	static boolean alreadyPressedTest=false;
	
	
	/*
	 * Переменная которая определяет включен ли день или нет
	 */
	public boolean[] arrayBuilder = new boolean[7];

	/**
	 * Set by onLoadScene. saveAction clears it so back() keeps the alarm; while it is true, back()
	 * also frees the entry.
	 */
	public boolean newAlarm = false;

	/* Блоки Текста */
	CenteredText textCansel;
	/**
	 * Digit labels of style 0 only; setTimeForAlarm refreshes them in that style.
	 */
	CenteredText textHour;
	CenteredText textMinut;
	CenteredText textViewDate;

	/* Лучи */
	Rectangle recHour;
	/**
	 * Transparent tap targets over the digits in style 0; digitsBackground moves to their
	 * positions.
	 */
	Rectangle recMinut;

	/* И текст */
	CenteredText viewTimeScene2Text;

	/*
	 * Текстуры для рисования будильника
	 */

	Sprite hour;
	/**
	 * Hand sprites of the active style. rotateHour, rotateMinut and the dial handlers turn them,
	 * so every style builds both before those run.
	 */
	Sprite minute;

	/* Блок переменных для стандартного времени для введения будильника */
	int tmpTime;
	/**
	 * Written wherever the minute hand turns, read only by the drag carry tests in the upper
	 * quadrants.
	 */
	int tmpMove;
	

	CenteredText textRemove;

	/* Переменная для тестового фантика */
	public static BitmapTextureAtlas mTextureFantic;
	/**
	 * Popup background region, loaded for style 1 from the static atlas. Being static, it stays
	 * until the next style-1 load replaces it.
	 */
	public static TextureRegion mRegionFantic;
	/**
	 * The popup shown in style 1, kept after it closes so the next open can unregister its touch
	 * areas.
	 */
	public Sprite fanticSprite;

	/*
	 * Для определения надо ли воспроизводить звук при загрузке или нет
	 */
	public boolean soundPlay = false;

	/* Названия пунктов спинера */
	String[] sceneStringItems = { "Сцена 1", "Сцена 2" };

	CenteredText textPhoneClock;
	
	CenteredText textVoice;

	/*
	 * Флаг для обработки стрелки
	 * When true, clock drags set the hour; when false, they set the minute.
	 */
	public boolean hourHand = false;

	/*
	 * Флаг для обработки зоны
	 */
	
	public boolean am = true;
	
	// Кнопки дней недели
	AnimatedSprite mondeyButton;
	AnimatedSprite tuesdayButton;
	AnimatedSprite wednesdayButton;
	AnimatedSprite thursdayButton;
	AnimatedSprite fridayButton;
	AnimatedSprite saturdayButton;
	AnimatedSprite sundayButton;

	/**
	 * On/off toggle of the active style; setAlarmStart also sets its tile.
	 */
	AnimatedSprite alarmButton;
	
	
	/**
	 * Day buttons in day order for styles 0, 2 and 3; the day handlers look up their own sprite by
	 * index.
	 */
	ArrayList<AnimatedSprite> animatedSpriteList=new ArrayList<AnimatedSprite>();
	
	/* Переменная всех сцен */
	ArrayList<SceneItem> arraySceneItem = new ArrayList<SceneItem>();
	
	
	/**
	 * This reads the Main regions when the scene is constructed, so it holds null for any region
	 * not yet loaded then.
	 * This array is read once when the scene object is built, so these regions must already be
	 * loaded. The index in this array is the voice number passed to setVoice.
	 */
	TextureRegion [] arrayVoiceTextureRegion = {Main.mRegionMan1Button,Main.mRegionMan2Button};
	

	
	
	/**
	 * Day texts of style 1, indexed by day and recolored green or white by the day handlers.
	 */
	ArrayList<CenteredText> arrayDay = new ArrayList<CenteredText>();

	
	
	/**
	 * True while the style-1 popup is attached. Its buttons and the dial check it before acting.
	 */
	public boolean optionSceneOpan=false;

	/**
	 * Clips loaded by onLoadResources. playSound indexes it as i and i + 2, and back() and
	 * back(true) release every entry.
	 */
	ArrayList<SoundItem> sound = new ArrayList<SoundItem>();
	
}
