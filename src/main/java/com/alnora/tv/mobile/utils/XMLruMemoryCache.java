package com.alnora.tv.mobile.utils;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * The image loader's memory cache type, as returned by XMImageLoader.getMemoryCache. It only
 * works there when the loader was configured with this cache.
 */
public class XMLruMemoryCache extends LruMemoryCache {

    /**
     * @param maxSize the largest total size of the cached bitmaps, in bytes
     */
    public XMLruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
