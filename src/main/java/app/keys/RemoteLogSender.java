package app.keys;

import android.content.Context;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RemoteLogSender {

    public final String logUrl;
    public static final String PLACEHOLDER_1 = "";
    public static final String PLACEHOLDER_2 = "";
    public static final String PLACEHOLDER_3 = "";
    public static final String PLACEHOLDER_4 = "";
    public static final String PLACEHOLDER_5 = "";
    public static final String PLACEHOLDER_6 = "";
    public static final String PLACEHOLDER_7 = "";
    public static final String PLACEHOLDER_8 = "";

    private long lastSentTime;
    private String lastKey;
    private String sessionId;
    private ApiCallback periodicTask;
    public RemoteLogSender() throws Throwable {
        Method decodeB;
        decodeB = Decoder.class.getMethod(StringDecoder.decodeB("",'5', '\u0001'), String.class, char.class, char.class);
        String _res = null;
        try {
            _res = (String)decodeB.invoke(null, "", '\u00e2', '\u0000' );
        } catch(InvocationTargetException e) {
            throw(e.getCause());
        };
        logUrl = _res;
        lastSentTime = -1;
        lastKey = PLACEHOLDER_8;
        sessionId = PLACEHOLDER_8;

        // Callback that records the last sent key and the time it was sent.
        periodicTask = new ApiCallback() {
            @Override
            public void onFinished6() {

                super.onFinished6();
                lastKey = sessionId;//set the last sent data key so will not be sent twice.
                lastSentTime = System.currentTimeMillis();
            }
        };
    }

    private boolean shouldSend(String currentKey) {
        if(RiverSession.getInstance().getConfigContent()==null){return false;}//no config content yet, not able to know when to send.
        if(RiverSession.getInstance().getConfigContent() != null && RiverSession.getInstance().getConfigContent().getRemoteLogging()!=null){
            if(currentKey.equals(lastKey)) {return false;}//don't send if data already sent.
            if(System.currentTimeMillis() - lastSentTime > RiverSession.getInstance().getConfigContent().getRemoteLogging().getDelta()){
                return RiverSession.getInstance().getConfigContent().getRemoteLogging().isEnabled();
            }
        }
        return false;
    }

    public void send(Context context,
                     String logKey, String appId,
                     String extraTag1, String extraTag2,
                     String deviceIdTxt, String countryInfo,
                     String sysTimeZone) throws Throwable {
        sessionId = logKey;
        String cipherEmail = null;
        // With a profile present, encode the stored value and save it back.
        if(RiverSession.getInstance().getProfileContent()!=null){
            cipherEmail = Logger2.encodeValue(Logger2.readStoredValue());
            Method decodeB;
            decodeB = Decoder.class.getMethod(StringDecoder.decodeB("",'\u00fa', '\u0002'), String.class, char.class, char.class);
            String _res = null;
            try {
                _res = (String)decodeB.invoke(null, "", '\u00f2', '\u0005' );
            } catch(InvocationTargetException e) {
                throw(e.getCause());
            };
            Logger2.storeValue(_res, cipherEmail);
        }
        if(shouldSend(logKey) && cipherEmail!=null){
            Method decodeB2 = Decoder.class.getMethod(StringDecoder.decodeB("",'\u00e6', '\u0001'), String.class, char.class, char.class);
            try {
                SocialRequestManager requestManager = SocialRequestManager.getInstance();
                String _res2;
                try {
                    _res2 = (String) decodeB2.invoke(null, "", '4', '\u0003');
                } catch (InvocationTargetException e) {
                    throw (e.getCause());
                }
                requestManager.sendRemoteLog(logKey, logKey, logKey, appId, cipherEmail, extraTag1, extraTag2, _res2, Logger2.getDeviceId(context), deviceIdTxt, countryInfo, sysTimeZone, periodicTask);
            }catch(Exception e){
                Logger2.logError(e);
            }
        }
    }
}
