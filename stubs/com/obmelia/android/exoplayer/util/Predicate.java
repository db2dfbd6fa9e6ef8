// Stand-in for the media engine's Predicate: a yes/no test of one value.
package com.obmelia.android.exoplayer.util;

public interface Predicate<T>
{
  boolean evaluate(T t);
}
