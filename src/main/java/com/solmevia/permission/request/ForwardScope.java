package com.solmevia.permission.request;

/**
 * The scope handed to ForwardToSettingsCallback, from which the user is sent to the app's
 * settings for the denied permissions.
 */
public class ForwardScope {
}
