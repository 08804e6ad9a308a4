package com.gallaria.cisframework;

import android.app.Activity;
import android.content.Intent;

/**
 * The launcher activity. The engine's view goes here; the framework only hands activity results
 * on to the SDKs that take them.
 */
public class CISLauncherActivity extends Activity
{
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        for (ICIScustomSDK sdk : CISApplication.s_sdks)
        {
            if (sdk instanceof ICIScustomSDK1)
            {
                ((ICIScustomSDK1) sdk).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
