/*
 * Two callbacks on a league media item: liking it or opening its video.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.league.LeagueMedia;

public interface LikeMediaListener {
    void likeMedia(LeagueMedia leagueMedia);
    void openVideo(LeagueMedia leagueMedia);
}
