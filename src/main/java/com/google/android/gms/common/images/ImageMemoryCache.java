package com.google.android.gms.common.images;

import android.graphics.Bitmap;

import net.brimeza.mg;

final class ImageMemoryCache extends mg {
    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // Other key or value types throw ClassCastException here.
        super.entryRemoved(evicted, (ImageCacheKey) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    // Entries are weighed by their pixel data size in bytes.
    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Row stride includes padding, so 100 rows of 400 bytes weigh 40000.
        return bitmap.getHeight() * bitmap.getRowBytes();
    }

    protected ImageMemoryCache() {
        super(0);
    }
}
