/*
 * Runs the alarm app's main screen on the AndEngine game activity lifecycle. The engine first
 * calls onCreateEngineOptions, which sizes the camera and starts AlarmService. It then calls
 * onCreateResources to load textures, and onCreateScene, which builds the alarm list through
 * updateScene. Most state is static and shared with AlarmService, SceneOptions and the button
 * classes: texture regions, the scene, the vertex manager and the main_link self-reference. Alarm
 * data lives in AlarmService.arrayAlarm and AlarmService.mConfig. It is saved, and the service is
 * stopped and restarted, on back, pause, destroy and every scene rebuild. Purchases arrive through
 * BillingHelper and mTransactionHandler, and screen views are sent as analytics hits from a
 * background task.
 */
package com.renradex.alarmstyle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.renradex.alarmstyle.ForBilling.BillingHelper;
import com.renradex.alarmstyle.ForBilling.BillingService;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.AndEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

import utils.ButtonAlarm;
import utils.CenteredText;
import utils.MyColors;

public class Main extends BaseGameActivity 
{

	/**
	 * Logical camera size in scene units: the width stays 720 and onCreateEngineOptions recomputes
	 * the height from the real screen.
	 */
	public static float CAMERA_WIDTH = 720;
	public static float CAMERA_HEIGHT = 1280;
	public static float CAMERA_HEIGHT_FOR_LAYOUT = 1095f;
	/**
	 * Real screen size in pixels, overwritten from the display metrics before the camera height is
	 * derived.
	 */
	public static int CAMERA_WIDTH_REAL = 720;
	public static int CAMERA_HEIGHT_REAL = 1280;
	public static String LOG_TAG = "ALARM";
	/**
	 * The one main scene; menus are attached to it as child scenes, and onBackPressed pops them.
	 */
	static Scene mainScene;
	public SmoothCamera mCamera;
	public static VertexBufferObjectManager vertex;
	/**
	 * Set first in onCreateEngineOptions; static helpers, anonymous handlers and other classes
	 * reach the activity through it, so it is null until the engine starts.
	 */
	public static Main main_link;
	public static Context context;
	/**
	 * Selects the asset set in getTextureForScene and getBgForScene: 1, 2 and 3 use their own
	 * subfolders, and any other value uses the base assets.
	 */
	public static int mainTypeAlarm; // тип сцены
	public static BitmapTextureAtlas mTextureButton;
	public static TextureRegion mRegionButton ;
	public static BitmapTextureAtlas mTextureBg0;
	public static TextureRegion mBlockBG0;
	public static BitmapTextureAtlas mTextureBg1;
	public static TextureRegion mBlockBG1;
	public static AnimatedSprite alarmButton;
	public static AnimatedSprite canselButton;
	public static AnimatedSprite dellButton;
	public static AnimatedSprite fridayButton;
	public static AnimatedSprite mondeyButton;
	public static AnimatedSprite saturdayButton;
	public static AnimatedSprite sundayButton;
	public static AnimatedSprite thursdayButton;
	public static AnimatedSprite tuesdayButton;
	public static AnimatedSprite wednesdayButton;
	/**
	 * Built in onCreateEngineOptions and reused to stop and restart AlarmService, so that method
	 * must run before any save-and-restart.
	 */
	private Intent intent;
	/**
	 * Cleared only in onDestroy.
	 */
	public boolean its_worck = true;//параметр работает ли вообще приложение

	private String clientID;
	BroadcastReceiver receiver; // необходим для  связи с сервисом и активити
	/**
	 * True while updateScene rebuilds the scene; the settings button ignores taps while it is set.
	 */
	public boolean refresh = false; // идет обновление сцены
	public boolean[] arrayBuilder = new boolean[7];
	/**
	 * Seven day names in order from Monday to Sunday, one for each slot of arrayBuilder.
	 */
	public String[] stringBuilder = new String[]{"Понедельник","Вторник","Среда","Четверг","Пятница","Суббота","Воскресенье"}; // названия дней недели
	public ArrayList<Text> arrayAlarmTextTitle = new ArrayList<Text>();
	public ArrayList<Text> arrayAlarmTextClock = new ArrayList<Text>();
	public ArrayList<AnimatedSprite> arrayAnimatedSprite = new ArrayList<AnimatedSprite>();

