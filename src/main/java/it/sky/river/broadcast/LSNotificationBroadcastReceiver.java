package it.sky.river.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helpers.StringDecoder;

import app.keys.ReceivedNotification;

public class LSNotificationBroadcastReceiver extends BroadcastReceiver {

    public void onNotificationReceived( ReceivedNotification notification ) { };

    @Override
    public void onReceive( Context context, Intent intent ) {
        try {
            String action = intent.getAction();

            if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0024', '\u0002' ), '\u006d', '\u0004' ).equals( action ) ) {
                onNotificationReceived( (ReceivedNotification) intent.getSerializableExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0049', '\u0003' ), '\u0092', '\u0005' ) ) );
            }
        } catch ( Throwable throwable ) {
            throw PlayerBroadcastReceiver.rethrow( throwable );
        }

    }

}
