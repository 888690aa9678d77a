/*
 * Loads the fonts that the scenes share, using the given activity's font and texture managers. It
 * creates four sizes of regular.otf from the font/ asset folder and two bold stroke fonts of the
 * default typeface. Each font is loaded right after it is created, so every field is ready when
 * the constructor returns. SceneOptions reads them through AlarmService.shared_texturesMain.
 */
package com.renradex.alarmstyle;

import android.graphics.Typeface;
import android.util.Log;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.ui.activity.BaseGameActivity;

public class SharedTextures
{
    /**
     * regular.otf at size 26, the smallest; mFontBig is size 40, mFontLarge 150 and alarmClockFont
     * 70.
     */
    public Font mFont;
    public Font mFontBig;
    public Font mFontLarge;
    public Font alarmClockFont;
    /**
     * Bold stroke fonts: size 70 here and size 40 for mStrokeFontForDay.
     */
    public StrokeFont mStrokeFont;
    public StrokeFont mStrokeFontForDay;
    public SharedTextures(BaseGameActivity activity)
    {
        Log.e("ZZZ","ON LOAD RESOURCES");
        // The stroke fonts get their own bilinear atlases, 512x512 for size 70 and 256x256 for
        // size 40. The asset fonts get their atlases from FontFactory.
        final ITexture mStrokeFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
        final ITexture mStrokeFontTextureForDay = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);

        FontFactory.setAssetBasePath("font/");
        // Arguments: a 256x256 atlas, size 26, antialiasing on and white colour (ARGB 0xffffffff).
        mFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, activity.getAssets(), "regular.otf", 26, true, 0xffffffff);
        mFont.load();

        mFontBig = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, activity.getAssets(), "regular.otf", 40, true, 0xffffffff);
        mFontBig.load();

        // The size 150 and size 70 fonts get 512x512 atlases, while the smaller sizes fit in
        // 256x256.
        mFontLarge = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 512, 512, activity.getAssets(), "regular.otf", 150, true, 0xffffffff);
        mFontLarge.load();

        alarmClockFont = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 512, 512, activity.getAssets(), "regular.otf", 70, true, 0xffffffff);
        alarmClockFont.load();

        // Black fill with a 2-pixel white outline, drawn on its own 512x512 atlas.
        mStrokeFont = new StrokeFont(activity.getFontManager(), mStrokeFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 70, true, 0xff000000, 2, 0xffffffff);
        mStrokeFont.load();

        mStrokeFontForDay = new StrokeFont(activity.getFontManager(), mStrokeFontTextureForDay, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 40, true, 0xff000000, 2, 0xffffffff);
        mStrokeFontForDay.load();
    }

}
