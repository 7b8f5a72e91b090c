package cn.callalin.android.kaka.accountbook.ui;

/**
 * 图表样式
 */
public enum ChartType {

    /**
     * Bars per month, each at least 3 pixels high.
     */
    Histogram/* 柱状图 */,

    /**
     * Points joined by lines; taps get extra hit slop.
     */
    Tendency/* 趋势图 */
}
