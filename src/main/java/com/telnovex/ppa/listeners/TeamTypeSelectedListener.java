/*
 * Single callback passing the chosen team type as a plain String.
 */
package com.telnovex.ppa.listeners;

public interface TeamTypeSelectedListener {
    void teamTypeSelected(String teamType);
}
