/*
 * Lets the user pick one Constellation from a three-column grid in a dialog sized to 80% of the
 * screen width and 60% of its height. A DialogConstellationAdapter renders the array, and its item
 * click closes the dialog and forwards the chosen value to the listener from
 * setOnItemClickListener. Closing by back or an outside tap reports nothing, since no cancel
 * listener is attached.
 */
package com.fenvatix.dialog;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Size;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.R;
import com.fenvatix.adapter.DialogConstellationAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.constellation.Constellation;
import com.fenvatix.listener.OnItemValueClickListener;

public class ConstellationSelectDialog {
    private final FragmentActivity activity;
    private final Constellation[] constellations;
    private OnItemValueClickListener<Constellation> onItemClickListener;

    public ConstellationSelectDialog(final FragmentActivity activity, final Constellation[] constellations) {
        this.activity = activity;
        this.constellations = constellations;
    }

    public void show() {
        if (ConfigManager.isRunning(activity)) {
            final AlertDialog alert = new AlertDialog.Builder(activity)
                    .create();
            alert.show();

            final Size size = ConfigManager.getScreenSize(activity);
            final Window window = alert.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Both sides are rounded up, so a 1080×2340 screen gives an 864×1404 window, and the
            // grid scrolls inside that fixed height.
            window.setLayout((int) Math.ceil(size.getWidth() * 0.8), (int) Math.ceil(size.getHeight() * 0.6));
            alert.setContentView(R.layout.dialog_constellation);

            final RecyclerView recyclerView = alert.findViewById(R.id.dialog_constellations);
            // n items take ceil(n / 3) rows, so 12 items fill 4 rows.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            // With no item animator, rows appear and change without animation.
            recyclerView.setItemAnimator(null);

            final DialogConstellationAdapter constellationAdapter = new DialogConstellationAdapter(activity, constellations);
            constellationAdapter.setOnItemClickListener(new OnItemValueClickListener<Constellation>() {
                @Override
                public void onItemClick(final Constellation constellation) {
                    // The chosen value is forwarded even when the isRunning check skips the
                    // dismiss.
                    if (ConfigManager.isRunning(activity)) {
                        alert.dismiss();
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(constellation);
                    }
                }
            });
            recyclerView.setAdapter(constellationAdapter);
        }
    }

    public void setOnItemClickListener(final OnItemValueClickListener<Constellation> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
