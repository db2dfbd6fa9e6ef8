/*
 * Keeps references to the child views of a detail layout so they are looked up once per view
 * rather than on every bind. bindViews fills every field from the given view by resource id, and
 * until it is called each field is null.
 */
package app.keys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import it.sky.river.R;

public class DetailViewHolder {
	public TextView titleText;
	public TextView subtitleText;
	public TextView genreText;
	public TextView durationText;
	public TextView infoText;
	public TextView parentalRatingText;
	public TextView synopsisText;
	public TextView subSynopsisText;
	/**
	 * Typed as FrameLayout, so the layout's image container must be one for the cast in bindViews
	 * to succeed.
	 */
	public FrameLayout imageContainer;
	public RatingBar ratingBar;
	public View infoDivider;
	public View durationDivider;
	public View ratingDivider;
	
	// Info container
	public View infoContainer;
	
	/**
	 * Each findViewById returns null for an id the layout lacks, leaving that field null. A view
	 * of another class under one of the cast ids throws ClassCastException.
	 */
	public void bindViews(View view) {
		infoContainer = view.findViewById(R.id.myriver_info_container);
		titleText = (TextView) view.findViewById(R.id.myriver_textview_title);
		subtitleText = (TextView) view.findViewById(R.id.myriver_textview_subtitle);
		genreText = (TextView) view.findViewById(R.id.myriver_textview_genre);
		durationText = (TextView) view.findViewById(R.id.myriver_textview_duration);
		infoText = (TextView) view.findViewById(R.id.myriver_textview_info);
		parentalRatingText = (TextView) view.findViewById(R.id.myriver_textview_parental_rating);
		synopsisText = (TextView) view.findViewById(R.id.myriver_textview_synopsy);
		subSynopsisText = (TextView) view.findViewById(R.id.myriver_textview_sub_synopsy);
		imageContainer = (FrameLayout) view.findViewById(R.id.myriver_image_container);
		ratingBar = (RatingBar) view.findViewById(R.id.myriver_textview_rating);
		infoDivider = view.findViewById(R.id.myriver_textview_info_div);
		durationDivider = view.findViewById(R.id.myriver_textview_duration_div);
		ratingDivider = view.findViewById(R.id.myriver_textview_rating_div);
	}
}
