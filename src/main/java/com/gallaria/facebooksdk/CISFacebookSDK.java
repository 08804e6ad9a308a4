/*
 * Bridges the Facebook SDK to the CIS dispatcher: onCreate registers one instance under PROTOCOL
 * for login, social and generic API messages, and Receive_SDKInit must run before a login or share
 * so the callback manager, profile tracker and login callback exist. Requests arrive through the
 * Receive_* methods and the two processMessage entry points. Asynchronous outcomes come back
 * through Facebook callbacks, which call SetNextSendMsgId with the saved request id just before
 * sending, so each reply is paired with the message that asked for it. Activity results must be
 * forwarded through onActivityResult for any of these callbacks to fire.
 */
package com.gallaria.facebooksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.gallaria.cisframework.APIError;
import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.CISNative;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK1;
import com.gallaria.cisframework.protocol.LoginProtocol;
import com.gallaria.cisframework.protocol.SocialProtocol;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter between the Facebook SDK and the CIS framework. One instance serves the login, social
 * and generic API channels, all under the "com.gallaria.facebook" name.
 */
public class CISFacebookSDK  implements CISApiDispatcher.CISApiProtocol, LoginProtocol.ILoginProtocol, ICIScustomSDK1, SocialProtocol.ISocialProtocol {

    /**
     * Latest activity reported by onActivityCreated; it hosts both the login flow and the share
     * dialog, and stays null until the first activity is created.
     */
    private Activity activity;
    /**
     * Built once in Receive_SDKInit and shared by the login callback and every share dialog;
     * activity results are routed through it to whichever callback started the flow.
     */
    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    /**
     * Guards the one-time SDK setup so that an init request for a second category reuses the
     * existing state and only sends that category's result.
     */
    private boolean bInit = false;
    /**
     * Updated both by the profile tracker and by a successful login.
     */
    private Profile mProfile;
    /**
     * Message id of the login request still waiting for its outcome; the login callback sends
     * nothing while it is null and clears it after the first outcome, so a second callback for the
     * same login is ignored.
     */
    Long authMsgID;

    public final static String PROTOCOL = "com.gallaria.facebook";

