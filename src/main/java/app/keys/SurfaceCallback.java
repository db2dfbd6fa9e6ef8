/*
 * Gives SurfaceHolder.Callback2 an app type without adding any methods.
 */
package app.keys;

import android.view.SurfaceHolder;

public interface SurfaceCallback extends SurfaceHolder.Callback2 {
}
