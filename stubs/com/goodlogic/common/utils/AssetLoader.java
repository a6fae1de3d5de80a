// Stand-in for the maker's library com.goodlogic.common (not served): queues existing textures and sounds in one AssetManager.
package com.goodlogic.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class AssetLoader {
	private static AssetLoader instance;
	private final AssetManager manager = new AssetManager(new InternalFileHandleResolver());

	public static AssetLoader getInstance() {
		if (instance == null) {
			instance = new AssetLoader();
		}
		return instance;
	}

	public AssetManager getManager() {
		return manager;
	}

	public void load(String path) {
		String file = path + ".png";
		if (Gdx.files.internal(file).exists()) {
			manager.load(file, Texture.class);
		}
	}

	public void loadSounds(String dir) {
		for (FileHandle file : Gdx.files.internal(dir).list()) {
			String ext = file.extension().toLowerCase();
			if (!ext.equals("ogg") && !ext.equals("mp3") && !ext.equals("wav")) {
				continue;
			}
			if (file.name().startsWith("music.")) {
				manager.load(file.path(), Music.class);
			} else {
				manager.load(file.path(), Sound.class);
			}
		}
	}
}
