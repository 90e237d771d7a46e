/*
 * An empty raw subclass of Gson's TypeToken, adding no members.
 */
package app.data.repository;

import com.google.gson.reflect.TypeToken;

public final class OutageTask extends TypeToken {
}
