/*
 * Empty abstract type in the http package; it declares no members.
 */
package com.brineria.xxyydct.http;

public abstract class HttpResponseHandler {
}
