package com.telnovex.ppa.data.model.academy;

/**
 * Answer to recordAcademyClick. Callers only log it, so no key is read.
 */
public class RecordAcademyClickResponseModel {
}
