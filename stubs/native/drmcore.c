/* Stand-in for the DRM agent's native core (a DRM engine, not rebuilt): plain answers for a device without a DRM engine, no rights, no licence. */
#include <jni.h>
#include <stdatomic.h>
#include <stdint.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define WEB_INITIATOR_URL_SILENT 3

struct header {
    jlong handle;
    jsize length;
    unsigned char *data;
    struct header *next;
};

static atomic_llong next_handle;
static int last_error;
static struct header *headers;
static pthread_mutex_t headers_lock = PTHREAD_MUTEX_INITIALIZER;

static jlong fresh_handle(void)
{
    return (jlong) atomic_fetch_add(&next_handle, 1) + 1;
}

static jobject new_object(JNIEnv *env, const char *class_name)
{
    jclass cls = (*env)->FindClass(env, class_name);
    if (cls == NULL) {
        return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    if (init == NULL) {
        return NULL;
    }
    return (*env)->NewObject(env, cls, init);
}

static int unit_at(const unsigned char *data, jsize length, jsize offset, int width)
{
    if (offset + width > length) {
        return -1;
    }
    return width == 1 ? data[offset] : data[offset] | (data[offset + 1] << 8);
}

static int text_at(const unsigned char *data, jsize length, jsize offset, int width, const char *text)
{
    for (size_t i = 0; text[i] != 0; i++) {
        if (unit_at(data, length, offset + (jsize) i * width, width) != (unsigned char) text[i]) {
            return 0;
        }
    }
    return 1;
}

static jsize decode_entities(jchar *text, jsize count)
{
    static const char *entities[][2] = {{"amp;", "&"}, {"lt;", "<"}, {"gt;", ">"}, {"quot;", "\""}, {"apos;", "'"}};
    jsize out = 0;
    for (jsize in = 0; in < count; in++) {
        text[out] = text[in];
        for (size_t e = 0; text[in] == '&' && e < sizeof(entities) / sizeof(entities[0]); e++) {
            size_t n = strlen(entities[e][0]);
            size_t i = 0;
            while (i < n && in + 1 + (jsize) i < count && text[in + 1 + i] == (unsigned char) entities[e][0][i]) {
                i++;
            }
            if (i == n) {
                text[out] = (jchar) entities[e][1][0];
                in += (jsize) n;
                break;
            }
        }
        out++;
    }
    return out;
}

static jstring element_text(JNIEnv *env, const unsigned char *data, jsize length, const char *open, const char *close)
{
    for (int width = 2; width >= 1; width--) {
        for (jsize start = 0; start < length; start++) {
            if (!text_at(data, length, start, width, open)) {
                continue;
            }
            jchar *text = malloc(sizeof(jchar) * (size_t) (length / width + 1));
            jsize count = 0;
            for (jsize at = start + (jsize) strlen(open) * width; text != NULL && unit_at(data, length, at, width) >= 0; at += width) {
                if (text_at(data, length, at, width, close)) {
                    jstring value = (*env)->NewString(env, text, decode_entities(text, count));
                    free(text);
                    return value;
                }
                text[count++] = (jchar) unit_at(data, length, at, width);
            }
            free(text);
        }
    }
    return NULL;
}

static void set_long_field(JNIEnv *env, jobject obj, const char *name, jlong value)
{
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "J");
    if (field != NULL) {
        (*env)->SetLongField(env, obj, field, value);
    }
}

static void set_int_field(JNIEnv *env, jobject obj, const char *name, jint value)
{
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
    if (field != NULL) {
        (*env)->SetIntField(env, obj, field, value);
    }
}

static void set_empty_bytes_field(JNIEnv *env, jobject obj, const char *name)
{
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "[B");
    if (field != NULL) {
        (*env)->SetObjectField(env, obj, field, (*env)->NewByteArray(env, 0));
    }
}


JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeGetLastError(JNIEnv *env, jclass cls)
{
    return last_error;
}

