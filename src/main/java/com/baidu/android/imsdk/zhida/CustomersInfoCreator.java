package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @short        CustomersInfo Object Creator
 * @purpose      This class is a object creator for CustomersInfo data type.
 * 
 */
final class CustomersInfoCreator implements Parcelable.Creator {
 
    @Override
    public Object createFromParcel(Parcel in) {
        return createCustomersInfo(in);
    }
 
    @Override
    public Object[] newArray(int size) {
        return newCustomersInfoArray(size);
    }
 
    /**
     * Rebuilds a CustomersInfo from the parcel. Its parcel constructor must read fields in the
     * order they were written.
     */
    public CustomersInfo createCustomersInfo(Parcel in) { 
        return new CustomersInfo(in);
    }
     
    /**
     * The new array's entries start as null.
     */
    public CustomersInfo[] newCustomersInfoArray(int size) { 
        return new CustomersInfo[size];
    }
}
