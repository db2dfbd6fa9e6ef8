package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.CheckDeviceError;
import it.sky.river.net.model.ConfigContent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class CheckDeviceTask extends HttpFetchTask {

    private String deviceId;

    private final ObjectMapper mapper;

    public CheckDeviceTask(String pDeviceId, ApiCallback pListener)
            throws Throwable
    {
        super(resolveLink(), pListener);
        deviceId = pDeviceId;

        mapper = new ObjectMapper();
    }

    private static String resolveLink() throws Throwable {
        ConfigContent content = RiverSession.getInstance().getConfigContent();
        Method linkKeyMethod = Decoder.class.getMethod(
                StringDecoder.decodePair("", 'n', '\u0002'), String.class, char.class, char.class);
        String linkKey;
        try {
            linkKey = (String) linkKeyMethod.invoke(null, new Object[]{"", '\u00fb', '\u0002'});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return content.getLink(linkKey);
    }

    @Override
    public void run() {
        try {
            Response response = null;
            try {
                FormBody.Builder formBuilder = new FormBody.Builder();

                Method fieldNameMethod = Decoder.class.getMethod(
                        StringDecoder.decodePair("", '\u00ee', '\u0001'), String.class, char.class, char.class);
                String fieldName;
                try {
                    fieldName = (String) fieldNameMethod.invoke(null, new Object[]{"", '\u00e6', '\u0003'});
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                FormBody postBody = formBuilder
                        .add(fieldName, deviceId)
                        .build();

                Request request = new Request.Builder().url(url).post(postBody).build();

                response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    byte[] body = response.body().bytes();

                    CheckDeviceError error = mapper.readValue(body, CheckDeviceError.class);
                    if (error.getCheckdevice() == null)
                        listener.onCheckDeviceSuccess();
                    else
                        listener.onCheckDeviceError(response.code());

                } else listener.onCheckDeviceError(response.code());

            } catch (Throwable t){
                listener.onCheckDeviceFailure(t);
            }finally {
                if (response != null)
                    try {
                        response.body().close();
                    } catch (Throwable t) {
                        Logger2.log(t.getMessage());
                    }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
