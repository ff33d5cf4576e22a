/*
 * Single argument-free callback for a register selection, which carries no data at all.
 */
package com.telnovex.ppa.listeners;

public interface RegisterSelectedListener {
    void registerSelected();
}
