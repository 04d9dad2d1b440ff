package com.getjar.sdk.response;

import java.io.Serializable;

/** Stand-in for the GetJar SDK: the page was closed. */
public class CloseResponse implements Serializable {
}
