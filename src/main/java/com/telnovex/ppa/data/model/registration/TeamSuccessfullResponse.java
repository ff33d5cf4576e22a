package com.telnovex.ppa.data.model.registration;

/**
 * Reply of the team registration call. No caller reads a field, so the body is parsed and dropped.
 */
public class TeamSuccessfullResponse {
}
