/*
 * Holds a location, either a String or a URL in the untyped url field, plus an optional range
 * string that the one-argument constructor leaves null.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer.dash;

import java.net.URL;

final class RangedURL {
   public Object url;
   public String range;

   public RangedURL(String location) {
      this.url = location;
   }

   public RangedURL(URL url, String range) {
      this.url = url;
      this.range = range;
   }

   @Override
   public final String toString() {
      return "RangedURL{_url=" + this.url + ", _range='" + this.range + '\'' + '}';
   }
}
