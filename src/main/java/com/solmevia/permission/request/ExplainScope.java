package com.solmevia.permission.request;

/**
 * The scope handed to ExplainReasonCallback, in which the reason for the denied permissions is
 * shown to the user.
 */
public class ExplainScope {
}
