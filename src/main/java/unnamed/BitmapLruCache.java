package unnamed;

import android.util.LruCache;

public final class BitmapLruCache extends LruCache {

    // Entries are weighted by the byte size of their bitmap.
    @Override
    public final int sizeOf(Object key, Object value) {
        String str = (String) key;
        BitmapFrame bitmapFrame = (BitmapFrame) value;
        return bitmapFrame.bitmap.getByteCount();
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }
}
