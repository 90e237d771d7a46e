package app.functional;

import base.Operation;

/**
 * Ternary operations are operations with three operands.
 */
public interface TernaryOperation extends Operation {

    //<editor-fold desc="METHODS">
    Object combine(Object source1, Object source2, Object source3);

    //</editor-fold>
}
