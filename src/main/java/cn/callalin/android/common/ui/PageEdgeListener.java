package cn.callalin.android.common.ui;

/**
 * 滑动边际监听
 */
public interface PageEdgeListener {
    /**
     * 在第一页越过左边界拖动后松手时回调
     * @return true表示已处理，不自动回弹
     */
    boolean onLeftCanceled();

    /**
     * 在最后一页越过右边界拖动后松手时回调
     * @return true表示已处理，不自动回弹
     */
    boolean onRightCanceled();

}
