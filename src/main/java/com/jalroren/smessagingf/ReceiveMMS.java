/*
 * Receives MMS broadcasts and ignores them, since onReceive does nothing.
 */
package com.jalroren.smessagingf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiveMMS extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Do not support MMS now

	}
}
