/*
 * Lays out a wrapping grid of colour swatches, four per row, for choosing, adding, editing and
 * deleting skins. init(List, int) finds the configured skin, then waits until the view has a width
 * before sizing the cells and building one swatch per Skin. Each swatch's ViewHolder sits in its
 * tag, and the shared oldHolder tracks the highlighted one. Each selection change made through
 * setSelectedIndex saves the skin in ConfigManager and sends a skin-changed notice. The add,
 * update, remove and reset methods keep the data list, the SkinManager store and the child views
 * in step, then force a reselection.
 */
package com.fenvatix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.skin.Skin;
import com.fenvatix.skin.SkinManager;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class SkinListView extends FlexboxLayout {

    private Context context;

    private boolean isInit = false;

    private int spacing;

    /**
     * Position in data of the selected skin. init picks the entry whose id matches
     * ConfigManager's, or 0 when none matches.
     */
    private int selectedIndex;

    private final SkinManager skinManager = new SkinManager();

    private List<Skin> data = new ArrayList<>();

    /**
     * One LayoutParams shared by every swatch, so all cells get the same square size and margins.
     */
    private FlexboxLayout.LayoutParams params;

    public SkinListView(Context context) {
        super(context);
        init(context);
    }

    public SkinListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkinListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setFlexWrap(FlexWrap.WRAP);
    }

    public void init(List<Skin> data, int spacing) {
        this.spacing = spacing;
        selectedIndex = 0;
        long skinId = ConfigManager.getSkinId();
        for (int i = 0; i < data.size(); i++) {
            if (skinId == data.get(i).id) {
                selectedIndex = i;
                break;
            }
        }
        isInit = true;
        // Cells can only be sized once the width is known. Before the first layout getWidth is 0,
        // so the build waits for the first layout pass that reports a width.
        int width = getWidth();
        if (width > 0) {
            init(width - getPaddingLeft() - getPaddingRight(), data);
        } else {
            ViewTreeObserver observer = getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = getWidth();
                    if (width > 0) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        init(width - getPaddingLeft() - getPaddingRight(), data);
                    }
                }
            });
        }
    }

    private void init(int width, List<Skin> data) {
        // Four cells per row: each cell is a quarter of the inner width minus its left and right
        // margins. For example, width 1000 and spacing 10 give 250 - 20 = 230 px, and with its
        // margins each cell again takes 250.
        int size = width / 4;
        size -= spacing * 2;
        params = new FlexboxLayout.LayoutParams(size, size);
        params.leftMargin = spacing;
        params.topMargin = spacing;
        params.rightMargin = spacing;
        params.bottomMargin = spacing;
        initView(data);
    }

    private void initView(List<Skin> data) {
        //每次都重新绘制
        oldHolder = null;
        removeAllViews();
        // Keeps the caller's list itself, so addSkin and removeSelectedSkin change that same list.
        this.data = data;
        for (int i = 0; i < this.data.size(); i++) {
            addView(i);
        }
    }

    private void addView(int index) {
        final Skin skin = data.get(index);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.item_color, null);
        addView(view, index, params);
        ViewHolder holder = new ViewHolder();
        holder.color = view.findViewById(R.id.item_color);
        holder.selected = view.findViewById(R.id.item_color_selected);
        holder.color.setBackgroundColor(skin.bg);
        // Building the selected swatch only highlights it; unlike setSelectedIndex, it does not
        // save the skin or send a notice.
        if (index == selectedIndex) {
            holder.setSelected(true);
        }
        view.setTag(holder);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the skin's current position at tap time, because removals shift the
                // positions that were current when the view was made.
                setSelectedIndex(data.indexOf(skin), false);
            }
        });
    }

    private void setSelectedIndex(int selectedIndex, boolean force) {
        // force lets a caller reapply the current index, so the config write and notice still
        // happen after the skin's colour or identity changed.
        if ((!force && selectedIndex == this.selectedIndex) || selectedIndex < 0 || selectedIndex >= getChildCount()) {
            return;
        }
        this.selectedIndex = selectedIndex;
        if (oldHolder != null) {
            oldHolder.setSelected(false);
        }
        ViewHolder holder = (ViewHolder) getChildAt(selectedIndex).getTag();
        holder.setSelected(true);
        ConfigManager.setSelectedSkin(data.get(selectedIndex));
        OperatorInfo.getInstance().sendSkinChangedListener();
    }

    public Skin getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex < data.size()) {
            return data.get(selectedIndex);
        } else {
            return null;
        }
    }

    public void addSkin(int color) {
        if (!isInit) {
            return;
        }
        Skin skin = new Skin();
        skin.bg = color;
        skinManager.addSkin(skin);
        data.add(skin);
        int index = data.size() - 1;
        addView(index);
        setSelectedIndex(index, true);
    }

    public void updateSkin(int color) {
        if (!isInit) {
            return;
        }
        Skin skin = getSelectedItem();
        if (skin == null) {
            return;
        }
        skin.bg = color;
        skinManager.updateSkin(skin);
        // At this point oldHolder is the selected swatch's holder, so its colour is repainted
        // directly.
        oldHolder.color.setBackgroundColor(skin.bg);
        setSelectedIndex(selectedIndex, true);
    }

    public void removeSelectedSkin() {
        // Refuses to remove the only remaining skin.
        if (!isInit || data.size() <= 1 || selectedIndex < 0 || selectedIndex >= data.size()) {
            return;
        }
        Skin oldSkin = data.remove(selectedIndex);
        skinManager.removeSkin(oldSkin.id);
        // The removed swatch's holder goes away with its view, so it is not deselected. The index
        // is then clamped: removing the last of five selects the new last at index 3; otherwise
        // the next skin moves into the same index.
        oldHolder = null;
        removeViewAt(selectedIndex);
        if (selectedIndex >= data.size()) {
            selectedIndex = data.size() - 1;
        }
        setSelectedIndex(selectedIndex, true);
    }

    public void resetSkins() {
        if (!isInit) {
            return;
        }
        // Drops all stored skins, rebuilds the default set through ConfigManager and selects the
        // first one.
        skinManager.clearSkins();
        selectedIndex = 0;
        List<Skin> skins = ConfigManager.initSkins(context, skinManager);
        initView(skins);
        setSelectedIndex(selectedIndex, true);
    }

    private ViewHolder oldHolder;

    class ViewHolder {

        View color;

        ImageView selected;

        public void setSelected(final boolean isSelected) {
            if (isSelected) {
                selected.setVisibility(VISIBLE);
                oldHolder = this;
            } else {
                selected.setVisibility(GONE);
            }
        }
    }
}
