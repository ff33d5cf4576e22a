/*
 * Single callback passing the RegisteredProgramResponse that is to be shared.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.programs.RegisteredProgramResponse;

public interface ShareProgramListener {
    void shareProgram(RegisteredProgramResponse registeredProgramResponse);
}
