/*
 * Keeps a reference to one Button as a ButtonBinding, like PrimaryButtonHolder.
 */
package com.quanevel.utils;

import android.widget.Button;

public final class SecondaryButtonHolder implements ButtonBinding {
    private final Button button;

    public SecondaryButtonHolder(final Button button) {
        this.button = button;
    }
}
