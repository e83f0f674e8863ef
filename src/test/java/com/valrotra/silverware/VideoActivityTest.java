/*
 * Tests the trip from AgMainActivityAndroid.startVideo to VideoActivity and back, with
 * Robolectric's ShadowMediaPlayer simulating playback from registered media info. play builds the
 * activity from the started intent and calls surfaceCreated, which is where VideoActivity creates
 * and prepares its player. idleFor advances main-looper time past the start delay and the movie's
 * length. The failure test covers both the unopenable file and an error the player reports during
 * playback.
 */
package com.valrotra.silverware;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velmetec.boyandblob.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import host.ShadowAgMainActivityAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /** Builds the video activity and does the host's part: its surface is created. */
    private static VideoActivity play(Intent intent) {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();

        // Without this call VideoActivity never builds its player, and nothing would play or
        // finish.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        return video;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startVideoPlaysTheRangeAfterTheDelayUntilTheMovieFinishes() throws IOException {
        AgMainActivityAndroid activity = AgMainActivityAndroidTest.launch();
        // "4", "8" and "100" become offset 4, length 8 and delay 100, as the extras checked below
        // show.
        assertEquals(AgMainActivityAndroid.RESULT_OK, activity.startVideo("4", "8", "100"));
        assertEquals("0", activity.isMovieFinished());

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        String obbPath = activity.getExternalStorageFolder() + "/Android/obb/com.velmetec.boyandblob/main.20.com.velmetec.boyandblob.obb";
        assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(AgMainActivityAndroid.MOVIE_REQUEST_CODE, started.requestCode);
        assertEquals(obbPath, started.intent.getStringExtra("obbPath"));
        assertEquals(4, started.intent.getLongExtra("offset", 0));
        assertEquals(8, started.intent.getLongExtra("length", 0));
        assertEquals(100, started.intent.getLongExtra("delay", 0));

        File obb = new File(obbPath);
        obb.getParentFile().mkdirs();
        try (FileOutputStream output = new FileOutputStream(obb)) {
            // 16 bytes cover the range 4 to 12. The file must exist, or the FileInputStream in
            // surfaceCreated throws and the movie is cancelled.
            output.write(new byte[16]);
        }
        // The player knows a one-second movie only at offset 4 of a file.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("offset 4"), new MediaInfo(1000, 0));

        VideoActivity video = play(started.intent);
        // With preparation taking no time, start is posted 100 ms later and the 1000 ms movie ends
        // at 1100 ms. So the activity is still running at 1000 ms and finishing after 100 more.
        idleFor(1000);
        assertFalse(video.isFinishing());
        idleFor(100);
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());

        // Delivers the result as if VideoActivity had returned it. CALLS holds only this call
        // because launch cleared the earlier ones, and the null data prints as null.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("1", activity.isMovieFinished());
        assertEquals("native nativeOnActivityResult " + AgMainActivityAndroid.MOVIE_REQUEST_CODE + " " + Activity.RESULT_OK + " null", ShadowAgMainActivityAndroid.CALLS.get(0));
    }

    @Test
    public void missingFileOrPlayerErrorCancelsTheMovie() throws IOException {
        // FileInputStream throws FileNotFoundException, an IOException, so surfaceCreated cancels
        // before any preparing.
        VideoActivity video = play(new Intent().putExtra("obbPath", "/no/such.obb"));
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());

        File obb = File.createTempFile("movie", ".obb");
        MediaInfo failing = new MediaInfo(1000, 0);
        // The provider answers for any source, so the empty temp file plays as this 1000 ms movie.
        // Without a delay extra it starts at once and fails at 500 ms, within the 1000 ms idled.
        // onError then finishes with RESULT_CANCELED.
        failing.scheduleErrorAtOffset(500, 1, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> failing);

        video = play(new Intent().putExtra("obbPath", obb.getPath()));
        idleFor(1000);
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }
}
