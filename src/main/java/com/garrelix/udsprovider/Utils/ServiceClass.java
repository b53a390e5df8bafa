/*
 * An empty class with no fields or methods.
 */
package com.garrelix.udsprovider.Utils;

public class ServiceClass {
}
