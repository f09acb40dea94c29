/*
 * Runs the Unity game in an activity that passes lifecycle, new-intent, permission and
 * activity-result events to the ASCSDK singleton, and it sets up the ASC platform and ad SDKs in
 * onCreate. When platform init succeeds, it starts login on the UI thread. Each rewarded-video
 * result goes back to the Unity object named by the static videoType, which showVideo sets before
 * it asks the ad platform to play. One static MediaPlayer loops the background music: play always
 * releases the old player first, onStop releases it, and onResume starts it again once start_music
 * has run.
 */
package com.sollaza.sdk.test;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sollaza.adsdk.platform.ASCAdInitListener;
import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.sdk.ASCOrder;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.ProductQueryResult;
import com.sollaza.sdk.SDKTools;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.platform.ASCExitListener;
import com.sollaza.sdk.platform.ASCInitListener;
import com.sollaza.sdk.platform.ASCPlatform;
import com.sollaza.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class MainActivity extends UnityPlayerActivity{
	private boolean unitys;
	/**
	 * Set by start_music and never cleared; onResume reads it to decide whether to start the
	 * background music again.
	 */
	private boolean kpl;
	/**
	 * Fetched in onCreate; set_unity and close_unity check it for null before using it.
	 */
	private FloatPopup floatPopup;
	private FloatPopupItem item;
    public static final String LOG_TAG = MainActivity.class.getSimpleName();
    public static Application application;
    /**
     * Name of the Unity game object that gets the reward message when a video ends; showVideo
     * writes it and onVideoResult reads it.
     */
    public static String videoType;
    /**
     * Set in onCreate; the static play() and stop() use it as their Context, so they need onCreate
     * to have run.
     */
    private static MainActivity instance = null;
    /**
     * Holds at most one player, because play calls stop before it creates another; it is null
     * whenever no music is loaded.
     */
    public static MediaPlayer mp = null;
    public static MainActivity GetInstance()
    {
    	return instance;
    }
    
    @Override
    public void onCreate(Bundle Instance) {
        super.onCreate(Instance);
        
	    // instance is assigned before initSDK runs, so callbacks that come back through the static
	    // accessors already see this activity.
	    instance = this;
        initSDK();
        
        // Stores this activity for any code that reads it back through Util.getContext.
        Util.setContext(this);
		floatPopup=FloatPopup.getInstance();
   }


    
    /**
     * Returning true for the back key consumes it, so the default back handling that would close
     * the activity does not run; the exit flow decides instead.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.d("ASCSDK", "OnKeyDown:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ASCSDK gets the destroy event before the framework's onDestroy runs; the popup is released
     * afterwards.
     */
    public void onDestroy()
    {
        Log.d("ASCSDK", "onDestroy");
        ASCSDK.getInstance().onDestroy();
        super.onDestroy();
        FloatPopup.getInstance().release();
    }


    private void hideBanner()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ASCAdPlatform.getInstance().hideBanner();
            }
        });
    }

 
    private void initSDK()//初始化
    {
    	//初始化SDK
        ASCPlatform.getInstance().init(this, new ASCInitListener()
        {
			@Override
            public void onInitResult(int result, String msg)
            {
                Log.d("ASCSDK", "init result.code:" + result + ";msg:" + msg);
                // Only codes 1 and 2 lead to action; any other code is just logged.
                switch (result)
                {
                    case 1://成功
                    	login();
                    	Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_LONG).show();
                        break;
                    case 2://失败
                    	Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onLoginResult(int code, UToken token) {
			    // Code 4 logs the login test URL read from the manifest meta-data key
			    // ASC_LOGIN_GAME_URL through SDKTools.getMetaData; code 5 shows a toast; other
			    // codes are ignored.
			    switch (code) {
		        case 4:
		        	Log.d("ASCSDK", "the login test url is " + SDKTools.getMetaData(MainActivity.this, "ASC_LOGIN_GAME_URL"));
		        	break;
			    case 5:
			    	Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_LONG).show();
			    	break;
            }
        }

        @Override
        public void onSwitchAccount(UToken token) {

        }

        @Override
        public void onLogout() {

        }
        
        @Override
        public void onPayResult(int result, String msg)
        {
        	Log.d("ASCSDK", "pay result. code:" + result + ";msg:" + msg);
            // Only codes 33 and 34 show a toast; every other result is only logged.
            switch (result)
            {
                case 33:
                	Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                    break;
                case 34:
                	Toast.makeText(MainActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public void onProductQueryResult(List<ProductQueryResult> results)
        {
        	Log.d("ASCSDK", "product query result:" + results.size());
        	Toast.makeText(MainActivity.this, "商品查询成功", Toast.LENGTH_LONG).show();
        }
        
        @Override
        public void onGiftResult(String giftCode)
        {
        }

        @Override
        public void onSinglePayResult(int code, ASCOrder order)
        {
        	Log.d("ASCSDK", "single pay callback. code:" + code);
        }

        @Override
        public void onObbInfoResult(String obbInfo)
        {

        }
        
        @Override
		public void onDestroy() {
        	Log.d("ASCSDK", "game onDestroy callback called.");
			
		}
        });
        
        //初始化广告SDK
        ASCAdPlatform.getInstance().initAdSdk(this, new ASCAdInitListener() {

			@Override
			public void onVideoResult(String result) {
				Log.d("ASCSDK", "onVideoResult result:" + result);
				Toast.makeText(MainActivity.this, "视频回调成功", Toast.LENGTH_LONG).show();
				// Result "0" breaks out, and the toast below then shows. For "1", a reward method
				// picked by videoType is sent to that Unity object: for example, videoType
				// "PopUpSlowDown" leads to UnitySendMessage("PopUpSlowDown", "RewardSlowDown",
				// ""). A videoType with no match sends nothing. Any other result string returns at
				// once, with no second toast.
				switch(result){
                case "0" :
                	break;
                case "1" :
                	switch(videoType){
                	case "FreePrizeCollectPopup(Clone)":
                		UnityPlayer.UnitySendMessage(videoType, "FreeVideoCallBack", "");
                		break;
       
                	case "PopUpSlowDown" :
                		UnityPlayer.UnitySendMessage(videoType, "RewardSlowDown", "");
                		break;
                		
                	case "ControlCanvas" :
                		UnityPlayer.UnitySendMessage(videoType, "AddCoinsAfterGame", "");
                		break;
                		
                	case "CTAButtons" :
                		UnityPlayer.UnitySendMessage(videoType, "TryRewardCar", "");
                		break;
                		
                	case "GameOverUI(Clone)" :
                		UnityPlayer.UnitySendMessage(videoType, "GiveOneLastChance", "");
                		break;
                	}
              
                	break;
                default:
                	return;
                }
				Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onSplashResult(String result) {
				
			}
			
			@Override
			public void onIntersResult(String result) {
				
			}
			
			@Override
			public void onBannerResult(String result) {
				
			}
        });
    }
    
    /**
     * Marks music as wanted, so later onResume calls start it again after onStop has released the
     * player.
     */
    public void start_music(){
    	kpl=true;
    	play(this, R.raw.background);
    }
 
	@Override
    public void onResume() {
        Log.d("ASCSDK", "onResume");
        ASCSDK.getInstance().onResume();
        super.onResume();
        
        // The restart is posted on a Handler made on the main thread with a 3 ms delay, so it runs
        // after onResume has returned.
        if(kpl&&!FloatPopupItem.sound){
           new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                  MainActivity.play(MainActivity.this, R.raw.background);
              }
           },3);
        }
        
    }
    
	/**
	 * Called from onInitResult on success; it posts the platform login onto the UI thread.
	 */
	private void login()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	ASCPlatform.getInstance().login(MainActivity.this);
            }
        });
    }

    public void onNewIntent(Intent intent)
    {
    	Log.d("ASCSDK", "onNewIntent");
        ASCSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to ASCSDK; the framework's own handler is not called here.
        ASCSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }


    public static void play() {
        play(instance, R.raw.background);
    }
    

    /**
     * Stopping first releases any earlier player, so two tracks never play together; the new
     * player loops until stop is called.
     */
    public static void play(Context context, int resid) {
        stop(context);
        mp = MediaPlayer.create(context, resid);
        mp.setLooping(true);
        mp.start();
    }

    /**
     * Does nothing when no player exists, so calling it twice is harmless; it is also the only
     * place mp goes back to null.
     */
    public static void stop(Context context) {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
	
    public static void stop() {
        stop(instance);
    }

    /**
     * Posts the banner request onto the UI thread, just as hideBanner and showElect do.
     */
    private void showBanner()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	ASCAdPlatform.getInstance().showBanner();
            }
        });
    }

    private void showElect()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	ASCAdPlatform.getInstance().showElect("click");
            }
        });
    }

    /**
     * Asks for an interstitial only when the ad platform reports one is ready, and it runs the
     * request through ASCSDK.runOnMainThread.
     */
    private void showInters()
    {
        if (ASCAdPlatform.getInstance().getIntersFlag())
        {
        	ASCSDK.getInstance().runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                	ASCAdPlatform.getInstance().showInters();
                }
            });
        }

    }
    
    /**
     * Unlike the other show methods, this one calls the ad platform on the current thread.
     */
    private void showSplash()
    {
        if (ASCAdPlatform.getInstance().getSplashFlag())
        {
        	ASCAdPlatform.getInstance().showSplash();
        }

    }
    
    private static void showVideo(String type)
    {
    	// videoType is saved even when no video is ready, so the next video result uses the most
    	// recent type asked for.
    	MainActivity.videoType = type;
        if (ASCAdPlatform.getInstance().getVideoFlag())
        {
        	ASCAdPlatform.getInstance().showVideo();
        }

    }
    
    public boolean hasVideoAds() {
        if (ASCAdPlatform.getInstance().getVideoFlag()) {
            return true;
        } else {
            return false;
        }
    }

    public void exit()
    {
        // The confirmation dialog is built inside onGameExit. The positive button has an empty
        // handler, so it only closes the dialog. The neutral button finishes the activity and then
        // ends the whole process with System.exit(0).
        ASCPlatform.getInstance().exitSDK(new ASCExitListener()
        {
            @Override
            public void onGameExit()
            {
	            	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		            builder.setTitle("退出确认");
		            builder.setMessage("主公，现在还早，要不要再玩一会？");
		            builder.setCancelable(true);
		            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            });
		            builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    MainActivity.this.finish();
		                    System.exit(0);
		                }
		            });
		            builder.show();
            }
        });
    }

    public void exchangeGift()
    {
        ASCSDK.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs the gift exchange with the fixed argument "0" on the main thread, through
                // ASCSDK.
                ASCPlatform.getInstance().exchangeGift("0");
            }
        });
    }
    
    @Override
    public void onStop() {
    	Log.d("ASCSDK", "onStop");
    	ASCSDK.getInstance().onStop();
    	super.onStop();
    	
    	// The music player is released each time the activity stops; onResume creates a new one if
    	// kpl is set.
    	stop(this);
   
    }
    
    public void onRestart()
    {
   	 Log.d("ASCSDK", "onReStart");
        ASCSDK.getInstance().onRestart();
        super.onRestart();
    }
    
    @Override
    public void onPause() {
    	Log.d("ASCSDK", "onPause");
        ASCSDK.getInstance().onPause();
        super.onPause();
    }
    
    @Override
    public void onStart() {
    	Log.d("ASCSDK", "onStart");
    	ASCSDK.getInstance().onStart();
        super.onStart();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ASCSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) { 
    	super.onConfigurationChanged(newConfig);         
    }
    
    /**
     * Shows the float popup, if onCreate has fetched it.
     */
    public void set_unity(){
    	if(floatPopup!=null)floatPopup.show();
    }
    
    public void close_unity(){
    	if(floatPopup!=null)floatPopup.dismiss();
    }


}
