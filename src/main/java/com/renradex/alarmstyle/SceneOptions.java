/*
 * Builds the settings screen. onLoadResources must run before onLoadScene, because the scene uses
 * the preview regions and the border region that it loads. onLoadScene lays out a title, three
 * snooze-time toggle buttons that write to AlarmService.mConfig, a button that saves the config
 * and leaves, and an invisible touch strip that cycles Main.mainTypeAlarm through the preview ids.
 * refreshRectangle rebuilds that strip with the previous, current and next previews and can slide
 * them, using sliderIsMove to block taps until the slide ends. back detaches everything, unloads
 * the atlases and, without the full version, restores the type to 0.
 */
package com.renradex.alarmstyle;

import java.util.ArrayList;
import java.util.Calendar;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

import utils.CenteredText;
import utils.MyColors;
import utils.SliderItem;

public class SceneOptions extends Scene {
    /**
     * True while a slide runs; the strip ignores presses until the centre sprite's modifier
     * finishes and sets it back to false.
     */
    public boolean sliderIsMove=false;
    /**
     * Deadline that each release of the save button is compared against through onLoad.
     */
    Calendar onBack;
    /**
     * Time of the latest release of the save button.
     */
    Calendar onLoad;
    CenteredText amText;
    AnimatedSprite canselButton, dellButton;

    /**
     * Asset paths relative to gfx/, one per scene type; the path at index i becomes the SliderItem
     * with id i.
     */
    ArrayList<String> pathInToBgPictures = new ArrayList<String>();
    /**
     * Filled in path order, so ids run 0..size-1 and the last item holds the highest type.
     */
    ArrayList<SliderItem> mSlider = new ArrayList<SliderItem>();
    /**
     * Kept so back() can unload each preview atlas.
     */
    ArrayList<BitmapTextureAtlas> mTexturesBg = new ArrayList<BitmapTextureAtlas>();
    BitmapTextureAtlas mTextureBorder;
    TextureRegion mRegionBorder;

