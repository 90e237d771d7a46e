/*
 * Two-argument Kotlin function with two behaviours chosen by mode. Mode 0 turns a page number and
 * that page's message count into a capped progress value and a status text for
 * DataRepository.reportProgress. Any other mode updates a running count for one element: the
 * element is compared with what captured.k.E returns for its key, a match adds one, a mismatch
 * sets Integer.MIN_VALUE, and for the r0_2.j key the element's job chain must lead to collectJob
 * or an IllegalStateException is thrown.
 */
package app.data.repository;

import androidx.fragment.app.r0_2;

import app.coroutines.q0_2;
import app.coroutines.y0_2;

public final class PageProgressFunction extends y5.h_2 implements x5.p_2 {
    // 0 reports page download progress, anything else checks the flow emission context
    public final int mode;
    public final Object captured;

    public PageProgressFunction(int mode, Object captured) {
        super(2);
        this.mode = mode;
        this.captured = captured;
    }

    @Override
    public final Object j(Object first, Object second) {
        switch (mode) {
            case 0: {
                int pageNum = ((Number) first).intValue();
                int pageMsgCount = ((Number) second).intValue();
                // Progress rises by 2 per page from a base of 10 and is capped at 28, so page 5
                // gives 20, page 9 gives 28, and page 12 would give 34, which is clamped to 28.
                int progress = pageNum * 2 + 10;
                int clampedProgress = progress > 28 ? 28 : progress;
                ((DataRepository) captured).reportProgress(clampedProgress, "Descargando p\u00e1gina " + pageNum + " (" + pageMsgCount + " msgs)...");
                return m5.i_2.a;
            }
            default: {
                // The casts assume that mode 0 receives two Numbers with a DataRepository
                // captured, and that other modes receive a count, a q5.g_2 element and a j6.y_2
                // captured; any other types end in a ClassCastException.
                int count = ((Number) first).intValue();
                q5.g_2 element = (q5.g_2) second;
                q5.h_2 key = element.getKey();
                q5.g_2 collectElement = ((j6.y_2) captured).k.E(key);
                if (key == r0_2.j) {
                    q0_2 collectJob = (q0_2) collectElement;
                    q0_2 emissionJob = (q0_2) element;
                    // Walk up scoped coroutines until the collector's job or a non-scoped parent is found
                    while (true) {
                        if (emissionJob == null) {
                            break;
                        }
                        // The climb ends at null, at collectJob itself, or at any job that is not
                        // a k6.r; only a k6.r job whose handle from y0_2.h is present gets
                        // replaced by that handle's parent.
                        if (emissionJob == collectJob || !(emissionJob instanceof k6.r)) {
                            break;
                        }
                        y0_2 scope = (y0_2) emissionJob;
                        f6.k_2 parentHandle = (f6.k_2) y0_2.h.get(scope);
                        if (parentHandle != null) {
                            emissionJob = parentHandle.getParent();
                            continue;
                        }
                        // Without a handle the chain ends as null, which passes the check below
                        // only when collectJob is also null, and in that case the count stays
                        // unchanged.
                        emissionJob = null;
                    }
                    if (emissionJob != collectJob) {
                        throw new IllegalStateException("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emissionJob + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'");
                    }
                    if (collectJob != null) {
                        count++;
                    }
                } else if (element != collectElement) {
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return count;
            }
        }
    }
}
