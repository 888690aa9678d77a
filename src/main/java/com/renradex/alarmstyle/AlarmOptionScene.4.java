package com.renradex.alarmstyle;

import velronix.AlarmObject;
import velronix.SceneItem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import utils.CenteredText;
import utils.MyColors;

/**
 * Editing scene for one alarm. Changes go to tmpAlarm; alarmForReturn is the copy that cancel
 * restores.
 */
public class AlarmOptionScene extends Scene {

    private AlarmObject tmpAlarm,alarmForReturn;
    public int IDD=0;

    public boolean newAlarm=false;

    CenteredText textPhoneName;
    CenteredText textPhoneNameTrue;

    CenteredText textCansel;
    AnimatedSprite alarmButton;


    public float clockY;
    public float clockX;
    public boolean arrow=false;
    public boolean am=true;
    Sprite minute;
    Sprite hour;
    int tmpMove;
    CenteredText viewTimeScene2Text;
    Sprite canselButton;
    Sprite dellButton;

    ArrayList<AnimatedSprite> animatedSpriteList=new ArrayList<>();
    ArrayList<SceneItem> arraySceneItem=new ArrayList<>();


    /**
     * Builds every control in the scene. tmpAlarm must be set first, because it is read directly
     * while building. arraySceneItem must be filled first, or no duration buttons are created.
     * animatedSpriteList must be empty, because the day buttons look themselves up by loop index.
     */
    public void onLoadScene2() {
        Sprite mSpriteClock = new Sprite(Main.CAMERA_WIDTH * 0.05f, Main.CAMERA_HEIGHT * 0.1f, Main.mRegionClock, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Lifting the finger sets the hand being edited to the touched angle. arrow
                // selects that hand: true for hours, false for minutes. Only this branch calls
                // setAlarmStart.
                if (pSceneTouchEvent.isActionUp()) {
                    setAlarmStart();
                    float x1 = pSceneTouchEvent.getX();
                    float y1 = pSceneTouchEvent.getY();
                    // Offsets from the clock centre in scene coordinates. Y grows downward, so y1
                    // > 0 means below the centre.
                    float x0 = clockX;
                    float y0 = clockY;
                    x1 = x1 - x0;
                    y1 = y1 - y0;

                    // Both values start from the alarm, so the hand that is not being edited keeps
                    // its value.
                    int graduse = 0;
                    int tmptmpMin=tmpAlarm.getMinut();
                    int tmptmpHour=tmpAlarm.getHour();
                    double tmp=0;
                    int test=0;

                    //I
                    if (x1 > 0 && y1 > 0) {
                        // Lower right, between 3 and 6 o'clock. For x1=30, y1=52: atan(0.577) is
                        // 30 degrees and graduse is 60, giving minute 60/6+15 = 25 or hour 60/30+3
                        // = 5.
                        tmp = (double) x1 / y1;
                        test = (int) Math.toDegrees(Math.atan(tmp));
                        // graduse is measured clockwise from the quadrant's first mark, within
                        // 0..90. Both the atan result and the divisions below truncate.
                        graduse = 90 - test;
                        if (arrow) {
                            tmptmpHour = graduse / 30 + 3;
                        } else {
                            tmptmpMin = graduse / 6 + 15;
                        }
                    } else {
                        //II
                        if (x1 > 0 && y1 < 0) {
                            // Upper right, between 12 and 3 o'clock. Flipping y keeps the ratio
                            // positive.
                            y1 = y1 * -1;
                            tmp = (double) y1 / x1;
                            test = (int) Math.toDegrees(Math.atan(tmp));
                            graduse = 90 - test;
                            if (arrow) {
                                tmptmpHour = graduse / 30;
                            } else {
                                tmptmpMin = graduse / 6;
                            }
                            // Moves graduse into the same frame as the minute hand rotation (270 +
                            // minute*6), modulo 360.
                            graduse = 270 + graduse;

                        } else {
                            // Upper left, between 9 and 12 o'clock.
                            if (x1 < 0 && y1 < 0) {
                                //III
                                y1 = y1 * -1;
                                x1 = x1 * -1;
                                tmp = (double) x1 / y1;
                                test = (int) Math.toDegrees(Math.atan(tmp));
                                graduse = 90 - test;
                                if (arrow) {
                                    tmptmpHour = graduse / 30 + 9;
                                } else {
                                    tmptmpMin = graduse / 6 + 45;
                                }

                                // Same rotation frame, 360 below the minute hand's value for
                                // minutes 45..59.
                                graduse = 180 + graduse;

                            } else {
                                //IV
                                x1 = x1 * -1;
                                // Lower left, between 6 and 9 o'clock. Touches lying exactly on an
                                // axis, including the centre, also fall through to this branch.
                                tmp = (double) y1 / x1;
                                test = (int) Math.toDegrees(Math.atan(tmp));
                                graduse = 90 - test;
                                if (arrow) {
                                    tmptmpHour = graduse / 30 + 6;
                                } else {
                                    tmptmpMin = graduse / 6 + 30;
                                }
                                graduse = graduse + 90;
                            }
                        }
                    }


                    // In the hour mode the dial gives 0..11, and am == false lifts the result into
                    // the afternoon.
                    if (!am && arrow) {
                        tmptmpHour += 12;
                    }
                    // The label and both hands are redrawn from tmpAlarm after setTime, not from
                    // the local values.
                    tmpAlarm.setTime(tmptmpHour, tmptmpMin);


                    viewTimeScene2Text.setText(tmpAlarm.getTimeText());

                    minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
                    // 270 points the hand straight up at twelve, and each minute adds 6 degrees.
                    minute.setRotation(270 + tmpAlarm.getMinut() * 6);
                    hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
                    // The hour hand also creeps half a degree per minute. For 14:30: 270 + 420 +
                    // 30*30/60 = 705, the same as 2:30 modulo 360.
                    hour.setRotation(270 +tmpAlarm.getHour()*30 + (tmpAlarm.getMinut() * 30)/60);
                    // Saved for the next move event, which compares against it to detect the
                    // minute hand crossing twelve.
                    tmpMove=(int)minute.getRotation();

                } else {
                    // Dragging repeats the up branch and adds the hour carry in quadrants II and
                    // III. A change to the angle maths must be made in both branches.
                    if (pSceneTouchEvent.isActionMove()) {
                        float x1 = pSceneTouchEvent.getX();
                        float y1 = pSceneTouchEvent.getY();
                        float x0 = clockX;
                        float y0 = clockY;
                        x1 = x1 - x0;
                        y1 = y1 - y0;

                        int graduse = 0;
                        int tmptmpMin=tmpAlarm.getMinut();
                        int tmptmpHour=tmpAlarm.getHour();
                        double tmp=0;
                        int test=0;

                        //I
                        if (x1 > 0 && y1 > 0) {
                            tmp = (double) x1 / y1;
                            test = (int) Math.toDegrees(Math.atan(tmp));
                            graduse = 90 - test;
                            if (arrow) {
                                tmptmpHour = graduse / 30 + 3;
                            } else {
                                tmptmpMin = graduse / 6 + 15;
                            }
                        } else {
                            //II
                            if (x1 > 0 && y1 < 0) {
                                y1 = y1 * -1;
                                tmp = (double) y1 / x1;
                                test = (int) Math.toDegrees(Math.atan(tmp));
                                graduse = 90 - test;
                                if (arrow) {
                                    tmptmpHour = graduse / 30;
                                } else {
                                    tmptmpMin = graduse / 6;
                                }
                                // graduse now uses the frame of tmpMove, so the two can be
                                // compared directly.
                                graduse = 270 + graduse;

                                // the minute hand passed twelve going forward: next hour
                                if (tmpMove > graduse+90) {
                                    // Previous minute 58 gives tmpMove 618. New minute 2 gives
                                    // graduse 282, limit 372; 618 > 372 adds an hour. This fires
                                    // whenever the previous minute is more than about 15 ahead of
                                    // the new one.
                                    tmptmpHour++;
                                    // Wraps past midnight so the hour stays within 0..23.
                                    if (tmptmpHour>23){tmptmpHour=0;}
                                }

                            } else {
                                if (x1 < 0 && y1 < 0) {
                                    //III
                                    y1 = y1 * -1;
                                    x1 = x1 * -1;
                                    tmp = (double) x1 / y1;
                                    test = (int) Math.toDegrees(Math.atan(tmp));
                                    graduse = 90 - test;
                                    if (arrow) {
                                        tmptmpHour = graduse / 30 + 9;
                                    } else {
                                        tmptmpMin = graduse / 6 + 45;
                                    }

                                    graduse = 180 + graduse;

                                    // the minute hand passed twelve going backward: previous hour
                                    if (tmpMove < graduse+270) {
                                        // Previous minute 1 gives tmpMove 276. New minute 58 gives
                                        // graduse 258, limit 528; 276 < 528 takes an hour away.
                                        tmptmpHour--;
                                        // Wraps below midnight to 23.
                                        if (tmptmpHour<0){tmptmpHour=23;}
                                    }

                                } else {
                                    //IV
                                    x1 = x1 * -1;
                                    tmp = (double) y1 / x1;
                                    test = (int) Math.toDegrees(Math.atan(tmp));
                                    graduse = 90 - test;
                                    if (arrow) {
                                        tmptmpHour = graduse / 30 + 6;
                                    } else {
                                        tmptmpMin = graduse / 6 + 30;
                                    }
                                    graduse = graduse + 90;
                                }
                            }
                        }


                        if (!am && arrow) {
                            tmptmpHour += 12;
                        }
                        tmpAlarm.setTime(tmptmpHour, tmptmpMin);


                        viewTimeScene2Text.setText(tmpAlarm.getTimeText());

                        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
                        minute.setRotation(270 + tmpAlarm.getMinut() * 6);
                        hour.setRotationCenter(Main.mRegionHour.getWidth() * 0.111f, Main.mRegionHour.getHeight() * 0.5f);
                        hour.setRotation(270 + tmpAlarm.getHour()*30 + (tmpAlarm.getMinut() * 30)/60);
                        // Must be refreshed on every move event, or the next crossing test
                        // compares against a stale angle.
                        tmpMove=(int)minute.getRotation();
                    }
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        attachChild(mSpriteClock);
        registerTouchArea(mSpriteClock);
        // The clock centre, read by the touch handler above. It is set before this method returns.
        clockX = mSpriteClock.getX() + Main.mRegionClock.getWidth() * 0.5f;
        clockY = mSpriteClock.getY() + Main.mRegionClock.getHeight() * 0.5f;


        // Offsets the hand so its pivot at 1/9 of its width (the 0.111 below) sits on the clock
        // centre.
        float tmpX= Main.mRegionClock.getWidth() * 0.5f-Main.mRegionMinute.getWidth()/9;
        float tmpY=Main.mRegionClock.getHeight() * 0.5f-Main.mRegionMinute.getHeight() * 0.5f;
        minute = new Sprite(tmpX, tmpY, Main.mRegionMinute, Main.vertex);
        mSpriteClock.attachChild(minute);
        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        // Initial hands use the same formulas as the touch handler.
        minute.setRotation(270 + tmpAlarm.getMinut() * 6);

        tmpX= Main.mRegionClock.getWidth() * 0.5f-Main.mRegionHour.getWidth() * 0.111f;
        tmpY=Main.mRegionClock.getHeight() * 0.5f-Main.mRegionHour.getHeight() * 0.5f;
        hour = new Sprite(tmpX, tmpY, Main.mRegionHour, Main.vertex);
        mSpriteClock.attachChild(hour);
        hour.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        hour.setRotation(270 +tmpAlarm.getHour()*30 + (tmpAlarm.getMinut() * 30)/60);


        // The time label sits just under the clock face.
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



        // Tile 0 shows the alarm as on and tile 1 as off. The toggle below and the initial state
        // both keep this mapping.
        alarmButton = new AnimatedSprite(Main.CAMERA_WIDTH * 0.944f - Main.mRegionButtonClock.getWidth(), Main.CAMERA_HEIGHT * 0.0185f, Main.mRegionButtonClock, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()){
                    // The toast and the tile change run through runOnUiThread.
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
        // Name field. Tapping it opens a text dialog, and Android dialogs and views must be
        // created on the UI thread.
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
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    String tmp = input.getText().toString();

                                    // Names are cut to 11 characters and the user is told.
                                    if (tmp.length()>11){

                                        tmp = tmp.substring(0,11);

                                        Main.main_link.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                Toast.makeText(Main.main_link.getApplicationContext(), "Длинна имени больше 11 символов", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                    // Only an exactly empty string falls back to the numbered
                                    // default. Whitespace is kept as entered.
                                    if (!tmp.equals(""))
                                        tmpAlarm.setName(tmp);
                                    else
                                        tmpAlarm.setName("Alarm" + ": " + tmpAlarm.getIDD());
                                    textPhoneNameTrue.setText(tmpAlarm.getName());
                                }
                            });
                            builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                                }

                            });
                            // The dialog can only close through its two buttons.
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


