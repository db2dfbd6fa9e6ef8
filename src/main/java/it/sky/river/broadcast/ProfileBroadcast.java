package it.sky.river.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import helpers.StringDecoder;

public class ProfileBroadcast extends BroadcastReceiver {

    public void onProfileLoaded() throws IllegalAccessException, NoSuchMethodException { };

    public void onProfileRefresh( boolean result ) { };

    public void onProfileFailed() { };

    public void onProfileLocked() throws IllegalAccessException, NoSuchMethodException { };

    public void onProfileUnlocked( boolean isRestored ) throws IllegalAccessException, NoSuchMethodException { };

    public void onProfileSwitched() throws IllegalAccessException, NoSuchMethodException { };

    public void onSyncChanged( boolean isSynced ) throws IllegalAccessException, NoSuchMethodException { };

    public void showProfileDialog() throws IllegalAccessException, NoSuchMethodException { };

    @Override
    public void onReceive( Context context, Intent intent ) {
        try {
            String action = intent.getAction();

            if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00a1', '\u0002' ), '\u0015', '\u0003' ).equals( action ) ) {
                onProfileLoaded();
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0036', '\u0001' ), '\u00c4', '\u0004' ).equals( action ) ) {
                onProfileRefresh( intent.getBooleanExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u008e', '\0' ), '\u0052', '\u0002' ), false ) );
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00e3', '\u0005' ), '\u0009', '\u0001' ).equals( action ) ) {
                onProfileFailed();
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0070', '\u0003' ), '\u00bb', '\0' ).equals( action ) ) {
                onProfileLocked();
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u002c', '\u0004' ), '\u00d9', '\u0005' ).equals( action ) ) {
                onProfileUnlocked( intent.getBooleanExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00f0', '\u0002' ), '\u0063', '\u0001' ), false ) );
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0047', '\0' ), '\u00a8', '\u0003' ).equals( action ) ) {
                onProfileSwitched();
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00b6', '\u0001' ), '\u001e', '\u0004' ).equals( action ) ) {
                onSyncChanged( intent.getBooleanExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0089', '\u0005' ), '\u00e7', '\u0002' ), false ) );
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u005d', '\u0003' ), '\u0031', '\0' ).equals( action ) ) {
                showProfileDialog();
            }
        } catch ( Throwable throwable ) {
            throw PlayerBroadcastReceiver.rethrow( throwable );
        }

    }

    public static void sendProfileRefresh( Context context ) {
        try {
            Intent intent = new Intent( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0036', '\u0001' ), '\u00c4', '\u0004' ) );
            intent.putExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u008e', '\0' ), '\u0052', '\u0002' ), true );
            LocalBroadcastManager.getInstance( context ).sendBroadcast( intent );
        } catch ( Throwable throwable ) {
            throw PlayerBroadcastReceiver.rethrow( throwable );
        }
    }

}
