/*
 * Hosts an HTML5 game in a full-screen X5WebView and bridges it to the QuickGameManager SDK
 * (login, role and purchase reports, payment) and to rewarded video ads through AdmobManager. The
 * page loads from GAME_BASE_URL plus a timestamp. Script calls the @JavascriptInterface methods on
 * the object registered as "android", and results go back through callJs, which injects
 * javascript: URLs only after the first page finish. Login state (sdkInited, isLogin, userInfo)
 * and ad state (adLoadeed, adLoadingNow, adShowWanted, rewardedAd) are fields shared between these
 * bridge calls and the SDK or ad callbacks. Lifecycle and activity-result events are forwarded to
 * the SDK instance.
 */
package com.taltetia.x5webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.torrora.android.sdk.AdmobManager;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity
{


    /**
     * The one page host: callJs and the error dialog both drive it, and onDestroy destroys it.
     */
    private X5WebView mX5WebView;

    private static MainActivity currentActivity;

    private ImageButton loginBtn;

    /**
     * sdkInited becomes true in the init callback whether or not init succeeded. isLogin is true
     * only between a login with state code 1 and the next logout. doInitSdk branches on these two
     * flags.
     */
    private boolean sdkInited=false;
    private boolean isLogin=false;

    private int counter=1;


    /**
     * Set by the first login button click and not cleared anywhere in this class, so every later
     * click returns at once.
     */
    private boolean sdkLoginNow=false;
    @JavascriptInterface
    public void SdkInit() {

    }

    /**
     * Cached builder: the first load error builds it, and later errors call show() on it again,
     * which opens a fresh dialog with the same buttons.
     */
    public AlertDialog.Builder tips=null;


    /**
     * Errors are matched against this base, not the full URL. Any failing request whose URL
     * contains it (the main page with any r value) raises the error dialog, while failures of
     * other resources are only logged.
     */
    public String GAME_BASE_URL="https://game.example/index_mz_and_cps.html?r=";
    public String GAME_URL=""+GAME_BASE_URL;


    /**
     * Gate for callJs: script sent before the first onPageFinished is dropped, not queued. Nothing
     * here resets it, so it stays true across reloads from the error dialog.
     */
    public boolean loadingFinish=false;


    private QuickGameManager sdkIns=QuickGameManager.getInstance();


    /**
     * Holds the last successful login. doInitSdk reads it to resend credentials, and onLogout
     * clears it.
     */
    private QGUserData userInfo= null;

    /**
     * Set by showLoginBtn; nothing in this class reads it.
     */
    public boolean isWebInit=false;

    @JavascriptInterface
    public void logout() {


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls the platform method first and then forwards the same step
        // to the SDK with this activity.
        sdkIns.onStart(this);

    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try{
            // Hides the status and navigation bars; IMMERSIVE_STICKY lets them reappear briefly on
            // a swipe and hide again. Any failure is ignored, so the game still starts.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }catch (Exception e){

        }



        // Kept in the static field so payReport's success callback can pass it to logFbPurchase.
        // It is null on a fresh launch with no saved state.
        instance=savedInstanceState;

        // The current epoch milliseconds are appended to the r= parameter so every launch requests
        // a different URL. For example, millis 1234 gives index_mz_and_cps.html?r=1234. Retries
        // from the error dialog reuse this same value.
        Date d = Calendar.getInstance().getTime();
        GAME_URL=GAME_URL+d.getTime();

        setContentView(R.layout.activity_main);

        sdkIns.onCreate(this);





        mX5WebView = findViewById(R.id.mX5WebView);
        if (mX5WebView==null){
            System.out.println("nenwnenwne mx5web");

            mX5WebView=new X5WebView(this);
        }
        AndroidBug5497Workaround.assistActivity(this);


        // The client records page completion for callJs and routes main-page failures to
        // loadingError.
        mX5WebView.setWebViewClient(new WebViewClient(){

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingFinish=true;
                System.out.println("加载成功");

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                System.out.println("加载失败1"+request.getUrl());
                // indexOf > -1 is a substring test. A failing request to another host does not
                // contain the base, so it is only logged.
                if (request.getUrl().toString().indexOf(GAME_BASE_URL)>-1){
                    loadingError();

                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                System.out.println("加载失败2");

                if (request.getUrl().toString().indexOf(GAME_BASE_URL)>-1){
                    loadingError();

                }
            }


            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Only logs. The super implementation cancels the request, and no error dialog is
                // shown for this case.
                super.onReceivedSslError(view, handler, error);
                System.out.println("加载失败3");
            }

        });
        mX5WebView.loadUrl(GAME_URL);

        // Exposes every @JavascriptInterface method of this activity to the page as
        // window.android, for example window.android.showAd(id). These methods run on a background
        // thread, which is why the ad code hops to the UI thread and callJs posts to the view.
        mX5WebView.addJavascriptInterface(this,"android");

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);


        loginBtn=findViewById(R.id.loginBtn);
        // The native button starts hidden and nothing in this class shows it, so login is normally
        // started from the page through showLoginBtn.
        loginBtn.setVisibility(View.INVISIBLE);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sdkLoginNow){
                    return;
                }
                sdkLoginNow=true;
                sdkIns= QuickGameManager.getInstance();
                doInitSdk();
                System.out.println("init Click");
            }
        });

    }

    /**
     * Preloads without showing. Passing false keeps whatever value an earlier showAd left in
     * adShowWanted.
     */
    @JavascriptInterface
    public void justLoadingAd(String _adUnitId){
        adUnitId=_adUnitId;
        javaCallLoadad(false);
    }

    /**
     * A small state machine with one load at a time. For example, justLoadingAd starts a load,
     * then showAd arrives during loading and sets adShowWanted, and onAdLoaded then plays the ad.
     * If the load fails, every flag resets, so the next call starts over.
     */
    private void javaCallLoadad(boolean showad){
        System.out.println("loadRewardVideoAd loadRewardVideoAd");
        // If an ad is already loaded, the call returns even when showad is true. showAd checks
        // adLoadeed first and plays directly in that case.
        if(adLoadeed){return;}
        // The OR keeps a pending show request from being lost when a later preload passes false.
        adShowWanted=adShowWanted||showad;
        // With a load already in flight, a second caller only records its wish to show.
        if(adLoadingNow){return;}
        adLoadingNow=true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobManager.loadRewardedAd(MainActivity.this, adUnitId, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Failure also drops a pending show, so the page must call showAd or
                        // justLoadingAd again to retry.
                        adLoadeed=false;
                        adLoadingNow=false;
                        adShowWanted=false;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        super.onAdLoaded(ad);
                        rewardedAd=ad;
                        adLoadeed=true;
                        adLoadingNow=false;
                        // A show requested during loading is consumed here exactly once.
                        if (adShowWanted){
                            adShowWanted=false;
                            onJustShowAd();
                        }

                        System.out.println("视频加载成功");
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void showAd(String _adUnitId) {
        // adUnitId is overwritten on every call, so a load started later uses the unit from the
        // latest bridge call.
        adUnitId=_adUnitId;
        System.out.println(adUnitId);
        System.out.println("showAdshowAdshowAd "+adLoadeed);
        if(!adLoadeed){
            javaCallLoadad(true);
            return;
        }else{ //加载完成直接开始播放

            onJustShowAd();

        }

    }

    /**
     * adLoadeed means rewardedAd is ready to play. adLoadingNow means a load request is
     * outstanding. adShowWanted means a show was asked for during that load.
     */
    private RewardedAd rewardedAd = null;
    private boolean adLoadeed=false;
    private boolean adLoadingNow=false;
    private boolean adShowWanted=false;
    private String adUnitId="";

    public void initRewardVideo() {


    }

    /**
     * Plays rewardedAd on the UI thread. A dismiss, a show failure or a reward clears adLoadeed,
     * so the next showAd loads a new ad instead of replaying this one.
     */
    private void onJustShowAd(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdmobManager.showRewardedAd(MainActivity.this, rewardedAd, new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // A click also clears both load flags.
                        adLoadeed=false;
                        adLoadingNow=false;

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        adLoadeed=false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        adLoadeed=false;
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                }, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {

                        // The reward is the only outcome reported to the page: awardVideoPlayed()
                        // is called with no arguments, and only if the page has finished loading.
                        adLoadeed=false;
                        adLoadingNow=false;

                        callJs("awardVideoPlayed","");
                    }
                });
            }
        });
    }

    public void showAdVideo() {


    }

    private void startSdkInit(){
        System.out.println("startSDKInit");
        sdkIns.init(this, "YOUR_QUICKGAME_PRODUCT_CODE", new QuickGameManager.SDKCallback() {

            @Override
            public void onInitFinished(boolean isSuccess, String msg) {
                // Marked as inited even when isSuccess is false, and login starts either way; a
                // failure message is only printed.
                sdkInited=true;
                sdkIns.login(MainActivity.this);
                System.out.println("endSDKInit");

                if(!isSuccess){
                    System.out.println(msg);

                }
            }

            @Override
            public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
                // State code 1 counts as success. Any other code leaves isLogin and userInfo
                // unchanged and sends nothing to the page.
                if(qgUserHolder.getStateCode()==1){ //玩家登录成功
                    userInfo=qgUserData;
                    isLogin=true;
                    // Builds the loginCallback payload, for example
                    // javascript:loginCallback({"uid":"7","token":"t","username":"u"}). doInitSdk
                    // rebuilds the same shape for a logged-in user.
                    JSONObject ret=new JSONObject();
                    try {
                        ret.put("uid",userInfo.getUid());
                        ret.put("token",userInfo.getToken());
                        ret.put("username",userInfo.getUserName());
                        System.out.println("getUserName"+ret.toString());
                        callJs("loginCallback",ret.toString());
                        sdkIns.showFloatView(MainActivity.this);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onLogout() {
                // Clearing the state makes the next doInitSdk call login again. The page is told
                // through loginOut().
                isLogin=false;
                userInfo= null;
                callJs("loginOut","");
            }

            @Override
            public void onGooglePlaySub(String productId, String purchaseToken, boolean autoRenewing, boolean acknowledged) {

            }


        });
    }
    /**
     * The page's entry point for login. Repeated calls are fine because doInitSdk picks init,
     * login or a resend from the current flags.
     */
    @JavascriptInterface
    public void showLoginBtn() {
        System.out.println("LoginBtn"+sdkInited);
        System.out.println("LoginBtn2"+isLogin);
        isWebInit=true;
        doInitSdk();

    }

    /**
     * Shows a non-cancelable choice: reload the timestamped GAME_URL, or end the process. The
     * builder is built once and reused for later errors.
     */
    public void loadingError(){
        if (tips!=null){
            tips.show();
            return;
        }

        tips=new AlertDialog.Builder(this)
                .setTitle("错误")
                .setMessage("网络错误加载失败，重新加载")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                mX5WebView.loadUrl(GAME_URL);
                            }
                        }
                );
        // Not cancelable, so the user must choose reload or quit.
        tips.setCancelable(false);
        tips.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel ends the whole process, not just this activity.
                System.exit(0);
            }
        }).show();
    }


    /**
     * Does nothing, so a back press that reaches it leaves the game open; quitting goes through
     * the dialog in onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every back press opens a new confirm dialog. Confirm finishes the activity and kills the
        // process; cancel only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {

            new AlertDialog.Builder(this)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    MainActivity.this.finish();
                                    System.exit(0);
                                }
                            }
                    )
                    .setNegativeButton("取消",
                            null
                    )
                    .show();
            return false;
        }
        return false;
    }



    public static Bundle instance;

    /**
     * Takes a complete javascript: URL. Calls made before loadingFinish are dropped silently. The
     * load is posted to the view because callers include bridge methods on a background thread and
     * SDK callbacks.
     */
    public void callJs(final String url){
        if (!loadingFinish){
            return;
        }

        mX5WebView.post(new Runnable() {
            @Override
            public void run() {
                mX5WebView.loadUrl(url);

            }
        });

        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>2  callllljs  "+url);

    }

    public void callJs(String functionName,String functionContext){
        // For example, callJs("notchCallback","true") builds javascript:notchCallback(true), and
        // an empty functionContext gives a call with no arguments. functionContext is inserted as
        // raw script, so it must already be valid JavaScript, such as JSON text.
        String url="javascript:"+functionName+"("+functionContext+")";
        System.out.println(url);
        callJs(url);
    }
    // js调用java
    @JavascriptInterface
    public void jsCallAndroidArgs(String param) {
        // Echoes the page's JSON back to javacalljs. A missing pp1 key throws after mjsonObject is
        // already set, so the echo still happens; only unparsable text returns early.
        JSONObject mjsonObject = null;
        try {
            mjsonObject = new JSONObject(param);
            String pp=mjsonObject.get("pp1").toString();
            System.out.println(pp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>> js call me "+param);
        if (mjsonObject == null) {
            return;
        }
        callJs("javascript:javacalljs("+mjsonObject.toString().replace("%","\\u0025")+")");
    }



    /**
     * Chooses from the flags. Not inited starts init, and the init callback then logs in. Inited
     * but logged out calls login. Logged in resends the stored credentials to loginCallback
     * without calling the SDK.
     */
    public void doInitSdk(){
        if(!sdkInited){
            startSdkInit();
        }else{
            if(!isLogin){
                sdkIns.login(this);
            }else{
                JSONObject ret=new JSONObject();
                try {
                    ret.put("uid",userInfo.getUid());
                    ret.put("token",userInfo.getToken());
                    ret.put("username",userInfo.getUserName());
                    System.out.println("getUserName"+ret.toString());
                    callJs("loginCallback",ret.toString());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Lets the page quit: the activity is finished first, then the process ends.
     */
    @JavascriptInterface
    public void JSCallExit() {
        System.out.println("JSCallExit...");
        finish();
        System.exit(0);
    }
    /**
     * The dd argument is ignored; af_complete_registration is sent with an empty parameter map.
     */
    @JavascriptInterface
    public void callIsNewRoleReport(String dd) {
    //注册账号上报

        System.out.println("sdk_newRole_import");
        HashMap<String, Object> newuser = new HashMap<String, Object>();
        sdkIns.appsFlyerEvent( "af_complete_registration", newuser);
    }
    /**
     * Expects JSON with actorID, srvid, rolename, level, entryname, vip and type. Android's
     * getString also accepts numbers and converts them to text. A missing key throws, the catch
     * skips the rest, and nothing is submitted. A type of 3 also sends af_login after
     * submitRoleInfo.
     */
    @JavascriptInterface
    public void callRoleReport(String roleJson) {
        //登录账号上报


        try {
            System.out.println("callRoleReport--->>>>"+roleJson);
            JSONObject mjsonObject = new JSONObject(roleJson);
            QGRoleInfo roleInfo=new QGRoleInfo();

            roleInfo.setRoleId(mjsonObject.getString("actorID"));
            roleInfo.setServerId(mjsonObject.getString("srvid"));
            roleInfo.setRoleName(mjsonObject.getString("rolename"));
            roleInfo.setRoleLevel(mjsonObject.getString("level"));
            roleInfo.setServerName(mjsonObject.getString("entryname"));
            roleInfo.setVipLevel(mjsonObject.getString("vip"));

            sdkIns.submitRoleInfo(roleInfo);
            if (mjsonObject.getInt("type")==3){
                HashMap<String, Object> login = new HashMap<String, Object>();
                sdkIns.appsFlyerEvent( "af_login", login);

            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects order, itemName, product_id, money, desc, actorID, srvid, rolename, level and
     * entryname. Any missing key aborts before the checkout event and before pay.
     */
    @JavascriptInterface
    public void payReport(String roledata){

        System.out.println(roledata);
        try {
            System.out.println("payReport--->>>>"+roledata);
            QGOrderInfo orderInfo=new QGOrderInfo();
            JSONObject mjsonObject = new JSONObject(roledata);
            orderInfo.setProductOrderId(mjsonObject.getString("order")); /*订单号*/
            orderInfo.setOrderSubject(mjsonObject.getString("itemName")); /*物品名称*/
            orderInfo.setGoodsId(mjsonObject.getString("product_id")); /*商品id*/
            orderInfo.setAmount(mjsonObject.getDouble("money")); /* 价格 */
            orderInfo.setSuggestCurrency("USD"); /* 币种固定为USD美元 */
            QGRoleInfo roleInfo=new QGRoleInfo();

            roleInfo.setRoleId(mjsonObject.getString("actorID"));
            roleInfo.setServerId(mjsonObject.getString("srvid"));
            roleInfo.setRoleName(mjsonObject.getString("rolename"));
            roleInfo.setRoleLevel(mjsonObject.getString("level"));
            roleInfo.setServerName(mjsonObject.getString("entryname"));

            // The checkout event is logged with quantity 1, type inapp, currency USD and the money
            // value. It is sent before payment starts, whatever the outcome.
            sdkIns.logInitiateCheckoutEvent(  mjsonObject.getString("desc"),mjsonObject.getString("product_id"),"inapp",1,true,"USD",mjsonObject.getDouble("money"));

            // Copied into a final local so the anonymous callback can report the amount on
            // success.
            final double _money=mjsonObject.getDouble("money");
            System.out.println("_money"+_money);



            sdkIns.pay(MainActivity.this,orderInfo,roleInfo, new QuickGameManager.QGPaymentCallback() {
                @Override
                public void onPaySuccess(String productId, String orderId, String serverOrderId, String signature) {
                    System.out.println("onPaySuccess "+productId);
                    sdkIns.logFbPurchase(_money,"USD", instance);

                }

                // Failures and cancels are only logged; the page is not told of any payment
                // outcome.
                @Override
                public void onPayFailed(String productId, String orderId, String errorMsg) {
                    System.out.println("onPayFailed "+productId+" "+orderId+" "+errorMsg);
                }

                @Override
                public void onPayCancel(String productId, String orderId, String cancelMsg) {
                    System.out.println("onPayCancel"+productId);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 加入facebook 粉丝团
    @JavascriptInterface
    public void joninFacebook(String facebook_page_id){
        // The page-supplied id goes straight to openFacebookPage with this activity.
        sdkIns.openFacebookPage(this,facebook_page_id);
    }
    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the SDK is told last.
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
        super.onDestroy();
        sdkIns.onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkIns.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkIns.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkIns.onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the SDK receives replies to activities it started.
        sdkIns.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //验证是否刘海屏机器
    @JavascriptInterface
    public void checkNotch(){
        // Runs the four device checks in order and stops at the first true. The page normally gets
        // notchCallback(true) or notchCallback(false). Only an exception outside the individual
        // checks sends notchCallback(0). Each check catches its own errors and returns false, so
        // an unrecognised device reports false.
        System.out.println("checkNotch ........");
        try {
            Context context=getApplicationContext();
            // This check takes the activity; the other three take the application context.
            boolean isHasNotch = hasNotchXiaoMi(this);
            if(!isHasNotch){
                isHasNotch = hasNotchInHuawei(context);
            }
            if(!isHasNotch){
                isHasNotch = hasNotchInOppo(context);
            }

            if(!isHasNotch){
                isHasNotch = hasNotchInVivo(context);
            }

            System.out.println("checkNotch ........2"+isHasNotch);
            callJs("notchCallback",""+isHasNotch);
        }catch (Exception e){
            e.printStackTrace();
            callJs("notchCallback","0");

        }

    }

    /**
     * 小米手机是否有刘海
     */
    private static boolean hasNotchXiaoMi(final Activity activity) {
        // 1 - Has notch.
        boolean ret = false;
        // SystemProperties is a hidden platform class, so it is reached by reflection. getInt with
        // default 0 makes an unset property read as 0. Only the exact value 1 counts as a notch.
        try {
            Class<?> category = Class.forName("android.os.SystemProperties");
            Method get = category.getMethod("getInt", String.class, int.class);
            int hasNotch = (int) get.invoke(category, "ro.miui.notch", 0);
            if (hasNotch == 1) {
                ret = true;
            }
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();

        }
        return ret;
    }


    /***
     * Oppo
     *
     * 摄像头：com.oppo.feature.screen.heteromorphism
     *
     * 是否有摄像头，证明有凹槽，证明全面屏。
     */
    public static boolean hasNotchInOppo(Context context)
    {
        // hasSystemFeature returns false when the feature is not declared, so devices without it
        // report no notch without throwing.
        boolean hasNotch = false;
        try
        {
            //是否有摄像头，证明有凹槽，证明全面屏。
            hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return hasNotch;
    }

    /***
     * VIVO
     *
     * FtFeature
     *
     * isFeatureSupport(int)
     *
     * 0x00000020  有凹槽，证明全面屏。
     */
    private static boolean hasNotchInVivo(Context context)
    {
        final int VIVO_NOTCH = 0x00000020;//是否有刘海

        boolean ret = false;
        try
        {
            // The class is loaded by name through the app's class loader. On devices without it,
            // loadClass throws and the catch leaves ret false.
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null)
            {
                // Scans the declared methods case-insensitively instead of calling getMethod, and
                // takes the first match. It is invoked with VIVO_NOTCH and the Class object as
                // receiver, which Method.invoke ignores for a static method.
                for (int i = 0; i < methods.length; i++)
                {
                    Method method = methods[i];
                    if (method.getName().equalsIgnoreCase("isFeatureSupport"))
                    {
                        ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    /***
     * 判断是否刘海屏
     *
     * 华为：com.huawei.android.util.HwNotchSizeUtil
     *
     * hasNotchInScreen()
     */
    public static boolean hasNotchInHuawei(Context context)
    {
        boolean ret = false;
        try
        {
            // hasNotchInScreen is looked up with no parameters and invoked with the Class as
            // receiver. A missing class or method ends in the catch, and the check returns false.
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ret;
    }

}
