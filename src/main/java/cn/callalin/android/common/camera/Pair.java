/*
 * Holds two values of independent types in public mutable fields; the no-argument constructor
 * leaves both null.
 */
package cn.callalin.android.common.camera;

public final class Pair<F, S> {
    public F first;
    public S second;

    public Pair() {
    }

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
