/*
 * Plays the bundled tip sound once per call. Each call makes a new MediaPlayer, points it at the
 * raw resource through an android.resource URI, prepares it synchronously and starts it. Each
 * player releases itself when playback completes.
 */
package com.talrotro.mall.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.talrotro.mall.R;

import java.io.IOException;

/**
 * Plays the tip sound. Built before its activity is attached, so it opens nothing until it plays.
 */
public class MediaPlayUtils {

    private final Context context;

    public MediaPlayUtils(Context context) {
        this.context = context;
    }

    public void playMusic() throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(context,
                Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tip_music));
        // Release on completion lets repeated calls play without keeping finished players alive.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        // prepare blocks the calling thread until the sound is ready, and any IOException goes to
        // the caller before playback starts.
        mediaPlayer.prepare();
        mediaPlayer.start();
    }
}
