/*
 * Caches the child views of a list row so each lookup happens once, when bindViews runs on the
 * row. The fields stay null until then.
 */
package app.keys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import it.sky.river.R;

public class ListItemViewHolder {
	public TextView titleText;
	public TextView genreText;
	public TextView durationText;
	public TextView dateText;
	public TextView parentText;
	public TextView synopsisText;
	public TextView subSynopsisText;
	public FrameLayout imageContainer;
	public RatingBar ratingBar;
	/**
	 * Typed as ViewGroup, so the row's remove container must be one, or the cast in bindViews
	 * fails.
	 */
	public ViewGroup removeContainer;
	
	public void bindViews(View view) {
		// Seven of these ids are also bound by DetailViewHolder. This holder adds the date, parent
		// and remove container ids.
		titleText = (TextView) view.findViewById(R.id.myriver_textview_title);
		genreText = (TextView) view.findViewById(R.id.myriver_textview_genre);
		durationText = (TextView) view.findViewById(R.id.myriver_textview_duration);
		dateText = (TextView) view.findViewById(R.id.myriver_textview_date);
		parentText = (TextView) view.findViewById(R.id.myriver_textview_parent);
		synopsisText = (TextView) view.findViewById(R.id.myriver_textview_synopsy);
		subSynopsisText = (TextView) view.findViewById(R.id.myriver_textview_sub_synopsy);
		imageContainer = (FrameLayout) view.findViewById(R.id.myriver_image_container);
		ratingBar = (RatingBar) view.findViewById(R.id.myriver_textview_rating);
		removeContainer = (ViewGroup) view.findViewById(R.id.myriver_item_remove_container);
	}
}
