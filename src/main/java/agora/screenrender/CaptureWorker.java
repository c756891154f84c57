/*
 * Runs the screen-capture GL pipeline on one HandlerThread. start() creates the thread and
 * handler. Message 0 sets up EGL with a 1x1 pbuffer, the OES texture and the input Surface. Each
 * frame posted to that SurfaceTexture is latched in drawFrame(), passed to the consumer and, when
 * a window surface exists, drawn into it by drawToTarget(). Reached through the handler, init,
 * resize, attachTarget and drawFrame all run on the render thread, where the context is current.
 * The pbuffer stays current between draws. release() frees resources in reverse order and quits
 * the thread.
 */
package agora.screenrender;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.live.core.screen.impl.share.agora.frame.FrameConsumer;
import sdk.live.core.screen.impl.share.agora.frame.TextureFrame;

import net.ralrivel.project.livesdk.log.Logger;

/**
 * GL render thread of the screen capture. It owns the EGL context and the OES texture that the
 * virtual display draws into (through {@link #inputSurface}), and hands every frame to
 * {@link #consumer}. Messages on {@link #handler}: 0 = init (arg1 width, arg2 height), 1 = resize
 * (arg1 width, arg2 height). {@link #state}: 0 starting, 1 running, 2 released. A display target
 * set with {@link #setSurfaceTexture} gets each frame drawn into it ({@link #surface} is its EGL
 * surface); with none, the worker renders off screen.
 */
public class CaptureWorker {
    /**
     * drawFrame works only in STATE_RUNNING, and init moves state only from STATE_STARTING to
     * STATE_RUNNING.
     */
    public static final int STATE_STARTING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_RELEASED = 2;

    // EGL window surface of the display target, null while rendering off screen
    public EGLSurface surface;
    // display target the frames are drawn into
    public SurfaceTexture texture;
    /**
     * start() replaces this thread only when it is null or no longer alive.
     */
    public HandlerThread thread;
    /**
     * Dispatches messages 0 to 2 and also receives the input SurfaceTexture's frame callbacks, so
     * drawFrame runs on the render thread.
     */
    public Handler handler;
    public AtomicInteger state = new AtomicInteger(STATE_STARTING);

    // capture input: the OES texture, its SurfaceTexture and the Surface the virtual display uses
    public int textureId;
    public SurfaceTexture inputTexture;
    public Surface inputSurface;
    /**
     * Last size accepted by resize(); it is stamped on every TextureFrame and stays 0 until a
     * positive size arrives.
     */
    public int width;
    public int height;
    // receives the size on init/resize and every frame
    public volatile FrameConsumer consumer;

    /**
     * init builds everything only while eglContext is still EGL_NO_CONTEXT, and release() puts
     * these handles back to their none values.
     */
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLConfig eglConfig;
    public EGLSurface offscreenSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Stays 0 until drawToTarget builds the program on its first draw.
     */
    public int program;

    public CaptureWorker() {
    }

