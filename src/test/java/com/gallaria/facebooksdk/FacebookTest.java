/*
 * Drives the Facebook SDK through its Login, Social and plain API receivers, all under
 * com.gallaria.facebook, and checks the results sent back to the engine. setUp logs out any
 * earlier session, starts the engine and initializes Login and then Social, so each test begins
 * with two SDKInitResult messages. Tests that need the Facebook app first install its package in
 * the shadow package manager. One-way results are matched to their requests by MessageId through
 * result().
 */
package com.gallaria.facebooksdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.facebook.login.LoginManager;
import com.gallaria.Engine;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookTest
{
    private static final String FB = "com.gallaria.facebook";
    private Engine e;

    @Before
    public void setUp()
    {
        // The LoginManager instance outlives a test, so without this a login from an earlier test
        // would make logined() true at the start.
        LoginManager.getInstance().logOut();
        e = Engine.start();
        e.send(FB, "Login", "SDKInit_Login", "{\"category\":1,\"data\":{}}");
        e.send(FB, "Social", "SDKInit_Social", "{\"category\":2,\"data\":{}}");
    }

    private static void installApp()
    {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        // Having this package installed is what the login and share paths treat as the app being
        // present; without it they answer app-not-installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The "result" of the last message with this Method, checking it answers request id. */
    private JsonObject result(String method, long id)
    {
        // Takes the newest such message, so repeated requests in one test each check their own
        // latest result.
        JsonObject message = e.last(method);
        assertEquals(id, message.get("MessageId").getAsLong());
        return message.getAsJsonObject("Properties").getAsJsonObject("result");
    }

    private long login(String permission)
    {
        // The permission string is sent as is: comma-separated, single or empty.
        return e.send(FB, "Login", "LoginRequest", "{\"param\":{\"permission\":\"" + permission + "\"}}");
    }

    private boolean logined()
    {
        // IsLogined is a call with no category, so it goes to the plain API receiver.
        return e.call(FB, null, "IsLogined", "{}").get("logined").getAsBoolean();
    }

    private long share(String path)
    {
        return e.send(FB, "Social", "ShareContent", "{\"socialType\":1,\"shareType\":1,\"content\":{\"imagePath\":\"" + path + "\"}}");
    }

    private static String png() throws Exception
    {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // A 4 by 4 bitmap gives a small, real PNG file that a share can succeed with.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void sdkInitSendsLoginAndSocialInitResults()
    {
        // Both results come from setUp, Login first and then Social.
        assertEquals(2, e.sent("SDKInitResult").size());
        JsonObject login = e.sent("SDKInitResult").get(0), social = e.sent("SDKInitResult").get(1);
        assertEquals("com.gallaria.login", login.get("Protocol").getAsString());
        assertEquals("FacebookLoginSDKInfo", login.getAsJsonObject("Properties").get("sdkId").getAsString());
        assertTrue(login.getAsJsonObject("Properties").get("success").getAsBoolean());
        assertEquals("com.gallaria.social", social.get("Protocol").getAsString());
        assertEquals("FacebookSocialSDKInfo", social.getAsJsonObject("Properties").get("sdkId").getAsString());
        assertTrue(social.getAsJsonObject("Properties").get("success").getAsBoolean());
        assertTrue(e.call(FB, null, "IsInitialized", "{}").get("inited").getAsBoolean());
    }

    @Test
    public void loginWithAppAnswersUserWithRequestedPermissions()
    {
        installApp();
        JsonObject result = result("LoginRequestResult", login("user_friends,user_birthday"));
        assertTrue(result.get("success").getAsBoolean());
        JsonObject user = result.getAsJsonObject("data");
        assertEquals("facebook", user.get("ptype").getAsString());
        JsonObject token = e.call(FB, null, "GetCurrentAccessToken", "{}");
        assertEquals(token.get("UserId").getAsString(), user.get("userid").getAsString());
        assertEquals(token.get("TokenString").getAsString(), user.get("token").getAsString());
        // Requested permissions follow public_profile and email, in the order requested.
        assertEquals("[\"public_profile\",\"email\",\"user_friends\",\"user_birthday\"]", token.get("Permissions").toString());
        assertTrue(logined());
    }

    @Test
    public void loginWithoutAppAnswersAppNotInstalled()
    {
        JsonObject result = result("LoginRequestResult", login("user_friends"));
        assertFalse(result.get("success").getAsBoolean());
        // Code 3 is SDK_APP_NOT_INSTALLED among the login return codes.
        assertEquals(3, result.getAsJsonObject("error").get("code").getAsInt());
        assertFalse(logined());
    }

    @Test
    public void logoutEndsTheLogin()
    {
        installApp();
        // An empty permission string still logs in once the app is installed.
        login("");
        assertTrue(logined());
        e.send(FB, "Login", "Logout", "{}");
        assertFalse(logined());
        // After logout, the token reply has no UserId.
        assertFalse(e.call(FB, null, "GetCurrentAccessToken", "{}").has("UserId"));
    }

    @Test
    public void shareOfImageFileSucceedsAndOfMissingFileFails() throws Exception
    {
        installApp();
        assertTrue(result("ShareContentResult", share(png())).get("success").getAsBoolean());
        JsonObject failed = result("ShareContentResult", share("/no/such/file.png"));
        assertFalse(failed.get("success").getAsBoolean());
        // A missing file fails with code 3, Failed among the social return codes.
        assertEquals(3, failed.getAsJsonObject("error").get("code").getAsInt());
    }

    @Test
    public void shareWithoutAppAnswersAppNotInstalled() throws Exception
    {
        JsonObject result = result("ShareContentResult", share(png()));
        assertFalse(result.get("success").getAsBoolean());
        // Without the app, even a valid file fails with code 1, AppNotInstalled.
        assertEquals(1, result.getAsJsonObject("error").get("code").getAsInt());
    }

    @Test
    public void supportedShareAndSocialTypesAreImageAndFacebook()
    {
        JsonObject types = e.call(FB, "Social", "GetSupportedShareTypes", "{\"socialType\":1}").getAsJsonObject("result");
        assertTrue(types.get("success").getAsBoolean());
        // Enum arrays come back as their names.
        assertEquals("[\"Image\"]", types.get("data").toString());
        types = e.call(FB, "Social", "GetSupportedSocialTypes", "{}").getAsJsonObject("result");
        assertTrue(types.get("success").getAsBoolean());
        assertEquals("[\"Facebook\"]", types.get("data").toString());
    }

    @Test
    public void getUserFriendsNeedsLoginAndUserFriendsPermission()
    {
        installApp();
        JsonObject result = result("GetUserFriendsRet", e.send(FB, null, "GetUserFriends", "{}"));
        // Not logged in gives code 3; after a login without user_friends the code is 4, and only a
        // login with user_friends succeeds, here with an empty friend list.
        assertEquals(3, result.getAsJsonObject("error").get("code").getAsInt());
        login("user_birthday");
        result = result("GetUserFriendsRet", e.send(FB, null, "GetUserFriends", "{}"));
        assertEquals(4, result.getAsJsonObject("error").get("code").getAsInt());
        login("user_friends");
        result = result("GetUserFriendsRet", e.send(FB, null, "GetUserFriends", "{}"));
        assertTrue(result.get("success").getAsBoolean());
        assertEquals("{\"data\":[]}", result.get("data").toString());
    }

    /** Last status of each Social unit-test action the Facebook SDK sent. */
    private Map<String, Integer> actions()
    {
        Map<String, Integer> status = new HashMap<>();
        for (JsonObject m : e.sent("UnitTest_ActionStatus"))
        {
            JsonObject p = m.getAsJsonObject("Properties");
            // Only this SDK's Social actions count, and a later status for the same action
            // overwrites an earlier one.
            if (FB.equals(m.get("Protocol").getAsString()) && "Social".equals(p.get("category").getAsString()))
                status.put(p.get("action").getAsString(), p.get("status").getAsInt());
        }
        return status;
    }

    @Test
    public void debugModeSendsShareUnitTestActions() throws Exception
    {
        // Init awakens five Social actions with status 0; a successful share with the app
        // installed moves the two checked below to 1.
        assertEquals(5, actions().size());
        assertEquals(0, (int) actions().get("ShareContentResult_Succeeded"));
        installApp();
        share(png());
        assertEquals(1, (int) actions().get("ShareContent_ShareImage_AppInstalled"));
        assertEquals(1, (int) actions().get("ShareContentResult_Succeeded"));
    }
}
