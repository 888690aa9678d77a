package com.renradex.alarmstyle;

import velronix.AlarmObject;
import velronix.SceneItem;
import velronix.SoundItem;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.util.Log;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

import utils.CenteredText;

public class AlarmOptionScene extends Scene {
    /**
     * Static, so the guard is shared by every instance. It stays set until the delayed start fires
     * 5000 ms later, and further presses are ignored until then.
     */
    static boolean alreadyPressedTest = false;
    AnimatedSprite alarmButton;
    Sprite hour;
    Sprite minute;
    CenteredText textForClockView;
    CenteredText textHour;
    CenteredText textMinut;
    CenteredText viewTimeScene2Text;
    public int IDD = 0;
    public boolean soundPlay = false;
    public boolean newAlarm = false;

    private AlarmObject tmpAlarm;


    ArrayList<SceneItem> arraySceneItem = new ArrayList<SceneItem>();
    ArrayList<SoundItem> sound = new ArrayList<SoundItem>();

    public String addZeroAtTime(int x) {
        // Returns "0" for values below 10 and null otherwise.
        if (x >= 10) {
            return null;
        }
        return "0";
    }

    public void setTimeForAlarm() {
        // The dialog is built and shown on the UI thread.
        Main.main_link.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TimePickerDialog timePicker = new TimePickerDialog(Main.main_link, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minuts) {

                        tmpAlarm.setTime(hour, minuts);
                        // Type 1 uses the clock label, types 2 and 3 share one label, and any
                        // other type shows hour and minute separately.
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
                                textHour.setText("" + tmpAlarm.getHourToText());
                                textMinut.setText("" + tmpAlarm.getMinutToText());
                                break;
                        }
                        setAlarmStart();
                        rotateHour();
                        rotateMinut();
                    }
                }, tmpAlarm.getHour(), tmpAlarm.getMinut(), true);//Yes 24 hour time
                timePicker.show();
            }
        });
    }

    public void listeningAlarm() {
        Main.main_link.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!alreadyPressedTest) {
                    alreadyPressedTest = true;
                    Toast.makeText(Main.main_link, "Будильник зазвонит через 5 секунд", Toast.LENGTH_SHORT).show();
                    // Created inside the UI-thread runnable, so the delayed start runs on the main
                    // looper.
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

    public void rotateHour() {
        hour.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        // Each hour is 30 degrees and each minute adds half a degree, truncated by integer
        // division; 9:40 gives 270 + 270 + 20 = 560 degrees.
        hour.setRotation(270 + tmpAlarm.getHour() * 30 + (tmpAlarm.getMinut() * 30 / 60));
    }

    public void rotateMinut() {
        minute.setRotationCenter(Main.mRegionMinute.getWidth() * 0.111f, Main.mRegionMinute.getHeight() * 0.5f);
        // Six degrees per minute; 15 minutes gives 270 + 90 = 360 degrees.
        minute.setRotation(270 + tmpAlarm.getMinut() * 6);
    }


    public void saveSettings() {
        for (int i = 0; i < AlarmService.arrayAlarm.size(); i++) {
            // Every entry with this IDD is replaced by the same tmpAlarm object, not by copies.
            if (AlarmService.arrayAlarm.get(i).getIDD() == IDD) {
                AlarmService.arrayAlarm.set(i, tmpAlarm);
            }
        }
    }

    public void deleteAlarm() {
        for (int i = 0; i < AlarmService.arrayAlarm.size(); i++) {
            // Only the first matching entry is freed and moved.
            if (AlarmService.arrayAlarm.get(i).getIDD() == tmpAlarm.getIDD()) {
                // the name "Alarm-cum15" marks a freed alarm slot
                AlarmService.arrayAlarm.get(i).setAlarmWork(false);
                AlarmService.arrayAlarm.get(i).setName("Alarm-cum15");
                replaceAlarm(i);
                break;
            }
        }
    }

    public void replaceAlarm(int index) {
        // Scans from the end for the last entry after index that is not a freed slot and swaps it
        // into index, so freed slots gather at the end of the list. If none is found, the list is
        // left as it is.
        for (int i = AlarmService.arrayAlarm.size() - 1; i > index; i--) {
            if (!AlarmService.arrayAlarm.get(i).getName().equals("Alarm-cum15")) {
                // The clone is taken before index is written to i, so both entries survive the
                // swap.
                AlarmObject tmpAlarm = AlarmService.arrayAlarm.get(i).getClone();
                AlarmService.arrayAlarm.set(i, AlarmService.arrayAlarm.get(index));
                AlarmService.arrayAlarm.set(index, tmpAlarm);
                break;
            }
        }
    }

    public void setScene(int tmp) {
        for (int i = 0; i < arraySceneItem.size(); i++) {
            if (i == tmp) {
                // The selected item is hidden and the others are half transparent.
                arraySceneItem.get(i).mSprite.setAlpha(0);
            } else {
                arraySceneItem.get(i).mSprite.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void back() {
        // Settings are written before any deletion, so a new alarm is first stored and then freed
        // by back(true).
        saveSettings();
        if (newAlarm)
            back(true);
        Main.main_link.refreshScene();
        if (tmpAlarm.isAlarmWork())
            Main.showToast(tmpAlarm.getToast());
        for (int i = 0; i < AlarmOptionScene.this.getChildCount(); i++) {
            AlarmOptionScene.this.detachChild(i);
        }
        super.back();
    }

    public void back(boolean tr) {
        deleteAlarm();
        Main.main_link.refreshScene();
        for (int i = 0; i < AlarmOptionScene.this.getChildCount(); i++) {
            AlarmOptionScene.this.detachChild(i);
        }
        super.back();
    }

    public void saveAction() {
        // Clearing newAlarm makes back() keep the alarm instead of deleting it.
        newAlarm = false;
        this.back();
    }

    public void dellAction() {
        this.back(true);
    }

    public void playSound(final int i) {
        try {
            if (!soundPlay) {
                soundPlay = true;
                // Sounds at i and i + 2 form a pair: the second plays 2000 ms after the first. An
                // index out of range is caught and only logged.
                final int tmp = i + 2;
                sound.get(i).sound.stop();
                sound.get(tmp).sound.stop();
                sound.get(i).sound.play();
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
                                    // Further presses are ignored until 5000 ms after playback
                                    // starts.
                                    soundPlay = false;
                                } catch (Exception zz) {
                                }
                            }
                        }, 5000);
                    }
                });

            }
        } catch (Exception zzz) {
            Log.v("ZZZ", "Error in soun play " + i);
        }
    }

    public void setAlarmStart() {
        // Only an alarm that is off is switched on and its button set to tile 0.
        if(!tmpAlarm.isAlarmWork()) {
            alarmButton.setCurrentTileIndex(0);
            tmpAlarm.setAlarmWork(true);
        }
    }
}
