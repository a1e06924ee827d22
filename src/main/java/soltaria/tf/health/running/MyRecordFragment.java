package soltaria.tf.health.running;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import soltaria.tf.health.running.db.DBManager;
import soltaria.tf.health.running.dto.Record;
import soltaria.tf.health.running.listadapter.RecordAdapter;
import soltaria.tf.health.running.music.BeefSounds;

/**
 * Record screen: shows the nickname, today's steps, total steps, win count and game count, and a
 * timeline of every stored record, newest first. The start button opens SelectModeFragment.
 */
public class MyRecordFragment extends Fragment {

	// 기록프래그먼트에서 필요한 것들에 대한 변수 선언
	SharedPreferences mSharedNickName; // 닉네임 저장을 위한 shared변수선언
	SharedPreferences efPrefs;
	String userNickname; // 닉네임 저장을 위해 만든 변수
	Typeface mTypeface; // 글씨체 변경을 위해 만든 변수
	View mView; // 인플레이트된 프래그먼트 뷰
	ImageView mImgEarth, mImgStart; // 지구와 시작버튼을 위한 이미지뷰 변수
	TextView mTvStep, mTvToday, mTvWin, mTvTotalWin, mTvTotal; // 기록프래그먼트의 오늘의 통계및 신청하기를

	// 위한 변수선언
	TextView mTvNickName, mTvEarthDistance, mTvMyTotal, mTvMyTotalStep; // 기록프래그먼트의
																		// 총논거리와 총걸음수를
																		// 위한변수선언
	ListView mTimeLineListView; // 기록프래그먼트의 타임라인을 위한 리스트뷰 변수선언
	RecordAdapter recordAdapter; // 리스트뷰을 위한 어댑터 변수선언
	Animation mAniEarth, mAniStart; // 지구와 시작버튼의 애니메이션을 위한 변수선언

	BeefSounds beefSounds;
	int beefCheck;
	String path = "raw/runnable_button_1.wav";

	ArrayList<Record> records;
	DBManager dbMgr;

	// 뷰를 생성하면서 각각의 변수들을 서로 연결
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The preference file and the key are both named "userPref". If no nickname is stored, an
		// empty string is shown as it is.
		mSharedNickName = getActivity().getSharedPreferences("userPref", Context.MODE_PRIVATE);
		userNickname = mSharedNickName.getString("userPref", "");

		efPrefs = getActivity().getSharedPreferences("beef", Context.MODE_PRIVATE);
		// beefCheck defaults to 1 (sound on) when the value was never stored. It is read only when
		// the view is created, so a change made while the fragment is showing has no effect until
		// the view is rebuilt.
		beefCheck = efPrefs.getInt("beef", 1);
		beefSounds = new BeefSounds(getActivity());

		// R파일에서 layout에 해당하는 fragment를 불러옴
		mView = inflater.inflate(R.layout.fragment_my_record, container, false);

		// This one Typeface is set on every text view and is also passed to the adapter.
		mTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/digital_tech.otf");

		// 레이아웃의 뷰들을 찾아 연결한다.
		mTvStep = (TextView) mView.findViewById(R.id.tv_step);
		mTvToday = (TextView) mView.findViewById(R.id.tv_today);
		mTvWin = (TextView) mView.findViewById(R.id.tv_win);
		mTvTotalWin = (TextView) mView.findViewById(R.id.tv_total_win);
		mTvTotal = (TextView) mView.findViewById(R.id.tv_total);

		mTvNickName = (TextView) mView.findViewById(R.id.tv_nickname);

		mTvEarthDistance = (TextView) mView.findViewById(R.id.tv_earth_distance);
		mTvMyTotal = (TextView) mView.findViewById(R.id.tv_my_total);

		mImgStart = (ImageView) mView.findViewById(R.id.btn_start); // 시작버튼을 위해
																	// 연결
		mImgEarth = (ImageView) mView.findViewById(R.id.record_img_earch); // 지구를
																			// 위해
																			// 연결
		mTimeLineListView = (ListView) mView.findViewById(R.id.lv_timeline);

		mTvMyTotalStep = (TextView) mView.findViewById(R.id.tv_my_total_step);

		// 글자 폰트 설정을 위해, 경로에 가서 파일을 가져와서 적용한다.
		mTvStep.setTypeface(mTypeface);
		mTvToday.setTypeface(mTypeface);
		mTvWin.setTypeface(mTypeface);
		mTvTotalWin.setTypeface(mTypeface);
		mTvTotal.setTypeface(mTypeface);

		mTvNickName.setTypeface(mTypeface);

		mTvEarthDistance.setTypeface(mTypeface);
		mTvMyTotal.setTypeface(mTypeface);

		mTvMyTotalStep.setTypeface(mTypeface);

		// 닉네임 세팅
		mTvNickName.setText(userNickname);

		// 지구 애니메이션 설정
		// 애니메이션을 적용한다.
		mAniEarth = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		mImgEarth.startAnimation(mAniEarth);

		// 시작버튼 애니메이션 설정
		mAniStart = new AlphaAnimation(1.0f, 0.0f);
		// The button fades from opaque to transparent over 500 ms, then reverses, and repeats
		// forever. That gives a blink with a full cycle of 1 s.
		mAniStart.setDuration(500);
		mAniStart.setInterpolator(new LinearInterpolator());
		mAniStart.setRepeatCount(Animation.INFINITE);
		mAniStart.setRepeatMode(Animation.REVERSE);

		mImgStart.startAnimation(mAniStart);
		mImgStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = MyRecordFragment.this
						.getFragmentManager().beginTransaction();
				Fragment newFragment = new SelectModeFragment();

				// This replaces whatever is in R.id.container. Adding the transaction to the back
				// stack lets Back return to this screen.
				ft.replace(R.id.container, newFragment, "select Rival");
				ft.addToBackStack(null);
				ft.commit();
				
				// Only the value 1 plays the click. Any other stored value stops the sound
				// instead.
				if (beefCheck == 1) {
					beefSounds.setBeefSounds(path);
					beefSounds.startBeefMusic();
				} else
					beefSounds.stopBeefMusic();
			}
		});

		// 리스트뷰 어댑터 설정
		// 리스트뷰의 설정을 담당하는 어댑터 생성
		dbMgr = new DBManager(getActivity());
		// Each DBManager call opens and closes the database itself. These five queries therefore
		// run one after another on the UI thread while the view is being created.
		records = dbMgr.getAllUserRecord();

		recordAdapter = new RecordAdapter(getActivity(),
				R.id.lv_timeline, records, userNickname, mTypeface);

		mTimeLineListView.setAdapter(recordAdapter);

		// Only rows whose date text equals today in DBManager's "yyyy MM dd" format are counted.
		mTvStep.setText(String.valueOf(dbMgr.getTodayAllStep()));
		mTvMyTotalStep.setText(String.valueOf(dbMgr.getAllStep()));
		mTvTotalWin.setText(String.valueOf(dbMgr.getAllWinCount()));
		mTvTotal.setText(String.valueOf(dbMgr.getAllGameCount()));

		// 만들어진 뷰를 반환한다.
		return mView;
	}
}
