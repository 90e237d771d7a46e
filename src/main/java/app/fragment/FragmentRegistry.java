/*
 * Shared singleton with no methods: a set taken from ConfigReader.EMPTY_NAMES and an empty
 * insertion-ordered map that callers fill directly.
 */
package app.fragment;

import java.util.LinkedHashMap;
import java.util.Set;

import collections.ConfigReader;

public final class FragmentRegistry {

    //<editor-fold desc="DECLARATIONS">
    public static final FragmentRegistry instance = new FragmentRegistry();


    public final Set emptyNames = ConfigReader.EMPTY_NAMES;
    public final LinkedHashMap cache = new LinkedHashMap<>();

    //</editor-fold>
}
