/*
 * An empty final class with no members or behaviour.
 */
package cn.callalin.android.common.camera;

public final class CameraPlaceholder {
}
