/*
 * Wraps a list of sound items with a current index that starts at 1.
 */
package velronix;

import java.util.ArrayList;

public class SoundArr {
	public ArrayList<SoundItem> sounds_list;
	public int crnt_id;
	
	public SoundArr(ArrayList<SoundItem>sounds_list) {
		this.sounds_list = sounds_list;
		crnt_id = 1;
	}

}
