/*
 * Stand-in for Glide 4 (com.bumptech.glide), which no registry here serves: where a loaded image
 * came from.
 */
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    MEMORY_CACHE
}
