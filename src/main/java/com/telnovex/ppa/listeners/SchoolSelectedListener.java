/*
 * Single callback passing the SchoolsResponse entry that the user selected.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.registration.SchoolsResponse;

public interface SchoolSelectedListener {
    void schoolSelected(SchoolsResponse schoolsResponse);
}
