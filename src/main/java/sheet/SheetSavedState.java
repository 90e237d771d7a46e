/*
 * Parcelable snapshot of a BottomSheetBehavior's settings. The second constructor copies
 * getState(), k_3, O, h and P from a live behavior. writeToParcel stores the super state followed
 * by five ints, and the parcel constructor reads those ints back in the same order.
 */
package sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import androidx.appcompat.widget.r3_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import state.BaseSavedState;

public final class SheetSavedState extends BaseSavedState {
    public static final Parcelable.Creator<SheetSavedState> CREATOR = new r3_2(6);
    public final int state;
    public final int peekHeight;
    public final boolean hideable;
    public final boolean fitToContents;
    public final boolean skipCollapsed;

    public SheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
        this.peekHeight = parcel.readInt();
        // Booleans travel as ints, and only an exact 1 reads back as true; any other stored value
        // becomes false.
        this.hideable = parcel.readInt() == 1;
        this.fitToContents = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The order of these writes must match the reads in the parcel constructor, or values land
        // in the wrong fields.
        parcel.writeParcelable(this.superState, i);
        parcel.writeInt(this.state);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
    }

    public SheetSavedState(AbsSavedState absSavedState, BottomSheetBehavior bottomSheetBehavior) {
        super(absSavedState);
        this.state = bottomSheetBehavior.getState();
        this.peekHeight = bottomSheetBehavior.k_3;
        this.hideable = bottomSheetBehavior.O;
        this.fitToContents = bottomSheetBehavior.h;
        this.skipCollapsed = bottomSheetBehavior.P;
    }
}
