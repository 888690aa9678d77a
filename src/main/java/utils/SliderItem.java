/*
 * Pairs an id with a texture region. getSprite builds a new Sprite on each call, placed by slot: 0
 * at the left edge, 2 at 70% of camera width, and any other value at 35%.
 */
package utils;

import com.renradex.alarmstyle.Main;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class SliderItem { 

	private int idd;
	private TextureRegion mTextureRegion;

	public SliderItem(int id,TextureRegion tr)
	{
		idd=id;
		mTextureRegion=tr;
	}
	
	public Sprite getSprite(int x)
	{
		Sprite tmp=new Sprite(0,0,mTextureRegion,Main.vertex);
        switch (x)
        {
          case 0: tmp.setPosition(0, 0);break;
          case 2: tmp.setPosition(Main.CAMERA_WIDTH*0.7f, 0);break;
          default: tmp.setPosition(Main.CAMERA_WIDTH*0.35f, 0);break;
        }	
		return tmp;
	}
	
	public int getIdd()
	{
		return idd;
	}
	
}
