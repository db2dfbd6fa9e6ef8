/*
 * Carries one block of data as a native memory reference, its size in bytes and a ByteBuffer. A
 * nonzero reference marks native memory the chunk still holds: finalize logs that case and frees
 * it through DRMAgentNativeBridge, while toString reports the reference and size but not the
 * buffer.
 */
package com.obmelia.drmagent.v2.internal.nativeplayer;

import com.obmelia.drmagent.v2.internal.DRMAgentNativeBridge;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.nio.ByteBuffer;

public class DataChunk {
    public long _dataReference = 0;
    public int _dataSize = 0;
    public ByteBuffer _data;
        
    /**
     * ${@inheritDoc}
     */
    @Override
    protected void finalize ( ) throws Throwable {

        if ( _dataReference != 0L ) {
            DRMUtilities.logError("DataChunk", "Being finalized but still have a fresh data reference of size " + _dataSize + " bytes" );
            DRMAgentNativeBridge.free ( _dataReference );
            
            // Zeroing the reference keeps a repeated finalize call from freeing the same memory
            // again.
            _dataReference = 0L;
        }
        
        super.finalize ( );
    }

    /**
     * ${@inheritDoc}
     */
    @Override
    public String toString ( ) {
        
        StringBuilder stringBuilder = new StringBuilder ( );
        stringBuilder.append ( "DataChunk" ).append ( "{" );
        stringBuilder.append ( "_dataReference=" ).append ( _dataReference );
        stringBuilder.append ( ", _dataSize=" ).append ( _dataSize );
        stringBuilder.append ( "}" );
        
        return stringBuilder.toString ( );
    }
}
