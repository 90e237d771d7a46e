/*
 * Immutable record of one chat message: its text, time and id, seven boolean category flags, and a
 * plant name with an online flag. Equality, hashing and the string form each cover all twelve
 * fields, so adding or removing a field means updating the constructor, equals, hashCode and
 * toString together.
 */
package app.data.repository;

import androidx.activity.OutlinedSteps;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMessage {

    public final String text;

    public final long timestamp;

    public final String messageId;

    public final boolean isBlackout;

    public final boolean isRestored;

    public final boolean isFault;

    public final boolean isSen;

    public final boolean isPlantStatus;

    public final boolean isDaf;

    public final boolean isClearPath;

    public final String plantName;

    public final boolean plantOnline;

    public ChatMessage(String text, long timestamp, String messageId, boolean isBlackout, boolean isRestored, boolean isFault, boolean isSen, boolean isPlantStatus, boolean isDaf, boolean isClearPath, String plantName, boolean plantOnline) {
        // A null text, messageId or plantName is rejected with an exception, and the Spanish
        // labels are the parameter names reported in that exception.
        Intrinsics.checkNotNullParameter(text, "texto");
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        Intrinsics.checkNotNullParameter(plantName, "termicaNombre");
        this.text = text;
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.isBlackout = isBlackout;
        this.isRestored = isRestored;
        this.isFault = isFault;
        this.isSen = isSen;
        this.isPlantStatus = isPlantStatus;
        this.isDaf = isDaf;
        this.isClearPath = isClearPath;
        this.plantName = plantName;
        this.plantOnline = plantOnline;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage chatMessage = (ChatMessage) obj;
        // Each field is compared in declaration order and the first mismatch returns false;
        // strings go through Intrinsics.areEqual, which also treats two nulls as equal.
        if (!Intrinsics.areEqual(this.text, chatMessage.text) || this.timestamp != chatMessage.timestamp || !Intrinsics.areEqual(this.messageId, chatMessage.messageId) || this.isBlackout != chatMessage.isBlackout || this.isRestored != chatMessage.isRestored || this.isFault != chatMessage.isFault || this.isSen != chatMessage.isSen || this.isPlantStatus != chatMessage.isPlantStatus || this.isDaf != chatMessage.isDaf || this.isClearPath != chatMessage.isClearPath || !Intrinsics.areEqual(this.plantName, chatMessage.plantName) || this.plantOnline != chatMessage.plantOnline) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Relies on text being non-null, which the constructor enforces.
        int textHash = this.text.hashCode();
        long time = this.timestamp;
        // The timestamp is folded into an int by XORing its high and low halves: for 4294967301
        // (2^32 + 5) the halves are 1 and 5, so it contributes 4.
        int result = OutlinedSteps.hashStep(this.messageId, ((textHash * 31) + ((int) (time ^ (time >>> 32)))) * 31, 31);
        // Booleans count as 1 or 0 and are chained with a factor of 31 in the same order equals
        // checks them, so equal objects get equal hashes.
        int blackout = this.isBlackout ? 1 : 0;
        int restored = this.isRestored ? 1 : 0;
        int fault = this.isFault ? 1 : 0;
        int sen = this.isSen ? 1 : 0;
        int plantStatus = this.isPlantStatus ? 1 : 0;
        int daf = this.isDaf ? 1 : 0;
        return OutlinedSteps.hashStep(this.plantName, (((((((((((((result + blackout) * 31) + restored) * 31) + fault) * 31) + sen) * 31) + plantStatus) * 31) + daf) * 31) + (this.isClearPath ? 1 : 0)) * 31, 31) + (this.plantOnline ? 1 : 0);
    }

    public String toString() {
        boolean blackout = this.isBlackout;
        boolean restored = this.isRestored;
        boolean fault = this.isFault;
        boolean sen = this.isSen;
        boolean plantStatus = this.isPlantStatus;
        boolean daf = this.isDaf;
        boolean clearPath = this.isClearPath;
        boolean online = this.plantOnline;
        // The labels written here, such as texto and esApagon, are not the Java field names, so
        // renaming a field leaves this output unchanged unless the label is edited too.
        StringBuilder sb = new StringBuilder("ChatMessage(texto=");
        sb.append(this.text);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append(", messageId=");
        sb.append(this.messageId);
        sb.append(", esApagon=");
        sb.append(blackout);
        sb.append(", esRestablecido=");
        sb.append(restored);
        sb.append(", esAveria=");
        sb.append(fault);
        sb.append(", esSEN=");
        sb.append(sen);
        sb.append(", esEstadoTermica=");
        sb.append(plantStatus);
        sb.append(", esDAF=");
        sb.append(daf);
        sb.append(", esViaLibre=");
        sb.append(clearPath);
        sb.append(", termicaNombre=");
        sb.append(this.plantName);
        sb.append(", termicaEnLinea=");
        sb.append(online);
        sb.append(")");
        return sb.toString();
    }

}
