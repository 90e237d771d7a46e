package app.work

import android.net.Uri

/**
 * A content [Uri] trigger of the work constraints.
 *
 * @param triggerForDescendants Whether to also trigger for descendants of `uri`
 * @param uri The `URI` to observe.
 */
public class ContentUriTrigger(
    public val triggerForDescendants: Boolean,
    public val uri: Uri,
) {
    /**
     * Two triggers are equal only when both the uri and the descendants flag match, and hashCode
     * combines exactly those two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return triggerForDescendants == other.triggerForDescendants
    }

    override fun hashCode(): Int = uri.hashCode() * 31 + triggerForDescendants.hashCode()
}
