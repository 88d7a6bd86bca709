/*
 * Runs a live wallpaper that draws a liquidfunpaint fluid simulation with OpenGL ES 2 through
 * GLWallpaperService. The service keeps one Renderer, created and initialised on first use, and
 * shares it across engines. Each engine from onCreateEngine loads the native libraries and
 * configures the GL surface. It then creates a fresh Controller, resets both objects, applies the
 * paint colour and an initial fill, installs the renderer and starts the simulation. The engine
 * field holds only the most recently created engine.
 */
package com.bralerix.plugin.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.google.fpl.liquidfunpaint.Controller;
import com.google.fpl.liquidfunpaint.Renderer;
import com.ixvonix.lib.LiquidPaintHelper;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class KikaWallpaperService extends GLWallpaperService {
    private Renderer renderer;
    private Controller controller;
    @Nullable
    KikaEngine engine = null;

    public KikaWallpaperService() {
        super();
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        engine = new KikaEngine();
        return engine;
    }

    class KikaEngine extends GLWallpaperService.GLEngine {

        private KikaEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // The native libraries are loaded before any Renderer or Controller call in this
            // method.
            LiquidPaintHelper.loadNativeLibraries();
            setTouchEventsEnabled(false);
            super.onCreate(surfaceHolder);
            Context context = getApplicationContext();
            if(renderer == null) {
                renderer = Renderer.getInstance();
                renderer.init(context);
            }
            // These run before setRenderer below and ask for 8-bit RGBA with a 16-bit depth buffer
            // and no stencil, matching the translucent surface format.
            setEGLContextClientVersion(2);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
            // Each new engine replaces the service-wide controller, so the renderer's reset below
            // and the controller's reset start from a clean state.
            controller = new Controller(context);
            controller.reset();
            renderer.reset();
            LiquidPaintHelper.applyPaintColor(getBaseContext(), controller);
            LiquidPaintHelper.drawAcrossScreen(getApplicationContext(), controller);
            setRenderer(renderer);
            renderer.startSimulation();
        }

        /**
         * The simulation and controller are restarted before the base engine resumes rendering.
         */
        @Override
        public void onResume() {
            renderer.startSimulation();
            controller.onResume();
            super.onResume();
        }
    }
}
