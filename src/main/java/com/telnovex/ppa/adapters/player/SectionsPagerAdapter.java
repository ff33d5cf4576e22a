/*
 * Supplies four player tabs to a pager: details, experience, awards and health forms, each built
 * as a new fragment for the given player id. Tab titles come from one of two resource arrays,
 * chosen by whether the token's user type is "coach"; the two arrays differ only in the second
 * title. The position constants tie getItem's branches to the title order, and getCount fixes the
 * tab count at 4 to match the array length.
 */
package com.telnovex.ppa.adapters.player;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telnovex.ppa.R;
import com.telnovex.ppa.fragments.player.PlayerAwardsFragment;
import com.telnovex.ppa.fragments.player.PlayerDetailsFragment;
import com.telnovex.ppa.fragments.player.PlayerExperienceFragment;
import com.telnovex.ppa.fragments.player.PlayerHealthFormsFragment;
import com.telnovex.ppa.utils.APIUtils;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * These constants must stay in the same order as both title arrays, since getPageTitle indexes
     * the arrays by the same position.
     */
    public static final int POSITION_PLAYER_DETAILS = 0;
    public static final int POSITION_EXPERIENCE = 1;
    public static final int POSITION_AWARDS = 2;
    public static final int POSITION_HEALTH_FORMS = 3;

    @StringRes
    private static final int[] PARENT_TAB_TITLES = new int[]{R.string.player_details_tab_1, R.string.player_details_tab_2_parent, R.string.player_details_tab_3, R.string.player_details_tab_4};

    @StringRes
    private static final int[] COACH_TAB_TITLES = new int[]{R.string.player_details_tab_1, R.string.player_details_tab_2, R.string.player_details_tab_3, R.string.player_details_tab_4};

    private final Context context;
    private int playerId;

    private boolean isCoach;
    private int teamId;
    private String programType;

    /**
     * Team id and program type are used only by the experience tab; the other fragments receive
     * only the player id.
     */
    public SectionsPagerAdapter(Context context, FragmentManager fm, int playerId, int teamId, String programType) {
        super(fm);
        this.context = context;
        this.playerId = playerId;
        this.teamId = teamId;
        this.programType = programType;
        isCoach = APIUtils.getUserTypeFromToken().equals("coach");
    }

    @Override
    public Fragment getItem(int position) {

        // A fresh fragment instance is returned for each call; FragmentPagerAdapter decides when
        // getItem is invoked.
        if (position == POSITION_PLAYER_DETAILS) {
            return PlayerDetailsFragment.newInstance(playerId);
        } else if (position == POSITION_EXPERIENCE) {
            return PlayerExperienceFragment.newInstance(playerId, teamId, programType);
        } else if (position == POSITION_AWARDS) {
            return PlayerAwardsFragment.newInstance(playerId);
        } else {
            // Any position other than 0 to 2 falls through to the health forms fragment, created
            // with both boolean flags false; getCount keeps positions within 0 to 3.
            return PlayerHealthFormsFragment.newInstance(playerId, false, false);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if(isCoach) {
            // The position indexes the four-element arrays directly, so a value of 4 or more would
            // throw ArrayIndexOutOfBoundsException.
            return context.getResources().getString(COACH_TAB_TITLES[position]);
        }
        return context.getResources().getString(PARENT_TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // The value must equal the length of both title arrays and the number of getItem branches.
        return 4;
    }
}
