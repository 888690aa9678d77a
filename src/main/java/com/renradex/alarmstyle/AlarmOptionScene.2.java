package com.renradex.alarmstyle;

import velronix.AlarmObject;
import velronix.SceneItem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

import utils.CenteredText;
import utils.MyColors;

import org.andengine.opengl.texture.region.TextureRegion;

public class AlarmOptionScene extends Scene {
	ArrayList<AnimatedSprite> animatedSpriteList = new ArrayList<AnimatedSprite>();
	private AlarmObject tmpAlarm;
	private AlarmObject alarmForReturn;
	public int IDD = 0;
	public boolean newAlarm = false;
	public boolean arrow = false;
	public boolean am = true;
	public float clockX, clockY;
	AnimatedSprite alarmButton;
	Sprite hour, minute, canselButton, dellButton;
	CenteredText textMinut, textHour, textPhoneName, textPhoneNameTrue,
			textCansel;
	Rectangle recHour, recMinut;
	int tmpMove;
	ArrayList<SceneItem> arraySceneItem = new ArrayList<SceneItem>();
	TextureRegion[] arrayVoiceTextureRegion = {
			Main.mRegionMan1Button,
			Main.mRegionMan2Button, };

	/**
	 * Builds the whole option screen from tmpAlarm, so tmpAlarm must be set before this runs;
	 * several lines below read it straight away. animatedSpriteList must also start empty, because
	 * the day buttons find their sprite by loop index.
	 */
	public void onLoadScene0() {

		// Dragging or tapping the dial sets the hour when arrow is true and the minute otherwise.
		// The touch offset from the clock centre is split into quadrants, with y growing downward.
		// Each branch turns the offset into 0–90° from its quadrant's start, then adds that
		// quadrant's base: 0, 15, 30 or 45 minutes, or 0, 3, 6 or 9 hours. Example: an offset of
		// (+10, +10) gives atan(1) = 45°, so minute 45/6 + 15 = 22, or hour 45/30 + 3 = 4.
		Sprite clock = new Sprite(Main.CAMERA_WIDTH * 0.167f,
				Main.CAMERA_HEIGHT * 0.1f, Main.mRegionClock,
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					float tmpX = pSceneTouchEvent.getX();
					float tmpY = pSceneTouchEvent.getY();
					tmpX = tmpX - clockX;
					tmpY = tmpY - clockY;
					double angle;
					int setMinut2 = tmpAlarm.getMinut();
					int setHour2 = tmpAlarm.getHour();
					if (tmpX > 0 && tmpY > 0) {
						angle = (double) tmpX / tmpY;
						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (arrow) {
							setHour2 = degreeAngle / 30 + 3;
						} else {
							setMinut2 = degreeAngle / 6 + 15;
						}
					} else if (tmpX > 0 && tmpY < 0) {
						tmpY = tmpY * -1;
						angle = (double) tmpY / tmpX;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));

						if (arrow) {
							setHour2 = degreeAngle / 30;
						} else {
							setMinut2 = degreeAngle / 6;
						}
						degreeAngle += 270;
					} else if (tmpX < 0 && tmpY < 0) {
						tmpX = tmpX * -1;
						tmpY = tmpY * -1;
						angle = (double) tmpX / tmpY;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (arrow) {
							setHour2 = degreeAngle / 30 + 9;
						} else {
							setMinut2 = degreeAngle / 6 + 45;
						}
						degreeAngle += 180;
					} else {
						tmpX = tmpX * -1;
						angle = (double) tmpY / tmpX;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (arrow) {
							setHour2 = degreeAngle / 30 + 6;
						} else {
							setMinut2 = degreeAngle / 6 + 30;
						}
						degreeAngle += 90;
					}
					// The dial only covers 0–11 hours, so in PM mode an hour picked on the dial is
					// moved into 12–23.
					if (!am) {
						if (arrow) {
							setHour2 = setHour2 + 12;
						}
					}
					tmpAlarm.setTime(setHour2, setMinut2);
					textHour.setText("" + tmpAlarm.getHourToText());
					textMinut.setText("" + tmpAlarm.getMinutToText());
					minute.setRotationCenter(
							Main.mRegionMinute.getWidth() * 0.111f,
							Main.mRegionMinute.getHeight() * 0.5f);
					// Minute 0 maps to 270° and each minute adds 6°. For example, minute 15 gives
					// 360°.
					minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
					hour.setRotationCenter(
							Main.mRegionHour.getWidth() * 0.111f,
							Main.mRegionHour.getHeight() * 0.5f);
					// The hour hand turns 30° per hour plus half a degree per minute, using
					// integer division. For example, 3:40 gives 90 + 270 + 20 = 380°.
					hour.setRotation(tmpAlarm.getHour() * 30 + 270
							+ tmpAlarm.getMinut() * 30 / 60);

