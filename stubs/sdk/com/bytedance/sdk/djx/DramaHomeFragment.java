// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;

/**
 * The drama home: one drama whose first freeSet episodes are open. Its button asks the app's unlock
 * listener for the next episode: the app confirms how many episodes and how; for an ad it shows its
 * own ad, and a verified reward unlocks them.
 */
public class DramaHomeFragment extends Fragment {
    DJXWidgetDramaHomeParams params;
    private int unlocked;
    private TextView open;
    private Button next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unlocked = params.detailConfig.freeSet;
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(0, Math.round(params.topOffset * getResources().getDisplayMetrics().density), 0, 0);
        open = new TextView(inflater.getContext());
        next = new Button(inflater.getContext());
        page.addView(open);
        page.addView(next);
        show();
        DJXDrama drama = new DJXDrama();
        drama.id = 1;
        IDJXDramaUnlockListener listener = params.detailConfig.unlockListener;
        next.setOnClickListener(v -> listener.unlockFlowStart(drama, info -> {
            if (!info.cancelUnlock && info.method == DJXDramaUnlockMethod.METHOD_AD) {
                listener.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
                    @Override
                    public void onShow(String adId) {
                    }

                    @Override
                    public void onRewardVerify(DJXRewardAdResult result) {
                        if (result.isVerify) {
                            unlock(info);
                            listener.unlockFlowEnd(drama, null, null);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }, null));
        return page;
    }

    private void unlock(DJXDramaUnlockInfo info) {
        unlocked += info.lockSet;
        if (isAdded()) show();
    }

    private void show() {
        open.setText("\u77ed\u5267 \u7b2c1-" + unlocked + "\u96c6");
        next.setText("\u7b2c" + (unlocked + 1) + "\u96c6 \u770b\u5e7f\u544a\u89e3\u9501");
    }
}
