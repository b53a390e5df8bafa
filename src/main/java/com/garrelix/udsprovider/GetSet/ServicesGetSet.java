/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.garrelix.udsprovider.GetSet;

public class ServicesGetSet {
}
