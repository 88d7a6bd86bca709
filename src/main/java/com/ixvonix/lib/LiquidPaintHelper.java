/*
 * Drives a liquidfun paint Controller from code. It loads the native libraries, sets the water
 * tool's colour from a string resource, and feeds a synthetic swipe to the controller's onTouch.
 * Call applyPaintColor before drawAcrossScreen if the swipe should use the resource colour.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.fpl.liquidfunpaint.Controller;
import com.google.fpl.liquidfunpaint.tool.Tool;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import java.util.ArrayList;
import java.util.List;

public class LiquidPaintHelper {
    
    public static void loadNativeLibraries() {
        // System.loadLibrary throws UnsatisfiedLinkError if either library cannot be found.
        System.loadLibrary("liquidfun");
        System.loadLibrary("liquidfun_jni");
    }
    
    private LiquidPaintHelper() {
    }
    
    // Converts ARGB to ABGR by swapping the red and blue bytes
    private static int swapColorBytes(int color) {
        // Example: 0xff3fdee8 splits into A=ff, R=3f, G=de, B=e8 and is rebuilt as 0xffe8de3f,
        // with alpha kept in the top byte.
        final short alphaByte = (short) ((color >> 24) & 0xFF);
        final short redByte = (short) ((color >> 16) & 0xFF);
        final short greenByte = (short) ((color >> 8) & 0xFF);
        final short blueByte = (short) (color & 0xFF);

        int returnColor = alphaByte << 8 | blueByte;
        returnColor = returnColor << 8 | greenByte;
        returnColor = returnColor << 8 | redByte;

        return returnColor;
    }
    
    @NonNull
    private static List<MotionEvent> createTouchEvents(int screenWidth, int screenHeight) {
        final List<MotionEvent> ret = new ArrayList<>();

        // The gesture is: down at (0,0), one move to (screenWidth,0) 10 ms later, then up at that
        // same point and time. Every y is 0, so the stroke runs along the top edge.
        long currTime = System.currentTimeMillis();
        // add a touch down event at the origin
        ret.add(MotionEvent.obtain(currTime, currTime, MotionEvent.ACTION_DOWN, 0, 0, 0));

        // add a touch move to the right edge
        for (int i = 0; i < 1; i++) {
            currTime += 10L;
            ret.add(MotionEvent.obtain(currTime, currTime, MotionEvent.ACTION_MOVE, screenWidth, 0, 0));
        }

        // touch up event at the end
        ret.add(MotionEvent.obtain(currTime, currTime, MotionEvent.ACTION_UP, screenWidth, 0, 0));

        return ret;
    }

    private static Tool.ToolType getToolType() {
        return Tool.ToolType.CHUNK_OF_WATER;
    }

    private static int readLiquidColor(Context context) {
        int liquidColor;
        try {
            // The resource must be a colour string that Color.parseColor accepts, such as #RRGGBB
            // or #AARRGGBB.
            liquidColor = Color.parseColor(context.getResources().getString(R.string.liquid_color));
        } catch (Exception e) {
            // Fall back to the default liquid color if parsing failed
            liquidColor = Color.parseColor("#ff3fdee8");
        }
        return liquidColor;
    }

    public static void applyPaintColor(@NonNull Context context, @NonNull Controller controller) {
        int liquidColor = readLiquidColor(context);
        int finalLiquidColor = swapColorBytes(liquidColor);
        // The colour is set on the shared tool instance from Tool.getTool before that tool type is
        // selected on the controller.
        Tool.getTool(getToolType()).setColor(finalLiquidColor);
        controller.setTool(getToolType());
    }
    
    public static void drawAcrossScreen(@NonNull Context context, @NonNull Controller controller) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Nothing is drawn when the window service is unavailable.
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            // get screen width and height
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            List<MotionEvent> events = createTouchEvents(width, height);
            for (MotionEvent motionEvent : events) {
                controller.onTouch(width, height, motionEvent);
            }
        }
    }
}
