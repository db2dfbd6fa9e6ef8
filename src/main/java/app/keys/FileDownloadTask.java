package app.keys;

import helpers.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.zip.GZIPInputStream;

import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadTask extends HttpFetchTask {
    private String fileName;

    public FileDownloadTask(String url, String fileName, ApiCallback listener) {
        super(url, listener);
        this.fileName = fileName;
    }

    private void writeGzipToFile(byte[] bytes, String destinationFileName, ApiCallback listener) throws Throwable {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        Logger2.logMessage(decode(decoderMethod(StringDecoder.decodeWithTwoKeys("", '\u00c9', '\u0002'),
                String.class, char.class, char.class, char.class), "", '\u00b7', '\u0094', '\u0001'));
        GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
        String filePath = StorageManager.cacheDir + destinationFileName;

        File file = new File(filePath);
        if (file.exists()) {
            // The file exists, now it will be deleted
            file.delete();

            Logger2.logDetails(decode(decoderMethod(StringDecoder.decodeWithTwoKeys("", '\u008e', '\u0002'),
                    String.class, char.class, char.class, char.class), "", '\u008e', 'Y', '\u0002')
                    + destinationFileName
                    + decode(decoderMethod(StringDecoder.decodeWithThreeKeys("", 'q', '\u00ed', '\0'),
                    String.class, char.class, char.class, char.class), "", '\u00b7', '\u0080', '\0'));
        }

        boolean createNewFile = file.createNewFile();
        if (!createNewFile) {
            throw new Exception(decode(decoderMethod(StringDecoder.decodeWithTwoKeys("", '\u0017', '\u0004'),
                    String.class, char.class, char.class, char.class), "", '\u00f6', '_', '\u0001'),
                    new Throwable());
        }

        ReadableByteChannel readableByteChannelFromZip = null;
        WritableByteChannel writableByteChannelToFile = null;
        try {
            readableByteChannelFromZip = Channels.newChannel(gzipInputStream);

            writableByteChannelToFile = Channels.newChannel(new FileOutputStream(file));

            copyChannel(readableByteChannelFromZip, writableByteChannelToFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableByteChannelFromZip != null) {
                readableByteChannelFromZip.close();
            }
            if (writableByteChannelToFile != null) {
                writableByteChannelToFile.close();
            }
        }

        return;
    }

    public void copyChannel(ReadableByteChannel src, WritableByteChannel dest)
            throws IOException
    {
        // Direct buffer used to move the data between the channels
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bufferSize);

        while (src.read(byteBuffer) != -1) {
            // Prepare the buffer to be drained
            byteBuffer.flip();

            // Write as much as the destination accepts
            dest.write(byteBuffer);

            // Keep the unwritten bytes and make room for more
            byteBuffer.compact();
        }
        // EOF will leave buffer in fill state
        byteBuffer.flip();
        // make sure buffer is fully drained
        while (byteBuffer.hasRemaining()) {
            dest.write(byteBuffer);
        }
    }

    @Override
    public void run() {
        Response response;
        try {
            final Request request  = new Request.Builder().url(url).build();
            response = this.httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                listener.onCode1(response.code());
                return;
            }

        } catch (Throwable ex) {
            deliverFailure(ex);
            return;
        }

        Method method = decoderMethod(StringDecoder.decodeWithThreeKeys("", '\u000e', '\u00d7', '\u0003'),
                String.class, char.class, char.class, char.class);
        String message;
        try {
            message = decode(method, "", ';', 'u', '\u0001');
        } catch (Throwable ex) {
            deliverFailure(ex);
            return;
        }

        byte[] content;
        try {
            Logger2.logMessage(message);
            content = readBody(response);
            if (content != null) {
                writeGzipToFile(content, fileName, listener);
                listener.onPairReceived(url, fileName);
            } else {
                listener.onCode1(0);
                return;
            }
        } catch (Throwable ex) {
            deliverFailure(ex);
        }
    }

    private void deliverFailure(Throwable ex) {
        try {
            listener.onFailure5(ex);
        } catch (Throwable thrown) {
            throw FileDownloadTask.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the string decoding method of StringCipher with the given name.
     */
    private static Method decoderMethod(String name, Class<?>... parameterTypes) {
        try {
            return StringCipher.class.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw FileDownloadTask.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Invokes a static decoding method and passes on whatever it throws.
     */
    private static String decode(Method method, Object... args) throws Throwable {
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
