/*
 * Opened when a snooze notification is tapped, it removes that notification's id from
 * AlarmActivity.snoozeHandlers and finishes straight away without showing anything.
 */
package com.renradex.alarmstyle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class NotifyActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Bundle b = getIntent().getExtras();
		int value = -1;
		try
		{
			value = b.getInt("id"); // 0 if not found
			AlarmActivity.snoozeHandlers.remove(Integer.valueOf(value));
		}
		catch (Exception e) {}
		
		Log.e("ZZZ", "START NOTIFY ACTIVITY with key=" + value);
		super.onCreate(savedInstanceState);
		finish();
	}
}
