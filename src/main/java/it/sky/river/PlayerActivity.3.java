package it.sky.river;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import helpers.StringDecoder;

import app.keys.StringCipher;
import app.keys.RiverSession;
import app.keys.ControllerFragment;
import app.keys.VideoOverlayFragment;
import app.keys.PausedDescriptionFragment;
import app.keys.ParentalPinDialog;
import app.keys.VideoPlaybackFragment;
import app.keys.TopOverlayFragment;
import app.keys.Logger2;
import it.sky.river.net.model.PlayerVodItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlayerActivity extends BaseActivity {

    public Messenger serviceMessenger;
    private ServiceConnection serviceConnection;
    public boolean isServiceConnected;

    private String contentTitle;
    private int contentCatalogId;

    private SharedPreferences preferences;

    private boolean adPlaying;
    private boolean buffering;
    private int currentPosition;
    private boolean autoPlay;
    private boolean isFullscreen;
    private boolean isActive;

    private Intent launchIntent;
    private PlayerVodItem vodItem;

    private boolean isBackgrounded;

    private ParentalPinDialog controlState;
    private boolean isParentalLocked;
    private String currentEventId;
    private String providerName;

    private boolean autoPlay2;

    public static boolean setOverlayShown ( PlayerActivity playerActivity, boolean isActive2 ) {
        playerActivity.isActive = isActive2;
        return isActive2;
    }

    public static ParentalPinDialog setControlState ( PlayerActivity playerActivity, ParentalPinDialog controlState2 ) {
        playerActivity.controlState = controlState2;
        return controlState2;
    }

    public static int getCurrentPosition ( PlayerActivity playerActivity ) {
        return playerActivity.currentPosition;
    }

    public static int setItemIndex ( PlayerActivity playerActivity, int index ) {
        playerActivity.contentCatalogId = index;
        return index;
    }

    public static Intent setLaunchIntent ( PlayerActivity playerActivity, Intent launchIntent2 ) {
        playerActivity.launchIntent = launchIntent2;
        return launchIntent2;
    }

    public static int getPlaybackPosition ( PlayerActivity playerActivity ) throws Throwable {
        return playerActivity.getPlaybackPosition();
    }

    public static ServiceConnection getServiceConnection ( PlayerActivity playerActivity ) {
        return playerActivity.serviceConnection;
    }

    public static boolean isPrepared ( PlayerActivity playerActivity ) {
        return playerActivity.adPlaying;
    }

    public static boolean setAutoPlay ( PlayerActivity playerActivity, boolean autoPlay2 ) {
        playerActivity.autoPlay = autoPlay2;
        return autoPlay2;
    }

    public static boolean isBackgrounded ( PlayerActivity playerActivity ) {
        return playerActivity.isBackgrounded;
    }

    public static boolean isPlayerBound ( PlayerActivity playerActivity ) {
        return playerActivity.isParentalLocked;
    }

    public static boolean isLocked ( PlayerActivity playerActivity ) {
        return playerActivity.buffering;
    }

    public static boolean isOverlayShown ( PlayerActivity playerActivity ) {
        return playerActivity.isActive;
    }

    public static void hideStaleOverlay ( PlayerActivity playerActivity ) throws Throwable {
        playerActivity.hideVideoOverlay();
    }

    public static void restoreState ( PlayerActivity playerActivity ) throws Throwable {
        playerActivity.restoreOverlays();
    }

    public static PlayerVodItem getVodItem ( PlayerActivity playerActivity ) {
        return playerActivity.vodItem;
    }

    public static SharedPreferences getPreferences ( PlayerActivity playerActivity ) {
        return playerActivity.preferences;
    }

    public static String getVideoTitle ( PlayerActivity playerActivity ) {
        return playerActivity.providerName;
    }

    public static String setVideoTitle ( PlayerActivity playerActivity, String name ) {
        playerActivity.providerName = name;
        return name;
    }

    public static void showDownOverlay ( PlayerActivity playerActivity, String url, PlayerVodItem vodItem2 ) throws Throwable {
        playerActivity.showDownOverlay( url, vodItem2 );
    }

    public static String getVideoUrl ( PlayerActivity playerActivity ) {
        return playerActivity.currentEventId;
    }

    public static void showVodOverlay ( PlayerActivity playerActivity, String url, PlayerVodItem vodItem2, boolean isDownload2, String contentTitle2 ) throws Throwable {
        playerActivity.showVodOverlay( url, vodItem2, isDownload2, contentTitle2 );
    }

    public static void showTopOverlay ( PlayerActivity playerActivity, int catalogId, String url ) throws Throwable {
        playerActivity.showTopOverlay( catalogId, url );
    }

    public static void sendMessage ( PlayerActivity playerActivity, String message ) throws Throwable {
        playerActivity.sendMessage( message );
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    private int getPlaybackPosition() throws Throwable {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", '\u0002', '\u0000' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args = { "", '\u00f5', '\u0003' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        VideoPlaybackFragment videoOverlayFragment = ( VideoPlaybackFragment ) fragmentManager.findFragmentByTag( ( String ) tag );
        return videoOverlayFragment != null ? videoOverlayFragment.getCurrentPosition() : 0;
    }

    private void showVideoFragment ( String urlEvent ) throws Throwable {
        int startTimeSec;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if ( RiverSession.getInstance().hasProgress( urlEvent ) ) {
            startTimeSec = Long.valueOf( RiverSession.getInstance().getProgress( urlEvent ) ).intValue() * 1000;
        } else {
            startTimeSec = -1;
        }
        VideoPlaybackFragment videoFragment = VideoPlaybackFragment.newInstance( startTimeSec, this.contentTitle, this.autoPlay2 );
        Method method = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00e6', '\u0015', '\u0000' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args = { "", '\u0004', '\u0003' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        fragmentTransaction.replace( R.id.videoViewLayout, videoFragment, ( String ) tag );
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showTopOverlay ( int catalogId, String channelName ) throws Throwable {
        FragmentTransaction fragmentTransaction;
        TopOverlayFragment videoOverlayFragment;
        try {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            videoOverlayFragment = TopOverlayFragment.newInstance( catalogId, channelName );
        } catch ( Exception e ) {
            Logger2.logException( e );
            return;
        }
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", ' ', '\u0000' ), String.class, Character.TYPE, Character.TYPE, Character.TYPE );
        Object[] args = { "", '5', '\u00ed', '\u0003' };
        Object result;
        try {
            try {
                result = method.invoke( null, args );
            } catch ( InvocationTargetException ite ) {
                throw ite.getCause();
            }
        } catch ( Exception e ) {
            Logger2.logException( e );
            return;
        }
        String tag = ( String ) result;
        try {
            fragmentTransaction.replace( R.id.overlay_videoview, videoOverlayFragment, tag );
            fragmentTransaction.setTransition( 4099 );
            fragmentTransaction.commitAllowingStateLoss();
        } catch ( Exception e ) {
            Logger2.logException( e );
        }
    }

    private void sendMessage ( String response ) throws Throwable {
        if ( this.isServiceConnected ) {
            Message msg = Message.obtain( null, 1, 0, 0 );
            Bundle bundle = new Bundle();
            Method method = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00e2', '\u00d5', '\u0003' ), String.class, Character.TYPE, Character.TYPE );
            Object[] args = { "", '\u00bc', '\u0005' };
            Object key;
            try {
                key = method.invoke( null, args );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }
            bundle.putString( ( String ) key, response );
            msg.setData( bundle );
            try {
                this.serviceMessenger.send( msg );
            } catch ( RemoteException e ) {
                Logger2.logError( e );
            }
        }
    }

    private void showVideoFragmentInternal() throws Throwable {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", '\u00c6', '\u0005' ), String.class, Character.TYPE, Character.TYPE, Character.TYPE );
        Object[] args = { "", '\u00e8', '\u00da', '\u0001' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        if ( fragmentManager.findFragmentByTag( ( String ) tag ) != null ) {
            Method visibleTagMethod = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00b7', '\u0083', '\u0003' ), String.class, Character.TYPE, Character.TYPE );
            Object[] visibleTagArgs = { "", '%', '\u0000' };
            Object visibleTag;
            try {
                visibleTag = visibleTagMethod.invoke( null, visibleTagArgs );
            } catch ( InvocationTargetException e ) {
                throw e.getCause();
            }
            if ( fragmentManager.findFragmentByTag( ( String ) visibleTag ).isVisible() ) {
                Method removeTagMethod = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00ea', 'M', '\u0002' ), String.class, Character.TYPE, Character.TYPE, Character.TYPE );
                Object[] removeTagArgs = {};
                Object removeTag;
                try {
                    removeTag = removeTagMethod.invoke( null, removeTagArgs );
                } catch ( InvocationTargetException e ) {
                    throw e.getCause();
                }
                fragmentTransaction.remove( ( PausedDescriptionFragment ) fragmentManager.findFragmentByTag( ( String ) removeTag ) );
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void showDownOverlay ( String contentTitle2, PlayerVodItem vodItem2 ) throws Throwable {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        PausedDescriptionFragment videoOverlayFragment = PausedDescriptionFragment.newInstance( contentTitle2, vodItem2, this.contentCatalogId );
        Method method = StringCipher.class.getMethod( StringDecoder.decodeKeyed( "", '\u00ba', 'I', '\u0003' ), String.class, Character.TYPE, Character.TYPE, Character.TYPE );
        Object[] args = { "", '\u00ff', '\u00ec', '\u0002' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        fragmentTransaction.replace( R.id.down_video_overlay_container, videoOverlayFragment, ( String ) tag );
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showOverlays() {
        if ( !this.isFullscreen ) {
            new Handler().post( new Runnable() {

                @Override
                public void run() {
                    FragmentManager fragmentManager = PlayerActivity.this.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if ( fragmentManager.findFragmentById( R.id.top_video_overlay_container ) != null && !fragmentManager.findFragmentById( R.id.top_video_overlay_container ).isVisible() ) {
                        fragmentTransaction.show( fragmentManager.findFragmentById( R.id.top_video_overlay_container ) );
                    }
                    if ( fragmentManager.findFragmentById( R.id.down_video_overlay_container ) != null && !fragmentManager.findFragmentById( R.id.down_video_overlay_container ).isVisible() ) {
                        fragmentTransaction.show( fragmentManager.findFragmentById( R.id.down_video_overlay_container ) );
                    }
                    if ( fragmentManager.findFragmentById( R.id.controllerOverlayLayout ) != null && !fragmentManager.findFragmentById( R.id.controllerOverlayLayout ).isVisible() ) {
                        fragmentTransaction.show( fragmentManager.findFragmentById( R.id.controllerOverlayLayout ) );
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                    PlayerActivity.setOverlaysHidden( PlayerActivity.this, false );
                }
            } );
        }
    }

    private void hideOverlays() {
        new Handler().post( new Runnable() {

            @Override
            public void run() {
                FragmentManager fragmentManager = PlayerActivity.this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if ( fragmentManager.findFragmentById( R.id.top_video_overlay_container ) != null && fragmentManager.findFragmentById( R.id.top_video_overlay_container ).isVisible() ) {
                    fragmentTransaction.hide( fragmentManager.findFragmentById( R.id.top_video_overlay_container ) );
                }
                if ( fragmentManager.findFragmentById( R.id.down_video_overlay_container ) != null && fragmentManager.findFragmentById( R.id.down_video_overlay_container ).isVisible() ) {
                    fragmentTransaction.hide( fragmentManager.findFragmentById( R.id.down_video_overlay_container ) );
                }
                if ( fragmentManager.findFragmentById( R.id.controllerOverlayLayout ) != null && fragmentManager.findFragmentById( R.id.controllerOverlayLayout ).isVisible() ) {
                    fragmentTransaction.hide( fragmentManager.findFragmentById( R.id.controllerOverlayLayout ) );
                }
                fragmentTransaction.commitAllowingStateLoss();
                PlayerActivity.setOverlaysHidden( PlayerActivity.this, true );
            }
        } );
    }

    private void showVodOverlay ( String item_title2, PlayerVodItem vodItem2, boolean isDownload2, String contentTitle2 ) throws Throwable {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        VideoOverlayFragment videoOverlayFragment = VideoOverlayFragment.newInstance( item_title2, vodItem2, isDownload2, contentTitle2 );
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", '|', '\u0004' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args = { "", '>', '\u0000' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        fragmentTransaction.replace( R.id.overlay_videoview, videoOverlayFragment, ( String ) tag );
        fragmentTransaction.setTransition( 4099 );
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void refreshOverlayFragments() throws Throwable {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Method method = StringCipher.class.getMethod( StringDecoder.decode( "", '\u00e9', '\u0001' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args = { "", 'k', '\u0004' };
        Object tag;
        try {
            tag = method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        ControllerFragment controllerFragment = ( ControllerFragment ) fragmentManager.findFragmentByTag( ( String ) tag );
        if ( controllerFragment != null ) {
            controllerFragment.refresh();
        }
        FragmentManager fragmentManager2 = getSupportFragmentManager();
        Method method2 = StringCipher.class.getMethod( StringDecoder.decode( "", '&', '\u0005' ), String.class, Character.TYPE, Character.TYPE );
        Object[] args2 = { "", '\u00a0', '\u0005' };
        Object tag2;
        try {
            tag2 = method2.invoke( null, args2 );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
        VideoPlaybackFragment playbackFragment = ( VideoPlaybackFragment ) fragmentManager2.findFragmentByTag( ( String ) tag2 );
        if ( playbackFragment != null ) {
            playbackFragment.refresh();
        }
    }

}
