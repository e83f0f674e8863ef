package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Stand-in for the expansion downloader library, written from this project's calls: starting the
 * downloader service, and the messages that the service sends to a client.
 */
public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 1;

    /** A new state, in arg1. */
    public static final int MSG_STATE_CHANGED = 1;
    /** A DownloadProgressInfo, as the message's object. */
    public static final int MSG_PROGRESS = 2;

    public static final String EXTRA_PENDING_INTENT = "pendingIntent";

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass) {
        return startDownloadServiceIfRequired(context, new Intent().putExtra(EXTRA_PENDING_INTENT, notificationClient), serviceClass);
    }

    /**
     * A download is required unless the package's obb folder already holds a main expansion file
     * of the package, of any version. Then the service is started with the given intent's extras.
     */
    public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass) {
        String packageName = context.getPackageName();
        String[] names = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName).list();

        if (names != null) {
            for (String name : names) {
                if (name.matches("main\\.\\d+\\." + Pattern.quote(packageName) + "\\.obb")) {
                    return NO_DOWNLOAD_REQUIRED;
                }
            }
        }

        context.startService(new Intent(intent).setClass(context, serviceClass));

        return DOWNLOAD_REQUIRED;
    }

    /**
     * The stub's messenger delivers the service's messages to the client on the main thread.
     * connect binds to the service and hands its messenger to the client once bound.
     */
    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_STATE_CHANGED) {
                    client.onDownloadStateChanged(msg.arg1);
                } else if (msg.what == MSG_PROGRESS) {
                    client.onDownloadProgress((DownloadProgressInfo) msg.obj);
                }
            }
        });

        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                client.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        return new IStub() {
            private boolean bound;

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                bound = c.bindService(new Intent(c, serviceClass), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void disconnect(Context c) {
                if (bound) {
                    c.unbindService(connection);
                    bound = false;
                }
            }
        };
    }
}
