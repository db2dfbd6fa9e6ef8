package app.keys;

import helpers.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.zip.GZIPInputStream;

import okhttp3.Request;
import okhttp3.Response;

public class GzipDownloadTask extends HttpFetchTask {
    private String fileName;

    public GzipDownloadTask(String url, String fileName, ApiCallback wrappedCallback) {
        super(url, wrappedCallback);
        this.fileName = fileName;
    }

    private void saveGzipToFile(byte[] sourceData, ApiCallback callback) throws Exception {
        try {
            String message;
            Method method = Decoder.class.getMethod(StringDecoder.decryptA("", '\u00be', '\u0002'), String.class, char.class, char.class);
            Object[] args = new Object[]{"", '\u00fd', '\u0000'};
            try {
                message = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logInfo(message);
            GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(sourceData));
            File outFile = new File(StorageManager.cacheDir + this.fileName);
            if (outFile.exists()) {
                outFile.delete();
                String prefix;
                method = Decoder.class.getMethod(StringDecoder.decryptA("", '\u00ae', '\u0001'), String.class, char.class, char.class);
                args = new Object[]{"", '>', '\u0001'};
                try {
                    prefix = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String suffix;
                method = Decoder.class.getMethod(StringDecoder.decryptA("", '\u001e', '\u0002'), String.class, char.class, char.class, char.class);
                args = new Object[]{"", '\u00a3', '\u00c3', '\u0000'};
                try {
                    suffix = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logDetail(prefix + this.fileName + suffix);
            }
            outFile.createNewFile();
            ReadableByteChannel input = null;
            WritableByteChannel output = null;
            try {
                input = Channels.newChannel(gzipInputStream);
                output = Channels.newChannel(new FileOutputStream(outFile));
                copyChannel(input, output);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public void copyChannel(ReadableByteChannel src, WritableByteChannel dest) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
        while (src.read(buffer) != -1) {
            ((Buffer) buffer).flip();
            dest.write(buffer);
            buffer.compact();
        }
        ((Buffer) buffer).flip();
        while (buffer.hasRemaining()) {
            dest.write(buffer);
        }
    }

    @Override
    public void run() {
        try {
            Response response;
            try {
                response = this.httpClient.newCall(new Request.Builder().url(this.url).build()).execute();
                if (!response.isSuccessful()) {
                    this.listener.onTrackError(response.code());
                    return;
                }
            } catch (Throwable error) {
                this.listener.onTrackFailure(error);
                return;
            }
            String message;
            Method method = Decoder.class.getMethod(StringDecoder.decryptB("", '+', ')', '\u0003'), new Class[]{String.class, Character.TYPE, Character.TYPE});
            Object[] args = new Object[]{"", 'í', '\u0003'};
            try {
                try {
                    message = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Throwable error) {
                this.listener.onTrackFailure(error);
                return;
            }
            try {
                Logger2.logInfo(message);
                byte[] bodyBuffer = readBody(response);
                if (bodyBuffer != null) {
                    saveGzipToFile(bodyBuffer, this.listener);
                    this.listener.onPairReceived(this.url, this.fileName);
                    return;
                }
                this.listener.onTrackError(0);
            } catch (Throwable error) {
                this.listener.onTrackFailure(error);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
