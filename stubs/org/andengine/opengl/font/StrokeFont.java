/* Stand-in for AndEngine (org.andengine): an outlined font measured with java.awt's SansSerif; renders nothing. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

import android.graphics.Typeface;

public class StrokeFont extends Font
{
	private final float mStrokeWidth;

	public StrokeFont(final FontManager pFontManager, final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor)
	{
		super(sansSerif(pTypeface, pSize), pAntiAlias);
		this.mStrokeWidth = pStrokeWidth;
	}

	private static java.awt.Font sansSerif(final Typeface pTypeface, final float pSize)
	{
		Font.ensureHeadless();
		// Only the typeface's bold flag is kept and the face is always SansSerif, whereas
		// AndEngine's StrokeFont uses pTypeface itself.
		final int style = pTypeface != null && pTypeface.isBold() ? java.awt.Font.BOLD : java.awt.Font.PLAIN;
		return new java.awt.Font(java.awt.Font.SANS_SERIF, style, 1).deriveFont(pSize);
	}

	/** The outline adds the stroke width on both sides. */
	@Override
	protected float getLineWidth(final String pLine)
	{
		if (pLine.isEmpty())
		{
			return 0;
		}
		return super.getLineWidth(pLine) + 2 * this.mStrokeWidth;
	}
}
