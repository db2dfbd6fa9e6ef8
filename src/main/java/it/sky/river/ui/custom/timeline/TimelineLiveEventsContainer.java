package it.sky.river.ui.custom.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.keys.TimelineEvent;

import it.sky.river.util.timeline.TimelineUtils;

import java.util.List;

public class TimelineLiveEventsContainer extends LinearLayout {

    public interface EventSelectedListener {
        void eventSelected(TimelineEvent eventItem) throws IllegalAccessException, NoSuchMethodException;
    }

    private EventSelectedListener eventSelectedListener;

    public TimelineLiveEventsContainer(Context context) {
        this(context, null);
    }

    public TimelineLiveEventsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setEventSelectedListener(EventSelectedListener eventSelectedListener) {
        this.eventSelectedListener = eventSelectedListener;
    }

    public void setLiveEvents(List<TimelineEvent> events, TimelineUtils.TimeTableInfo timeTableInfo,
                              String startTime, String endTime) {
        removeAllViews();
        for (final TimelineEvent event : events) {
            TextView eventView = new TextView(getContext());
            eventView.setText(event.getSuffix());
            eventView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventSelectedListener != null) {
                        try {
                            eventSelectedListener.eventSelected(event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            });
            addView(eventView);
        }
    }
}
