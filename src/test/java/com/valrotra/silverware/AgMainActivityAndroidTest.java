/*
 * Robolectric tests of AgMainActivityAndroid in which ShadowAgMainActivityAndroid stands in for
 * every native method and records each call as a line in its static CALLS list. The tests act on
 * the activity, on the downloader service that Launcher.startDownload binds and starts, or on the
 * alarm receiver. They then compare CALLS, the started service or the started activity with what
 * is expected. CALLS is shared by all tests and keeps its lines until cleared, so tests start
 * through launch or clear it themselves. Expansion files are put in the obb folder that the
 * downloader stub scans.
 */
package com.valrotra.silverware;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.ShadowAgMainActivityAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgMainActivityAndroidTest {
    /** Launches the activity and forgets the native calls of its start. */
    static AgMainActivityAndroid launch() {
        // setup runs create, start and resume, which records their native calls.
        AgMainActivityAndroid activity = Robolectric.buildActivity(AgMainActivityAndroid.class).setup().get();
        // Clearing after setup leaves only the calls made by the test's own steps, so the expected
        // lists need not begin with the lifecycle lines.
        ShadowAgMainActivityAndroid.CALLS.clear();
        return activity;
    }

    private static void assertNativeCalls(String... lines) {
        // The whole list is compared in order, so one extra, missing or reordered native call
        // fails the test.
        assertEquals(Arrays.asList(lines), ShadowAgMainActivityAndroid.CALLS);
    }

    private static String startedService() {
        // getNextStartedService consumes the intent, so a second call only sees a later start;
        // null means nothing was started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static void putExpansionFile(String name) throws IOException {
        // This is the folder the DownloaderClientMarshaller stub lists: external storage, then
        // Android/obb/ and the package name.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.velmetec.boyandblob");
        folder.mkdirs();
        assertTrue(new File(folder, name).createNewFile());
    }

    @Test
    public void lifecycleReachesTheNativeSideInOrder() {
        // Cleared here rather than through launch, because this test wants the calls that setup
        // makes.
        ShadowAgMainActivityAndroid.CALLS.clear();
        Robolectric.buildActivity(AgMainActivityAndroid.class).setup().pause().stop().saveInstanceState(new Bundle()).destroy();

        List<String> methods = new ArrayList<>();
        for (String line : ShadowAgMainActivityAndroid.CALLS) {
            // Each line reads "native <method> <arguments>", so index 1 is the method name,
            // without arguments such as the Bundle.
            methods.add(line.split(" ")[1]);
        }
        assertEquals(Arrays.asList("nativeOnActivityCreated", "nativeOnActivityStarted", "nativeOnActivityResumed", "nativeOnActivityPaused",
                "nativeOnActivityStopped", "nativeOnActivitySaveInstanceState", "nativeOnActivityDestroyed"), methods);
    }

    @Test
    public void answersToTheNativeSide() {
        AgMainActivityAndroid activity = launch();

        assertEquals("main.20.com.velmetec.boyandblob.obb", activity.getObbFileName());
        assertEquals("com.velmetec.boyandblob", activity.getPackageName());
        assertTrue(activity.getExternalStorageFolder().endsWith("/"));
        assertTrue(activity.getInternalStorageFolder().endsWith("/"));
    }

    @Test
    public void terminateAppKillsTheProcess() {
        launch().terminateApp();

        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void startDownloadWithoutExpansionFileStartsTheServiceWhichIsRefusedItsLicence() {
        Launcher.startDownload(launch());

        assertEquals(BlobDownloaderService.class.getName(), startedService());
        // The second state arrives only after Launcher runs the service's start command and idles
        // the main looper, where the service's message reaches the client. It is a refusal because
        // the LicensingServer stub always refuses.
        assertNativeCalls("native nativeDownloadStateChange STATE_STARTED", "native nativeDownloadStateChange STATE_FAILED_UNLICENSED");
    }

    @Test
    public void startDownloadWithExpansionFileStartsNothing() throws IOException {
        // Version 19, not the 20 of getObbFileName: the stub accepts a main file of any version,
        // so no download is required.
        putExpansionFile("main.19.com.velmetec.boyandblob.obb");
        Launcher.startDownload(launch());

        assertNull(startedService());
        assertNativeCalls("native nativeDownloadStateChange STATE_NO_DOWNLOAD_REQUIRED");
    }

    @Test
    public void downloadEventsReachTheNativeSide() {
        AgMainActivityAndroid activity = launch();
        // -1 matches none of the STATE_ constants of IDownloaderClient.
        activity.onDownloadStateChanged(-1);
        activity.onDownloadProgress(new DownloadProgressInfo(1000, 250, 30, 2.5f));

        // The four progress fields reach the native side in constructor order: total 1000,
        // progress 250, time 30, speed 2.5.
        assertNativeCalls("native nativeDownloadStateChange UNKNOWN_STATE", "native nativeDownloadProgress 1000 250 30 2.5");
    }

    @Test
    public void alarmRestartsTheServiceOnlyWhileADownloadIsNeeded() throws IOException {
        Application application = RuntimeEnvironment.getApplication();
        new BlobAlarmReceiver().onReceive(application, new Intent());
        assertEquals(BlobDownloaderService.class.getName(), startedService());

        putExpansionFile("main.20.com.velmetec.boyandblob.obb");
        new BlobAlarmReceiver().onReceive(application, new Intent());
        // The first startedService call consumed the earlier intent, so null here shows that the
        // second alarm started nothing.
        assertNull(startedService());
    }

    @Test
    public void onlyValidNumbersStartTheMovieAndOnlyItsResultEndsIt() {
        final AgMainActivityAndroid activity = launch();

        // The second argument is the length, as VideoActivityTest shows, and "x" fails to parse.
        // Then no VideoActivity is started and isMovieFinished stays "1".
        assertThrows(NumberFormatException.class, () -> activity.startVideo("0", "x", "0"));
        assertEquals("1", activity.isMovieFinished());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.startVideo("0", "1", "0");
        // The request code differs from MOVIE_REQUEST_CODE, so the result is not taken as the
        // movie's and isMovieFinished stays "0".
        activity.onActivityResult(AgMainActivityAndroid.MOVIE_REQUEST_CODE + 1, Activity.RESULT_OK, null);
        assertEquals("0", activity.isMovieFinished());
    }
}
