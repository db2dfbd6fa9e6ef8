/*
 * A cast route button that keeps the Context it was built with in mContext. The two-argument
 * constructor passes R.attr.mediaRouteButtonStyle as the default style to the three-argument one.
 */
package it.sky.river.cast;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;

import it.sky.river.R;

public class CustomMediaRouteButton extends MediaRouteButton {
  private static final int REQUEST_CODE_LOGIN = 2;

  /**
   * Static, so a single Fragment reference is shared by every button instance rather than held per
   * button.
   */
  public static Fragment mFragment;
  public Context mContext;

  public CustomMediaRouteButton(Context context) {
    super(context);
    mContext = context;
  }

  public CustomMediaRouteButton(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.mediaRouteButtonStyle);
    mContext = context;

  }

  public CustomMediaRouteButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
  }

}
