/* Stand-in for AndEngine (org.andengine): textures need no GL memory here, so the manager holds nothing. */
package org.andengine.opengl.texture;

/**
 * Has none of AndEngine's methods, such as loadTexture.
 */
public class TextureManager
{
}
