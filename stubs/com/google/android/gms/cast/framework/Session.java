// Stand-in for the cast framework's Session (no receiver on this machine: none is ever started).
package com.google.android.gms.cast.framework;

public abstract class Session {
}
