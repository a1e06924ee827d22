package soltaria.tf.health.running;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import soltaria.tf.health.running.db.DBManager;
import soltaria.tf.health.running.dto.Record;
import soltaria.tf.health.running.dto.StepValue;
import soltaria.tf.health.running.music.BeefSounds;
import soltaria.tf.health.running.service.MusicService;
import soltaria.tf.health.running.service.PedometerService;

/**
 * Race screen: the player walks against a computer rival for 30 minutes. The rival's steps grow by
 * a fixed amount each second, the rival layout slides when the lead changes, and the result is
 * written to the DB.
 */
public class GameActivity extends Activity {

	AlertDialog.Builder mBuilder;
	AlertDialog mQuitDialog;
	RelativeLayout mRootView; // 백그라운드 애니메이션 넣을 최상위 레이아웃
	MovingBackGround gameBackground; // 백그라운드 애니메이션 넣을 뷰
	TextView mTvGameWinCount, mTvGameTotal, mTvGameResultCount, mRivalStep;
	TextView countText, mTvGameResultWinCount;
	ImageView mStartCounter; // 카운트다운 이미지
	TextView mGameResultStep;
	TextView mGameResultTime;
	TextView timerTextSecond; // 카운트할 경기시간 츨력할 뷰
	TextView timerTextMinute;
	TextView timerTextStatus;
	TextView timeTextTv; // : 출력할 글자 
	RelativeLayout mResultView, mRivalLayout; // 결과창과  rival 의 좌우 움직임을 위한  뷰
	RelativeLayout mCharacterInfo; // 캐릭터 클릭시 나오는 정보창
	ImageView mIvCharacterInfo, mIvResultText, mGameRivalName; // 캐릭터 설명창 써있는 이미지와 왼쪽항에 rival 이름 , win lose 
	Button mBtnGameStart; // 빈화면 , quit, OK 순으로 클릭시 변하는 버튼
	Button playingBtn; 
	ImageView mMyCharacter;
	ImageView mRivalCharacter;
	AnimationDrawable mMyAni;
	AnimationDrawable mRivalAni;
	Typeface mTypeface; // digital_tech 글씨체

	DBManager dbMgr; // DB
	
	Intent mPlayBGMIntent; // bgm 인텐트 
	TranslateAnimation animation; // 이동을 위한 애니메이션
	CountDownTimer mStartCountDown; // 게임시작 카운트다운
	CountDownTimer mGameCountDown; // 경기시간 카운트다운 30분

	/**
	 * Rival index taken from the "rival" extra. 0 is mio, 1 is foxy, and any other value is
	 * redeyes.
	 */
	int mIntentRivalInfo; // 선택된 rival 캐릭터 인자 넘어왔을때 인텐트  
	/**
	 * Steps the rival gains per one-second tick for each level.
	 */
	static final int LEVEL_EASY = 2; // rival 을 위한 레벨
	static final int LEVEL_NORMAL = 3;
	static final int LEVEL_HARD = 4;
	int isWin; // 플레이어와 라이벌과의 승패
	/**
	 * Over a full 30-minute game this reaches roughly 3600, 5400 or 7200 steps, depending on the
	 * level.
	 */
	int mComputerStep = 0; // 라이벌 레벨별로 누적되는 라이벌 걸음 수
	SharedPreferences efPrefs; // 비프음 설정값 저장소
	// bgm 관련
	private int flagBackgroundSound;			
	private static final String BGM_PATH = "raw/runnable_ingame.wav";
	private static final String ACTION_BGM = "appBGM";
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd");
	String serviceData = "0"; // step count, 0 until the pedometer starts
	String runningDate;
	String rivalName;
	/**
	 * True means the next controlPedometerService call registers and starts; false means it stops.
	 */
	boolean pedometerStartsNext = true;
	/**
	 * False only while serviceReceiver is registered and the pedometer service runs. Every
	 * unregister is guarded by it, because unregistering twice throws IllegalArgumentException.
	 */
	boolean pedometerStopped = true;
	boolean startFlag = false; // 로직 순서적 진행을 위한 bool 값
	/**
	 * Remembers which side the rival was last moved to, so each lead change animates once instead
	 * of every tick.
	 */
	boolean mComWin = false; // 게임이 계속될때 rival 컴퓨터 캐릭터 이동을 위한  bool 값
	boolean isTimeOver;
	long startTime, endTime;
	String path = "raw/runnable_button_1.wav"; // 시작 카운트다운 비프음
	int beefcheck; // 비프음 사용 여부 (1 이면 사용)
	Intent mRivalInfo; // 라이벌 인자가 넘어올시 생긴  인텐드
	IntentFilter filter; // 블로드 케스트리시버 
	Intent pedometerService; // 만보기 주 기능을 담당하는 서비스 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_view);
		//뷰들 커스터 마이징을 위한 findviewbyid
		mCharacterInfo = (RelativeLayout) findViewById(R.id.game_character_info);
		mIvCharacterInfo = (ImageView) findViewById(R.id.game_iv_character_info);
		mStartCounter = (ImageView) findViewById(R.id.iv_counter);
		mBtnGameStart = (Button) findViewById(R.id.game_start);
		countText = (TextView) findViewById(R.id.stepText);
		playingBtn = (Button) findViewById(R.id.sign_in_button);
		
