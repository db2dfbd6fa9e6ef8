package it.sky.river.epg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.keys.EpgListener;
import app.keys.ItemInfo;
import app.keys.PathTable;
import app.keys.ProgramInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EPGView extends ScrollView {

    private static final int MINUTE_WIDTH_DP = 4;

    private final LinearLayout rows;
    private final List<ProgramInfo> programs = new ArrayList<>();
    private final List<Integer> channelPositions = new ArrayList<>();
    private final List<TextView> programViews = new ArrayList<>();
    private EpgListener epgListener;
    private ViewGroup liveEventSection;
    private PathTable table;
    private int onAirColor;
    private boolean ready;

    public EPGView(Context context) {
        this(context, null);
    }

    public EPGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(rows);
        addView(scroller);
    }

    public void setEpgListener(EpgListener epgListener) {
        this.epgListener = epgListener;
    }

    public void setLiveEventSection(ViewGroup liveEventSection) {
        this.liveEventSection = liveEventSection;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setData(PathTable table, String color) {
        this.table = table;
        this.onAirColor = Color.parseColor(color);
        rows.removeAllViews();
        programViews.clear();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int position = 0;
        for (Map.Entry<ItemInfo, List<ProgramInfo>> channel : table.getChannels().entrySet()) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(context);
            label.setText(channel.getKey().getTitle());
            label.setOnClickListener(new ChannelClick(position, channel.getKey()));
            row.addView(label);
            int index = 0;
            for (ProgramInfo program : channel.getValue()) {
                TextView cell = new TextView(context);
                cell.setText(program.getTitle());
                cell.setTag(program);
                cell.setOnClickListener(new ProgramClick(position, index++, program));
                long minutes = (program.getEndTime() - program.getStartTime()) / 60000L;
                row.addView(cell, new LinearLayout.LayoutParams((int) (minutes * MINUTE_WIDTH_DP * density),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                programViews.add(cell);
            }
            rows.addView(row);
            position++;
        }
        refresh();
        if (epgListener != null) {
            epgListener.onLoaded();
        }
    }

    public void refresh() {
        programs.clear();
        channelPositions.clear();
        if (table == null) {
            return;
        }
        long now = System.currentTimeMillis();
        int position = 0;
        for (List<ProgramInfo> channelPrograms : table.getChannels().values()) {
            for (ProgramInfo program : channelPrograms) {
                if (isOnAir(program, now)) {
                    programs.add(program);
                    channelPositions.add(position);
                    break;
                }
            }
            position++;
        }
        for (TextView cell : programViews) {
            cell.setBackgroundColor(programs.contains(cell.getTag()) ? onAirColor : Color.TRANSPARENT);
        }
        if (liveEventSection != null && programs.isEmpty()) {
            liveEventSection.setVisibility(View.GONE);
        }
    }

    public List<ProgramInfo> getPrograms() {
        return programs;
    }

    public List<Integer> getChannelPositions() {
        return channelPositions;
    }

    private static boolean isOnAir(ProgramInfo program, long now) {
        return program.getStartTime() <= now && now < program.getEndTime();
    }

    private class ChannelClick implements OnClickListener {
        private final int position;
        private final ItemInfo channel;

        ChannelClick(int position, ItemInfo channel) {
            this.position = position;
            this.channel = channel;
        }

        @Override
        public void onClick(View v) {
            if (ready && epgListener != null) {
                epgListener.onChannelClicked(position, channel);
            }
        }
    }

    private class ProgramClick implements OnClickListener {
        private final int position;
        private final int index;
        private final ProgramInfo program;

        ProgramClick(int position, int index, ProgramInfo program) {
            this.position = position;
            this.index = index;
            this.program = program;
        }

        @Override
        public void onClick(View v) {
            if (ready && epgListener != null) {
                epgListener.onProgramClicked(position, index, program,
                        isOnAir(program, System.currentTimeMillis()), program.getChannelId());
            }
        }
    }
}
