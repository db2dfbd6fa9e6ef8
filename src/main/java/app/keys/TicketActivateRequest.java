package app.keys;

import it.sky.river.net.model.ActivationTicket;

public class TicketActivateRequest extends ApiRequest<ActivationTicket> {

    public TicketActivateRequest(String url, ApiCallback listener) {
        super(url, ActivationTicket.class, false, listener);
    }

    @Override
    public void onSuccess(ActivationTicket ticket) {
        listener.onFinished13();
    }

    @Override
    public void onHttpError(int code) {
        listener.onCode48(code);
    }

    @Override
    public void onParsed(ActivationTicket ticket) {
        listener.onFinished13();
    }

    @Override
    public void onFailure(Throwable error) {
        listener.onFailure30(error);
    }
}
