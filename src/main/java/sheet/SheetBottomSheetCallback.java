/*
 * Drag callback that lets a BottomSheetBehavior decide which view may be captured, how far it
 * moves, and where it settles when released. tryCaptureView and the clamp methods bound the drag.
 * onViewPositionChanged forwards each new top to z, and onViewReleased chooses a code from f, f2
 * and the view's top and hands it to L. Every decision reads the behavior's fields directly; the
 * callback keeps no state of its own.
 */
package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import coroutines.DragCallback;

import java.lang.ref.Reference;

import support.MathUtils;

public final class SheetBottomSheetCallback extends DragCallback {
    public final BottomSheetBehavior behavior;

    public SheetBottomSheetCallback(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public final void onStateChanged(int i) {
        // On state 1, J(1) is called when Q is set; other states are ignored.
        if (i == 1) {
            BottomSheetBehavior bottomSheetBehavior = this.behavior;
            if (bottomSheetBehavior.Q) {
                bottomSheetBehavior.J(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int i, int i2) {
        this.behavior.z(i2);
    }

    @Override
    public final void onViewReleased(View view, float f, float f2) {
        int i;
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        // A negative f2 chooses only between 3 and 6. With h set it is always 3; otherwise a top
        // greater than K gives 6.
        if (f2 < 0.0f) {
            if (bottomSheetBehavior.h) {
                i = 3;
            } else {
                int top = view.getTop();
                System.currentTimeMillis();
                i = top > bottomSheetBehavior.K ? 6 : 3;
            }
        } else {
            // Code 5 requires both O and K(view, f2). It is chosen when f2 outweighs f and exceeds
            // j, or when the top is past the midpoint of C() and Z; for example, C()=0 and Z=2000
            // give 5 for any top above 1000.
            if (bottomSheetBehavior.O && bottomSheetBehavior.K(view, f2)) {
                if (Math.abs(f) < Math.abs(f2) && f2 > bottomSheetBehavior.j) {
                    i = 5;
                } else if (view.getTop() > (bottomSheetBehavior.C() + bottomSheetBehavior.Z) / 2) {
                    i = 5;
                } else if (bottomSheetBehavior.h || Math.abs(view.getTop() - bottomSheetBehavior.C()) < Math.abs(view.getTop() - bottomSheetBehavior.K)) {
                    i = 3;
                } else {
                    i = 6;
                }
            } else if (f2 != 0.0f && !(Math.abs(f) > Math.abs(f2))) {
                if (bottomSheetBehavior.h || Math.abs(view.getTop() - bottomSheetBehavior.K) >= Math.abs(view.getTop() - bottomSheetBehavior.M)) {
                    i = 4;
                } else {
                    i = 6;
                }
            } else {
                int top2 = view.getTop();
                if (bottomSheetBehavior.h) {
                    if (Math.abs(top2 - bottomSheetBehavior.J) < Math.abs(top2 - bottomSheetBehavior.M)) {
                        i = 3;
                    } else {
                        i = 4;
                    }
                } else {
                    int i2 = bottomSheetBehavior.K;
                    if (top2 < i2) {
                        // For example, a top of 100 with M=900 compares 100 against 800 and picks
                        // 3.
                        if (top2 < Math.abs(top2 - bottomSheetBehavior.M)) {
                            i = 3;
                        } else {
                            i = 6;
                        }
                    } else if (Math.abs(top2 - i2) < Math.abs(top2 - bottomSheetBehavior.M)) {
                        i = 6;
                    } else {
                        i = 4;
                    }
                }
            }
        }
        bottomSheetBehavior.getClass();
        // The chosen code goes to L with true as the third argument; the getClass call just before
        // only forces a null check on the behavior.
        bottomSheetBehavior.L(view, i, true);
    }

    @Override
    public final boolean tryCaptureView(View view, int i) {
        Reference reference;
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        // An R of 1 or a set h0 refuses capture outright.
        int i2 = bottomSheetBehavior.R;
        if (i2 == 1) {
            return false;
        }
        if (bottomSheetBehavior.h0) {
            return false;
        }
        // When R is 3 and pointer id i matches f0, a b0 view that can still scroll up keeps the
        // gesture instead of the sheet.
        if (i2 == 3 && bottomSheetBehavior.f0 == i && (reference = bottomSheetBehavior.b0) != null) {
            View view2 = (View) reference.get();
            if (view2 != null && view2.canScrollVertically(-1)) {
                return false;
            }
        }
        System.currentTimeMillis();
        Reference reference2 = bottomSheetBehavior.a0;
        // Only the exact view held in a0 may be captured; a cleared or null reference refuses
        // capture.
        return reference2 != null && reference2.get() == view;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int i) {
        // Returning the current left keeps the view from moving sideways.
        return view.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View view, int i) {
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        // Keeps the proposed top between C() and the drag range; for example, with C()=100 and a
        // range of 1500, 50 becomes 100 and 2000 becomes 1500.
        return MathUtils.clamp(i, bottomSheetBehavior.C(), getViewVerticalDragRange());
    }

    @Override
    public final int getViewVerticalDragRange() {
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        // With O set the range reaches Z; otherwise it stops at M.
        if (bottomSheetBehavior.O) {
            return bottomSheetBehavior.Z;
        }
        return bottomSheetBehavior.M;
    }
}
