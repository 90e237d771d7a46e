/*
 * Unchecked exception base that keeps the Fragment involved alongside its message; being abstract,
 * only subclasses can be thrown.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {

    //<editor-fold desc="DECLARATIONS">
    public final Fragment fragment;

    //</editor-fold>

    //<editor-fold desc="CONSTRUCTORS">
    public FragmentException(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }

    //</editor-fold>
}
