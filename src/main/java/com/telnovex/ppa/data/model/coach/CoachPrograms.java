package com.telnovex.ppa.data.model.coach;

/**
 * One program of a coach's roster (CoachPlayersResponse "roster" list). No key is read yet.
 */
public class CoachPrograms {
}
