package it.sky.river.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import helpers.StringDecoder;

import app.keys.KeyResolver;

import it.sky.river.net.model.Bitrate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlayerBroadcastReceiver extends BroadcastReceiver {

    public void onPlayerClose() throws IllegalAccessException, NoSuchMethodException { };

    public void onLockControls() { };

    public void onPositionChanged( int position ) throws IllegalAccessException, NoSuchMethodException { };

    public void onPauseChanged( boolean play ) throws IllegalAccessException, NoSuchMethodException { };

    public void onSourceReady( String source, boolean isPlayerReady ) throws IllegalAccessException, NoSuchMethodException { };

    public void onExitRequested() throws IllegalAccessException, NoSuchMethodException { };

    public void onControllerRequested() throws IllegalAccessException, NoSuchMethodException { };

    public void onPlaybackError( int key, String source, String sourceName ) throws IllegalAccessException, NoSuchMethodException { };

    public void onOverlayHidden() throws IllegalAccessException, NoSuchMethodException { };

    public void onProgramCheck() throws IllegalAccessException, NoSuchMethodException { };

    public void onOverlayStateChanged( boolean isShow ) throws IllegalAccessException, NoSuchMethodException { };

    public void onPlaybackStarted( int key ) throws IllegalAccessException, NoSuchMethodException { };

    public void onBitrateChanged( Bitrate bitrate ) throws IllegalAccessException, NoSuchMethodException { };

    public void onToggleOverlay() throws IllegalAccessException, NoSuchMethodException { };

    public void onPlaybackPosition( int position ) throws IllegalAccessException, NoSuchMethodException { };

    public void onPlaybackStopped() throws IllegalAccessException, NoSuchMethodException { };

    @Override
    public void onReceive( Context context, Intent intent ) {
        try {
            String action = intent.getAction();

            if ( resolveKey( StringDecoder.decode( "", '\u0030', '\u0002' ), '\u0079', '\u0004' ).equals( action ) ) {
                onPlayerClose();
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u000b', '\u0001' ), '\u0054', '\u0003' ).equals( action ) ) {
                onLockControls();
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u00c1', '\u0005' ), '\u00a0', '\u0001' ).equals( action ) ) {
                onPositionChanged( intent.getIntExtra( resolveKey( StringDecoder.decode( "", '\u00e6', '\u0000' ), '\u002f', '\u0002' ), 0 ) );
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u0077', '\u0003' ), '\u00c0', '\u0005' ).equals( action ) ) {
                onPauseChanged( intent.getBooleanExtra( resolveKey( StringDecoder.decode( "", '\u009c', '\u0004' ), '\u00e5', '\u0000' ), false ) );
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u0008', '\u0004' ), '\u0051', '\u0000' ).equals( action ) ) {
                onSourceReady( intent.getStringExtra( resolveKey( StringDecoder.decode( "", '\u0052', '\u0000' ), '\u009b', '\u0002' ) ), intent.getBooleanExtra( resolveKey( StringDecoder.decode( "", '\u002d', '\u0005' ), '\u0076', '\u0001' ), false ) );
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u00e3', '\u0003' ), '\u002c', '\u0005' ).equals( action ) ) {
                onExitRequested();
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u00be', '\u0002' ), '\u0007', '\u0004' ).equals( action ) ) {
                onControllerRequested();
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u002a', '\u0002' ), '\u0073', '\u0004' ).equals( action ) ) {
                onPlaybackError( intent.getIntExtra( resolveKey( StringDecoder.decode( "", '\u0099', '\u0001' ), '\u00e2', '\u0003' ), 0 ), intent.getStringExtra( resolveKey( StringDecoder.decode( "", '\u0074', '\u0000' ), '\u00bd', '\u0002' ) ), intent.getStringExtra( resolveKey( StringDecoder.decode( "", '\u004f', '\u0003' ), '\u0098', '\u0005' ) ) );
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u0005', '\u0001' ), '\u004e', '\u0003' ).equals( action ) ) {
                onOverlayHidden();
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u00e0', '\u0000' ), '\u0029', '\u0002' ).equals( action ) ) {
                onProgramCheck();
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u0096', '\u0004' ), '\u00df', '\u0000' ).equals( action ) ) {
                onOverlayStateChanged( intent.getBooleanExtra( resolveKey( StringDecoder.decode( "", '\u00bb', '\u0005' ), '\u0004', '\u0001' ), false ) );
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u004c', '\u0000' ), '\u0095', '\u0002' ).equals( action ) ) {
                onPlaybackStarted( intent.getIntExtra( resolveKey( StringDecoder.decode( "", '\u0071', '\u0003' ), '\u00ba', '\u0005' ), 0 ) );
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u0002', '\u0004' ), '\u004b', '\u0000' ).equals( action ) ) {
                onBitrateChanged( (Bitrate) intent.getSerializableExtra( resolveKey( StringDecoder.decode( "", '\u0072', '\u0005' ), '\u0070', '\u0001' ) ) );
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u00dd', '\u0003' ), '\u0026', '\u0005' ).equals( action ) ) {
                onToggleOverlay();
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u0093', '\u0001' ), '\u00dc', '\u0003' ).equals( action ) ) {
                onPlaybackPosition( intent.getIntExtra( resolveKey( StringDecoder.decode( "", '\u00b8', '\u0002' ), '\u0001', '\u0004' ), 0 ) );
            }
            else if ( resolveKey( StringDecoder.decode( "", '\u006e', '\u0000' ), '\u00b7', '\u0002' ).equals( action ) ) {
                onPlaybackStopped();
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

    static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
        throw (T) thrown;
    }

}
