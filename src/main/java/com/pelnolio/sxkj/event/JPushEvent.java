/*
 * Holds no fields, so an instance signals only by its class.
 */
package com.pelnolio.sxkj.event;

public class JPushEvent {
}