					// Stores the minute hand's rotation in degrees, 270–624. The drag handler
					// compares the next move against it to spot a pass across the 12 o'clock mark.
					tmpMove = (int) minute.getRotation();
				} else if (pSceneTouchEvent.isActionMove()) {

					float tmpX = pSceneTouchEvent.getX();
					float tmpY = pSceneTouchEvent.getY();
					tmpX = tmpX - clockX;
					tmpY = tmpY - clockY;
					double angle;
					int setMinut2 = tmpAlarm.getMinut();
					int setHour2 = tmpAlarm.getHour();
					if (tmpX > 0 && tmpY > 0) {
						angle = (double) tmpX / tmpY;
						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (arrow) {
							setHour2 = degreeAngle / 30 + 3;
						} else {
							setMinut2 = degreeAngle / 6 + 15;
						}
					} else if (tmpX > 0 && tmpY < 0) {
						tmpY = tmpY * -1;
						angle = (double) tmpY / tmpX;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));

						if (arrow) {
							setHour2 = degreeAngle / 30;
						} else {
							setMinut2 = degreeAngle / 6;
						}
						degreeAngle += 270;
						// Entering the top-right quadrant from a much larger previous rotation
						// means the drag went clockwise past 12, so the hour moves forward and
						// wraps 23 to 0. Example: going from minute 58 (618°) to a point 2° past
						// 12 gives 272 + 90 = 362, and 618 > 362.
						if (tmpMove > degreeAngle + 90) {
							setHour2++;

							if (setHour2 > 23) {
								setHour2 = 0;
							}
						}

					} else if (tmpX < 0 && tmpY < 0) {
						tmpX = tmpX * -1;
						tmpY = tmpY * -1;
						angle = (double) tmpX / tmpY;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (arrow) {
							setHour2 = degreeAngle / 30 + 9;
						} else {
							setMinut2 = degreeAngle / 6 + 45;
						}
						degreeAngle += 180;
						// Entering the top-left quadrant from a smaller previous rotation counts
						// as going counter-clockwise past 12, so the hour moves back and wraps 0
						// to 23. Example: going from minute 2 (282°) to minute 58 gives 258 + 270
						// = 528, and 282 < 528.
						if (tmpMove < degreeAngle + 270) {
							setHour2--;

							if (setHour2 < 0) {
								setHour2 = 23;
							}
						}
					} else {
						tmpX = tmpX * -1;
						angle = (double) tmpY / tmpX;

						int degreeAngle = 90 - (int) Math.toDegrees(Math
								.atan(angle));
						if (arrow) {
							setHour2 = degreeAngle / 30 + 6;
						} else {
							setMinut2 = degreeAngle / 6 + 30;
						}
						degreeAngle += 90;
					}
					if (!am) {
						if (arrow) {
							setHour2 = setHour2 + 12;
						}
					}
					tmpAlarm.setTime(setHour2, setMinut2);
					textHour.setText("" + tmpAlarm.getHourToText());
					textMinut.setText("" + tmpAlarm.getMinutToText());
					minute.setRotationCenter(
							Main.mRegionMinute.getWidth() * 0.111f,
							Main.mRegionMinute.getHeight() * 0.5f);
					minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
					hour.setRotationCenter(
							Main.mRegionHour.getWidth() * 0.111f,
							Main.mRegionHour.getHeight() * 0.5f);
					hour.setRotation(tmpAlarm.getHour() * 30 + 270
							+ tmpAlarm.getMinut() * 30 / 60);

					// Refreshed after every move, so each step is compared only with the one just
					// before it.
					tmpMove = (int) minute.getRotation();

				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.attachChild(clock);
		this.registerTouchArea(clock);
		// This is the dial centre in scene coordinates. The touch handler above subtracts it from
		// the event position, so it has to stay in step with the clock's position.
		clockX = clock.getX() + Main.mRegionClock.getWidth() * 0.5f;
		clockY = clock.getY()
				+ Main.mRegionClock.getHeight() * 0.5f;
		// The x offset of width/9 matches the 0.111 rotation pivot, so the hand turns about the
		// dial centre.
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
		minute.setRotation(tmpAlarm.getMinut() * 6 + 270);

		hour = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth() * 0.5f
				- Main.mRegionHour.getWidth() * 0.111f,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionClock.getHeight() * 0.5f
						- Main.mRegionHour.getHeight() * 0.5f,
				Main.mRegionHour, Main.vertex);
		this.attachChild(hour);
		hour.setRotationCenter(
				Main.mRegionMinute.getWidth() * 0.111f,
				Main.mRegionMinute.getHeight() * 0.5f);
		hour.setRotation(tmpAlarm.getHour() * 30 + 270 + tmpAlarm.getMinut()
				* 30 / 60);

		alarmButton = new AnimatedSprite(Main.CAMERA_WIDTH * 0.944f
				- Main.mRegionButtonClock.getWidth(),
				Main.CAMERA_HEIGHT * 0.0185f,
				Main.mRegionButtonClock, Main.vertex) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {

					// Switching the alarm shows a toast, so the change is posted to the UI thread
					// instead of running on the engine's touch thread.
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
		// Tile 0 means the alarm is on and tile 1 means it is off. The toggle handler above uses
		// the same mapping.
		if (tmpAlarm.isAlarmWork()) {
			alarmButton.setCurrentTileIndex(0);
		} else {
			alarmButton.setCurrentTileIndex(1);
		}
		this.registerTouchArea(alarmButton);
		this.attachChild(alarmButton);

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
					// Hour arrows wrap within 0–23.
					int tmp = tmpAlarm.getHour() + 1;
					if (tmp > 23) {
						tmp = 0;
					}
					tmpAlarm.setTime(tmp, tmpAlarm.getMinut());
					textHour.setText("" + tmpAlarm.getHourToText());
					rotateHour();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(upHour);
		this.attachChild(upHour);

		Sprite showPhone = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionPhoneButton.getWidth() * 2,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight(),
				Main.mRegionPhoneButton,
				Main.vertex);
		this.attachChild(showPhone);

		recHour = new Rectangle(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth(),
				Main.CAMERA_HEIGHT
						/ 10.0f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight(),
				Main.mRegionPhoneButton.getWidth(),
				Main.mRegionPhoneButton.getHeight(),
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					arrow = true;
					// This invisible rectangle sits over the hour digits. Tapping it makes dial
					// touches set the hour, and moves the showPhone marker under the digits.
					showPhone.setPosition(recHour.getX(), recHour.getY());
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(recHour);
		this.attachChild(recHour);
		// Alpha 0 keeps the rectangle touchable while only its child text shows.
		recHour.setAlpha(0);

		String tmpHour = "";
		// Adds a leading zero so hours below 10 show as two digits, for example "07".
		if (tmpAlarm.getHour() < 10) {
			tmpHour = "0";
		}
		textHour = new CenteredText(recHour.getWidth() * 0.5f,
				recHour.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, tmpHour
						+ tmpAlarm.getHour(), 3,0);
		textHour.setColor(MyColors.lightGray);
		recHour.attachChild(textHour);

		Sprite lowHour = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth(),
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight()
						+ Main.mRegionPhoneButton.getHeight(),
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
					textHour.setText("" + tmpAlarm.getHourToText());
					rotateHour();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		lowHour.setRotation(180);
		this.registerTouchArea(lowHour);
		this.attachChild(lowHour);

		Sprite dvoetochie = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionPhoneButton.getWidth(),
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

		Sprite upMinut = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionPhoneButton.getWidth() * 2,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight(),
				Main.mRegionStrelochka,
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					// Minute arrows wrap 59 to 0 without carrying into the hour. The hour hand is
					// still redrawn because its angle depends on the minute.
					int tmp = tmpAlarm.getMinut() + 1;
					if (tmp > 59) {
						tmp = 0;
					}
					tmpAlarm.setTime(tmpAlarm.getHour(), tmp);
					textMinut.setText("" + tmpAlarm.getMinutToText());
					rotateHour();
					rotateMinut();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(upMinut);
		this.attachChild(upMinut);

		recMinut = new Rectangle(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionPhoneButton.getWidth() * 2,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight(),
				Main.mRegionPhoneButton.getWidth(),
				Main.mRegionPhoneButton.getHeight(),
				Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					setAlarmStart();
					// Same as the hour rectangle, but it switches dial touches to minutes.
					arrow = false;
					showPhone.setPosition(recMinut.getX(), recMinut.getY());

				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		this.registerTouchArea(recMinut);
		this.attachChild(recMinut);
		recMinut.setAlpha(0);

		String tmpMinute = "";
		if (tmpAlarm.getMinut() < 10) {
			tmpMinute = "0";
		}
		textMinut = new CenteredText(recMinut.getWidth() * 0.5f,
				recMinut.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, tmpMinute
						+ tmpAlarm.getMinut(), 3,0);
		textMinut.setColor(MyColors.lightGray);
		recMinut.attachChild(textMinut);
		Sprite lowMinute = new Sprite(Main.CAMERA_WIDTH * 0.167f
				+ Main.mRegionClock.getWidth()
				+ Main.mRegionPhoneButton.getWidth() * 2,
				Main.CAMERA_HEIGHT * 0.1f
						+ Main.mRegionButtonClock.getHeight()
						+ Main.mRegionStrelochka.getHeight()
						+ Main.mRegionPhoneButton.getHeight(),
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
					textMinut.setText("" + tmpAlarm.getMinutToText());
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

		Sprite switchName = new Sprite(Main.CAMERA_WIDTH * 0.0556f,
				Main.CAMERA_HEIGHT * 0.0185f,
				Main.mRegionName, Main.vertex) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					// Android dialogs must be built on the UI thread, so the dialog is posted
					// there.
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
											String tmp = input.getText()
													.toString();
											// Names are capped at 11 characters. Longer input is
											// cut and the user is told.
											if (tmp.length() > 11) {
												tmp = tmp.substring(0, 11);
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
											// An empty name is replaced with "Alarm: " and the
											// alarm's IDD, so the label is never blank.
											if (!tmp.equals("")) {

												tmpAlarm.setName(tmp);
											} else {

												tmpAlarm.setName("Alarm: "
														+ tmpAlarm.getIDD());
											}

											textPhoneNameTrue.setText(tmpAlarm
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
							// With no cancel, only the two buttons close the dialog.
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

		textPhoneName = new CenteredText(switchName.getWidth() * 0.1f,
				switchName.getHeight() * 0.5f,
				AlarmService.shared_texturesMain.mFont, "Имя: ", 6,0);
		textPhoneName.setColor(MyColors.white);
		switchName.attachChild(textPhoneName);
		textPhoneNameTrue = new CenteredText(switchName.getWidth() * 0.6f,
				switchName.getHeight() * 0.5f,
				AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getName(),
				30,0);
		textPhoneNameTrue.setColor(MyColors.green);
		switchName.attachChild(textPhoneNameTrue);

		// Each duration item gets a touchable button and a black-tinted copy drawn over it,
		// shifted one pixel. The copy is kept in the item's mSprite and is never registered for
		// touch.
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
						// Outside the full version the scene always goes back to 0 and a notice is
						// shown, whatever item was tapped.
						if (AlarmService.mConfig.is_full_version) {
							tmpAlarm.setScene(arraySceneItem.get(j).IDD);
							setScene(arraySceneItem.get(j).IDD);
						} else {

							tmpAlarm.setScene(0);
							setScene(0);
							Main.main_link.showToastFoFree();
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

			CenteredText sceneText = new CenteredText(sceneButton.getWidth()
					* 0.5f, sceneButton.getHeight() * 0.45f,
					AlarmService.shared_texturesMain.mFont,
					String.valueOf(arraySceneItem.get(i).mString) + "\nсек",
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
		// Runs after the loop so every item's mSprite is already assigned when the stored scene is
		// applied.
		setScene(tmpAlarm.getScene());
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

		// This sprite is the marker under the chosen voice. It is created before the voice buttons
		// so it is drawn beneath them.
		final Sprite phoneButton = new Sprite(Main.CAMERA_WIDTH * 0.028f,
				Main.CAMERA_HEIGHT * 0.666f,
				Main.mRegionPhoneButton, Main.vertex);
		this.attachChild(phoneButton);
		for (int i = 0; i < arrayVoiceTextureRegion.length; i++) {
			final int tmpI = i;
			Sprite manButton = new Sprite(Main.CAMERA_WIDTH * 0.028f
					+ Main.mRegionPhoneButton.getWidth() * i,
					Main.CAMERA_HEIGHT * 0.666f, arrayVoiceTextureRegion[i],
					Main.vertex) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						setAlarmStart();
						// The sample plays before the version check, so any voice can be heard
						// even when it cannot be chosen.
						playSound(tmpI);
						if (AlarmService.mConfig.is_full_version) {
							tmpAlarm.setVoice(tmpI);
							phoneButton.setPosition(Main.CAMERA_WIDTH * 0.028f
									+ Main.mRegionPhoneButton.getWidth()
									* tmpI, Main.CAMERA_HEIGHT * 0.666f);
						} else {
							tmpAlarm.setVoice(0);
							phoneButton.setPosition(Main.CAMERA_WIDTH * 0.028f
									, Main.CAMERA_HEIGHT * 0.666f);
							Main.main_link.showToastFoFree();

						}
					}
					return super.onAreaTouched(pSceneTouchEvent,
							pTouchAreaLocalX, pTouchAreaLocalY);
				}

			};
			this.registerTouchArea(manButton);
			this.attachChild(manButton);
			// Places the marker under the voice already stored on the alarm.
			if (tmpI == tmpAlarm.getVoice()) {
				phoneButton.setPosition(Main.CAMERA_WIDTH * 0.028f
						+ Main.mRegionPhoneButton.getWidth() * tmpI,
						Main.CAMERA_HEIGHT * 0.666f);
			}

		}

		String stringDay[] = new String[] { "пн", "вт", "ср", "чт", "пт", "сб",
				"вс", };
		// The loop length comes from getWorkOfDate(), but labels come from the seven-entry
		// stringDay array. That array bounds it at seven days.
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
						if (!tmpAlarm.getWorkOfDate()[finalI]) {
							tmpAlarm.setWorkOfDate(true, finalI);
							// The sprite is looked up by index, which relies on animatedSpriteList
							// holding exactly this loop's buttons in order. Tile 1 means the day
							// is on.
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
					"" + stringDay[i],3,0);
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

		// A new alarm gets save and discard buttons. An existing alarm gets save, cancel and
		// delete buttons.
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
						// For a new alarm, discard calls dellAction with no confirmation.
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
								// Confirmation is asked only when the working copy differs from
								// alarmForReturn.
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
													// Swaps the saved copy back in before saving, so the
													// edits are thrown away.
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
								// Any error while building or showing the confirmation is logged
								// instead of thrown.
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

}
