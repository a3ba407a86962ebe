/*
 * Callback through which ThumbnailAdapter reports the filter of a tapped row.
 */
package com.quamera.makemeold.makemeold.Filter;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FiltersListFragmentListener {
    void onFilterSelected(Filter filter);
}
