package com.brineria.xxyydct.util;

public class DrawableResolver {
}
