package com.renradex.alarmstyle;

import velronix.AlarmObject;
import velronix.SceneItem;
import velronix.SoundItem;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

import utils.CenteredText;

public class AlarmOptionScene extends Scene {

	public void onLoadResources(int idd) {
		
		// IDD is stored first because the lookup below compares against it.
		IDD=idd;
		
		// If no alarm has this IDD, tmpAlarm and alarmForReturn keep whatever they held before,
		// which is null on a first load.
		for (AlarmObject a:AlarmService.arrayAlarm)
		{
			if (a.getIDD()==IDD) {
				tmpAlarm=a.getClone();
				alarmForReturn=a.getClone();
				break;
			}
		}
		
		optionScene = this;
		
		// Both lists are cleared before refilling so that repeated loads do not pile up duplicate
		// entries.
		arraySceneItem.clear();
		
		arraySceneItem.add(new SceneItem(Main.mRegionScene, null,"40",0));
		arraySceneItem.add(new SceneItem(Main.mRegionScene, null,"90",1));
		arraySceneItem.add(new SceneItem(Main.mRegionScene, null,"120",2));

		sound.clear();
		
		Sound mSound;
		// Sound paths below are relative to "mfx/", but getRandomSound lists assets by their full
		// path, so it gets the "mfx/" prefix.
		SoundFactory.setAssetBasePath("mfx/");
		// All four sounds share one try, so a failure skips the rest and the list may hold fewer
		// than four. Their order is voice 1 then voice 2, nouns before compliments.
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
			e.printStackTrace();
		}
		
		// Only type 1 loads the wrapper atlas. Types 2 and 3 fall to default and only set the base
		// path.
		switch (Main.mainTypeAlarm) {
		case 1:
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/1/");	
			
			mRegionFantic = new BitmapTextureAtlas(Main.main_link.getTextureManager(),
					512, 512, TextureOptions.DEFAULT);
			
			mTextureFantic = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					mRegionFantic, Main.main_link,
					"fantik_for_menu.png", 0, 0);

			mRegionFantic.load();
			
			break;
		default:
			
			// The factory base path is global, so later createFromAsset calls resolve against this
			// folder.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/");	
			
			break;
		}

	}
	
	public void onLoadScene(boolean alarm) {
		
		newAlarm=alarm;
		
		// The background is set before the per-type setup, so every layout shares it.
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
		// An empty folder makes nextInt(0) throw, and that is caught here, so the result is "".
		String tmp="";
		try {
			String[] list = Main.main_link.getAssets().list(p);
			Random rnd = new Random();
			tmp = list[rnd.nextInt(list.length)];
		} catch (Exception e) {

		}
		return tmp;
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
	
	
	Sprite canselButton;
	Sprite dellButton;
	CenteredText textPhoneName;
	CenteredText textPhoneNameTrue;
	private AlarmObject tmpAlarm;
	private AlarmObject alarmForReturn;

	public float clockX;
	public float clockY;
	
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

	public boolean newAlarm = false;

	/* Блоки Текста */
	CenteredText textCansel;
	CenteredText textHour;
	CenteredText textMinut;
	CenteredText textViewDate;

	/* Лучи */
	Rectangle recHour;
	Rectangle recMinut;

	/* И текст */
	CenteredText viewTimeScene2Text;

	/*
	 * Текстуры для рисования будильника
	 */

	Sprite hour;
	Sprite minute;

	/* Блок переменных для стандартного времени для введения будильника */
	int tmpTime;
	int tmpMove;
	

	CenteredText textRemove;

	/* Переменная для тестового фантика */
	public static BitmapTextureAtlas mRegionFantic;
	public static TextureRegion mTextureFantic;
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
	 */
	public boolean arrow = false;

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

	AnimatedSprite alarmButton;
	
	
	ArrayList<AnimatedSprite> animatedSpriteList=new ArrayList<AnimatedSprite>();
	
	/* Переменная всех сцен */
	ArrayList<SceneItem> arraySceneItem = new ArrayList<SceneItem>();
	
	
	/**
	 * This reads the Main regions when the scene is constructed, so it holds null for any region
	 * not yet loaded then.
	 */
	TextureRegion [] arrayVoiceTextureRegion = {Main.mRegionMan1Button,Main.mRegionMan2Button};
	

	
	
	ArrayList<CenteredText> arrayDay = new ArrayList<CenteredText>();

	
	
	public boolean optionSceneOpan=false;

	ArrayList<SoundItem> sound = new ArrayList<SoundItem>();
	
}
