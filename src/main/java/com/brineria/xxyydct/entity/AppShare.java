/*
 * A share entry carrying only what Ads holds; app_share fills its info and photo.
 */
package com.brineria.xxyydct.entity;

public class AppShare extends com.brineria.xxyydct.user.Ads {
}