    @Override
    public void onCreate(Application application){
        {
            // Registering the same name on all three channels makes the framework route login,
            // social and generic API calls to this one object.
            LoginProtocol.RegisterProtocol(PROTOCOL, this);
            SocialProtocol.RegisterProtocol(PROTOCOL, this);
            CISApiDispatcher.RegistReceiver(PROTOCOL, this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity){

    }

    @Override
    public void onActivityResumed(Activity activity){

    }

    @Override
    public void onActivityPaused(Activity activity){

    }

    @Override
    public void onActivityStopped(Activity activity){

    }

    @Override
    public void onActivityDestroyed(Activity activity){

    }

    @Override
    public void onCreateInAllProcesses(Application application, boolean isMainProcess){

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results that arrive before Receive_SDKInit created the manager are dropped, so no login
        // or share callback sees them.
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void Receive_SDKInit(HashMap defInitParam, Defines.ProtocolCategory protocol) {

        // When init is requested for Login and then Social, the second call skips this block and
        // only reports success for Social.
        if(!bInit) {
            FacebookSdk.setIsDebugEnabled(CISApplication.getLogVerb());
            FacebookSdk.setAutoInitEnabled(true);
            // The SDK is fully initialized here, before the callback manager and the profile
            // tracker are built on top of it.
            FacebookSdk.fullyInitialize();
            FacebookSdk.setIsDebugEnabled(CISApplication.getLogVerb());
            callbackManager = CallbackManager.Factory.create();
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                    CISApplication.Log(PROTOCOL,"onCurrentProfileChanged: "+newProfile);
                    mProfile = newProfile;
                }
            };
            // Once tracking starts, onCurrentProfileChanged keeps mProfile in step with later
            // profile changes.
            profileTracker.startTracking();

            bInit = true;

            // In SDK debug mode the unit-test hooks are set up; the five action names awakened
            // here are the same names TriggerAction fires in Receive_ShareContent.
            if(CISApplication.getSDKDbg()){
                SocialProtocol.InitUnitTest(PROTOCOL);
                SocialProtocol.AwakeAction(PROTOCOL,"ShareContent_ShareImage_AppInstalled");
                SocialProtocol.AwakeAction(PROTOCOL,"ShareContent_ShareImage_AppNotInstalled");
                SocialProtocol.AwakeAction(PROTOCOL,"ShareContentResult_Succeeded");
                SocialProtocol.AwakeAction(PROTOCOL,"ShareContentResult_Failed");
                SocialProtocol.AwakeAction(PROTOCOL,"ShareContentResult_Canceled");
            }


            // Registered once, during the first init; every later login through LoginManager
            // reports to this callback.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    if (authMsgID == null) {
                        return;
                    }
                    // The id is set before the result is sent so the reply carries the original
                    // request's id; clearing it afterwards makes any repeated callback a no-op.
                    CISApiDispatcher.SetNextSendMsgId(authMsgID);
                    authMsgID = null;
                    LoginProtocol.CISLoginUserData userData = new LoginProtocol.CISLoginUserData();
                    AccessToken accessToken = result.getAccessToken();
                    userData.userid = accessToken.getUserId();
                    userData.token = accessToken.getToken();
                    userData.ptype = "facebook";
                    // The fetch is started here, but the profile read on the next line is whatever
                    // is current at that moment, so username is filled only when a current profile
                    // is already available.
                    Profile.fetchProfileForCurrentAccessToken();
                    Profile profile = Profile.getCurrentProfile();
                    mProfile = profile;
                    if (profile != null) {
                        userData.username = profile.getName();
                    }

                    CISApplication.Log("CISFB", "login success:" + userData.toString());
                    LoginProtocol.Send_LoginRequestResult(APIResult.Success(userData));
                }

                @Override
                public void onCancel() {
                    if (authMsgID == null) {
                        return;
                    }
                    CISApiDispatcher.SetNextSendMsgId(authMsgID);
                    authMsgID = null;
                    // A cancelled login is reported as SDK_USER_CANCEL with an empty message.
                    LoginProtocol.Send_LoginRequestResult(APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_USER_CANCEL.getValue(), "", 0));

                }

