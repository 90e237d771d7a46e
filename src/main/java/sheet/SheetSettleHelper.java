/*
 * Merges requests to settle a bottom or side sheet into one posted runnable. postSettle records
 * the latest requested state in pendingState. If nothing is posted yet, it posts settleRunnable on
 * the sheet view's animation timeline and sets posted. type decides whether behavior is treated as
 * a BottomSheetBehavior (0) or a SideSheetBehavior (1). Calls made while posted is true only
 * replace pendingState.
 */
package sheet;

import android.view.View;

import androidx.activity.TimedRefresh;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import compat.ViewHelper;
import compat.ViewPostHelper;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import layout.SheetTarget;

public final class SheetSettleHelper {
    public final SheetTarget behavior;
    /**
     * Holds the latest requested state; a later call overwrites it while a post is pending, so
     * only the last value is kept.
     */
    public int pendingState;
    /**
     * Set once a post is queued, so repeated calls in the meantime do not post the runnable again.
     */
    public boolean posted;
    public final Runnable settleRunnable;
    public int type;

    public SheetSettleHelper(BottomSheetBehavior bottomSheetBehavior) {
        this.type = 0;
        this.behavior = bottomSheetBehavior;
        this.settleRunnable = new TimedRefresh(16, this);
    }

    public final void postSettle(int i) {
        SheetTarget sheetTarget = this.behavior;
        int type = this.type;
        Runnable settleRunnable = this.settleRunnable;
        switch (type) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetTarget;
                Reference reference = bottomSheetBehavior.a0;
                // With no live a0 view, nothing is recorded or posted and the request is dropped.
                if (reference != null && reference.get() != null) {
                    this.pendingState = i;
                    if (!this.posted) {
                        View view2 = (View) bottomSheetBehavior.a0.get();
                        WeakHashMap weakHashMap = ViewHelper.weakViews;
                        ViewPostHelper.postOnAnimation(view2, settleRunnable);
                        this.posted = true;
                        return;
                    }
                    return;
                }
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetTarget;
                Reference reference2 = sideSheetBehavior.v;
                if (reference2 != null && reference2.get() != null) {
                    this.pendingState = i;
                    if (!this.posted) {
                        View view = (View) sideSheetBehavior.v.get();
                        WeakHashMap weakHashMap2 = ViewHelper.weakViews;
                        ViewPostHelper.postOnAnimation(view, settleRunnable);
                        this.posted = true;
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Same as the single-argument constructor; the int is ignored and type stays 0.
     */
    public SheetSettleHelper(BottomSheetBehavior bottomSheetBehavior, int ignored) {
        this(bottomSheetBehavior);
        this.type = 0;
    }

    /**
     * type 1 routes postSettle to the SideSheetBehavior branch, which reads the view held in v.
     */
    public SheetSettleHelper(SideSheetBehavior sideSheetBehavior) {
        this.type = 1;
        this.behavior = sideSheetBehavior;
        this.settleRunnable = new androidx.activity.d_2(19, this);
    }
}
