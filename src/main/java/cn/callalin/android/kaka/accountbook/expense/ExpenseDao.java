/*
 * Stores expense records in a SQLite table and derives statistics from them: filtered sums, the
 * nearest expense time before or after a moment, monthly totals with a chart scale step, and
 * per-type shares in percent and degrees. Every method reaches the database through one lazily
 * created helper kept in a static field. Times are written into the SQL text as epoch
 * milliseconds, while an expense type is passed as a bound argument. The read methods catch
 * exceptions, print them and return 0, null or whatever they had built so far, whereas saveExpense
 * and deleteExpense let exceptions propagate. loadSummary builds the monthly list first and then
 * fills the share list through fillTypeTotals or fillCategorySummary. Both compute truncated
 * integer shares and hand them to distributeRemainder.
 */
package cn.callalin.android.kaka.accountbook.expense;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.LogUtils;
import cn.callalin.android.common.camera.Pair;
import cn.callalin.android.kaka.accountbook.data.CategoryItem;
import cn.callalin.android.kaka.accountbook.data.DailySummary;
import cn.callalin.android.kaka.accountbook.data.ExpenseData;
import cn.callalin.android.kaka.accountbook.data.MyApplication;
import cn.callalin.android.kaka.accountbook.data.StatisticsParams;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 消费记录数据库操作类
 */
public final class ExpenseDao {

    /**
     * Shared by every method in this class. It is created on the first getHelper call, opened on
     * the application instance, and never released.
     */
    private static ExpenseDbHelper dbHelper;

    /**
     * Synchronized, so two threads calling this for the first time still create only one helper.
     */
    private static synchronized ExpenseDbHelper getHelper() {
        if (dbHelper == null) {
            dbHelper = new ExpenseDbHelper(MyApplication.getInstance());
        }
        return dbHelper;
    }

