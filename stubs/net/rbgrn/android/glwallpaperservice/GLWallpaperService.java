// Stand-in for Robert Green's GLWallpaperService (net.rbgrn.android.glwallpaperservice), which is
// distributed as a jar only and not served here. It keeps what its engine is given (EGL settings,
// renderer, paused/resumed) and runs no GL thread.
package net.rbgrn.android.glwallpaperservice;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

/**
 * Unlike the library, setRenderer starts no GL thread, so the renderer is never called back. The
 * EGL settings and the paused or resumed state are only stored, and the added getters read them
 * back.
 */
public class GLWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine {
        private int eglContextClientVersion;
        private int[] eglConfigSpec;
        private GLSurfaceView.Renderer renderer;
        private boolean resumed;

        public GLEngine() {
            super();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
            super.onVisibilityChanged(visible);
        }

        public void setEGLContextClientVersion(int version) {
            eglContextClientVersion = version;
        }

        public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                        int depthSize, int stencilSize) {
            eglConfigSpec = new int[]{redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize};
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            if (this.renderer != null) {
                throw new IllegalStateException("setRenderer has already been called for this instance.");
            }
            this.renderer = renderer;
        }

        public void onPause() {
            resumed = false;
        }

        public void onResume() {
            resumed = true;
        }

        public int getEGLContextClientVersion() {
            return eglContextClientVersion;
        }

        public int[] getEGLConfigSpec() {
            return eglConfigSpec;
        }

        public GLSurfaceView.Renderer getRenderer() {
            return renderer;
        }

        public boolean isResumed() {
            return resumed;
        }
    }
}
