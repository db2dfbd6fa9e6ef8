package app.keys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import it.sky.river.R;

public abstract class RiverItemHolder<T> extends BaseItemHolder<T>
{
	public static final String EMPTY = "";
	public BaseAdapter adapter;
	public FrameLayout imageContainer;
	public TextView titleView;
	public TextView genreView;
	public TextView synopsisView;
	public TextView subSynopsisView;
	public TextView channelView;
	public TextView durationView;
	public TextView dateView;
	public View infoBox;
	public TextView parentView;
	public RatingBar ratingBar;
	public TextView ratingDivider;
	public TextView durationDivider;
	public TextView dateDivider;
	public TextView episodeCounter;
	public TextView episodeCounterDivider;
	public ViewGroup removeContainer;

	public RiverItemHolder(BaseAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final int getLayoutResId()
	{
		return R.layout.myriver_item;
	}

	private void applyWhiteText(Context context)
	{
		titleView.setTextColor(context.getResources().getColor(R.color.white));
		genreView.setTextColor(context.getResources().getColor(R.color.white));
		synopsisView.setTextColor(context.getResources().getColor(R.color.white));
		subSynopsisView.setTextColor(context.getResources().getColor(R.color.white));
		dateDivider.setTextColor(context.getResources().getColor(R.color.white));
		durationView.setTextColor(context.getResources().getColor(R.color.white));
	}

	@Override
	public final void bindViews(ViewGroup parent, View itemView, int position, Object... values)
	{
		super.bindViews(parent, itemView, position, values);
		Context context = parent.getContext();
		removeContainer = (ViewGroup) itemView.findViewById(R.id.myriver_item_remove_container);
		ratingBar = (RatingBar) itemView.findViewById(R.id.myriver_textview_rating);
		ratingDivider = (TextView) itemView.findViewById(R.id.myriver_textview_rating_div);
		episodeCounter = (TextView) itemView.findViewById(R.id.myriver_textview_episode_counter);
		episodeCounterDivider = (TextView) itemView.findViewById(R.id.myriver_textview_episode_counter_div);
		durationDivider = (TextView) itemView.findViewById(R.id.myriver_textview_duration_div);
		titleView = (TextView) itemView.findViewById(R.id.myriver_textview_title);
		genreView = (TextView) itemView.findViewById(R.id.myriver_textview_genre);
		synopsisView = (TextView) itemView.findViewById(R.id.myriver_textview_synopsy);
		subSynopsisView = (TextView) itemView.findViewById(R.id.myriver_textview_sub_synopsy);
		dateView = (TextView) itemView.findViewById(R.id.myriver_textview_date);
		durationView = (TextView) itemView.findViewById(R.id.myriver_textview_duration);
		dateDivider = (TextView) itemView.findViewById(R.id.myriver_textview_date_div);
		parentView = (TextView) itemView.findViewById(R.id.myriver_textview_parent);
		imageContainer = (FrameLayout)itemView.findViewById(R.id.myriver_image_container);
		infoBox = itemView.findViewById(R.id.myriver_info_box);
		channelView = (TextView)itemView.findViewById(R.id.myriver_textview_channel);
		applyWhiteText(context);
	}

	public void clearViews()
	{
		imageContainer.removeAllViews();
		genreView.setText(EMPTY);
		synopsisView.setText(EMPTY);
		subSynopsisView.setText(EMPTY);
		dateView.setText(EMPTY);
		titleView.setText(EMPTY);
		durationView.setText(EMPTY);
		parentView.setText(EMPTY);
		channelView.setText(EMPTY);
	}

	@Override
	public void bindItem(ViewGroup parent, T desc, int position, Object... values) throws IllegalAccessException, NoSuchMethodException
	{
		super.bindItem(parent, desc, position, values);
		clearViews();
		Context ctx = parent.getContext();
		styleViews(ctx);
	}

	public abstract void styleViews(Context context);
}
