/*
 * GL renderer that records GPU details. When the surface is created, it picks a random clear
 * colour and stores the renderer, vendor, version and extension strings through
 * ActivityUtils.putString; each frame then just clears to that colour.
 */
package app.feed;

import android.opengl.GLSurfaceView;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.util.ActivityUtils;

public final class GpuInfoRenderer implements GLSurfaceView.Renderer
{
    /**
     * Has to be set before the surface is created, because onSurfaceCreated draws from it.
     */
    public Random random;

    @Override
    public void onDrawFrame(final GL10 gl)
    {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void onSurfaceChanged(final GL10 GL10, final int width, final int height)
    {
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig eglConfig)
    {
        final float r = this.random.nextFloat();
        final float g = this.random.nextFloat();
        final float b = this.random.nextFloat();
        gl.glClearColor(r, g, b, 1.0f);
        // glGetString is called inside this callback, where the GL context is current on the
        // render thread.
        ActivityUtils.putString("GPU_RENDERER", gl.glGetString(GL10.GL_RENDERER));
        ActivityUtils.putString("GPU_VENDOR", gl.glGetString(GL10.GL_VENDOR));
        ActivityUtils.putString("GPU_VERSION", gl.glGetString(GL10.GL_VERSION));
        ActivityUtils.putString("GPU_EXTENSIONS", gl.glGetString(GL10.GL_EXTENSIONS));
    }
}
