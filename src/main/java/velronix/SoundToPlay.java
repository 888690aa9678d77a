/*
 * Pairs a list of sound items with a start time given as a long.
 */
package velronix;

import java.util.ArrayList;

public class SoundToPlay {
	public ArrayList<SoundItem> sounds_list;
	public long start_time;
	
	public SoundToPlay(ArrayList<SoundItem>sounds_list,long start_time) {
		this.sounds_list = sounds_list;
		this.start_time = start_time;
	}

}
