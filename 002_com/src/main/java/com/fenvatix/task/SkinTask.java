/*
 * Loads the stored skins off the main thread and hands the list to the listener on the main
 * thread. When the database holds no skins, it seeds them through ConfigManager.initSkins.
 */
package com.fenvatix.task;

import android.content.Context;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.skin.Skin;
import com.fenvatix.skin.SkinManager;

import java.util.List;

public class SkinTask extends ThreadTask<List<Skin>> {

    private final Context context;
    private final OnTaskCompleteListener<List<Skin>> onTaskCompleteListener;

    public SkinTask(Context context, OnTaskCompleteListener<List<Skin>> onTaskCompleteListener) {
        this.context = context;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected List<Skin> done() {
        SkinManager skinManager = new SkinManager();
        List<Skin> skins = skinManager.getSkins();
        // getSkins returns an empty list both when the table is empty and when reading fails, so
        // either case triggers seeding.
        if (skins.isEmpty()) {
            skins = ConfigManager.initSkins(context, skinManager);
        }
        return skins;
    }

    @Override
    protected void onComplete(boolean isForeground, List<Skin> skins) {
        onTaskCompleteListener.onComplete(isForeground, skins);
    }
}
