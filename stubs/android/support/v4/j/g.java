// Stand-in for the obfuscated support library's LruCache: hands on to android.util.LruCache.
package android.support.v4.j;

import android.util.LruCache;

public class g extends LruCache<Object, Object> {
    public g(int maxSize) {
        super(maxSize);
    }

    public Object a(Object key) {
        return get(key);
    }

    public Object a(Object key, Object value) {
        return put(key, value);
    }

    public void a() {
        evictAll();
    }
}
