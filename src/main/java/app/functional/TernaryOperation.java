package app.functional;

import kotlin.Function;

/**
 * Ternary operations are operations with three operands.
 */
public interface TernaryOperation extends Function {

    //<editor-fold desc="METHODS">
    Object combine(Object source1, Object source2, Object source3);

    //</editor-fold>
}
