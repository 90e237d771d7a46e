package app.functional;

import kotlin.Function;

/**
 * An operation with one operand.
 */
public interface UnaryOperation extends Function {

    //<editor-fold desc="METHODS">
    Object apply(Object target);

    //</editor-fold>
}
