/*
 * Declares a memberless abstract type that cannot be instantiated directly, only extended.
 */
package app.config;

public abstract class RootResources {
}
