package cn.callalin.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import cn.callalin.android.common.ItemIds;
import cn.callalin.android.common.location.LocationFacade;
import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.HttpClientFactory;
import cn.callalin.android.common.camera.LocationHelper;

/**
 * 应用程序更新管理接口，渠道等运行时信息读取自AndroidManifest.xml中的meta-data。
 */
public final class UpdateManager {

    private static UpdateManager instance;
    private static Bundle metaData;

    public static volatile boolean downloading = false;

    UpdateConfig state = new UpdateConfig();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    private static String extractZip(File zipFile) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        try {
            String basePath = UUID.randomUUID().toString().replace("-", "");
            ZipEntry descEntry = zip.getEntry("desc.txt");
            InputStream in = null;
            File descFile = DataUtils.createFile(basePath);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(descFile);
                in = zip.getInputStream(descEntry);
                copyStream(in, out);
            } finally {
                DataUtils.closeQuietly(out);
                DataUtils.closeQuietly(in);
            }
            Enumeration<? extends ZipEntry> entries = zip.entries();
            File baseDir = descFile.getAbsoluteFile().getParentFile();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (LocationHelper.objectsEqual("desc.txt", entry.getName())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    continue;
                }
                if (!isInsideDirectory(baseDir, entry.getName())) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                File file = DataUtils.createFile(entry.getName());
                FileOutputStream stores = null;
                InputStream ins = null;
                try {
                    stores = new FileOutputStream(file);
                    ins = zip.getInputStream(entry);
                    copyStream(ins, stores);
                } finally {
                    DataUtils.closeQuietly(stores);
                    DataUtils.closeQuietly(ins);
                }
            }
            return basePath;
        } finally {
            zip.close();
        }
    }

    private static boolean isInsideDirectory(File baseDir, String name) throws IOException {
        String base = baseDir.getCanonicalPath();
        String target = new File(baseDir, name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    private static String urlEncode(String url, String encoding) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(url), encoding);
    }

    static void showSiteDialog(Activity activity, VersionCheck check) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(check.title);
        builder.setMessage("请到官网下载最新版本.\n官网地址：" + check.site);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new OpenSiteClickListener(check, activity));
        builder.setNegativeButton("取消", new SiteDialogCancelListener());
        builder.create().show();
    }

    static void showToast(final Context context, Handler handler, final String message) {
        handler.post(new ToastRunnable(context, message));
    }

    static void checkUpdate(UpdateManager manager, Activity activity, Handler handler, ProgressDialog dialog) {
        try {
            downloading = true;
            VersionCheck check = manager.fetchUpdateInfo();
            if (check != null) {
                if (check.needsUpdate()) {
                    handler.post(new VersionUpdateRunnable(activity, check));
                } else if (check.needsUpdateByBuild()) {
                    handler.post(new UpdatePrompt(manager, activity, check, handler));
                } else if (check.needsForcedBuildUpdate()) {
                    if (!LocationHelper.isBlank(check.name)) {
                        manager.state.storedVersion = check.name;
                        manager.state.toStoredVersion = "";
                        manager.state.save();
                    }
                    if (check.hasSite()) {
                        handler.post(new SiteUpdateRunnable(activity, check));
                    } else {
                        handler.post(new DataUpdateRunnable(activity, check));
                    }
                } else {
                    showToast(activity, handler, "当前版本已经是最新版！");
                }
            } else {
                showToast(activity, handler, "当前版本已经是最新版！");
            }
            manager.state.lastUpdateTime = System.currentTimeMillis();
            manager.state.lastUpdateDate = LocationHelper.formatDate(new Date(), "yyyy-MM-dd");
            manager.state.save();
        } catch (IOException e) {
            showToast(activity, handler, "网络连接错误，更新失败！");
            e.printStackTrace();
        } catch (Exception e) {
            showToast(activity, handler, "更新失败:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
            downloading = false;
        }
    }

    /**
     * 下载更新包并解压，替换之前的数据文件。
     */
    static void downloadUpdate(UpdateManager manager, Activity activity, Handler handler, ProgressDialog dialog,
            String url) {
        FileOutputStream out = null;
        File tempFile = DataUtils.createFile(UUID.randomUUID().toString().replace("-", "") + ".tmp");
        try {
            downloading = true;
            HttpClient client = HttpClientFactory.createHttpClient();
            try {
                HttpResponse response = client.execute(new HttpGet(url));
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    Log.i("UpdateTag", "网络连接失败！");
                } else {
                    HttpEntity entity = response.getEntity();
                    if (entity == null) {
                        Log.i("UpdateTag", "下载到的内容为空！");
                    } else {
                        InputStream content = entity.getContent();
                        out = new FileOutputStream(tempFile);
                        copyStream(content, out);
                    }
                }
            } finally {
                client.getConnectionManager().shutdown();
                DataUtils.closeQuietly(out);
            }
            String dataFile = extractZip(tempFile);
            if (!LocationHelper.isBlank(dataFile)) {
                String oldDataFile = manager.state.updateConfigFile;
                manager.state.updateConfigFile = dataFile;
                if (manager.state.forceUpdate) {
                    manager.state.forceUpdate = false;
                }
                if (!LocationHelper.isBlank(manager.state.toStoredVersion)) {
                    manager.state.storedVersion = manager.state.toStoredVersion;
                    manager.state.toStoredVersion = "";
                }
                manager.state.save();
                deleteOldFiles(oldDataFile);
            }
            LocationFacade.refresh();
            showToast(activity, handler, "下载更新成功！");
        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity, handler, "下载更新失败:" + e.getMessage());
        } finally {
            DataUtils.deleteFile(tempFile);
            Log.i("UpdateTag", "tempFile delete=false,tempFile=" + tempFile.getAbsolutePath());
            downloading = false;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        int len;
        byte[] buf = new byte[8 * 1024];
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    public static String getRenyuan() {
        return String.valueOf(getMetaData().getString("renyuan"));
    }

    static void deleteOldFiles(String file) {
        if (LocationHelper.isBlank(file)) return;
        File mainFile = DataUtils.findStoredFile(file);
        if (mainFile != null) {
            Properties properties = new Properties();
            FileInputStream in = null;
            try {
                in = new FileInputStream(mainFile);
                properties.load(in);
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    File storedFile = DataUtils.findStoredFile(String.valueOf(entry.getValue()));
                    if (storedFile != null) {
                        DataUtils.deleteFile(storedFile);
                        Log.i("UpdateTag", "delete succ = false,file=" + storedFile.getAbsolutePath());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DataUtils.closeQuietly(in);
            }
        }
        if (mainFile != null) {
            DataUtils.deleteFile(mainFile);
            Log.i("UpdateTag", "delete main file succ = false,mainFile=" + mainFile.getAbsolutePath());
        }
    }

    private VersionCheck parseUpdateInfo(String data) {
        VersionCheck check = null;
        if (!LocationHelper.isBlank(data)) {
            List<String> lines = DataUtils.splitLines(data);
            if (!LocationHelper.isEmptyCollection(lines) && lines.size() >= 6) {
                int dotCount = 0;
                check = new VersionCheck();
                boolean forced = false;
                String versionLine = lines.get(0);
                int lastDot = -1;
                for (int i = 0; i < versionLine.length(); i++) {
                    boolean isDot = versionLine.charAt(i) == '.';
                    if (isDot) {
                        dotCount++;
                        switch (dotCount) {
                            case 1:
                                check.targetMajor = LocationHelper.parseIntOrZero(versionLine.substring(lastDot + 1,
                                        i));
                                break;
                            case 2:
                                check.targetMinor = LocationHelper.parseIntOrZero(versionLine.substring(lastDot + 1, i));
                                break;
                            case 3:
                                check.targetPatch = LocationHelper.parseIntOrZero(versionLine.substring(lastDot + 1, i));
                                break;
                            case 4:
                                check.targetBuild = LocationHelper.parseIntOrZero(versionLine.substring(lastDot + 1, i));
                                break;
                            case 5:
                                int forcedFlag = LocationHelper.parseIntOrZero(versionLine.substring(lastDot + 1, i));
                                int day = LocationHelper.parseIntOrZero(versionLine.substring(i + 1));
                                if (forcedFlag == 1) {
                                    forced = true;
                                }
                                state.dayInterval = day;
                                state.save();
                                break;
                            default:
                                break;
                        }
                        if (dotCount == 4) {
                            check.name = versionLine.substring(0, i);
                        }
                    }
                    if (isDot) {
                        lastDot = i;
                    }
                }
                check.title = lines.get(1);
                check.forceFlag = lines.get(2);
                check.url = lines.get(3);
                check.site = lines.get(4);
                check.forced = forced;
                StringBuffer checkBuf = new StringBuffer();
                for (int i = 5; i < lines.size(); i++) {
                    checkBuf.append(lines.get(i)).append("\n");
                }
                check.notes = checkBuf.toString();

                state.toStoredVersion = check.name;
                state.versionCode = getVersionCode();
                if (forced) {
                    state.forceUpdate = true;
                    state.forceContent = check.notes;
                    state.forceTitle = check.title;
                    state.forceUrl = check.url;
                    if (check.needsUpdate()) {
                        state.forceUpdateType = 2;
                    } else if (check.needsUpdateByBuild()) {
                        state.forceUpdateType = 1;
                    } else {
                        Log.e("UpdateTag", "非法的强制更新情况");
                    }
                } else {
                    state.forceUpdate = false;
                }
                state.save();
            }
        }
        return check;
    }

    /**
     * 获取运行时的渠道号
     *
     * @return 返回渠道号
     */
    public static String getChannel() {
        return String.valueOf(getMetaData().getString("qudao"));
    }

    public static String getCarrierCode() {
        String code;
        TelephonyManager manager = (TelephonyManager) LocationFacade.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getNetworkOperatorName().toUpperCase();
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("CHINA MOBILE", "M");
        hashMap.put("中国移动", "M");
        hashMap.put("CMCC", "M");
        hashMap.put("CHINA UNICOM", "C");
        hashMap.put("中国联通", "C");
        hashMap.put("CHINA TELECOM", "T");
        hashMap.put("中国电信", "T");
        code = hashMap.get(operator);
        if (code == null) {
            String subscriberId = manager.getSubscriberId();
            if (subscriberId != null) {
                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
                    code = "M";
                } else if (subscriberId.startsWith("46001")) {
                    code = "C";
                } else if (subscriberId.startsWith("46003")) {
                    code = "T";
                }
            }
            if (code == null) code = operator;
        }
        return code;
    }

    static String getPhoneNumber() {
        TelephonyManager manager = (TelephonyManager) LocationFacade.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String number = manager.getLine1Number();
        if (LocationHelper.isBlank(number) || number.length() < 11) {
            try {
                if (!HttpClientFactory.isMobileNetwork()) return null;
                String page = HttpClientFactory.httpGet("http://wap.10086.cn/index.jsp");
                Pattern pattern = Pattern.compile("1(\\d{10})");
                Matcher matcher = pattern.matcher(page);
                if (matcher.find()) {
                    number = "1" + matcher.group(1);
                } else {
                    number = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                number = null;
            }
        }
        return number;
    }

    /**
     * 获取请求中pr参数使用的平台标记。
     *
     * @return 返回值
     */
    private static String getPlatform() {
        return LocationFacade.getApplication().getResources().getString(ItemIds.itemValue);
    }

    //是否需要升级
    final VersionCheck fetchUpdateInfo() throws IOException {

        if (!HttpClientFactory.isNetworkAvailable()) {
            throw new IOException("网络连接失败！");
        }

        StringBuilder url = new StringBuilder();

        String qudao = getChannel();
        String renyuan = getRenyuan();
        String local = getLocalVersion();
        String imei = LocationHelper.getImei();
        String id = Build.ID;
        String name = Build.MODEL;
        String carrier = getCarrierCode();

        qudao = urlEncode(qudao, "UTF-8");
        renyuan = urlEncode(renyuan, "UTF-8");
        local = urlEncode(local, "UTF-8");
        imei = urlEncode(imei, "UTF-8");
        id = urlEncode(id, "UTF-8");
        name = urlEncode(name, "UTF-8");
        carrier = urlEncode(carrier, "UTF-8");


        url.append(LocationFacade.getApplication().getResources().getString(ItemIds.itemIcon)).append("?pf=android").append("&pr=")
           .append(getPlatform())
           .append("&vr=").append(qudao).append("&ren=")
           .append(renyuan).append("&ver=").append(local).append("&sys=").append(id)
           .append("&id=").append("unkown").append("&name=").append(name).append("&im=").append(imei).append("&net=")
           .append(carrier).append("&p=").append(state.extraData);
        VersionCheck check = parseUpdateInfo(HttpClientFactory.httpGet(url.toString()));
        if (LocationHelper.isBlank(state.extraData)) {
            new ExtraDataThread(this).start();
        }
        return check;
    }

    private static Bundle getMetaData() {
        if (metaData == null) {
            ApplicationInfo appInfo;
            try {
                appInfo = LocationFacade.getApplication().getPackageManager()
                                        .getApplicationInfo(LocationFacade.getApplication().getPackageName(),
                                                PackageManager.GET_META_DATA);
                metaData = appInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (metaData == null)
                metaData = new Bundle();
        }
        return metaData;
    }

    private static int getVersionCode() {
        int versionCode = -1;
        PackageInfo info;
        try {
            info = LocationFacade.getApplication().getPackageManager().getPackageInfo(LocationFacade.getApplication().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public final UpdateConfig getState() {
        return state;
    }

    final Notice fetchNotice(String noticeId) throws IOException {
        if (!HttpClientFactory.isNetworkAvailable()) {
            throw new IOException("网络连接失败！");
        }
        StringBuilder url = new StringBuilder();

        Location location = LocationHelper.getLocationConcurrently(30 * 1000);
        StringBuilder builder = new StringBuilder();
        if (location != null) {
            builder.append("&lng=").append(location.getLongitude()).append("&lat=")
                   .append(location.getLatitude()).append("&arrucacy=")
                   .append(location.getAccuracy());
        }
        String qudao = getChannel();
        String renyuan = getRenyuan();
        String local = getLocalVersion();
        String imei = LocationHelper.getImei();
        String id = Build.ID;
        String name = Build.MODEL;
        String carrier = getCarrierCode();

        qudao = urlEncode(qudao, "UTF-8");
        renyuan = urlEncode(renyuan, "UTF-8");
        local = urlEncode(local, "UTF-8");
        imei = urlEncode(imei, "UTF-8");
        id = urlEncode(id, "UTF-8");
        name = urlEncode(name, "UTF-8");
        carrier = urlEncode(carrier, "UTF-8");

        url.append(LocationFacade.getApplication().getResources().getString(ItemIds.itemSpinner))
           .append("?pf=android").append("&pr=").append(getPlatform()).append("&vr=").append(qudao).append("&ren=")
           .append(renyuan).append("&ver=").append(local).append("&sys=").append(id).append("&id=").append("unkown")
           .append("&name=").append(name).append("&im=").append(imei).append("&net=").append(carrier).append("&p=")
           .append(state.extraData).append("&nid=").append(noticeId).append("&nver=").append("1.0").append(builder.toString());
        return Notice.parse(HttpClientFactory.httpGet(url.toString()));
    }

    public final void startNoticeCheck(Activity activity, Handler handler) {
        new NoticeThread(this, handler, activity).start();
    }

    public final void checkForUpdate(Activity activity, Handler handler) {
        if (downloading) {
            showToast(activity, handler, "当前正在下载更新，请稍侯再试！");
        } else {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setTitle("请等待");
            dialog.setMessage("正在检查更新，请稍侯...");
            dialog.setCancelable(false);
            dialog.show();
            new CheckUpdateThread(this, activity, handler, dialog).start();
        }
    }

    public final String getLocalVersion() {
        String result = state.storedVersion;
        if (LocationHelper.isBlank(result)) {
            //取本地应用的版本
            try {
                result = LocationFacade.getApplication().getPackageManager().getPackageInfo(LocationFacade.getApplication().getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                result = "1.0.0.0";
            }
        }
        return result;
    }

}
