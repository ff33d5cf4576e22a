/*
 * Contract that supplies card views by position, their count and base elevation.
 */
package com.telnovex.ppa.adapters;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
