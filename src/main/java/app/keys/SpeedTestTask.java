package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import it.sky.river.net.model.SpeedTest;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;

public class SpeedTestTask extends HttpFetchTask {
    private static final String CONST_A = "";
    private static final float SPEED_OK_THRESHOLD = 3.0f;
    private static final String CONST_B = "";

    public ObjectMapper mapper;
    private float bandwidth = 0.0f;
    private int bytesRead;
    private int progress = 0;
    private SpeedTest speedTest;

    public SpeedTestTask(String url, ApiCallback listener) {
        super(url, listener);
        this.mapper = new ObjectMapper();
        this.mapper.configure(SerializationFeature.WRAP_ROOT_VALUE, true);
        this.mapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
    }

    public static SpeedTest getSpeedTest(SpeedTestTask task) {
        return task.speedTest;
    }

    @Override
    public void run() {
        try {
            OutputStream output = null;
            InputStream input = null;
            long totalBytesRead = 0L;
            long startTime = System.currentTimeMillis();
            int contentLength = -1;

            // Open connection
            URL urlObj = null;
            URLConnection connection = null;
            try {
                urlObj = new URL(this.url);
                connection = urlObj.openConnection();
                connection.setReadTimeout(5000);
                connection.connect();
            } catch (Exception e) {
                this.listener.onFinished3();
                Method messageMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u008f', '\0'),
                        String.class, char.class, char.class, char.class);
                Object[] messageArgs = {"", '\u00a6', '\u00dc', '\u0002'};
                Object message;
                try {
                    message = messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                Logger2.log((String) message);
            }

            contentLength = connection.getContentLength();

            try {
                input = new BufferedInputStream(urlObj.openStream());
                Method pathMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u0017', '\u0004'),
                        String.class, char.class, char.class);
                Object[] pathArgs = {"", '\u00d3', '\u0001'};
                Object outputPath;
                try {
                    outputPath = pathMethod.invoke(null, pathArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                output = new FileOutputStream((String) outputPath);

                byte[] buffer = new byte[32768];
                this.speedTest = new SpeedTest();

                while ((this.bytesRead = input.read(buffer)) != -1) {
                    totalBytesRead += this.bytesRead;
                    StringBuilder logBuilder = new StringBuilder();
                    Method prefixMethod = KeyResolver.class.getMethod(StringDecoder.decode("", 'U', '\u008e', '\0'),
                            String.class, char.class, char.class, char.class);
                    Object[] prefixArgs = {"", 'f', 'N', '\u0002'};
                    Object logPrefix;
                    try {
                        logPrefix = prefixMethod.invoke(null, prefixArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getCause();
                    }
                    Logger2.log(logBuilder.append((String) logPrefix).append(this.bytesRead).toString());

                    float elapsedTime = (float)(System.currentTimeMillis() - startTime);
                    float calculatedSpeed = 0.0f;
                    if (totalBytesRead > 0L) {
                        calculatedSpeed = totalBytesRead / 1024L / (elapsedTime / 1000.0f);
                    }
                    this.bandwidth = calculatedSpeed / 100.0f;

                    this.speedTest.setSpeedOk(this.bandwidth > SPEED_OK_THRESHOLD);
                    this.speedTest.setBandwidth(this.bandwidth);
                    this.progress = (int)(totalBytesRead * 100L / contentLength);
                    this.speedTest.setProgress((int)totalBytesRead);

                    this.speedTest.setSpeedTestCompleted(false);
                    this.listener.postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSpeedTestResult(SpeedTestTask.getSpeedTest(SpeedTestTask.this));
                        }
                    });

                    try {
                        output.write(buffer, 0, this.bytesRead);
                    } catch (IOException e) {
                        this.listener.onFinished3();
                    }
                }

                // Average speed over the whole download (not used further)
                long endTime = System.currentTimeMillis();
                long elapsedSeconds = (endTime - startTime) / 1000L;
                long averageSpeed = elapsedSeconds > 0L ? contentLength / 1000 / elapsedSeconds : 0L;
            } catch (IOException e) {
                this.listener.onFinished3();
            } finally {
                try {
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    this.listener.onFinished3();
                }
            }

            this.speedTest.setSpeedTestCompleted(true);
            this.listener.postToHandler(new Runnable() {
                @Override
                public void run() {
                    listener.onSpeedTestReceived(SpeedTestTask.getSpeedTest(SpeedTestTask.this));
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
