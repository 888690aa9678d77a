/*
 * Pairs a loaded AndEngine Sound with its name.
 */
package velronix;

import org.andengine.audio.sound.Sound;

public class SoundItem {
	public Sound sound;
	public String name;
	
	public SoundItem(Sound sound,String name) {
		this.sound = sound;
		this.name = name;
	}
		
	
}
