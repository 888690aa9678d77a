/* Stand-in for AndEngine (org.andengine): a scene's background colour; nothing is drawn. */
package org.andengine.entity.scene.background;

public class Background
{
	public Background()
	{
	}

	/**
	 * The colour is discarded, while AndEngine's Background keeps it and fills the screen with it.
	 */
	public Background(final float pRed, final float pGreen, final float pBlue)
	{
	}
}
