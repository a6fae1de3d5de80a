// Stand-in for the maker's library com.goodlogic.common (not served): plays loaded sounds and music, keeps the on/off flags.
package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
	public static boolean musicEnabled = true, soundEnabled = true;
	private static Music current;

	private static <T> T find(String key, Class<T> type) {
		AssetManager manager = AssetLoader.getInstance().getManager();
		for (String ext : new String[] { "ogg", "mp3", "wav" }) {
			String file = "sound/" + key + "." + ext;
			if (manager.isLoaded(file, type)) {
				return manager.get(file, type);
			}
		}
		return null;
	}

	public static void playSound(String key) {
		Sound sound = soundEnabled ? find(key, Sound.class) : null;
		if (sound != null) {
			sound.play();
		}
	}

	/** Remembers the music as current even while music is off, so resumeMusic can start it later. */
	public static void playMusic(String key, float volume) {
		Music music = find(key, Music.class);
		if (music == null) {
			return;
		}
		if (current != null && current != music) {
			current.stop();
		}
		current = music;
		music.setLooping(true);
		music.setVolume(volume);
		if (musicEnabled) {
			music.play();
		}
	}

	public static void stopMusic() {
		if (current != null) {
			current.stop();
		}
	}

	public static void resumeMusic() {
		if (current != null && musicEnabled) {
			current.play();
		}
	}

	public static void stopSounds() {
		AssetManager manager = AssetLoader.getInstance().getManager();
		for (String name : manager.getAssetNames()) {
			if (manager.getAssetType(name) == Sound.class) {
				manager.get(name, Sound.class).stop();
			}
		}
	}

	public static void resumeSounds() {
		// Sounds are one-shot: once soundEnabled is true again, playSound plays; nothing to restart.
	}

	public static void saveSettings() {
		Preferences prefs = Gdx.app.getPreferences("sound");
		prefs.putBoolean("music", musicEnabled);
		prefs.putBoolean("sound", soundEnabled);
		prefs.flush();
	}

	public static void loadSettings() {
		Preferences prefs = Gdx.app.getPreferences("sound");
		musicEnabled = prefs.getBoolean("music", true);
		soundEnabled = prefs.getBoolean("sound", true);
	}
}
