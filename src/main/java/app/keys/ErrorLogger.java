package app.keys;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ErrorLogger {
   public void logStartup() throws IllegalAccessException, NoSuchMethodException {
      try {
         // the log text comes from a StringResolver method whose name is itself decoded
         Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodNameWithOffset("", 'a', '0', '\u0003'), String.class, char.class, char.class);
         Object[] args = new Object[]{"", '\u00c9', '\u0002'};
         Object decoded;
         try {
            decoded = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         Logger2.log((String)decoded);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public void logError(it.sky.river.net.model.Error error) throws IllegalAccessException, NoSuchMethodException {
      try {
         Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodName("", 'P', '\0'), String.class, char.class, char.class);
         Object[] args = new Object[]{"", '\u00b0', '\0'};
         Object decoded;
         try {
            decoded = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         Logger2.log((String)decoded);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public void logWarning() throws IllegalAccessException, NoSuchMethodException {
      try {
         Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodName("", 'a', '\u0002'), String.class, char.class, char.class);
         Object[] args = new Object[]{"", '\t', '\u0002'};
         Object decoded;
         try {
            decoded = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         Logger2.log((String)decoded);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
