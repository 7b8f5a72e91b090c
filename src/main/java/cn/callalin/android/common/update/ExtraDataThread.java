/*
 * Reads the phone number on its own thread and, only when one is returned, stores it in the
 * manager's state and saves it. A null leaves the earlier value in place.
 */
package cn.callalin.android.common.update;

/**
 * 取得本机号码，作为扩展数据（请求中的p参数）保存。
 */
final class ExtraDataThread extends Thread {

    private final UpdateManager manager;

    ExtraDataThread(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String number = UpdateManager.getPhoneNumber();
        if (number != null) {
            manager.state.extraData = number;
            manager.state.save();
        }
    }

}
