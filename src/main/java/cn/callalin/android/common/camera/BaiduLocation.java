package cn.callalin.android.common.camera;

/**
 * One location result: the fix, its accuracy in metres and its street address.
 */
public final class BaiduLocation {
    public boolean success;
    public double latitude;
    public double longitude;
    public double accuracy;
    public String address;

    @Override
    public String toString() {
        return "BaiduLocation[" + success + "," + latitude + "," + longitude + "," + accuracy + "," + address + "]";
    }
}