	/////на главном меню///////////
	public BitmapTextureAtlas mTextureBuutonAlarm;
	public TextureRegion mRegionBuutonAlarm;
	public BitmapTextureAtlas mTextureAddAlarm;
    public TextureRegion mRegionAddAlarm;
	public BitmapTextureAtlas mTextureAlarmOnOff;
	public TiledTextureRegion mRegionAlarmOnOff;
	public BitmapTextureAtlas mTextureSandClock;
	public TextureRegion mSandClock;
	/**
	 * Five alarm rows are appended on each updateScene call; refreshScene and the add-alarm area
	 * read this list.
	 */
	public ArrayList<ButtonAlarm> buttonArray = new ArrayList<ButtonAlarm>();
	/////////////////////////////////О РИСОВКЕ/////////////////
	public static BitmapTextureAtlas mTextureClock;
	public static TextureRegion mRegionClock;
	public static BitmapTextureAtlas mTextureButtonClock;
	public static TiledTextureRegion mRegionButtonClock;
	public static BitmapTextureAtlas mTextureName;
	public static TextureRegion mRegionName;
	public static BitmapTextureAtlas mTextureClockTime;
	public static TextureRegion mRegionClockTime; 
	public static BitmapTextureAtlas mTextureButtonSun;
	public static TiledTextureRegion mRegionButtonSun;
	public static BitmapTextureAtlas mTextureScene;
	public static TextureRegion mRegionScene;	
	public static BitmapTextureAtlas mTextureButtonSquare;
	public static TextureRegion mRegionButtonSquare;
	public static BitmapTextureAtlas mTextureMan1Button;
	public static TextureRegion mRegionMan1Button;
	public static BitmapTextureAtlas mTextureMan2Button;
	public static TextureRegion mRegionMan2Button;
	public static BitmapTextureAtlas mTextureHour;
	public static TextureRegion mRegionHour;
	public static BitmapTextureAtlas mTextureMinute;
	public static TextureRegion mRegionMinute;
	public static BitmapTextureAtlas mTextureStrelochka;
	public static TextureRegion mRegionStrelochka;
	public static BitmapTextureAtlas mTextureDvoetochie;
	public static TextureRegion mRegionDvoetochie;
	/**
	 * Random prompts for the rate-the-app dialog shown on exit; answerArray gives the random
	 * positive-button label.
	 */
	String[] dialogArray = new String[]{"Мне еще столько нужно тебе сказать…Напиши мне что-нибудь и мы продолжим…","Знаешь, я уверен, что нравлюсь тебе… Это правда?","Оставляешь меня одного? Не уходи, скажи мне несколько ласковых слов в ответ... ","Ответь мне – я тебе нравлюсь?","А твои подруги уже знают о нас?"};// система работы с дилоговым окном
	String[] answerArray = new String[]{"Он просто супер","Я тебя обожаю","Хочу еще"};

