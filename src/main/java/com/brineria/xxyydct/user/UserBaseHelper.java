/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package com.brineria.xxyydct.user;

public abstract class UserBaseHelper {}
