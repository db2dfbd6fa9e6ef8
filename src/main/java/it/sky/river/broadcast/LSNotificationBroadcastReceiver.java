package it.sky.river.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helpers.StringDecoder;

import app.keys.KeyResolver;
import app.keys.ReceivedNotification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LSNotificationBroadcastReceiver extends BroadcastReceiver {

    public void onNotificationReceived( ReceivedNotification notification ) { };

    @Override
    public void onReceive( Context context, Intent intent ) {
        try {
            String action = intent.getAction();

            if ( resolveKey( StringDecoder.decode( "", '\u0024', '\u0002' ), '\u006d', '\u0004' ).equals( action ) ) {
                onNotificationReceived( (ReceivedNotification) intent.getSerializableExtra( resolveKey( StringDecoder.decode( "", '\u0049', '\u0003' ), '\u0092', '\u0005' ) ) );
            }
        } catch ( Throwable throwable ) {
            throw rethrow( throwable );
        }

    }

    public static String resolveKey( String methodName, char first, char second ) throws Throwable {
        Method keyMethod = KeyResolver.class.getMethod( methodName, String.class, char.class, char.class );
        try {
            return (String) keyMethod.invoke( null, new Object[] { "", first, second } );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
        throw (T) thrown;
    }

}
