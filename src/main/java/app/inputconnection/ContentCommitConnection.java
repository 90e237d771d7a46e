/*
 * Wraps an InputConnection so content committed by an input method goes to an ActionCallback
 * before the wrapped connection sees it. On API 25 and above a non-null InputContentInfo is
 * wrapped before being passed on. Below that, or when it is null, the callback receives null. A
 * true return from the callback counts as handled.
 */
package app.inputconnection;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.compat.CompatWrapper;

/**
 * InputConnectionWrapper that intercepts commitContent() calls.
 * The callback gets the content first; when it declines it, the default
 * handling runs.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {

    public final ActionCallback handler;

    public ContentCommitConnection(InputConnection target, ActionCallback handler) {
        super(target, false);
        this.handler = handler;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo,
                                       int flags,
                                       Bundle opts) {
        CompatWrapper info = null;
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            info = new CompatWrapper(15, new ContentInfoWrapper(inputContentInfo));
        }

        if (handler.commitContent(info, flags, opts)) {
            return true;
        }
        // The wrapped connection handles the content only when the callback returned false.
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
