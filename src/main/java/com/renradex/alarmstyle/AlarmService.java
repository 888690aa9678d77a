/*
 * Keeps the app's alarms in a static list loaded from the database, and schedules a single wake-up
 * broadcast to tmpBroadcastReceiver for whichever enabled alarm fires soonest. If no alarm is due
 * within seven days, it schedules a type 10 broadcast one week ahead instead. State lives in
 * static fields that other classes share, such as the context, the alarm list, the pending intent,
 * the keyguard lock and the wake lock. onCreate must run first, because startAndReload,
 * showNotification, convertDpToPixel and screenOn all use the stored context. onDestroy cancels
 * the schedule, releases the wake lock and saves the alarms and settings.
 */
package com.renradex.alarmstyle;

import velronix.AlarmObject;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import utils.Config;
import utils.SQLBase;
import utils.tmpBroadcastReceiver;

public class AlarmService extends Service
{
	public static boolean isStartAlarmNow = false;
	public static boolean onStart = false;
	/**
	 * True only while startAndReload is choosing and scheduling the next alarm.
	 */
	public static boolean nowRestarting = false;
	public static NotificationManager notifManager;
	public static SharedTextures shared_texturesMain;
	public static SharedTextures shared_texturesAlarm;
	public static AlarmService alarm_link;
	public static Config mConfig;
	public static ArrayList <AlarmObject> arrayAlarm = new ArrayList <AlarmObject>();
	public static SQLBase db;
	/**
	 * Application context set in onCreate, which every static helper here uses.
	 */
	private static Context c;
	static AlarmManager manager;
	/**
	 * The pending intent most recently scheduled, so onDestroy can cancel it.
	 */
	public static PendingIntent pi;
	public static KeyguardManager.KeyguardLock keyguardLock;
	static KeyguardManager keyguardManager;
	public static PowerManager.WakeLock wakeLock;
	
	Intent mIntent;
	
	
	@Override
	public IBinder onBind(Intent intent)
	{
		String a = intent.toString();
		mIntent.putExtra("Data", "Служба " + a);
		return null;
	}
	
	@Override
	public void onCreate()
	{
	    super.onCreate();
		Log.e("ZZZ", "create alarm service");
		
		onStart = false;
		alarm_link = this;
		
		// загрузка базы данных и получение аларм данных
		try {
			db = new SQLBase(this);
		}
		catch (Exception e) {}
		// arrayAlarm is static and outlives the service instance, so it is cleared before
		// reloading to keep a second onCreate from duplicating entries.
		arrayAlarm.clear();
		for(AlarmObject tmpAlarm: db.loadArrayAllarm())
			arrayAlarm.add(tmpAlarm);
		
		// инициализация конфиг
		mConfig = new Config(db);
		mConfig.incrAppStarts();
		
		// инициализация уведомлений
		notifManager= (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
		
		// сохранение контекста сервиса
	    c = getApplicationContext();
		
		
		// Announces startup to receivers listening for the "AppService" action.
		mIntent =  new Intent("AppService");
		mIntent.putExtra("Data", "Служба запущена.");
		sendBroadcast(mIntent);
		
		// установка замка
		if(keyguardLock == null) {
			keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("TAG");
		}
	}
	
	/**
	 * Tapping the notification opens NotifyActivity with the "id" extra, which drops the matching
	 * snooze handler; reusing the same notif_id replaces the earlier notification.
	 */
	public static void showNotification(int notif_id, String time_text, String alarmName)
	{
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c)
		    .setSmallIcon(R.drawable.icon_notify_small)
		    .setContentTitle(alarmName + " (отложен)")
		    .setTicker(alarmName + " (отложен)")
		    .setContentText("Будильник зазвонит в " + time_text + ". Нажмите, чтобы отменить.");
		Intent notificationIntent = new Intent(c, NotifyActivity.class);
		Bundle b = new Bundle();
		b.putInt("id", notif_id);
		notificationIntent.putExtras(b);
		// The notification id is the request code, so each notification keeps its own "id" extra.
		PendingIntent contentIntent= PendingIntent.getActivity(c, notif_id,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);
		mBuilder.setOngoing(true);
		notifManager.notify(notif_id, mBuilder.getNotification());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		startAndReload();
		
		Log.e("ZZZ", "start alarm service complit");
		
		onStart = true;
		
		super.onStartCommand(intent, flags, startId);
		// With START_NOT_STICKY, the system does not recreate the service after killing it unless
		// a new start is pending.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		try
		{
			manager.cancel(pi);
			wakeLock.release();
			wakeLock = null;
			
			// The keyguard is restored only when Main's its_worck flag is false.
			if(!Main.main_link.its_worck)
				enableKeyguard();
		}
		catch(Exception e) {}
		
		try
		{
			// сохранение настроек
			db.saveArrayAlarm(arrayAlarm);
			mConfig.saveSettings();
			// уничтожение!
			
			db.close();
			mConfig.db_link = null;
			mConfig = null;
		}
		catch (Exception e) {}
		
		super.onDestroy();
	}
	
