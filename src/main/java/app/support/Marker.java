/*
 * Declares an empty interface with no members to implement.
 */
package app.support;

public interface Marker {
}
