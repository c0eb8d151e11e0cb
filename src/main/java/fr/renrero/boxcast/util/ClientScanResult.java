/*
 * A public class with no fields or methods of its own.
 */
package fr.renrero.boxcast.util;

public class ClientScanResult
{
}
