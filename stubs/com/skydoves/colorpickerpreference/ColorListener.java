// Stand-in for the colorpickerpreference listener, which no registry serves (see ColorPickerDialog).
package com.skydoves.colorpickerpreference;

public interface ColorListener {
    void onColorSelected(ColorEnvelope colorEnvelope);
}
