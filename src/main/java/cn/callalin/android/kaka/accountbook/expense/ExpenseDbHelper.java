/*
 * Opens the expense database at version 2. On first creation it builds the schema from an asset
 * script, and it migrates a version 1 database by adding the edit_time and year_month columns and
 * filling them in. The column and table name constants are what ExpenseDao uses to build its SQL,
 * so renaming one here changes the queries there.
 */
package cn.callalin.android.kaka.accountbook.expense;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;
import cn.callalin.android.common.camera.LogUtils;

import java.util.Date;

final class ExpenseDbHelper extends SQLiteOpenHelper {
	
	public static final String TABLE_EXPENSE_DATA = "expense_data";
	public static final String COL_ID = "_id";
	public static final String COL_EXPENSE_TYPE = "expense_type";
	public static final String COL_EXPENSE = "expense";
	public static final String COL_EXPENSE_TIME = "expense_time";
	public static final String COL_EXPENSE_PLACE = "expense_place";
	public static final String COL_REMARK = "remark";
	public static final String COL_IMAGE_PATH1 = "image_path1";
	public static final String COL_IMAGE_PATH2 = "image_path2";
	public static final String COL_IMAGE_PATH3 = "image_path3";
	public static final String COL_IMAGE_PATH4 = "image_path4";
	public static final String COL_LONGTITUDE = "longitude";
	public static final String COL_LATITUDE = "latitude";
	public static final String COL_ACCURACY = "accuracy";
	public static final String COL_CREATE_TIME = "create_time";
	public static final String COL_EDIT_TIME="edit_time";
	public static final String COL_YEAR_MONTH = "year_month";
	
	private static final String DB_NAME = "expense_db.db";
	/**
	 * Raising this makes the next open call onUpgrade, which acts only on the 1→2 step.
	 */
	private static final int DB_VERSION = 2;
	
	public ExpenseDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		LogUtils.logError("HadesLee", "onCreate.....");
		String sql = DataUtils.readAssetText("data/db/create_table.txt");
		// Splitting on ";" means no statement in the script may contain a semicolon inside a
		// string literal or a trigger body.
		String[] statements = sql.split(";");
		// A failing statement rolls back all earlier ones, and the exception is passed on, so the
		// database is not marked as created and the next open tries again.
		db.beginTransaction();
		try {
			for(String item : statements) {
				// Blank pieces, such as the text after the final ";", are skipped rather than
				// executed.
				if(LocationHelper.isNotBlank(item)) {
					LogUtils.logInfo("HadesLee", "execute:"+item);
					db.execSQL(item);
				}
			}
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.logError("HadesLee", "onUpgrade.....");
		// Only the step from version 1 to version 2 is handled; any other pair of versions leaves
		// the schema unchanged.
		if(oldVersion == 1 && newVersion == 2) {
			// The column additions and the backfill commit together or not at all. A failure is
			// passed on, so the version stays 1 and the next open tries again.
			db.beginTransaction();
			Cursor cursor = null;
			try {
				//添加edit_time和year_month字段
				db.execSQL("alter table "+ExpenseDbHelper.TABLE_EXPENSE_DATA+" add column "+ExpenseDbHelper.COL_EDIT_TIME+" integer");
				db.execSQL("alter table "+ExpenseDbHelper.TABLE_EXPENSE_DATA+" add column "+ExpenseDbHelper.COL_YEAR_MONTH+" text");
				//为edit_time和year_month字段赋值
				cursor = db.rawQuery("select "+COL_ID+","+COL_EXPENSE_TIME+","+COL_CREATE_TIME+" from "+TABLE_EXPENSE_DATA,null);
				while(cursor.moveToNext()) {
					long id = cursor.getLong(0);
					long expenseTime = cursor.getLong(1);
					long createTime = cursor.getLong(2);
					// Fills edit_time from the creation time and year_month from the expense time
					// using the same yyyy_MM pattern saveExpense writes. loadSummary's grouping
					// therefore covers older rows as well.
					db.execSQL("update "+TABLE_EXPENSE_DATA+" set "+COL_EDIT_TIME+"="+createTime+","+COL_YEAR_MONTH+"='"+LocationHelper.formatDate(new Date(expenseTime), "yyyy_MM")+"' where "+COL_ID+"="+id);
				}
				LogUtils.logError("HadesLee", "sql.update.succ");
				db.setTransactionSuccessful();
			} catch(Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				db.endTransaction();
			} 
		}
	}

}
