/*
 * Writes and reads tagged fields on an Android Parcel between offset and end. Each field starts
 * with an int size and then its int id. beginField writes 0 as a placeholder size, records where
 * the header sits, and fills in the real size when the next field begins. seekField reads those
 * headers forward, jumping by each size; createChild makes a reader for a nested span that shares
 * this object's caches.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.activity.OutlinedSteps;

public final class ParcelVersionedParcel extends VersionedParcel {

    public final Parcel parcel;
    public final int offset;
    public final int end;
    public final String prefix;
    /**
     * This is the parcel position of the next unread field header; it starts at offset.
     */
    public int nextRead;
    // Field id -> position of the field's size header in the parcel
    public final SparseIntArray positionLookup = new SparseIntArray();
    /**
     * A value of -1 means no field has been begun yet, so the first beginField has nothing to
     * back-patch.
     */
    public int currentField = -1;
    /**
     * The id of the last header read by seekField; -1 before any header has been read.
     */
    public int fieldId = -1;

    public ParcelVersionedParcel(Parcel parcel) {
        // Covers the parcel from its current position up to its data size, with an empty prefix
        // and fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new o.b_2(), new o.b_2(), new o.b_2());
    }

    public ParcelVersionedParcel(Parcel parcel, int offset, int end, String prefix, o.b_2 readCache, o.b_2 writeCache, o.b_2 parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.offset = offset;
        this.end = end;
        this.nextRead = offset;
        this.prefix = prefix;
    }

    @Override
    public final ParcelVersionedParcel createChild() {
        Parcel parcel = this.parcel;
        String childPrefix = OutlinedSteps.finish(new StringBuilder(), this.prefix, "  ");
        // The child starts at the parcel's current position. Its end is this object's end if
        // nothing has been read yet, and otherwise nextRead, the end of the field just found.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(), this.nextRead == this.offset ? this.end : this.nextRead, childPrefix, this.readCache, this.writeCache, this.parcelizerCache);
    }

    @Override
    public final boolean seekField(int id) {
        // Walks the field headers (size, id) until the requested id is reached or passed
        while (this.nextRead < this.end) {
            int current = this.fieldId;
            if (current == id) {
                return true;
            }
            // Ids are compared as decimal strings, and a current id that sorts after the requested
            // one ends the search.
            if (String.valueOf(current).compareTo(String.valueOf(id)) > 0) {
                return false;
            }
            Parcel parcel = this.parcel;
            parcel.setDataPosition(this.nextRead);
            // After the size and id are read, the parcel sits at the field's data, so a later true
            // return leaves it ready to read. The size counts from the header start: a header at
            // 100 with data ending at 120 stores 20, and nextRead moves from 100 to 120, onto the
            // next header.
            int size = parcel.readInt();
            this.fieldId = parcel.readInt();
            this.nextRead += size;
        }
        return this.fieldId == id;
    }

    @Override
    public final void beginField(int id) {
        int previous = this.currentField;
        SparseIntArray sparseIntArray = this.positionLookup;
        Parcel parcel = this.parcel;
        // A negative id is never back-patched, because this check treats it like the initial -1.
        if (previous >= 0) {
            // Back-patch the size of the previous field
            int start = sparseIntArray.get(previous);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(start);
            parcel.writeInt(dataPosition - start);
            parcel.setDataPosition(dataPosition);
        }
        this.currentField = id;
        sparseIntArray.put(id, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(id);
    }
}
