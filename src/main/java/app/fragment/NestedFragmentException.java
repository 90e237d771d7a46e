/*
 * Exception whose message names the fragment, the parent fragment and the container id, for a
 * fragment placed in the parent's view without the parent's childFragmentManager.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public final class NestedFragmentException extends FragmentException {

    //<editor-fold desc="CONSTRUCTORS">
    public NestedFragmentException(Fragment fragment, Fragment parentFragment, int containerId) {
        super(fragment, "Attempting to nest fragment " + fragment + " within the view of parent fragment "
                + parentFragment + " via container with ID " + containerId + " without using parent's"
                + " childFragmentManager");
    }

    //</editor-fold>
}