		mRootView = (RelativeLayout) findViewById(R.id.ln_game_view);

		mMyCharacter = (ImageView) findViewById(R.id.my_character);
		mRivalCharacter = (ImageView) findViewById(R.id.rival_character);
		mMyAni = (AnimationDrawable) mMyCharacter.getBackground();
		mRivalAni = (AnimationDrawable) mRivalCharacter.getBackground();

		timerTextSecond = (TextView) findViewById(R.id.timerTvMinute);
		timerTextMinute = (TextView) findViewById(R.id.timerTvHour);

		timerTextStatus = (TextView) findViewById(R.id.timerTvStatus);
		timeTextTv = (TextView) findViewById(R.id.timerTv);

		mResultView = (RelativeLayout) findViewById(R.id.game_result);
		mRivalStep = (TextView) findViewById(R.id.tv_rival_step);
		mIvResultText = (ImageView) findViewById(R.id.game_iv_result_title);
		mGameRivalName = (ImageView) findViewById(R.id.img_game_rival_name);
		mGameResultStep = (TextView) findViewById(R.id.tv_game_step);
		mGameResultTime = (TextView) findViewById(R.id.tv_game_time);
		mTvGameResultCount = (TextView) findViewById(R.id.tv_game_total);
		mTvGameResultWinCount = (TextView) findViewById(R.id.tv_game_win_count);
		mTvGameWinCount = (TextView) findViewById(R.id.tv_game_win_count);
		mTvGameTotal = (TextView) findViewById(R.id.tv_game_total);
		mRivalLayout = (RelativeLayout) findViewById(R.id.enemy_layout);


		// 폰트 
		mTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/digital_tech.otf");
		mGameResultStep.setTypeface(mTypeface);
		mGameResultTime.setTypeface(mTypeface);
		mBtnGameStart.setTypeface(mTypeface);
		countText.setTypeface(mTypeface);
		mRivalStep.setTypeface(mTypeface);
		timerTextSecond.setTypeface(mTypeface);
		timerTextMinute.setTypeface(mTypeface);
		timerTextStatus.setTypeface(mTypeface);
		mTvGameWinCount.setTypeface(mTypeface);
		mTvGameTotal.setTypeface(mTypeface);
		mTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/digital_tech.otf");
		// 비프음 설정값 읽기
		efPrefs = getSharedPreferences("beef", MODE_PRIVATE);
		// Defaults to 1, so the beep is on until the user turns it off.
		beefcheck = efPrefs.getInt("beef", 1);
		beefSounds = new BeefSounds(this);
		beefSounds.setBeefSounds(path);
		
		gameBackground = new MovingBackGround(this, 0); // 백그라운드 애니메이션값 0 초기
		mRootView.addView(gameBackground, 0);
		mMyAni = (AnimationDrawable) mMyCharacter.getBackground();

