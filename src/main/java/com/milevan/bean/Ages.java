/*
 * Declares no fields or methods, so it carries no data.
 */
package com.milevan.bean;

public class Ages {
}
