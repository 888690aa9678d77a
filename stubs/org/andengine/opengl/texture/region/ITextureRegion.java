/* Stand-in for AndEngine (org.andengine): a rectangle of a texture, with a size in pixels. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion
{
	ITexture getTexture();

	float getTextureX();

	float getTextureY();

	float getWidth();

	float getHeight();
}
