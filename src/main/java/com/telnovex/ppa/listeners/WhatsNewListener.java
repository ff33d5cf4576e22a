/*
 * Single callback passing the ProgramsChild behind the selected what's-new item.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;

public interface WhatsNewListener {
    void whatsNewItemSelected(ProgramsChild programsChild);
}
