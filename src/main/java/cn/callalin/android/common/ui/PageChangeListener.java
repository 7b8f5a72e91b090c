/*
 * Told the index of the page ScrollLayout has settled on.
 */
package cn.callalin.android.common.ui;

public interface PageChangeListener {
    public void onPageSelected(int index);
}
