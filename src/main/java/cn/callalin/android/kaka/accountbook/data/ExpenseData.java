/*
 * Holds one expense record (amount, type, time, place, up to four image paths, remark, location
 * fix and timestamps) and sends it between Android components through a Parcel. The no-argument
 * constructor fills strings with "" and all three dates with the current time, while the Parcel
 * constructor rebuilds the fields in exactly the order writeToParcel writes them. Setters other
 * than setId and setEditTime raise a changed flag that callers test with isChanged and clear with
 * resetChanged. Each image has a thumbnail in a "thumb" directory beside it, and destroyImages
 * deletes both.
 */
package cn.callalin.android.kaka.accountbook.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.callalin.android.common.camera.DataUtils;
import cn.callalin.android.common.camera.LocationHelper;

import java.io.File;
import java.util.Date;

public class ExpenseData implements Parcelable, Cloneable {
	private long id; // 主键ID
	private double expense; // 费用
	private String expenseType; // 消费品类
	private Date expenseTime; // 消费时间
	private String expensePlace; // 消费地点
	private String imagePath1; // 图片1
	private String imagePath2; // 图片2
	private String imagePath3; // 图片3
	private String imagePath4; // 图片4
	private String remark; // 备注
	private double longtitude;
	private double latitude;
	private double accuracy;
	private Date createTime;
	private Date editTime; // 编辑时间
	/**
	 * Transient, and setters only OR into it, so once true it stays true until resetChanged().
	 * setId and setEditTime never set it.
	 */
	private transient boolean changed; // 对象改变标志
	
	private static String THUMB_NAIL = "thumb"; //缩略图目录
	
	/**
	 * Type, place and remark start as "" rather than null, while the image paths stay null until
	 * set.
	 */
	public ExpenseData() {
		expenseType = "";
		expenseTime = new Date();
		expensePlace = "";
		remark = "";
		createTime = new Date();
		editTime = new Date();
	}
	
	/**
	 * Android looks this field up by name to rebuild a record from a Parcel, and it hands the work
	 * to the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new ExpenseDataCreator();

	/**
	 * The reads must follow writeToParcel field for field. A date written as 0 for null comes back
	 * as a Date at the epoch, not as null.
	 */
	public ExpenseData(Parcel parcel) {
		this.id = parcel.readLong();
		this.expense = parcel.readDouble();
		this.expenseType = parcel.readString();
		this.expenseTime = new Date(parcel.readLong());
		this.expensePlace = parcel.readString();
		this.imagePath1 = parcel.readString();
		this.imagePath2 = parcel.readString();
		this.imagePath3 = parcel.readString();
		this.imagePath4 = parcel.readString();
		this.remark = parcel.readString();
		this.longtitude = parcel.readDouble();
		this.latitude = parcel.readDouble();
		this.accuracy = parcel.readDouble();
		this.createTime  = new Date(parcel.readLong());
		this.editTime = new Date(parcel.readLong());
	}

	public int describeContents() {
		return 0;
	}
	
