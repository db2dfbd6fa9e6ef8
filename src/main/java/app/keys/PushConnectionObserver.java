package app.keys;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

class PushConnectionObserver implements Observer {
   public final PushManager parent;

   public PushConnectionObserver(PushManager parent) {
      this.parent = parent;
   }

   @Override
   public void update(Observable observable, Object arg) {
      try {
         if(arg == null) {
            // the log text comes from a StringResolver method whose name is itself decoded
            Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodName("", '=', '\0'), String.class, char.class, char.class, char.class);
            Object[] args = new Object[]{"", '\u00d0', '\u001e', '\u0001'};
            Object decoded;
            try {
               decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            Logger2.log((String)decoded);
            this.parent.stopPush();
            PushManager.setConnection(this.parent, null);
         } else {
            Method method = StringResolver.class.getMethod(StringDecoder.decodeMethodNameWithOffset("", '\u0007', 'a', '\u0003'), String.class, char.class, char.class, char.class);
            Object[] args = new Object[]{"", '\u0011', '\u00e9', '\u0002'};
            Object decoded;
            try {
               decoded = method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }
            Logger2.log((String)decoded);
            PushManager.setConnection(this.parent, null);
            this.parent.startPush();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
