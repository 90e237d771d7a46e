/*
 * Holds five public int arrays and nothing else. Each array lists its values in ascending order,
 * and 16843173 appears in both themeAttrs and dividerAttrs.
 */
package app.res;

public abstract class StyleableIds {

    //<editor-fold desc="DECLARATIONS">
    public static final int[] themeAttrs = new int[] {
        16843173,
        16843551,
        16844359,
        2130903089,
        2130903665
    };

    /**
     * Order is part of the data: inserting or removing an entry shifts the position of every value
     * after it.
     */
    public static final int[] layoutAttrs = new int[] {
        2130903562,
        2130903563,
        2130903564,
        2130903565,
        2130903566,
        2130903567,
        2130903568
    };

    public static final int[] itemAttrs = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903560,
        2130903569,
        2130903570,
        2130903571,
        2130904282
    };

    public static final int[] textAttrs = new int[] {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    public static final int[] dividerAttrs = new int[] {
        16843173,
        16844052
    };
    //</editor-fold>
}
