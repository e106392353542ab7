package com.brineria.xxyydct.user;

/**
 * Empty abstract base type with no members, and it serves only as a parameter and return type in
 * UserVcodeActivity.
 */
public abstract class ViewHolderBase
{
}