    /**
     * Sums the expense column for an optional type and optional inclusive time bounds. A null
     * bound or a blank type drops that filter.
     */
    public static double sumExpense(String expenseType, Date start, Date end) {
        StringBuilder sql = new StringBuilder();
        String[] args = null;
        // With no filter at all the plain sum is enough, so the where clause is left out.
        if (LocationHelper.isBlank(expenseType) && start == null && end == null) {
            sql.append("select sum(expense) from ").append(ExpenseDbHelper.TABLE_EXPENSE_DATA);
        } else {
            // "where 1=1" lets every filter that follows start with " and", whichever of them are
            // present.
            sql.append("select sum(expense) from ").append(ExpenseDbHelper.TABLE_EXPENSE_DATA)
                    .append(" where 1=1");
            if (LocationHelper.isNotBlank(expenseType)) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TYPE).append(" = ?");
                args = new String[]{expenseType};
            }
            if (start != null) {
                // The bounds are inclusive, so a record stamped exactly at start or end is
                // counted.
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME)
                        .append(" >= ").append(start.getTime());
            }
            if (end != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME)
                        .append(" <= ").append(end.getTime());
            }
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getHelper().getReadableDatabase();
            cursor = db.rawQuery(sql.toString(), args);
            // An aggregate query gives one row, so this returns on the first pass. The 0 below is
            // reached only when no row comes back or the query throws.
            while (cursor.moveToNext()) {
                return cursor.getDouble(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /**
     * 查询指定的消费记录
     */
    public static ExpenseData loadExpense(long id) {
        // Returns null when no row has this id or when the query fails.
        Cursor cursor = null;
        ExpenseData data = null;
        try {
            SQLiteDatabase db = getHelper().getReadableDatabase();
            cursor = db.rawQuery("select * from " + ExpenseDbHelper.TABLE_EXPENSE_DATA + " where _id=" + id, null);
            // Only the first matching row is mapped; the break stops the loop after it.
            while (cursor.moveToNext()) {
                data = fromCursor(cursor);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Columns are looked up by name, so the cursor must contain every one of them, as "select *"
     * does. getColumnIndex gives -1 for a missing column, and the getter then fails.
     */
    private static ExpenseData fromCursor(Cursor cursor) {
        ExpenseData data = new ExpenseData();
        data.setAccuracy(cursor.getDouble(cursor.getColumnIndex(ExpenseDbHelper.COL_ACCURACY)));
        data.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex(ExpenseDbHelper.COL_CREATE_TIME))));
        data.setExpense(cursor.getDouble(cursor.getColumnIndex(ExpenseDbHelper.COL_EXPENSE)));
        data.setExpensePlace(cursor.getString(cursor.getColumnIndex(ExpenseDbHelper.COL_EXPENSE_PLACE)));
        data.setExpenseTime(new Date(cursor.getLong(cursor.getColumnIndex(ExpenseDbHelper.COL_EXPENSE_TIME))));
        data.setExpenseType(cursor.getString(cursor.getColumnIndex(ExpenseDbHelper.COL_EXPENSE_TYPE)));
        data.setId(cursor.getLong(cursor.getColumnIndex(ExpenseDbHelper.COL_ID)));
        data.setImagePath1(cursor.getString(cursor.getColumnIndex(ExpenseDbHelper.COL_IMAGE_PATH1)));
        data.setImagePath2(cursor.getString(cursor.getColumnIndex(ExpenseDbHelper.COL_IMAGE_PATH2)));
        data.setImagePath3(cursor.getString(cursor.getColumnIndex(ExpenseDbHelper.COL_IMAGE_PATH3)));
        data.setImagePath4(cursor.getString(cursor.getColumnIndex(ExpenseDbHelper.COL_IMAGE_PATH4)));
        data.setLatitude(cursor.getDouble(cursor.getColumnIndex(ExpenseDbHelper.COL_LATITUDE)));
        data.setLongtitude(cursor.getDouble(cursor.getColumnIndex(ExpenseDbHelper.COL_LONGTITUDE)));
        data.setRemark(cursor.getString(cursor.getColumnIndex(ExpenseDbHelper.COL_REMARK)));
        data.setEditTime(new Date(cursor.getLong(cursor.getColumnIndex(ExpenseDbHelper.COL_EDIT_TIME))));
        // This runs after every setter, so the state it resets covers all the fields just loaded.
        data.resetChanged();
        return data;
    }

    /**
     * Deleting an id that does not exist changes nothing and raises no error.
     */
    public static void deleteExpense(long id) {
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.execSQL("delete from " + ExpenseDbHelper.TABLE_EXPENSE_DATA + " where " + ExpenseDbHelper.COL_ID + "=" + id);
    }

    /**
     * 保存一笔消费记录
     */
    public static boolean saveExpense(ExpenseData data) {
        // The edit time is stamped before the values are built, so the object and the stored row
        // carry the same value.
        data.setEditTime(new Date());
        SQLiteDatabase db = getHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ExpenseDbHelper.COL_EXPENSE, data.getExpense());
        values.put(ExpenseDbHelper.COL_EXPENSE_TYPE, data.getExpenseType());
        // getExpenseTime and getCreateTime must not be null. Otherwise getTime throws a
        // NullPointerException, and nothing in this method catches it.
        values.put(ExpenseDbHelper.COL_EXPENSE_TIME, data.getExpenseTime().getTime());
        values.put(ExpenseDbHelper.COL_EXPENSE_PLACE, data.getExpensePlace());
        values.put(ExpenseDbHelper.COL_IMAGE_PATH1, data.getImagePath1());
        values.put(ExpenseDbHelper.COL_IMAGE_PATH2, data.getImagePath2());
        values.put(ExpenseDbHelper.COL_IMAGE_PATH3, data.getImagePath3());
        values.put(ExpenseDbHelper.COL_IMAGE_PATH4, data.getImagePath4());
        values.put(ExpenseDbHelper.COL_REMARK, data.getRemark());
        values.put(ExpenseDbHelper.COL_LONGTITUDE, data.getLongtitude());
        values.put(ExpenseDbHelper.COL_LATITUDE, data.getLatitude());
        values.put(ExpenseDbHelper.COL_ACCURACY, data.getAccuracy());
        values.put(ExpenseDbHelper.COL_CREATE_TIME, data.getCreateTime().getTime());
        values.put(ExpenseDbHelper.COL_EDIT_TIME, data.getEditTime().getTime());
        // Formatted with the pattern yyyy_MM. loadSummary groups on this column and splits it on
        // "_", so both the insert and the update paths must keep writing it.
        values.put(ExpenseDbHelper.COL_YEAR_MONTH, LocationHelper.formatDate(data.getExpenseTime(), "yyyy_MM"));

        // A positive id means the row already exists and is updated; the method returns true only
        // when some row matched.
        if (data.getId() > 0) {
            // update
            return db.update(ExpenseDbHelper.TABLE_EXPENSE_DATA, values, ExpenseDbHelper.COL_ID + "=" + data.getId(), null) > 0;
        } else {
            // insert returns -1 on failure, and that -1 is stored as the id. Because -1 is not
            // greater than 0, a later save of the same object tries to insert again.
            long id = db.insert(ExpenseDbHelper.TABLE_EXPENSE_DATA, null, values);
            data.setId(id);
            return id != -1;
        }
    }

    /**
     * start and end are required: a null one throws inside the try, and the method then returns an
     * empty list. The raw List holds ExpenseData, newest expense first.
     */
    public static List queryExpenses(String expenseType, Date start, Date end) {
        Cursor cursor = null;
        List<ExpenseData> result = new ArrayList<ExpenseData>();
        try {
            StringBuilder sql = new StringBuilder();
            String[] args = null;
            sql.append("select * from ").append(ExpenseDbHelper.TABLE_EXPENSE_DATA)
                    .append(" where ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" >= ").append(start.getTime());
            sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" <= ").append(end.getTime());
            if (LocationHelper.isNotBlank(expenseType)) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TYPE).append(" = ?");
                args = new String[]{expenseType};
            }
            sql.append(" order by ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" desc");
            SQLiteDatabase db = getHelper().getReadableDatabase();
            cursor = db.rawQuery(sql.toString(), args);
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 加载指定时间范围内的消费类别及其使用量
     */
    private static List queryTypeTotals(Date start, Date end) {
        // Gives one pair per distinct expense type, holding the summed expense for it. A null
        // bound drops that limit. Rows whose type is null form a single group with a null name.
        Cursor cursor = null;
        List<Pair<String, BigDecimal>> result = new ArrayList<Pair<String, BigDecimal>>();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select ").append(ExpenseDbHelper.COL_EXPENSE_TYPE).append(",sum(expense) from ")
                    .append(ExpenseDbHelper.TABLE_EXPENSE_DATA).append(" where 1=1");
            if (start != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" >= ").append(start.getTime());
            }
            if (end != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" <= ").append(end.getTime());
            }
            sql.append(" group by ").append(ExpenseDbHelper.COL_EXPENSE_TYPE);

            SQLiteDatabase db = getHelper().getReadableDatabase();
            cursor = db.rawQuery(sql.toString(), null);
            while (cursor.moveToNext()) {
                Pair<String, BigDecimal> pair = new Pair<String, BigDecimal>();
                pair.first = cursor.getString(0);
                // BigDecimal.valueOf goes through Double.toString, so the scale of each amount
                // follows the printed double. The percent and degree divisions later keep that
                // scale.
                pair.second = BigDecimal.valueOf(cursor.getDouble(1));
                result.add(pair);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Finds the latest expense time strictly before current, optionally limited to one type.
     * current must not be null; if it is, the exception is caught and null is returned.
     */
    public static Date lastTimeBefore(String expenseType, Date current) {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            String[] args = null;
            sql.append("select max(").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(") from ")
                    .append(ExpenseDbHelper.TABLE_EXPENSE_DATA)
                    .append(" where ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" < ").append(current.getTime());
            if (LocationHelper.isNotBlank(expenseType)) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TYPE).append(" = ?");
                args = new String[]{expenseType};
            }
            SQLiteDatabase db = getHelper().getReadableDatabase();
            cursor = db.rawQuery(sql.toString(), args);
            while (cursor.moveToNext()) {
                long time = cursor.getLong(0);
                // max over no rows yields no value. Any result of 0 or less is treated as "no
                // earlier record" and becomes null.
                if (time > 0) {
                    return new Date(time);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Mirror of lastTimeBefore: finds the earliest expense time strictly after current, and
     * returns null when there is none.
     */
    public static Date firstTimeAfter(String expenseType, Date current) {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            String[] args = null;
            sql.append("select min(").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(") from ")
                    .append(ExpenseDbHelper.TABLE_EXPENSE_DATA)
                    .append(" where ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" > ").append(current.getTime());
            if (LocationHelper.isNotBlank(expenseType)) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TYPE).append(" = ?");
                args = new String[]{expenseType};
            }
            SQLiteDatabase db = getHelper().getReadableDatabase();
            cursor = db.rawQuery(sql.toString(), args);
            while (cursor.moveToNext()) {
                long time = cursor.getLong(0);
                // A result of 0 or less means no later record, as in lastTimeBefore.
                if (time > 0) {
                    return new Date(time);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Builds monthly totals for the chart plus a share breakdown. The breakdown is by type when
     * expenseType is blank, otherwise that type against everything else.
     */
    public static StatisticsParams loadSummary(String expenseType, Date start, Date end) {
        StatisticsParams params = new StatisticsParams();
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            String[] args = null;
            // Sorting the year_month text in ascending order matches time order because the year
            // comes first. The month list therefore runs oldest first.
            sql.append("select ").append(ExpenseDbHelper.COL_YEAR_MONTH).append(",sum(").append(ExpenseDbHelper.COL_EXPENSE).append(") from ")
                    .append(ExpenseDbHelper.TABLE_EXPENSE_DATA).append(" where 1=1");
            if (LocationHelper.isNotBlank(expenseType)) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TYPE).append("=?");
                args = new String[]{expenseType};
            }
            if (start != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" >= ").append(start.getTime());
            }
            if (end != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" <= ").append(end.getTime());
            }
            sql.append(" group by ").append(ExpenseDbHelper.COL_YEAR_MONTH)
                    .append(" order by ").append(ExpenseDbHelper.COL_YEAR_MONTH).append(" asc");
            SQLiteDatabase db = getHelper().getReadableDatabase();
            cursor = db.rawQuery(sql.toString(), args);

            List<DailySummary> list = new LinkedList<DailySummary>();
            // Stays at MAX_VALUE when there are no rows. It is then replaced by the current year
            // when the start year is set.
            int minYear = Integer.MAX_VALUE;
            // Starts at 0, so with no rows or only negative totals the scale search picks a scale
            // step of 1.
            double max = 0;

            while (cursor.moveToNext()) {
                DailySummary item = new DailySummary();
                String yearMonth = cursor.getString(0);
                double amount = cursor.getDouble(1);
                // A null year_month, or one without "_", throws here. The catch then leaves start
                // year, scale step and list unset, while the breakdown below still runs.
                String[] parts = yearMonth.split("_");
                // A part that does not parse as a number falls back to year 2012 or month 1
                // instead of failing the whole summary.
                int year = LocationHelper.parseIntOrDefault(parts[0], 2012);
                int month = LocationHelper.parseIntOrDefault(parts[1], 1);
                item.setAmount(amount);
                item.setMonth(month);
                item.setYear(year);
                list.add(item);
                // Only the largest monthly total matters here, because the scale must let six grid
                // cells reach it.
                if (amount > max) {
                    max = amount;
                }
                if (year < minYear) {
                    minYear = year;
                }
            }

            // 选取1、2、5乘以10的幂作为刻度,使6格能容纳最大值
            final int[] compareValues = new int[]{1, 2, 5};
            // Example: max 730. Step 1 gives 6, 12, 30 and step 10 gives 60, 120, 300. Step 100
            // gives 600 and then 1200, so compare is 2 and the scale step is 200.
            int compare = 1;
            double step = 1;
            boolean found = false;
            do {
                for (int i = 0; i < compareValues.length; i++) {
                    // Tries step×6×1, then ×2, then ×5 at the current power of ten. The first
                    // product that reaches max fixes both the multiplier and the power.
                    if (step * 6 * compareValues[i] >= max) {
                        compare = compareValues[i];
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                } else {
                    step *= 10;
                    // The loop stops once step passes 1e8, that is at 1e9 with compare still 1.
                    // The scale step therefore never exceeds 1e9, and the int cast fits.
                    if (step > 100000000) {
                        break;
                    }
                }
            } while (true);
            // If no month was read, the chart starts at the current calendar year.
            params.setStartYear(minYear == Integer.MAX_VALUE ? Calendar.getInstance().get(Calendar.YEAR) : minYear);
            // The scale step is the chosen multiplier times the power of ten, for example 2 × 100
            // = 200.
            params.setScaleStep((int) (compare * step));
            params.setMonthList(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs even when the monthly query failed. loaded is true for the by-type breakdown and
        // false for the type-against-rest one.
        if (LocationHelper.isBlank(expenseType)) {
            // 需要统计消费类别占比信息
            params.setLoaded(true);
            // With no type given, every type gets its own share of the whole period.
            fillTypeTotals(params, start, end);
        } else {
            params.setLoaded(false);
            // With a type given, there are two shares: that type and the total of all other types.
            fillCategorySummary(expenseType, params, start, end);
        }

        return params;
    }

    /**
     * Returns only the per-type share list for the calendar month containing now. The bounds come
     * from getMonthStart and getMonthEnd, and the other fields of params are dropped.
     */
    public static List loadCurrentMonthSummary() {
        StatisticsParams params = new StatisticsParams();
        Date now = new Date();
        Date start = LocationHelper.getMonthStart(now);
        Date end = LocationHelper.getMonthEnd(now);
        fillTypeTotals(params, start, end);
        return params.getExpenseList();
    }

    /**
     * The union returns two rows: first the sum for this type, then the sum for every other type.
     * A row with a null type matches neither "=" nor "<>", so it is left out of both.
     */
    private static BigDecimal[] sumByType(String type, Date start, Date end) {
        Cursor cursor = null;
        BigDecimal[] result = new BigDecimal[2];
        int index = 0;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select sum(expense) from ").append(ExpenseDbHelper.TABLE_EXPENSE_DATA)
                    .append(" where ").append(ExpenseDbHelper.COL_EXPENSE_TYPE).append("= ?");
            if (start != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" >= ").append(start.getTime());
            }
            if (end != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" <= ").append(end.getTime());
            }

            sql.append(" union all select sum(expense) from ").append(ExpenseDbHelper.TABLE_EXPENSE_DATA)
                    .append(" where ").append(ExpenseDbHelper.COL_EXPENSE_TYPE).append(" <> ?");
            if (start != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" >= ").append(start.getTime());
            }
            if (end != null) {
                sql.append(" and ").append(ExpenseDbHelper.COL_EXPENSE_TIME).append(" <= ").append(end.getTime());
            }
            SQLiteDatabase db = getHelper().getReadableDatabase();
            // The type is bound twice, once for each placeholder in the order they appear.
            cursor = db.rawQuery(sql.toString(), new String[]{type, type});
            while (cursor.moveToNext()) {
                // The rows are stored in query order, so index 0 is the chosen type and index 1 is
                // the rest.
                result[index++] = BigDecimal.valueOf(cursor.getDouble(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Fills the total and the share list only when the two sums add up to more than zero.
     * Otherwise params keeps whatever those fields already held.
     */
    private static void fillCategorySummary(String category, StatisticsParams params, Date start, Date end) {
        BigDecimal[] summary = sumByType(category, start, end);
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal item : summary) {
            total = total.add(item);
        }
        if (BigDecimal.ZERO.compareTo(total) < 0) {
            List<CategoryItem> list = new LinkedList<CategoryItem>();
            int expenseRateTotal = 0;
            int expenseDegreeTotal = 0;
            for (int i = 0; i < summary.length; i++) {
                CategoryItem item = new CategoryItem();
                if (i == 0) {
                    item.setName(category);
                } else {
                    // The second entry stands for all other types together.
                    item.setName("其余");
                }
                // expenseRate receives the percent share and expenseDegree the share in degrees. divide
                // keeps the dividend's scale, and intValue drops the fraction, so shares are cut,
                // not rounded. Example: 1.0 and 2.0 give 33.3 and 66.7, so 33 and 66.
                // distributeRemainder then raises 66 to 67. The degrees are exactly 120 and 240.
                item.setExpenseRate(summary[i].multiply(new BigDecimal(100)).divide(total, RoundingMode.HALF_UP).intValue());
                expenseRateTotal += item.getExpenseRate();
                item.setExpenseDegree(summary[i].multiply(new BigDecimal(360)).divide(total, RoundingMode.HALF_UP).intValue());
                expenseDegreeTotal += item.getExpenseDegree();
                list.add(item);
            }
            distributeRemainder(expenseRateTotal, expenseDegreeTotal, list);
            params.setTotalExpense(total.doubleValue());
            params.setExpenseList(list);
        }
    }

    /**
     * Turns the per-type sums into truncated percent and degree shares, corrects them with
     * distributeRemainder, and stores them together with the grand total.
     */
    private static void fillTypeTotals(StatisticsParams params, Date start, Date end) {
        List<Pair<String, BigDecimal>> summaryList = queryTypeTotals(start, end);
        BigDecimal total = BigDecimal.ZERO;
        for (Pair<String, BigDecimal> item : summaryList) {
            total = total.add(item.second);
        }
        List<CategoryItem> list = new LinkedList<CategoryItem>();
        int expenseRateTotal = 0;
        int expenseDegreeTotal = 0;
        // Rows that add up to 0 give no shares, the same as no rows.
        if (BigDecimal.ZERO.compareTo(total) == 0) {
            // Clearing the list skips the loop. In the loop, BigDecimal.divide by a zero total
            // would throw an ArithmeticException.
            summaryList = new LinkedList<Pair<String, BigDecimal>>();
        }
        for (Pair<String, BigDecimal> item : summaryList) {
            CategoryItem ci = new CategoryItem();
            ci.setName(item.first);
            // Same arithmetic as in fillCategorySummary: multiply, divide at the dividend's scale
            // with HALF_UP, then let intValue drop the fraction.
            ci.setExpenseRate(item.second.multiply(new BigDecimal(100)).divide(total, RoundingMode.HALF_UP).intValue());
            expenseRateTotal += ci.getExpenseRate();
            ci.setExpenseDegree(item.second.multiply(new BigDecimal(360)).divide(total, RoundingMode.HALF_UP).intValue());
            expenseDegreeTotal += ci.getExpenseDegree();
            list.add(ci);
        }
        // With an empty list, the remainder is computed but nothing is adjusted, so the list stays
        // empty and the total is 0.
        distributeRemainder(expenseRateTotal, expenseDegreeTotal, list);
        params.setTotalExpense(total.doubleValue());
        params.setExpenseList(list);
    }

    // 将四舍五入产生的误差逐一分摊给占比最大的项,使总和为100和360
    private static void distributeRemainder(int rateTotal, int degreeTotal, List<CategoryItem> list) {
        // A positive rest means the truncation lost units, and each chosen item gains one. A
        // negative rest means rounding pushed the total over, and each chosen item loses one.
        int restRate = 100 - rateTotal;
        int restDegree = 360 - degreeTotal;
        LogUtils.logInfo("HadesLee", "restRate=" + restRate + ",restDegree=" + restDegree);
        if (restRate != 0 || restDegree != 0) {
            // Sorting a copy keeps the caller's list in query order. The items are the same
            // objects, so the changes still show in that list.
            List<CategoryItem> sorted = new LinkedList<CategoryItem>();
            sorted.addAll(list);
            // Largest rate first. Collections.sort is stable, so items with equal rates keep their
            // list order. The degree corrections follow this same order.
            Collections.sort(sorted, new ExpenseRateComparator());
            int rateCount = 0;
            int degreeCount = 0;
            for (CategoryItem item : sorted) {
                // Each item receives at most one unit, so at most list.size() units move. Example:
                // 33, 33, 33 gives restRate 1, and only the first sorted item becomes 34.
                if (rateCount < Math.abs(restRate)) {
                    item.setExpenseRate(item.getExpenseRate() + (restRate > 0 ? 1 : -1));
                    rateCount++;
                }
                if (degreeCount < Math.abs(restDegree)) {
                    item.setExpenseDegree(item.getExpenseDegree() + (restDegree > 0 ? 1 : -1));
                    degreeCount++;
                }
            }
        }
    }
}
