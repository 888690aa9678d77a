/* Stand-in for AndEngine (org.andengine): a background made of a sprite; nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground extends Background
{
	/**
	 * pSprite is discarded, while AndEngine's SpriteBackground draws it behind the scene.
	 */
	public SpriteBackground(final Sprite pSprite)
	{
	}
}
