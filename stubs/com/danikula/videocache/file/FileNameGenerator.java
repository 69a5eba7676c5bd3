/*
 * Stand-in for com.danikula:videocache (not served by Maven Central): the members this app calls.
 */
package com.danikula.videocache.file;

/** Names the cache file of a media URL. */
public interface FileNameGenerator {
    String generate(String url);
}
