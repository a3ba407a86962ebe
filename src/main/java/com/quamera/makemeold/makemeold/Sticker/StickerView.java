/*
 * An ImageView with no behaviour of its own: the three constructors only pass through to
 * ImageView, so it can be declared in layout XML, which uses the Context and AttributeSet one, and
 * styled like any ImageView.
 */
package com.quamera.makemeold.makemeold.Sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StickerView extends ImageView {
    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
