package app.keys;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

import helpers.StringDecoder;

import keys.ContextHolder;

import com.obmelia.drmagent.v2.DRMAgent;

import it.sky.river.drm.DRMAgentDelegate;
import it.sky.river.drm.model.AcquireLicenseResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

// Every tag and key is fetched at run time by calling a Tokens method through reflection;
// the method name itself comes from StringDecoder.
public class LicenseResponseParser {

    private static final String emptyValue = "";

    public static String extractValue(byte[] responseBytes) throws Throwable {
        Exception error;
        parse:
        {
            String response;
            try {
                response = new String(responseBytes);
            } catch (Exception e) {
                error = e;
                break parse;
            }
            Method startTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '&', '\u0003'),
                    String.class, char.class, char.class);
            Object startTagValue;
            try {
                try {
                    startTagValue = startTagMethod.invoke(null, "", '\u00b1', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                error = e;
                break parse;
            }
            String startTag = (String) startTagValue;
            int startPos;
            try {
                startPos = response.indexOf(startTag);
            } catch (Exception e) {
                error = e;
                break parse;
            }
            Method endTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00f9', '\0'),
                    String.class, char.class, char.class, char.class);
            Object endTagValue;
            try {
                try {
                    endTagValue = endTagMethod.invoke(null, "", '\u0086', '9', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                error = e;
                break parse;
            }
            String endTag = (String) endTagValue;
            int endPos;
            try {
                endPos = response.indexOf(endTag);
                if (startPos == -1 || endPos == -1) {
                    return "";
                }
            } catch (Exception e) {
                error = e;
                break parse;
            }
            Method prefixMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00d5', '\u00b7', '\0'),
                    String.class, char.class, char.class);
            Object prefixValue;
            try {
                try {
                    prefixValue = prefixMethod.invoke(null, "", '\u00cd', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Exception e) {
                error = e;
                break parse;
            }
            String prefix = (String) prefixValue;
            try {
                return response.substring(prefix.length() + startPos, endPos);
            } catch (Exception e) {
                error = e;
            }
        }
        Logger2.logException(error);
        return "";
    }

    public static AcquireLicenseResponse parseAcquireLicenseResponse(String responseXml) throws Throwable {
        StringBuilder sb = new StringBuilder();
        Method responseHeaderMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u0085', '\0'),
                String.class, char.class, char.class);
        String responseHeader;
        try {
            responseHeader = (String) responseHeaderMethod.invoke(null, "", '\u00c3', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.logMessage(sb.append(responseHeader).append(responseXml).toString());
        Method markerMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u0001', '\u0004'),
                String.class, char.class, char.class, char.class);
        String marker;
        try {
            marker = (String) markerMethod.invoke(null, "", '\u0013', '\u00d9', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        AcquireLicenseResponse acquireLicenseResponse;
        if (responseXml.indexOf(marker) != -1) {
            acquireLicenseResponse = new AcquireLicenseResponse();
            Method resultCodeTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00f0', 'x', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String resultCodeTag;
            try {
                resultCodeTag = (String) resultCodeTagMethod.invoke(null, "", '\u0019', '2', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int resultCodeStart = responseXml.indexOf(resultCodeTag);
            Method tagLengthMethod = Tokens.class.getMethod(StringDecoder.decode("", '_', '\0'),
                    String.class, char.class, char.class, char.class);
            String tagLength;
            try {
                tagLength = (String) tagLengthMethod.invoke(null, "", '\u0014', '~', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String responseCode = responseXml.substring(tagLength.length() + resultCodeStart, responseXml.length());
            Method containedTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\f', '\u0001'),
                    String.class, char.class, char.class, char.class);
            String containedTag;
            try {
                containedTag = (String) containedTagMethod.invoke(null, "", '^', '\u00d4', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (responseCode.contains(containedTag)) {
                Method codeEndTagMethod = Tokens.class.getMethod(StringDecoder.decode("", 'B', '\u0003'),
                        String.class, char.class, char.class);
                String codeEndTag;
                try {
                    codeEndTag = (String) codeEndTagMethod.invoke(null, "", '\f', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                responseCode = responseCode.substring(0, responseCode.indexOf(codeEndTag));
            }
            Method successCodeMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00b3', '\r', '\u0003'),
                    String.class, char.class, char.class, char.class);
            String successCode;
            try {
                successCode = (String) successCodeMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (responseCode.equals(successCode)) {
                Method checkRightsOkMessageMethod = Tokens.class.getMethod(StringDecoder.decode("", '9', '\u0002'),
                        String.class, char.class, char.class);
                String checkRightsOkMessage;
                try {
                    checkRightsOkMessage = (String) checkRightsOkMessageMethod.invoke(null, "", '\u009d', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage(checkRightsOkMessage);
                acquireLicenseResponse.setCheckRightsOk(true);
                Method deviceIdTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00b8', '-', '\0'),
                        String.class, char.class, char.class, char.class);
                String deviceIdTag;
                try {
                    deviceIdTag = (String) deviceIdTagMethod.invoke(null, "", '\u00b6', '%', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String deviceIdPiece = responseXml.substring(responseXml.indexOf(deviceIdTag), responseXml.length());
                Method deviceIdMarkupMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00c8', 'h', '\0'),
                        String.class, char.class, char.class, char.class);
                String deviceIdMarkup;
                try {
                    deviceIdMarkup = (String) deviceIdMarkupMethod.invoke(null, "", 'z', 'Z', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                acquireLicenseResponse.setDeviceID(deviceIdPiece.replace(deviceIdMarkup, ""));
            } else { // caso di errore
                Method checkRightsFailedMessageMethod = Tokens.class.getMethod(StringDecoder.decode("", 'M', '\u0005'),
                        String.class, char.class, char.class);
                String checkRightsFailedMessage;
                try {
                    checkRightsFailedMessage = (String) checkRightsFailedMessageMethod.invoke(null, "", '\u0014', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage(checkRightsFailedMessage);
                acquireLicenseResponse.setCheckRightsOk(false);
                Method resultCodeStartTagMethod = Tokens.class.getMethod(StringDecoder.decode("", 'x', '\u0003'),
                        String.class, char.class, char.class);
                String resultCodeStartTag;
                try {
                    resultCodeStartTag = (String) resultCodeStartTagMethod.invoke(null, "", '-', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int resultCodePos = responseXml.indexOf(resultCodeStartTag);
                Method resultCodeTagLengthMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00b5', '\u0002'),
                        String.class, char.class, char.class);
                String resultCodeTagLength;
                try {
                    resultCodeTagLength = (String) resultCodeTagLengthMethod.invoke(null, "", '[', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String resultCodePiece = responseXml.substring(resultCodeTagLength.length() + resultCodePos, responseXml.length());
                Method resultCodeEndTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00cd', '\u0005'),
                        String.class, char.class, char.class);
                String resultCodeEndTag;
                try {
                    resultCodeEndTag = (String) resultCodeEndTagMethod.invoke(null, "", '\u00d7', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String resultCode = resultCodePiece.substring(0, resultCodePiece.indexOf(resultCodeEndTag));
                StringBuilder resultCodeLog = new StringBuilder();
                Method resultCodeLabelMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00f9', '\u0004'),
                        String.class, char.class, char.class);
                String resultCodeLabel;
                try {
                    resultCodeLabel = (String) resultCodeLabelMethod.invoke(null, "", 'k', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage(resultCodeLog.append(resultCodeLabel).append(resultCode).toString());
                acquireLicenseResponse.setResultCode(resultCode);
                Method errorTypeStartTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00d6', '\u0005'),
                        String.class, char.class, char.class);
                String errorTypeStartTag;
                try {
                    errorTypeStartTag = (String) errorTypeStartTagMethod.invoke(null, "", '\u0014', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int errorTypePos = responseXml.indexOf(errorTypeStartTag);
                Method errorTypeTagLengthMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00e6', '8', '\u0002'),
                        String.class, char.class, char.class, char.class);
                String errorTypeTagLength;
                try {
                    errorTypeTagLength = (String) errorTypeTagLengthMethod.invoke(null, "", '\u00a5', '\u00f6', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String errorTypePiece = responseXml.substring(errorTypeTagLength.length() + errorTypePos, responseXml.length());
                Method errorTypeEndTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00d0', '\u0005'),
                        String.class, char.class, char.class);
                String errorTypeEndTag;
                try {
                    errorTypeEndTag = (String) errorTypeEndTagMethod.invoke(null, "", '\u00f0', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String errorType = errorTypePiece.substring(0, errorTypePiece.indexOf(errorTypeEndTag));
                StringBuilder errorTypeLog = new StringBuilder();
                Method errorTypeLabelMethod = Tokens.class.getMethod(StringDecoder.decode("", '2', '\u0004'),
                        String.class, char.class, char.class);
                String errorTypeLabel;
                try {
                    errorTypeLabel = (String) errorTypeLabelMethod.invoke(null, "", '\u00ae', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage(errorTypeLog.append(errorTypeLabel).append(errorType).toString());
                acquireLicenseResponse.setErrorType(errorType);
            }
        } else {
            Method missingMarkerMessageMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u000f', '\u0005'),
                    String.class, char.class, char.class, char.class);
            String missingMarkerMessage;
            try {
                missingMarkerMessage = (String) missingMarkerMessageMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logMessage(missingMarkerMessage);
            acquireLicenseResponse = null;
        }
        return acquireLicenseResponse;
    }

    private static String buildQueryString(ContentValues params) throws Throwable {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.getAsString(key);
            if (sb.length() > 0) {
                Method separatorMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'l', 'R', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String separator;
                try {
                    separator = (String) separatorMethod.invoke(null, "", '\u00b5', '7', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                sb.append(separator);
            }
            StringBuilder keyPart = sb.append(key);
            Method equalTokenMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u0014', '\u00c9', '\u0002'),
                    String.class, char.class, char.class);
            String equalToken;
            try {
                equalToken = (String) equalTokenMethod.invoke(null, "", '\u00eb', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            keyPart.append(equalToken).append(value);
        }
        return sb.toString();
    }

    public static AcquireLicenseResponse parseAddDeviceResponse(String responseXml) throws Throwable {
        AcquireLicenseResponse acquireLicenseResponse = new AcquireLicenseResponse();
        Method resultCodeTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00f4', '\u00d3', '\u0001'),
                String.class, char.class, char.class);
        String resultCodeTag;
        try {
            resultCodeTag = (String) resultCodeTagMethod.invoke(null, "", '\b', '\u0005');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int resultCodeStart = responseXml.indexOf(resultCodeTag);
        Method tagLengthMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u009a', '\u0002'),
                String.class, char.class, char.class);
        String tagLength;
        try {
            tagLength = (String) tagLengthMethod.invoke(null, "", '\u00dd', '\u0005');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String responseCode = responseXml.substring(tagLength.length() + resultCodeStart, responseXml.length());
        Method firstOkCodeMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00fa', '\u001c', '\u0001'),
                String.class, char.class, char.class, char.class);
        String firstOkCode;
        try {
            firstOkCode = (String) firstOkCodeMethod.invoke(null, "", '\u00fc', '\u00c0', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (!responseCode.equals(firstOkCode)) {
            Method secondOkCodeMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u0003', '\u00b9', '\0'),
                    String.class, char.class, char.class, char.class);
            String secondOkCode;
            try {
                secondOkCode = (String) secondOkCodeMethod.invoke(null, "", '|', 'q', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (!responseCode.equals(secondOkCode)) {
                Method addDeviceFailedMessageMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u0012', 'F', '\u0002'),
                        String.class, char.class, char.class);
                String addDeviceFailedMessage;
                try {
                    addDeviceFailedMessage = (String) addDeviceFailedMessageMethod.invoke(null, "", 'E', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage(addDeviceFailedMessage);
                acquireLicenseResponse.setAddDeviceOk(false);
                Method resultCodeStartTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00da', '\0'),
                        String.class, char.class, char.class);
                String resultCodeStartTag;
                try {
                    resultCodeStartTag = (String) resultCodeStartTagMethod.invoke(null, "", '6', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int resultCodePos = responseXml.indexOf(resultCodeStartTag);
                Method resultCodeTagLengthMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00d5', 'l', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String resultCodeTagLength;
                try {
                    resultCodeTagLength = (String) resultCodeTagLengthMethod.invoke(null, "", '\u001b', '*', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String resultCodePiece = responseXml.substring(resultCodeTagLength.length() + resultCodePos, responseXml.length());
                Method resultCodeEndTagMethod = Tokens.class.getMethod(StringDecoder.decode("", ')', '\u0003'),
                        String.class, char.class, char.class, char.class);
                String resultCodeEndTag;
                try {
                    resultCodeEndTag = (String) resultCodeEndTagMethod.invoke(null, "", '\u0013', '\u00a0', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String resultCode = resultCodePiece.substring(0, resultCodePiece.indexOf(resultCodeEndTag));
                StringBuilder resultCodeLog = new StringBuilder();
                Method resultCodeLabelMethod = Tokens.class.getMethod(StringDecoder.decode("", '7', '\u0004'),
                        String.class, char.class, char.class);
                String resultCodeLabel;
                try {
                    resultCodeLabel = (String) resultCodeLabelMethod.invoke(null, "", 'g', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage(resultCodeLog.append(resultCodeLabel).append(resultCode).toString());
                acquireLicenseResponse.setResultCode(resultCode);
                Method errorTypeStartTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00d1', '\0'),
                        String.class, char.class, char.class, char.class);
                String errorTypeStartTag;
                try {
                    errorTypeStartTag = (String) errorTypeStartTagMethod.invoke(null, "", '\u00ac', '\u00e0', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int errorTypePos = responseXml.indexOf(errorTypeStartTag);
                Method errorTypeTagLengthMethod = Tokens.class.getMethod(StringDecoder.decode("", '0', '\u0001'),
                        String.class, char.class, char.class);
                String errorTypeTagLength;
                try {
                    errorTypeTagLength = (String) errorTypeTagLengthMethod.invoke(null, "", '\u001f', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String errorTypePiece = responseXml.substring(errorTypeTagLength.length() + errorTypePos, responseXml.length());
                Method errorTypeEndTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u001a', '\u0001'),
                        String.class, char.class, char.class);
                String errorTypeEndTag;
                try {
                    errorTypeEndTag = (String) errorTypeEndTagMethod.invoke(null, "", 'f', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String errorType = errorTypePiece.substring(0, errorTypePiece.indexOf(errorTypeEndTag));
                StringBuilder errorTypeLog = new StringBuilder();
                Method errorTypeLabelMethod = Tokens.class.getMethod(StringDecoder.decode("", '\\', '\u0001'),
                        String.class, char.class, char.class);
                String errorTypeLabel;
                try {
                    errorTypeLabel = (String) errorTypeLabelMethod.invoke(null, "", '\u00b6', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage(errorTypeLog.append(errorTypeLabel).append(errorType).toString());
                acquireLicenseResponse.setErrorType(errorType);
                return acquireLicenseResponse;
            }
        }
        Method addDeviceOkMessageMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u0006', '\u0003'),
                String.class, char.class, char.class, char.class);
        String addDeviceOkMessage;
        try {
            addDeviceOkMessage = (String) addDeviceOkMessageMethod.invoke(null, "", '_', '\u00a8', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.logMessage(addDeviceOkMessage);
        acquireLicenseResponse.setAddDeviceOk(true);
        Method deviceIdTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00db', '\u0003'),
                String.class, char.class, char.class);
        String deviceIdTag;
        try {
            deviceIdTag = (String) deviceIdTagMethod.invoke(null, "", 'j', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int deviceIdPos = responseXml.indexOf(deviceIdTag);
        Method deviceIdTagLengthMethod = Tokens.class.getMethod(StringDecoder.decode("", '*', '\u0001'),
                String.class, char.class, char.class, char.class);
        String deviceIdTagLength;
        try {
            deviceIdTagLength = (String) deviceIdTagLengthMethod.invoke(null, "", '\u001c', '\u00f1', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String deviceIdPiece = responseXml.substring(deviceIdTagLength.length() + deviceIdPos, responseXml.length());
        Method deviceIdEndTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00d7', '\u0004'),
                String.class, char.class, char.class);
        String deviceIdEndTag;
        try {
            deviceIdEndTag = (String) deviceIdEndTagMethod.invoke(null, "", '\u00e2', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String deviceId = deviceIdPiece.substring(0, deviceIdPiece.indexOf(deviceIdEndTag));
        acquireLicenseResponse.setDeviceID(deviceId);
        StringBuilder deviceIdLog = new StringBuilder();
        Method deviceIdLabelMethod = Tokens.class.getMethod(StringDecoder.decode("", 'U', '\0'),
                String.class, char.class, char.class);
        String deviceIdLabel;
        try {
            deviceIdLabel = (String) deviceIdLabelMethod.invoke(null, "", 'N', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.logMessage(deviceIdLog.append(deviceIdLabel).append(deviceId).toString());
        return acquireLicenseResponse;
    }

    public static String buildAcquireLicenseRequest(Context context, String deviceID, String ticket) throws Throwable {
        ContentValues values = new ContentValues();
        Method fixedKeyMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00a1', '\u0099', '\u0003'),
                String.class, char.class, char.class);
        String fixedKey;
        try {
            fixedKey = (String) fixedKeyMethod.invoke(null, "", 'C', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Method fixedValueMethod = Tokens.class.getMethod(StringDecoder.decode("", ']', '\u0003'),
                String.class, char.class, char.class);
        String fixedValue;
        try {
            fixedValue = (String) fixedValueMethod.invoke(null, "", '\u00a3', '\u0005');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(fixedKey, fixedValue);
        Method endpointKeyMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00fc', '\u0091', '\u0001'),
                String.class, char.class, char.class);
        String endpointKey;
        try {
            endpointKey = (String) endpointKeyMethod.invoke(null, "", 'n', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(endpointKey, SocialRequestManager.getInstance().getEndpoint());
        Method releaseKeyMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00c2', '\u0001'),
                String.class, char.class, char.class, char.class);
        String releaseKey;
        try {
            releaseKey = (String) releaseKeyMethod.invoke(null, "", 'E', '\u001e', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(releaseKey, Build.VERSION.RELEASE);
        Method contextValueKeyMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u0003', 'w', '\u0003'),
                String.class, char.class, char.class);
        String contextValueKey;
        try {
            contextValueKey = (String) contextValueKeyMethod.invoke(null, "", '\u008b', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(contextValueKey, Logger2.getContextValue(context));
        String modeValue;
        if (Logger2.getModeFlag() == 2) {
            Method modeValueMethod = Tokens.class.getMethod(StringDecoder.decode("", '9', '\u0003'),
                    String.class, char.class, char.class, char.class);
            try {
                modeValue = (String) modeValueMethod.invoke(null, "", '%', '\u00dc', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } else {
            Method modeValueMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '=', '\u00af', '\0'),
                    String.class, char.class, char.class);
            try {
                modeValue = (String) modeValueMethod.invoke(null, "", '\u0007', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        Method modeKeyMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00e7', '\u0005'),
                String.class, char.class, char.class);
        String modeKey;
        try {
            modeKey = (String) modeKeyMethod.invoke(null, "", '\u0088', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(modeKey, modeValue);
        Method ticketKeyMethod = Tokens.class.getMethod(StringDecoder.decode("", 'e', '\0'),
                String.class, char.class, char.class);
        String ticketKey;
        try {
            ticketKey = (String) ticketKeyMethod.invoke(null, "", '\u00bf', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(ticketKey, ticket);
        StringBuilder buildRequestLog = new StringBuilder();
        Method buildRequestLabelMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'K', '\u0018', '\0'),
                String.class, char.class, char.class);
        String buildRequestLabel;
        try {
            buildRequestLabel = (String) buildRequestLabelMethod.invoke(null, "", '\u00e2', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.logMessage(buildRequestLog.append(buildRequestLabel).append(values.toString()).toString());
        return buildQueryString(values);
    }

    public static String normalizeResponse(String input) throws Throwable {
        Method firstTargetMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'r', '\u0010', '\u0002'),
                String.class, char.class, char.class, char.class);
        String firstTarget;
        try {
            firstTarget = (String) firstTargetMethod.invoke(null, "", '\u00ec', '\u009b', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Method firstReplacementMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u0012', 'm', '\u0003'),
                String.class, char.class, char.class);
        String firstReplacement;
        try {
            firstReplacement = (String) firstReplacementMethod.invoke(null, "", '\u00ed', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String input2 = input.replace(firstTarget, firstReplacement);
        Method secondTargetMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u0082', '\0'),
                String.class, char.class, char.class, char.class);
        String secondTarget;
        try {
            secondTarget = (String) secondTargetMethod.invoke(null, "", '\u00b5', '\u0089', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Method secondReplacementMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00ce', '\u008b', '\u0002'),
                String.class, char.class, char.class);
        String secondReplacement;
        try {
            secondReplacement = (String) secondReplacementMethod.invoke(null, "", '\u00e9', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String input3 = input2.replace(secondTarget, secondReplacement);
        Method firstRegexMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u0002', '\u008a', '\u0002'),
                String.class, char.class, char.class);
        String firstRegex;
        try {
            firstRegex = (String) firstRegexMethod.invoke(null, "", ';', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Method firstRegexReplacementMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00b6', '\u0002'),
                String.class, char.class, char.class);
        String firstRegexReplacement;
        try {
            firstRegexReplacement = (String) firstRegexReplacementMethod.invoke(null, "", '\u00a3', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String input4 = input3.replaceAll(firstRegex, firstRegexReplacement);
        Method secondRegexMethod = Tokens.class.getMethod(StringDecoder.decode("", 'P', '\0'),
                String.class, char.class, char.class, char.class);
        String secondRegex;
        try {
            secondRegex = (String) secondRegexMethod.invoke(null, "", 'v', '\u00bd', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Method secondRegexReplacementMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00b8', '\u009c', '\0'),
                String.class, char.class, char.class);
        String secondRegexReplacement;
        try {
            secondRegexReplacement = (String) secondRegexReplacementMethod.invoke(null, "", '\u0097', '\u0005');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String input5 = input4.replaceAll(secondRegex, secondRegexReplacement);
        Method thirdRegexMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u001a', '\u0003'),
                String.class, char.class, char.class, char.class);
        String thirdRegex;
        try {
            thirdRegex = (String) thirdRegexMethod.invoke(null, "", 'q', '\u009d', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Method thirdRegexReplacementMethod = Tokens.class.getMethod(StringDecoder.decode("", '@', '\u0001'),
                String.class, char.class, char.class, char.class);
        String thirdRegexReplacement;
        try {
            thirdRegexReplacement = (String) thirdRegexReplacementMethod.invoke(null, "", '\u0088', '.', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String input6 = input5.replaceAll(thirdRegex, thirdRegexReplacement);
        Method removedRegexMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'n', '\u00a0', '\u0001'),
                String.class, char.class, char.class, char.class);
        String removedRegex;
        try {
            removedRegex = (String) removedRegexMethod.invoke(null, "", '\u0018', 'k', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return input6.replaceAll(removedRegex, "");
    }

    public static void storeSecureValue(String value) throws Throwable {
        Method contextMethod = ContextHolder.class.getMethod(StringDecoder.decode("", '\u008c', '\u0002'));
        Object contextValue;
        try {
            contextValue = contextMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Context applicationContext = ((Context) contextValue).getApplicationContext();
        Method setContextMethod = KeyTables.class.getMethod(StringDecoder.decode("", '\u00f8', '\u0004'), Context.class);
        try {
            setContextMethod.invoke(null, applicationContext);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StringBuilder sb = new StringBuilder();
        Method storeLabelMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00fe', '\u0087', '\u0002'),
                String.class, char.class, char.class);
        String storeLabel;
        try {
            storeLabel = (String) storeLabelMethod.invoke(null, "", '\u00e7', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.logMessage(sb.append(storeLabel).append(value).toString());
        Map<String, Object> sec = DRMAgentDelegate.DRMAGENT.getDRMSecureStore();
        if (sec != null) {
            Method storeKeyMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u001e', '\u0017', '\0'),
                    String.class, char.class, char.class, char.class);
            String storeKey;
            try {
                storeKey = (String) storeKeyMethod.invoke(null, "", '\u00aa', '\u0086', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            sec.put(storeKey, value);
        }
    }

    public static String buildAddDeviceRequest(Context context, String deviceID) throws Throwable {
        ContentValues values = new ContentValues();
        Method fixedKeyMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'u', '\u008b', '\u0002'),
                String.class, char.class, char.class);
        String fixedKey;
        try {
            fixedKey = (String) fixedKeyMethod.invoke(null, "", '\u008a', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Method fixedValueMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00ee', '\u0002'),
                String.class, char.class, char.class, char.class);
        String fixedValue;
        try {
            fixedValue = (String) fixedValueMethod.invoke(null, "", '\u00ee', '\u00cd', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(fixedKey, fixedValue);
        Method endpointKeyMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 't', 'Q', '\0'),
                String.class, char.class, char.class, char.class);
        String endpointKey;
        try {
            endpointKey = (String) endpointKeyMethod.invoke(null, "", '\u0080', 's', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(endpointKey, SocialRequestManager.getInstance().getEndpoint());
        Method releaseKeyMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u007f', '\0'),
                String.class, char.class, char.class);
        String releaseKey;
        try {
            releaseKey = (String) releaseKeyMethod.invoke(null, "", 'J', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(releaseKey, Build.VERSION.RELEASE);
        Method contextValueKeyMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '%', '_', '\0'),
                String.class, char.class, char.class, char.class);
        String contextValueKey;
        try {
            contextValueKey = (String) contextValueKeyMethod.invoke(null, "", '\u0083', 'y', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(contextValueKey, Logger2.getContextValue(context));
        String pathValueString;
        if (Logger2.getModeFlag() == 2) {
            Method pathValueMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00e2', '?', '\u0002'),
                    String.class, char.class, char.class);
            try {
                pathValueString = (String) pathValueMethod.invoke(null, "", 'w', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } else {
            Method pathValueMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u0094', '\u0002'),
                    String.class, char.class, char.class, char.class);
            try {
                pathValueString = (String) pathValueMethod.invoke(null, "", '|', '\n', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        Method pathValueTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u000b', '\u0099', '\u0003'),
                String.class, char.class, char.class, char.class);
        String pathValueTag;
        try {
            pathValueTag = (String) pathValueTagMethod.invoke(null, "", '\u00d9', '\u00d8', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(pathValueTag, pathValueString);
        Method deviceIdKeyMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00f8', '\u0003'),
                String.class, char.class, char.class, char.class);
        String deviceIdKey;
        try {
            deviceIdKey = (String) deviceIdKeyMethod.invoke(null, "", '\u0092', '\u00a0', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        values.put(deviceIdKey, deviceID);
        return buildQueryString(values);
    }

    public static AcquireLicenseResponse parseDeviceSlotsResponse(String responseXml) throws Throwable {
        AcquireLicenseResponse acquireLicenseResponse = new AcquireLicenseResponse();
        Method firstMarkerMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u0002', '\u0003'),
                String.class, char.class, char.class);
        String firstMarker;
        try {
            firstMarker = (String) firstMarkerMethod.invoke(null, "", '\u0003', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (responseXml.indexOf(firstMarker) == -1) {
            Method secondMarkerMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'H', '\u0019', '\u0003'),
                    String.class, char.class, char.class);
            String secondMarker;
            try {
                secondMarker = (String) secondMarkerMethod.invoke(null, "", '\u00d1', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (responseXml.indexOf(secondMarker) == -1) {
                Method missingMarkerMessageMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00c7', '|', '\u0002'),
                        String.class, char.class, char.class);
                String missingMarkerMessage;
                try {
                    missingMarkerMessage = (String) missingMarkerMessageMethod.invoke(null, "", '\b', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage(missingMarkerMessage);
                acquireLicenseResponse.setDeviceSlotsOk(false);
                return acquireLicenseResponse;
            }
        }
        Method resultCodeTagMethod = Tokens.class.getMethod(StringDecoder.decode("", 'z', '\u0004'),
                String.class, char.class, char.class, char.class);
        String resultCodeTag;
        try {
            resultCodeTag = (String) resultCodeTagMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        int resultCodeStart = responseXml.indexOf(resultCodeTag);
        Method tagLengthMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'J', 'y', '\u0003'),
                String.class, char.class, char.class);
        String tagLength;
        try {
            tagLength = (String) tagLengthMethod.invoke(null, "", '3', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String responseCode = responseXml.substring(tagLength.length() + resultCodeStart, responseXml.length());
        Method successCodeMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00a7', '\u0003'),
                String.class, char.class, char.class);
        String successCode;
        try {
            successCode = (String) successCodeMethod.invoke(null, "", '4', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (responseCode.equals(successCode)) {
            Method deviceSlotsOkMessageMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00ca', '\u0003'),
                    String.class, char.class, char.class, char.class);
            String deviceSlotsOkMessage;
            try {
                deviceSlotsOkMessage = (String) deviceSlotsOkMessageMethod.invoke(null, "", '\u009d', '\u00e0', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logMessage(deviceSlotsOkMessage);
            acquireLicenseResponse.setDeviceSlotsOk(true);
            Method guardEidTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00b8', '^', '\0'),
                    String.class, char.class, char.class);
            String guardEidTag;
            try {
                guardEidTag = (String) guardEidTagMethod.invoke(null, "", '\u00f3', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String guardEidPiece = responseXml.substring(responseXml.indexOf(guardEidTag), responseXml.length());
            Method guardEidEndTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00f2', '\0'),
                    String.class, char.class, char.class);
            String guardEidEndTag;
            try {
                guardEidEndTag = (String) guardEidEndTagMethod.invoke(null, "", '\u00ea', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String guardEID = guardEidPiece.substring(0, guardEidPiece.indexOf(guardEidEndTag));
            acquireLicenseResponse.setGuardEID(guardEID);
            StringBuilder guardEidLog = new StringBuilder();
            Method guardEidLabelMethod = Tokens.class.getMethod(StringDecoder.decode("", 'i', '\u0001'),
                    String.class, char.class, char.class);
            String guardEidLabel;
            try {
                guardEidLabel = (String) guardEidLabelMethod.invoke(null, "", '\u00cb', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logMessage(guardEidLog.append(guardEidLabel).append(guardEID).toString());
            Method freeSlotsTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00f0', '\u0005'),
                    String.class, char.class, char.class, char.class);
            String freeSlotsTag;
            try {
                freeSlotsTag = (String) freeSlotsTagMethod.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int freeSlotsPos = responseXml.indexOf(freeSlotsTag);
            Method freeSlotsTagLengthMethod = Tokens.class.getMethod(StringDecoder.decode("", 'g', '\u0001'),
                    String.class, char.class, char.class, char.class);
            String freeSlotsTagLength;
            try {
                freeSlotsTagLength = (String) freeSlotsTagLengthMethod.invoke(null, "", '4', 'T', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String freeSlotsPiece = responseXml.substring(freeSlotsTagLength.length() + freeSlotsPos, responseXml.length());
            Method freeSlotsEndTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u000b', '6', '\u0001'),
                    String.class, char.class, char.class, char.class);
            String freeSlotsEndTag;
            try {
                freeSlotsEndTag = (String) freeSlotsEndTagMethod.invoke(null, "", '\u00b8', '\u00e5', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String freeSlots = freeSlotsPiece.substring(0, freeSlotsPiece.indexOf(freeSlotsEndTag));
            StringBuilder freeSlotsLog = new StringBuilder();
            Method freeSlotsLabelMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '0', '\u001b', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String freeSlotsLabel;
            try {
                freeSlotsLabel = (String) freeSlotsLabelMethod.invoke(null, "", '*', 'L', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logMessage(freeSlotsLog.append(freeSlotsLabel).append(freeSlots).toString());
            acquireLicenseResponse.setFreeSlots(freeSlots);
        } else {
            Method deviceSlotsFailedMessageMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u0086', '\u00e2', '\u0002'),
                    String.class, char.class, char.class);
            String deviceSlotsFailedMessage;
            try {
                deviceSlotsFailedMessage = (String) deviceSlotsFailedMessageMethod.invoke(null, "", 'U', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logMessage(deviceSlotsFailedMessage);
            acquireLicenseResponse.setDeviceSlotsOk(false);
            Method resultCodeStartTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00cd', 'N', '\u0003'),
                    String.class, char.class, char.class);
            String resultCodeStartTag;
            try {
                resultCodeStartTag = (String) resultCodeStartTagMethod.invoke(null, "", '\u00eb', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int resultCodePos = responseXml.indexOf(resultCodeStartTag);
            Method resultCodeTagLengthMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00dc', '~', '\0'),
                    String.class, char.class, char.class, char.class);
            String resultCodeTagLength;
            try {
                resultCodeTagLength = (String) resultCodeTagLengthMethod.invoke(null, "", '\u00ef', '\u00d6', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String resultCodePiece = responseXml.substring(resultCodeTagLength.length() + resultCodePos, responseXml.length());
            Method resultCodeEndTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'd', '_', '\u0002'),
                    String.class, char.class, char.class, char.class);
            String resultCodeEndTag;
            try {
                resultCodeEndTag = (String) resultCodeEndTagMethod.invoke(null, "", '\u00ec', '\u00e6', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String resultCode = resultCodePiece.substring(0, resultCodePiece.indexOf(resultCodeEndTag));
            StringBuilder resultCodeLog = new StringBuilder();
            Method resultCodeLabelMethod = Tokens.class.getMethod(StringDecoder.decode("", '9', '\0'),
                    String.class, char.class, char.class, char.class);
            String resultCodeLabel;
            try {
                resultCodeLabel = (String) resultCodeLabelMethod.invoke(null, "", '\u0097', 'O', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logMessage(resultCodeLog.append(resultCodeLabel).append(resultCode).toString());
            acquireLicenseResponse.setResultCode(resultCode);
            Method errorTypeStartTagMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00d3', '\u00f7', '\u0001'),
                    String.class, char.class, char.class);
            String errorTypeStartTag;
            try {
                errorTypeStartTag = (String) errorTypeStartTagMethod.invoke(null, "", 'b', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int errorTypePos = responseXml.indexOf(errorTypeStartTag);
            Method errorTypeTagLengthMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u00da', '\u00a9', '\u0002'),
                    String.class, char.class, char.class);
            String errorTypeTagLength;
            try {
                errorTypeTagLength = (String) errorTypeTagLengthMethod.invoke(null, "", '!', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String errorTypePiece = responseXml.substring(errorTypeTagLength.length() + errorTypePos, responseXml.length());
            Method errorTypeEndTagMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00a6', '\0'),
                    String.class, char.class, char.class, char.class);
            String errorTypeEndTag;
            try {
                errorTypeEndTag = (String) errorTypeEndTagMethod.invoke(null, "", 'T', '\u00fb', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String errorType = errorTypePiece.substring(0, errorTypePiece.indexOf(errorTypeEndTag));
            StringBuilder errorTypeLog = new StringBuilder();
            Method errorTypeLabelMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", '\u0013', '.', '\u0002'),
                    String.class, char.class, char.class);
            String errorTypeLabel;
            try {
                errorTypeLabel = (String) errorTypeLabelMethod.invoke(null, "", '\u0017', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logMessage(errorTypeLog.append(errorTypeLabel).append(errorType).toString());
            acquireLicenseResponse.setErrorType(errorType);
        }
        return acquireLicenseResponse;
    }

    public static String loadSecureValue() throws Throwable {
        Method contextMethod = ContextHolder.class.getMethod(StringDecoder.decodeExtended("", '\u0096', '\t', '\u0001'));
        Object contextValue;
        try {
            contextValue = contextMethod.invoke(null, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Context applicationContext = ((Context) contextValue).getApplicationContext();
        Method setContextMethod = KeyTables.class.getMethod(StringDecoder.decode("", 'h', '\u0002'), Context.class);
        try {
            setContextMethod.invoke(null, applicationContext);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Method initialValueMethod = Tokens.class.getMethod(StringDecoder.decode("", '.', '\u0005'),
                String.class, char.class, char.class);
        String value;
        try {
            value = (String) initialValueMethod.invoke(null, "", '6', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        DRMAgent agent = DRMAgentDelegate.DRMAGENT;
        if (agent != null) {
            Map<String, Object> sec = agent.getDRMSecureStore();
            Method storeKeyMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u00ba', '\u0001'),
                    String.class, char.class, char.class, char.class);
            String storeKey;
            try {
                storeKey = (String) storeKeyMethod.invoke(null, "", 'Y', 'f', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            value = (String) sec.get(storeKey);
        }
        if (value == null) {
            Method fallbackValueMethod = Tokens.class.getMethod(StringDecoder.decodeExtended("", 'B', '\u00b3', '\u0002'),
                    String.class, char.class, char.class, char.class);
            try {
                value = (String) fallbackValueMethod.invoke(null, "", 'p', 'O', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        StringBuilder sb = new StringBuilder();
        Method loadLabelMethod = Tokens.class.getMethod(StringDecoder.decode("", '\u0082', '\u0001'),
                String.class, char.class, char.class);
        String loadLabel;
        try {
            loadLabel = (String) loadLabelMethod.invoke(null, "", '\u00ed', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.logMessage(sb.append(loadLabel).append(value).toString());
        return value;
    }

}
