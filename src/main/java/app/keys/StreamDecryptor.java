package app.keys;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StreamDecryptor {


    public StreamDecryptor() {

        if ((stateValue+stepOne)*stateValue%modulusA!=stateFlag){
            if ((stateValue+stepOne)*stateValue%constantTwo()!=stateFlag){
                stateValue=24;
                stateFlag=constantThirtyThree();
            }
            stateValue=constantThirtyThree();
            stateFlag=constantThirtyThree();
        }
    }

    public static int constantThirtyThree(){
        return 33;
    }

    public static int constantTwo(){
        return 2;
    }

    // shared counters that only feed the self-checks; they do not affect decryption
    public static int stateValue = 65;
    public static int stateFlag;
    public static int stepOne = 1;
    public static int modulusA = 2;

    public static InputStream decryptStream(InputStream inputStream, byte[] key, byte[] iv) throws IOException
    {
        try
        {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, TextDecoder.bю044E044Eю044Eюю("", '\u0018', '\u0083', '\0'));

            if ((stateValue+stepOne)*stateValue%modulusA!=stateFlag){
                switch (stateValue*(stepOne+stateValue)%modulusA){
                    case 0:
                        break;
                    default:
                        stateValue=23;
                        stateFlag=constantThirtyThree();
                    break;
                }
                stateValue=46;
                stateFlag=constantThirtyThree();
            }


            Cipher cipher = Cipher.getInstance(TextDecoder.bюю044Eю044Eюю("", '\u00d7', '\u0001'), TextDecoder.bю044E044Eю044Eюю("", '\u00bc', '\u00fe', '\u0001'));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return new CipherInputStream(inputStream, cipher);
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage());
        }
    }
}
