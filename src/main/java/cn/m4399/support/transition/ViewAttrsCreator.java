/*
 * Rebuilds the transition's view attributes from a parcel, so they can travel as a parcelable list
 * extra in the intent.
 */
package cn.m4399.support.transition;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewAttrsCreator implements Parcelable.Creator<EasyTransitionOptions.ViewAttrs> {

    @Override
    public EasyTransitionOptions.ViewAttrs createFromParcel(Parcel source) {
        return new EasyTransitionOptions.ViewAttrs(source);
    }

    @Override
    public EasyTransitionOptions.ViewAttrs[] newArray(int size) {
        return new EasyTransitionOptions.ViewAttrs[size];
    }
}
