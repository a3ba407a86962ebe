// Stand-in for the photofilters library, which no registry serves: a queue of filter previews.
package com.zomato.photofilters.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final List<ThumbnailItem> queue = new ArrayList<>();

    public static synchronized void addThumb(ThumbnailItem thumbnailItem) {
        queue.add(thumbnailItem);
    }

    public static synchronized void clearThumbs() {
        queue.clear();
    }

    /** Runs each queued item's image through its filter and returns the items, emptying the queue. */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        // Context is ignored here; the library uses it to scale each image before filtering.
        List<ThumbnailItem> processed = new ArrayList<>(queue);
        for (ThumbnailItem item : processed) {
            item.image = item.filter.processFilter(item.image);
        }
        queue.clear();
        return processed;
    }
}
