package app.functional;

import kotlin.Function;

/**
 * An operation type that declares no methods of its own.
 */
public interface MarkerOperation extends Function {
}
