package it.sky.river.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import helpers.StringDecoder;

import keys.ConfigInitializer;
import app.keys.KeyResolver;
import app.keys.Logger2;
import app.keys.MultiDexInstaller;
import app.keys.SecureAssets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RiverRequestBroadcastReceiver extends BroadcastReceiver {

    public interface RequestKeys {

        String requestKeyOne     = "";
        String requestKeyTwo     = "";
        String requestKeyThree   = "";
        String requestKeyFour    = "";
        String requestKeyFive    = "";

    }

    public void onRequestActionOne() throws IllegalAccessException, NoSuchMethodException { };

    public void onRequestWithExtras(Context context, Bundle extras) throws IllegalAccessException, NoSuchMethodException { };

    @Override
    public void onReceive( Context context, Intent intent ) {
        try {
            // The initializers and key lookups are resolved by name at runtime
            Method configMethod = ConfigInitializer.class
                    .getMethod( StringDecoder.decode( "", '\u0084', '\0' ), Context.class );
            try {
                configMethod.invoke( null, new Object[] { context } );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }

            Method multiDexMethod = MultiDexInstaller.class
                    .getMethod( StringDecoder.decode( "", 'M', '\u0005' ), Context.class );
            try {
                multiDexMethod.invoke( null, new Object[] { context } );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }

            SecureAssets.setContext(context);
            final String TAG = RiverRequestBroadcastReceiver.class.getSimpleName();

            Method logKeyMethod = KeyResolver.class
                    .getMethod( StringDecoder.decode( "", '\u008a', '\u0003' ), String.class, char.class, char.class, char.class );
            Object logMessage;
            try {
                logMessage = logKeyMethod.invoke( null, new Object[] { "", 'e', '\u0004', '\u0003' } );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }
            Logger2.log(TAG, (String) logMessage );
            String action = intent.getAction();

            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }

            Method extrasKeyMethod = KeyResolver.class
                    .getMethod( StringDecoder.decode( "", '\u00a9', '\u0001' ), String.class, char.class, char.class, char.class );
            Object extrasKey;
            try {
                extrasKey = extrasKeyMethod.invoke( null, new Object[] {} );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }

            if ( action.equals( (String) extrasKey ) ) {
                onRequestWithExtras(context, extras );
            } else {
                Method firstIgnoredKeyMethod = KeyResolver.class
                        .getMethod( StringDecoder.decode( "", '2', '\0' ), String.class, char.class, char.class );
                Object firstIgnoredKey;
                try {
                    firstIgnoredKey = firstIgnoredKeyMethod.invoke( null, new Object[] { "", '@', '\u0003' } );
                } catch ( InvocationTargetException e ) {
                    throw e.getCause();
                }

                if ( !action.equals( (String) firstIgnoredKey ) ) {
                    Method secondIgnoredKeyMethod = KeyResolver.class
                            .getMethod( StringDecoder.decrypt( "", '\u0090', '\u0087', '\u0001' ), String.class, char.class, char.class );
                    Object secondIgnoredKey;
                    try {
                        secondIgnoredKey = secondIgnoredKeyMethod.invoke( null, new Object[] { "", '\u001d', '\0' } );
                    } catch ( InvocationTargetException e ) {
                        throw e.getCause();
                    }

                    if ( !action.equals( (String) secondIgnoredKey ) ) {
                        Method thirdIgnoredKeyMethod = KeyResolver.class
                                .getMethod( StringDecoder.decode( "", 'm', '\u0003' ), String.class, char.class, char.class );
                        Object thirdIgnoredKey;
                        try {
                            thirdIgnoredKey = thirdIgnoredKeyMethod.invoke( null, new Object[] { "", '\n', '\0' } );
                        } catch ( InvocationTargetException e ) {
                            throw e.getCause();
                        }

                        if ( !action.equals( (String) thirdIgnoredKey ) ) {
                            Method actionKeyMethod = KeyResolver.class
                                    .getMethod( StringDecoder.decode( "", '\u00e9', '\u0001' ), String.class, char.class, char.class, char.class );
                            Object actionKey;
                            try {
                                actionKey = actionKeyMethod.invoke( null, new Object[] { "", '\u00d0', '\u00a7', '\u0003' } );
                            } catch ( InvocationTargetException e ) {
                                throw e.getCause();
                            }

                            if ( action.equals( (String) actionKey ) ) {
                                onRequestActionOne();
                            }
                        }
                    }
                }
            }
        } catch ( Throwable throwable ) {
            throw rethrow( throwable );
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
        throw (T) thrown;
    }

}
