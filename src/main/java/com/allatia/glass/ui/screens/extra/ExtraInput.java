/*
 * Menu input for the extra screen, handed unchanged to MenuInput.
 */
package com.allatia.glass.ui.screens.extra;

import com.allatia.glass.ui.screens.MenuInput;

public class ExtraInput extends MenuInput {
    public ExtraInput(
            ExtraScreen es) {
        super(es);
    }
}
