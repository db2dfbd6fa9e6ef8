package app.keys;

import android.util.Base64;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class CryptoHelper {

    public static boolean verifyHash(String text, String hash) throws Throwable {
        MessageDigest digest = MessageDigest.getInstance(lookup('\u0001', '\u0002'));
        byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().equalsIgnoreCase(hash);
    }

    public static boolean verifySignature(String text, String signature) throws Throwable {
        byte[] encodedKey = Base64.decode(lookup('\u0003', '\u0004'), Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance(lookup('\u0005', '\u0001'))
                .generatePublic(new X509EncodedKeySpec(encodedKey));
        Signature verifier = Signature.getInstance(lookup('\u0006', '\u0002'));
        verifier.initVerify(key);
        verifier.update(text.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }

    private static String lookup(char first, char second) throws Throwable {
        Method method = StringCipher.class.getMethod(StringDecoder.decode("", first, second),
                String.class, char.class, char.class);
        try {
            return (String) method.invoke(null, "", first, second);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
