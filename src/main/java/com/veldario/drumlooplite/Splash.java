/*
 * Shows a title-less splash layout, then a background thread waits about two seconds before
 * opening DrumLoop and closing the splash.
 */
package com.veldario.drumlooplite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Splash extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//set splash screen
        setContentView(R.layout.splashscreen);
        
        // wait about two seconds, then open the main screen
        Thread welcomeThread = new Thread() {
            
        	int wait = 0;
            
        	
            @Override
            public void run() {
                try {
                    super.run();
                    // Twenty sleeps of 100 ms add up to 2000 ms.
                    while(wait < 2000){
                        sleep(100);
                        wait+=100;
                    }
                } catch (Exception e) {
                    System.out.println("EXc=" + e);
                }
                finally{
                    Intent i = new Intent(Splash.this, DrumLoop.class);
                    startActivity(i);
                    // Finishing removes the splash, so Back from DrumLoop does not return here.
                    finish();
                }
            }
        };
        welcomeThread.start();
        
    }

}//Splash
