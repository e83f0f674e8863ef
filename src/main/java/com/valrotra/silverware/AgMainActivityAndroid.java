/*
 * Runs a native game on top of NativeActivity and connects it to Java services. Each lifecycle
 * callback calls the superclass first and then a matching static native hook. The public String
 * methods return device details, storage paths, the expansion file name and movie state.
 * startDownload and startVideo post their work to the UI thread and return "ok" at once, so their
 * outcomes arrive later through nativeDownloadStateChange, nativeDownloadProgress and
 * onActivityResult. The downloader stub exists only after startDownload finds a download is
 * needed, and onStart and onStop touch it only when it is non-null.
 */
package com.valrotra.silverware;

import android.app.Activity;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;

import com.PPTXHXISPRMUD.JTAHLMNODAJRQNSPOGXGIJHDINA;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.util.Locale;

import unnamed.u5104;

public class AgMainActivityAndroid extends NativeActivity implements IDownloaderClient {
    static {
        System.loadLibrary("fmod");
        System.loadLibrary("AmazonGamesJni");
        System.loadLibrary("BlobAndroidLib");
    }

    public static final String TAG = "Silverware";

    public static final String RESULT_OK = "ok";

    public static final int MOVIE_REQUEST_CODE = 1000;

    public static final int OBB_VERSION = 20;

    /**
     * True from startVideo until onActivityResult sees MOVIE_REQUEST_CODE; isMovieFinished reads
     * it.
     */
    private boolean moviePlaying = false;

    /**
     * Set in onServiceConnected, which only fires after the stub has connected.
     */
    private IDownloaderService remoteService;
    /**
     * Stays null until startDownload finds a download is required.
     */
    private IStub downloaderClientStub;

    public String getExternalStorageFolder() {
        // The trailing slash lets callers append a relative path directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public String getInternalStorageFolder() {
        return getFilesDir().getAbsolutePath() + "/";
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getObbFileName() {
        // With OBB_VERSION 20 and package p, this yields main.20.p.obb.
        return "main." + OBB_VERSION + "." + getPackageName() + ".obb";
    }

    public String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    public String isMovieFinished() {
        // Returns "0" only while a movie is playing, so it also returns "1" before any movie has
        // been started.
        return (moviePlaying ? "0" : "1");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The native hook sees every result, including movie results, before moviePlaying is
        // cleared below.
        nativeOnActivityResult(this, requestCode, resultCode, data);

        if (requestCode == MOVIE_REQUEST_CODE) {
            moviePlaying = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of the native creation hook.
        u5104.三(this);

        super.onCreate(savedInstanceState);

        nativeOnActivityCreated(this, savedInstanceState);
        JTAHLMNODAJRQNSPOGXGIJHDINA.GTLOOBKTPZ(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        nativeOnActivityDestroyed(this);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Field order matches the native parameters: total bytes, current bytes, time remaining,
        // speed.
        nativeDownloadProgress(progress.mOverallTotal, progress.mOverallProgress, progress.mTimeRemaining, progress.mCurrentSpeed);
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        // Native code receives a name such as STATE_DOWNLOADING, not the integer constant.
        nativeDownloadStateChange(getStateName(newState));
    }

    @Override
    protected void onPause() {
        super.onPause();

        nativeOnActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        nativeOnActivityResumed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        nativeOnActivitySaveInstanceState(this, outState);
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Wraps the service Messenger in a proxy and hands the service the stub's Messenger, so
        // progress and state updates can reach this activity.
        remoteService = DownloaderServiceMarshaller.CreateProxy(m);
        remoteService.onClientUpdated(downloaderClientStub.getMessenger());
    }

    @Override
    protected void onStart() {
        super.onStart();

        nativeOnActivityStarted(this);

        // Reconnects after a return to the foreground, but only once startDownload has created the
        // stub.
        if (downloaderClientStub != null) {
            downloaderClientStub.connect(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        nativeOnActivityStopped(this);

        if (downloaderClientStub != null) {
            downloaderClientStub.disconnect(this);
        }
    }

    /**
     * Always returns "ok". The real outcome is sent later as STATE_STARTED,
     * STATE_NO_DOWNLOAD_REQUIRED, or STATE_START_ERROR followed by the exception text.
     */
    public String startDownload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Context context = AgMainActivityAndroid.this;

                Intent launchIntent = new Intent(context, AgMainActivityAndroid.this.getClass());

                // The service gets this pending intent to reopen this activity class; CLEAR_TOP
                // reuses an existing instance instead of stacking a new one.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    int result = DownloaderClientMarshaller.startDownloadServiceIfRequired(context, pendingIntent, BlobDownloaderService.class);

                    // Only when a download is needed is the stub created and connected; that
                    // connection later leads to onServiceConnected.
                    if (result != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                        downloaderClientStub = DownloaderClientMarshaller.CreateStub(AgMainActivityAndroid.this, BlobDownloaderService.class);
                        downloaderClientStub.connect(context);

                        nativeDownloadStateChange("STATE_STARTED");
                    } else {
                        nativeDownloadStateChange("STATE_NO_DOWNLOAD_REQUIRED");
                    }
                } catch (Exception e) {
                    nativeDownloadStateChange("STATE_START_ERROR " + e);
                }
            }
        });

        return RESULT_OK;
    }

