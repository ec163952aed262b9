/*
 * Declares an empty model class with no fields, constructors or methods of its own.
 */
package com.fenterio.jalmelia.model;

public class User {
}
