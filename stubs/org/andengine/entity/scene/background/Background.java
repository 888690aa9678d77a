/* Stand-in for AndEngine (org.andengine): a scene's background colour; nothing is drawn. */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background
{
	private Color mColor;

	public Background()
	{
		this(0, 0, 0);
	}

	public Background(final float pRed, final float pGreen, final float pBlue)
	{
		this(new Color(pRed, pGreen, pBlue));
	}

	public Background(final Color pColor)
	{
		this.mColor = pColor;
	}

	public Color getColor()
	{
		return this.mColor;
	}

	public void setColor(final Color pColor)
	{
		this.mColor = pColor;
	}
}
