/*
 * Keeps a reference to one Button as a ButtonBinding.
 */
package com.quanevel.utils;

import android.widget.Button;

public final class PrimaryButtonHolder implements ButtonBinding {
    private final Button button;

    public PrimaryButtonHolder(final Button button) {
        this.button = button;
    }
}
