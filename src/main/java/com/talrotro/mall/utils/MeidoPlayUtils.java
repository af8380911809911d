package com.talrotro.mall.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.talrotro.mall.R;

import java.io.IOException;

/**
 * Plays the tip sound. Built before its activity is attached, so it opens nothing until it plays.
 */
public class MeidoPlayUtils {

    private final Context context;

    public MeidoPlayUtils(Context context) {
        this.context = context;
    }

    public void playMusic() throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.tip_music)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.prepare();
        mediaPlayer.start();
    }
}
