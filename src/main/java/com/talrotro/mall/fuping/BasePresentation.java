/*
 * Base for the customer-display screens: a Presentation tied to a given Display, where each
 * subclass must implement onSelect, which takes a flag for whether the screen is selected.
 */
package com.talrotro.mall.fuping;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

/**
 * A screen of the customer display.
 */
public abstract class BasePresentation extends Presentation {

    public BasePresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }

    public abstract void onSelect(boolean isSelect);
}
