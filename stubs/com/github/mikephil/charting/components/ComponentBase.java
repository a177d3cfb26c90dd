// Stand-in for MPAndroidChart's ComponentBase: a chart part that can be switched on or off.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
