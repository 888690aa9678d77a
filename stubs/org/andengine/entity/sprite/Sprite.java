/* Stand-in for AndEngine (org.andengine): a shape sized from its texture region; renders nothing. */
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Unlike AndEngine's Sprite, it builds no vertex buffer and never binds the region's texture.
 */
public class Sprite extends Shape
{
	private final ITextureRegion mTextureRegion;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pVertexBufferObjectManager);
		this.mTextureRegion = pTextureRegion;
	}

	public ITextureRegion getTextureRegion()
	{
		return this.mTextureRegion;
	}

	/** Hook run before drawing; nothing is drawn here, so nothing calls it. */
	protected void preDraw(final GLState pGLState, final Camera pCamera)
	{
	}
}
