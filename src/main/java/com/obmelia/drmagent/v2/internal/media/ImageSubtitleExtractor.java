/*
 * Splits one buffer into a text slice followed by zero or more PNG image slices. extract first
 * looks for a moof box directly followed by an mdat box and, when their size fields agree, narrows
 * the working window to the mdat payload. It ends the text slice at the first PNG signature in the
 * buffer and passes the rest of the window to extractImages, which cuts it at each signature.
 * Every returned fragment points at the same input array through offset and length.
 */
package com.obmelia.drmagent.v2.internal.media;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * This class will extract image data from the input
 */
public final class ImageSubtitleExtractor {

    private static String TAG = "TTMLExtractor";
    /**
     * The %d placeholder takes the 1-based position of the image within the window.
     */
    private static String IMAGE_NAME_FORMAT = "urn:dece:container:subtitleimageindex:%d.png";

    static byte[] PNG_SIGNATURE = {
        (byte) 0x89,
        (byte) 0x50,
        (byte) 0x4E,
        (byte) 0x47,
        (byte) 0x0D,
        (byte) 0x0A,
        (byte) 0x1A,
        (byte) 0x0A
    };

    /**
     * Returns the start of the first match of PNG_SIGNATURE, or -1 when there is none; the outer
     * bound keeps data[i + j] inside the array.
     */
    private static int findPngSignature(byte[] data) {
        boolean found;
        for (int i = 0; i < (data.length - PNG_SIGNATURE.length); i++) {
            found = true;
            for (int j = 0; j < PNG_SIGNATURE.length; j++) {
                if (data[i + j] != PNG_SIGNATURE[j]) {
                    found = false;
                    break;
                }
            }

            if (found) {
                return i;
            }
        }
        return -1;
    }

    public enum FragmentType {
        TEXT, IMAGE
    }

    /**
     * Mutable holder describing a slice of data; imageName is set only for IMAGE fragments.
     */
    public static final class SubtitleFragment {
        public FragmentType type;

        public String imageName;
        public byte[] data;
        public int offset;
        public int length;
    }

