/* Stand-in for the publisher's SDK (not to be had here): only what this project calls. */
package com.union.sdk.bean;

/** An event that carries no data. */
public class None {
}
