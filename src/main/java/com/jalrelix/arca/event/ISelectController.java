/*
 * Declares a public class that has no fields or methods.
 */
package com.jalrelix.arca.event;

public class ISelectController
{
}
