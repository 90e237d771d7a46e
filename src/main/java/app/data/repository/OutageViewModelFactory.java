/*
 * Holds one DataRepository reference set at construction; kind only governs the null check and is
 * not stored.
 */
package app.data.repository;

import kotlin.jvm.internal.Intrinsics;

public final class OutageViewModelFactory {

    public final DataRepository dataRepository;

    public OutageViewModelFactory(DataRepository dataRepository, int kind) {
        // Kind 1 skips the null check on the repository.
        if (kind != 1) {
            Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
            this.dataRepository = dataRepository;
            return;
        }
        this.dataRepository = dataRepository;
    }

}
