package app.data.repository;

import app.util.reflect.TypeToken;

/**
 * Declares no members; everything comes from TypeToken.
 */
public final class OutageTask extends TypeToken {
}
