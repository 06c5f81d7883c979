/*
 * Parcelable creator for ZhidaInfo. It rebuilds an instance from a Parcel through the Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

final class ZhidaInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createZhidaInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newZhidaInfoArray(size);
    }
    
    public ZhidaInfo createZhidaInfo(Parcel in) { 
        return new ZhidaInfo(in);
    }
     
    public ZhidaInfo[] newZhidaInfoArray(int size) { 
        return new ZhidaInfo[size];
    }
}
