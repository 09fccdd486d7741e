// Stand-in for the DJX SDK's audio focus helper: one focus request for the player, with listeners told
// of focus changes.
package com.bytedance.sdk.djx.utils;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

public final class AudioUtils implements AudioManager.OnAudioFocusChangeListener {
    private static final AudioUtils instance = new AudioUtils();
    private final List<AudioManager.OnAudioFocusChangeListener> listeners = new ArrayList<>();

    public static AudioUtils getInstance() {
        return instance;
    }

    public synchronized void addFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean requestAudioFocus() {
        AudioManager manager = manager();
        return manager != null && manager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        AudioManager manager = manager();
        if (manager != null) manager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        List<AudioManager.OnAudioFocusChangeListener> told;
        synchronized (this) {
            told = new ArrayList<>(listeners);
        }
        for (AudioManager.OnAudioFocusChangeListener listener : told) listener.onAudioFocusChange(focusChange);
    }

    private static AudioManager manager() {
        Context context = InnerManager.getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