                @Override
                public void onError(FacebookException error) {
                    if (authMsgID == null) {
                        return;
                    }
                    CISApiDispatcher.SetNextSendMsgId(authMsgID);
                    authMsgID = null;
                    // An auth failure carries the exception's message under SDK_AUTH_FAILED.
                    LoginProtocol.Send_LoginRequestResult(APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_AUTH_FAILED.getValue(), error.getMessage(), 0));

                }
            });
        }

        // The init result is sent for the category that asked; a GA init gets no reply.
        if(protocol == Defines.ProtocolCategory.Login){
            LoginProtocol.Send_SDKInitResult(Defines.LoginSDKEnum.FacebookLoginSDKInfo.toString(), true, null);
        }else if(protocol == Defines.ProtocolCategory.Social){
            SocialProtocol.Send_SDKInitResult(SocialProtocol.SocialSDKEnum.FacebookSocialSDKInfo.toString(), true, null);
        }else if(protocol == Defines.ProtocolCategory.GA){

        }
    }

    @Override
    public void Receive_LoginRequest(HashMap defInitParam) {
        CISApplication.Log("CISFB", "start login");

        // Without the com.facebook.katana package the request fails at once under the current
        // message's id, no login starts and authMsgID is left unchanged.
        if(!CISNative.IsPackageInstalled("com.facebook.katana")){
            CISApiDispatcher.SetNextSendMsgId(CISApiDispatcher.MsgCtx().MessageId);
            LoginProtocol.Send_LoginRequestResult(APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_APP_NOT_INSTALLED.getValue(),"",0));
            return;
        }

        // Saved for the login callback, which runs after this method has returned.
        authMsgID = CISApiDispatcher.MsgCtx().MessageId;
        // public_profile and email are always requested; a comma-separated "permission" entry adds
        // more, so "user_friends,user_birthday" yields four permissions. Duplicates are kept, so
        // passing "email" lists it twice.
        List<String> permission = new ArrayList<>();
        permission.add("public_profile");
        permission.add("email");

        Object val = null;
        if(defInitParam != null && defInitParam.containsKey("permission")){
            val = defInitParam.get("permission");
        }

        if(val != null){
            permission.addAll(Arrays.asList(val.toString().split(",")));
        }

        LoginManager.getInstance().logInWithReadPermissions(this.activity, permission);
    }

    @Override
    public void Receive_Logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory protocol){
        CISApiDispatcher.CISApiMessage retMsg = null;
        switch (protocol){
            case Login:
                retMsg = LoginProtocol.Ret_GetSDKIdRet(Defines.LoginSDKEnum.FacebookLoginSDKInfo.toString());
                break;
            case Social:
                retMsg = SocialProtocol.Ret_GetSDKIdRet(SocialProtocol.SocialSDKEnum.FacebookSocialSDKInfo.toString());
                break;
        }

        return retMsg;
    }

    /**
     * Image is the only share type returned, whatever socialType is passed.
     */
    public CISApiDispatcher.CISApiMessage Receive_GetSupportedShareTypes(SocialProtocol.CISSocialType socialType) {
        return SocialProtocol.Ret_GetSupportedShareTypesRet(
                APIResult.Success(
                        new SocialProtocol.CISShareType[] {SocialProtocol.CISShareType.Image}
                )
        );
    }

    public CISApiDispatcher.CISApiMessage Receive_GetSupportedSocialTypes() {
        return SocialProtocol.Ret_GetSupportedSocialTypesRet(
                APIResult.Success(
                        new SocialProtocol.CISSocialType[] {SocialProtocol.CISSocialType.Facebook}
                )
        );
    }

    @Override
    public void processMessage(String apiName, CISApiDispatcher.CISApiMessage msg) {
        switch(apiName){
            case "GetUserFriends": {
                GetUserFriends(msg);
                break;
            }
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String apiName, CISApiDispatcher.CISApiMessage msg) {
        CISApiDispatcher.CISApiMessage retMsg=null;
        switch(apiName){
            case "GetCurrentAccessToken": {
                retMsg = LoginGetCurrentAccessToken();
                break;
            }
            case "IsInitialized": {
                retMsg = IsInitialized();
                break;
            }
            case "IsLogined": {
                retMsg = IsLogined();
                break;
            }
            default:{

            }
        }

        return retMsg;
    }

    /**
     * Takes the permissions from the message's "permission" array. authMsgID is not set here, so
     * the registered login callback sends no result for a login started this way.
     */
    public void LoginRequest(CISApiDispatcher.CISApiMessage msg){
        List<String> perList = msg.getPropertyArray("permission", String.class);
        LoginManager.getInstance().logInWithReadPermissions(this.activity, perList);
    }


    /**
     * Every path sends a "GetUserFriendsRet" message whose "result" property holds an APIResult,
     * tagged with the request's id. The two checks fail fast before the network is used; otherwise
     * the reply is sent from the Graph callback.
     */
    public void GetUserFriends(CISApiDispatcher.CISApiMessage msg){
        CISApplication.LogD(PROTOCOL, "start get user friends");
        // Captured as final because the Graph callback runs after the dispatcher's message context
        // has moved on.
        final Long msgId = msg.MessageId;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // With no current token the reply carries NeedLogin.
        if(accessToken == null){
            APIResult result = APIResult.Error(Defines.APICommonError.NeedLogin.getValue(),"access token is null",0);
            CISApiDispatcher.SetNextSendMsgId(msgId);
            CISApiDispatcher.CISApiMessage replyMsg = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "GetUserFriendsRet");
            replyMsg.putProperty("result", result);
            CISApiDispatcher.SendMessage(replyMsg);
            return;
        }

        // Only permissions granted on the current token count, so a login that did not request
        // user_friends fails here with OperationFailed.
        if(!accessToken.getPermissions().contains("user_friends")){
            APIResult result = APIResult.Error(Defines.APICommonError.OperationFailed.getValue(),"require user_friends permission",0);
            CISApiDispatcher.SetNextSendMsgId(msgId);
            CISApiDispatcher.CISApiMessage replyMsg = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "GetUserFriendsRet");
            replyMsg.putProperty("result", result);
            CISApiDispatcher.SendMessage(replyMsg);
            return;
        }

        CISApplication.LogD(PROTOCOL, accessToken.getUserId()+"   "+accessToken.isExpired());


        Bundle params = new Bundle();
        // Limits each friend entry in the response to its id and name.
        params.putString("fields", "id,name");
        // The edge path is built from the token's user id, so user 123 queries "123/friends".
        GraphRequest request = new GraphRequest(accessToken, accessToken.getUserId() + "/friends",
                params, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();
                        APIResult result;
                        CISApiDispatcher.CISApiMessage replyMsg = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "GetUserFriendsRet");
                        if(error != null){
                            CISApplication.LogD(PROTOCOL,"get user friend error");
                            // A Graph error is reported as RequestError, carrying the Graph
                            // message and its own error code.
                            result = APIResult.Error(Defines.APICommonError.RequestError.getValue(), error.getErrorMessage(), error.getErrorCode());
                        }else{
                            CISApplication.LogD(PROTOCOL, "get user friend success:"+response.getRawResponse());
                            // On success the whole response JSON object is passed through without
                            // any parsing.
                            result = APIResult.Success(response.getJSONObject());
                        }
                        replyMsg.putProperty("result", result);
                        CISApiDispatcher.SetNextSendMsgId(msgId);
                        CISApiDispatcher.SendMessage(replyMsg);
                    }
                });
        request.executeAsync();
    }

    public CISApiDispatcher.CISApiMessage LoginGetCurrentAccessToken(){

        // Returns the token's user id, token string and granted permissions under the keys UserId,
        // TokenString and Permissions; with no current token the reply has none of them.
        AccessToken tk = AccessToken.getCurrentAccessToken();
        Map<String, Object> retMaps = new HashMap<>();
        if (tk != null) {
            retMaps.put("UserId", tk.getUserId());
            retMaps.put("TokenString",tk.getToken());
            retMaps.put("Permissions", tk.getPermissions());
        }
        return CISApiDispatcher.CISApiMessage.create(PROTOCOL, "getAccessTokenResp", retMaps, null);
    }

    public CISApiDispatcher.CISApiMessage IsInitialized(){
        boolean init = FacebookSdk.isInitialized();
        // The reply is named "inited" and holds the SDK's initialization flag under the same key.
        return CISApiDispatcher.CISApiMessage.create(PROTOCOL, "inited", null,null).putProperty("inited", init);
    }

    public CISApiDispatcher.CISApiMessage IsLogined(){
        // True only when there is a current token that has not expired, so an expired token
        // reports false.
        boolean loggedIn = AccessToken.isCurrentAccessTokenActive();
        return CISApiDispatcher.CISApiMessage.create(PROTOCOL, "isLogined", null,null).putProperty("logined", loggedIn);
    }

    public void Receive_ShareContent(SocialProtocol.CISSocialType type, SocialProtocol.CISShareType shareType, SocialProtocol.CISShareContent content) {
        // Captured at entry because the share callbacks run after the dispatcher context has
        // changed.
        final long shareID = CISApiDispatcher.MsgCtx().MessageId;
        // Without the app package both the AppNotInstalled and Failed actions fire and an error
        // result is sent; no dialog is shown.
        if(!CISNative.IsPackageInstalled("com.facebook.katana")){
            SocialProtocol.TriggerAction(PROTOCOL,"ShareContent_ShareImage_AppNotInstalled",
                    APIError.create(SocialProtocol.CISSocialRetCode.AppNotInstalled.getValue(),"App Not Installed",SocialProtocol.CISSocialRetCode.AppNotInstalled.getValue()));
            SocialProtocol.TriggerAction(PROTOCOL,"ShareContentResult_Failed",
                    APIError.create(SocialProtocol.CISSocialRetCode.AppNotInstalled.getValue(),"App Not Installed",SocialProtocol.CISSocialRetCode.AppNotInstalled.getValue()));
            CISApiDispatcher.SetNextSendMsgId(shareID);
            SocialProtocol.Send_ShareContentResult(APIResult.Error(APIError.create(SocialProtocol.CISSocialRetCode.AppNotInstalled.getValue(),"App Not Installed",SocialProtocol.CISSocialRetCode.AppNotInstalled.getValue())));
            return;
        }
        SocialProtocol.TriggerAction(PROTOCOL,"ShareContent_ShareImage_AppInstalled");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decodes the image at content.imagePath into an ARGB_8888 bitmap, which becomes the
        // single photo of the share.
        Bitmap bitmap = BitmapFactory.decodeFile(content.imagePath, options);
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent fbcontent = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        // A new dialog is made for each share, and its callback is registered on the shared
        // callback manager so the result arrives through onActivityResult.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                SocialProtocol.TriggerAction(PROTOCOL,"ShareContentResult_Succeeded");
                CISApiDispatcher.SetNextSendMsgId(shareID);
                SocialProtocol.Send_ShareContentResult(APIResult.Success());
            }

            @Override
            public void onCancel() {
                // A cancelled share uses the Cancel code for both code fields and the enum name as
                // its message.
                SocialProtocol.TriggerAction(PROTOCOL,"ShareContentResult_Canceled",
                        APIError.create(SocialProtocol.CISSocialRetCode.Cancel.getValue(),SocialProtocol.CISSocialRetCode.Cancel.name(),SocialProtocol.CISSocialRetCode.Cancel.getValue()));
                CISApiDispatcher.SetNextSendMsgId(shareID);
                SocialProtocol.Send_ShareContentResult(APIResult.Error(APIError.create(SocialProtocol.CISSocialRetCode.Cancel.getValue(),SocialProtocol.CISSocialRetCode.Cancel.name(),SocialProtocol.CISSocialRetCode.Cancel.getValue())));
            }

            @Override
            public void onError(FacebookException e) {

                // An "UnknownError" from the share dialog is treated as a successful share
                if("UnknownError".equals(e.getMessage())){
                    SocialProtocol.TriggerAction(PROTOCOL,"ShareContentResult_Succeeded");
                    CISApiDispatcher.SetNextSendMsgId(shareID);
                    SocialProtocol.Send_ShareContentResult(APIResult.Success());
                }else {
                    // Any other error is reported as Failed with the exception's message.
                    SocialProtocol.TriggerAction(PROTOCOL, "ShareContentResult_Failed",
                            APIError.create(SocialProtocol.CISSocialRetCode.Failed.getValue(), e.getMessage(), SocialProtocol.CISSocialRetCode.Failed.getValue()));
                    CISApiDispatcher.SetNextSendMsgId(shareID);
                    SocialProtocol.Send_ShareContentResult(APIResult.Error(APIError.create(SocialProtocol.CISSocialRetCode.Failed.getValue(), e.getMessage(), SocialProtocol.CISSocialRetCode.Failed.getValue())));
                }
            }
        });
        // Showing the dialog returns at once; the outcome is sent later by one of the callbacks
        // above.
        shareDialog.show(fbcontent);
    }
}
