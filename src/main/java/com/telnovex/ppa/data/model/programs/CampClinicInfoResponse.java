package com.telnovex.ppa.data.model.programs;

/**
 * Reply of the camp and clinic info calls. No caller reads a field, so the body is parsed and
 * dropped.
 */
public class CampClinicInfoResponse {
}
