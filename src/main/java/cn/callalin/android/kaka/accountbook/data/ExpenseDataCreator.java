/*
 * A Parcelable factory behind ExpenseData.CREATOR that builds one record from a Parcel and
 * allocates typed arrays.
 */
package cn.callalin.android.kaka.accountbook.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpenseDataCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new ExpenseData(parcel);
	}

	public final Object[] newArray(int length) {
		return new ExpenseData[length];
	}
}
