/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.dalletec.app.activity;

public class CancleSuccessEvent {
}
