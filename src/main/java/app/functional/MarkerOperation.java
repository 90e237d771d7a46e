package app.functional;

import base.Operation;

/**
 * An operation type that declares no methods of its own.
 */
public interface MarkerOperation extends Operation {
}
