package com.valrotra.silverware;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, under Robolectric as the host: launches AgMainActivityAndroid as Android's launcher
 * does, plays the native side's part, then pauses, stops and destroys the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        ActivityController<AgMainActivityAndroid> controller = Robolectric.buildActivity(AgMainActivityAndroid.class).setup();
        AgMainActivityAndroid activity = controller.get();

        System.out.println("getExternalStorageFolder " + activity.getExternalStorageFolder());
        System.out.println("getInternalStorageFolder " + activity.getInternalStorageFolder());
        System.out.println("getLanguage " + activity.getLanguage());
        System.out.println("getModel " + activity.getModel());
        System.out.println("getPackageName " + activity.getPackageName());
        System.out.println("getObbFileName " + activity.getObbFileName());

        startDownload(activity);

        controller.pause().stop().destroy();
    }

    /**
     * Calls startDownload as the native side does, and does the host's part that Robolectric
     * leaves out: it creates BlobDownloaderService, answers binds with its binder, starts it with
     * the intent that the activity started, and delivers the connection.
     */
    static void startDownload(AgMainActivityAndroid activity) {
        Application application = activity.getApplication();
        ServiceController<BlobDownloaderService> service = Robolectric.buildService(BlobDownloaderService.class).create();

        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, BlobDownloaderService.class), service.get().onBind(null));

        activity.startDownload();

        Intent started = shadowOf(application).peekNextStartedService();

        if (started != null) {
            service.withIntent(started).startCommand(0, 1);
        }

        shadowOf(Looper.getMainLooper()).idle();
    }
}
