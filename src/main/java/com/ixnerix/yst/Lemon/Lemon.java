/*
 * Factory methods that each return a new Get, Post or Upload instance typed as RequestCall.
 */
package com.ixnerix.yst.Lemon;

public class Lemon {
    public static RequestCall newGet() {
        return new Get();
    }

    public static RequestCall newPost() {
        return new Post();
    }

    public static RequestCall newUpload() {
        return new Upload();
    }
}
