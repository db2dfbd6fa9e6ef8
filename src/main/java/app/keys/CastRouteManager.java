/*
 * Keeps one shared media-route manager that discovers remote TV playback routes and tells
 * registered button listeners when a cast route appears, disappears, is unselected or changes
 * volume. A single selector built in the constructor drives both button attachment and discovery.
 * ActivityCallbacks starts discovery when the first activity resumes and stops it when the last
 * one pauses. Router events then flow through MediaRouterCallback, which stores the current
 * CastDevice and uses the static visibilityFlag so that listeners hear each show or hide
 * transition once. The static listener list and flag are shared by all callers.
 */
package app.keys;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import helpers.StringDecoder;

import com.google.android.gms.cast.CastDevice;

import it.sky.river.RiverApplication;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CastRouteManager extends Object{

 //CastDevice
 private CastDevice castDevice;

 //Route
 private final MediaRouteSelector routeSelector;
 /**
  * Taken from the application context in the constructor; the same router serves discovery and the
  * per-event route checks in hasCastRoute.
  */
 private MediaRouter mediaRouter;
 /**
  * One instance is both added and removed, so stopDiscovery unregisters exactly the callback
  * startDiscovery registered.
  */
 private MediaRouterCallback routerCallback;

 //Callbacks
 private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityCallbacks();

 //Listener
 public static AtomicBoolean visibilityFlag = new AtomicBoolean(false);
 /**
  * Static, so listeners added before or after getInstance all receive events; the ArrayList allows
  * duplicates, so a listener added twice is notified twice and removeListener drops only its first
  * copy.
  */
 public static ArrayList<MediaRouteButtonStateListener> listeners = new ArrayList<MediaRouteButtonStateListener>();

 //Singleton
 private static class Holder {
  /**
   * Created when Holder is first loaded, which happens on the first getInstance call; the JVM's
   * class initialisation makes this creation run once even with concurrent callers.
   */
  private static final CastRouteManager sInstance = new CastRouteManager();
 }

 /**
  * Requires RiverApplication.getInstance() to return a usable context by the time the first
  * getInstance runs.
  */
 private CastRouteManager() {
  try {
   MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
   String catString;
   try {
    // The control category string is the result of a static Decoder method found by reflection;
    // its name comes from StringDecoder.
    catString = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("",'\016','\001'),String.class,char.class,char.class).invoke(null,"",'y','\002');
   } catch (InvocationTargetException e) {
    // Unwraps the reflective wrapper so the outer catch sees the exception the invoked method
    // really threw.
    throw (e.getCause());
   }
   // The selector holds this one control category, and attachButton and startDiscovery both use
   // it, so the button and discovery match the same routes.
   this.routeSelector = builder.addControlCategory(catString).build();
   mediaRouter = MediaRouter.getInstance(RiverApplication.getInstance());
   routerCallback = new MediaRouterCallback();
  } catch (Throwable thrown) {
   // Any failure, checked ones included, leaves the constructor; because it runs during Holder's
   // class initialisation, the first getInstance gets ExceptionInInitializerError and later calls
   // get NoClassDefFoundError.
   throw rethrow(thrown);
  }
 }

 public static CastRouteManager getInstance() {
  return Holder.sInstance;
 }

 public interface MediaRouteButtonStateListener {
  public void changeVisibility( boolean state ) throws IllegalAccessException, NoSuchMethodException;
  public void changeControllerVisibility( boolean state ) throws IllegalAccessException, NoSuchMethodException;
  public void onRouteVolumeChanged() throws IllegalAccessException, NoSuchMethodException;
 }

 public static void addListener(MediaRouteButtonStateListener listener){
  listeners.add(listener);
 }

 public static void removeListener(MediaRouteButtonStateListener listener){
  listeners.remove(listener);
 }

 public void startDiscovery() {
  // The discovery flag asks the router to scan actively for as long as this callback stays
  // registered.
  mediaRouter.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
 }

 public void stopDiscovery() {
  mediaRouter.removeCallback(routerCallback);
 }

 public boolean isConnected() {
  // True from the moment a TV remote route is added or changed until such a route is removed;
  // selecting or unselecting a route does not change it.
  return (castDevice != null);
 }

 public void attachButton(MediaRouteButton button) {
  button.setRouteSelector(routeSelector);
 }

 public void registerLifecycleCallbacks(Application app){
  // Pairs with unregisterLifecycleCallbacks; the shared ActivityCallbacks object is what ties
  // discovery to activity resume and pause.
  app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
 }

 public void unregisterLifecycleCallbacks(Application app){
  app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
 }

 /**
  * Each override wraps its body in a catch of Throwable and passes it to rethrow, so reflective
  * errors and the listeners' checked exceptions leave the framework callback unchanged even though
  * the overrides cannot declare them.
  */
 private final class MediaRouterCallback extends MediaRouter.Callback {
  @Override
  public void onProviderAdded(MediaRouter router, MediaRouter.ProviderInfo provider) {
   try {
    String tagString0;
    try {
     // Each event first builds a log tag and message through the same reflective pattern as the
     // constructor, then hands them to Logger2.
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", 'Ö', '\003', '\001'), String.class, char.class, char.class, char.class).invoke(null, "", ':', '*', '\001');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", ':', '\003'), String.class, char.class, char.class, char.class).invoke(null, "", 'Ý','k','\003');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }

  @Override
  public void onProviderChanged(MediaRouter router, MediaRouter.ProviderInfo provider) {
   try {
    String tagString0;
    try {
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '1', '.', '\001'), String.class, char.class, char.class).invoke(null, "", '\u008B', '\002');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '\u0087', '\002'), String.class, char.class, char.class).invoke(null, "", '\u008B', '\005');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);
    // Sets the flag and notifies inside the loop, so with no listeners the flag is left as it was;
    // hasCastRoute is re-evaluated for each listener.
    if (listeners != null) {
     for (MediaRouteButtonStateListener listener : listeners) {
      if (!hasCastRoute(router)) {
       visibilityFlag.set(false);
       listener.changeVisibility(false);
      } else {
       visibilityFlag.set(true);
       listener.changeVisibility(true);
      }
     }
    }
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }

  @Override
  public void onProviderRemoved(MediaRouter router, MediaRouter.ProviderInfo provider) {
   try {
    String tagString0;
    try {
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '\005', '\003'), String.class, char.class, char.class).invoke(null, "", '\u0089', '\002');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '?', '\002'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0017', 'E', '\000');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }

  @Override
  public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
   try {
    String tagString0;
    try {
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '\035', '\001'), String.class, char.class, char.class).invoke(null, "", '@', '\004');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '5', '\000'), String.class, char.class, char.class, char.class).invoke(null, "", 'A', '®', '\001');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);

    // Same TV plus remote-playback test as hasCastRoute; other routes are only logged.
    if ((route.getDeviceType() == MediaRouter.RouteInfo.DEVICE_TYPE_TV)
     && (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)) {
     String tagString1;
     try {
      tagString1 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '\u0093', '§', '\002'), String.class, char.class, char.class).invoke(null, "", '\u0082', '\000');
     } catch (InvocationTargetException e) {
      throw (e.getCause());
     }
     String msgString1;
     try {
      msgString1 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '\u008C', 'q', '\000'), String.class, char.class, char.class).invoke(null, "", '\u0087', '\000');
     } catch (InvocationTargetException e) {
      throw (e.getCause());
     }
     Logger2.log(tagString1,
             new StringBuilder().append(route.getDescription()).append(msgString1).append(route.getName()).toString());
     // Overwrites any earlier device, so with two TV routes the last one added or changed is the
     // one kept.
     setCastDevice(CastRouteManager.this, CastDevice.getFromBundle(route.getExtras()));
     // getAndSet returns the old value, so listeners are told only on a false to true change: the
     // first TV route added notifies everyone, and a second finds the flag already true and
     // notifies no one.
     if (listeners != null && !visibilityFlag.getAndSet(true)) {
      for (MediaRouteButtonStateListener listener : listeners) {
       listener.changeVisibility(true);
      }
     }
    }
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }

  @Override
  public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
   try {
    String tagString0;
    try {
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '\u0093', 'Ì', '\001'), String.class, char.class, char.class).invoke(null, "", 'Ò', '\004');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '\u0090', '\u0086', '\001'), String.class, char.class, char.class).invoke(null, "", 'à', '\005');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);

    if ((route.getDeviceType() == MediaRouter.RouteInfo.DEVICE_TYPE_TV)
     && (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)) {
     String tagString1;
     try {
      tagString1 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '\037', '\u00BF', '\003'), String.class, char.class, char.class).invoke(null, "", 'q', '\004');
     } catch (InvocationTargetException e) {
      throw (e.getCause());
     }
     String msgString1;
     try {
      msgString1 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '´', '\022', '\001'), String.class, char.class, char.class).invoke(null, "", '\u0095', '\001');
     } catch (InvocationTargetException e) {
      throw (e.getCause());
     }
     Logger2.log(tagString1,
             new StringBuilder().append(route.getDescription()).append(msgString1).append(route.getName()).toString());
     // A change on a route that is already shown leaves the flag true and sends no repeat
     // notification.
     setCastDevice(CastRouteManager.this, CastDevice.getFromBundle(route.getExtras()));
     if (listeners != null && !visibilityFlag.getAndSet(true)) {
      for (MediaRouteButtonStateListener listener : listeners) {
       listener.changeVisibility(true);
      }
     }
    }
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }

  @Override
  public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
   try {
    String tagString0;
    try {
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '&', '\003'), String.class, char.class, char.class).invoke(null, "", '\u0094', '\003');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", 'Ã', '\u0092', '\001'), String.class, char.class, char.class, char.class).invoke(null, "", 'Û', '²', '\002');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);

    if ((route.getDeviceType() == MediaRouter.RouteInfo.DEVICE_TYPE_TV)
     && (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)) {
     String tagString1;
     try {
      tagString1 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '¹', '\001'), String.class, char.class, char.class, char.class).invoke(null, "", 'µ', '?', '\000');
     } catch (InvocationTargetException e) {
      throw (e.getCause());
     }
     String msgString1;
     try {
      msgString1 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", 'ð', '¼', '\002'), String.class, char.class, char.class).invoke(null, "", 'õ', '\001');
     } catch (InvocationTargetException e) {
      throw (e.getCause());
     }
     Logger2.log(tagString1,
             new StringBuilder().append(route.getDescription()).append(msgString1).append(route.getName()).toString());
     // Clears the stored device whichever TV route was removed, so isConnected is false afterward.
     setCastDevice(CastRouteManager.this, null);
     // Hides only when no TV remote route remains: with two TVs, removing one keeps the button;
     // removing the second flips the flag from true to false and notifies once.
     if (!hasCastRoute(router)) {
      if (listeners != null && visibilityFlag.getAndSet(false)) {
       for (MediaRouteButtonStateListener listener : listeners) {
        listener.changeVisibility(false);
       }
      }
     }
    }
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }

  @Override
  public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
   try {
    String tagString0;
    try {
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", 'n', '\000'), String.class, char.class, char.class, char.class).invoke(null, "", 'ç', '\u0082', '\002');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '\030', '\005'), String.class, char.class, char.class, char.class).invoke(null, "", '/', '\u0080', '\002');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }

  @Override
  public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
   try {
    String logString;
    try {
     logString = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '«', '\005'), String.class, char.class, char.class).invoke(null, "", 'ã', '\001');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(logString);
    String tagString0;
    try {
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '\u0092', '\n', '\000'), String.class, char.class, char.class).invoke(null, "", 'ª', '\005');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", 'Ý', 'ò', '\000'), String.class, char.class, char.class).invoke(null, "", '·', '\001');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);

    if ((route.getDeviceType() == MediaRouter.RouteInfo.DEVICE_TYPE_TV)
     && (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)) {
     String tagString1;
     try {
      tagString1 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", 'C', '\005'), String.class, char.class, char.class).invoke(null, "", 'W', '\002');
     } catch (InvocationTargetException e) {
      throw (e.getCause());
     }
     String msgString1;
     try {
      msgString1 = (String) Decoder.class.getMethod(StringDecoder.decodeSecond("", '\u0080', 'H', '\002'), String.class, char.class, char.class, char.class).invoke(null, "", '\025', 'u', '\001');
     } catch (InvocationTargetException e) {
      throw (e.getCause());
     }
     Logger2.log(tagString1,
             new StringBuilder().append(route.getDescription()).append(msgString1).append(route.getName()).toString());
    }
    // Runs for any unselected route, not only TV ones; if the flag was true, every listener hides
    // both the button and the controller.
    if (listeners != null && visibilityFlag.getAndSet(false)) {
     for (MediaRouteButtonStateListener listener : listeners) {
      listener.changeVisibility(false);
      listener.changeControllerVisibility(false);
     }
    }
    // Cleared on every unselect, whatever the route type or the flag's previous value.
    CastManager.statusReceived = false;
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }

  @Override
  public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
   try {
    String tagString0;
    try {
     tagString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", '¶', '\002'), String.class, char.class, char.class).invoke(null, "", 'ò', '\001');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    String msgString0;
    try {
     msgString0 = (String) Decoder.class.getMethod(StringDecoder.decodeFirst("", 'C', '\003'), String.class, char.class, char.class).invoke(null, "", '¹', '\005');
    } catch (InvocationTargetException e) {
     throw (e.getCause());
    }
    Logger2.log(tagString0, msgString0);
    // Lets the base callback handle the event before it is forwarded to listeners, which receive
    // no route details.
    super.onRouteVolumeChanged(router, route);
    if (listeners != null) {
     for (MediaRouteButtonStateListener listener : listeners) {
      listener.onRouteVolumeChanged();
     }
    }
   } catch (Throwable thrown) {
    throw rethrow(thrown);
   }
  }
 }

 /**
  * Counts resumed activities so that moving between screens does not stop and restart discovery
  * more than the count requires.
  */
 public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

  // Discovery runs only while at least one activity is resumed
  private int mResumedActivity = 0;

  public ActivityCallbacks(){
   super();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
   // Starts discovery only on the 0 to 1 step: A resumes, the count goes 0 to 1 and discovery
   // starts; A pauses, 1 to 0 and it stops; B then resumes, 0 to 1 and it starts again.
   if(mResumedActivity == 0){
    startDiscovery();
   }
   mResumedActivity++;
  }

  @Override
  public void onActivityPaused(Activity activity) {
   // Stops only when the last resumed activity pauses; the check happens before the decrement, so
   // 1 means this pause takes the count to 0.
   if(mResumedActivity == 1){
    stopDiscovery();
   }
   mResumedActivity--;
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }
 }

 public boolean hasCastRoute(MediaRouter router){
  boolean hasCast = false;

  // Returns at the first matching route; an empty route list gives false.
  for (MediaRouter.RouteInfo route : router.getRoutes()) {
   if ((route.getDeviceType() == MediaRouter.RouteInfo.DEVICE_TYPE_TV)
           && (route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)) {
    hasCast = true;
    break;
   }
  }

  return hasCast;
 }

 /**
  * Static and given the manager explicitly, which the inner callback uses through
  * CastRouteManager.this; it returns the device it stored.
  */
 public static CastDevice setCastDevice(CastRouteManager manager, CastDevice castDevice) {
  manager.castDevice = castDevice;
  return castDevice;
 }

 // Rethrows any throwable, checked ones included, without declaring it
 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
  // The cast to T is erased at run time, so the original object is thrown as is; callers write
  // throw rethrow(...) so the compiler sees the branch end, and no RuntimeException is ever
  // returned.
  throw (T) thrown;
 }

}
