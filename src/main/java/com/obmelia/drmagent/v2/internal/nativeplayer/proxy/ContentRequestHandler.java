package com.obmelia.drmagent.v2.internal.nativeplayer.proxy;

import com.obmelia.drmagent.v2.internal.nativeplayer.URLMapper;

import java.io.InputStream;

/**
 * This interface provides the required mechanism to request media content
 * to be displayed by the native player.
 */
public interface ContentRequestHandler {

    /**
     * Response with content information.
     */
    static final class ContentResponse {
        /**
         * When non-null, its length overrides contentLength.
         */
        public byte[] body;
        public int contentLength;
        public long dataReference;
        public int originalLength;
        public InputStream inputStream;
        public long timestamp;
        public String contentType;
        /**
         * True means a plain body or data reference. False means the inputStream path, where
         * encrypted and originalLength apply.
         */
        public boolean hasContent;
        public long expiresAt;
        public int bandwidth;
        public byte[] header;
        public int headerLength;
        public boolean encrypted = true;
        /**
         * Passed on only when content is given by dataReference.
         */
        public boolean releaseBuffer = true;
        public byte[] iv;
        public int ivLength;
        public boolean useKrypton = false;
    }

    /**
     * Returns the ContentResponse for the provided URLMapper Entry.
     *
     * @param entry the URLMapper Entry
     * @return the content response for the native player.
     */
    public ContentResponse getContentResponse(URLMapper.MappedEntry entry);

}
