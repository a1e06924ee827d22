/*
 * Shows an intro screen with three looping character animations and a blinking touch prompt. A tap
 * anywhere on the layout opens the login screen when no nickname is stored under "userPref",
 * otherwise the main screen. The preference is read at tap time, not when the screen is created.
 */
package soltaria.tf.health.running;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LogoActivity extends Activity{

    // 스플레쉬 등 인트로 구성에 대한 클래스. 
    private ImageView mioImageView, redeyesImageView, manImageView, touchImage;
    private Animation touchAnimate;
    private AnimationDrawable animateMio, animateRedeyes, animateMan;
    
	private SharedPreferences mSharedNickName; // 이전에 유저 닉네임 값을 읽어오는 공유 변수

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        
        mioImageView = (ImageView)findViewById(R.id.animate_logo_mio);
        redeyesImageView = (ImageView)findViewById(R.id.animate_logo_redeyes);
        manImageView = (ImageView)findViewById(R.id.animate_logo_man);
        
        // TouchScreen에 AlphaAnimation 적용.
        touchImage = (ImageView)findViewById(R.id.touch_screen_logo);
        
        mSharedNickName = getSharedPreferences("userPref", MODE_PRIVATE);
    	mSharedNickName.getString("userPref", "");
        
        // 액티비티 영역을 터치했을때 다음 화면으로 이동
        LinearLayout logoView = (LinearLayout)findViewById(R.id.runnable_logo);
        logoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 닉네임이 저장되어 있지 않으면 LoginActivity, 저장되어 있으면 MainActivity
				if(mSharedNickName.getString("userPref", "").equals("")){
					Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
					startActivity(intent);					
				} else{
					Intent intent = new Intent(LogoActivity.this, MainActivity.class);
					startActivity(intent);					
				}
				// Finishing here removes this screen from the back stack, so pressing back on the
				// next screen does not return to the intro.
				finish();
			}
		});
        
        // Fades from fully opaque to invisible in 500 ms, then REVERSE fades back, so each blink
        // takes 1 s and repeats until the view is gone.
        touchAnimate = new AlphaAnimation(1f, 0f);
        touchAnimate.setDuration(500);
        touchAnimate.setInterpolator(new LinearInterpolator());
        touchAnimate.setRepeatCount(Animation.INFINITE);
        touchAnimate.setRepeatMode(Animation.REVERSE);
        touchImage.startAnimation(touchAnimate);
        
        mioImageView.setBackgroundResource(R.drawable.character_mio);
        // The cast holds only because the resource set on the line above is a frame animation; the
        // frames do not run until start is called below.
        animateMio = (AnimationDrawable)mioImageView.getBackground();
        
        redeyesImageView.setBackgroundResource(R.drawable.character_redeyes);
        animateRedeyes = (AnimationDrawable)redeyesImageView.getBackground();
        
        manImageView.setBackgroundResource(R.drawable.character);
        animateMan = (AnimationDrawable)manImageView.getBackground();
        
        animateMio.start();        
        animateRedeyes.start();       
        animateMan.start();
        
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

}
