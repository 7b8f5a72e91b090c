package cn.callalin.android.common.data;

import android.content.res.Resources;

import cn.callalin.android.common.StringIds;
import cn.callalin.android.common.activity.ServiceType;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.location.LocationFacade;

import java.text.MessageFormat;

/**
 * A call made from a service screen, reported to the server. phone is the dialled number, extra the
 * call time (BAOXIAN) or "longitude,latitude" (DAIJIA). A report that fails is kept by
 * DataUtils.saveFailNumber as toString() and sent again by the screens when they open.
 */
public class ResultSource {
    final ServiceType type;
    private final String phone;
    private final String extra;

    private ResultSource(ServiceType type, String phone, String extra) {
        this.type = type;
        this.phone = phone;
        this.extra = extra;
    }

    /**
     * A kept record, as DataUtils.loadFailNumbers reads it back.
     */
    public static ResultSource create(String typeValue, String phone, String extra) {
        return new ResultSource(ServiceType.fromValue(typeValue), phone, extra);
    }

    /**
     * A call to a driver service, with the place it was made from.
     */
    public static ResultSource create(String phone, double longitude, double latitude) {
        return new ResultSource(ServiceType.DAIJIA, phone, longitude + "," + latitude);
    }

    /**
     * A call to an insurance hotline, stamped with its time.
     */
    public static ResultSource create(String number) {
        return new ResultSource(ServiceType.BAOXIAN, number, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Two records with the same parts are the same record.
     */
    public String getId() {
        return toString();
    }

    public String getUrl() {
        Resources res = LocationFacade.getApplication().getResources();
        return MessageFormat.format(res.getString(StringIds.serverUrl)
                + "?type={0}&phone={1}&extra={2}&pf=android&im={3}&pr={4}",
                type.getValue(), LocationHelper.urlEncode(phone, "UTF-8"),
                LocationHelper.urlEncode(extra, "UTF-8"), LocationHelper.urlEncode(LocationHelper.getImei(), "UTF-8"),
                LocationHelper.urlEncode(res.getString(StringIds.productName), "UTF-8"));
    }

    /**
     * Reports the call off the UI thread. The server answers "ok" when it has taken it; otherwise,
     * when keepOnFailure is set, the record is kept for the next opening of the screen.
     */
    public void submit(boolean keepOnFailure) {
        new ResultSubmitThread(this, keepOnFailure).start();
    }

    @Override
    public String toString() {
        return phone + "☆" + extra;
    }
}
