/*
 * Public class in this package that declares no fields or methods.
 */
package com.lanvotec.hd;

public class HdRewardVideoAd {
}
