package cn.callalin.android.common.camera;

/**
 * Mutable holder for two values; either field may be null.
 */
public final class Pair {
    public Object first;
    public Object second;

    public Pair() {
    }

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
