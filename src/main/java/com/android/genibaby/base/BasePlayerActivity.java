/*
 * Gives player screens volume keys that adjust the music stream, showing the volume UI and playing
 * a sound, while every other key goes to the parent. audio is set in onCreate, so key handling
 * relies on onCreate having run.
 */
package com.android.genibaby.base;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

public class BasePlayerActivity extends BaseGeniActivity{

    public AudioManager audio;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Staying true for both volume keys consumes them, so the parent activity does not handle
        // them again.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);    
                
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND); 
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
