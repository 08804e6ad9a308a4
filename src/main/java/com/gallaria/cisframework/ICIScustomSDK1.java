package com.gallaria.cisframework;

import android.app.Application;
import android.content.Intent;

/**
 * An SDK that also runs in every process and receives the launcher activity's results.
 */
public interface ICIScustomSDK1 extends ICIScustomSDK
{
    void onCreateInAllProcesses(Application app, boolean isMainProcess);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
