// Stand-in for the cast framework's IntroductoryOverlay (the project only holds one in a field).
package com.google.android.gms.cast.framework;

public interface IntroductoryOverlay {
}
