/*
 * Reads objects from a Parcel laid out as tagged fields, in a fixed order of calls. A caller calls
 * readHeader to get the end offset, then reads a tag at a time, dispatches on getFieldId to a read
 * method or skipUnknownField, and calls finishHeader at the end offset. Every read method takes
 * the tag just read, because the field's size is encoded in the tag or follows it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads an object written as a header and tagged fields. A tag holds the field id in its low 16
 * bits and the field size in its high 16 bits; a high half of 0xFFFF means the size follows as an
 * int.
 */
public final class ParcelReader {
    /** Field id of an object header. */
    private static final int OBJECT_HEADER = 0x4F45;

    private ParcelReader() {
    }

    public static int readTag(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int tag) {
        return tag & 0xFFFF;
    }

    public static int readSize(Parcel parcel, int tag) {
        // For example, tag 0x00080002 is field 2 with size 8. Tag 0xFFFF0002 is field 2 whose size
        // is the next int in the parcel.
        return (tag & 0xFFFF0000) != 0xFFFF0000 ? (tag >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads the object header and returns the offset where the object ends. */
    public static int readHeader(Parcel parcel) {
        int tag = readTag(parcel);
        int size = readSize(parcel, tag);
        // start is taken after the size is read, so a size that followed as a separate int is not
        // counted in the object's length.
        int start = parcel.dataPosition();
        if (getFieldId(tag) != OBJECT_HEADER) {
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(tag));
        }
        // The result is an absolute data position; for example, a header ending at position 16
        // with size 40 gives 56.
        return start + size;
    }

    /** Checks that reading stopped exactly at the object's end. */
    public static void finishHeader(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }

    public static void skipUnknownField(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        // Moves ahead by the size without reading, which is how fields with an unknown id are
        // passed over.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int tag) {
        // The size is read only to move past any size int that follows the tag. The value is
        // always read as a single int.
        readSize(parcel, tag);
        return parcel.readInt();
    }

    public static String readString(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int position = parcel.dataPosition();
        if (size == 0) {
            // Size 0 marks a null string. The position is then already past the tag, so nothing is
            // left to skip.
            return null;
        }
        String value = parcel.readString();
        // Seeking to position plus size lands exactly on the next tag, wherever readString stopped
        // inside the field.
        parcel.setDataPosition(position + size);
        return value;
    }

    public static IBinder readIBinder(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(position + size);
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T readParcelable(Parcel parcel, int tag, android.os.Parcelable.Creator creator) {
        int size = readSize(parcel, tag);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // The creator reads from the current position. The cast is unchecked, so a wrong T fails
        // only where the value is used.
        T value = (T) creator.createFromParcel(parcel);
        parcel.setDataPosition(position + size);
        return value;
    }
}