    /**
     * Takes the four bytes starting at offset and turns them into an int through
     * DRMUtilities.bytesToInt; offset + 3 must lie inside the array.
     */
    private static int readInt(byte[] data, int offset) {
        return DRMUtilities.bytesToInt(new byte[]{data[offset], data[offset + 1], data[offset + 2], data[offset + 3]});
    }
    public static List<SubtitleFragment> extract(byte[] textFragment) {

        int offset = 0;
        int length = textFragment.length - offset;

        DRMUtilities.checkNotNull("textFragment", textFragment);
        if (offset >= textFragment.length) {
            DRMUtilities.logError(TAG, "Offset is not within textFragment boundaries: 0 <= " + offset + " < " + textFragment.length);
            throw new ArrayIndexOutOfBoundsException(offset);
        }
        if (offset + length > textFragment.length) {
            DRMUtilities.logError(TAG, "Length in consideration with offset is not within textFragment boundaries: 0 <= " + (offset + length) + " < " + textFragment.length);
        }
        int imageIndexStartPosition = findPngSignature(textFragment);

        int mdatIndexStartPosition = -1;
        int moofIndexStartPosition = -1;
        int indexOfEndOfFile = length;
        boolean mdatFound = false;
        boolean moofFound = false;

        // Each box tag is preceded by its 4-byte size field, so the box start is taken as four
        // bytes before the tag. A later match replaces an earlier one until both tags have been
        // seen.
        for (int i = 0; (i + 3) < indexOfEndOfFile; i++) {
            if (textFragment[i] == 'm' && textFragment[i + 1] == 'd' && textFragment[i + 2] == 'a' && textFragment[i + 3] == 't') {
                mdatIndexStartPosition = i - 4;
                mdatFound = true;
            }

            if (textFragment[i] == 'm' && textFragment[i + 1] == 'o' && textFragment[i + 2] == 'o' && textFragment[i + 3] == 'f') {
                moofIndexStartPosition = i - 4;
                moofFound = true;
            }

            if (moofFound && mdatFound) {
                break;
            }
        }

        int moofSize = 0, mdatSize = 0;

        int newOffSet = 0;
        if (moofFound && mdatFound && moofIndexStartPosition >= 0 && moofIndexStartPosition < mdatIndexStartPosition) {
            moofSize = readInt(textFragment, moofIndexStartPosition);
            mdatSize = readInt(textFragment, mdatIndexStartPosition);

            // The payload is used only if mdat starts exactly where moof ends and its size fits
            // the buffer. For example, moof at 0 with size 100 and mdat at 100 with size 500 gives
            // a text start of 108 (after mdat's 8-byte header) and an end of 600.
            if (moofIndexStartPosition + moofSize == mdatIndexStartPosition
                    && mdatSize >= 8
                    && mdatSize <= indexOfEndOfFile - mdatIndexStartPosition
                    && moofSize + mdatSize <= indexOfEndOfFile) {
                newOffSet = mdatIndexStartPosition + 8;
                indexOfEndOfFile = mdatIndexStartPosition + mdatSize;
            }
        }

        // Without a PNG signature, the text runs to the end of the window.
        int indexOfEndOfTextFragment = (imageIndexStartPosition >= 0) ? imageIndexStartPosition : indexOfEndOfFile;

        SubtitleFragment textSubtitleFragment = new SubtitleFragment();
        textSubtitleFragment.type = FragmentType.TEXT;
        textSubtitleFragment.data = textFragment;
        textSubtitleFragment.length  = indexOfEndOfTextFragment - newOffSet;
        textSubtitleFragment.offset = newOffSet;

        List<SubtitleFragment> values = new ArrayList<SubtitleFragment>();
        values.add(textSubtitleFragment);

        if (imageIndexStartPosition >= 0) {
            // The images take whatever lies between the end of the text and the end of the window.
            List<SubtitleFragment> imagesFragments = extractImages(textFragment, newOffSet + textSubtitleFragment.length, indexOfEndOfFile - (textSubtitleFragment.length + newOffSet));
            values.addAll(imagesFragments);
        }

        return values;
    }

    private static List<SubtitleFragment> extractImages(byte[] imageFragment, int offset, int length) {
        List<SubtitleFragment> fragments = new ArrayList<SubtitleFragment>();
        List<Integer> indices = new ArrayList<Integer>();

        // Extract indices.

        boolean found;
        // Collects the start of every PNG signature in the window, clamped to the array length.
        for (int i = offset; i < (Math.min(offset + length, imageFragment.length) - PNG_SIGNATURE.length); i++) {
            found = true;
            for (int j = 0; j < PNG_SIGNATURE.length; j++) {
                if (imageFragment[i + j] != PNG_SIGNATURE[j]) {
                    found = false;
                    break;
                }
            }
            if (found) {
                indices.add(i);
            }
        }

        int currentImageNumber = 1;

        ListIterator<Integer> imagesInfoIterator = indices.listIterator();

        // Extract fragments.
        int indexOfLastImage = offset + length;
        while (imagesInfoIterator.hasNext()) {
            int index = imagesInfoIterator.next();

            int nextImageIndex = indexOfLastImage;
            // Peeks at the next start, then steps back so the outer loop still visits it.
            if (imagesInfoIterator.hasNext()) {
                nextImageIndex = imagesInfoIterator.next();
                imagesInfoIterator.previous();
            }

            // Each image runs up to the next signature or the window end. For example, signatures
            // at 200 and 350 with the end at 600 give images of length 150 and 250.
            int length1 = nextImageIndex - index;

            SubtitleFragment fragment = new SubtitleFragment();
            fragment.imageName = String.format(IMAGE_NAME_FORMAT, currentImageNumber);
            fragment.length = length1;
            fragment.offset = index;
            fragment.data = imageFragment;
            fragment.type = FragmentType.IMAGE;
            currentImageNumber++;
            fragments.add(fragment);
        }
        return fragments;
    }
}
