/*
 * A Fragment that renders a native ad bean through a NativeView. It picks the portrait or
 * landscape view from the current orientation and passes the NativeView to an optional listener.
 * newInstance sets the bean and the listener as plain fields, not in the argument Bundle.
 */
package com.valretix.platform.interstitialnative;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.common.utils.ContextUtil;

public class TemplateFragment extends Fragment {
    //广告数据
    private NativeCustomBean nativeAdBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A new NativeView is built on every onCreateView, from whatever bean is set at that
        // moment.
        NativeView nativeView = new NativeView(getActivity(), nativeAdBean);
        View result;
        // Orientation is read once, when the view is created. Any orientation other than portrait
        // takes the landscape layout.
        if (ContextUtil.getOrientation(getActivity()) == Configuration.ORIENTATION_PORTRAIT) {
            result = nativeView.getPortraitView(getActivity());
        } else {
            result = nativeView.getLandscapeView(getActivity());
        }
        // The listener runs after the layout is chosen, so it receives the same NativeView whose
        // view is returned.
        if (mListener != null) {
            mListener.onCreateView(nativeView);
        }
        return result;
    }

    public static TemplateFragment newInstance(NativeCustomBean nativeAdBean, IToutiaoListener listener) {
        TemplateFragment fragment = new TemplateFragment();
        fragment.setNativeBean(nativeAdBean);
        fragment.setListener(listener);
        return fragment;
    }

    interface IToutiaoListener {
        void onCreateView(NativeView nativeView);
    }

    private IToutiaoListener mListener;

    public void setListener(IToutiaoListener listener) {
        this.mListener = listener;
    }

    public void setNativeBean(NativeCustomBean nativeAdBean) {
        this.nativeAdBean = nativeAdBean;
    }
}
