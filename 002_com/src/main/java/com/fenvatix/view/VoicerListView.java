/*
 * Builds a vertical list of voice choices, one row per Voicer, inflated from item_voicer. Each row
 * shows an icon, a label, a selection mark and an audition button. At build time, the row whose
 * name matches ConfigManager.getVoicer shows its mark. Clicking a row moves the mark to that row
 * and saves its name through ConfigManager.setVoicer. The audition button toggles between speaking
 * a sample line in that voice through VoiceManager and stopping it; the button's own tag tracks
 * whether it is playing. destroy stops any speech.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.voice.OnVoiceListener;
import com.fenvatix.voice.VoiceManager;
import com.fenvatix.voice.Voicer;

import java.util.ArrayList;
import java.util.List;

public class VoicerListView extends LinearLayout {

    public VoicerListView(Context context) {
        super(context);
        init(context);
    }

    public VoicerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoicerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VoicerListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private final VoiceManager voiceManager = VoiceManager.getInstance();
    private List<Voicer> voicers = new ArrayList<>();
    private Context context;
    /**
     * Holds the selection mark currently shown, so that selecting another row can hide it. It
     * stays null when no row's name matches the stored voicer.
     */
    private ImageView oldSelectedView;

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // The voicer list must be filled before the loop below, which builds one row per entry.
        initVoiceData();
        oldSelectedView = null;
        removeAllViews();
        for (int index = 0; index < voicers.size(); index++) {
            addView(index);
        }
    }

    /**
     * Rows appear in this order. The third argument is the name that is saved by
     * ConfigManager.setVoicer and passed to startSpeak; the second is only displayed. All twelve
     * names differ, so at most one row matches the stored voicer.
     */
    private void initVoiceData() {
        voicers = new ArrayList<>();
        voicers.add(new Voicer(R.drawable.voice_xiaoqi, "小琪—女青  普通话", "xiaoqi"));
        voicers.add(new Voicer(R.drawable.voice_xiaoyu, "小宇—男青  普通话", "xiaoyu"));
        voicers.add(new Voicer(R.drawable.voice_nannan, "楠楠—女童  普通话", "nannan"));
        voicers.add(new Voicer(R.drawable.voice_xiaoxin, "小新—男童  普通话", "xiaoxin"));
        voicers.add(new Voicer(R.drawable.voice_laoshun, "老孙—男老  普通话", "vils"));
        voicers.add(new Voicer(R.drawable.voice_xiaoqiang, "小强—男青  湖南话", "xiaoqiang"));
        voicers.add(new Voicer(R.drawable.voice_xiaorong, "小蓉—女青  四川话", "xiaorong"));
        voicers.add(new Voicer(R.drawable.voice_xiaokun, "小坤—男青  河南话", "xiaokun"));
        voicers.add(new Voicer(R.drawable.voice_xiaomei, "小梅—女青  粤语", "xiaomei"));
        voicers.add(new Voicer(R.drawable.voice_xiaoyun, "小芸—女青  东北话", "xiaoqian"));
        voicers.add(new Voicer(R.drawable.voice_xiaoying, "小莹—女青  陕西话", "vixying"));
        voicers.add(new Voicer(R.drawable.voice_xiaoli, "小莉—女青  台湾话", "xiaolin"));
    }

    private void addView(int index) {
        // The row is inflated without a parent, so the item root's own layout params are dropped;
        // the following line supplies full width and content height instead.
        View viewGroup = LayoutInflater.from(context).inflate(R.layout.item_voicer, null);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This calls the ViewGroup overload, not this class's addView(int). Rows are built in
        // order, so index always equals the current child count.
        this.addView(viewGroup, index, layoutParams);

        LinearLayout layout = viewGroup.findViewById(R.id.item_voicer_layout);
        ImageView icon = viewGroup.findViewById(R.id.item_voicer_icon);
        TextView text = viewGroup.findViewById(R.id.item_voicer_text);
        final ImageView selected = viewGroup.findViewById(R.id.item_voicer_selected);
        final Button audition = viewGroup.findViewById(R.id.item_voicer_audition);

        final Voicer voicer = voicers.get(index);
        icon.setImageResource(voicer.icon);
        text.setText(voicer.text);

        // Only the row whose name exactly equals the stored voicer shows its mark and becomes
        // oldSelectedView.
        if (ConfigManager.getVoicer().equals(voicer.name)) {
            selected.setVisibility(View.VISIBLE);
            oldSelectedView = selected;
        } else {
            selected.setVisibility(View.GONE);
        }

        audition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is true only while speech runs; a false or missing tag counts as idle. A
                // click while playing therefore stops playback and restores the label.
                Object tag = audition.getTag();
                if (tag instanceof Boolean && (boolean) tag) {
                    audition.setTag(false);
                    voiceManager.stopSpeak();
                    audition.setText(MainApplication.getResString(R.string.audition));
                } else if (ConfigManager.isNetWork()) {
                    voiceManager.startSpeak(MainApplication.getResString(R.string.speed_test), voicer.name, new OnVoiceListener() {
                        @Override
                        public void onStart() {
                            // The playing state is set only once speech actually starts. The stop,
                            // error and completion callbacks below each reset the tag and the
                            // label.
                            audition.setTag(true);
                            audition.setText("···");
                        }

                        @Override
                        public void onStop() {
                            audition.setTag(false);
                            audition.setText(MainApplication.getResString(R.string.audition));
                        }

                        @Override
                        public void onError(String error) {
                            audition.setTag(false);
                            audition.setText(MainApplication.getResString(R.string.audition));
                            ToastDialog.show(error, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCompleted() {
                            audition.setTag(false);
                            audition.setText(MainApplication.getResString(R.string.audition));
                        }
                    });
                } else {
                    audition.setTag(false);
                    ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                }
            }
        });

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the previous mark, shows this row's mark and saves the choice. Clicking
                // the already selected row just saves the same name again.
                if (oldSelectedView != null) {
                    oldSelectedView.setVisibility(View.GONE);
                }
                selected.setVisibility(View.VISIBLE);
                oldSelectedView = selected;
                ConfigManager.setVoicer(voicer.name);
            }
        });
    }

    /**
     * Nothing in this class calls this method, so the owner has to call it when the list is no
     * longer needed.
     */
    public void destroy() {
        voiceManager.stopSpeak();
    }
}
