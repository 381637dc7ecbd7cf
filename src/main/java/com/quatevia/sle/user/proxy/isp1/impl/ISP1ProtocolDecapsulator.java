/*
 * Reads one TML frame from an ISP1Connection: a one-byte type, three skipped tag bytes, a
 * four-byte length, then the body. Type 1 yields the body as a ByteBlock and type 3 yields an
 * empty ByteBlock. A valid type 2 context message is reported by throwing TMLContextMessage, which
 * carries the heartbeat and dead factor. A read mark is set first, so a short read rewinds the
 * connection and the same frame can be read again from its type byte once more bytes have arrived.
 */
package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.util.ByteBlock;

import java.io.IOException;
import java.nio.BufferUnderflowException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ISP1ProtocolDecapsulator {

    protected final Logger log = LoggerFactory.getLogger(this.getClass());

    public ByteBlock decapsulate(ISP1Connection conn)
            throws IOException, ConnectionDecoderException {

        // The mark lets both the bad-type path and the underflow handler rewind to the frame
        // start.
        conn.markReadPosition();

        int type = conn.readByte() & 0xFF;
        // Only types 1 to 3 are accepted; any other value rewinds before throwing, so the
        // offending byte stays unread.
        if (type < 1 || type > 3) {
            conn.resetToReadMark();
            throw new ConnectionDecoderException("unknown TML message type "
                    + type);
        }

        try {
            // skip rest of the tag
            conn.readByte();
            conn.readByte();
            conn.readByte();

            // read the length
            int length = conn.readInt();
            // A length whose top bit is set reads as negative and is rejected here.
            if (length < 0)
                throw new ConnectionDecoderException(
                        "wrong TML message length " + length);

            // switch to the correct type
            switch (type) {
            case 1: { // TPDU
                // Reads exactly length bytes; if fewer are buffered, BufferUnderflowException is
                // caught below and the frame is rewound.
                byte[] buf = conn.readBytesByLength(length);
                conn.removeReadMark();
                return new ByteBlock(buf);
            }
            case 2: { // context message
                // protocol ID
                if (length != 12)
                    throw new ConnectionDecoderException("wrong length "
                            + length + " on TML context message");
                int protocolID = conn.readInt();
                if (protocolID != 0x49535031)
                    throw new ConnectionDecoderException(String.format(
                            "wrong protocol ID %x", protocolID));
                // version number
                int version = conn.readInt();
                if (version != 1)
                    throw new ConnectionDecoderException("wrong version "
                            + version);

                // heartbeat and deadfactor
                int heartbeat = ((int) conn.readShort()) & 0xFFFF;
                int deadfactor = ((int) conn.readShort()) & 0xFFFF;
                conn.removeReadMark();
                // The context message is delivered as an exception rather than a return value, so
                // callers must catch TMLContextMessage to learn the negotiated heartbeat.
                throw new TMLContextMessage(heartbeat, deadfactor);
            }
            case 3: { // heartbeat
                conn.removeReadMark();
                // A heartbeat frame must have no body; the mark is already removed, so a bad
                // length is not rewound.
                if (length != 0)
                    throw new ConnectionDecoderException("wrong length "
                            + length + " on TML heartbeat message");
                // An empty block is what callers receive for a heartbeat.
                return new ByteBlock(0);
            }
            // The type check above already limits type to 1 to 3, so this branch is not reached.
            default:
                return null;
            }
        } catch (BufferUnderflowException bue) {
            // Rewinding undoes the partial read, so no bytes of an incomplete frame are consumed.
            conn.resetToReadMark();
            throw bue;
        }
    }
}
