package com.renradex.alarmstyle;

import velronix.MusicItem;
import velronix.SoundArr;
import velronix.SoundItem;
import velronix.SoundToPlay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

import utils.CenteredText;
import utils.MyColors;

public class AlarmActivity extends BaseGameActivity implements MediaPlayer.OnCompletionListener {

	/**
	 * Shared by every sprite this activity builds. It is set in onCreateResources and reloaded in
	 * onResumeGame, and because it is static a newer instance of this activity overwrites it.
	 */
	public static VertexBufferObjectManager vertex;
	//attrs
	public static boolean isRunned = false;
	//camera
	public static float CAMERA_WIDTH = 720;
	/**
	 * Logical camera height in scene units. onCreateEngineOptions replaces this start value with
	 * one scaled to the real screen ratio while the width stays at 720 units.
	 */
	public static float CAMERA_HEIGHT = 1280;
	/**
	 * Fixed reference height used by most vertical positions in scenes 1 to 3 instead of the
	 * computed CAMERA_HEIGHT, so those positions do not follow the screen ratio.
	 */
	public static float CAMERA_HEIGHT_FOR_LAYOUT = 1095;
	/**
	 * Physical screen size in pixels, overwritten from the display metrics in
	 * onCreateEngineOptions; these start values only hold before that call.
	 */
	public static int CAMERA_WIDTH_REAL = 720;
	public static int CAMERA_HEIGHT_REAL = 1280;
	/**
	 * Ids of snoozes whose relaunch is still wanted. The delayed runnable in snooze starts a new
	 * alarm only if its id is still in this list, so removing an id before the delay ends cancels
	 * that relaunch. It is static so it outlives the finished activity that posted the runnable.
	 */
	public static ArrayList<Integer> snoozeHandlers = new ArrayList<Integer>();
	/**
	 * Created in onCreateEngineOptions with zero move and zoom speeds and a zoom factor of 1.
	 */
	SmoothCamera mCamera;
	// --- Music and sounds ---
	///loaded music
	public ArrayList<MusicItem> music = new ArrayList<MusicItem>();
	///loaded end-music
	public ArrayList<MusicItem> end_music = new ArrayList<MusicItem>();
	///loaded nouns sounds
	public ArrayList<SoundItem> sounds_nouns = new ArrayList<SoundItem>();
	///loaded wishes sounds
	public ArrayList<SoundItem> sounds_wishes = new ArrayList<SoundItem>();
	///loaded sentences sounds
	public ArrayList<SoundItem> sounds_sentences = new ArrayList<SoundItem>();
	///loaded questions sounds
	public ArrayList<SoundItem> sounds_questions = new ArrayList<SoundItem>();
	///loaded questions2 sounds
	public ArrayList<SoundItem> sounds_questions2 = new ArrayList<SoundItem>();
	///loaded compliments sounds
	public ArrayList<SoundItem> sounds_compliments = new ArrayList<SoundItem>();
	///loaded calls sounds
	public ArrayList<SoundItem> sounds_calls = new ArrayList<SoundItem>();
	///loaded calls2 sounds
	public ArrayList<SoundItem> sounds_calls2 = new ArrayList<SoundItem>();
	///loaded calls3 sounds
	public ArrayList<SoundItem> sounds_calls3 = new ArrayList<SoundItem>();
	
	// --- Music to play
	///sounds_type and time to play
	public ArrayList<SoundToPlay> list_sounds_to_play = new ArrayList<SoundToPlay>();
	///music items that will be played
	public ArrayList<MusicItem> music_to_play = new ArrayList<MusicItem>();
	
	/**
	 * Index into music_to_play of the track that is playing. startAlarm sets it to 0 and
	 * onCompletion advances it just before snoozing.
	 */
	public int crnt_music_pos = 0;
	//Date music started
	public Date begin_music_started;
	/**
	 * Single random source for the music file pick, the music item pick and the snooze ids.
	 */
	public Random rand = new Random();
	TimerHandler change_volume = null;
	/**
	 * Comes from the "type" intent extra and picks the length schedule and music folder in
	 * onCreateResources, not the graphics, which follow AlarmService.mConfig.getSceneType(). A
	 * value of 0 or any unknown value gives the 40sec folder, 1 gives 1.5min and 2 gives 2min.
	 */
	public int typeScene = 0;
	/**
	 * Selects the speech asset root in loadSoundsFromFolderToArray: 1 uses mfx/speech1/ and any
	 * other value uses mfx/speech/.
	 */
	public int typeVoice = 0;
	/**
	 * Read from the intent and only handed on to the next launch in startAlarmActivity.
	 */
	public int typeTime = 0;
	/**
	 * Shown on the alarm scene. onCreate replaces a missing or empty extra with a placeholder
	 * text.
	 */
	public String alarmName = "";
	
	/**
	 * Set by the stop buttons and by snooze itself, so the onPause that follows finish() does not
	 * snooze a second time.
	 */
	boolean turn_off = false; //to prevent setting another alarm, if alarm turned off
	
