package com.getjar.sdk;

/** Stand-in for the GetJar SDK: the signed-in user. */
public class User {
}
