package com.telnovex.ppa.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.telnovex.ppa.adapters.CardAdapter;

/**
 * Lifts the card in focus in a pager of cards: while paging, the current card's elevation rises
 * towards {@link CardAdapter#MAX_ELEVATION_FACTOR} times the base elevation and, with scaling on,
 * it grows slightly, both easing across to the next card as it slides in. The work is done as a
 * page change listener on the pager, which this registers itself as.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /** How much larger the current card gets with scaling on, e.g. 0.1 is 10%. */
    private static final float SCALE_GAIN = 0.1f;

    private final ViewPager viewPager;
    private final CardAdapter adapter;
    private boolean scalingEnabled;

    /**
     * The adapter must be the one set on the pager. If the pager later gets another adapter, this
     * transformer stops touching the cards.
     */
    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Turns the growing of the current card on or off, applying it to the cards shown now.
     */
    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
        update(viewPager.getCurrentItem(), 0f);
    }

    /**
     * Pages are left as they are; the cards are changed from {@link #onPageScrolled}.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        update(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Card {@code position} gets a weight of 1 - offset and the next card a weight of offset; all
     * others get 0, so cards skipped by a fast fling are reset too.
     */
    private void update(int position, float offset) {
        // A pager given a newer adapter still calls its old listeners; their cards are gone.
        if (viewPager.getAdapter() != adapter) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            float weight;
            if (i == position) {
                weight = 1f - offset;
            } else if (i == position + 1) {
                weight = offset;
            } else {
                weight = 0f;
            }
            CardView card = adapter.getCardViewAt(i);
            // Pages outside the pager's offscreen limit have no card.
            if (card != null) {
                lift(card, weight);
            }
        }
    }

    /**
     * Weight 0 leaves the card flat at base elevation and size; weight 1 gives the full lift.
     */
    private void lift(CardView card, float weight) {
        float base = adapter.getBaseElevation();
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);

        float scale = scalingEnabled ? 1f + SCALE_GAIN * weight : 1f;
        card.setScaleX(scale);
        card.setScaleY(scale);
    }
}