    /**
     * Clears the path and slider lists before refilling them, so the slider ids always start again
     * at 0.
     */
    public void onLoadResources() {
        pathInToBgPictures.clear();
        pathInToBgPictures.add("option/background_smol.jpg");
        pathInToBgPictures.add("option/1/background_smol.jpg");
        pathInToBgPictures.add("option/2/background_smol.jpg");
        pathInToBgPictures.add("option/3/background_smol.jpg");
        mSlider.clear();
        // Paths below resolve under gfx/, e.g. gfx/option/1/background_smol.jpg.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        for (int i = 0; i < pathInToBgPictures.size(); i++) {
            final int tmpI = i;
            // Each preview gets its own 1024x2048 atlas, with the image placed at 0,0.
            BitmapTextureAtlas mTextureBg = new BitmapTextureAtlas(Main.main_link.getTextureManager(), 1024, 2048, TextureOptions.DEFAULT);
            TextureRegion mRegionBg = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureBg, Main.main_link, pathInToBgPictures.get(i), 0, 0);
            mTextureBg.load();
            mTexturesBg.add(mTextureBg);
            // tmpI equals i, so with these four paths the ids are 0, 1, 2 and 3.
            mSlider.add(new SliderItem(tmpI, mRegionBg));
        }
        // Atlas for the border sprite that frames the snooze row.
        mTextureBorder = new BitmapTextureAtlas(Main.main_link.getTextureManager(), 1024, 256, TextureOptions.DEFAULT);
        mRegionBorder = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                mTextureBorder, Main.main_link, "big_long_button.png", 0, 0);
        mTextureBorder.load();
    }

    /**
     * Reads the shared fonts from AlarmService.shared_texturesMain and the regions loaded by
     * onLoadResources.
     */
    public void onLoadScene() {
        // the menu button ignores taps during the first two seconds
        onBack = Calendar.getInstance();
        onBack.add(Calendar.SECOND, 2);
        SpriteBackground bg = new SpriteBackground(new Sprite(0, 0,
                Main.mBlockBG0, Main.vertex));
        this.setBackgroundEnabled(true);
        this.setBackground(bg);

        CenteredText amText = new CenteredText(Main.CAMERA_WIDTH * 0.5f,         //X
                Main.CAMERA_HEIGHT_FOR_LAYOUT * 0.02f,                                            //Y
                AlarmService.shared_texturesMain.mFontBig,                                                        //Font
                "Настройки", 10, 0f);    //text
        amText.setColor(MyColors.white);
        attachChild(amText);

        // The label and the snooze buttons are children of this sprite, so their coordinates are
        // relative to it.
        Sprite buttonBorder = new Sprite(Main.CAMERA_WIDTH * 0.05f, Main.CAMERA_HEIGHT * 0.12f, mRegionBorder, Main.vertex);
        attachChild(buttonBorder);

        Text addNewAlarmText = new Text(buttonBorder.getWidth() * 0.04f, buttonBorder.getHeight() * 0.40f, AlarmService.shared_texturesMain.mFont, "Повтор будильника (мин.):", Main.vertex);
        addNewAlarmText.setColor(MyColors.white);
        buttonBorder.attachChild(addNewAlarmText);

        // The snooze choices in minutes; button i shows and stores times_to_snooze[i].
        final int[] times_to_snooze = new int[3];
        times_to_snooze[0] = 5;
        times_to_snooze[1] = 15;
        times_to_snooze[2] = 30;
        // Shared by every button's touch handler, so a press can reset the other buttons.
        final ArrayList<AnimatedSprite> snooze_buttons = new ArrayList<AnimatedSprite>();
        boolean founded_snooze_button = false;

        for (int i = 0; i < times_to_snooze.length; i++) {
            final int minutes_to_snooze = times_to_snooze[i];
            // Buttons start at 52% of the border width and are 1.08 button widths apart, e.g.
            // button 2 sits at 0.52*borderWidth + 2.16*buttonWidth.
            AnimatedSprite snooze_button = new AnimatedSprite(buttonBorder.getWidth() * 0.52f + ((Main.mRegionButtonSun.getWidth() * i) * 1.08f), buttonBorder.getHeight() * 0.15f, Main.mRegionButtonSun, Main.vertex) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                             float pTouchAreaLocalY) {
                    // Only an unselected button (tile 0) reacts to a press: it turns to tile 1,
                    // stores its minutes and sets the others to tile 0, so the row behaves as a
                    // radio group.
                    if (pSceneTouchEvent.isActionDown() && this.getCurrentTileIndex() == 0) {
                        this.setCurrentTileIndex(1);
                        AlarmService.mConfig.setSnoozeTime(minutes_to_snooze);
                        for (int i = 0; i < snooze_buttons.size(); i++) {
                            if (snooze_buttons.get(i) != this) {
                                snooze_buttons.get(i).setCurrentTileIndex(0);
                            }
                        }

                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                }
            };
            // Marks the button whose minutes match the stored snooze time.
            if (times_to_snooze[i] == AlarmService.mConfig.getSnoozeTime()) {
                snooze_button.setCurrentTileIndex(1);
                founded_snooze_button = true;
            }
            snooze_buttons.add(snooze_button);
            buttonBorder.attachChild(snooze_button);
            registerTouchArea(snooze_button);
            CenteredText textMinutes = new CenteredText(snooze_button.getWidth() * 0.5f, snooze_button.getHeight() * 0.47f, AlarmService.shared_texturesMain.mFontBig, minutes_to_snooze + "", 3, 0f);
            textMinutes.setColor(MyColors.white);
            snooze_button.attachChild(textMinutes);
        }
        // If the stored value is not 5, 15 or 30, the 5 button is highlighted and the config
        // takes 5, as the button shows.
        if (!founded_snooze_button && snooze_buttons.size() > 0) {
            snooze_buttons.get(0).setCurrentTileIndex(1);
            AlarmService.mConfig.setSnoozeTime(times_to_snooze[0]);
        }

        // Centred horizontally, at 90% of the camera height.
        final Sprite saveButton = new Sprite(Main.CAMERA_WIDTH * 0.5f - Main.mRegionButton.getWidth() * 0.5f, Main.CAMERA_HEIGHT * 0.9f, Main.mRegionButton, Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                // Acts on release. Before the onBack deadline a release does nothing; after it,
                // the config is saved and the scene closes.
                if (pSceneTouchEvent.isActionUp()) {
                    onLoad = Calendar.getInstance();
                    if (onLoad.getTimeInMillis() > onBack.getTimeInMillis()) {
                        AlarmService.mConfig.saveSettings();
                        back();
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        registerTouchArea(saveButton);
        this.attachChild(saveButton);

        CenteredText textSave = new CenteredText(saveButton.getWidth() * 0.5f, saveButton.getHeight() * 0.5f, AlarmService.shared_texturesMain.mFontBig, "в меню", 7, 0.0f);
        textSave.setColor(MyColors.white);
        saveButton.attachChild(textSave);

        // tapping the left or right part of the slider switches the scene type
        final Rectangle slider = new Rectangle(
                0, Main.CAMERA_HEIGHT * 0.3f,
                Main.CAMERA_WIDTH, Main.CAMERA_HEIGHT * 0.4f,
                Main.vertex) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                // Presses are ignored during a slide. A press in the left 30% of the screen steps
                // the type down, one in the right 30% steps it up, and one in the middle changes
                // nothing.
                if (pSceneTouchEvent.isActionDown() && !sliderIsMove) {
                    if (pSceneTouchEvent.getX() < Main.CAMERA_WIDTH * 0.3f) {
                        Main.mainTypeAlarm--;
                    } else if (pSceneTouchEvent.getX() > Main.CAMERA_WIDTH * 0.7f) {
                        Main.mainTypeAlarm++;
                    }
                    // Wraps around the ids: with ids 0..3, a step left from 0 gives -1 and becomes
                    // 3, and a step right from 3 gives 4 and becomes 0.
                    if (Main.mainTypeAlarm < 0) {
                        Main.mainTypeAlarm = mSlider.get(mSlider.size() - 1).getIdd();
                    }
                    if (Main.mainTypeAlarm > mSlider.get(mSlider.size() - 1).getIdd()) {
                        Main.mainTypeAlarm = mSlider.get(0).getIdd();
                    }

                    // A left press slides with mod 1 and a right press with mod 2; a middle press
                    // rebuilds nothing.
                    if (pSceneTouchEvent.getX() < Main.CAMERA_WIDTH * 0.3f) {
                        refreshRectangle(this, 1);
                    } else if (pSceneTouchEvent.getX() > Main.CAMERA_WIDTH * 0.7f) {
                        refreshRectangle(this, 2);
                    }
                    // Stores the type and has Main update the background for it, even after a
                    // middle press that left the type unchanged.
                    AlarmService.mConfig.setSceneType(Main.mainTypeAlarm);
                    Main.main_link.getBgForScene();
                    // Without the full version, any type other than 0 offers it. back() then
                    // resets the type to 0.
                    if (AlarmService.mConfig.is_full_version != true) {
                        if (Main.mainTypeAlarm != 0) {
                            Main.main_link.showFullVersionOffer();
                        }
                    }
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        // Builds the strip still; attaching it and registering its touch area happen inside
        // refreshRectangle.
        refreshRectangle(slider, 0);
        // Makes the rectangle's own fill invisible, so it only serves as the touch area behind the
        // previews.
        slider.setAlpha(0f);
    }

    /**
     * Rebuilds the strip for Main.mainTypeAlarm. It removes the old sprites, re-adds the rectangle
     * and its touch area, then attaches the two neighbours and the centre. mod 0 leaves them in
     * place, while 1 and 2 slide them.
     */
    public void refreshRectangle(final Rectangle rct, final int mod) {
        if (rct.getChildCount() != 0) {
            rct.detachChild(rct.getChildByIndex(0));
            rct.detachChild(rct.getChildByIndex(0));
            rct.detachChild(rct.getChildByIndex(0));
        }
        // Detaching and reattaching puts the strip last among the scene's children, so it is drawn
        // above them.
        detachChild(rct);
        unregisterTouchArea(rct);
        attachChild(rct);
        registerTouchArea(rct);

        Sprite prevSprite;
        Sprite nextSprite;
        Sprite centerSprite;
        prevSprite = null;
        nextSprite = null;
        centerSprite = null;

        // Finds the item for the current type; the neighbours wrap. With four items, type 0 shows
        // item 3 left and item 1 right, and type 3 shows items 2 and 0. getSprite takes 0 for the
        // left slot, 1 for the centre and 2 for the right.
        for (int i = 0; i < mSlider.size(); i++) {
            if (mSlider.get(i).getIdd() == Main.mainTypeAlarm) {
                if (i + 1 == mSlider.size()) {
                    prevSprite = mSlider.get(i - 1).getSprite(0);
                    nextSprite = mSlider.get(0).getSprite(2);
                    rct.attachChild(prevSprite);
                    rct.attachChild(nextSprite);
                } else if (i == 0) {
                    prevSprite = mSlider.get(mSlider.size() - 1).getSprite(0);
                    nextSprite = mSlider.get(i + 1).getSprite(2);
                    rct.attachChild(prevSprite);
                    rct.attachChild(nextSprite);
                } else {
                    prevSprite = mSlider.get(i - 1).getSprite(0);
                    nextSprite = mSlider.get(i + 1).getSprite(2);
                    rct.attachChild(prevSprite);
                    rct.attachChild(nextSprite);
                }
                // Attached last, so it is drawn above both neighbours.
                centerSprite = mSlider.get(i).getSprite(1);
                rct.attachChild(centerSprite);
                break;
            }
        }

        // Every move lasts one second and keeps y. Only the centre's modifier clears sliderIsMove,
        // so taps resume once the centre arrives.
        if (mod != 0) {
            sliderIsMove = true;
            // Left press: the left sprite starts at 70% of the width, the right one at 35% and the
            // centre at 0, and each moves to its own current x.
            if (mod == 1) {
                prevSprite.registerEntityModifier(new MoveModifier(1f, Main.CAMERA_WIDTH * 0.7f, prevSprite.getX(),
                        prevSprite.getY(), prevSprite.getY()));
                nextSprite.registerEntityModifier(new MoveModifier(1f, Main.CAMERA_WIDTH * 0.35f, nextSprite.getX(),
                        nextSprite.getY(), nextSprite.getY()));
                centerSprite.registerEntityModifier(new MoveModifier(1f, 0f, centerSprite.getX(),
                        centerSprite.getY(), centerSprite.getY()) {
                    @Override
                    protected void onModifierFinished(IEntity pItem) {
                        sliderIsMove = false;
                        super.onModifierFinished(pItem);
                    }
                });
            } else {
                prevSprite.registerEntityModifier(new MoveModifier(1f, Main.CAMERA_WIDTH * 0.35f, prevSprite.getX(),
                        prevSprite.getY(), prevSprite.getY()));
                nextSprite.registerEntityModifier(new MoveModifier(1f, 0f, nextSprite.getX(),
                        nextSprite.getY(), nextSprite.getY()));
                centerSprite.registerEntityModifier(new MoveModifier(1f, Main.CAMERA_WIDTH * 0.7f, centerSprite.getX(),
                        centerSprite.getY(), centerSprite.getY()) {
                    @Override
                    protected void onModifierFinished(IEntity pItem) {
                        sliderIsMove = false;
                        super.onModifierFinished(pItem);
                    }
                });
            }
        }

    }

    @Override
    public void back() {
        // Removes the children from last to first, so the remaining indexes stay valid while
        // detaching.
        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            this.detachChild(this.getChildByIndex(i));
        }
        // The atlases this screen loaded are unloaded with it.
        for (BitmapTextureAtlas texture : mTexturesBg) texture.unload();
        mTextureBorder.unload();
        // Without the full version, the type goes back to 0 and is written to the config before
        // Main rebuilds its scene.
        if (AlarmService.mConfig.is_full_version != true) {
            Main.mainTypeAlarm = 0;
            AlarmService.mConfig.setSceneType(Main.mainTypeAlarm);
        }
        Main.main_link.refreshScene();
        super.back();
    }
}
