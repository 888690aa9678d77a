package com.renradex.alarmstyle;

import velronix.AlarmObject;
import velronix.SceneItem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

import utils.CenteredText;
import utils.MyColors;

/**
 * Editing screen for one alarm held in tmpAlarm. It shows weekday toggles, a touch-driven clock
 * face, an on/off button, the alarm name and an options popup shown in optionScene. The save,
 * cancel and delete buttons shown depend on newAlarm.
 */
public class AlarmOptionScene extends Scene {
    public static TextureRegion mTextureFantic;
    public float clockX;
    public float clockY;
    public Sprite fanticSprite;
    Sprite dellButton;
    Sprite hour;
    Sprite minute;
    AnimatedSprite alarmButton;

    CenteredText textForClockView;

    CenteredText textPhoneNameTrue;
    CenteredText textPhoneName;
    CenteredText textCansel;
    Sprite canselButton;

    private AlarmObject tmpAlarm;
    private AlarmObject alarmForReturn;
    int tmpMove;
    public int IDD = 0;
    public boolean newAlarm = false;
    public boolean arrow = false;
    public boolean am = true;
    ArrayList<SceneItem> arraySceneItem = new ArrayList<>();
    TextureRegion[] arrayVoiceTextureRegion = {Main.mRegionMan1Button, Main.mRegionMan2Button};
    ArrayList<CenteredText> arrayDay = new ArrayList<>();
    public Scene optionScene;
    public boolean optionSceneOpan = false;

