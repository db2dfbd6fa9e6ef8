package app.keys;

import android.os.Build;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DeviceUtils {

   public static final String CONST_01 = "";
   public static final String CONST_02 = "";
   public static final String CONST_03 = "";
   public static final String CONST_04 = "";
   public static final String CONST_05 = "";
   public static final String CONST_06 = "";
   public static final String CONST_07 = "";
   public static final String CONST_08 = "";
   public static final String CONST_09 = "";
   public static final String CONST_10 = "";
   public static final String CONST_11 = "";
   public static final String CONST_12 = "";
   public static final String CONST_13 = "";
   public static final String CONST_14 = "";
   public static final String CONST_15 = "";
   public static final String CONST_16 = "";
   public static final String CONST_17 = "";
   public static final String CONST_18 = "";
   public static final String CONST_19 = "";


   public static String getManufacturer() {
      return Build.MANUFACTURER;
   }

   public static String extractHost(String url) throws URISyntaxException {
      try {
         String host = new URI(url).getHost();
         // the prefix comes from a StringResolver method whose name is itself decoded
         Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodNameWithOffset("", '4', 'J', '\u0001'), String.class, char.class, char.class);
         Object[] args = new Object[]{"", '\u000e', '\u0005'};
         Object prefix;
         try {
            prefix = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         return host.startsWith((String)prefix) ? host.substring(4) : host;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static String formatTimestamp(long millis) {
      try {
         Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodNameWithOffset("", '@', 'x', '\u0002'), String.class, char.class, char.class);
         Object[] args = new Object[]{"", ';', '\u0001'};
         Object zoneId;
         try {
            zoneId = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         TimeZone timeZone = TimeZone.getTimeZone((String)zoneId);
         Method patternMethod = StringResolver.class.getMethod(StringDecoder.decodeMethodNameWithOffset("", '\u0017', '\u00fc', '\u0003'), String.class, char.class, char.class);
         Object[] patternArgs = new Object[]{"", 'P', '\u0005'};
         Object pattern;
         try {
            pattern = patternMethod.invoke(null, patternArgs);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         DateFormat format = new SimpleDateFormat((String)pattern);
         format.setTimeZone(timeZone);
         return format.format(new Date(millis));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static String getTimestamp() {
      return "" + System.currentTimeMillis() / 1000L;
   }

   public static String getModel() {
      return Build.MODEL;
   }

   public static String formatCurrentDate() {
      try {
         Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodNameWithOffset("", '\u00ef', '\u0098', '\u0002'), String.class, char.class, char.class, char.class);
         Object[] args = new Object[]{"", 'J', 'v', '\0'};
         Object zoneId;
         try {
            zoneId = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         TimeZone timeZone = TimeZone.getTimeZone((String)zoneId);
         Method patternMethod = StringResolver.class.getMethod(StringDecoder.decodeMethodNameWithOffset("", '\u00e8', 'B', '\u0001'), String.class, char.class, char.class);
         Object[] patternArgs = new Object[]{"", '\u001e', '\u0001'};
         Object pattern;
         try {
            pattern = patternMethod.invoke(null, patternArgs);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         DateFormat format = new SimpleDateFormat((String)pattern);
         format.setTimeZone(timeZone);
         return format.format(new Date());
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static String getOsVersion() {
      return Build.VERSION.RELEASE;
   }

   public static String getStackTraceString(Throwable throwable) {
      try {
         StringBuilder builder = new StringBuilder();
         StackTraceElement[] stackTrace = throwable.getStackTrace();

         for(StackTraceElement element : stackTrace) {
            builder.append(element.toString());
            Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodName("", '?', '\u0005'), String.class, char.class, char.class);
            Object[] args = new Object[]{"", '\u001c', '\u0001'};
            Object separator;
            try {
               separator = method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            builder.append((String)separator);
         }

         return builder.toString();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
