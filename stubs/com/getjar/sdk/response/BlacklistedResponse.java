package com.getjar.sdk.response;

import java.io.Serializable;

/** Stand-in for the GetJar SDK: the product may not be sold. */
public class BlacklistedResponse implements Serializable {
}
