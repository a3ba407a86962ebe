// Stand-in for the colorpickerpreference colour holder, which no registry serves (see ColorPickerDialog).
package com.skydoves.colorpickerpreference;

public class ColorEnvelope {
    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
