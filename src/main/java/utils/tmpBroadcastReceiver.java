/*
 * On each broadcast, copies the type, voice, time and name extras into fields that
 * startAlarmActivity then reads, so it must run after onReceive has set them. A type other than 10
 * (the default when the extra is missing) opens AlarmActivity unless it is already running.
 * AlarmService.startAndReload runs in every case that does not throw, and exceptions are logged
 * and swallowed.
 */
package utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renradex.alarmstyle.AlarmActivity;
import com.renradex.alarmstyle.AlarmService;

public class tmpBroadcastReceiver extends BroadcastReceiver {
	Context c;
	int typeStart,typeVoice,typeTime;
	String alarmName;

	@Override
	public void onReceive(Context context, Intent intent) {
       
		try
		{
		c=context;
		typeStart=intent.getIntExtra("type", 10);
		typeVoice=intent.getIntExtra("voice",0);
		typeTime=intent.getIntExtra("time", 0);
		alarmName=intent.getStringExtra("name");
		
		Log.e("VIT","get type of Scene Int: "+typeStart);
		// A type of 10, whether sent or defaulted, means no activity is started; only the service
		// reload below runs.
		if (typeStart!=10) startAlarmActivity();
		AlarmService.startAndReload();
		}
		catch (Exception e)
		{
		 Log.e("VIT","tmpBroadcast onReceive: "+e.toString());	
		}
	}
	
	public void startAlarmActivity()
	{
		if (!AlarmActivity.isRunned)
		{
			AlarmService.wakeUpPhone();
			Intent myIntent = new Intent(c,AlarmActivity.class);
			myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			myIntent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from a receiver's context
            // rather than from an activity.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.putExtra("type", typeStart);
            myIntent.putExtra("voice", typeVoice);
            myIntent.putExtra("time", typeTime);
            myIntent.putExtra("name", alarmName);
            c.startActivity(myIntent);
		}
	}

}
