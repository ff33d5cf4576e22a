package com.telnovex.ppa.data.model.home;

/**
 * One item of the "PPA more" home section. No key is read yet.
 */
public class PPAMoreResponse {
}
