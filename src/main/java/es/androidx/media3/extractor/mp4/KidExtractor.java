package es.androidx.media3.extractor.mp4;

import androidx.media3.common.C;
import androidx.media3.extractor.mp4.PsshAtomUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads the key ids (KIDs) that a PSSH box names. Each key id is given in lower-case UUID form with
 * dashes, as an MPD writes cenc:default_KID, e.g. "6a9bd5d0-4b7c-4f35-9c83-4d8c7a3b1e01".
 */
public final class KidExtractor {

    private KidExtractor() {
    }

    /**
     * Returns the key ids listed in a version 1 box or, for a version 0 Widevine box, the key_id
     * fields (protobuf field 2) of its Widevine data. Returns null when the data is not a PSSH box
     * or names no key id.
     */
    public static String[] extractKidList(byte[] schemeData) {
        PsshAtomUtil.PsshAtom atom = PsshAtomUtil.parsePsshAtom(schemeData);
        if (atom == null) {
            return null;
        }
        List<String> kids = new ArrayList<>();
        if (atom.keyIds != null) {
            for (UUID kid : atom.keyIds) {
                kids.add(kid.toString());
            }
        } else if (C.WIDEVINE_UUID.equals(atom.uuid)) {
            ByteBuffer data = ByteBuffer.wrap(atom.schemeData);
            try {
                while (data.hasRemaining()) {
                    long tag = readVarint(data);
                    int wireType = (int) (tag & 7);
                    if (wireType == 0) {
                        readVarint(data);
                    } else if (wireType == 2) {
                        byte[] value = new byte[(int) readVarint(data)];
                        data.get(value);
                        if (tag >>> 3 == 2 && value.length == 16) {
                            ByteBuffer kid = ByteBuffer.wrap(value);
                            kids.add(new UUID(kid.getLong(), kid.getLong()).toString());
                        }
                    } else if (wireType == 1 || wireType == 5) {
                        data.position(data.position() + (wireType == 1 ? 8 : 4));
                    } else {
                        break;
                    }
                }
            } catch (RuntimeException e) {
                // Truncated or malformed Widevine data.
                return null;
            }
        }
        return kids.isEmpty() ? null : kids.toArray(new String[0]);
    }

    private static long readVarint(ByteBuffer data) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = data.get();
            value |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }
}
