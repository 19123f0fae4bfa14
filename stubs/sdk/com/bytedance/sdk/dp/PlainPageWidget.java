// Stand-in for the ByteDance content SDKs (com.bytedance.sdk.dp and .djx), written from the app's calls.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.IDJXWidget;

/**
 * The widget both content SDKs' factories hand back: a plain page with a title, below a top
 * margin given in dp, or a page of the SDK's own. It has nothing of its own to go back from.
 */
public class PlainPageWidget implements IDPWidget, IDJXWidget {
    private final Fragment fragment;

    public PlainPageWidget(String title, int topMarginDp) {
        this(new PageFragment());
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putInt("top", topMarginDp);
        fragment.setArguments(arguments);
    }

    /** A page of the SDK's own. */
    public PlainPageWidget(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void destroy() {
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, Math.round(requireArguments().getInt("top") * getResources().getDisplayMetrics().density), 0, 0);
            text.setText(requireArguments().getString("title"));
            return text;
        }
    }
}
