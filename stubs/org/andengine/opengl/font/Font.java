/* Stand-in for AndEngine (org.andengine): a font that measures text with java.awt (headless); renders nothing. */
package org.andengine.opengl.font;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

public class Font
{
	static
	{
		// Must be set before the first java.awt class is touched.
		System.setProperty("java.awt.headless", "true");
	}

	private static final String LINE_METRICS_SAMPLE = "Xgjy|\u00c1\u0419";

	private final java.awt.Font mAwtFont;
	private final FontRenderContext mFontRenderContext;
	private final float mLineHeight;

	/** pAwtFont must already have the wanted size. */
	protected Font(final java.awt.Font pAwtFont, final boolean pAntiAlias)
	{
		this.mAwtFont = pAwtFont;
		this.mFontRenderContext = new FontRenderContext(null, pAntiAlias, true);
		final LineMetrics lineMetrics = pAwtFont.getLineMetrics(LINE_METRICS_SAMPLE, this.mFontRenderContext);
		this.mLineHeight = lineMetrics.getAscent() + lineMetrics.getDescent() + lineMetrics.getLeading();
	}

	/** Makes sure java.awt runs headless before a caller builds a java.awt.Font. */
	static void ensureHeadless()
	{
		// The static initializer above does the work.
	}

	/**
	 * Does nothing here, whereas AndEngine's Font.load loads its glyph texture and registers the
	 * font with its FontManager.
	 */
	public void load()
	{
	}

	/** Width of the widest line of pText. */
	public float getTextWidth(final CharSequence pText)
	{
		float widest = 0;
		for (final String line : pText.toString().split("\n", -1))
		{
			widest = Math.max(widest, this.getLineWidth(line));
		}
		return widest;
	}

	/** Number of lines times the line height. */
	public float getTextHeight(final CharSequence pText)
	{
		return pText.toString().split("\n", -1).length * this.mLineHeight;
	}

	/** Width of one line; subclasses may add to it. */
	protected float getLineWidth(final String pLine)
	{
		if (pLine.isEmpty())
		{
			return 0;
		}
		// Sizes come from java.awt, not Android's Paint, so they can differ from what AndEngine
		// measures for the same text.
		return (float) this.mAwtFont.getStringBounds(pLine, this.mFontRenderContext).getWidth();
	}
}
