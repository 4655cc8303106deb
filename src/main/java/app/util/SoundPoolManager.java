/*
 * Plays named sounds from one SoundPool of up to ten streams, loading each on first use. load
 * starts an asset or file load and records the returned sound id in both directions. The pool's
 * completion listener copies the id into loadedIds and then calls any load listener registered for
 * that name. play then keeps the stream id per name so that pause, resume and stop can address it.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SoundPoolManager {

	/**
	 * Left and right playback volume, kept within 0 to 1 by setVolume.
	 */
	private float volume = 1;
	/**
	 * Keyed by sound name. Listeners are weakly held; play keeps its own in playListeners until
	 * its load completes.
	 */
	private HashMap<String, WeakReference<SoundLoadListener>> loadListeners = new HashMap<>();

	public static volatile SoundPoolManager instance;

	/**
	 * Double-checked lazy creation; volatile on instance lets the second null check see a fully
	 * built object.
	 */
	public static SoundPoolManager getInstance(){
		if(instance == null){
			synchronized (SoundPoolManager.class){
				if(instance == null){
					instance = new SoundPoolManager();
				}
			}
		}
		return instance;
	}

	private SoundPool soundPool;

	private HashMap<String, Integer> soundIds = new HashMap<>();

	private HashMap<Integer, String> idToName = new HashMap<>();
	/**
	 * Filled only by the load-complete callback, with any status, so a name counts as loaded only
	 * after its load finished.
	 */
	private HashMap<String, Integer> loadedIds = new HashMap<>();
	/**
	 * Last stream id per name; each play overwrites it, so earlier streams of the same name can no
	 * longer be reached by name.
	 */
	private HashMap<String, Integer> streamIds = new HashMap<>();
	private HashMap<String, SoundLoadListener> playListeners = new HashMap<>();

	private int getStreamId(String name) {
		Integer streamId = streamIds.get(name);
		return streamId == null ? 0 : streamId;
	}

	public void putSoundId(String name, int sid) {
		if (soundIds == null) {
			soundIds = new HashMap<>();
		}
		soundIds.put(name, sid);
		if (idToName == null) {
			idToName = new HashMap<>();
		}
		idToName.put(sid, name);
	}

	public float getVolume(){
		return volume;
	}

	/**
	 * Returns 0 until the load has completed, even while one is in progress, so play starts
	 * another load in that window.
	 */
	public int getSoundId(String name) {
		if (loadedIds != null && loadedIds.containsKey(name)) {
			return loadedIds.get(name);
		}
		return 0;
	}



	public SoundPoolManager() {
		SoundPool.Builder builder = new SoundPool.Builder();
		//传入播放 最多支持
		builder.setMaxStreams(10);
		AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
		//设置媒体类型
		attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
		builder.setAudioAttributes(attrBuilder.build());

		soundPool = builder.build();
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sid,int status) {
				System.out.println("SoundPoolManager onLoadComplete sid:" + sid +", status:" + status);
				String name = idToName.get(sid);
				loadedIds.put(name, sid);
				onSoundLoaded(soundPool, sid, status);
			}
		});
	}

	public void onSoundLoaded(SoundPool soundPool, int sid, int status) {
		if(loadListeners!= null && loadListeners.size() > 0){
			for (Map.Entry<String,WeakReference<SoundLoadListener>> entry:loadListeners.entrySet()) {
				String name = idToName.get(sid);
				if(entry.getKey() == name){
					WeakReference<SoundLoadListener> value = entry.getValue();
					if(value!=null){
						SoundLoadListener soundLoadListener = value.get();
						if(soundLoadListener!=null){
							soundLoadListener.onLoadComplete(soundPool, sid, status);
							// Leaving the loop right after remove stops iterating a map that was
							// just modified, which would throw ConcurrentModificationException.
							loadListeners.remove(name);
							break;
						}
				}
				}
			}
		}
	}

	public void pause(String name) {
		soundPool.pause(getStreamId(name));
	}

	/**
	 * An unloaded name is loaded first and played from its completion callback; a loaded one plays
	 * at once. Both use the current volume, priority 1, rate 1.0 and the given loop count (0 plays
	 * once, -1 loops forever).
	 */
	public void play(Context context, String name, final int loop) {
		int id = getSoundId(name);
		if (id <= 0) {
			final String key = name;
			SoundLoadListener listener = new SoundLoadListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sid, int status) {
					playListeners.remove(key);
					streamIds.put(key, pool.play(sid, volume, volume, 1, loop, 1.0f));
				}
			};
			playListeners.put(name, listener);
			load(context, name, listener);
		} else {
			streamIds.put(name, soundPool.play(id, volume, volume, 1, loop, 1.0f));
		}
	}

	/**
	 * A second load for the same name replaces the earlier listener. Asset URLs are opened through
	 * AssetManager with the prefix stripped, and any other name is used as a file path.
	 */
	public int load(Context context, String name, SoundLoadListener listener) {
		if (name == null) {
			return 0;
		}
		//把加载声音的回调存起来
		loadListeners.put(name, new WeakReference<>(listener));
		int sid = 0;
		try {
			if (name.startsWith("file:///android_asset/")) {
				final int preLength = "file:///android_asset/".length();
				AssetFileDescriptor afd = context.getAssets().openFd(name.substring(preLength));
				sid = soundPool.load(afd, 1);
				afd.close();
			} else {
				sid = soundPool.load(name, 1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Recorded even when opening the asset failed, in which case sid is 0.
		putSoundId(name, sid);
		return sid;
	}

	/**
	 * Clears the name's entries in soundIds, idToName and loadedIds; the pool, streamIds and
	 * listeners are left as they are.
	 */
	public void removeSound(String name) {
		int sid = 0;
		if (soundIds != null && soundIds.containsKey(name)) {
			sid = soundIds.get(name);
			soundIds.remove(name);
		}
		if (idToName != null && idToName.containsKey(sid)) {
			idToName.remove(sid);
		}
		if (loadedIds != null && loadedIds.containsKey(name)) {
			loadedIds.remove(name);
		}
	}

	public void resume(String name) {
		soundPool.resume(getStreamId(name));
	}

	/**
	 * Out-of-range values are clamped, e.g. 1.5 becomes 1 and -0.2 becomes 0; only later play
	 * calls use the new value.
	 */
	public void setVolume(float volume) {
		if(volume<0){
			volume = 0;
		}else if(volume>1){
			volume = 1;
		}
		this.volume = volume;
	}

	public void release() {
	}

	public void stop(String name) {
		soundPool.stop(getStreamId(name));
	}

	/**
	 * Uses the completed-load id, or 0 if there is none, and forgets the name only when SoundPool
	 * reports success.
	 */
	public boolean unload(String name) {
		int id = getSoundId(name);
		boolean success = soundPool.unload(id);
		if (success) {
			removeSound(name);
		}
		return success;
	}
}