	private String title;
	/**
	 * Runs on any message from BillingHelper and calls fullVersionPurchase only if the latest
	 * purchase reports purchased; the message content itself is not read.
	 */
	public static Handler mTransactionHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (BillingHelper.latestPurchase.isPurchased()) 
			{
				main_link.fullVersionPurchase();
			}			
		}
	};
	/**
	 * Sent as the tid parameter of every analytics hit.
	 */
	final String propertyID = "UA-00000000-0";
	final String bundleID = "com.renradex.alarmstyle";
	final String appName = "ЖЕНСКИЙ+БУДИЛЬНИК";
	final String appVersion = "2.4";
	/**
	 * Screen size as width x height, for example "1080x1920", sent as the sr parameter.
	 */
	private String screenRes ;
	
	public Main() {}
	
	/**
	 * Stores the screen name in a field that AsyncSendData reads, then starts that task from the
	 * UI thread. A second call before the task runs overwrites the name, so only the latest one is
	 * sent.
	 */
	public void SendDataToGoogle(String title) throws URISyntaxException, MalformedURLException, UnsupportedEncodingException {
		this.title = title;
		main_link.runOnUiThread(new Runnable() 
		{
			public void run()
			{
				try
				{
					new AsyncSendData().execute();
				} catch (Exception e)
				{
					Log.e("zzz", e.toString());
				}
			}
		});
	}
	
	/**
	 * Sends one analytics appview hit per execution, off the UI thread.
	 */
	public class AsyncSendData extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				// Encodes the screen name in place, so it can sit safely in the cd query
				// parameter.
				title = URLEncoder.encode(title);
				// Builds a GET query for the analytics collect endpoint from the fixed app fields,
				// the screen size, the device's ANDROID_ID as the client id, and the encoded
				// screen name.
				String url = "http://www.google-analytics.com/collect?v=1"//Protocol Version
						+"&ul=en-us"//language
						+ "&t=appview" //h Hit Type
						+ "&sr="+screenRes//res
						+ "&an="+appName //Application Name
						+ "&a=448166238" //s Hit Id
						+"&tid=" + propertyID+ "&aid="+bundleID //Property
						+"&cid="+URLEncoder.encode(clientID) //UUID
						+ "&_u=.sB"
						+ "&av="+appVersion//Application Version
						+"&_v=ma1b3" // v Version Number
						+ "&cd=" + title //a Screen name / Content Description
						+"&qt=2500"//uit Queue Time
						+"&z=185";
				URL request = new URL(url);
					HttpURLConnection connection;
					connection = (HttpURLConnection) request.openConnection();
					// The request is only sent, its response code is logged and the connection is
					// closed. Any failure is logged and dropped, so a lost hit never reaches the caller.
					connection.connect();
					Log.e("zzz", connection.getResponseCode()+"");	
					connection.disconnect();
			} catch (Exception e)
			{
				Log.e("zzz", e.toString());
			}

			return null;
		}

	}
	
	
	@Override
	public EngineOptions onCreateEngineOptions() 
	{ 		
		// Must come first, because everything the engine calls later relies on main_link.
		main_link = this;
		Resources res = getResources();
		CAMERA_HEIGHT_REAL = res.getDisplayMetrics().heightPixels;
		CAMERA_WIDTH_REAL = res.getDisplayMetrics().widthPixels;		
		screenRes = CAMERA_WIDTH_REAL + "x" + CAMERA_HEIGHT_REAL;
		// The device's ANDROID_ID serves as the analytics client id.
		clientID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 

		// Reserves 50 dp for the system buttons below the drawing surface before the camera height
		// is derived.
		float heightButtons = Main.convertDpToPixel(50,this);
		// Keeps the real screen's aspect ratio, less the reserved strip. Example: 1080x1920 at 480
		// dpi reserves 150 px, so the height is 720*(1920-150)/1080 = 1180.
		CAMERA_HEIGHT = CAMERA_WIDTH*(CAMERA_HEIGHT_REAL-heightButtons)/CAMERA_WIDTH_REAL;
		CAMERA_HEIGHT = (int)CAMERA_HEIGHT;
		// Adds one unit to the truncated height when the reserved pixel count is fractional.
		// Example: at 213 dpi, 50 dp is 66.5625 px, so the height is rounded up.
		if (heightButtons != (int)heightButtons) CAMERA_HEIGHT++;

		mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, 0f, 0, 1F);

        RatioResolutionPolicy Resolution = new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT);
        EngineOptions engineOptions = new EngineOptions(false, ScreenOrientation.PORTRAIT_FIXED, Resolution, mCamera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);           
        IntentFilter filter = new IntentFilter();   
        filter.addAction("AppService");
        
        // Listens for the "AppService" action from the service; the matching branch is currently
        // empty.
        receiver = new BroadcastReceiver() {  
        		
              @Override
              public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("AppService")) {
                    }
              }
        };
        this.registerReceiver(receiver, filter);     
        intent = new Intent(getApplicationContext(), AlarmService.class);
        // Starts AlarmService with a time extra of 0 before the engine options are returned.
        startService(intent.putExtra("time",0));
      return engineOptions;
	}

	/**
	 * Scales by densityDpi over the 160 dpi baseline; for example, 50 dp at 320 dpi gives 100 px.
	 */
	public static float convertDpToPixel(float dp,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}
	@Override
	public void onCreateResources(final
			IGameInterface.OnCreateResourcesCallback resourcesCallback) throws Exception 
	{	
		AndEngine.isDeviceSupported();		
		// Billing must be started and its handler registered before any buy button or offer can
		// call BillingHelper.
		this.startService(new Intent(getApplicationContext(), BillingService.class));
		BillingHelper.setCompletedHandler(mTransactionHandler);	 		
		// Fonts that the scene text relies on come from this SharedTextures instance, so it must
		// exist before onCreateScene runs.
		AlarmService.shared_texturesMain = new SharedTextures(this);
		
		context = getBaseContext();
		vertex = this.getEngine().getVertexBufferObjectManager();
		// Asset paths below resolve under gfx/ until the base path switches to gfx/option/ further
		// down.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
//BACKGROUND
		this.mTextureBg0 = new BitmapTextureAtlas(this.getTextureManager(),1024, 2048,TextureOptions.DEFAULT);
		this.mBlockBG0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBg0,this,"option/background.jpg",0,0);
		this.mTextureBg0.load();

