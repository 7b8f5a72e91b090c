/*
 * Loads and caches the app's reference data. Car brands and models come from text assets, weather
 * cities from a classpath file, and traffic offices per city from an asset SQLite database. Failed
 * query records are kept in SharedPreferences. Text assets pass through readAssetLines,
 * readAssetTextOrFile and openAssetOrFile, which prefer a downloaded file named in the update
 * package's description file and fall back to the bundled asset. The caches are static fields
 * filled on first request and never reset, so later calls get the same list objects back. Failed
 * records are kept as one string per service type, with records joined by ★ and fields by ☆.
 */
package cn.callalin.android.common.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import cn.callalin.android.common.activity.ServiceType;
import cn.callalin.android.common.data.ResultSource;
import cn.callalin.android.common.location.LocationFacade;
import cn.callalin.android.common.update.UpdateManager;
import cn.callalin.android.common.weizhang.model.CarType;
import cn.callalin.android.common.weizhang.model.TrafficOffice;
import cn.callalin.sdk.weizhang.WeizhangManager;
import cn.callalin.sdk.weizhang.data.WeatherCity;
import cn.callalin.sdk.weizhang.utils.WeizhangData;

/**
 * 凡是有读取 data 数据的地方都在这里，预加载，或者缓存
 */
public final class DataUtils {

    /**
     * null until getBrandList first builds it; after that the same list is always returned.
     */
    private static List brandCache;
    public static List carList;
    /**
     * Maps a city name to its TrafficOffice list. The entry is stored before the database is
     * queried, so a city whose query fails keeps an empty list cached.
     */
    private static Map cityCache = new HashMap();

    private static Map brandImages; // 品牌名称对应的图片路径
    /**
     * Keys are trimmed, lowercased type names; getTypeImages fills this on first use.
     */
    private static Map typeImages; // 车型通用图片
    /**
     * The entry is stored before parsing, so a brand missing from brand_type.txt keeps an empty
     * list for later calls.
     */
    private static Map typesByBrand = new HashMap(); // 按品牌分组的车型列表