        textPhoneName = new CenteredText(switchName.getWidth() * 0.1f, switchName.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFont, "Имя: ", 6, 0);
        textPhoneName.setColor(MyColors.white);
        switchName.attachChild(textPhoneName);

        textPhoneNameTrue = new CenteredText(switchName.getWidth() * 0.6f, switchName.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, tmpAlarm.getName(), 30, 0);
        textPhoneNameTrue.setColor(MyColors.green);
        switchName.attachChild(textPhoneNameTrue);

        // One touchable button per duration item, spaced by 1.3 widths of mRegionScene whatever
        // the item's own texture is.
        for (int i=0;i<arraySceneItem.size();i++){
            final int tmpI=i;
            Sprite sceneButton = new Sprite(Main.CAMERA_WIDTH * 0.028f+Main.mRegionScene.getWidth()*1.3f*i, Main.CAMERA_HEIGHT * 0.51f+1f, arraySceneItem.get(i).mTexture, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();

                        // The chosen item is applied first. In the free version it is then reset
                        // to scene 0 right after.
                        tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
                        setScene(arraySceneItem.get(tmpI).IDD);

                        if (AlarmService.mConfig.is_full_version){
                            tmpAlarm.setScene(arraySceneItem.get(tmpI).IDD);
                            setScene(arraySceneItem.get(tmpI).IDD);
                        }else {
                            tmpAlarm.setScene(0);
                            setScene(0);
                            Main.main_link.showToastFoFree();
                        }

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            // A black copy offset by 1 px, drawn over the button because it is attached after it.
            // Its text and sand clock hang on this copy.
            Sprite scenePhone = new Sprite(Main.CAMERA_WIDTH * 0.028f+1f+Main.mRegionScene.getWidth()*1.3f*i, Main.CAMERA_HEIGHT * 0.51f+1f, arraySceneItem.get(i).mTexture, Main.vertex);
            scenePhone.setColor(MyColors.black);
            // The item keeps the overlay, not the touchable sprite.
            arraySceneItem.get(tmpI).mSprite=scenePhone;

            registerTouchArea(sceneButton);
            attachChild(sceneButton);
            attachChild(scenePhone);

            CenteredText sceneText = new CenteredText(sceneButton.getWidth() * 0.5f, sceneButton.getHeight() * 0.45f, AlarmService.shared_texturesMain.mFont, arraySceneItem.get(i).mString + "\nсек", 10, 0);
            sceneText.setColor(MyColors.white);
            scenePhone.attachChild(sceneText);

            Sprite sandClock = new Sprite(sceneButton.getWidth()-Main.main_link.mSandClock.getWidth()*0.6f, sceneButton.getHeight()-Main.main_link.mSandClock.getHeight()*0.7f,Main.main_link.mSandClock,Main.vertex);
            scenePhone.attachChild(sandClock);
        }
        // Applies the saved selection once all items exist.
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




        // Marker behind the selected voice. It is attached before the voice buttons, so it draws
        // beneath them. It starts at the slot of voice 0.
        final Sprite phoneButton = new Sprite(Main.CAMERA_WIDTH * 0.028f, Main.CAMERA_HEIGHT * 0.666f, Main.mRegionPhoneButton, Main.vertex);
        attachChild(phoneButton);



        // One button per entry in arrayVoiceTextureRegion, each one mRegionPhoneButton width
        // apart.
        for (int i=0;i<arrayVoiceTextureRegion.length;i++){
            final int tmpI=i;
            Sprite manButton=new Sprite(Main.CAMERA_WIDTH * 0.028f+Main.mRegionPhoneButton.getWidth()*i, Main.CAMERA_HEIGHT * 0.666f,arrayVoiceTextureRegion[i],Main.vertex){
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();
                        // The sample plays before the version check, so the free version can hear
                        // every voice but only stores voice 0.
                        playSound(tmpI);

                        if (AlarmService.mConfig.is_full_version){
                            tmpAlarm.setVoice(tmpI);
                            phoneButton.setPosition(Main.CAMERA_WIDTH * 0.028f + Main.mRegionPhoneButton.getWidth() * tmpI, Main.CAMERA_HEIGHT * 0.666f);
                        }else {
                            tmpAlarm.setVoice(0);
                            phoneButton.setPosition(Main.CAMERA_WIDTH * 0.028f, Main.CAMERA_HEIGHT * 0.666f);
                            Main.main_link.showToastFoFree();
                        }


                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            registerTouchArea(manButton);
            attachChild(manButton);

            // A stored voice outside the array leaves the marker on slot 0.
            if (i==tmpAlarm.getVoice()){
                phoneButton.setPosition(Main.CAMERA_WIDTH * 0.028f+Main.mRegionPhoneButton.getWidth()*i, Main.CAMERA_HEIGHT * 0.666f);
            }

        }


        // Seven labels. getWorkOfDate() longer than 7 would index past this array.
        String[] stringDay=new String[]{"пн","вт","ср","чт","пт","сб","вс"};
        for (int i=0;i<tmpAlarm.getWorkOfDate().length;i++){

            final int finalI = i;
            AnimatedSprite dayButton = new AnimatedSprite(Main.CAMERA_WIDTH * 0.028f+Main.mRegionButtonSun.getWidth()*i, Main.CAMERA_HEIGHT * 0.78f, Main.mRegionButtonSun, Main.vertex){
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {
                        setAlarmStart();
                        if (!tmpAlarm.getWorkOfDate()[finalI]) {
                            tmpAlarm.setWorkOfDate(true, finalI);
                            // Tile 1 marks a working day and tile 0 a day off. Lookup by finalI
                            // relies on the list order matching the loop.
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



            // Added in loop order, so index i is this button only if the list was empty before the
            // loop.
            animatedSpriteList.add(dayButton);


            if (!tmpAlarm.getWorkOfDate()[i]) {
                animatedSpriteList.get(i).setCurrentTileIndex(0);
            } else {
                animatedSpriteList.get(i).setCurrentTileIndex(1);
            }
            attachChild(dayButton);
            registerTouchArea(dayButton);
        }


        // Bottom row. A new alarm gets save in slot 0 and cancel in slot 2. An existing alarm gets
        // save, cancel and delete in slots 0, 1 and 2.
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

            // For a new alarm this button is labelled as cancel. It calls dellAction without
            // asking.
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


            // Cancel exists only for an existing alarm, so canselButton stays null for a new one.
            canselButton = new Sprite(Main.CAMERA_WIDTH * 0.0139f+Main.mRegionButton.getWidth(), Main.CAMERA_HEIGHT * 0.928f - Main.mRegionButton.getHeight() * 0.5f, Main.mRegionButton, Main.vertex){
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.isActionUp()) {

                        Main.main_link.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cancel always ends in saveAction. Discarding means saving the
                                // untouched alarmForReturn in place of the edited copy. With no
                                // changes it saves straight away.
                                if (tmpAlarm.isChanged(alarmForReturn)) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main.main_link);
                                    builder.setTitle("Отменить текущие изменения?");
                                    builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                            // After this both fields refer to the same object.
                                            tmpAlarm = alarmForReturn;
                                            saveAction();

                                        }
                                    });
                                    builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {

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

            // Delete of an existing alarm asks for confirmation first.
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
                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                        dellAction();

                                    }
                                });
                                builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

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
     * Field initializers run when the scene is constructed, so both regions must already be loaded
     * in Main by then. Later reloads are not picked up.
     */
    TextureRegion[] arrayVoiceTextureRegion =new TextureRegion[]{
            Main.mRegionMan1Button,
            Main.mRegionMan2Button};
}
