/*
 * Shows a fixed list of three rival choices and starts a game with the one the user taps.
 * onCreateView reads the sound preference, builds the RivalImage list, and binds it to the
 * ListView through RivalImageAdapter. Tapping a row plays a button sound or stops it, shows a
 * short toast, opens GameActivity with the tapped row index, and finishes the hosting activity.
 */
package soltaria.tf.health.running;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import soltaria.tf.health.running.dto.RivalImage;
import soltaria.tf.health.running.listadapter.RivalImageAdapter;
import soltaria.tf.health.running.music.BeefSounds;

public class SelectModeFragment extends Fragment {
	ListView mListSelectMode;
	RivalImageAdapter mSelectModeAdapter;
	ArrayList<RivalImage> mRivals;
	String TAG = "SelectModeFragment : ";
	BeefSounds beefSounds;
	int beefCheck;
	String path = "raw/runnable_button_1.wav";
	SharedPreferences efPrefs;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select_mode, container, false);
		
		beefSounds = new BeefSounds(getActivity());
		
		efPrefs = getActivity().getSharedPreferences("beef", Context.MODE_PRIVATE);
		// The setting is read once, when the view is created, so a change made later only takes
		// effect after the view is rebuilt; a missing key counts as 1, which means the sound
		// plays.
		beefCheck = efPrefs.getInt("beef", 1);
		beefSounds = new BeefSounds(getActivity());

		// The order of these adds fixes the index each row sends to GameActivity: the first entry
		// is position 0 and the third is position 2.
		mRivals = new ArrayList<RivalImage>();
		mRivals.add(new RivalImage(R.drawable.choice_mio, R.drawable.choice_basic, R.drawable.choice_mio_info));		
		mRivals.add(new RivalImage(R.drawable.choice_foxy, R.drawable.choice_normal, R.drawable.choice_foxy_info));
		mRivals.add(new RivalImage(R.drawable.choice_redeyes, R.drawable.choice_hard, R.drawable.choice_redeyes_info));		
		
		mListSelectMode = (ListView)view.findViewById(R.id.lv_selectMode);
		mSelectModeAdapter = new RivalImageAdapter(view.getContext(), R.id.lv_selectMode, mRivals);
		mListSelectMode.setAdapter(mSelectModeAdapter);
		mListSelectMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// A value of 1 plays the button sound, and any other stored value stops it
				// instead.
				if (beefCheck == 1) {
					beefSounds.setBeefSounds(path);
					beefSounds.startBeefMusic();
				} else beefSounds.stopBeefMusic();
				
				Toast.makeText(getActivity(), "Start", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getActivity(), GameActivity.class);
				// The position is the zero-based row index into mRivals, passed under the key
				// "rival".
				intent.putExtra("rival", position);
				startActivity(intent);
				// Finishing the host activity takes it off the back stack, so pressing Back in
				// GameActivity does not come back to this list.
				getActivity().finish();
			}
		});
		
		return view;
	}
	
}
