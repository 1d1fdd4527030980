/*
 * Plays short sounds from a SoundPool, keyed by integers the caller chooses. init must run before
 * loadSound or playSound. The volume used is the music stream volume read during init.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundIds; 

	int volume;
	
	public void playSound(int key,int loop){
		// The Integer lookup is unboxed here, so a key with no loaded sound throws.
		soundPool.play(soundIds.get(key), volume,volume, 1, loop, 1);
	}
	
	public void init(Context context){
		soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC,100);
		soundIds = new HashMap<Integer, Integer>();
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public void loadSound(Context context,int resId,int key){
		soundIds.put(key, soundPool.load(context, resId, 1));
	}
}
