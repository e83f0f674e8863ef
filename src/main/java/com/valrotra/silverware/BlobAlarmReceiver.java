/*
 * Restarts the expansion download service when its alarm broadcast arrives, passing the received
 * intent along; any failure is printed and swallowed inside onReceive.
 */
package com.valrotra.silverware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class BlobAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, BlobDownloaderService.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