JNIEXPORT jobjectArray JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeDomainsGetInfo(JNIEnv *env, jclass cls, jlong context)
{
    jclass response = (*env)->FindClass(env, "com/obmelia/drmagent/v2/RetrieveJoinedDomainsResponse");
    if (response == NULL) {
        return NULL;
    }
    return (*env)->NewObjectArray(env, 0, response, NULL);
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeEnableNativeLogging(JNIEnv *env, jclass cls, jboolean enable)
{
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeInitializeAgent(JNIEnv *env, jclass cls,
        jstring localStoragePath, jstring nativeLibraryPath, jstring manufacturer, jstring deviceId, jint logLevel,
        jbyteArray licenseData, jboolean pkiInstalled, jobject radInfo, jobject coreAgentInfo)
{
    jclass errorClass = (*env)->FindClass(env, "com/obmelia/drmagent/v2/DRMError");
    jfieldID field = (*env)->GetStaticFieldID(env, errorClass, "RAD_PARSE_ERROR", "Lcom/obmelia/drmagent/v2/DRMError;");
    jobject error = (*env)->GetStaticObjectField(env, errorClass, field);
    jclass exceptionClass = (*env)->FindClass(env, "com/obmelia/drmagent/v2/internal/NativeLayerException");
    jmethodID init = (*env)->GetMethodID(env, exceptionClass, "<init>", "(Ljava/lang/String;Lcom/obmelia/drmagent/v2/DRMError;)V");
    jstring message = (*env)->NewStringUTF(env, "activation data not accepted");
    (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, exceptionClass, init, message, error));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeUninitializeAgent(JNIEnv *env, jclass cls, jlong context)
{
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeGenerateJoinDomainChallenge(JNIEnv *env, jclass cls,
        jlong context, jobject input, jint length, jstring friendlyName, jstring customData)
{
    jobject response = new_object(env, "com/obmelia/drmagent/v2/GenerateJoinDomainChallengeResponse");
    if (response != NULL) {
        jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, response), "mChallenge", "Ljava/lang/String;");
        if (field != NULL) {
            (*env)->SetObjectField(env, response, field, (*env)->NewStringUTF(env, ""));
        }
    }
    return response;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeInstallDrmData(JNIEnv *env, jclass cls,
        jlong context, jobject input, jint length, jint entitlementType, jstring friendlyName, jstring customData, jobject responseHolder)
{
    last_error = -1;
    return -1;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeVerifyRootDetectionSupportFeature(JNIEnv *env, jclass cls, jlong context)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeIsDeviceRooted(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeGetPlayReadyDeviceID(JNIEnv *env, jclass cls)
{
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeIsTimeTrusted(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeSetHdcpFromBroadcast(JNIEnv *env, jclass cls, jboolean enable)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeSetHdmiFromBroadcast(JNIEnv *env, jclass cls, jboolean enable)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeSetMiracastFromBroadcast(JNIEnv *env, jclass cls, jboolean enable)
{
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeResolveDaandContextHandle(JNIEnv *env, jclass cls)
{
    return fresh_handle();
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeDatabaseStoreCleanup(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeDatabaseStoreReset(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeLoadPkiCredentials(JNIEnv *env, jclass cls,
        jbyteArray data, jint dataLength, jint contentFormat, jstring applicationPath)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_nativeShakedown(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_releaseByteBuffer(JNIEnv *env, jclass cls, jobject buffer)
{
    if (buffer != NULL) {
        free((*env)->GetDirectBufferAddress(env, buffer));
    }
}

JNIEXPORT jobject JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_createByteBuffer(JNIEnv *env, jclass cls, jint capacity)
{
    void *memory = calloc(capacity > 0 ? (size_t) capacity : 1, 1);
    if (memory == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "createByteBuffer");
        return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, memory, capacity);
}

JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_DRMAgentNativeBridge_free(JNIEnv *env, jclass cls, jlong reference)
{
    free((void *) (intptr_t) reference);
}


JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeDeleteRights(JNIEnv *env, jobject self, jlong agent, jlong header)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeEmbedLicenses(JNIEnv *env, jobject self, jlong agent, jstring path)
{
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeGenerateLicenseChallenge(JNIEnv *env, jobject self,
        jlong agent, jlong header, jstring customData, jint algorithm)
{
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeGetConstraint(JNIEnv *env, jobject self,
        jlong agent, jlong header, jint permission, jobject constraint)
{
    set_int_field(env, constraint, "nativeRightsStatus", 1);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeGetMetaData(JNIEnv *env, jobject self,
        jlong agent, jlong header, jint metaData)
{
    jstring value = NULL;
    pthread_mutex_lock(&headers_lock);
    for (struct header *h = headers; h != NULL && metaData == WEB_INITIATOR_URL_SILENT; h = h->next) {
        if (h->handle == header) {
            value = element_text(env, h->data, h->length, "<LA_URL>", "</LA_URL>");
            break;
        }
    }
    pthread_mutex_unlock(&headers_lock);
    return value;
}

JNIEXPORT jlong JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeInitialize(JNIEnv *env, jobject self, jlong agent, jstring sessionId)
{
    return fresh_handle();
}

JNIEXPORT jlong JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeInitializeFromBytes(JNIEnv *env, jobject self, jlong agent, jbyteArray header)
{
    struct header *h = calloc(1, sizeof(struct header));
    if (h == NULL) {
        return 0;
    }
    h->handle = fresh_handle();
    h->length = header == NULL ? 0 : (*env)->GetArrayLength(env, header);
    h->data = malloc(h->length > 0 ? (size_t) h->length : 1);
    if (h->length > 0 && h->data != NULL) {
        (*env)->GetByteArrayRegion(env, header, 0, h->length, (jbyte *) h->data);
    }
    if (h->data == NULL) {
        h->length = 0;
    }
    pthread_mutex_lock(&headers_lock);
    h->next = headers;
    headers = h;
    pthread_mutex_unlock(&headers_lock);
    return h->handle;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeSetContent(JNIEnv *env, jobject self,
        jlong agent, jlong header, jobjectArray headerInfos, jint format, jint scheme, jstring contentUri, jstring sessionId, jboolean downloadAndPlay)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeUninitialize(JNIEnv *env, jobject self, jlong agent, jlong header)
{
    pthread_mutex_lock(&headers_lock);
    for (struct header **link = &headers; *link != NULL; link = &(*link)->next) {
        if ((*link)->handle == header) {
            struct header *h = *link;
            *link = h->next;
            free(h->data);
            free(h);
            break;
        }
    }
    pthread_mutex_unlock(&headers_lock);
    return 0;
}

JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeValidateState(JNIEnv *env, jobject self,
        jlong agent, jint format, jstring contentUri, jint playerType, jboolean live, jboolean protectedContent)
{
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_DRMContentImpl_nativeVerifyDownloadFeature(JNIEnv *env, jobject self, jlong agent, jint format)
{
    return 0;
}


JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_exoplayer_ExoplayerNativeBridge_queueInputBuffer(JNIEnv *env, jclass cls,
        jobject codec, jobject buffer, jlong bufferIdx, jlong offset, jbyteArray keyId, jobject ivData, jint subSampleCount,
        jint subSampleSize, jint frameSize, jint frameType, jlong durationMs, jint bytesConsumed, jboolean clear, jboolean videoTrack)
{
}


JNIEXPORT jlong JNICALL Java_com_obmelia_drmagent_v2_internal_exoplayer_hls_HlsEncryptionConversionDataSource_nativeConversionOpen(JNIEnv *env, jobject self,
        jlong setupId, jlong resourceLen, jbyteArray drmHeader, jint drmHeaderLen, jint withIV, jbyteArray keyIV)
{
    return fresh_handle();
}

JNIEXPORT jlong JNICALL Java_com_obmelia_drmagent_v2_internal_exoplayer_hls_HlsEncryptionConversionDataSource_nativeConversionResolveLen(JNIEnv *env, jobject self,
        jlong handle, jint withIV)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_exoplayer_hls_HlsEncryptionConversionDataSource_nativeConversionRead(JNIEnv *env, jobject self,
        jlong handle, jbyteArray buf, jint off, jint len, jint withIV)
{
    return -1;
}

JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_exoplayer_hls_HlsEncryptionConversionDataSource_nativeConversionAddBytes(JNIEnv *env, jobject self,
        jlong handle, jbyteArray bytes, jint off, jint len, jint withIV)
{
}

JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_exoplayer_hls_HlsEncryptionConversionDataSource_nativeConversionClose(JNIEnv *env, jobject self,
        jlong handle, jint withIV)
{
}

JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_exoplayer_hls_HlsEncryptionConversionDataSource_nativeConversionSetup(JNIEnv *env, jobject self, jlong setupId)
{
}


JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_LVMediaPlayerHelper_nativeSetMediaPlayerSslData(JNIEnv *env, jclass cls, jobject sslData)
{
    set_empty_bytes_field(env, sslData, "_playerCertData");
    set_empty_bytes_field(env, sslData, "_playerKeyData");
    set_empty_bytes_field(env, sslData, "_serverCAData");
    return 0;
}


JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_dash_SegmentSource_muxSegment(JNIEnv *env, jclass cls,
        jlong handle, jobject segInfo, jobjectArray chunks, jint firstChunk, jint chunkTotal, jlong timescale, jint total,
        jint audioCount, jlong audioStart, jint sequenceNumber)
{
    return -7;
}


JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeCreateMP4Context(JNIEnv *env, jclass cls,
        jstring manifestUrl, jboolean isPIFF, jint streamingProtocol, jobject manifest)
{
    jmethodID setter = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, manifest), "setMP4SplitContextPtr", "(J)V");
    if (setter != NULL) {
        (*env)->CallVoidMethod(env, manifest, setter, fresh_handle());
    }
}

JNIEXPORT jbyteArray JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeRetrieveClientManifest(JNIEnv *env, jclass cls, jlong context)
{
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeRetrieveBaseLocation(JNIEnv *env, jclass cls, jlong context)
{
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeRetrieveAPID(JNIEnv *env, jclass cls, jlong context)
{
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeRetrieveVariantPlaylist(JNIEnv *env, jclass cls, jlong context, jstring uri)
{
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeRetrieveFragment(JNIEnv *env, jclass cls,
        jlong context, jstring fragmentUri, jboolean useInMemoryCache)
{
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeRetrieveTSSegment(JNIEnv *env, jclass cls,
        jlong context, jobjectArray headerInfo, jstring tsSegmentName, jboolean isLive, jboolean useInMemoryCache, jboolean isPIFF, jobject segment)
{
    return -7;
}

JNIEXPORT jobject JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeRetrieveAvailableKeyIdentifiers(JNIEnv *env, jclass cls, jlong context)
{
    return new_object(env, "java/util/ArrayList");
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_mp4_MP4NativeBridge_nativeCleanup(JNIEnv *env, jclass cls, jlong context)
{
    return 0;
}


JNIEXPORT void JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_proxy_ProxyClass_nativeStartHTTPD(JNIEnv *env, jobject self,
        jlong agent, jobject handler, jobject configuration)
{
    set_long_field(env, configuration, "_handle", fresh_handle());
}

JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_proxy_ProxyClass_nativeStopHTTPD(JNIEnv *env, jobject self, jlong handle)
{
    return 0;
}


JNIEXPORT jint JNICALL Java_com_obmelia_drmagent_v2_internal_nativeplayer_smooth_SmoothStreamingSegmentator_muxSegment(JNIEnv *env, jclass cls,
        jobject muxSegmentRequest, jobject segmentInfo)
{
    return -7;
}
