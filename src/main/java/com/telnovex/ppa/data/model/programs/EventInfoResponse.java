package com.telnovex.ppa.data.model.programs;

/**
 * Reply of the event info call. No caller reads a field, so the body is parsed and dropped.
 */
public class EventInfoResponse {
}
