/* Stand-in for the in-app billing service: while it runs, BillingHelper reports billing as
 * supported. */
package com.renradex.alarmstyle.ForBilling;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BillingService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		BillingHelper.service = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (BillingHelper.service == this) BillingHelper.service = null;
		super.onDestroy();
	}
}
