/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.dravivio.config;

public class ConfigData {
}
