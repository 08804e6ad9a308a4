/*
 * Exposes Play Asset Delivery asset lookup through the CIS supply protocol. onCreate gets the
 * AssetPackManager from the application, and onActivityCreated registers this instance under
 * PROTOCOL, so protocol calls can arrive only after an activity has been created.
 * Receive_PAD_GetAssetLocation asks the manager for the asset and turns the answer into a
 * CISAssetLocation wrapped in an APIResult. The init and SDK id handlers answer only for the
 * Supply category.
 */
package com.gallaria.pad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK1;
import com.gallaria.cisframework.protocol.SupplyProtocol;
import com.google.android.play.core.assetpacks.AssetLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.util.HashMap;

public class CISPAD implements ICIScustomSDK1, SupplyProtocol.IPADProtocol {
    public static final String PROTOCOL="com.gallaria.pad";
    public static final String TAG = CISPAD.class.getName();
    /**
     * Set in onCreate and used by every asset lookup, so onCreate must run before
     * Receive_PAD_GetAssetLocation is called.
     */
    AssetPackManager assetPackManager;
    @Override
    public void onCreate(Application application) {
        assetPackManager= AssetPackManagerFactory.getInstance(application);
    }

    @Override
    public void onCreateInAllProcesses(Application application, boolean isMainProcess) {

    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Runs for each created activity, registering the same instance under the same key each
        // time.
        SupplyProtocol.RegisterProtocol(PROTOCOL,this);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void Receive_SDKInit(HashMap hashMap, Defines.ProtocolCategory protocolCategory) {
        // Only the Supply category gets an init result, and it always reports success; other
        // categories get no reply from here.
        if(protocolCategory==Defines.ProtocolCategory.Supply){
            SupplyProtocol.Send_SDKInitResult(SupplyProtocol.SupplementarySDKEnum.PADSupplementarySDKInfo.name(),true,null);
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory protocolCategory) {
        if(protocolCategory==Defines.ProtocolCategory.Supply){
            return SupplyProtocol.Ret_GetSDKIdRet(SupplyProtocol.SupplementarySDKEnum.PADSupplementarySDKInfo.name());
        }
        // Any category other than Supply gets null instead of an id message.
        return null;
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_PAD_GetAssetLocation(String packName, String assetName) {
        CISApplication.LogD(TAG,"get asset location: packName: "+ packName +" assetName: "+ assetName);
        // The manager returns null when it cannot locate the pack or the asset, which is handled
        // next.
        AssetLocation assetLocation=assetPackManager.getAssetLocation(packName,assetName);
        if(assetLocation==null){
            // Error codes let callers tell the two failures apart: -1 when there is no location at
            // all, -2 when a location exists but has no path.
            return SupplyProtocol.Ret_PAD_GetAssetLocationRet(APIResult.Error(-1L,"asset location is null, pls check pack name and asset name"));
        }
        SupplyProtocol.CISAssetLocation location=new SupplyProtocol.CISAssetLocation();

        String path=assetLocation.path();
        if(path==null){
            return SupplyProtocol.Ret_PAD_GetAssetLocationRet(APIResult.Error(-2L,"path is null, asset not found"));
        }
        location.path=path;
        // Offset and size give the byte range of the asset inside the file at path, so a reader
        // must seek to offset and read size bytes rather than read the whole file.
        location.offset=assetLocation.offset();
        location.size=assetLocation.size();
        CISApplication.LogD(TAG,"assetLocation:"+location.toString());

        return SupplyProtocol.Ret_PAD_GetAssetLocationRet(APIResult.Success(location));
    }
}
