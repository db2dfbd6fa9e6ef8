package app.keys;

public class PayloadRequest extends HttpFetchTask {
    private String endpoint;
    private String payload;

    public PayloadRequest(String url, String endpoint, String payload, ApiCallback callback) {
        super(url, callback);
        this.endpoint = endpoint;
        this.payload = payload;
    }

    @Override
    public void run() {
    }
}
