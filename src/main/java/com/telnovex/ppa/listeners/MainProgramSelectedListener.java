/*
 * Single callback that receives the ProgramsChild chosen as the main program.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;

public interface MainProgramSelectedListener {
    void mainProgramSelected(ProgramsChild programsChild);
}
