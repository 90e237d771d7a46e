package app.functional;

import base.Operation;

/**
 * An operation with one operand.
 */
public interface UnaryOperation extends Operation {

    //<editor-fold desc="METHODS">
    Object apply(Object target);

    //</editor-fold>
}
