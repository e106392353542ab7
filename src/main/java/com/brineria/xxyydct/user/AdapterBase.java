/*
 * Empty abstract base type with no members, so it puts no requirements on subclasses.
 */
package com.brineria.xxyydct.user;

public abstract class AdapterBase
{
}
