package com.obmelia.drmagent.v2;

/**
 * An enumeration of the errors that can happen.
 *
 */
public enum DRMError {
    /** all tasks have completed with no errors. */
    SUCCESS,
    /** no rights are available for the content. */
    NO_RIGHTS,
    /** the time on the device cannot be trusted. */
    UNTRUSTED_TIME,
    /** playback refused due to security policy failure. */
    POLICY_CHECK_FAILURE,
    /** an unexpected content error occurred, the content may be missing or corrupt. */
    UNEXPECTED_CONTENT_ERROR,
    /** a remote server was unavailable or returned an unexpected error. */
    REMOTE_SERVER_ERROR,
    /** a remote server resource requires authentication. */
    REMOTE_AUTHENTICATION_REQUIRED,
    /** a segment could not be muxed. */
    SEGMENT_MUX_ERROR,
    /** a drm database key mismatch occurred. */
    DRM_DATABASE_KEY_MISMATCH,
    /** a blackout error has occurred. */
    STREAM_BLACKOUT,
    /** the media descriptor could not be parsed. */
    MEDIA_DESCRIPTOR_PARSE_ERROR,
    /** no media stream is available. */
    MEDIA_NO_STREAMS_AVAILABLE,
    /** no audio media stream is available. */
    MEDIA_NO_AUDIO_STREAM_AVAILABLE,
    /** a media codec is not supported by the player. */
    MEDIA_UNSUPPORTED_CODEC,
    /** a general drm error has occurred. */
    GENERAL_DRM_ERROR,
    /** native libraries could not be loaded. */
    NATIVE_LIBRARY_LOAD_ERROR,
    /** the entitlement could not be prepared. */
    ENTITLEMENT_PREPARATION_ERROR,
    /** the entitlement could not be processed. */
    ENTITLEMENT_PROCESSING_ERROR,
    /** a generic io error occurred. */
    IO_ERROR,
    /** a file or path was not found on disk. */
    IO_FILE_NOT_FOUND,
    /** a file could not be accessed due to permissions. */
    IO_FILE_ACCESS_DENIED,
    /** a file could not be created on disk. */
    IO_FILE_CREATION_FAILED,
    /** a file could not be written to. */
    IO_FILE_WRITE_ERROR,
    /** an unexpected response code to a http based request. */
    IO_HTTP_ERROR,
    /** an unexpected response code due to authentication being required. */
    IO_HTTP_ERROR_AUTHENTICATION_REQUIRED,
    /** an object stored on a remote server was not found. */
    IO_HTTP_ERROR_NOT_FOUND,
    /** a network error occurred when the client was reading from the http connection. */
    IO_HTTP_READ_ERROR,
    /** an offline mode error was encountered during a network operation. */
    IO_HTTP_OFFLINE_MODE_ERROR,
    /** a network error occurred. */
    IO_NETWORK_ERROR,
    /** the PKI installation data is invalid. */
    PKI_INSTALLATION_INVALID_DATA,
    /** the PKI subsystem is not initialized. */
    PKI_NOT_INITIALIZED,
    /** the DRMAgent was already initialized. */
    DRM_ALREADY_INITIALIZED,
    /** required data source is not available during configuration. */
    CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE,
    /** invalid parameter used. */
    INVALID_PARAMETER,
    /** the configuration options are incorrect. */
    INVALID_CONFIGURATION_PARAMETER,
    /** the DRM Agent, managers or instances are in an invalid or unexpected state. */
    INVALID_STATE,
    /** a resource could not be allocated or cannot be found. */
    RESOURCE_NOT_FOUND,
    /** cache content retrieval error. */
    CACHE_CONTENT_RETRIEVAL_ERROR,
    /** cache consistency error. */
    CACHE_CONSISTENCY_ERROR,
    /** the bitrate requested for download and play does not match. */
    CONTENT_DOWNLOAD_PLAY_BITRATE_MISMATCH,
    /** the tracks requested for download and play do not match. */
    CONTENT_DOWNLOAD_PLAY_TRACKS_SIZE_MISMATCH,
    /** the subtitle track requested for download and play does not match. */
    CONTENT_DOWNLOAD_PLAY_SUBTITLE_TRACK_MISMATCH,
    /** a function is not supported. */
    NOT_SUPPORTED,
    /** player verification failed. */
    PLAYER_VERIFICATION_FAILED,
    /** API usage has expired. */
    API_USAGE_EXPIRED,
    /** the device is not tied. */
    DEVICE_NOT_TIED,
    /** the RAD data could not be parsed. */
    RAD_PARSE_ERROR,
    /** a general media player preparation error. */
    MEDIA_PLAYER_PREPARATION_ERROR,
    /** the drm key material is invalid. */
    DRM_INVALID_KEY_MATERIAL,
    /** The DRM header is invalid. */
    DRM_INVALID_HEADER,
    /** Invalid DRM operation requested. */
    DRM_INVALID_OPERATION,
    /** the media player returned an internal error. */
    MEDIA_PLAYER_INTERNAL_ERROR,
    /** the operation was interrupted. */
    INTERRUPTED,
    /** the RAD payload was not found. */
    RAD_PAYLOAD_NOT_FOUND
}
