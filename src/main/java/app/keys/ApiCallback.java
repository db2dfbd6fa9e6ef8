package app.keys;

import android.os.Handler;

import helpers.StringDecoder;

import it.sky.river.net.model.Alive;
import it.sky.river.net.model.BandResourceContent;
import it.sky.river.net.model.CatalogueVersionContent;
import it.sky.river.net.model.CheckAppContent;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.ContentInfo;
import it.sky.river.net.model.F5Error;
import it.sky.river.net.model.FirstUse;
import it.sky.river.net.model.GetPin;
import it.sky.river.net.model.ItemDetailWrapper;
import it.sky.river.net.model.LoginContent;
import it.sky.river.net.model.Messages;
import it.sky.river.net.model.NotifyError;
import it.sky.river.net.model.OnAir;
import it.sky.river.net.model.PopupTicket;
import it.sky.river.net.model.PreferredList;
import it.sky.river.net.model.Prelogin;
import it.sky.river.net.model.Profile;
import it.sky.river.net.model.ProfileContent;
import it.sky.river.net.model.PurchasedList;
import it.sky.river.net.model.RatedList;
import it.sky.river.net.model.Recommendation_set;
import it.sky.river.net.model.Recommendations;
import it.sky.river.net.model.Search;
import it.sky.river.net.model.ServerTime;
import it.sky.river.net.model.SetPin;
import it.sky.river.net.model.SetProgress;
import it.sky.river.net.model.SpeedTest;
import it.sky.river.net.model.StartedList;
import it.sky.river.net.model.StreamContent;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.net.model.Topics;
import it.sky.river.net.model.socialgateway.GetFlagsCondivisione;
import it.sky.river.net.model.socialgateway.SGLikeOperationResponse;
import it.sky.river.net.model.socialgateway.SGSocialList;
import it.sky.river.net.model.socialgateway.SGSocialListForLogin;
import it.sky.river.net.model.socialgateway.SGSocialListForOperation;
import it.sky.river.net.model.socialgateway.SGSocialOperation;
import it.sky.river.net.model.socialgateway.SGUserInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApiCallback {
    /**
     * Null when the no-arg constructor is used. Only the constructors assign it, and only
     * postToHandler and hasHandler read it, so it stays fixed for the object's lifetime.
     */
    private Handler handler;

    /**
     * Leaves no handler. hasHandler and isActive then return false, and postToHandler discards
     * every runnable without running it.
     */
    public ApiCallback() {
        this.handler = null;
    }

    /**
     * Passing null behaves exactly like the no-arg constructor. A non-null handler makes
     * postToHandler enqueue work on the thread that handler serves.
     */
    public ApiCallback(Handler handler) {
        this.handler = handler;
    }

    /**
     * Like most hooks here, the default body does nothing, so an outcome no subclass overrides is
     * ignored. Many endpoints use a three-hook set like this one: a Received method for the parsed
     * result, an Error method taking an int status code, and a Failure method taking the Throwable
     * raised while requesting or parsing.
     */
    public void onFirstUseReceived(FirstUse firstUse) {
    }

    public void onFirstUseError(int code) {
    }

    public void onFirstUseFailure(Throwable err) {
    }



    public void onRatedListFailure(Throwable err) {
    }

    /**
     * Hooks that declare IllegalAccessException and NoSuchMethodException throw nothing in the
     * base body. The declaration lets overrides make reflective calls without wrapping them, and
     * it forces every caller of these hooks to catch or declare both checked exceptions.
     */
    public void onFailure2(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure3(Throwable err) {
    }

    public void onConfigReceived(ConfigContent config) {
    }

    public void onConfigError(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onConfigFailure(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode1(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode2(int code2) {
    }

    public void onFailure4(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onPairReceived(String clientID, String refID) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onTrackError(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onTrackFailure(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * onRatedListLoaded takes the same RatedList type but is a separate hook. An override of one
     * never sees calls made to the other, so a subclass must override whichever one its task
     * actually calls.
     */
    public void onRatedListReceived(RatedList ratedList) {
    }

    public void onCode3(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure5(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure6(Throwable err) {
    }

    public void onUserInfoReceived(SGUserInfo socialGatewayUserInfo) {
    }

    public void onFailure7(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode4(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure8(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure9(Throwable err) {
    }

    /**
     * When no handler exists, the runnable is neither executed inline nor queued. Delivery that
     * depends on it therefore needs a handler-backed instance. With a handler, Handler.post queues
     * the runnable on that handler's looper and returns at once. Its boolean result is ignored
     * here, so a refused post goes unnoticed.
     */
    public void postToHandler(Runnable runnable) {
        if (this.handler != null) {
            this.handler.post(runnable);
        }
    }

    public void onFailure10(Throwable err) {
    }

    public void onFinished1() {
    }

    /**
     * The operation object travels with the code so that one listener can tell several social
     * operations apart. onSocialOperationFailure and onSocialOperationDone carry it the same way.
     */
    public void onSocialOperationCode(SGSocialOperation socialGatewayOperation, int code) {
    }

    public void onTopicsReceived(Topics topics) {
    }
    public void onFailure11(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure12(Throwable err) {
    }

    public void onFinished2() throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode5(int code2) {
    }

    public void onItemDetailReceived(ItemDetailWrapper itemDetailWrapper) {
    }

    public void onFailure13(Throwable err) {
    }

    public void onCode6(int code2) {
    }

    public void onCode7(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onOnAirReceived(OnAir onAir) {
    }

    public void onFailure14(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onStringResult(String token) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure15(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onProfileReceived(Profile profile) {
    }

    public void onFinished3() {
    }

    public void onFinished4() throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * ChromecastTokenValidator routes every caught Throwable here. That covers a URL the request
     * builder rejects, an exception thrown by the reflective header-name method, and any error
     * while executing the call or mapping the body.
     */
    public void onFailure16(Throwable err) {
    }

    public void onCode8(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure17(Throwable err) {
    }

    public void onCode9(int code2) {
    }

    public void onFailure18(Throwable err) {
    }

    public void onStreamContent4Received(StreamContent4 streamContent) {
    }

    public void onFailure19(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure20(Throwable err) {
    }

    public void onFailure21(Throwable err) {
    }

    public void onFailure22(Throwable err) {
    }

    public void onCode10(int code2) {
    }

    public void onBandResourceReceived(BandResourceContent bandResourceContent) {
    }

    public void onRecommendationSetReceived(Recommendation_set recommendation_set) {
    }

    public void onFailure23(Throwable err) {
    }

    public void onSocialListReceived(SGSocialList socialGatewayList) {
    }

    public void onLoginContentReceived(LoginContent socialGatewayLoginContent) {
    }

    public void onFailure24(Throwable err) {
    }

    public void onCode11(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onNotifyError(NotifyError notifyError) {
    }

    public void onFailure25(Throwable err) {
    }

    public void onFailure26(Throwable err) {
    }

    public void onFailure27(Throwable err) {
    }

    public void onCode12(int code2) {
    }

    public void onLoginContentReceived2(LoginContent socialGatewayLoginContent) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onContentInfoReceived(ContentInfo contentInfo) {
    }

    public void onSocialListForOperationReceived(SGSocialListForOperation socialGatewayListForOperation) {
    }

    public void onFinished5() {
    }

    public void onStreamContentReceived(StreamContent streamContent) {
    }

    public void onCode13(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * ServerTimeTask forwards the status of each unsuccessful HTTP response here.
     */
    public void onCode14(int code2) {
    }

    public void onCode15(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onPurchasedListReceived(PurchasedList purchasedList) {
    }

    public void onFailure28(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure29(Throwable err) {
    }

    public void onFailure30(Throwable err) {
    }

    public void onFinished6() {
    }

    public void onFinished7() throws IllegalAccessException, NoSuchMethodException {
    }

    public void onSetProgressResult(SetProgress result) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onGetPinResult(GetPin getPin) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode16(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode17(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode18(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onStringResult2(String content) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure31(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure32(Throwable err) {
    }

    public void onCheckAppContentReceived(CheckAppContent checkAppContent) {
    }

    public void onCheckAppError(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCheckAppFailure(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onRatedListError(int code2) {
    }

    public void onCode20(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode21(int code2) {
    }

    public void onFailure33(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCatalogueVersionReceived(CatalogueVersionContent catalogueVersionContent) {
    }

    public void onCatalogueVersionError(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCatalogueVersionFailure(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onPopupTicketReceived(PopupTicket popupTicket) {
    }

    public void onPopupTicketError(int code) {
    }

    public void onPopupTicketFailure(Throwable err) {
    }

    public void onCode22(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure34(Throwable err) {
    }

    public void onRatedListLoaded(RatedList ratedList) {
    }

    public void onMessagesReceived(Messages messages) {
    }

    public void onMessagesError(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onMessagesFailure(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode23(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode24(int code2) {
    }

    public void onSetPinReceived(SetPin setPin) {
    }

    public void onFlagsReceived(GetFlagsCondivisione getFlagsCondivisione) {
    }

    public void onCode25(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure35(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onSetPinResult(SetPin result) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onSearchResult(Search result) throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * The type is fully qualified because the simple name Error would resolve to java.lang.Error,
     * which every Java file imports implicitly.
     */
    public void onErrorResult(it.sky.river.net.model.Error error) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode26(int code2) {
    }

    public void onCode27(int code2) {
    }

    public void onSocialOperationFailure(SGSocialOperation socialGatewayOperation, Throwable err) {
    }

    public void onCode28(int code2) {
    }

    public void reportDecodedMessage() {
        String message;
        try {
            Method method = ObfuscatedStrings.class.getMethod(
                    StringDecoder.decode("", (char)167, (char)98, (char)0),
                    String.class,
                    char.class,
                    char.class
            );
            message = (String) method.invoke(null, "", (char)199, (char)1);
        } catch (InvocationTargetException e) {
            // InvocationTargetException only wraps what the invoked method threw. Unwrapping it
            // surfaces that original exception instead of the reflection wrapper, and rethrow lets
            // it leave even when checked, although this method declares no checked exceptions.
            throw rethrow(e.getCause());
        } catch (Throwable e) {
            // Lookup and access failures such as NoSuchMethodException or IllegalAccessException,
            // and a failed cast, leave here unchanged rather than being swallowed.
            throw rethrow(e);
        }

        // Reached only when lookup, invocation and cast all succeeded. A null returned by the
        // invoked method is still passed on to Logger2.log.
        Logger2.log(message);
    }



    public void onFailure36(Throwable err) {
    }

    public void onCode29(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode30(int code2) {
    }

    public void onFinished8() {
    }



    public void onRecommendationSetResult(Recommendation_set result) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode31(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onRecommendationsReceived(Recommendations recommendations) {
    }

    public void onFailure37(Throwable err) {
    }

    public void onStreamContent4Result(StreamContent4 result) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode32(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure38(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onSocialOperationDone(SGSocialOperation socialGatewayOperation) {
    }
    public void onCode33(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFinished9() {
    }

    public void onSpeedTestReceived(SpeedTest speedTest) {
    }

    public void onFailure39(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * ChromecastTokenValidator passes the HTTP status of an unsuccessful response here. It passes
     * -1 when the body was read but mapping produced null.
     */
    public void onCode34(int code2) {
    }

    public void onProfileContentReceived(ProfileContent profileContent) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode35(int code2) {
    }

    public void onSocialListForLoginReceived(SGSocialListForLogin socialGatewayListForLogin) {
    }

    public void onCode36(int code2) {
    }


    public void onFailure40(Throwable err) {
    }

    public void onCode37(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode38(int code2) {
    }

    public void onCode39(int code2) {
    }

    public void onCode40(int code2) {
    }

    /**
     * True only after the Handler constructor received a non-null argument.
     */
    public boolean hasHandler() {
        return this.handler != null;
    }

    /**
     * Delegates to hasHandler, so "active" means only that a handler is present. A subclass
     * overriding hasHandler changes both answers.
     */
    public boolean isActive() {
        return hasHandler();
    }

    public void onLoginExtReceived(LoginContent loginContent) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onLoginError(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailureSs(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onTokenHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onTokenFailure(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFinished10() throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * ServerTimeTask forwards here any Throwable raised while requesting or parsing the server
     * time.
     */
    public void onFailure41(Throwable err) {
    }

    public void onCode41(int code2) {
    }

    public void onPreloginReceived(Prelogin preloginContent) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFlagsResult(GetFlagsCondivisione result) {
    }

    public void onCode42(int code2) {
    }

    public void onFinished11() {
    }

    public void onFailure42(Throwable err) {
    }

    public void onCode43(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode44(int code2) {
    }

    public void onCode45(int code2) {
    }

    /**
     * ChromecastTokenValidator delivers ChromecastTokenValidate.isValid() here after a successful
     * response whose body mapped to a non-null object.
     */
    public void onBooleanResult(boolean returnstatus) {
    }

    public void onFailure43(Throwable err) {
    }

    public void onContentInfoResult(ContentInfo result) {
    }

    public void onFailure44(Throwable err) {
    }

    /**
     * Follows the same lookup, invoke and log steps as reportDecodedMessage, with different
     * decoder and invoke arguments. Because it declares throws Throwable, getMethod failures and
     * IllegalAccessException from invoke propagate directly without rethrow, and callers must
     * handle Throwable.
     */
    public void reportDecodedMessage2() throws Throwable {

        Method method = ObfuscatedStrings.class.getMethod(
                StringDecoder.decode("", (char)14, (char)75, (char)1),
                String.class,
                char.class,
                char.class
        );
        Object result;
        try {
            result = method.invoke(null, "", (char)25, (char)1);
        } catch (InvocationTargetException e) {
            // Unwraps the invoked method's own exception so the caller sees it rather than the
            // reflection wrapper.
            throw e.getCause();
        }

        // The cast sits outside any try, so a non-String result raises ClassCastException straight
        // to the caller before anything is logged.
        String message = (String) result;

        Logger2.log(message);
    }

    public void onSpeedTestResult(SpeedTest result) {
    }

    public void onAliveReceived(Alive aliveContent) throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * Both ServerTimeTask.onSuccess and ServerTimeTask.onParsed forward their ServerTime here, so
     * an override is reached from either path with the same type.
     */
    public void onServerTimeReceived(ServerTime serverTime) {
    }

    public void reportF5Error(F5Error result) throws IllegalAccessException, NoSuchMethodException {

        String message;
        try {
            Method method = ObfuscatedStrings.class.getMethod(
                    StringDecoder.decodeShort("", (char)215, (char)3),
                    String.class,
                    char.class,
                    char.class,
                    char.class
            );
            message = (String) method.invoke(null);
        } catch (InvocationTargetException e) {
            // As in reportDecodedMessage, the invoked method's own exception is unwrapped and
            // rethrown. rethrow lets it escape even if checked, beyond the two exceptions this
            // method declares.
            throw rethrow(e.getCause());
        } catch (Throwable e) {
            // Any other failure, including lookup, access, argument or cast errors, leaves through
            // rethrow unchanged.
            throw rethrow(e);
        }

        Logger2.log(message);
    }

    public void onFinished12() {
    }

    public void onFinished13() {
    }

    public void onCode46(int code2) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode47(int code) {
    }

    public void onCode48(int code) {
    }

    public void onFailure45(Throwable err) {
    }



    public void onFailure46(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure47(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onFailure48(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onStartedListReceived(StartedList startedList) {
    }

    public void onFailure49(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onStreamContentResult(StreamContent result) {
    }

    public void onFinished14() throws IllegalAccessException, NoSuchMethodException {
    }

    public void onCode49(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * Although named like a getter, this is the success hook for a PreferredList. Overload
     * resolution on the argument type picks between the two getPreferredListFailed hooks: an int
     * status code goes to one, a Throwable to the other.
     */
    public void getPreferredList(PreferredList result) {
    }

    public void getPreferredListFailed(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    /**
     * Unlike most Throwable hooks, this one declares only NoSuchMethodException. An override that
     * makes reflective calls must therefore handle IllegalAccessException itself.
     */
    public void getPreferredListFailed(Throwable err) throws NoSuchMethodException {
    }

    public void onSocialNetworkLikeOperationComplete(SGLikeOperationResponse sGLikeOperationResponse) {
    }

    /**
     * The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as-is,
     * checked or not. No throws clause is needed at call sites, where T is inferred as
     * RuntimeException. The method never returns. Its RuntimeException return type only lets
     * callers write throw rethrow(e), so the compiler treats that branch as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    public void onFailure(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onErrorCode(int code) throws IllegalAccessException, NoSuchMethodException {
    }

    public void onHttpError(int code) {
    }

    /**
     * This hook and onSignatureInvalid carry no payload, so an override learns only that the check
     * failed, not which value or why.
     */
    public void onHashInvalid() {
    }

    public void onSignatureInvalid() {
    }

    public void onResultCodeError(int code) {
    }

    public void onCheckDeviceSuccess() {
    }

    public void onCheckDeviceError(int code) {
    }

    public void onCheckDeviceFailure(Throwable err) {
    }

    public void onContentInfoHttpError(int code) {
    }

    public void onContentInfoFailure(Throwable err) {
    }

    public void onFlagsHttpError(int code) {
    }

    public void onFlagsError(Throwable err) {
    }

    public void onUserInfoError(int code) {
    }

    public void onGenericF5Error(Throwable err) {
    }

    public void onPurchasedListHttpError(int code) {
    }

    public void onPurchasedListFailure(Throwable err) {
    }

    public void onSearchHttpError(int code) {
    }

    /**
     * The parameter type is Exception, not Throwable, so a caller holding an Error or a
     * Throwable-typed value cannot pass it here without a cast.
     */
    public void onSearchFailure(Exception err) {
    }

    public void onSocialListHttpError(int code) {
    }

    public void onSocialListFailure(Throwable err) {
    }

    public void onStreamHttpError(int code) {
    }

    public void onStreamFailure(Throwable err) {
    }

    public void onUrlFetched() {
    }

    public void onUrlHttpError(int code) {
    }

    public void onUrlError(Throwable err) {
    }

    public void onStarted() throws IllegalAccessException, NoSuchMethodException {
    }

    public void onException(Throwable err) throws IllegalAccessException, NoSuchMethodException {
    }
}
