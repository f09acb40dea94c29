/*
 * Shows a full-screen splash layout and, after a 3-second sleep on a background thread, starts
 * MainActivity and finishes itself. On API 23 and above, it first asks for any phone-state or
 * external-storage write permissions not yet granted, using request code 1024. The timer does not
 * wait for the answer, and the result callback only shows a toast when everything was granted.
 */
package com.sollaza.sdk.test;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

//启动界面
public class SplashActivity extends Activity {
    /**
     * checkSelfPermission and requestPermissions exist only from API 23; onCreate checks SDK_INT
     * before it calls this method. No request is made when the list is empty.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> permissionNeededRequest = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeededRequest.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionNeededRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionNeededRequest.size() != 0) {
            String[] permissionsRequest = new String[permissionNeededRequest.size()];
            permissionNeededRequest.toArray(permissionsRequest);
            requestPermissions(permissionsRequest, 1024);
        }
    }

    /**
     * Returns false on the first denied entry. An empty array returns true, so a request that ends
     * with no results still counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        // The thread sleeps 3000 ms and then starts MainActivity from that thread. If the sleep
        // throws, the stack trace is printed and MainActivity is never started.
        Thread splashThread = new Thread() {
            @Override
            public void run() {

                try {
                    sleep(3000);

                    toMainActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        splashThread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1024: {
                if (hasAllPermissionsGranted(grantResults)) {
                    Toast.makeText(this, "应用权限齐全！", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
	
	/**
	 * finish removes the splash from the back stack, so the back key in MainActivity cannot return
	 * here.
	 */
	void toMainActivity() {
		this.startActivity(new Intent(this.getApplicationContext(),
				MainActivity.class));
		finish();
	}
}
