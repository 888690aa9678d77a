/*
 * Pairs a loaded AndEngine Music track with its name and its length in whole seconds.
 */
package velronix;

import android.util.Log;

import org.andengine.audio.music.Music;

public class MusicItem {
	public Music music;
	public String name;
	public int length;
	
	public MusicItem(Music music,String name) {
		this.music = music;
		this.name = name;
		// getDuration returns milliseconds; integer division truncates to whole seconds.
		this.length = this.music.getMediaPlayer().getDuration()/1000;
		Log.w("ZZZ", "music name="+name+",duration="+this.length);
	}		
}
