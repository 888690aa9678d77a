/* Stand-in for AndEngine (org.andengine): a text shape sized by its font's measurements; renders nothing. */
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Shape
{
	private final Font mFont;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	/**
	 * pCharactersMaximum is ignored, so a longer text set later is accepted, where AndEngine's
	 * Text throws OutOfCharactersException.
	 */
	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.setText(pText);
		this.mRotationCenterX = this.mWidth / 2;
		this.mRotationCenterY = this.mHeight / 2;
		this.mScaleCenterX = this.mWidth / 2;
		this.mScaleCenterY = this.mHeight / 2;
	}

	public CharSequence getText()
	{
		return this.mText;
	}

	/** Replaces the text and re-measures: width of the widest line, height of all lines. */
	public void setText(final CharSequence pText)
	{
		this.mText = pText;
		this.mWidth = this.mFont.getTextWidth(pText);
		this.mHeight = this.mFont.getTextHeight(pText);
	}
}