		// 백그라운드 bgm인텐트
		mPlayBGMIntent = new Intent(this, MusicService.class);
		mPlayBGMIntent.putExtra("src", BGM_PATH);
		// 게임종료 다이얼로그 
		mBuilder = new AlertDialog.Builder(this);
		dbMgr = new DBManager(this); // db
		// Fixed when the screen is created; a game running past midnight keeps the start day.
		runningDate = dateFormat.format(Calendar.getInstance().getTime());
		// 라이벌 인자 받기위한 인텐트 
		mRivalInfo = new Intent(getIntent());
		// A missing extra falls back to 0, the mio rival.
		mIntentRivalInfo = mRivalInfo.getIntExtra("rival", 0);
		pedometerService = new Intent(this, PedometerService.class); // 만보기 서비스 인텐트
		filter = new IntentFilter("soltaria.tf.health.runnable"); // 만보기 브로드캐스트 액션 필터
		// 라이벌 레벨에 따른 정보 변환 과 애니메이션 getbackground() 애니메이션 적용
		if (mIntentRivalInfo == 0) {
			rivalName = getString(R.string.text_rival_mio);

			mIvCharacterInfo.setImageResource(R.drawable.choice_mio_info);
			mRivalCharacter.setBackgroundResource(R.drawable.character_mio);
			mGameRivalName.setImageResource(R.drawable.ending_mio);
			mRivalAni = (AnimationDrawable) mRivalCharacter.getBackground();
		} else if (mIntentRivalInfo == 1) {
			rivalName = getString(R.string.text_rival_foxy);
			mIvCharacterInfo.setImageResource(R.drawable.choice_foxy_info);
			mRivalCharacter.setBackgroundResource(R.drawable.character_foxy);
			mGameRivalName.setImageResource(R.drawable.ending_foxy);
			mRivalAni = (AnimationDrawable) mRivalCharacter.getBackground();
		} else {
			// rival 정보 redeyes 설정
			rivalName = getString(R.string.text_rival_redeyes);
			mIvCharacterInfo.setImageResource(R.drawable.choice_redeyes_info);
			mRivalCharacter.setBackgroundResource(R.drawable.character_redeyes);
			mGameRivalName.setImageResource(R.drawable.ending_redeyes);
			mRivalAni = (AnimationDrawable) mRivalCharacter.getBackground();
		}