    /**
     * Reads the whole stream in 1024-char chunks. If reading fails, the exception is caught and
     * the text read so far is returned, which may be empty; a null stream gives an empty string.
     * Closing the stream is left to the caller.
     */
    private static String readStream(InputStream inputStream, String charsetName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    charsetName));
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * XORs each byte in place with the key's UTF-8 bytes, cycling through the key by index. With a
     * 5-byte key, byte 7 uses key byte 2. The result is decoded as UTF-8, and null or empty input
     * returns null.
     */
    private static String xorBytes(String key, byte[] bytes) throws UnsupportedEncodingException {
        if (bytes == null || bytes.length == 0) return null;
        byte[] keyBytes = key.getBytes("utf8");
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] ^= keyBytes[i % keyBytes.length];
        }
        return new String(bytes, "utf8");
    }

    /**
     * 获得所有汽车品牌列表，每一项有名字、图片和所属首字母（A、B、...）
     */
    public static List getBrandList() {
        // Each line of brand_name2id.txt is "name:id" and maps the lowercased name to
        // data/car/brand_images/id.jpg. In brand_name.txt, a single uppercase letter line opens a
        // group, and the other lines become brands in the latest group. For the lines "A", "Audi",
        // Audi goes in group A.
        if (brandCache == null) {
            // 加载品牌名称和ICON文件名的图片
            if (brandImages == null) {
                brandImages = new HashMap();
                List<String> nameIdLines = readAssetLines("data/car/brand_name2id.txt");
                for (String line : nameIdLines) {
                    String[] split = line.split(":");
                    brandImages.put(split[0].toLowerCase(), "data/car/brand_images/" + split[1] + ".jpg");
                }
            }
            // 把汽车品牌，用data/car/brand_name.txt的内容来处理
            brandCache = new ArrayList();
            List<String> brandNameList = readAssetLines("data/car/brand_name.txt");
            String letter = null;
            for (String line : brandNameList) {
                line = line.trim();
                // A one-character line that is not A–Z matches neither branch, so it is skipped.
                // Lines before the first letter are skipped too, because letter is still null.
                if (line.length() == 1) {
                    char first = line.charAt(0);
                    if (first >= 'A' && first <= 'Z') {
                        letter = line;
                    }
                }
                if (line.length() != 1 && letter != null) {
                    CarType brand = new CarType();
                    brand.setHasChildren(true); // 品牌
                    // The image path is null when the brand has no entry in brand_name2id.txt.
                    brand.setImagePath((String) brandImages.get(line.toLowerCase())); // 从asset中获取品牌图片的路径
                    brand.setGroupName(letter); // 首字母，A或B或...
                    brand.setName(line); // 品牌名字
                    brandCache.add(brand);
                }
            }
        }
        return brandCache;
    }

    /**
     * 保存失败的查询记录
     */
    public static void saveFailNumber(ResultSource result, ServiceType serviceType) {
        // Appends the new record to the stored string with a ★ separator. For example, stored "a"
        // plus new "b" becomes "a★b", and loadFailNumbers later splits it back on ★.
        SharedPreferences sp = LocationFacade.getApplication().getSharedPreferences("failNumberDB2.db", Context.MODE_PRIVATE);
        String oldData = sp.getString(serviceType.getValue(), "");
        Log.i("info", "oldData: " + oldData);
        if (LocationHelper.isBlank(oldData)) { // 没有旧的数据
            saveContent(result.toString(), serviceType);
        } else {
            saveContent(oldData + "★" + result.toString(), serviceType);
        }
    }

    /**
     * A null argument is ignored. A failed close is logged as a warning and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                Log.w("AppLog", null, ex);
            }

        }
    }

    /**
     * Copy data from an <code>InputStream</code> to an <code>OutputStream</code>.
     * 
     * @param in Source
     * @param out Sink
     * @throws IOException
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; both streams are left open.
        byte[] buffer = new byte[8192];
        while (true) {
            int byteCount = in.read(buffer);
            if (byteCount == -1) {
                break;
            }
            out.write(buffer, 0, byteCount);
        }
    }

    /**
     * Replaces the whole stored string for the service type's key. commit writes it to disk before
     * returning.
     */
    private static void saveContent(String content, ServiceType serviceType) {
        Log.i("info", "save content: " + content);
        SharedPreferences.Editor editor = LocationFacade.getApplication().getSharedPreferences("failNumberDB2.db", Context.MODE_PRIVATE).edit();
        editor.putString(serviceType.getValue(), content);
        editor.commit();
    }

    /**
     * Returns true only when the immediate delete works. Otherwise it asks for deletion on VM exit
     * and returns false; a null file also returns false.
     */
    public static boolean deleteFile(File file) {
        try {
            if (file != null) {
                if (!file.delete()) {
                    file.deleteOnExit();
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List getWeizhangData() {
        WeizhangManager.getInstance();
        return WeizhangData.getList();
    }

    /**
     * 获得指定品牌所下的车型列表
     * 
     * @param brand
     *            品牌名称
     */
    public static List getBrandTypes(String brand) {
        // Section format: a "[Brand]" line opens a brand. Inside the matching section, "Name:-"
        // sets the group name for the types that follow, "Type:" is a type with no children, and
        // "Type:children" carries a children list. The next bracket line after the match ends the
        // scan.
        List typeList = (List) typesByBrand.get(brand); // 先从cache中取一下
        if (typeList != null) return typeList;
        typeList = new ArrayList();
        typesByBrand.put(brand, typeList);
        // 从asset中读取品牌对应下的车型
        List brandTypeLines = readAssetLines("data/car/brand_type.txt");

        Map typeImgs = getTypeImages();
        boolean matchTypeFlag = false; // 这个标志用来减少循环
        // The group name stays the requested brand until a ":-" line changes it.
        String currentBrand = brand;
        for (Iterator iterator = brandTypeLines.iterator(); iterator.hasNext();) {
            String line = (String) iterator.next();
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]")) { // 于是就找到这一条是品牌

                // 品牌是不是当前选择的品牌，如果不是的话就跳过，是的话，就要设置匹配成功flag
                if (LocationHelper.objectsEqual(line.substring(1, line.length() - 1), brand)) {
                    matchTypeFlag = true;
                    continue;
                }
                if (matchTypeFlag) { // 已经匹配好了，因为从model行拿不到brand
                    break;
                }
            } else if (matchTypeFlag) {
                if (line.endsWith(":-")) {
                    // 设置品牌
                    currentBrand = line.substring(0, line.length() - 2);
                    continue;
                }
                // 处理车型
                int whereColon = line.indexOf(":");
                CarType type = new CarType();

                String typeName;
                // A colon at the very end means no children; everything after the first colon is
                // the children list.
                if (whereColon != line.length() - 1) { // 有下级车型
                    typeName = line.substring(0, whereColon);
                    type.setHasChildren(true);
                    // 处理下级车型
                    String childrenLine = line.substring(whereColon + 1);
                    List childrenList = new ArrayList();
                    // Groups are parsed from the end backwards. For "Y1排量=,a,b,Y2排量=,c", the first
                    // pass gives group "Y2" with child c, and tail moves before the comma ahead of
                    // "Y2". The second pass finds no comma before "Y1", so commaIndex is -1, the
                    // group is "Y1" and the children are a and b. The list ends up as c, a, b.
                    int tail = childrenLine.length() - 1;
                    while (true) {
                        int markIndex = childrenLine.lastIndexOf("排量=,", tail);
                        if (markIndex < 0) break;
                        int commaIndex = childrenLine.lastIndexOf(',', markIndex - 1);
                        if (commaIndex < 0) commaIndex = -1;
                        String yearGroup = childrenLine.substring(commaIndex + 1, markIndex);
                        // The offset of 4 skips the four characters of the marker "排量=,", so only
                        // the comma-separated names that follow are split.
                        String[] details = childrenLine.substring(markIndex + 4, tail + 1).split(",");
                        for (int i = 0; i < details.length; i++) {
                            CarType subType = new CarType();
                            subType.setHasChildren(false);
                            subType.setGroupName(yearGroup); // 年款
                            subType.setName(details[i]); // 一级车型
                            childrenList.add(subType);
                        }
                        // Moves tail before the comma that ends the previous group; commaIndex of -1
                        // makes tail -2, and the next search finds nothing.
                        tail = commaIndex - 1;
                    }
                    type.setChildren(childrenList);
                } else {
                    typeName = line.substring(0, line.length() - 1);
                    type.setHasChildren(false);
                }
                // The image is looked up by the lowercased type name and falls back to the brand's
                // entry in the same type map; the children share their parent's image.
                String imgName = (String) typeImgs.get(typeName.trim().toLowerCase());
                if (imgName == null) {
                    imgName = (String) typeImgs.get(brand.trim().toLowerCase());
                }
                // 图片
                if (type.getChildren() != null) {
                    for (Iterator iterator1 = type.getChildren().iterator(); iterator1.hasNext();) {
                        CarType child = (CarType) iterator1.next();
                        child.setImagePath(imgName);
                    }
                }
                // 车型图片
                type.setImagePath(imgName);
                // 品牌
                type.setGroupName(currentBrand);
                // 型号
                type.setName(typeName);
                typeList.add(type);
            }
        }
        return typeList;
    }

    /**
     * 清除失败的查询记录
     */
    public static void removeFailNumber(ResultSource deleteItem, ServiceType serviceType) {
        // Every stored record with the same id is removed, duplicates included. The rest are
        // written back joined by ★, and an empty remainder stores "".
        List allDatas = loadFailNumbers(serviceType);
        String deleteItemId = deleteItem.getId();
        List toDeleteDatas = new ArrayList();
        for (Iterator iterator = allDatas.iterator(); iterator.hasNext();) {
            ResultSource record = (ResultSource) iterator.next();
            if (deleteItemId.equals(record.getId())) {
                toDeleteDatas.add(record); // 找到要删除的记录
            }
        }
        allDatas.removeAll(toDeleteDatas);
        if (!LocationHelper.isEmptyCollection(allDatas)) { // 对于不为空的情况
            StringBuilder builder = new StringBuilder();
            for (Iterator iterator1 = allDatas.iterator(); iterator1.hasNext();) {
                ResultSource record = (ResultSource) iterator1.next();
                builder.append(record.toString()).append("★");
            }
            // Removes the ★ that the loop appended after the last record.
            builder.deleteCharAt(builder.length() - 1);
            saveContent(builder.toString(), serviceType);
            Log.i("info", "after delete: " + builder.toString());
            return;
        } else {
            saveContent("", serviceType);
        }
    }

    /**
     * Internal data folder
     */
    public static File createFile(String filename) {
        // The file sits in the app's internal files folder. createNewFile leaves an existing file
        // alone, and errors are printed while the File is still returned.
        File res = LocationFacade.getApplication().getFileStreamPath(filename);
        if (res != null) {
            try {
                res.getParentFile().mkdirs();
                res.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 从classpath根下的city_of_weather.txt得到城市列表的名称和区县
     */
    public static List getWeatherCities() {
        List result = new ArrayList();
        // Each line is "City:items". Districts are filled only when there are two or more
        // comma-separated items: "X:a" gets none, while "X:a,b" gets [a, b].
        List lines = splitLines(readClasspathResource("city_of_weather.txt"));
        for (Iterator iterator = lines.iterator(); iterator.hasNext();) {
            String line = (String) iterator.next();
            String parts[] = line.split(":");
            String cityName = parts[0];
            String compositeItems[] = parts[1].split(",");
            WeatherCity city = new WeatherCity();
            city.setName(cityName);
            ArrayList districts = new ArrayList();
            if (compositeItems.length > 1) {
                for (String district : compositeItems) {
                    districts.add(district);
                }
            }
            city.setDistricts(districts);
            result.add(city);
        }

        return result;
    }

    /**
     * Return the temp cache dir or create one.
     */
    public static File getTempDir() {
        return getExternalDir("temp");
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it returns
     * Android/data/<package>/files/<name>, and the mkdirs result is not checked.
     */
    public static File getExternalDir(String name) {
        File file = null;
        if (isExternalStorageMounted()) {
            file = new File(Environment.getExternalStorageDirectory(), "/Android/data/"
                    + LocationFacade.getApplication().getPackageName() + "/files/" + name);
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 从assets下的文件返回以行分割的字符串列表
     */
    public static final List readAssetLines(String filepath) {
        // A blank or unreadable file gives Collections.emptyList(), which is immutable, so callers
        // must not add to it.
        String text = readAssetTextOrFile(filepath);
        return !LocationHelper.isBlank(text) ? splitLines(text) : Collections.emptyList();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * readLine strips "\n" and "\r\n", so "a\r\nb" becomes [a, b]; a trailing line break adds no
     * empty entry.
     */
    public static final List splitLines(String text) {
        List lines = new ArrayList();
        BufferedReader lineReader = null;
        try {
            lineReader = new BufferedReader(new StringReader(text));
            do {
                String line = lineReader.readLine();
                if (line == null) break;
                lines.add(line);
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(lineReader);
        }
        return lines;
    }

    /**
     * 车型名称到车型图片路径的映射
     */
    private static Map getTypeImages() {
        // Built once from brand_type2id.txt, where each "name:id" line maps the trimmed lowercased
        // name to data/car/type_images/id.jpg.
        if (typeImages == null) {
            typeImages = new HashMap();
            List imageList = readAssetLines("data/car/brand_type2id.txt");
            for (Iterator iterator = imageList.iterator(); iterator.hasNext();) {
                String line = (String) iterator.next();
                String parts[] = line.split(":");
                typeImages.put(parts[0].trim().toLowerCase(), "data/car/type_images/" + parts[1].trim() + ".jpg");
            }
        }
        return typeImages;
    }

    /**
     * Reads only the bundled asset, unlike readAssetTextOrFile. It returns null if the asset can't
     * be opened.
     */
    public static final String readAssetText(String filepath) {
        String text = null;
        InputStream inputStream = null;
        try {
            inputStream = LocationFacade.getApplication().getAssets().open(filepath);
            text = readStream(inputStream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return text;
    }

    /**
     * 得到存放的文件,先外部,再内部
     * 
     * @param name
     */
    public static File findStoredFile(String name) {
        // Looks in the external app folder first, then in internal files. A blank name, or a name
        // found in neither place, gives null.
        File file = null;
        if (!LocationHelper.isBlank(name)) {
            if (isExternalStorageMounted()) {
                file = new File(Environment.getExternalStorageDirectory(), "/Android/data/"
                        + LocationFacade.getApplication().getPackageName() + "/files/" + name);
                if (!file.exists()) {
                    file = null;
                }
            }
            if (file == null) {
                file = LocationFacade.getApplication().getFileStreamPath(name);
                if ((file == null) || (!file.exists())) {
                    file = null;
                }
            }
        }
        return file;
    }

    private static String readAssetTextOrFile(String filepath) {
        String text = null;
        InputStream inputStream = null;
        try {
            inputStream = openAssetOrFile(filepath);
            text = readStream(inputStream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        return text;
    }

    /**
     * The name under which the downloaded data package (its desc.txt, a Properties file) stores
     * filepath, or null when nothing was downloaded or the package has no such file.
     */
    private static String findStoredName(String filepath) {
        File desc = findStoredFile(UpdateManager.getInstance().getState().getUpdateConfigFile());
        if (desc == null) return null;
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(desc);
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return properties.getProperty(filepath);
    }

    /**
     * A downloaded file wins when findStoredName maps filepath to a name that findStoredFile can
     * locate. Otherwise the bundled asset is opened. If both fail, null is returned and readStream
     * then yields an empty string.
     */
    private static InputStream openAssetOrFile(String filepath) {
        InputStream inputStream = null;
        File file = findStoredFile(findStoredName(filepath));
        try {
            inputStream = file != null ? new FileInputStream(file) : LocationFacade.getApplication().getAssets()
                    .open(filepath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    private static String readClasspathResource(String filename) {
        String res = null;
        InputStream stream = null;
        try {
            // Uses the thread's context class loader. A missing resource gives a null stream,
            // which readStream turns into an empty string.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            stream = loader.getResourceAsStream(filename);
            res = readStream(stream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(stream);
        }
        return res;
    }

    /**
     * A blank stored value gives an empty list. Otherwise each ★-separated record is split on ☆,
     * and its first two fields go to ResultSource.create with the service type.
     */
    public static List loadFailNumbers(ServiceType serviceType) {
        List resList = new ArrayList();
        SharedPreferences sp = LocationFacade.getApplication().getSharedPreferences("failNumberDB2.db", Context.MODE_PRIVATE);
        String allData = sp.getString(serviceType.getValue(), "");
        Log.i("info", "read content: " + allData);
        if (LocationHelper.isNotBlank(allData.trim())) {
            String[] datas = allData.split("★");
            for (String data : datas) {
                String[] splits = data.split("☆");
                ResultSource resultSource = ResultSource.create(
                        serviceType.getValue(), splits[0], splits[1]);
                resList.add(resultSource);
            }
        }
        return resList;
    }

    /**
     * On a cache miss, opens the asset database, reads every office for the city, and closes the
     * database in finally, even after an error.
     */
    public static List getJiaoguanjuList(String city) {
        List jiaoguanjuList = (List) cityCache.get(city);
        if (jiaoguanjuList == null) {
            // 如果在数据库中查到了 则需要把信息格式化成统一的对象列表
            jiaoguanjuList = new ArrayList();
            cityCache.put(city, jiaoguanjuList); // 加入cache，以后可以直接使用了
            SQLiteDatabase db = new AssetDatabase("data/jiaoguanju/jiaoguanju.db")
                    .openDatabase();
            Cursor cursor = null;
            try {
                cursor = db
                        .rawQuery(
                                "select j_name,j_address,j_phone from jiaoguanju where city=?",
                                new String[] { city });
                while (cursor.moveToNext()) {
                    TrafficOffice jiaoguanju = new TrafficOffice();
                    jiaoguanju.setName(cursor.getString(0));
                    // 地址和电话在数据库中按字节异或存放
                    jiaoguanju.setAddress(xorBytes("XOR_KEY_PLACEHOLDER", cursor
                            .getBlob(1)));
                    String phone = xorBytes("XOR_KEY_PLACEHOLDER", cursor
                            .getBlob(2));
                    jiaoguanju.setPhoneText(phone);
                    // The display text is kept whole. The dial number keeps only the part before
                    // the first "/", drops hyphens and turns "分机：" into "P". For example,
                    // "010-1234分机：5/010-999" becomes "0101234P5".
                    int indexOfSlash = phone.indexOf("/");
                    if (indexOfSlash != -1) {
                        phone = phone.substring(0, indexOfSlash);
                    }
                    phone = phone.replace("-", "");
                    phone = phone.replace("分机：", "P");
                    jiaoguanju.setPhoneNumber(phone);
                    jiaoguanjuList.add(jiaoguanju);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
        }
        return jiaoguanjuList;
    }
}
