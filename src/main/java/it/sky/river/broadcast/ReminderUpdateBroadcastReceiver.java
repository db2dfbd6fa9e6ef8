package it.sky.river.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helpers.StringDecoder;

import keys.ConfigInitializer;
import app.keys.KeyResolver;
import app.keys.MultiDexInstaller;
import app.keys.SecureAssets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReminderUpdateBroadcastReceiver extends BroadcastReceiver {

    public static final String placeholderKeyOne   = "";
    public static final String placeholderKeyTwo   = "";
    public static final String placeholderKeyThree = "";
    public static final String placeholderKeyFour  = "";
    public static final String placeholderKeyFive  = "";

    public void onReminderActionOne()   {};
    public void onReminderActionTwo()   {};
    public void onReminderActionThree() {};

    @Override
    public void onReceive( Context context, Intent intent ) {
        try {
            // The initializers and key lookups are resolved by name at runtime
            Method configMethod = ConfigInitializer.class
                    .getMethod( StringDecoder.decrypt( "", '[', ')', '\u0001' ), Context.class );
            try {
                configMethod.invoke( null, new Object[] { context } );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }

            Method multiDexMethod = MultiDexInstaller.class
                    .getMethod( StringDecoder.decode( "", '{', '\u0005' ), Context.class );
            try {
                multiDexMethod.invoke( null, new Object[] { context } );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }

            SecureAssets.setContext(context);

            String action = intent.getAction();

            Method firstKeyMethod = KeyResolver.class
                    .getMethod( StringDecoder.decode( "", '\u00d5', '\u0005' ), String.class, char.class, char.class );
            Object firstKey;
            try {
                firstKey = firstKeyMethod.invoke( null, new Object[] { "", '\u00f4', '\u0005' } );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }

            if ( ( (String) firstKey ).equals( action ) ) {
                onReminderActionOne();
            }
            else {
                Method secondKeyMethod = KeyResolver.class
                        .getMethod( StringDecoder.decrypt( "", 'o', 'g', '\u0003' ), String.class, char.class, char.class );
                Object secondKey;
                try {
                    secondKey = secondKeyMethod.invoke( null, new Object[] { "", '"', '\u0004' } );
                } catch ( InvocationTargetException e ) {
                    throw e.getCause();
                }

                if ( ( (String) secondKey ).equals( action ) ) {
                    onReminderActionTwo();
                }
                else {
                    Method thirdKeyMethod = KeyResolver.class
                            .getMethod( StringDecoder.decode( "", '\u0017', '\0' ), String.class, char.class, char.class );
                    Object thirdKey;
                    try {
                        thirdKey = thirdKeyMethod.invoke( null, new Object[] { "", '\f', '\0' } );
                    } catch ( InvocationTargetException e ) {
                        throw e.getCause();
                    }

                    if ( ( (String) thirdKey ).equals( action ) ) {
                        onReminderActionThree();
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
