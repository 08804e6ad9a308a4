// Stand-in for the Play Asset Delivery library (com.google.android.play.core.assetpacks), which is not served here: builds a manager over the app's files folder.
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.util.Log;

import java.io.File;

public final class AssetPackManagerFactory {
    private AssetPackManagerFactory() {
    }

    public static AssetPackManager getInstance(Context context) {
        File root = new File(context.getFilesDir(), "assetpacks");
        Log.d("AssetPackManagerFactory", "getInstance: packs folder " + root.getPath());
        return new AssetPackManager(root);
    }
}
