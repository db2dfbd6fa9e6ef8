/*
 * Supplies one row per EpgTime label of a TimeTableInfo. Each row is drawn as a ProgressTextView
 * that shows the label's text and how far the session time has advanced through that slot. Colors
 * and sizes are read from resources once, in the constructor. getView reuses recycled rows through
 * a holder stored as the view's tag. After setTimeTableInfo swaps the data, the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package app.keys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.sky.river.R;
import it.sky.river.ui.custom.ProgressTextView;
import it.sky.river.util.timeline.TimelineUtils;

public class TimetableAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int progressColor;
    private int backgroundColor;
    private TimelineUtils.TimeTableInfo timeTableInfo;
    private int rowHeight;
    private int halfHourWidth;

    /**
     * Caches the row's ProgressTextView so recycled rows skip findViewById.
     */
    private static class TimetableViewHolder {

        public ProgressTextView progressView;

        private TimetableViewHolder() {
        }
    }

    public TimetableAdapter(Context context, TimelineUtils.TimeTableInfo timeTableInfo) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.progressColor = context.getResources().getColor(R.color.duration_progress_color);
        this.backgroundColor = context.getResources().getColor(R.color.background_progress);
        this.timeTableInfo = timeTableInfo;
        this.rowHeight = context.getResources().getDimensionPixelSize(R.dimen.timeline_row_height);
        this.halfHourWidth = context.getResources().getDimensionPixelSize(R.dimen.half_hour_in_pixel);
    }

    @Override
    public int getCount() {
        // The row count equals the number of calendar labels, and getItem indexes that same array.
        return timeTableInfo.mCalendarLabels.length;
    }

    @Override
    public TimelineUtils.EpgTime getItem(int position) {
        return timeTableInfo.mCalendarLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setTimeTableInfo(TimelineUtils.TimeTableInfo timeTableInfo) {
        this.timeTableInfo = timeTableInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineUtils.EpgTime currentTime = getItem(position);


        TimetableViewHolder holder;

        // Colors are applied only when a row is first inflated; recycled rows keep them because
        // they are the same for every row.
        if (convertView == null) {
            holder = new TimetableViewHolder();
            // The row is inflated without a parent, so XML layout params are not applied, which is
            // why the size is set on every bind below.
            convertView = inflater.inflate(R.layout.timeline_timetable_piece, null);
            holder.progressView = (ProgressTextView) convertView.findViewById(R.id.timeline_time_piece);
            holder.progressView.customOpSetProgressColor(backgroundColor);
            holder.progressView.customOpSetProgressLineColor(progressColor);
            convertView.setTag(holder);
        } else {
            holder = (TimetableViewHolder) convertView.getTag();
        }

        // Starts from a copy of the parent's params, then fixes the width to half an hour and the
        // height to one row.
        ViewGroup.LayoutParams progressLayout = new ViewGroup.LayoutParams(parent.getLayoutParams());
        progressLayout.width = halfHourWidth;
        progressLayout.height = rowHeight;
        holder.progressView.setLayoutParams(progressLayout);
        convertView.setBackgroundResource(R.color.background_home_button);
        holder.progressView.setText(currentTime.textTime);
        // Session start is in seconds, and multiplying by 1000L yields milliseconds in long
        // arithmetic, avoiding int overflow.
        long currentTimeMillis = (RiverSession.getInstance().getStartTimeSeconds() * 1000L);
        // Clamps the fill: 100 after the slot has ended, 0 before it starts, and otherwise the
        // elapsed fraction.
        if (currentTimeMillis > currentTime.endTimeMilliSecs) {
            holder.progressView.customOpSetProgressPerc(100);
        } else if (currentTimeMillis < currentTime.startTimeMilliSecs) {
            holder.progressView.customOpSetProgressPerc(0);
        } else {
            // For a slot from 10:00 to 10:30 with the session at 10:15, the result is 900000 /
            // 1800000 * 100 = 50. The float cast keeps the division from truncating to 0.
            float perc = ((currentTimeMillis - currentTime.startTimeMilliSecs) / (float) (currentTime.endTimeMilliSecs - currentTime.startTimeMilliSecs)) * 100;
            holder.progressView.customOpSetProgressPerc(perc);
        }
        return convertView;
    }
}
