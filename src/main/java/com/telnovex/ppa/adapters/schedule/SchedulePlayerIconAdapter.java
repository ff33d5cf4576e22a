package com.telnovex.ppa.adapters.schedule;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.home.coach.SimplePlayerAdapter;

import java.util.List;

/**
 * Player icons with the player's name under each, for the RSVP lists of a scheduled event
 * (going, not going, not answered).
 */
public class SchedulePlayerIconAdapter extends SimplePlayerAdapter {

    public SchedulePlayerIconAdapter(List<String> playerNames) {
        super(playerNames);
    }

    @Override
    protected int itemLayout() {
        return R.layout.schedule_player_icon_item;
    }
}
