package com.brineria.xxyydct.util;

/** dp 转 px：即 DensityUtil */
public class DensityUtils extends DensityUtil {
}
