// Stand-in for MPAndroidChart's ComponentBase, written for this project (no chart library is available to the build).
package com.github.mikephil.charting.components;

/** What a chart part has in common: shown or not, text colour, text size (dp). */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = 0xFF444444;
    private float textSize = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }
}
