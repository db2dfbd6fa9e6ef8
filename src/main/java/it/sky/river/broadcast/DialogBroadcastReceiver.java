package it.sky.river.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helpers.StringDecoder;

import it.sky.river.net.model.Error;

public class DialogBroadcastReceiver extends BroadcastReceiver {

    public void onError( Error error, boolean transitionToCaller ) throws IllegalAccessException, NoSuchMethodException { };

    public void onDismiss() throws IllegalAccessException, NoSuchMethodException { };

    public void onAction( Context context, String action ) throws IllegalAccessException, NoSuchMethodException { };

    public void showError( Error error, boolean isAdError ) throws IllegalAccessException, NoSuchMethodException { };

    public void dismissDialog() throws IllegalAccessException, NoSuchMethodException { };

    public void showPinDialog( Context context, String eventId ) throws IllegalAccessException, NoSuchMethodException { };

    public void checkParentalPrompt() throws IllegalAccessException, NoSuchMethodException { };

    @Override
    public void onReceive( Context context, Intent intent ) {
        try {
            String action = intent.getAction();

            if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00c7', '\u0005' ), '\u0010', '\u0001' ).equals( action ) ) {
                onError( (Error) intent.getSerializableExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0011', '\u0001' ), '\u005a', '\u0003' ) ), intent.getBooleanExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00ec', '\u0000' ), '\u0035', '\u0002' ), false ) );
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00a2', '\u0004' ), '\u00eb', '\u0000' ).equals( action ) ) {
                onDismiss();
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0058', '\u0000' ), '\u00a1', '\u0002' ).equals( action ) ) {
                onAction( context, intent.getStringExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u007d', '\u0003' ), '\u00c6', '\u0005' ) ) );
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00e9', '\u0003' ), '\u0032', '\u0005' ).equals( action ) ) {
                showError( (Error) intent.getSerializableExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0033', '\u0005' ), '\u007c', '\u0001' ) ), intent.getBooleanExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u000e', '\u0004' ), '\u0057', '\u0000' ), false ) );
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u00c4', '\u0002' ), '\u00d0', '\u0004' ).equals( action ) ) {
                dismissDialog();
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u007a', '\u0000' ), '\u00c3', '\u0002' ).equals( action ) ) {
                showPinDialog( context, intent.getStringExtra( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u009f', '\u0001' ), '\u00e8', '\u0003' ) ) );
            }
            else if ( PlayerBroadcastReceiver.resolveKey( StringDecoder.decode( "", '\u0055', '\u0003' ), '\u009e', '\u0005' ).equals( action ) ) {
                checkParentalPrompt();
            }
        } catch ( Throwable throwable ) {
            throw PlayerBroadcastReceiver.rethrow( throwable );
        }

    }

}
