package com.milevan.activity.main;

/**
 * Held by MainContentFragment but never created or called there.
 */
public class PoppyViewHelper {
}
