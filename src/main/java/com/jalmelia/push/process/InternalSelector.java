/*
 * Declares an empty class with no fields or methods.
 */
package com.jalmelia.push.process;

public class InternalSelector {
}
