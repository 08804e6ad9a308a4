// Stand-in for the Play Asset Delivery library (com.google.android.play.core.assetpacks), which is not served here: where an asset's bytes lie on disk.
package com.google.android.play.core.assetpacks;

public class AssetLocation {
    private final String path;
    private final long offset;
    private final long size;

    AssetLocation(String path, long offset, long size) {
        this.path = path;
        this.offset = offset;
        this.size = size;
    }

    public String path() {
        return path;
    }

    public long offset() {
        return offset;
    }

    public long size() {
        return size;
    }
}
