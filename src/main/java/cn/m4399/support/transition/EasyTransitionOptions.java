/*
 * Records the on-screen position and size of the given views of an activity as Parcelable
 * ViewAttrs entries. getViewAttrs returns null until update has run with a non-null view array.
 * Each update rebuilds the list from the views' current state.
 */
package cn.m4399.support.transition;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

public class EasyTransitionOptions {

    private Activity activity;

    private View[] views;

    private ArrayList<ViewAttrs> viewAttrs;

    public EasyTransitionOptions(Activity activity, View[] views) {
        this.activity = activity;
        this.views = views;
    }

    /**
     * With no varargs the array is empty, so update yields an empty list. With an explicit null
     * array, update returns early and the list stays null.
     */
    public static EasyTransitionOptions of(Activity activity, View... views) {
        return new EasyTransitionOptions(activity, views);
    }

    public ArrayList<ViewAttrs> getViewAttrs() {
        return viewAttrs;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Call this after layout, because getWidth and getHeight are 0 before a view is laid out. Each
     * call replaces the previous list rather than appending to it.
     */
    public void update() {
        if (views == null) {
            return;
        }
        viewAttrs = new ArrayList<>();

        for (View view : views) {
            int[] pos = new int[2];
            // pos receives absolute screen coordinates: pos[0] is x and pos[1] is y.
            view.getLocationOnScreen(pos);
            viewAttrs.add(new ViewAttrs(view.getId(), pos[0], pos[1],
                    view.getWidth(), view.getHeight()));
        }
    }

    public static class ViewAttrs implements Parcelable {

        public int id;
        public float startX;
        public float startY;
        public float width;
        public float height;

        public ViewAttrs(int id, float startX, float startY, float width, float height) {
            this.id = id;
            this.startX = startX;
            this.startY = startY;
            this.width = width;
            this.height = height;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (int id, then startX, startY, width, height) must match the read
            // order in the Parcel constructor below.
            dest.writeInt(this.id);
            dest.writeFloat(this.startX);
            dest.writeFloat(this.startY);
            dest.writeFloat(this.width);
            dest.writeFloat(this.height);
        }

        protected ViewAttrs(Parcel in) {
            this.id = in.readInt();
            this.startX = in.readFloat();
            this.startY = in.readFloat();
            this.width = in.readFloat();
            this.height = in.readFloat();
        }

        /**
         * Parcelable requires a public static field named exactly CREATOR, and unparceling goes
         * through it.
         */
        public static final Parcelable.Creator<ViewAttrs> CREATOR = new ViewAttrsCreator();

    }
}
