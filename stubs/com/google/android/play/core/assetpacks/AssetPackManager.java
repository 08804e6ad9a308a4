// Stand-in for the Play Asset Delivery library (com.google.android.play.core.assetpacks), which is not served here: finds assets stored as <root>/<pack>/assets/<asset>.
package com.google.android.play.core.assetpacks;

import android.util.Log;

import java.io.File;

public class AssetPackManager {
    private final File root;

    AssetPackManager(File root) {
        this.root = root;
    }

    public AssetLocation getAssetLocation(String packName, String assetPath) {
        File file = new File(new File(new File(root, packName), "assets"), assetPath);
        Log.d("AssetPackManager", "getAssetLocation: pack " + packName + ", asset " + assetPath + " -> " + file.getPath());
        if (!file.isFile()) {
            return null;
        }
        return new AssetLocation(file.getPath(), 0, file.length());
    }
}
