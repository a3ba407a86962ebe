// Stand-in for the photofilters library, which no registry serves: a few colour filters.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {
    /**
     * Three matrix filters with the context unused; the library's pack is larger and built from
     * sub-filters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        filters.add(new Filter("Grey", grey));
        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.85f, 0.65f, 1f);
        sepia.postConcat(tint);
        filters.add(new Filter("Sepia", sepia));
        filters.add(new Filter("Faded", new ColorMatrix(new float[]{
                0.6f, 0.2f, 0.2f, 0, 40,
                0.2f, 0.6f, 0.2f, 0, 40,
                0.2f, 0.2f, 0.5f, 0, 30,
                0, 0, 0, 1, 0})));
        return filters;
    }
}