	public void startAlarmActivity()
	{
		isStartAlarmNow = true;
		Intent myIntent = new Intent(c, AlarmActivity.class);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		myIntent.setAction(Intent.ACTION_VIEW);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(myIntent);
	}
	
	public static void startAndReload()
	{
		nowRestarting = true;
        // A week in milliseconds (604,800,000) serves as both the ceiling and the not-found
        // sentinel. For example, alarms due in 3 h and 30 min leave tmp at 1,800,000 with the
        // second alarm's data. The strict comparison keeps the earlier list entry on ties and
        // skips delays of zero or less.
        long tmp = AlarmManager.INTERVAL_DAY * 7;
        int typeOfScene = 0;
        int typeOfVoce = 0;
        int typeOfTime = 0;
        String alarm_name = "";
        for(AlarmObject obj : arrayAlarm)
        {
        	if(obj.isAlarmWork())
        	{
	        	long timeToStartNextAlarm = obj.getMsToStartAlarm();
	        	if(tmp > timeToStartNextAlarm && timeToStartNextAlarm > 0)
	        	{
	        		tmp = timeToStartNextAlarm;
	        		typeOfScene = obj.getScene();
	        		typeOfVoce = obj.getVoice();
	        		typeOfTime = obj.getTime();
	        		alarm_name = obj.getName();
	        	}
        	}
        }
        
        // An unchanged tmp means no enabled alarm has a positive delay under a week.
        if (tmp != AlarmManager.INTERVAL_DAY * 7)
        {
			manager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
	        Intent nIntent = new Intent(c, tmpBroadcastReceiver.class);
			nIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			nIntent.setAction(Intent.ACTION_VIEW);
			nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nIntent.putExtra("type", typeOfScene);
			nIntent.putExtra("voice", typeOfVoce);
			nIntent.putExtra("time", typeOfTime);
			nIntent.putExtra("name", alarm_name);
			
	        // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the
	        // receiver gets this alarm's extras.
	        pi = PendingIntent.getBroadcast(c, 1, nIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			Calendar tmpCalendar = Calendar.getInstance();
			// RTC_WAKEUP expects an absolute wall-clock time, so the relative delay is added to
			// the current time.
			tmpCalendar.setTimeInMillis(System.currentTimeMillis() + tmp);
			
			manager.set(AlarmManager.RTC_WAKEUP, tmpCalendar.getTimeInMillis(), pi);
        }
        else
        {
			manager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
	        Intent nIntent = new Intent(c, tmpBroadcastReceiver.class);
			nIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			nIntent.setAction(Intent.ACTION_VIEW);
			nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nIntent.putExtra("type", 10);
			
	        // Request code 0 keeps this placeholder separate from real alarms, which use code 1.
	        pi = PendingIntent.getBroadcast(c, 0, nIntent, 0);
			
			Calendar tmpCalendar = Calendar.getInstance();
			tmpCalendar.setTimeInMillis(System.currentTimeMillis() + tmp);
			
			manager.set(AlarmManager.RTC_WAKEUP, tmpCalendar.getTimeInMillis(), pi);
        }
		
		nowRestarting = false;
	}
	
	public static float convertDpToPixel(float dp)
	{
		Resources resources = c.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Android's baseline is 160 dpi, so at densityDpi 320 each dp is 2 px, and 16 dp becomes
		// 32 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
	
	public static void wakeUpPhone()
	{
		try
		{
			keyguardLock.disableKeyguard();
			keyguardManager.exitKeyguardSecurely(null);
			
			if(Main.main_link != null)
			{
				int delay = 500; // 0.5 sec.
				  
				// The Handler is built inside runOnUiThread, so it binds to the main looper and
				// screenOn runs there after the 500 ms delay.
				Main.main_link.runOnUiThread(new Runnable() {
				    public void run() {
				        Handler handler = new Handler();
				        handler.postDelayed(new Runnable() {
				
				            public void run() {
				                screenOn();
				            }
				        }, delay);
				    }
				});
			}
			else
			{
				// Without a Main activity, the screen is turned on at once on the calling thread.
				screenOn();
			}
		}
		catch(Exception e) {}
	}
	
	public static void screenOn()
	{
		PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
		// A lock that an earlier call left held is released before wakeLock takes the new one.
		if (wakeLock != null) wakeLock.release();
		// ACQUIRE_CAUSES_WAKEUP lights the screen when acquired, and the lock is held with no
		// timeout until screenOn runs again or onDestroy releases it.
		wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.FULL_WAKE_LOCK, "TAG");
		wakeLock.acquire();
	}
	
	@Override
	public boolean stopService(Intent name)
	{
		return super.stopService(name);
	}
	public static void enableKeyguard()
	{
		// Exceptions from re-enabling are swallowed, so calling this before a lock exists does
		// nothing.
		try{ keyguardLock.reenableKeyguard(); }
		catch (Exception e) {}
	}
}
