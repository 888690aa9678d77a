/*
 * Groups a texture region, the sprite drawn from it, a text label and an integer id for a scene
 * choice.
 */
package velronix;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class SceneItem {
	public Sprite mSprite;
	public TextureRegion mTexture;
	public String mString;
	public int IDD;
	
	public SceneItem(TextureRegion texture,Sprite sprite,String string,int idd) {
		this.mTexture = texture;
		this.mSprite = sprite;
		this.mString = string;
		this.IDD = idd;
	}
	
}
