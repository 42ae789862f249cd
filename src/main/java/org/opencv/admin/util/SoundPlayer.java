/*
 * Plays raw audio resources on the music stream through one MediaPlayer, held in the player field
 * and shared by every play method. The field is null until a play call creates a player. It is set
 * back to null by stop(), by a failed setup, and by the completion listeners of playRaw and
 * playRawNoRestart. The play methods differ in what they do when audio is already playing: playRaw
 * restarts with the new clip, while playRawNoRestart and playRawWithVolume leave the current clip
 * alone. The looping flag is read when a clip is set up.
 */
package org.opencv.admin.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundPlayer {
	
	private MediaPlayer player = null;
	private float maxVolume;
	private float savedVolume;
	/**
	 * Looping players never reach completion, so with this default of true the completion
	 * listeners run only after looping is turned off.
	 */
	private boolean looping = true;
	
	public static SoundPlayer create(boolean loop) {
		SoundPlayer sp = new SoundPlayer();
		sp.looping = loop;
		return sp;
	}

	public void playRawWithVolume(Activity activity, int id) {
		AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		
		// For example, a current volume of 7 out of a maximum of 15 gives 7/15 ≈ 0.47 for both
		// channels below. The stored values come from the last call only.
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Routes the activity's hardware volume keys to the music stream.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (null == player) {
			player = new MediaPlayer();
		}
		if (!player.isPlaying()) {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// reset() returns the same player to its idle state, so the next call reuses
					// it with a new data source instead of creating a new player.
					mp.reset();
				}
			});
			AssetFileDescriptor afd = activity.getResources().openRawResourceFd(id);
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				player.setLooping(looping);
				float v = savedVolume / maxVolume;
				player.setVolume(v, v);
				player.prepare();
			} catch (Exception e) {
				// Dropping the player skips the start() below and makes the next call build a
				// fresh one.
				player = null;
				e.printStackTrace();
			}
			if (player != null) {
				player.start();
			}
		}
	}
	
	public void playRaw(Context context, int id) {
		
		if (null == player) {
			player = new MediaPlayer();
		}
		// A playing clip is released and replaced, so each call starts the new clip from the
		// beginning.
		if (player.isPlaying()) {
			player.release();
			player = new MediaPlayer();
		}
		
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion ends this player; nulling the field makes the next play call create a
				// new one.
				mp.release();
				player = null;
			}
		});
		AssetFileDescriptor afd = context.getResources().openRawResourceFd(id);
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setLooping(looping);
			player.prepare();
		} catch (Exception e) {
			player = null;
			e.printStackTrace();
		}
		if (player != null) {
			player.start();
		}
	}
	
	public void playRawNoRestart(Context context, int id) {
		
		if (null == player) {
			player = new MediaPlayer();
		}
		// Unlike playRaw, this method leaves a clip that is already playing alone and ignores the
		// new id.
		if (player.isPlaying()) {
			return;
		}
		
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				player = null;
			}
		});
		AssetFileDescriptor afd = context.getResources().openRawResourceFd(id);
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setLooping(looping);
			player.prepare();
		} catch (Exception e) {
			player = null;
			e.printStackTrace();
		}
		if (player != null) {
			player.start();
		}
	}
	
	public void stop()
	{
		// Does nothing when no player exists. Otherwise it frees the player and clears the field,
		// so the next play call starts over.
		if (null != player) {
			
			player.pause();
			
			player.release();
			player = null;
		}
	}
	
	/**
	 * Takes effect only for clips set up after this call; a clip that is already playing keeps its
	 * looping state.
	 */
	public void setLooping(boolean looping) {
		this.looping = looping;
	}
}
