package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import licensing.LicensingServer;

/**
 * Stand-in for the expansion downloader library, written from this project's calls: the service
 * that asks the licensing server for the expansion file and tells its client the state.
 */
public abstract class DownloaderService extends Service {
    private int state = IDownloaderClient.STATE_IDLE;
    private Messenger client;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED) {
                client = msg.replyTo;
                sendState();
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Unlike the library's service, which fetches the expansion files, this stub downloads
        // nothing: a start only reports STATE_FAILED_UNLICENSED when the check refuses.
        if (!LicensingServer.allows(getPackageName(), getPublicKey(), getSALT())) {
            state = IDownloaderClient.STATE_FAILED_UNLICENSED;
            sendState();
        }

        return START_NOT_STICKY;
    }

    private void sendState() {
        if (client != null) {
            try {
                client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_STATE_CHANGED, state, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
