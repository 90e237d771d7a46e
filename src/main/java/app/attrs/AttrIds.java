/*
 * Holds a single-entry int array of attribute ids named CardView.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] CardView = { 2130904103 };
}
