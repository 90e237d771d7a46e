/*
 * A drag-helper callback that drives swipe-to-dismiss for a view managed by SwipeDismissBehavior.
 * Capture records the pointer and the starting left edge. Clamping then keeps horizontal movement
 * within one view width in the allowed directions and pins the vertical position. Position changes
 * fade the view's alpha between the behaviour's start and end distances. Release decides between
 * dismissing and snapping back, then settles the view. Drag-state changes pause the tool route
 * timeout while the view moves and resume it once idle.
 */
package app.ui.swipe;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.v0_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import com.jaldaren.app.coroutines.DragCallback;

import java.util.WeakHashMap;

import viewsupport.AnimationSupport;
import viewsupport.LayoutDirectionSupport;
import viewsupport.ViewSupport;

import tools.CircuitNetworkCallback;
import tools.ToolPanel;
import tools.ToolRouteCallback;
import tools.ToolScreen;
import tools.ToolRoute;

public final class SwipeDismissDragCallback extends DragCallback {
    /**
     * -1 means no pointer is held. While one is held, tryCaptureView rejects every other pointer,
     * and onViewReleased resets this field.
     */
    public int activePointer = -1;
    public final SwipeDismissBehavior behavior;
    /**
     * The left edge at capture time. Every clamp range, fade distance and settle target is
     * measured from this value.
     */
    public int capturedLeft;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        boolean isRtl;
        int min;
        int max;
        WeakHashMap viewMap = ViewSupport.viewMap;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        if (LayoutDirectionSupport.getLayoutDirection(view) == 1) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        int direction = swipeDismissBehavior.swipeDirection;
        // With width 100 and capturedLeft 0: direction 0 gives [0,100] in LTR and [-100,0] in RTL.
        // Direction 1 gives the mirror of those ranges. Any other direction gives [-100,100].
        if (direction != 0) {
            if (direction != 1) {
                min = this.capturedLeft - view.getWidth();
                max = this.capturedLeft + view.getWidth();
            } else if (isRtl) {
                min = this.capturedLeft;
                max = view.getWidth() + min;
            } else {
                min = this.capturedLeft - view.getWidth();
                max = this.capturedLeft;
            }
        } else if (isRtl) {
            min = this.capturedLeft - view.getWidth();
            max = this.capturedLeft;
        } else {
            min = this.capturedLeft;
            max = view.getWidth() + min;
        }
        // Example: a left of 150 with the range [0,100] is clamped to 100.
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(View view, int activePointerId) {
        this.activePointer = activePointerId;
        this.capturedLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // The behaviour's flag is raised only for the duration of the parent call and is
            // lowered immediately afterwards.
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        CircuitNetworkCallback dismissCallback = this.behavior.listener;
        if (dismissCallback == null) {
            return;
        }
        ToolPanel panel = dismissCallback.panel;
        // State 0 is idle, 1 is dragging and 2 is settling.
        if (state != 0) {
            // Dragging or settling keeps the timeout paused
            if (state == 1 || state == 2) {
                ToolRoute.getInstance().pauseTimeout(panel.routeCallback);
                return;
            }
            return;
        }
        ToolRoute route = ToolRoute.getInstance();
        ToolRouteCallback routeCallback = panel.routeCallback;
        // Under the route lock, the timeout resumes only if this panel's callback is still the
        // current one and is paused. Resuming reschedules the timeout.
        synchronized (route.lock) {
            if (route.isCurrent(routeCallback)) {
                ToolScreen current = route.current;
                if (current.paused) {
                    current.paused = false;
                    route.scheduleTimeout(current);
                }
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float alpha;
        float width = view.getWidth() * this.behavior.alphaStartSwipeDistance;
        float width2 = view.getWidth() * this.behavior.alphaEndSwipeDistance;
        // Example: width 100 with start and end factors of 0.5 and 1.0 gives 50 and 100. An offset
        // of 75 then yields alpha 1 - 25/50 = 0.5.
        float abs = Math.abs(left - this.capturedLeft);
        if (abs <= width) {
            alpha = 1.0f;
        } else if (abs >= width2) {
            alpha = 0.0f;
        } else {
            alpha = 1.0f - ((abs - width) / (width2 - width));
        }
        view.setAlpha(Math.min(Math.max(0.0f, alpha), 1.0f));
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        boolean dismiss;
        int targetLeft;
        this.activePointer = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A nonzero velocity counts as a fling. Zero velocity uses distance instead: with width
        // 100 and threshold 0.5, a move of 60 reaches 50 and dismisses.
        if (xVelocity != 0.0f) {
            WeakHashMap viewMap = ViewSupport.viewMap;
            boolean isRtl = LayoutDirectionSupport.getLayoutDirection(view) == 1;
            int direction = swipeDismissBehavior.swipeDirection;
            // A fling dismisses only in an allowed direction
            if (direction == 2) {
                dismiss = true;
            } else if (direction == 0) {
                dismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (direction == 1) {
                dismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            int distance = view.getLeft() - this.capturedLeft;
            int threshold = Math.round(view.getWidth() * swipeDismissBehavior.dragDismissThreshold);
            dismiss = Math.abs(distance) >= threshold;
        }
        if (dismiss) {
            // A dismissed view leaves by one full width. A negative velocity sends it left;
            // otherwise it leaves on the side it already sits on relative to capturedLeft. With
            // capturedLeft 0 and width 100, the target is -100 or 100.
            if (!(xVelocity < 0.0f)) {
                int left = view.getLeft();
                int captured = this.capturedLeft;
                if (left >= captured) {
                    targetLeft = captured + width;
                } else {
                    targetLeft = this.capturedLeft - width;
                }
            } else {
                targetLeft = this.capturedLeft - width;
            }
        } else {
            targetLeft = this.capturedLeft;
        }
        // A true result means the settle needs more frames, so a runnable carrying the dismiss
        // decision is posted for the next animation frame. Otherwise the view is already in place,
        // and a dismissal notifies the listener at once.
        if (swipeDismissBehavior.viewDragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
            v0_2 settleRunnable = new v0_2(swipeDismissBehavior, view, dismiss);
            WeakHashMap viewMap = ViewSupport.viewMap;
            AnimationSupport.postOnAnimation(view, settleRunnable);
        } else if (dismiss) {
            CircuitNetworkCallback listener = swipeDismissBehavior.listener;
            if (listener != null) {
                listener.dismiss(view);
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View view, int activePointerId) {
        int pointer = this.activePointer;
        // Only the pointer already captured, or any pointer when none is held, may capture the
        // view. The behaviour then decides whether the view can be swiped.
        if (pointer != -1 && pointer != activePointerId) {
            return false;
        }
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        return swipeDismissBehavior.canSwipeDismissView(view);
    }
}
