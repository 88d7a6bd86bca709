// Stand-in for LiquidFun Paint's Controller (com.google.fpl.liquidfunpaint, not served). It keeps
// the tool it is set to and the touch events it is fed.
package com.google.fpl.liquidfunpaint;

import android.content.Context;
import android.view.MotionEvent;

import com.google.fpl.liquidfunpaint.tool.Tool;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    private Tool.ToolType toolType;
    private final List<MotionEvent> touches = new ArrayList<>();
    private int resumeCount;

    public Controller(Context context) {
    }

    public void reset() {
    }

    public void onResume() {
        resumeCount++;
    }

    public void setTool(Tool.ToolType type) {
        toolType = type;
    }

    public boolean onTouch(int width, int height, MotionEvent event) {
        touches.add(MotionEvent.obtain(event));
        return true;
    }

    public Tool.ToolType getToolType() {
        return toolType;
    }

    public List<MotionEvent> getTouches() {
        return touches;
    }

    public int getResumeCount() {
        return resumeCount;
    }
}
