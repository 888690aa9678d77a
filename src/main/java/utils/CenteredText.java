/*
 * Text that keeps a fixed centre point: the constructor and setText put the top-left corner at the
 * centre minus half the current size, and put the rotation centre at the midpoint, so new text
 * stays centred.
 */
package utils;

import com.renradex.alarmstyle.Main;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class CenteredText extends Text
{
	private float centerX;
	private float centerY;

	public CenteredText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum, float rotate)
	{
		super(0, 0, pFont, pText, pCharactersMaximum, Main.vertex);
		this.centerX = pX;
		this.centerY = pY;
		this.mRotationCenterX = this.mWidth / 2;
		this.mRotationCenterY = this.mHeight / 2;
		this.mX = pX - this.mRotationCenterX;
		this.mY = pY - this.mRotationCenterY;
		this.mRotation = rotate;
	}
	
	public void setText(String newText)
	{
		// This must run first, because it updates mWidth and mHeight, which the lines below use.
		super.setText(newText);
		
		this.mRotationCenterX = this.mWidth / 2;
		this.mRotationCenterY = this.mHeight / 2;
		this.mX = this.centerX - this.mRotationCenterX;
		this.mY = this.centerY - this.mRotationCenterY;
		
	}
}
