package cn.callalin.android.common.camera;

/**
 * The serving cell, as the cell-based location query sends it.
 */
final class CellInfo {
    int cellId;
    int locationAreaCode;
    String mobileNetworkCode;
    String mobileCountryCode;
    String radioType;
}