	// ===========================================================
	// Functions
	// ===========================================================
	// ---------------------------------------------------
	// Engine Callbacks
	// ---------------------------------------------------
	@Override
	public EngineOptions onCreateEngineOptions() {	
		// Marks an alarm screen as running for other code that checks it; onDestroy clears it.
		isRunned = true;
		final Resources res=getResources();
		// Real pixel size of the display, read before the camera is sized from it.
		CAMERA_HEIGHT_REAL = res.getDisplayMetrics().heightPixels;
		CAMERA_WIDTH_REAL = res.getDisplayMetrics().widthPixels;
		///recalculate camera height, because screen size of smartphones not always proportional to 16:9
		float px = convertDpToPixel(50,this); //nav bar height
		// Keeps the logical width at 720 and scales the height by the real ratio, less a 50dp bar.
		// Example: a 1080x1920 display at densityDpi 420 gives px = 50*420/160 = 131.25 and a
		// height of 720*(1920-131.25)/1080 = 1192.5.
		CAMERA_HEIGHT = CAMERA_WIDTH*(CAMERA_HEIGHT_REAL-px)/CAMERA_WIDTH_REAL;
		// Truncates to a whole number (1192 in the example). The check below adds one unit only
		// when px itself has a fraction, as 131.25 does, giving 1193; at densityDpi 480, px is
		// exactly 150 and nothing is added.
		CAMERA_HEIGHT = (int) CAMERA_HEIGHT;
		if (px != (int)px)
		{
			CAMERA_HEIGHT += 1;
		}
		mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 0f, 0f, 1f);
		// The ratio policy keeps the view at CAMERA_WIDTH:CAMERA_HEIGHT, so the computed height
		// decides how much of the screen height the scene fills.
		RatioResolutionPolicy Resolution = new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT);
		// The EngineOptions define some low-level configuration of the engine.
		EngineOptions engineOptions = new EngineOptions(false, ScreenOrientation.PORTRAIT_FIXED , Resolution , this.mCamera);

		// enable sound and music
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);

		return engineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback resourcesCallback) throws Exception {
		vertex = this.getEngine().getVertexBufferObjectManager();
		// Without the full version the scene type is forced to 0, so the default graphics branch
		// is used both here and in onCreateScene.
		if (!AlarmService.mConfig.is_full_version)
			AlarmService.mConfig.setSceneType(0);
		// Fonts that onCreateScene reads through AlarmService.shared_texturesAlarm; they must
		// exist before any scene branch builds its text.
		AlarmService.shared_texturesAlarm = new SharedTextures(this);
		// Each branch loads only the textures that its matching branch in onCreateScene uses, and
		// both switches are keyed by getSceneType(). A region that a scene branch reads stays
		// unset unless the same branch here loaded it.
		switch (AlarmService.mConfig.getSceneType())
		{
		default:
		{
			// setAssetBasePath is global state of the factory, so each branch sets it before its
			// createFromAsset calls, and every file name after it is relative to that path.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/alarmactivity/");
			this.mTextureBG = new BitmapTextureAtlas(this.getTextureManager(), 1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mRegionBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBG, this, "bg.png", 0, 0);
			this.mTextureBG.load();
			///tulip
			this.mTextureTulip = new BitmapTextureAtlas(this.getTextureManager(), 128, 2048, TextureOptions.DEFAULT);
			// Tiled as 1 column by 7 rows, giving the seven frames that the tulip animation steps
			// through.
			this.mRegionTulip = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureTulip, this.getApplicationContext(), "tulip.png", 0, 0,1,7);
			this.mTextureTulip.load();
			///sky
			this.mTextureSky = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.DEFAULT);
			this.mRegionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureSky, this.getApplicationContext(), "sky.png", 0, 0);
			this.mTextureSky.load();
			///sun
			this.mTextureSun = new BitmapTextureAtlas(this.getTextureManager(), 512, 512, TextureOptions.DEFAULT);
			// A single 1x1 tile, so the sun can be drawn as an AnimatedSprite.
			this.mRegionSun = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureSun, this.getApplicationContext(), "sun.png", 0, 0,1,1);
			this.mTextureSun.load();
			
			this.mTextureSky = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.DEFAULT);
			this.mRegionSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureSky, this.getApplicationContext(), "sky.png", 0, 0);
			this.mTextureSky.load();
			///snooze button
			this.mTextureButtonSnooze = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mRegionButtonSnooze = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureButtonSnooze, this.getApplicationContext(), "buttonsnooze.png", 0, 0);
			this.mTextureButtonSnooze.load();
			///off button
			this.mTextureButtonOff = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mRegionButtonOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureButtonOff, this.getApplicationContext(), "butonoff.png", 0, 0);
			this.mTextureButtonOff.load();
			///timebg
			this.mTextureTimeBG = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mRegionTimeBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureTimeBG, this.getApplicationContext(), "timebg.png", 0, 0);
			this.mTextureTimeBG.load();
		}
		break;
		case 2:
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/2/");
			this.mTextureBG = new BitmapTextureAtlas(this.getTextureManager(), 1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mRegionBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBG, this, "background.jpg", 0, 0);
			this.mTextureBG.load();
			///snooze button
			this.mTextureButtonSnooze = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mRegionButtonSnooze = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureButtonSnooze, this.getApplicationContext(), "button_kiss.png", 0, 0);
			this.mTextureButtonSnooze.load();
			///off button
			this.mTextureButtonOff = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mRegionButtonOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureButtonOff, this.getApplicationContext(), "button_flower.png", 0, 0);
			this.mTextureButtonOff.load();
		}
		break;
		// Scene 1 loads no off-button texture; its stop button reuses the snooze region in
		// onCreateScene.
		case 1:
		{
			// With the base at gfx/option/, this branch reads some files from that folder and
			// others from its 1/ subfolder.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/");
			this.mTextureBG = new BitmapTextureAtlas(this.getTextureManager(), 1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mRegionBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBG, this, "1/background.jpg", 0, 0);
			this.mTextureBG.load();
			///arrows
			this.mTextureArrow1 = new BitmapTextureAtlas(this.getTextureManager(), 256, 64, TextureOptions.DEFAULT);
			this.mArrow1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureArrow1, this, "arrow1.png", 0, 0);
			this.mTextureArrow1.load();
			this.mTextureArrow2 = new BitmapTextureAtlas(this.getTextureManager(), 128, 32, TextureOptions.DEFAULT);
			this.mArrow2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureArrow2, this, "arrow2.png", 0, 0);
			this.mTextureArrow2.load();
			this.mTextureArrow3 = new BitmapTextureAtlas(this.getTextureManager(), 64, 256, TextureOptions.DEFAULT);
			this.mArrow3 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureArrow3, this, "1/arrow3.png", 0, 0);
			this.mTextureArrow3.load();
			///snooze button
			this.mTextureButtonSnooze = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mRegionButtonSnooze = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureButtonSnooze, this.getApplicationContext(), "1/otlozh.png", 0, 0);
			this.mTextureButtonSnooze.load();
		}
		break;
		case 3:
		{
			// Scene 3 reuses the scene 2 button images from the 2/ subfolder and adds its own note
			// and kapl images.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/");
			this.mTextureBG = new BitmapTextureAtlas(this.getTextureManager(), 1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mRegionBG = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBG, this, "3/background.jpg", 0, 0);
			this.mTextureBG.load();
			///snooze button
			this.mTextureButtonSnooze = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mRegionButtonSnooze = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureButtonSnooze, this.getApplicationContext(), "2/button_kiss.png", 0, 0);
			this.mTextureButtonSnooze.load();
			///off button
			this.mTextureButtonOff = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mRegionButtonOff = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureButtonOff, this.getApplicationContext(), "2/button_flower.png", 0, 0);
			this.mTextureButtonOff.load();
			///notes
			this.mTextureNote = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.DEFAULT);
			this.mNote = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureNote, this.getApplicationContext(), "3/note.png", 0, 0);
			this.mTextureNote.load();
			///kapl
			this.mTextureKapl = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.DEFAULT);
			// Tiled as 5 columns by 1 row, giving five frames for the looping animation in scene
			// 3.
			this.mKapl = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureKapl, this.getApplicationContext(), "3/kapl.png", 0, 0,5,1);
			this.mTextureKapl.load();
		}
		break;
		}
		// Cleared because countSoundsForPlay and generateAlarm read this list; its entries must be
		// in place before loadSounds runs below.
		this.list_sounds_to_play.clear();
		String choose_length = "";
		// The schedule follows typeScene from the intent. Each entry names one of the sound lists
		// and a start time in seconds after playback begins, which generateAlarm multiplies by
		// 1000.
		switch(typeScene)
		{
		default:
		{
			// Ten entries ending at second 32. sounds_nouns appears three times (0, 2, 24), so
			// three noun clips are loaded; questions and calls3 are not named, so none of them
			// load.
			choose_length = "40 секунд";
			this.loadMusicFromFolderToArray("40sec", this.music);
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,0));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,2));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls,4));		
			//wishes
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_wishes,6));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls,8));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,10));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_questions2,17));
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,24));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,26));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls2,32));
		}
		break;
		case 2:
		{
			// Two-minute schedule ending at second 110. Nouns occur six times and compliments and
			// sentences five times each, so those folders need at least that many files or the
			// activity finishes.
			choose_length = "2 минуты";
			this.loadMusicFromFolderToArray("2min", this.music);
			
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,0));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,2));
			
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_wishes,4));
			
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls,6));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,8));
			//questions
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_questions,15));
			//questions2
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_questions2,19));
			///compliments
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,26));
			//calls2
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls2,31));
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,34));
			//compliments
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,36));
			//sentences
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,42));
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,49));
			//calls3
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls3,51));
			//sentences
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,56));
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,63));
			//questions
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_questions,65));
			//compliments
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,69));
			//calls2
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls2,74));
			//sentences
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,77));
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,84));
			//compliments
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,86));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,91));
			//sentences
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,96));
			//questions2
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_questions2,103));
			//calls3
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls3,110));
		}
		break;
		case 1:
		{
			// Ninety-second schedule ending at second 80. Nouns occur five times and sentences
			// four times here.
			choose_length = "1.5 минуты";
			this.loadMusicFromFolderToArray("1.5min", this.music);
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,0));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,2));
			//wishes
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_wishes,4));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls,6));
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,8));
			//questions
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_questions,15));
			//questions2
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_questions2,19));
			//compliments
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,26));
			//calls2
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls2,31));
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,34));
			//compliments
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,36));
			//sentences
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,42));
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,49));
			//calls3
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls3,51));
			//sentences
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,56));
			//nouns
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_nouns,63));
			//questions2
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_questions2,65));
			//compliments
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_compliments,72));
			//calls2
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_calls2,77));
			//sentences
			this.list_sounds_to_play.add(new SoundToPlay(this.sounds_sentences,80));
		}
		break;
		}
		
		// Copied to a final local so the anonymous Runnable can capture it.
		final String to_show_text = choose_length;
		// Posted to the UI thread because a Toast needs a thread with a Looper, and this engine
		// callback may not run on it.
		runOnUiThread(new Runnable() {
	        public void run() {
    	    	Toast.makeText(AlarmActivity.this, "Выбранная длина:"+to_show_text, Toast.LENGTH_LONG).show();
	        }
	      });
		
	   // Must follow the schedule above: each category loads countSoundsForPlay clips, and that
	   // count is zero until the schedule is filled.
	   this.loadSounds();	
	   // Signals that resources are ready, so the engine moves on to onCreateScene.
	   resourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Loads each voice category into its list, and categories the current schedule never names
	 * load zero clips. A folder with too few files finishes the activity, but the remaining
	 * categories are still loaded.
	 */
	private void loadSounds() {
		this.loadSoundsFromFolderToArray("nouns", this.sounds_nouns);
		this.loadSoundsFromFolderToArray("wishes", this.sounds_wishes);
		this.loadSoundsFromFolderToArray("sentences", this.sounds_sentences);
		this.loadSoundsFromFolderToArray("questions", this.sounds_questions);
		this.loadSoundsFromFolderToArray("questions2", this.sounds_questions2);
		this.loadSoundsFromFolderToArray("compliments", this.sounds_compliments);		
		this.loadSoundsFromFolderToArray("calls", this.sounds_calls);
		this.loadSoundsFromFolderToArray("calls2", this.sounds_calls2);
		this.loadSoundsFromFolderToArray("calls3", this.sounds_calls3);		
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {		
		// super.onCreate starts the engine setup. The resource and scene callbacks that read the
		// fields set below run later, once the surface exists.
		super.onCreate(pSavedInstanceState);
		// Missing extras default to 0, which selects the 40 second schedule and the default voice
		// folder.
		this.typeScene = this.getIntent().getIntExtra("type", 0);
		this.typeVoice = this.getIntent().getIntExtra("voice", 0);
		this.typeTime = this.getIntent().getIntExtra("time", 0);
		this.alarmName = this.getIntent().getStringExtra("name");
		if (this.alarmName == null || this.alarmName.length() < 1)
		{
			this.alarmName = "-неизвестно-";
		}
		
	}

	@Override
	//volume and power keys close the alarm screen
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // finish() here does not set turn_off, so the onPause that follows snoozes the alarm once
	    // the game has resumed. The method then returns false, and other keys get the normal
	    // handling.
	    if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_POWER)) {
	    	this.finish();    
	    }
	    else
	    {
	    	return super.onKeyDown(keyCode, event);	
	    }
	    return false;
	}
	
	@Override
	protected synchronized void onResume() {		
		super.onResume();		
	}
	
	@Override
	protected void onPause() {		
		// Does not snooze once the alarm was turned off or already snoozed, nor before
		// onResumeGame has cleared first_time, so a pause during start-up schedules no relaunch.
		if (!this.turn_off && !this.first_time)
			this.snooze();
		super.onPause();
	}


	
	/**
	 * Scales by densityDpi/160; for example, 50dp at 320 dpi is 100px.
	 */
	public static float convertDpToPixel(float dp,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}

	/**
	 * Built fresh in onCreateScene and handed to the engine; the buttons register their touch
	 * areas on it.
	 */
	Scene alarmScene;

	@Override
	public void onCreateScene(OnCreateSceneCallback sceneCallback) throws Exception {				
		// The layout follows AlarmService.mConfig.getSceneType(), the same value that chose the
		// textures in onCreateResources.
		alarmScene = new Scene();
		switch (AlarmService.mConfig.getSceneType()) {
		case 1:
		{
			 // The time is read once. Neither the hands nor the time text update while the screen
			 // is shown, apart from the second hand's own rotation.
			 Calendar c = Calendar.getInstance(); 
				
			SpriteBackground backGround = new SpriteBackground(new Sprite(0, 0, this.mRegionBG, vertex));
			alarmScene.setBackgroundEnabled(true);
			alarmScene.setBackground(backGround);
			
			// An invisible container (alpha 0) that positions the clock hands; its children are
			// placed relative to its own width and height.
			Rectangle clock = new Rectangle(0+CAMERA_WIDTH*0.529f, 0+CAMERA_HEIGHT_FOR_LAYOUT*0.09f,CAMERA_WIDTH*0.41f,CAMERA_HEIGHT_FOR_LAYOUT*0.3f, vertex); 
			clock.setAlpha(0);
			alarmScene.attachChild(clock);
			
			//second arr
			Sprite second = new Sprite(clock.getWidth()*0.5f-this.mArrow3.getWidth()*0.5f, clock.getHeight()*0.5f-this.mArrow3.getHeight()*0.111f, this.mArrow3, vertex);
			clock.attachChild(second);
			// The pivot sits 11.1% down the arrow image, the same point used to place the sprite,
			// so the hand turns about the centre of the clock.
			second.setRotationCenter(this.mArrow3.getWidth()*0.5f,this.mArrow3.getHeight()*0.111f);
			// Turns from 180 to 900 degrees over 100 seconds, which is 7.2 degrees a second,
			// whatever the current seconds value is.
			second.registerEntityModifier(new RotationModifier(100f, 180f, 900f));
			
			//minute arr
			Sprite minute = new Sprite(clock.getWidth()*0.5f - this.mArrow1.getWidth()/9, clock.getHeight()*0.5f-this.mArrow1.getHeight()*0.5f, this.mArrow1, vertex);
			clock.attachChild(minute);	
			minute.setRotationCenter(this.mArrow1.getWidth()*0.111f, this.mArrow1.getHeight()*0.5f);
			// Six degrees per minute on a 270 degree base; at 15 minutes the rotation is 360.
			minute.setRotation(270+c.get(Calendar.MINUTE)*6);
			//hour arr
			Sprite hour = new Sprite(clock.getWidth()*0.5f - this.mArrow2.getWidth()*0.111f, clock.getHeight()*0.5f-this.mArrow2.getHeight()*0.5f, this.mArrow2, vertex);
			clock.attachChild(hour);
			hour.setRotationCenter(this.mArrow2.getWidth()*0.111f, this.mArrow2.getHeight()*0.5f);	
			// Thirty degrees per hour of Calendar.HOUR (0 to 11) plus half a degree per minute in
			// integer math. At 3:45 this gives 270 + 90 + 1350/60 = 270 + 90 + 22 = 382.
			hour.setRotation(270+c.get(Calendar.HOUR)*30+c.get(Calendar.MINUTE)*30/60);
			
			//clock view
			Rectangle clockView = new Rectangle(0+CAMERA_WIDTH*0.1f, CAMERA_HEIGHT_FOR_LAYOUT*0.2f,CAMERA_WIDTH*0.4f,CAMERA_HEIGHT*0.15f, vertex); 
			clockView.setAlpha(0);
			alarmScene.attachChild(clockView);
			CenteredText textForClockView = new CenteredText(clockView.getWidth()*0.5f,clockView.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mStrokeFont,DateFormat.format("kk:mm", c).toString(),7,0); 
			clockView.attachChild(textForClockView);
			//alarm name
			final CenteredText textAlarmName = new CenteredText(CAMERA_WIDTH*0.5f,CAMERA_HEIGHT_FOR_LAYOUT*0.02f,AlarmService.shared_texturesAlarm.mFontBig,alarmName,16,0);
			textAlarmName.setColor(MyColors.green);
			alarmScene.attachChild(textAlarmName);
			//snooze button
			final Sprite snoozeButtonScene1 = new Sprite(0, CAMERA_HEIGHT_FOR_LAYOUT*0.7f, this.mRegionButtonSnooze, vertex)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					///snooze on press
					if (pSceneTouchEvent.isActionDown()) {
						// Touch handling runs on the engine thread, so snooze is posted to the UI
						// thread, where its Handler and Toast can be created.
						runOnUiThread(new Runnable() {
				            public void run() {
				            	AlarmActivity.this.snooze();     	
				            }
				          });       	
			        }
					// Reacts on ACTION_DOWN only and returns the super result unchanged.
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				}
			};
			this.alarmScene.registerTouchArea(snoozeButtonScene1);
			this.alarmScene.attachChild(snoozeButtonScene1);
			snoozeButtonScene1.setColor(MyColors.lightGray);
			//snoozeButton text
			final CenteredText textSnoozeButtonScene1 = new CenteredText(snoozeButtonScene1.getWidth()*0.5f,snoozeButtonScene1.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mFontBig,"Отложить!",10,0);
			textSnoozeButtonScene1.setColor(MyColors.white);
			snoozeButtonScene1.attachChild(textSnoozeButtonScene1);

			//stop button
			final Sprite stopButtonScene1 = new Sprite(CAMERA_WIDTH - this.mRegionButtonSnooze.getWidth(), CAMERA_HEIGHT_FOR_LAYOUT*0.7f, this.mRegionButtonSnooze, vertex)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					///turn off alarm on press
					if (pSceneTouchEvent.isActionDown()) {
						runOnUiThread(new Runnable() {
				            public void run() {
				            	// turn_off is set before finish() so the resulting onPause skips
				            	// the snooze and no relaunch is scheduled.
				            	AlarmActivity.this.turn_off = true;
				            	AlarmActivity.this.finish();
				            }
				          });       	
			        }
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				}
			};
			// This stop button uses the snooze texture because scene 1 loads no off region, and it
			// is right-aligned by that region's width.
			this.alarmScene.registerTouchArea(stopButtonScene1);
			this.alarmScene.attachChild(stopButtonScene1);	
			stopButtonScene1.setColor(MyColors.lightGray);
			//stopButton text
			final CenteredText textstopButtonScene1 = new CenteredText(stopButtonScene1.getWidth()*0.5f,stopButtonScene1.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mFontBig,"Выключить!",11,0);
			textstopButtonScene1.setColor(MyColors.white);
			stopButtonScene1.attachChild(textstopButtonScene1);
			
		}	
		break;
		case 2:
		{
			 // Scene 2 uses the same button handlers as scene 1, but the buttons stack at 50% and
			 // 65% of the layout height and the stop button has its own texture.
			 Calendar c = Calendar.getInstance(); 
				
			SpriteBackground backGround = new SpriteBackground(new Sprite(0, 0, this.mRegionBG, vertex));
			alarmScene.setBackgroundEnabled(true);
			alarmScene.setBackground(backGround);
			//clock view
			Rectangle clockView = new Rectangle(0+CAMERA_WIDTH*0.1f, CAMERA_HEIGHT_FOR_LAYOUT*0.2f,CAMERA_WIDTH*0.4f,CAMERA_HEIGHT*0.15f, vertex); 
			clockView.setAlpha(0);
			alarmScene.attachChild(clockView);
			CenteredText textForClockView = new CenteredText(clockView.getWidth()*0.5f,clockView.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mStrokeFont,DateFormat.format("kk:mm", c).toString(),7,0); 
			clockView.attachChild(textForClockView);

			//snooze button
			final Sprite snoozeButtonScene1 = new Sprite(CAMERA_WIDTH*0.2f, CAMERA_HEIGHT_FOR_LAYOUT*0.5f, this.mRegionButtonSnooze, vertex)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					///snooze on press
					if (pSceneTouchEvent.isActionDown()) {
						runOnUiThread(new Runnable() {
				            public void run() {
				            	AlarmActivity.this.snooze();     	
				            }
				          });       	
			        }
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				}
			};
			this.alarmScene.registerTouchArea(snoozeButtonScene1);
			this.alarmScene.attachChild(snoozeButtonScene1);
			snoozeButtonScene1.setColor(MyColors.lightGray);
			//snoozeButton text
			final CenteredText textSnoozeButtonScene1 = new CenteredText(snoozeButtonScene1.getWidth()*0.5f,snoozeButtonScene1.getHeight()*0.6f,AlarmService.shared_texturesAlarm.mFontBig,"Отложить!",10,0);
			textSnoozeButtonScene1.setColor(MyColors.white);
			snoozeButtonScene1.attachChild(textSnoozeButtonScene1);

			//stop button
			final Sprite stopButtonScene1 = new Sprite(CAMERA_WIDTH*0.2f, CAMERA_HEIGHT_FOR_LAYOUT*0.65f, this.mRegionButtonOff, vertex)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					///turn off alarm on press
					if (pSceneTouchEvent.isActionDown()) {
						runOnUiThread(new Runnable() {
				            public void run() {
				            	AlarmActivity.this.turn_off = true;
				            	AlarmActivity.this.finish();
				            }
				          });       	
			        }
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				}
			};
			this.alarmScene.registerTouchArea(stopButtonScene1);
			this.alarmScene.attachChild(stopButtonScene1);	
			stopButtonScene1.setColor(MyColors.lightGray);
			//stopButton text
			final CenteredText textstopButtonScene1 = new CenteredText(stopButtonScene1.getWidth()*0.5f,stopButtonScene1.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mFontBig,"Выключить!",11,0);
			textstopButtonScene1.setColor(MyColors.white);
			stopButtonScene1.attachChild(textstopButtonScene1);
			
		}	
		break;
		case 3:
		{
			 Calendar c = Calendar.getInstance(); 
				
			SpriteBackground backGround = new SpriteBackground(new Sprite(0, 0, this.mRegionBG, vertex));
			alarmScene.setBackgroundEnabled(true);
			alarmScene.setBackground(backGround);

			//kapl
			final AnimatedSprite kapl = new AnimatedSprite(CAMERA_WIDTH * 0.5f, CAMERA_HEIGHT_REAL *0.25f, this.mKapl, vertex);
			// Placed by CAMERA_HEIGHT_REAL, the screen pixel height, unlike the other entities,
			// which use logical heights. It animates at one second per frame, looping over the
			// five tiles.
			kapl.animate(1000);
			alarmScene.attachChild(kapl);
			//note
			Sprite note = new Sprite(CAMERA_WIDTH*0.1f, CAMERA_HEIGHT_FOR_LAYOUT*0.5f, this.mNote, vertex); 
			alarmScene.attachChild(note);
			//clock view
			Rectangle clockView = new Rectangle(0+CAMERA_WIDTH*0.1f, CAMERA_HEIGHT_FOR_LAYOUT*0.2f,CAMERA_WIDTH*0.4f,CAMERA_HEIGHT*0.15f, vertex); 
			clockView.setAlpha(0);
			alarmScene.attachChild(clockView);
			CenteredText textForClockView = new CenteredText(clockView.getWidth()*0.5f,clockView.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mStrokeFont,DateFormat.format("kk:mm", c).toString(),7,0); 
			clockView.attachChild(textForClockView);
			//snooze button
			final Sprite snoozeButtonScene1 = new Sprite(CAMERA_WIDTH*0.2f, CAMERA_HEIGHT_FOR_LAYOUT*0.6f, this.mRegionButtonSnooze, vertex)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					///snooze on press
					if (pSceneTouchEvent.isActionDown()) {
						runOnUiThread(new Runnable() {
				            public void run() {
				            	AlarmActivity.this.snooze();     	
				            }
				          });       	
			        }
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				}
			};
			this.alarmScene.registerTouchArea(snoozeButtonScene1);
			this.alarmScene.attachChild(snoozeButtonScene1);
			snoozeButtonScene1.setColor(MyColors.lightGray);
			//snoozeButton text
			final CenteredText textSnoozeButtonScene1 = new CenteredText(snoozeButtonScene1.getWidth()*0.5f,snoozeButtonScene1.getHeight()*0.6f,AlarmService.shared_texturesAlarm.mFontBig,"Отложить!",10,0);
			textSnoozeButtonScene1.setColor(MyColors.white);
			snoozeButtonScene1.attachChild(textSnoozeButtonScene1);
			//stop button
			final Sprite stopButtonScene1 = new Sprite(CAMERA_WIDTH*0.2f, CAMERA_HEIGHT_FOR_LAYOUT*0.75f, this.mRegionButtonOff, vertex)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					///turn off alarm on press
					if (pSceneTouchEvent.isActionDown()) {
						runOnUiThread(new Runnable() {
				            public void run() {
				            	AlarmActivity.this.turn_off = true;
				            	AlarmActivity.this.finish();
				            }
				          });       	
			        }
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				}
			};
			this.alarmScene.registerTouchArea(stopButtonScene1);
			this.alarmScene.attachChild(stopButtonScene1);	
			stopButtonScene1.setColor(MyColors.lightGray);
			//stopButton text
			final CenteredText textstopButtonScene1 = new CenteredText(stopButtonScene1.getWidth()*0.5f,stopButtonScene1.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mFontBig,"Выключить!",11,0);
			textstopButtonScene1.setColor(MyColors.white);
			stopButtonScene1.attachChild(textstopButtonScene1);
			
		}	
		break;
		default:
		{
			// White clear colour behind the sprites of the default layout.
			alarmScene.setBackground(new Background(1f, 1f, 1f));
			//sky
			Sprite sky = new Sprite(0, 0, this.mRegionSky, vertex)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera) {
					super.preDraw(pGLState, pCamera);
					// Dithering is enabled for this sprite's draw to soften colour banding in the
					// sky image.
					pGLState.enableDither();
				}
			};
			alarmScene.attachChild(sky);
			sky.setColor(MyColors.skay);
			//sun rises, then moves on and rotates
			final AnimatedSprite sun = new AnimatedSprite(0, CAMERA_HEIGHT/2, this.mRegionSun, vertex);
			// The arguments run from-x, to-x, from-y, to-y, as the reset call below also uses
			// them. Over 40 seconds the sun moves to the centre column and from 100 units below
			// mid-height up to y = -100.
			sun.registerEntityModifier(new MoveModifier(40f, 0f, CAMERA_WIDTH/2 - this.mRegionSun.getWidth()/2, CAMERA_HEIGHT/2+100, -100f)
			{
				@Override
				protected void onModifierFinished(IEntity pItem) {
					// When this leg ends, it restarts from the current position towards the right
					// edge with the same y target.
					super.reset(40f, sun.getX(), AlarmActivity.CAMERA_WIDTH, sun.getY(), -100f);
				}

				@Override
				protected void onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
					// The move advances only while y is above 0, so the sun halts once it reaches
					// the top edge. The rotation still grows by 0.1 degree on every update, about
					// 6 degrees a second at 60 updates.
					if (sun.getY() > 0)
					{
						super.onManagedUpdate(pSecondsElapsed, pItem);
					}
					sun.setRotation(sun.getRotation() + 0.1f);
				}
			});
			alarmScene.attachChild(sun);
			//bg
			Sprite bg = new Sprite(0, CAMERA_HEIGHT - this.mRegionBG.getHeight(), this.mRegionBG, vertex);
			// Bottom-aligned: its y is the camera height minus the image height.
			alarmScene.attachChild(bg);
			//tulip
			AnimatedSprite tulip = new AnimatedSprite(CAMERA_WIDTH*14/23, CAMERA_HEIGHT - this.mRegionTulip.getHeight(), this.mRegionTulip, vertex);
			// Placed 14/23 of the width from the left and bottom-aligned like the background.
			alarmScene.attachChild(tulip);
			// Seven frames of 7 seconds each, played once without looping, about 49 seconds in
			// total.
			tulip.animate(7000, false);
			//darkening that fades out
			Rectangle alphaRectangle = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, vertex);
			// A full-screen black overlay. The modifier below takes its alpha from 0.7 to 0 over
			// 30 seconds, so this 0.5 is replaced once the modifier starts.
			alphaRectangle.setAlpha(0.5f);
			alphaRectangle.setColor(MyColors.black);
			alphaRectangle.registerEntityModifier(new AlphaModifier(30f, 0.7f, 0f)
			{
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
				}
			});
			alarmScene.attachChild(alphaRectangle);
			//time
			Sprite timeBG = new Sprite(CAMERA_WIDTH*0.5f - this.mRegionTimeBG.getWidth()*0.5f, CAMERA_HEIGHT*0.15f - this.mRegionTimeBG.getHeight()*0.5f, this.mRegionTimeBG, vertex);
			// Centred horizontally, with its middle at 15% of the camera height.
			alarmScene.attachChild(timeBG);
			Calendar now = Calendar.getInstance();
			CenteredText textClock = new CenteredText(timeBG.getWidth()*0.5f,timeBG.getHeight()*0.5f,AlarmService.shared_texturesAlarm.alarmClockFont,DateFormat.format("kk:mm", now).toString(),5,0);
			textClock.setColor(MyColors.white);
			timeBG.attachChild(textClock);
			//alarm name
			CenteredText textAlarmName = new CenteredText(CAMERA_WIDTH*0.5f,CAMERA_HEIGHT*0.25f,AlarmService.shared_texturesAlarm.mFontBig,alarmName,30,0);
			textAlarmName.setColor(MyColors.white);
			alarmScene.attachChild(textAlarmName);
			//snooze button
			final Sprite snoozeButton = new Sprite(CAMERA_WIDTH*0.5f - this.mRegionButtonSnooze.getWidth()*0.5f, 0.35f*CAMERA_HEIGHT, this.mRegionButtonSnooze, vertex)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					///snooze on press
					if (pSceneTouchEvent.isActionDown()) {
						runOnUiThread(new Runnable() {
				            public void run() {
				            	AlarmActivity.this.snooze();     	
				            }
				          });       	
			        }
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				}
			};
			this.alarmScene.registerTouchArea(snoozeButton);
			this.alarmScene.attachChild(snoozeButton);
			snoozeButton.setColor(MyColors.lightGray);
			//snoozeButton text
			final CenteredText textSnoozeButton = new CenteredText(snoozeButton.getWidth()*0.5f,snoozeButton.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mFontBig,"Отложить!",30,0);
			textSnoozeButton.setColor(MyColors.white);
			snoozeButton.attachChild(textSnoozeButton);
			//stop button
			final Sprite stopButton = new Sprite(CAMERA_WIDTH*0.5f - this.mRegionButtonOff.getWidth()*0.45f, CAMERA_HEIGHT*0.55f, this.mRegionButtonOff, vertex)
			{
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					///turn off alarm on press
					if (pSceneTouchEvent.isActionDown()) {
						runOnUiThread(new Runnable() {
				            public void run() {
				            	AlarmActivity.this.turn_off = true;
				            	AlarmActivity.this.finish();
				            }
				          });       	
			        }
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);	
				}
			};
			// This stop button's x subtracts 45% of its width rather than half, so it sits
			// slightly right of centre.
			this.alarmScene.registerTouchArea(stopButton);
			this.alarmScene.attachChild(stopButton);	
			stopButton.setColor(MyColors.lightGray);
			//stopButton text
			final CenteredText textstopButton = new CenteredText(stopButton.getWidth()*0.5f,stopButton.getHeight()*0.5f,AlarmService.shared_texturesAlarm.mFontBig,"Выключить!",30,0);
			textstopButton.setColor(MyColors.white);
			stopButton.attachChild(textstopButton);
		}
		break;
		}
		// Hands the finished scene to the engine; onPopulateScene follows and adds nothing.
		sceneCallback.onCreateSceneFinished(alarmScene);
	}



	/**
	 * Loaded only in the default graphics branch, like the tulip, sun and sky regions.
	 */
	TextureRegion mRegionTimeBG;
	BitmapTextureAtlas mTextureTimeBG;

	///kapl
	TiledTextureRegion mKapl;
	/**
	 * Five-frame tiled region, loaded only for scene 3.
	 */
	BitmapTextureAtlas mTextureKapl;

	BroadcastReceiver receiver;

	//tulip
	TiledTextureRegion mRegionTulip;
	BitmapTextureAtlas mTextureTulip;
	TextureRegion mRegionBG;
	/// BG texture atlas of this application's assets.
	BitmapTextureAtlas mTextureBG;

	//sun
	TiledTextureRegion mRegionSun;
	BitmapTextureAtlas mTextureSun;
	
	//sky
	TextureRegion mRegionSky;
	BitmapTextureAtlas mTextureSky;
	
	//button snooze
	TextureRegion mRegionButtonSnooze;
	BitmapTextureAtlas mTextureButtonSnooze;
	//button off
	TextureRegion mRegionButtonOff;
	/**
	 * Loaded in the default, 2 and 3 branches but not in branch 1.
	 */
	BitmapTextureAtlas mTextureButtonOff;
	//arrows
	TextureRegion mArrow1;
	/**
	 * Clock hands, loaded only for scene 1.
	 */
	BitmapTextureAtlas mTextureArrow1;
	TextureRegion mArrow2;
	BitmapTextureAtlas mTextureArrow2;
	TextureRegion mArrow3;
	BitmapTextureAtlas mTextureArrow3;

	//note
	TextureRegion mNote;
	BitmapTextureAtlas mTextureNote;

	/**
	 * True until onResumeGame runs; onPause reads it so that nothing is snoozed before the engine
	 * has resumed.
	 */
	boolean first_time = true;
	@Override
	public synchronized void onResumeGame() {
		try
		{
			// Cleared first, so any later pause counts as an interruption and snoozes.
			this.first_time = false;
			// Reloads vertex buffers before the engine resumes. An exception from either call is
			// logged and swallowed.
			vertex.onReload();		
			super.onResumeGame();
		}
		catch(Exception e)
		{
			Log.e("ZZZ","exception onresumegame");
		}

	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception	{
		// Nothing to populate, because onCreateScene built the complete scene.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public synchronized void onGameCreated() {		
		super.onGameCreated();
		// Music and the voice schedule start only once the game exists, so the delays count from
		// here. A voice folder with too few clips has already finished the activity.
		if (!this.isFinishing()) this.generateAlarm();
		// Cleared whether or not the alarm started.
		AlarmService.isStartAlarmNow = false;
	}
	@SuppressLint("Wakelock")
	@Override
	protected void onDestroy(){
		isRunned = false;
		this.music_to_play.clear();
		try
		{
		// Releases the wake lock held by AlarmService and restores the keyguard. If wakeLock is
		// already null, as after an earlier destroy, the exception is logged and the keyguard call
		// is skipped.
		AlarmService.wakeLock.release();
		AlarmService.wakeLock = null;
		AlarmService.enableKeyguard();
		} catch (Exception ex){Log.e("Error",ex.toString());}
	    super.onDestroy();
	}
	/**
	 * Picks one file at random from mfx/music/<folder> and loads only that one, so each call adds
	 * at most one item. A load failure is logged and adds nothing.
	 */
	public void loadMusicFromFolderToArray(String folder_name, ArrayList<MusicItem> music)
	{
		String[] music_list;

		try {
			  music_list = this.getAssets().list("mfx/music/" + folder_name);
			  int random_music = this.rand.nextInt(music_list.length);			
				  
			  Music music_sound = null;
			  MusicFactory.setAssetBasePath("mfx/music/"+folder_name+"/");

			  try
			  {
				  music_sound = MusicFactory.createMusicFromAsset(this.getEngine().getMusicManager(), this.getApplicationContext(), music_list[random_music]);
				  // The activity listens for the end of the track, and onCompletion then snoozes.
				  music_sound.setOnCompletionListener(this);
			  }
			  catch (Exception e)
			  {
				  Log.e("ZZZ","fail load music="+e.toString());
			  }
			  if (music_sound!=null)
				  try
					{
					  	// Names the item by the file name minus its last four characters; for
					  	// example, "song.mp3" becomes "song".
					  	music.add(new MusicItem(music_sound, music_list[random_music].substring(0, music_list[random_music].length()-4)));
					}
					catch (Exception e) {}
		  } catch (IOException e1) {
			 // A failure to list the assets is printed, and the list stays unchanged.
			 e1.printStackTrace();
		  }		
	}
	/**
	 * Shuffles the folder's file names and loads the first countSoundsForPlay of them, so each
	 * schedule entry for this list gets a different random clip.
	 */
	public void loadSoundsFromFolderToArray(String folder_name, ArrayList<SoundItem> list_sounditems)
	{
		String[] sounds_files_list;
		try {			
			String pathSpeech;
			// The asset root depends on typeVoice, so the same category name reads from a
			// different speech folder.
			switch(this.typeVoice)
			{
			default:
				pathSpeech = "mfx/speech/";
				break;
			case 1:
				pathSpeech = "mfx/speech1/";
				break;
			}
			sounds_files_list = this.getAssets().list(pathSpeech+folder_name);

			// Global factory path; it must be set before the createSoundFromAsset calls below,
			// which pass bare file names.
			SoundFactory.setAssetBasePath(pathSpeech+folder_name+"/");			
			ArrayList<String> sounds_list = new ArrayList<String>();
			for (int i=0;i<sounds_files_list.length;i++)
			{
				sounds_list.add(sounds_files_list[i]);
			}
			Collections.shuffle(sounds_list);
			// The schedule must be filled before this call, since the count comes from it.
			int count_to_play = this.countSoundsForPlay(list_sounditems);
			// With too few files this logs, finishes the activity and loads nothing, leaving the
			// list empty; onGameCreated then skips generateAlarm.
			if (count_to_play > sounds_files_list.length)
			{
				Log.e("ZZZ","ERROR, NOT ENOUGH SOUNDS->"+folder_name+", need ->"+count_to_play+",but have ->"+sounds_files_list.length);
				this.finish();
			}
			else
			{
				for (int i=0;i<count_to_play;i++)
				{				
					Sound sound = null;
					try
					{
						sound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this.getApplicationContext(), sounds_list.get(i));
					}
					catch (Exception e)
					{
						Log.e("ZZZ","fail load sound="+e.toString());
						// A clip that fails to load is skipped, so the list can end with fewer
						// items than count_to_play.
						continue;
					}
					// Stored under the file name minus its last four characters, in shuffled
					// order.
					list_sounditems.add(new SoundItem(sound, sounds_list.get(i).substring(0, sounds_list.get(i).length()-4)));
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}				
	}
	/**
	 * Counts the schedule entries whose list is this very object, compared by reference. In the 40
	 * second schedule, sounds_nouns counts 3.
	 */
	public int countSoundsForPlay(ArrayList<SoundItem> arr)
	{
		int count = 0;
		for (int i=0;i<list_sounds_to_play.size();i++)
		{
			if (list_sounds_to_play.get(i).sounds_list == arr)
			{
				count++;
			}
		}
		return count;
	}
	@Override
	public void onCompletion(final MediaPlayer mp) 
	{
		// Called when the track ends. The position advances and the alarm snoozes, so a finished
		// track acts like the snooze button.
		this.crnt_music_pos++;
		this.snooze();
	}
	/**
	 * Queues one music track, schedules every voice entry relative to now, and then starts the
	 * track, so clip times count from the start of playback.
	 */
	public void generateAlarm()
	{
		this.music_to_play.clear();
		int begin_music_seconds_need = 40;int end_music_seconds_real = 0;int middle_music_seconds_real = 0;
		
		// Picks the track from this.music. If that list is empty, the pick finishes the activity,
		// and the early return below stops all scheduling.
		int begin_music_seconds_real = this.playRandomMusicWithLengthFromArray(this.music, begin_music_seconds_need);
		if (this.music.isEmpty()) return;
		///sounds
		ArrayList<SoundArr> arr = new ArrayList<SoundArr>();
		// For each entry, the clip index comes from a per-list counter in arr. The first entry
		// that names a list plays index 0 and creates the counter; later entries read the counter
		// and advance it.
		for (int i=0;i<this.list_sounds_to_play.size();i++)
		{
			int id_to_play = 0;
			boolean founded = false;
			for (int j=0;j<arr.size();j++)
			{
				if (arr.get(j).sounds_list == this.list_sounds_to_play.get(i).sounds_list)
				{
					id_to_play = arr.get(j).crnt_id;
					arr.get(j).crnt_id++;
					founded = true;
					break;
				}
			}
			if (!founded)
			{
				arr.add(new SoundArr(this.list_sounds_to_play.get(i).sounds_list));
			}
			Log.i("ZZZ","sounds_to_play_size="+this.list_sounds_to_play.size()+",sound_list("+i+") size="+this.list_sounds_to_play.get(i).sounds_list.size());
			// start_time is in seconds, so an entry at 17 is posted 17000 ms ahead.
			this.playSoundAfterTime(this.list_sounds_to_play.get(i).sounds_list.get(id_to_play), this.list_sounds_to_play.get(i).start_time*1000);
		}
		// Starts the queued track right after the clips are posted.
		this.startAlarm(begin_music_seconds_real+middle_music_seconds_real+end_music_seconds_real);
	}
	/**
	 * Appends one random item from the given list to music_to_play; the returned length stays 0.
	 */
	public int playRandomMusicWithLengthFromArray(ArrayList<MusicItem> music, int need_length)
	{
		int music_seconds_real = 0;	
		MusicItem music_item = this.getRandomMusicFromArray(music);
		music_to_play.add(music_item);
		return music_seconds_real;
	}
	public void playSoundAfterTime(final SoundItem sound_item,final long shift_ms)
	{
		//shift_ms - how many ms need to wait...
		this.runOnUiThread(new Runnable() {
	        public void run() {
	            // Created on the UI thread, so the delayed play runs on the main Looper. A failure
	            // to play is ignored.
	            Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
				public void run() {
					try
					{
						sound_item.sound.play();
					}
					catch (Exception e)
					{
						//play sound failed...
					}
				  }
				}, shift_ms); 			
	        }
	      });
	}
	/**
	 * With an empty list this finishes the activity and returns null; otherwise it returns a
	 * uniformly random item.
	 */
	public MusicItem getRandomMusicFromArray(ArrayList<MusicItem> music)
	{
		if (music.size()<=0)
		{
			Log.e("ZZZ","failed with music list" + music.toString() );
			this.finish();
		}
		else
		{
			int random = this.rand.nextInt(music.size());
			MusicItem item = music.get(random);
			return item;
		}
		return null;
	}

	public void startAlarm(int duration_in_seconds)
	{		
		if (music_to_play.size()>0)
		{
			// The music plays at a master volume of 0.1.
			this.getEngine().getMusicManager().setMasterVolume(0.1f);
			// Records when playback started, and the position resets so the first queued track
			// plays.
			begin_music_started = new Date();
			crnt_music_pos = 0;

			this.music_to_play.get(crnt_music_pos).music.play();
		}	
	}
	/**
	 * Schedules a relaunch after the configured snooze minutes, shows a notification and a toast,
	 * then finishes this activity.
	 */
	public void snooze()
	{	
		// Set first, so the onPause caused by finish() below does not snooze again.
		this.turn_off = true;
		// A value from 0 to 999 that serves both as the notification id and as the token in
		// snoozeHandlers.
		final int random = this.rand.nextInt(1000);
		Calendar now = Calendar.getInstance();
		 Calendar c = Calendar.getInstance();
		 // With a snooze time of 5 minutes, c is now plus 5 minutes, shift_ms is 300000, and the
		 // toast shows 300000/60000 = 5 minutes.
		 c.add(Calendar.MINUTE, AlarmService.mConfig.getSnoozeTime());
		 AlarmService.showNotification(random,DateFormat.format("kk:mm", c).toString(),this.alarmName);
		 long shift_ms = c.getTimeInMillis()-now.getTimeInMillis(); 
		 Toast.makeText(this,"Будильник зазвонит через "+shift_ms/(1000*60)+" минут.",Toast.LENGTH_LONG).show();
		 snoozeHandlers.add(random);
		 // The Handler binds to the calling thread's Looper, which is why callers post snooze to
		 // the UI thread. The runnable runs after this activity has finished.
		 Handler handler = new Handler();
		 handler.postDelayed(new Runnable(){
		 public void run(){
			 // The notification is cleared whether or not the relaunch goes ahead.
			 AlarmService.notifManager.cancel(random);
			 if (snoozeHandlers.contains(random))
			 {
				 AlarmActivity.this.startAlarmActivity();
			 }
			}
		  }, shift_ms);
		 this.finish();
	}
	public void startAlarmActivity() {
		// Wakes the device through AlarmService, then relaunches with the same extras so the new
		// alarm keeps its schedule, voice, time value and name.
		AlarmService.wakeUpPhone();
		Intent myIntent = new Intent(this, AlarmActivity.class);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		myIntent.setAction(Intent.ACTION_VIEW);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.putExtra("type",this.typeScene);
		myIntent.putExtra("voice",this.typeVoice);
		myIntent.putExtra("time",this.typeTime);
		myIntent.putExtra("name",this.alarmName);
		startActivity(myIntent);
	}
}
