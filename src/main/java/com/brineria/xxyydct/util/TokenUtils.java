package com.brineria.xxyydct.util;

public class TokenUtils {
}
