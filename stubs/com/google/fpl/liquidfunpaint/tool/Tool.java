// Stand-in for LiquidFun Paint's Tool (com.google.fpl.liquidfunpaint.tool, not served): one tool
// per type, keeping the colour it is given.
package com.google.fpl.liquidfunpaint.tool;

import java.util.EnumMap;
import java.util.Map;

public class Tool {
    public enum ToolType {
        CHUNK_OF_WATER
    }

    private static final Map<ToolType, Tool> tools = new EnumMap<>(ToolType.class);

    private int color;

    public static Tool getTool(ToolType type) {
        Tool tool = tools.get(type);
        if (tool == null) {
            tool = new Tool();
            tools.put(type, tool);
        }
        return tool;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
