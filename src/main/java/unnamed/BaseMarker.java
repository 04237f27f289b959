/*
 * Empty class that declares no fields or methods.
 */
package unnamed;

public class BaseMarker {
}
