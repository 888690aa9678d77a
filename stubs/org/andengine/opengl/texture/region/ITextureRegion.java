/* Stand-in for AndEngine (org.andengine): a rectangle of a texture, with a size in pixels. */
package org.andengine.opengl.texture.region;

/**
 * Exposes only a size, whereas AndEngine's interface also gives the texture, position and UV
 * coordinates.
 */
public interface ITextureRegion
{
	float getWidth();

	float getHeight();
}
