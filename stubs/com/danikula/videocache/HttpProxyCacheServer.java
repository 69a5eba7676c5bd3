/*
 * Stand-in for com.danikula:videocache (not served by Maven Central): the members this app calls.
 * It answers a URL with its cached copy when the cache holds one, else with the URL itself.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

/**
 * When the cache holds no file, getProxyUrl here returns the URL itself and nothing is ever
 * downloaded or stored, unlike the library, which returns a local proxy address that streams the
 * media and caches it.
 */
public class HttpProxyCacheServer {

    private final File cacheDirectory;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(File cacheDirectory, FileNameGenerator fileNameGenerator) {
        this.cacheDirectory = cacheDirectory;
        this.fileNameGenerator = fileNameGenerator;
    }

    /** The address to play: the cached file when present, otherwise the original URL. */
    public String getProxyUrl(String url) {
        File cached = new File(cacheDirectory, fileNameGenerator.generate(url));
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    public static final class Builder {
        private File cacheDirectory;
        private FileNameGenerator fileNameGenerator = url -> String.valueOf(url.hashCode());

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDirectory, fileNameGenerator);
        }
    }
}
