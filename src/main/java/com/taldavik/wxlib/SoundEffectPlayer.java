package com.taldavik.wxlib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEffectPlayer extends SoundPool {
	Context context = null;
	private HashMap<Integer, Integer> playingStreams = new HashMap<Integer, Integer>();// 播放中的声音

	private HashMap<Integer, Integer> loadedSoundIds = new HashMap<Integer, Integer>();// 已加载的声音
	
	public SoundEffectPlayer(Context context) {
		// Up to 7 streams play at once on the music stream.
		super(7, AudioManager.STREAM_MUSIC, 0);
		this.context = context;
	}
	
	public void loadSound(int soundResId) {
		// Each resource is loaded once; later calls reuse the stored sample id.
		if (loadedSoundIds.get(soundResId) == null) {
			Integer loadedSoundId = load(context, soundResId, 2);
			loadedSoundIds.put(soundResId, loadedSoundId);
		}
	}

	public void playSound(int soundResId) {
		// A loop count of -1 repeats until stopSound, so a stream still playing for this resource
		// is stopped first. The resource must be loaded first, or unboxing the null id throws.
		stopSound(soundResId);
		int streamId = play(loadedSoundIds.get(soundResId), 0.9f, 0.9f, 1, -1, 1f);
		playingStreams.put(soundResId, streamId);
	}

	public void stopSound(int soundResId) {
		Integer streamId = playingStreams.get(soundResId);
		if (streamId != null) {
			stop(streamId);
			playingStreams.remove(soundResId);
		}
	}
}