    /**
     * Builds the whole screen from tmpAlarm, so tmpAlarm must be non-null before this runs.
     * optionScene must be set before "Настройки" is touched. stringDay holds seven labels, so
     * getWorkOfDate() may have at most seven entries or stringDay[i] throws.
     */
    public void onLoadScene1() {
        String[] stringDay = {"пн", "вт", "ср", "чт", "пт", "сб", "вс"};
        // Cleared first so that arrayDay.get(i) is the label of day i, which the touch handlers
        // below rely on.
        arrayDay.clear();
        for (int i = 0; i < tmpAlarm.getWorkOfDate().length; i++) {
            // Per-iteration copy of i, because the anonymous touch handler needs an effectively
            // final value.
            int tmpFinal = i;

            float heightTmp;

            // Even and odd days alternate between two rows, giving a zigzag of labels.
            if (i % 2 == 0)
                heightTmp = Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.768f;
            else
                heightTmp = Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.820f;
            float widthTmp;
            // The two weekend days skip one column slot so they sit apart from the weekdays. In
            // camera-width units, day 4 sits at 0.115*4+0.05 = 0.51 and day 6 at 0.115*7+0.02 =
            // 0.825. Day 5 sits at 0.115*6-0.0054 = 0.6846 and 3% lower (0.820*0.97 ≈ 0.795 of
            // layout height).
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

            Rectangle tmpRectangle = new Rectangle(widthTmp, heightTmp, Main.CAMERA_WIDTH * 0.1f, Main.CAMERA_WIDTH * 0.1f, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();

                        // Toggles the day flag and keeps the label colour in step: green for an
                        // active day, white for an inactive one.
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
            // Alpha 0 hides the rectangle itself; it serves only as a hit area for its label.
            tmpRectangle.setAlpha(0f);
            final CenteredText textDay = new CenteredText(tmpRectangle.getWidth() * 0.5f, tmpRectangle.getHeight() * 0.3f, AlarmService.shared_texturesMain.mStrokeFontForDay, stringDay[i], 3, 0f);
            arrayDay.add(textDay);
            textDay.setColor(MyColors.white);
            tmpRectangle.attachChild(textDay);
            registerTouchArea(tmpRectangle);
            attachChild(tmpRectangle);

            // The initial colour follows the stored flag, using the same green/white rule as the
            // touch handler.
            if (!tmpAlarm.getWorkOfDate()[i]) {
                textDay.setColor(MyColors.white);
            } else
                textDay.setColor(MyColors.green);
        }


        // Invisible hit area over the time label; tapping it opens setTimeForAlarm().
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
        // when arrow is true.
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
                        // Each quadrant spans 90 degrees, which is 15 minutes or 3 hours. The
                        // added offset (0, 15, 30, 45 minutes or 0, 3, 6, 9 hours) selects the
                        // quadrant, with negative y treated as 12 o'clock. Here x>0 and y>0, and
                        // angle = 90 - atan(x/y) in whole degrees. Example: x == y gives 45
                        // degrees, so minute 45/6+15 = 22 or hour 45/30+3 = 4.
                        if (tmpX > 0 && tmpY > 0) {
                            double tan = (double) tmpX / tmpY;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (arrow) {
                                setHour = (angle / 30) + 3;
                            } else {
                                setMinut = (angle / 6) + 15;
                            }
                        } else if (tmpX > 0 && tmpY < 0) {
                            tmpY *= -1f;
                            double tan = (double) (tmpY) / tmpX;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (arrow) {
                                setHour = (angle / 30);
                            } else {
                                setMinut = (angle / 6);
                            }
                            int tmpInt = angle + 270;

                        } else if (tmpX < 0 && tmpY < 0) {
                            tmpY *= -1f;
                            double tan = (double) (tmpX * -1f) / tmpY;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (arrow) {
                                setHour = (angle / 30) + 9;
                            } else {
                                setMinut = (angle / 6) + 45;
                            }
                            int tmpInt = angle + 180;
                        } else {
                            tmpX *= -1f;
                            double tan = (double) tmpY / tmpX;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (arrow) {
                                setHour = (angle / 30) + 6;
                            } else {
                                setMinut = (angle / 6) + 30;
                            }
                            int tmpInt = angle + 90;
                        }
                        // With am false, hours set by the hour hand get 12 added. Minute edits
                        // keep the stored hour unchanged.
                        if (!am && arrow)
                            setHour = setHour + 12;

                        tmpAlarm.setTime(setHour, setMinut);

                        textForClockView.setText(tmpAlarm.getHourToText() + ":" + tmpAlarm.getMinutToText());

                        // Hands pivot at 0.111 of their width, near one end. Rotation 0 lies along
                        // +x and grows clockwise, so +270 turns minute 0 toward negative y, where
                        // the touch math puts it. Example: minute 20 gives 20*6+270 = 390.
                        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
                        minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
                        hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
                        // The hour hand advances half a degree per minute, and minute*30/60 is
                        // integer division. Example: 4:30 gives 120+270+15 = 405 degrees. Hours
                        // 12..23 only add a full turn, so they land where 0..11 do.
                        hour.setRotation(tmpAlarm.getHour() * 30 + 270 + ((tmpAlarm.getMinut() * 30) / 60));
                        // tmpMove keeps the minute hand's rotation (270..624 for minutes 0..59) so
                        // the next move event can detect the hand passing 12. It starts at 0 and
                        // carries over from earlier gestures.
                        tmpMove = (int) minute.getRotation();
                    } else if (pSceneTouchEvent.isActionMove()) {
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
                            if (arrow) {
                                setHour = (angle / 30) + 3;
                            } else {
                                setMinut = (angle / 6) + 15;
                            }
                        } else if (tmpX > 0 && tmpY < 0) {
                            tmpY *= -1f;
                            double tan = (double) (tmpY) / tmpX;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (arrow) {
                                setHour = (angle / 30);
                            } else {
                                setMinut = (angle / 6);
                            }
                            int tmpInt = angle + 270;
                            // Carry forward: tmpMove > angle+360 means previous minute*6 >
                            // angle+90, i.e. the previous minute was more than 15 ahead of the new
                            // one. Example: previous 58 (rotation 618) and new angle 6 (minute 1)
                            // give 618 > 366, so the hour goes up, wrapping 23 to 0.
                            if (tmpMove > tmpInt + 90) {
                                setHour++;
                                if (setHour > 23) setHour = 0;
                            }
                        } else if (tmpX < 0 && tmpY < 0) {
                            tmpY *= -1f;
                            double tan = (double) (tmpX * -1f) / tmpY;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (arrow) {
                                setHour = (angle / 30) + 9;
                            } else {
                                setMinut = (angle / 6) + 45;
                            }
                            int tmpInt = angle + 180;
                            // Carry back: tmpMove < angle+450 means previous minute*6 < angle+180,
                            // i.e. the previous minute was more than 15 below the new 45..60
                            // position. Example: previous 2 (rotation 282) and new angle 84
                            // (minute 59) give 282 < 534, so the hour goes down, wrapping 0 to 23.
                            if (tmpMove < tmpInt + 270) {
                                setHour--;
                                if (setHour < 0) setHour = 23;
                            }
                        } else {
                            tmpX *= -1f;
                            double tan = (double) tmpY / tmpX;
                            angle = 90 - (int) Math.toDegrees(Math.atan(tan));
                            if (arrow) {
                                setHour = (angle / 30) + 6;
                            } else {
                                setMinut = (angle / 6) + 30;
                            }
                            int tmpInt = angle + 90;
                        }
                        if (!am && arrow)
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

        // Clock centre in scene coordinates, taken from the clock texture size rather than the
        // rectangle's size. The hands below are centred using the same texture size. The touch
        // handler compares scene-coordinate touches against this point.
        clockX = clock.getX() + Main.mRegionClock.getWidth() * 0.5f;

        clockY = clock.getY() + Main.mRegionClock.getHeight() * 0.5f;


        // The offsets put the hand's pivot (1/9 ≈ 0.111 of its width, half its height) on the
        // clock centre, so rotation turns the hand about that point.
        minute = new Sprite((Main.mRegionClock.getWidth() * 0.5f) - (Main.mRegionMinute.getWidth() / 9f),
                (Main.mRegionClock.getHeight() * 0.5f) - (Main.mRegionMinute.getHeight() * 0.5f), Main.mRegionMinute, Main.vertex);
        clock.attachChild(minute);
        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        minute.setRotation(tmpAlarm.getMinut() * 6 + 270);
        hour = new Sprite((Main.mRegionClock.getWidth() * 0.5f) - (Main.mRegionHour.getWidth() * 0.111f),
                (Main.mRegionClock.getHeight() * 0.5f) - (Main.mRegionHour.getHeight() * 0.5f), Main.mRegionHour, Main.vertex);
        clock.attachChild(hour);
        hour.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        hour.setRotation(tmpAlarm.getHour() * 30 + 270 + ((tmpAlarm.getMinut() * 30) / 60));

        // Tile 0 shows an enabled alarm and tile 1 a disabled one. The initial tile set after this
        // block uses the same mapping.
        alarmButton = new AnimatedSprite(Main.CAMERA_WIDTH * 0.95f - Main.mRegionButtonClock.getWidth(), Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.0185f,
                Main.mRegionButtonClock, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // AndEngine delivers touches on its update thread, but Android toasts and
                    // dialogs must be created on the UI thread, hence the hop.
                    Main.main_link.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tmpAlarm.isAlarmWork()) {
                                alarmButton.setCurrentTileIndex(1);
                                tmpAlarm.setAlarmWork(false);
                            } else {
                                alarmButton.setCurrentTileIndex(0);
                                tmpAlarm.setAlarmWork(true);
                                // The toast appears only when the alarm is switched on.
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

        // Tapping the name opens a dialog to rename the alarm.
        textPhoneNameTrue = new CenteredText(Main.CAMERA_WIDTH * 0.6f, Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.02f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getName(), 16, 0f) {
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
                                    // Names are cut to their first 11 characters, with a toast
                                    // saying so. An empty result falls back to "Alarm: " plus the
                                    // alarm's id, so the stored name is never empty.
                                    if (tmp.length() > 11) {
                                        tmp = tmp.substring(0, 11);

                                        // onClick already runs on the UI thread, so this Runnable
                                        // executes at once.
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
                                    textPhoneNameTrue.setText(tmpAlarm.getName());

                                }
                            });
                            builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            });
                            // Not cancelable, so the dialog closes only through its two buttons.
                            // "Отмена" leaves the name untouched.
                            builder.setCancelable(false);

                            builder.show();
                        }
                    });
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        textPhoneNameTrue.setColor(MyColors.green);
        registerTouchArea(textPhoneNameTrue);
        attachChild(textPhoneNameTrue);

        textPhoneName = new CenteredText(Main.CAMERA_WIDTH * 0.3f, Main.CAMERA_HEIGHT * 0.02f, AlarmService.shared_texturesMain.mFontBig, "Имя:", 6, 0f);
        textPhoneName.setColor(MyColors.white);
        attachChild(textPhoneName);

        // Opens the options popup. optionSceneOpan prevents a second popup and blocks the clock
        // face while this one is open. The popup and all its buttons are built anew on every
        // opening.
        CenteredText option = new CenteredText(Main.CAMERA_WIDTH * 0.25f, Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.66f,
                AlarmService.shared_texturesMain.mFont, "Настройки", 10, 20f) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    if (!optionSceneOpan) {
                        optionSceneOpan = true;
                        fanticSprite = new Sprite(Main.CAMERA_WIDTH * 0.2f, Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.3f,
                                mTextureFantic, Main.vertex);

                        Sprite buttonClose = new Sprite(fanticSprite.getWidth() * 0.55f, fanticSprite.getHeight() * 0.8f,
                                Main.mRegionButton, Main.vertex) {
                            @Override
                            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                // Touch areas registered on optionScene stay registered after the
                                // popup is detached. This flag check is what keeps those old
                                // buttons inert once it is closed.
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

                        Sprite buttonTestAlarm = new Sprite(fanticSprite.getWidth() * 0.05f, fanticSprite.getHeight() * 0.8f,
                                Main.mRegionButton, Main.vertex) {
                            @Override
                            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                if (optionSceneOpan)
                                    if (pSceneTouchEvent.isActionUp()) {
                                        // Plays the alarm, then closes the popup the same way the
                                        // exit button does.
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

                        // Marker sprite moved under the selected voice button. It stays at its
                        // starting spot if getVoice() is outside the range of
                        // arrayVoiceTextureRegion.
                        Sprite phoneButton = new Sprite(fanticSprite.getWidth() * 0.1f, fanticSprite.getHeight() * 0.2f,
                                Main.mRegionPhoneButton, Main.vertex);
                        fanticSprite.attachChild(phoneButton);

                        for (int i = 0; i < arrayVoiceTextureRegion.length; i++) {
                            int tmpI = i;
                            Sprite manButton = new Sprite(fanticSprite.getWidth() * 0.1f + (Main.mRegionPhoneButton.getWidth() * i),
                                    fanticSprite.getHeight() * 0.15f, arrayVoiceTextureRegion[i], Main.vertex) {
                                @Override
                                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                    if (optionSceneOpan) {
                                        if (pSceneTouchEvent.isActionUp()) {
                                            setAlarmStart();
                                            playSound(tmpI);
                                            // The touched voice is played either way, but only the
                                            // full version stores it. Otherwise voice 0 is stored,
                                            // the marker returns to the first button and a toast
                                            // is shown.
                                            if (AlarmService.mConfig.is_full_version) {
                                                tmpAlarm.setVoice(tmpI);
                                                phoneButton.setPosition(fanticSprite.getWidth() * 0.1f + (Main.mRegionPhoneButton.getWidth() * tmpI),
                                                        fanticSprite.getHeight() * 0.15f);
                                            } else {
                                                tmpAlarm.setVoice(0);
                                                phoneButton.setPosition(fanticSprite.getWidth() * 0.1f,
                                                        fanticSprite.getHeight() * 0.15f);
                                                Main.main_link.showToastFoFree();
                                            }
                                        }
                                    }
                                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                                }
                            };
                            optionScene.registerTouchArea(manButton);
                            fanticSprite.attachChild(manButton);
                            if (i == tmpAlarm.getVoice()) {
                                phoneButton.setPosition(fanticSprite.getWidth() * 0.1f + (Main.mRegionPhoneButton.getWidth() * i),
                                        fanticSprite.getHeight() * 0.15f);
                            }
                        }


                        CenteredText switchScene = new CenteredText(fanticSprite.getWidth() * 0.5f, fanticSprite.getHeight() * 0.4f,
                                AlarmService.shared_texturesMain.mFontBig, "Выбор длительности:", 20, 0f);
                        switchScene.setColor(MyColors.black);
                        fanticSprite.attachChild(switchScene);

                        // One button per arraySceneItem entry, spaced 1.3 region widths apart; an
                        // empty list shows none. Each item gets a touchable button plus a
                        // black-tinted overlay attached after it at the same spot. That overlay
                        // replaces the item's mSprite.
                        for (int i = 0; i < arraySceneItem.size(); i++) {
                            int tmpI = i;
                            Sprite sceneButton = new Sprite(fanticSprite.getWidth() * 0.1f + (Main.mRegionScene.getWidth() * 1.3f * i),
                                    fanticSprite.getHeight() * 0.25f + Main.mRegionPhoneButton.getHeight(), arraySceneItem.get(i).mTexture, Main.vertex) {
                                @Override
                                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                                    if (optionSceneOpan) {
                                        if (pSceneTouchEvent.isActionUp()) {
                                            setAlarmStart();

                                            // Same rule as for voices: without the full version,
                                            // duration 0 is stored and selected.
                                            if (AlarmService.mConfig.is_full_version) {
                                                tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
                                                setScene(arraySceneItem.get(tmpI).IDD);
                                            } else {
                                                tmpAlarm.setScene(0);
                                                setScene(0);
                                                Main.main_link.showToastFoFree();
                                            }
                                        }
                                    }
                                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                                }
                            };

                            Sprite scenePhone = new Sprite(fanticSprite.getWidth() * 0.1f + (Main.mRegionScene.getWidth() * 1.3f * i),
                                    fanticSprite.getHeight() * 0.25f + Main.mRegionPhoneButton.getHeight(), arraySceneItem.get(i).mTexture, Main.vertex);

                            scenePhone.setColor(MyColors.black);
                            arraySceneItem.get(i).mSprite = scenePhone;
                            optionScene.registerTouchArea(sceneButton);
                            fanticSprite.attachChild(sceneButton);
                            fanticSprite.attachChild(scenePhone);

                            CenteredText sceneText = new CenteredText(sceneButton.getWidth() * 0.5f, sceneButton.getHeight() * 0.45f,
                                    AlarmService.shared_texturesMain.mFont, arraySceneItem.get(i).mString + "\nсек", 10, 0f);

                            sceneText.setColor(MyColors.white);

                            scenePhone.attachChild(sceneText);

                            Sprite sandClock = new Sprite(sceneButton.getWidth() - Main.main_link.mSandClock.getWidth() * 0.6f,
                                    sceneButton.getHeight() - Main.main_link.mSandClock.getHeight() * 0.7f,
                                    Main.main_link.mSandClock, Main.vertex);
                            scenePhone.attachChild(sandClock);
                        }

                        // Runs after the loop, so every item's mSprite already refers to this
                        // popup's overlay.
                        setScene(tmpAlarm.getScene());
                        // Pop-in effect that scales the popup from 0.5 to full size over one
                        // second.
                        fanticSprite.registerEntityModifier(new ScaleModifier(1f, 0.5f, 1f) {
                            @Override
                            protected void onModifierFinished(IEntity pItem) {
                                super.onModifierFinished(pItem);
                            }
                        });
                        optionScene.attachChild(fanticSprite);
                        optionScene.registerTouchArea(fanticSprite);
                    }
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        // A new alarm gets save and "отменить", and that cancel discards it through dellAction()
        // without asking. An existing alarm gets save, cancel (revert) and delete with
        // confirmation. Delete sits two button widths in either way, so the middle slot stays
        // empty for a new alarm.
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
                                // Revert: if tmpAlarm differs from alarmForReturn, confirming
                                // points tmpAlarm at alarmForReturn and saves that. With no
                                // changes, it just saves.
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


        // option is attached after all other children of this scene, so it is drawn above them.
        attachChild(option);
        registerTouchArea(option);


    }
}