    /**
     * Starts the render thread and its handler once; later calls keep them.
     */
    public synchronized void start() {
        // A live thread is kept, so a second start() makes no second looper; a thread that has
        // quit, as after release(), is replaced.
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new HandlerThread("live_agora_capture_worker");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        init(msg.arg1, msg.arg2);
                        break;
                    case 1:
                        resize(msg.arg1, msg.arg2);
                        break;
                    // Message 2 carries the display target in obj, so its EGL surface work happens
                    // on this thread.
                    case 2:
                        attachTarget((SurfaceTexture) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Sets the display target the frames are drawn into; null detaches it. Once the worker is
     * released (state 2), a null target also tears the worker down.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // The field changes on the caller's thread at once, but the window surface is built only
        // when the message reaches the render thread; before start() there is no handler and only
        // the field changes.
        texture = surfaceTexture;
        Handler h = handler;
        if (h != null) {
            Message.obtain(h, 2, surfaceTexture).sendToTarget();
        }
    }

    public final void init(int w, int h) {
        try {
            // EGL and the input texture are built once; a repeated message 0 only does the state
            // change and the resize.
            if (eglContext == EGL14.EGL_NO_CONTEXT) {
                eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
                // RGBA8888, ES 2 renderable, usable for both pbuffer and window surfaces, so the
                // one config serves this pbuffer and the window surface attachTarget creates
                // later.
                int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0);
                eglConfig = configs[0];
                eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                // The 1x1 pbuffer gives the context a surface to be current on with no display
                // target, which GL calls and updateTexImage need.
                offscreenSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig,
                        new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                EGL14.eglMakeCurrent(eglDisplay, offscreenSurface, offscreenSurface, eglContext);

                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                textureId = textures[0];
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // External OES textures accept only clamp-to-edge wrapping.
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

                inputTexture = new SurfaceTexture(textureId);
                // Passing handler delivers these callbacks on the render thread, where this
                // context is current.
                inputTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        drawFrame();
                    }
                }, handler);
                // The producer draws into inputSurface, and its buffers land in textureId.
                inputSurface = new Surface(inputTexture);
            }
            // Only STARTING becomes RUNNING; a running worker stays running and a released one is
            // not revived.
            state.compareAndSet(STATE_STARTING, STATE_RUNNING);
            // init(0, 0) would build EGL but leave the size and the consumer untouched.
            resize(w, h);
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：采集渲染初始化失败，e=" + e);
        }
    }

    public final void resize(int w, int h) {
        // Example: resize(0, 1920) keeps the old size and sends no onStart; resize(1080, 1920)
        // sets both fields, sizes the producer's buffers to 1080x1920 and sends onStart with that
        // size.
        if (w <= 0 || h <= 0) {
            return;
        }
        width = w;
        height = h;
        if (inputTexture != null) {
            inputTexture.setDefaultBufferSize(w, h);
        }
        // consumer is volatile and may be swapped from another thread, so it is read once into a
        // local.
        FrameConsumer c = consumer;
        if (c != null) {
            c.onStart(new TextureFrame.Size(w, h));
        }
    }

    public final void drawFrame() {
        // Frames that arrive before init finishes or after release are dropped.
        if (state.get() != STATE_RUNNING || inputTexture == null) {
            return;
        }
        try {
            // Latches the newest buffer into textureId; this needs the context current on this
            // thread, which holds because the callback runs on the render thread.
            inputTexture.updateTexImage();
            float[] matrix = new float[16];
            inputTexture.getTransformMatrix(matrix);
            // getTimestamp() is in nanoseconds and the division gives milliseconds, e.g.
            // 5000000000 ns becomes 5000 ms.
            TextureFrame frame = new TextureFrame(textureId, new TextureFrame.Size(width, height),
                    inputTexture.getTimestamp() / 1000000L, matrix);
            FrameConsumer c = consumer;
            if (c != null) {
                c.onFrame(frame);
            }
            // The consumer gets each frame before it is drawn to the display target; with no
            // window surface the frame is only handed on.
            if (surface != null) {
                drawToTarget(frame);
            }
        } catch (Exception e) {
            Logger.get().e("Agora屏幕共享：采集帧处理失败，e=" + e);
        }
    }

    public final void attachTarget(SurfaceTexture target) {
        // The pbuffer is made current first so the old window surface is no longer current when it
        // is destroyed.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY && surface != null) {
            EGL14.eglMakeCurrent(eglDisplay, offscreenSurface, offscreenSurface, eglContext);
            EGL14.eglDestroySurface(eglDisplay, surface);
            surface = null;
        }
        if (target == null) {
            if (state.get() == STATE_RELEASED) {
                release();
            }
            return;
        }
        // If init has not run, eglConfig is null and no window surface is made, so surface stays
        // null and frames are not drawn to this target.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY && eglConfig != null) {
            surface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, target, new int[]{EGL14.EGL_NONE}, 0);
        }
    }

    /**
     * Draws the OES frame over the whole display target, then goes back to the off-screen surface.
     */
    public final void drawToTarget(TextureFrame frame) {
        if (program == 0) {
            program = buildProgram();
        }
        EGL14.eglMakeCurrent(eglDisplay, surface, surface, eglContext);
        // The viewport comes from the window surface's size, not the frame's, so a 1080x1920 frame
        // drawn into a 540x960 surface is scaled to half to fill it.
        int[] targetSize = new int[2];
        EGL14.eglQuerySurface(eglDisplay, surface, EGL14.EGL_WIDTH, targetSize, 0);
        EGL14.eglQuerySurface(eglDisplay, surface, EGL14.EGL_HEIGHT, targetSize, 1);
        GLES20.glViewport(0, 0, targetSize[0], targetSize[1]);
        GLES20.glUseProgram(program);
        // 16 floats of 4 bytes give 64 bytes; GLES20 needs a direct buffer for client-side vertex
        // arrays.
        FloatBuffer quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // x, y, s, t for the four corners of a triangle strip
        quad.put(new float[]{-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f}).position(0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coordinate = GLES20.glGetAttribLocation(program, "aCoord");
        // Stride 16 bytes is one vertex of four floats; positions start at float 0, and
        // position(2) below makes texture coordinates start at float 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(coordinate);
        // The SurfaceTexture transform is applied to the texture coordinates in the vertex shader.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, frame.matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame.textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        EGL14.eglSwapBuffers(eglDisplay, surface);
        // Returning to the pbuffer keeps the context current for the next updateTexImage, even if
        // the window surface is destroyed in between.
        EGL14.eglMakeCurrent(eglDisplay, offscreenSurface, offscreenSurface, eglContext);
    }

    public static int buildProgram() {
        // Positions pass through unchanged and texture coordinates are transformed by uMatrix; the
        // fragment shader samples the external OES texture, which needs the
        // GL_OES_EGL_image_external extension.
        String vertex = "attribute vec4 aPosition;\nattribute vec4 aCoord;\nuniform mat4 uMatrix;\nvarying vec2 vCoord;\n"
                + "void main() {\n  gl_Position = aPosition;\n  vCoord = (uMatrix * aCoord).xy;\n}\n";
        String fragment = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vCoord;\n"
                + "uniform samplerExternalOES uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vCoord);\n}\n";
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Frees the input surface, the texture and the EGL context, then ends the render thread.
     */
    public final void release() {
        // Cleared first so no frame or size callback reaches the consumer during or after
        // teardown.
        consumer = null;
        // The Surface is released before its SurfaceTexture, and both before the EGL context they
        // draw into.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (inputTexture != null) {
            inputTexture.release();
            inputTexture = null;
        }
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Texture and program are deleted while the context is still current; after the
            // eglMakeCurrent below there is no current context.
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
            if (program != 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (offscreenSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, offscreenSurface);
            }
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        // With these reset, a later init sees EGL_NO_CONTEXT and builds everything anew.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        offscreenSurface = EGL14.EGL_NO_SURFACE;
        if (thread != null) {
            // quitSafely lets messages already due finish, then stops the looper; start() can then
            // create a new thread.
            thread.quitSafely();
        }
    }
}