	/**
	 * super.clone makes a shallow copy, so the copy shares its Date objects with the original and
	 * keeps the changed flag. On failure the exception is printed and null is returned.
	 */
	public ExpenseData clone() {
		ExpenseData ret = null;
		try {
			ret = (ExpenseData) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 本类的基础写入方法
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(this.id);
		parcel.writeDouble(this.expense);
		parcel.writeString(this.expenseType);
		// Dates go out as epoch milliseconds. Null is written as 0 so that every slot is still
		// filled and the reader stays aligned.
		if (expenseTime != null) {
			parcel.writeLong(this.expenseTime.getTime());
		} else {
			parcel.writeLong(0);
		}
		parcel.writeString(this.expensePlace);
		parcel.writeString(this.imagePath1);
		parcel.writeString(this.imagePath2);
		parcel.writeString(this.imagePath3);
		parcel.writeString(this.imagePath4);
		parcel.writeString(this.remark);
		parcel.writeDouble(this.longtitude);
		parcel.writeDouble(this.latitude);
		parcel.writeDouble(this.accuracy);
		if (createTime != null) {
			parcel.writeLong(this.createTime.getTime());
		} else {
			parcel.writeLong(0);
		}
		if (editTime != null) {
			parcel.writeLong(this.editTime.getTime());
		} else {
			parcel.writeLong(0);
		}
	}
	//////////////// ======== getters ========////////////////
	public double getAccuracy() {
		return accuracy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getEditTime() {
		return editTime;
	}

	public double getExpense() {
		return expense;
	}

	public String getExpensePlace() {
		return expensePlace;
	}

	public Date getExpenseTime() {
		return expenseTime;
	}

	public String getExpenseType() {
		return expenseType;
	}

	public long getId() {
		return id;
	}

	public String getImagePath1() {
		return imagePath1;
	}

	public String getImagePath2() {
		return imagePath2;
	}

	public String getImagePath3() {
		return imagePath3;
	}

	public String getImagePath4() {
		return imagePath4;
	}
	
	/**
	 * Returns null when the path is blank per LocationHelper.isBlank. Otherwise it returns the
	 * thumbnail File, and getThumbnailFile creates that file's directory.
	 */
	public File getImageThumbnail1() {
		return LocationHelper.isBlank(imagePath1) ? null : getThumbnailFile(imagePath1);
	}
	
	public File getImageThumbnail2() {
		return LocationHelper.isBlank(imagePath2) ? null : getThumbnailFile(imagePath2);
	}
	
	public File getImageThumbnail3() {
		return LocationHelper.isBlank(imagePath3) ? null : getThumbnailFile(imagePath3);
	}
	
	public File getImageThumbnail4() {
		return LocationHelper.isBlank(imagePath4) ? null : getThumbnailFile(imagePath4);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public String getRemark() {
		return remark;
	}

	//////////////// ======== setters ========////////////////

	public void setAccuracy(double accuracy) {
		// The flag is ORed, so a setter that restores an earlier value does not clear it. Doubles
		// are compared with !=, and strings and dates with LocationHelper.objectsEqual.
		this.changed = this.changed || (this.accuracy != accuracy);
		this.accuracy = accuracy;
	}

	public void setCreateTime(Date createTime) {
		this.changed = this.changed || !LocationHelper.objectsEqual(createTime, this.createTime);
		this.createTime = createTime;
	}

	public void setEditTime(Date editTime) {
		this.editTime = editTime;
	}

	public void setExpense(double expense) {
		this.changed = this.changed || (this.expense != expense);
		this.expense = expense;
	}

	public void setExpensePlace(String expensePlace) {
		this.changed = this.changed || !LocationHelper.objectsEqual(expensePlace, this.expensePlace);
		this.expensePlace = expensePlace;
	}

	public void setExpenseTime(Date expenseTime) {
		this.changed = this.changed || !LocationHelper.objectsEqual(expenseTime, this.expenseTime);
		this.expenseTime = expenseTime;
	}

	public void setExpenseType(String expenseType) {
		this.changed = this.changed || !LocationHelper.objectsEqual(expenseType, this.expenseType);
		this.expenseType = expenseType;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setImagePath1(String imagePath1) {
		this.changed = this.changed || !LocationHelper.objectsEqual(imagePath1, this.imagePath1);
		this.imagePath1 = imagePath1;
	}

	public void setImagePath2(String imagePath2) {
		this.changed = this.changed || !LocationHelper.objectsEqual(imagePath2, this.imagePath2);
		this.imagePath2 = imagePath2;
	}

	public void setImagePath3(String imagePath3) {
		this.changed = this.changed || !LocationHelper.objectsEqual(imagePath3, this.imagePath3);
		this.imagePath3 = imagePath3;
	}

	public void setImagePath4(String imagePath4) {
		this.changed = this.changed || !LocationHelper.objectsEqual(imagePath4, this.imagePath4);
		this.imagePath4 = imagePath4;
	}

	public void setLatitude(double latitude) {
		this.changed = this.changed || (this.latitude != latitude);
		this.latitude = latitude;
	}

	public void setLongtitude(double longtitude) {
		this.changed = this.changed || (this.longtitude != longtitude);
		this.longtitude = longtitude;
	}

	public void setRemark(String remark) {
		this.changed = this.changed || !LocationHelper.objectsEqual(remark, this.remark);
		this.remark = remark;
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	public void resetChanged() {
		this.changed = false;
	}
	
	/**
	 * Maps an image path to the same file name inside a "thumb" directory beside it, so
	 * "/x/pics/a.jpg" gives "/x/pics/thumb/a.jpg". It creates that directory even when the caller
	 * only wants to delete, and it returns null for a blank path.
	 */
	public static File getThumbnailFile(String origin) {
		File file = null;
		if (!LocationHelper.isBlank(origin)) {
			File originFile = new File(origin);
			file = new File(originFile.getParentFile(), "/" + THUMB_NAIL + "/" + originFile.getName());
			file.getParentFile().mkdirs();
		}
		return file;
	}
	
	/**
	 * Deletes each non-blank image and its thumbnail. The path fields and the changed flag keep
	 * their values.
	 */
	public void destroyImages() {
		destroyImage(imagePath1);
		destroyImage(imagePath2);
		destroyImage(imagePath3);
		destroyImage(imagePath4);
	}
	
	/**
	 * Does nothing for a blank path. Otherwise it removes the original and then the thumbnail
	 * through DataUtils.deleteFile.
	 */
	public static void destroyImage(final String path) {
		if (LocationHelper.isNotBlank(path)) {
			final File file = new File(path);
			final File thumb = getThumbnailFile(path);
			DataUtils.deleteFile(file);
			DataUtils.deleteFile(thumb);
		}
	}
}
