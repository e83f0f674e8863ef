package com.valrotra.silverware;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velmetec.boyandblob.R;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays the bytes offset to offset + length of the file at obbPath on the surface view, delay ms
 * after the player is ready. Finishes with RESULT_OK when playback completes, and with
 * RESULT_CANCELED when the file can't be opened or the player fails.
 */
public class VideoActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private final Handler handler = new Handler();

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        SurfaceView surfaceView = findViewById(R.id.surfaceview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(null);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Intent intent = getIntent();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        // The player keeps its own copy of the descriptor, so the stream can be closed here.
        try (FileInputStream input = new FileInputStream(intent.getStringExtra("obbPath"))) {
            mediaPlayer.setDataSource(input.getFD(), intent.getLongExtra("offset", 0), intent.getLongExtra("length", 0));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            finishWithResult(RESULT_CANCELED);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mp.start();
            }
        }, getIntent().getLongExtra("delay", 0));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finishWithResult(RESULT_OK);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finishWithResult(RESULT_CANCELED);

        return true;
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
