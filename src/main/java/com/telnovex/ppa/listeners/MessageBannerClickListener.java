/*
 * Single callback that hands the clicked banner's ProgramsChild to the implementer.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;

public interface MessageBannerClickListener {
    void bannerClicked(ProgramsChild programsChild);
}