// BUTTON ALARM ON
		this.mTextureAlarmOnOff = new BitmapTextureAtlas(this.getTextureManager(), 128, 256, TextureOptions.DEFAULT);
		// Two stacked tiles (1 column, 2 rows) hold the alarm on and off frames.
		this.mRegionAlarmOnOff = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAlarmOnOff, this.getApplicationContext(),"option/alarm.png", 0, 0, 1, 2);
		this.mTextureAlarmOnOff.load();	
// ADD ALARM
							this.mTextureAddAlarm = new BitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.DEFAULT);
							this.mRegionAddAlarm = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAddAlarm, this, "add_button.png", 0, 0);
							this.mTextureAddAlarm.load();
// вот кусок на главном меню
							this.mTextureBuutonAlarm = new BitmapTextureAtlas(this.getTextureManager(), 1024, 256, TextureOptions.DEFAULT);
							this.mRegionBuutonAlarm = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBuutonAlarm, this, "big_long_button.png", 0, 0);
							this.mTextureBuutonAlarm.load();
			// From here on, asset names resolve under gfx/option/, so "alarm.png" below is the
			// same file as "option/alarm.png" above.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/");
			mTextureSandClock = new BitmapTextureAtlas(main_link.getTextureManager(),128, 128,TextureOptions.DEFAULT);
			mSandClock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureSandClock,main_link,"sand_clock.png",0,0);
			mTextureSandClock.load();					
			mTextureName = new BitmapTextureAtlas(main_link.getTextureManager(),512, 64,TextureOptions.DEFAULT);
			mRegionName = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureName,main_link,"long_button_for_name.png",0,0);
			mTextureName.load();					
			mTextureButton = new BitmapTextureAtlas(main_link.getTextureManager(),256, 128,TextureOptions.DEFAULT);
			mRegionButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureButton,main_link,"long_button.png",0,0);
			mTextureButton.load();								
			mTextureClock = new BitmapTextureAtlas(main_link.getTextureManager(),512, 512,TextureOptions.DEFAULT);
			mRegionClock = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureClock,main_link,"clock.png",0,0);
			mTextureClock.load();		
			mTextureButtonClock = new BitmapTextureAtlas(main_link.getTextureManager(),128, 256,TextureOptions.DEFAULT);
			// A second tiled region over the same alarm image, on its own atlas, for the clock
			// screen's toggle.
			mRegionButtonClock = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureButtonClock,main_link,"alarm.png",0,0,1,2);
			mTextureButtonClock.load();					
			mTextureClockTime = new BitmapTextureAtlas(main_link.getTextureManager(),256, 64,TextureOptions.DEFAULT);
			mRegionClockTime = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureClockTime,main_link,"long_button_grey.png",0,0);
			mTextureClockTime.load();		
			mTextureButtonSun = new BitmapTextureAtlas(main_link.getTextureManager(),128, 256,TextureOptions.DEFAULT);
			mRegionButtonSun = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureButtonSun,main_link,"sun.png",0,0,1,2);
			mTextureButtonSun.load();				
			mTextureButtonSquare = new BitmapTextureAtlas(main_link.getTextureManager(),128, 128,TextureOptions.DEFAULT);
			mRegionButtonSquare = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureButtonSquare,main_link,"button_square.png",0,0);
			mTextureButtonSquare.load();			
			mTextureMan1Button = new BitmapTextureAtlas(main_link.getTextureManager(),128, 128,TextureOptions.DEFAULT);
			mRegionMan1Button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureMan1Button,main_link,"man_1.png",0,0);
			mTextureMan1Button.load();			
			mTextureMan2Button = new BitmapTextureAtlas(main_link.getTextureManager(),128, 128,TextureOptions.DEFAULT);
			mRegionMan2Button = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureMan2Button,main_link,"man_2.png",0,0);
			mTextureMan2Button.load();			
			mTextureScene = new BitmapTextureAtlas(main_link.getTextureManager(),128, 128,TextureOptions.DEFAULT);
			mRegionScene = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureScene,main_link,"picture_button.png",0,0);
			mTextureScene.load();
			mTextureHour = new BitmapTextureAtlas(main_link.getTextureManager(),512, 64,TextureOptions.DEFAULT);
			mRegionHour = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureHour,main_link,"arrow2.png",0,0);
			mTextureHour.load();
			mTextureMinute = new BitmapTextureAtlas(main_link.getTextureManager(),512, 64,TextureOptions.DEFAULT);
			mRegionMinute = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureMinute,main_link,"arrow1.png",0,0);
			mTextureMinute.load();		
			mTextureStrelochka = new BitmapTextureAtlas(main_link.getTextureManager(),128, 128,TextureOptions.DEFAULT);
			mRegionStrelochka = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureStrelochka,main_link,"strelochka.png",0,0);
			mTextureStrelochka.load();
			mTextureDvoetochie = new BitmapTextureAtlas(main_link.getTextureManager(),128, 128,TextureOptions.DEFAULT);
			mRegionDvoetochie = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureDvoetochie,main_link,"dvoetochie.png",0,0);
			mTextureDvoetochie.load();	
			// The engine is told that resources are ready before the launch analytics hit is
			// queued.
			resourcesCallback.onCreateResourcesFinished();
		try {
			SendDataToGoogle(
					"Alarm new"
					);
		} catch (MalformedURLException e)
		{
			Log.e("zzz", "error:"+e.toString());
		} catch (URISyntaxException e)
		{
			Log.e("zzz", "error:"+e.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public synchronized void onGameCreated() 
	{
		super.onGameCreated();
	}
	
	@Override
	protected synchronized void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onBackPressed() 
	{
		try
		{
		// With a menu open, back closes it and saves settings and alarms instead of leaving the
		// activity.
		if(mEngine.getScene().hasChildScene()) 
		{                
			mEngine.getScene() .getChildScene().back();
			AlarmService.mConfig.saveSettings();
			AlarmService.db.saveArrayAlarm(AlarmService.arrayAlarm);
		}else 
		{     
			// Until the user has voted, leaving shows a random rating prompt. Either button
			// finishes the activity; only the positive one opens the store page and records the
			// vote.
			if (!AlarmService.mConfig.isVoted())
			{
				
				
				main_link.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						Random rnd = new Random();
						AlertDialog.Builder builder = new AlertDialog.Builder(main_link);
						builder.setMessage(dialogArray[(rnd.nextInt(dialogArray.length))])
						.setPositiveButton(answerArray[(rnd.nextInt(answerArray.length))], new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int id) 
							{
								String url = "market://details?id=com.renradex.alarmstyle";
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								// NO_HISTORY keeps the store page out of the back stack, so
								// returning does not land on it again.
								i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
								main_link.startActivity(i);
							    AlarmService.mConfig.setVoted(true);
								main_link.finish();
							}
						}).setNegativeButton("Потом", new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int id) 
							{
								 main_link.finish();
							}
						});
						builder.create();		
						builder.show();
					}
				});
			}else
			{
				main_link.finish();
			}
		}
		}catch (Exception e)
		{
				// Any failure while handling back, such as a null config or database, is only
				// logged.
				Log.e(LOG_TAG,e.toString());
		}
	}
	
	/**
	 * Rebinds the shared regions to the current asset set chosen by mainTypeAlarm. Each atlas is
	 * emptied before its new source is added, so the old and new images do not stack at 0,0.
	 * Objects built from these regions must be created after this call.
	 */
	public void getTextureForScene()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/");
		mTextureButton.clearTextureAtlasSources();		
		mTextureScene.clearTextureAtlasSources();	
		// The background atlas is rebuilt in the same pass as the button atlases.
		getBgForScene();
		mTextureButtonSun.clearTextureAtlasSources();		

		switch (mainTypeAlarm)
		{
			case 1:
				mRegionButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureButton,main_link,"1/button1_2.png",0,0);
				mRegionScene = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureScene,main_link,"1/picture_button.png",0,0);
				mRegionButtonSun = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureButtonSun,main_link,"sun.png",0,0,1,2);

				break;
			case 2:			
				mRegionButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureButton,main_link,"long_button.png",0,0);
				mRegionScene = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureScene,main_link,"2/picture_button.png",0,0);
				mRegionButtonSun = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureButtonSun,main_link,"2/days.png",0,0,1,2);

				break;	
			case 3:			
				mRegionButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureButton,main_link,"long_button.png",0,0);
				mRegionScene = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureScene,main_link,"3/picture_button.png",0,0);
				mRegionButtonSun = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureButtonSun,main_link,"2/days.png",0,0,1,2);

				break;
			default:			
				mRegionButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureButton,main_link,"long_button.png",0,0);
				mRegionScene = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureScene,main_link,"picture_button.png",0,0);		
				mRegionButtonSun = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTextureButtonSun,main_link,"sun.png",0,0,1,2);

				break;							
		}	
	}
	/**
	 * Same pattern as getTextureForScene, for the background only; it also resets the asset base
	 * path, so it can be called on its own.
	 */
	public void getBgForScene()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/option/");
		mTextureBg0.clearTextureAtlasSources();		
		switch (mainTypeAlarm)
		{
			case 1:
				mBlockBG0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBg0,this,"1/background.jpg",0,0);
				break;
			case 2:			
				mBlockBG0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBg0,this,"2/background.jpg",0,0);
				break;
			case 3:			
				mBlockBG0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBg0,this,"3/background.jpg",0,0);
				break;
			default:			
				mBlockBG0 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureBg0,this,"background.jpg",0,0);
				break;					
		}	
	}
	
	/**
	 * Re-skins the five alarm rows from the first five entries of AlarmService.arrayAlarm. Both
	 * lists must hold at least five items, or get throws.
	 */
	public void refreshScene()
	{
		
		getTextureForScene();
		for (int i = 0; i < 5; i++)
		{
			// An entry with this reserved name counts as an empty slot: its row is hidden, and the
			// add-alarm area can claim it later.
			if (!AlarmService.arrayAlarm.get(i).getName().equals("Alarm-cum15"))
			{
				buttonArray.get(i).setIndex(i);
				buttonArray.get(i).updateButton();
				buttonArray.get(i).setVisible(true);
			}else
			{
				buttonArray.get(i).setVisible(false);
			}
		}	
		// The buy button exists only if the scene was built without the full version; after
		// purchase it is hidden, not removed.
		if (buttonTestBuy != null)buttonTestBuy.setVisible(!AlarmService.mConfig.is_full_version); //кнопка покупки
	}
	
	
	public Sprite buttonTestBuy;
	/**
	 * Rebuilds the main scene from scratch: it reads the scene type, binds textures, layers the
	 * background and a dimming rectangle, and adds the five hidden alarm rows. It then adds the
	 * add-alarm area, the settings button and, without the full version, the buy button. Finally
	 * it saves alarms, restarts the service and calls refreshScene to show the rows that are
	 * filled.
	 */
	public void updateScene()
	{
		refresh = true;
		mainTypeAlarm = AlarmService.mConfig.getSceneType();
		getTextureForScene();		
		Sprite bgPicture = new Sprite(0, 0,this.mBlockBG0,vertex);
		mainScene.attachChild(bgPicture);
		
		Rectangle bgRectangle = new Rectangle(0,0,CAMERA_WIDTH,CAMERA_HEIGHT,vertex);
		bgRectangle.setColor(MyColors.black);
		// A half-transparent black layer over the background makes the white text readable.
		bgRectangle.setAlpha(0.5f);
		mainScene.attachChild(bgRectangle);			
		arrayAnimatedSprite.clear();
		

			for (int i = 0; i < 5; i++)
			{			
				ButtonAlarm button = new ButtonAlarm(mainScene, i);
				button.setVisible(false);
				buttonArray.add(button);
			}		
	// CREATE NEW ONE ALARM
			// вставляем картинку
			Sprite add_alarm_picture = new Sprite(30, 0, this.mRegionAddAlarm,vertex);
			//стоить за картинкой тач ареа
			Rectangle add_new_alarm = new Rectangle(add_alarm_picture.getX(), add_alarm_picture.getY(), 0.9f*CAMERA_WIDTH,add_alarm_picture.getHeight(),vertex){
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY) 
				{
					if(pSceneTouchEvent.isActionUp())
					{	
						// On release, the first hidden row is opened for editing. When all five
						// are visible, a toast reports the five-alarm limit instead.
						boolean check = true;
						for (ButtonAlarm but : buttonArray) if (!but.visibility)
						{							
								but.onTouchButton();
								check = false;
								break;							
						}
						if (check)main_link.runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								Toast.makeText(context, "В этой версии доступно только 5 будильников", Toast.LENGTH_SHORT).show();
							}
						});
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				};
			};
			//вставляем текст на этот тачареа
			CenteredText addNewAlarmText = new CenteredText(CAMERA_WIDTH*0.52f, CAMERA_HEIGHT*0.05f,AlarmService.shared_texturesMain.mFontBig,"Добавить новый будильник",30,0);
			addNewAlarmText.setColor(MyColors.white);
			add_new_alarm.attachChild(addNewAlarmText);
			// The touch rectangle is fully transparent; only its child text and the picture beside
			// it are seen.
			add_new_alarm.setColor(0,0,0,0);
			mainScene.registerTouchArea(add_new_alarm);
			mainScene.attachChild(add_alarm_picture);
			mainScene.attachChild(add_new_alarm);
			
			
		Sprite buttonToSettings = new Sprite(CAMERA_WIDTH*0.5f - mRegionButton.getWidth()*0.5f,CAMERA_HEIGHT*0.9f, this.mRegionButton,vertex){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY) 
			{
				// The menu opens only when no rebuild is running, the service reports it has
				// started, and no menu is already attached.
				if((pSceneTouchEvent.isActionUp()) && (!refresh) && (AlarmService.onStart) && (!mainScene.hasChildScene()) )
				{
					openMenu();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			};
		};		
		mainScene.registerTouchArea(buttonToSettings);
		mainScene.attachChild(buttonToSettings);
		buttonToSettings.setColor(MyColors.lightGray);
		
		CenteredText textButton3 = new CenteredText(buttonToSettings.getWidth()*0.5f,buttonToSettings.getHeight()*0.5f,AlarmService.shared_texturesMain.mFont,"Настройки!",11,0);
		textButton3.setColor(MyColors.white);
		buttonToSettings.attachChild(textButton3);
		
		
		if (!AlarmService.mConfig.is_full_version)
		{
			buttonTestBuy = new Sprite(CAMERA_WIDTH*0.5f - mRegionButton.getWidth()*0.5f,CAMERA_HEIGHT*0.8f, this.mRegionButton,vertex){
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY) 
				{
					// The visibility check matters because the button stays registered as a touch
					// area after it is hidden on purchase.
					if((pSceneTouchEvent.isActionUp()) && (buttonTestBuy.isVisible()))
					{
						buyProject();
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				};
			};		
			mainScene.registerTouchArea(buttonTestBuy);
			mainScene.attachChild(buttonTestBuy);
			buttonTestBuy.setColor(MyColors.lightGray);
			
			CenteredText textButton2 = new CenteredText(buttonTestBuy.getWidth()*0.5f,buttonTestBuy.getHeight()*0.5f,AlarmService.shared_texturesMain.mFont,"Купить",7,0);
			textButton2.setColor(MyColors.white);
			buttonTestBuy.attachChild(textButton2);
			
		}
		
		AlarmService.db.saveArrayAlarm(AlarmService.arrayAlarm);
		     
		this.stopService(intent);
		// Spins until AlarmService publishes its config, then starts the service again.
		while (AlarmService.mConfig == null) 
		{
			Log.i("ZZZ", "zzzzz...");
		} 
		this.startService(intent);  
		// Cleared only after the service restarts, so the settings button stays blocked for the
		// whole rebuild.
		refresh = false;
		refreshScene();
	}
	
	/**
	 * Runs from mTransactionHandler after a completed purchase. It stores the full-version flag
	 * and re-skins the scene, which hides the buy button.
	 */
	public void fullVersionPurchase() 
	{
		Toast.makeText(this.getBaseContext(),"Ты супер!",Toast.LENGTH_LONG).show();
		AlarmService.mConfig.setFullVersion(true);
		refreshScene();
	}
	
	@Override
	public void onCreateScene( IGameInterface.OnCreateSceneCallback sceneCallback) throws Exception 
	{
		// The scene must exist before updateScene, which attaches everything to mainScene.
		mainScene = new Scene();
		mainScene.setBackgroundEnabled(true);
		updateScene();
		sceneCallback.onCreateSceneFinished(mainScene);
	}
	@Override
	public void onPopulateScene(Scene pScene,IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)throws Exception {

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	/**
	 * Saves alarms and restarts the service whenever the activity leaves the foreground; any
	 * failure is ignored so that super.onPause still runs.
	 */
	protected void onPause() {
		try{
		saveAndRestartAlarmService();
		
		}
		catch(Exception e){}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Cleared first so that anything checking its_worck sees the activity shutting down.
		its_worck = false;
		try{
		saveAndRestartAlarmService();
		BillingHelper.stopService();
		}
		catch(Exception e){}
		
        // Matches the registerReceiver call made in onCreateEngineOptions.
        if(receiver!=null)unregisterReceiver(receiver);
		super.onDestroy();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The hardware menu key opens the same settings scene as the on-screen button, but without
		// its guards; the key is still passed on to super.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			openMenu();
	   }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a fresh SceneOptions each time, loading its resources before its scene, and attaches
	 * it as a modal child. The three true flags make the main scene stop drawing, updating and
	 * taking touches while the menu is open.
	 */
	public void openMenu()
	{
		SceneOptions scene_options = new SceneOptions();
		scene_options.onLoadResources();
		scene_options.onLoadScene();
		
		this.mainScene.setChildScene(scene_options, true, true, true);
	}
	
	/**
	 * Does nothing while an AlarmActivity is running. Otherwise it wakes the phone, flags the
	 * alarm as started, and launches the alarm screen with the type (i), voice (v) and a fixed
	 * name as extras.
	 */
	public void startAlarmActivity(int i , int v)
	{
		if(!AlarmActivity.isRunned)
		{
			AlarmService.wakeUpPhone();
			AlarmService.isStartAlarmNow = true;
			
			Intent myIntent = new Intent(main_link.getApplicationContext(), AlarmActivity.class);
			
			myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			myIntent.setAction(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the activity is started from the application context
			// rather than an activity.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			myIntent.putExtra("type",i);
			myIntent.putExtra("voice",v);
			myIntent.putExtra("name","мой будильник");
			main_link.getApplication().startActivity(myIntent);	
		}
	}
	
	/**
	 * Runs on the UI thread so it can be called from any thread. Strings of length 0 or 1 show no
	 * toast, but the alarm list is still saved, and save errors are ignored.
	 */
	public static void showToast(final String stringToToast)
	{		
		main_link.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (stringToToast.length() > 1) Toast.makeText(context, stringToToast, Toast.LENGTH_SHORT).show();
				try{AlarmService.db.saveArrayAlarm(AlarmService.arrayAlarm);}catch(Exception e){}
			}
		});		
	}
	/**
	 * Asks whether to buy the full version: OK starts the purchase, and "Потом" (later) or
	 * cancelling just closes the dialog.
	 */
	public void showFullVersionOffer()
	{		
		main_link.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(main_link);
				builder.setMessage("Этот функционал будет доступен в полной версии. Купить полную версию за 45 рублей?")
				.setPositiveButton("Ок", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						buyProject();
					}
				}).setNegativeButton("Потом", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						
					}
				});
				builder.create();
				builder.setCancelable(true);
				builder.show();
				
			}
		});	
	}
	
	/**
	 * Requests the full-version product only when billing reports support; otherwise it shows a
	 * toast on the UI thread. The result comes back later through mTransactionHandler.
	 */
	public void buyProject() 
	{
		if (BillingHelper.isBillingSupported())
		{
			BillingHelper.requestPurchase(this.getBaseContext(), "alarmstyle_fullversion");
		}else 
		{
			runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Toast.makeText(getBaseContext(),"Невозможно купить",Toast.LENGTH_LONG).show();
				}
			});			
		}	
	}
	
	/**
	 * Same save, stop, wait and start sequence as at the end of updateScene. It needs intent from
	 * onCreateEngineOptions and a non-null AlarmService.db.
	 */
	public void saveAndRestartAlarmService()
	{
		AlarmService.db.saveArrayAlarm(AlarmService.arrayAlarm);
		this.stopService(intent);
		while (AlarmService.mConfig == null) 
		{
			Log.i("ZZZ", "zzzzz...");
		} 
		this.startService(intent);  
	}
	
	
}