    public String startVideo(String offsetStr, String lengthStr, String delayStr) {
        // Parsing happens before moviePlaying is set, so a non-numeric argument throws
        // NumberFormatException on the caller's thread and leaves the flag unchanged.
        final long offset = Long.parseLong(offsetStr);
        final long length = Long.parseLong(lengthStr);
        final long delay = Long.parseLong(delayStr);

        // Set before the launch is posted, so isMovieFinished reports "0" at once, even before the
        // UI thread starts the activity.
        moviePlaying = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AgMainActivityAndroid.this, VideoActivity.class);

                // Expands to the external folder, then /Android/obb/, then the package name, then
                // the file name from getObbFileName.
                String obbPath = getExternalStorageFolder() + "/Android/obb/" + getPackageName() + "/" + getObbFileName();

                intent.putExtra("obbPath", obbPath);
                intent.putExtra("offset", offset);
                intent.putExtra("length", length);
                intent.putExtra("delay", delay);

                // The request code routes the result to onActivityResult, which clears
                // moviePlaying.
                startActivityForResult(intent, MOVIE_REQUEST_CODE);
            }
        });

        return RESULT_OK;
    }

    public String terminateApp() {
        // Ends the process, so the return below normally does not run.
        android.os.Process.killProcess(android.os.Process.myPid());

        return RESULT_OK;
    }

    /**
     * Maps each listed downloader state constant to its own name; any other value, including
     * states with no case here, becomes UNKNOWN_STATE.
     */
    private String getStateName(int state) {
        String stateName;

        switch (state) {
            case IDownloaderClient.STATE_IDLE:
                stateName = "STATE_IDLE";
                break;
            case IDownloaderClient.STATE_FETCHING_URL:
                stateName = "STATE_FETCHING_URL";
                break;
            case IDownloaderClient.STATE_CONNECTING:
                stateName = "STATE_CONNECTING";
                break;
            case IDownloaderClient.STATE_DOWNLOADING:
                stateName = "STATE_DOWNLOADING";
                break;
            case IDownloaderClient.STATE_COMPLETED:
                stateName = "STATE_COMPLETED";
                break;
            case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
                stateName = "STATE_PAUSED_NEED_CELLULAR_PERMISSION";
                break;
            case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
                stateName = "STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION";
                break;
            case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
                stateName = "STATE_PAUSED_BY_REQUEST";
                break;
            case IDownloaderClient.STATE_PAUSED_ROAMING:
                stateName = "STATE_PAUSED_ROAMING";
                break;
            case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
                stateName = "STATE_PAUSED_SDCARD_UNAVAILABLE";
                break;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                stateName = "STATE_FAILED_UNLICENSED";
                break;
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                stateName = "STATE_FAILED_FETCHING_URL";
                break;
            case IDownloaderClient.STATE_FAILED_CANCELED:
                stateName = "STATE_FAILED_CANCELED";
                break;
            case IDownloaderClient.STATE_FAILED:
                stateName = "STATE_FAILED";
                break;
            default:
                stateName = "UNKNOWN_STATE";
                break;
        }

        return stateName;
    }

    /**
     * Static native entry points; each lifecycle hook receives this activity as an argument.
     */
    private static native void nativeOnActivityCreated(Activity activity, Bundle savedInstanceState);

    private static native void nativeOnActivityDestroyed(Activity activity);

    private static native void nativeOnActivityPaused(Activity activity);

    private static native void nativeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    private static native void nativeOnActivityResumed(Activity activity);

    private static native void nativeOnActivitySaveInstanceState(Activity activity, Bundle outState);

    private static native void nativeOnActivityStarted(Activity activity);

    private static native void nativeOnActivityStopped(Activity activity);

    private static native void nativeDownloadProgress(long totalBytes, long currentBytes, long timeRemaining, float currentSpeed);

    private static native void nativeDownloadStateChange(String state);
}
