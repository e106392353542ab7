/*
 * Empty abstract base class in the ripple compatibility package.
 */
package drawable.compat;

public abstract class RippleCompatBase {
}
