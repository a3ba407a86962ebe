// Stand-in for the colorpickerpreference dialog API, which no registry serves: it hands each call
// on to com.skydoves.colorpickerview.ColorPickerDialog (colorpickerview 2.2.4), which draws the
// colour wheel and keeps the last colour under the preference name.
package com.skydoves.colorpickerpreference;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

/**
 * Wraps colorpickerview's dialog builder: each setter forwards its argument and returns this for
 * chaining, and the positive button keeps only the picked colour's int in a new envelope.
 */
public class ColorPickerDialog {
    public static class Builder {
        private final com.skydoves.colorpickerview.ColorPickerDialog.Builder builder;

        public Builder(Context context, int theme) {
            builder = new com.skydoves.colorpickerview.ColorPickerDialog.Builder(context, theme);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPreferenceName(String preferenceName) {
            builder.setPreferenceName(preferenceName);
            return this;
        }

        public Builder setPositiveButton(String text, final ColorListener listener) {
            builder.setPositiveButton(text, new ColorEnvelopeListener() {
                @Override
                public void onColorSelected(com.skydoves.colorpickerview.ColorEnvelope envelope, boolean fromUser) {
                    listener.onColorSelected(new ColorEnvelope(envelope.getColor()));
                }
            });
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
