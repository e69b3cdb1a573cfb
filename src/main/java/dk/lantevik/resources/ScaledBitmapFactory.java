/*
 * A final class with no fields, constructors or methods.
 */
package dk.lantevik.resources;

public final class ScaledBitmapFactory {

}
