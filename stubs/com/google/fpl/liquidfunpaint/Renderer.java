// Stand-in for LiquidFun Paint's Renderer (com.google.fpl.liquidfunpaint, Google's LiquidFun
// sample, not served; its native libliquidfun/libliquidfun_jni are not here either). It keeps
// whether the simulation runs; it draws nothing.
package com.google.fpl.liquidfunpaint;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer implements GLSurfaceView.Renderer {
    private static Renderer instance;

    private boolean simulating;

    public static Renderer getInstance() {
        if (instance == null) {
            instance = new Renderer();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void reset() {
    }

    public void startSimulation() {
        simulating = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    public boolean isSimulating() {
        return simulating;
    }
}
