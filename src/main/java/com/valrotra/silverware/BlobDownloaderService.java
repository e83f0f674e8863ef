/*
 * Supplies the library's download service with the salt and public key it asks for, and names
 * BlobAlarmReceiver as the receiver for its alarm broadcasts.
 */
package com.valrotra.silverware;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class BlobDownloaderService extends DownloaderService {
	public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return BlobAlarmReceiver.class.getName();
	}
}
