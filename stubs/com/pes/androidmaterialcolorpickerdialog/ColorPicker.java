// Stand-in for the androidmaterialcolorpickerdialog library, which no registry serves: a plain
// dialog; the app only creates it.
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;

public class ColorPicker extends Dialog {
    public ColorPicker(Activity activity) {
        super(activity);
    }
}
