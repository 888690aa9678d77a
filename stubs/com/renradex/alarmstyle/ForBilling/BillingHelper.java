/* Stand-in for the in-app billing helper: no store is reached. It answers unpaid; only a test's
 * own call to setStoreAnswersPaid makes it answer paid. */
package com.renradex.alarmstyle.ForBilling;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {

	/** The store's answer to the last purchase request. */
	public static class Purchase {
		private final boolean purchased;

		Purchase(boolean purchased) {
			this.purchased = purchased;
		}

		public boolean isPurchased() {
			return purchased;
		}
	}

	public static Purchase latestPurchase = new Purchase(false);

	static BillingService service;
	private static Handler completedHandler;
	private static boolean storeAnswersPaid = false;

	/** For tests only: the answer the stand-in store gives to the next purchase requests. */
	public static void setStoreAnswersPaid(boolean paid) {
		storeAnswersPaid = paid;
	}

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	/** Billing is there while the BillingService runs. */
	public static boolean isBillingSupported() {
		return service != null;
	}

	/** Records the store's answer and reports the finished transaction to the completed handler. */
	public static void requestPurchase(Context context, String itemId) {
		latestPurchase = new Purchase(storeAnswersPaid);
		if (completedHandler != null) completedHandler.sendEmptyMessage(0);
	}

	public static void stopService() {
		if (service != null) service.stopSelf();
		service = null;
	}
}