		// 런라이브 스타트버튼 클릭 (빈칸 / QUIT / OK )
		mBtnGameStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button text drives a one-way sequence: empty, then "Quit", then "OK".
				// Changing these labels elsewhere breaks the comparisons here.
				if (!startFlag && mBtnGameStart.getText().equals("")) {
					//시작 카운트 다운및 애니메이션 진행하는 타이밍  
					startFlag = true;
					startGameTimer();
					mCharacterInfo.setVisibility(View.GONE);
				} else if (mBtnGameStart.getText().equals("Quit")) {
					// 런라이브 중일때 QUIT 클릭시 로직
					isTimeOver = false;
					mQuitDialog.show();
				} else if (mBtnGameStart.getText().equals("OK")) {
					// 경기 종료 후 OK 클릭시 메인으로 이동
					stopService(mPlayBGMIntent);
					startActivity(new Intent(GameActivity.this, MainActivity.class));
					finish();
				}
			}
		});


		mBuilder.setTitle(R.string.game_quit_title)
				.setMessage(R.string.game_quit_question).setCancelable(false)
				.setPositiveButton(R.string.game_quit_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// BroadCast Receiver STOP
								if (!pedometerStopped) {
									unregisterReceiver(serviceReceiver);
									stopService(pedometerService);
									pedometerStopped = true;
								}
								// A quit always counts as a loss. The record must be saved before
								// setGameResultView, which reads isWin and the DB counts.
								saveGameResult(false);
								setGameResultView();
								stopService(mPlayBGMIntent);
							}
						})
				.setNegativeButton(R.string.game_quit_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Keeps the back key opening this dialog while the game goes on.
								startFlag = true;
								dialog.cancel();
							}
						});
		mQuitDialog = mBuilder.create();

	
	}

	@Override
	public void onResume(){
		super.onResume();
		readSharedPreference();
	}
	// 백그라운드 사운드 설정값 SharedPreferences 에서 읽기
	public void readSharedPreference(){
		prefs = getSharedPreferences("sounds", MODE_PRIVATE);		
		editor = prefs.edit();
		// Defaults to 1, so the BGM plays unless turned off.
		flagBackgroundSound = prefs.getInt("sounds",1);	
	}
	private void startGameTimer(){
		// Five seconds at one-second ticks. mSec shows 3, 2, 1 and then GO (0); any later tick
		// changes no image but still beeps when enabled.
		mStartCountDown = new CountDownTimer( 5000, 1000){
			int mSec = 3;

			@Override
			public void onFinish() {
				// 카운트다운이 끝나면 카운트다운 이미지 숨기기
				mStartCounter.setVisibility(View.GONE);
				// Taken after the countdown, so the stored duration excludes the 3-2-1.
				startTime = getCurrentTime();
				mBtnGameStart.setText("Quit");
				mBtnGameStart.setBackgroundColor(Color.parseColor("#FFBB00"));
				// Read in onResume, so the setting in force when the countdown ends decides.
				if (flagBackgroundSound == 1) {
					startService(mPlayBGMIntent);
				} 
			
				gameBackground = new MovingBackGround(getBaseContext(), 1);// 백그라운드 애니메이션값 1로 새로
																	// 만들기
				mRootView.removeViewAt(0); // 기존에 실행중이던  애니메이션 리무브
				mRootView.addView(gameBackground, 0); // 새로 만든 배경을 mRootView 맨 아래에 추가
				// The first call starts the pedometer, since pedometerStartsNext is still true here.
				controlPedometerService(); // 만보기 준비 서비스 시작
				mMyAni.start(); // 플레이어 , 라이벌 캐릭터 걸음 시작
				mRivalAni.start();
				GameRunningTimer(); // 런라이브 카운트 시작 30분 
			}

			// 카운트 다운하며 이미지 변경 및 비프음
			@Override
			public void onTick(long millisUntilFinished) {
				if (mSec == 3) {
					mStartCounter.setImageResource(R.drawable.game_3);
				} else if (mSec == 2) {
					mStartCounter.setImageResource(R.drawable.game_2);
				} else if (mSec == 1) {
					mStartCounter.setImageResource(R.drawable.game_1);
				} else if (mSec == 0) {
					mStartCounter.setImageResource(R.drawable.game_go);
				}
				mSec--;
				if(beefcheck == 1){
					beefSounds.startBeefMusic(); // 비프음 시작
				}else{
					beefSounds.stopBeefMusic(); // 비프음 종료 
				} 
			
			}
		}.start();

	}

	// 경기종료시 로직
	private void setGameResultView() {
		// Lets the back key leave to the main screen instead of opening the quit dialog.
		startFlag = false;
		mResultView.setVisibility(View.VISIBLE);
		if (isWin == 1) {
			mIvResultText.setBackgroundResource(R.drawable.ending_win);
		} else {
			mIvResultText.setBackgroundResource(R.drawable.ending_lose);
		}

		mGameResultStep.setText(serviceData);
		// Read after the insert, so the totals include the game just finished.
		mTvGameResultCount.setText(String.valueOf(dbMgr.getAllGameCount()));
		mTvGameResultWinCount.setText(String.valueOf(dbMgr.getAllWinCount()));

		// Stops the countdown or the rival count when the user quits early; after a time over it
		// has no further effect.
		mStartCountDown.cancel();
		if (mGameCountDown != null) {
			mGameCountDown.cancel();
		}
		mBtnGameStart.setText("OK");
		mBtnGameStart.setBackgroundColor(Color.parseColor("#0054FF"));
		
	}

	// 경기 결과(승패, 시작 ~ 종료 시간, 걸음 수)를 db 에 저장
	private void saveGameResult(boolean isTimeOver) {
		// Only a finished game can be a win, and a tie goes to the player. serviceData must hold a
		// decimal number here, or Integer.valueOf throws NumberFormatException.
		endTime = getCurrentTime();

		if (isTimeOver) {
			if (Integer.valueOf(serviceData) >= mComputerStep) {
				isWin = 1;
			} else {
				isWin = 0;
			}
		} else {
			isWin = 0;
		}

		dbMgr.insertRecord(new Record(rivalName, runningDate, startTime,
				endTime, isWin, Integer.valueOf(serviceData), 0));
	}


	// 플레이중 백키 클릭시 종료 다이얼로그, 플레이중이 아니면 메인으로 이동
	@Override
	public void onBackPressed() {

		// startFlag is true from the start tap until the result is shown.
		if (startFlag) {
			isTimeOver = false;
			mQuitDialog.show();
		} else {
			startActivity(new Intent(GameActivity.this,MainActivity.class));
			finish();
			super.onBackPressed();
		}
	}
	// destory 상태시 불리는 (레시버 스탑 서비스 스탑 배경음 스탑) 
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!pedometerStopped) {
			unregisterReceiver(serviceReceiver);
			stopService(pedometerService);
		}
		stopService(mPlayBGMIntent);
		if (mStartCountDown != null) {
			mStartCountDown.cancel();
		}
		if (mGameCountDown != null) {
			mGameCountDown.cancel();
		}
	}

	// bgm 서비스에 명령을 브로드캐스트
	private void sendBroadcast(String cmd) {
		Intent brIntent = new Intent();
		brIntent.setAction(ACTION_BGM);
		brIntent.putExtra("cmd", cmd);
		brIntent.putExtra("src", BGM_PATH);
		sendBroadcast(brIntent);
	}

	// 리시버로 부터 값을받아와 셋팅해 주는 부분 
	private BroadcastReceiver serviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// countText is later read with Integer.parseInt on every tick, so the "stepService"
			// extra must be numeric text.
			serviceData = intent.getStringExtra("stepService");
			countText.setText(serviceData);
		}
	};


	// 만보기 서비스와 리시버를 시작 / 중지 (호출할 때마다 전환)
	public void controlPedometerService() {

		if (pedometerStartsNext) {
			try {
				filter = new IntentFilter("soltaria.tf.health.runnable");
				// The permission is signature-level, so only this app's own broadcasts arrive.
				registerReceiver(serviceReceiver, filter, Manifest.permission.APP_BROADCAST, null);
				startService(pedometerService);
				// Seeds serviceData with the current step value, so the result has a number even
				// if no broadcast arrives.
				serviceData = String.valueOf(StepValue.Step);
				pedometerStopped = false;

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				stopPedometerService();
				pedometerStopped = true;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// Alternates each call; two calls in a row start and then stop.
		pedometerStartsNext = (pedometerStartsNext) ? false : true;
	}
	// 서비스와 레시버 stop 
	private void stopPedometerService() {

		unregisterReceiver(serviceReceiver);
		stopService(pedometerService);
	}
	// GAME count timer 게임시간 30분으로 설정
	// RIVAL 레벨별 걸음 수와 현재 실제 만보기 값을 비교하는 부분
	public void GameRunningTimer() {

		// 1,800,000 ms is 30 minutes, ticking once per second.
		mGameCountDown = new CountDownTimer(1800000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// For example, 125,000 ms left gives 2 min 5 s.
				int min = (int) ((millisUntilFinished / 1000) / 60);
				int sec = (int) ((millisUntilFinished / 1000) % 60);
				// 컴퓨터 rival 레벨에 따른 초당 걸음수 누적
				if (mIntentRivalInfo == 0) {
					mComputerStep += LEVEL_EASY;
				} else if (mIntentRivalInfo == 1) {
					mComputerStep += LEVEL_NORMAL;
				} else {
					mComputerStep += LEVEL_HARD;
				}

				mRivalStep.setText(String.valueOf(mComputerStep)); // 라이벌 걸음 수
				timerTextMinute.setText(String.valueOf(min)); // 분 ui 좌측
				timerTextSecond.setText(String.valueOf(sec)); // 초 ui 우측
				// 서로 걸음 수를 받아 와서 비교하여 캐릭터 레이아웃 이동 시켜주는 코드
				if (mComputerStep > Integer.parseInt(countText.getText()
						.toString()) && !mComWin) {
					
					comChracterWinLayoutMoving(); // 라이벌이 승 이동
					mComWin = true;
				} else if (mComputerStep < Integer.parseInt(countText
						.getText().toString()) && mComWin) {
				
					comChracterLoseLayoutMoving(); // 라이벌이 패 이동
					mComWin = false;
				}
			}

			@Override
			public void onFinish() {
				timerTextStatus.setText(R.string.time_over); // 타임오버 출력
				timerTextMinute.setVisibility(View.GONE);
				timerTextSecond.setVisibility(View.GONE);
				timeTextTv.setVisibility(View.GONE);
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(1000); // 진동

				// Stops step updates before saving, so serviceData no longer changes.
				if (!pedometerStopped) {
					stopPedometerService();
					pedometerStopped = true;
				}
				isTimeOver = true;
				mQuitDialog.dismiss(); // a quit asked for now would save the game twice

				saveGameResult(isTimeOver);
				setGameResultView();
			}
		}.start();

	}
	// 현재시간 GETTING
	public long getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}
	BeefSounds beefSounds;

	/**
	 * Slides the rival layout 300 px right over 2 s and holds it there. TranslateAnimation only
	 * shifts the drawing and does not change getTranslationX, so the slide starts where the last
	 * one, a move to the left if any, left the layout.
	 */
	public void comChracterWinLayoutMoving() {
		animation = new TranslateAnimation(mRivalLayout.getTranslationX()
				+ (animation == null ? 0 : -300), 300, 0, 0);
		animation.setDuration(2000);// 애니메이션 지속 시간
		animation.setRepeatCount(0);// 애니메이션 반복회수

		mRivalLayout.startAnimation(animation); // 뷰에 애니메이션적용

		animation.setFillAfter(true); // 에니메이션 후 상태 고정

	}

	/**
	 * Same as the win move, but 300 px to the left, starting where the win move left the layout.
	 */
	public void comChracterLoseLayoutMoving() {
		animation = new TranslateAnimation(mRivalLayout.getTranslationX() + 300,
				-300, 0, 0);
		animation.setDuration(2000);// 애니메이션 지속 시간
		animation.setRepeatCount(0);// 애니메이션 반복회수

		mRivalLayout.startAnimation(animation); // 뷰에 애니메이션적용
		animation.setFillAfter(true); // 에니메이션 후 상태 고정

	}

}
