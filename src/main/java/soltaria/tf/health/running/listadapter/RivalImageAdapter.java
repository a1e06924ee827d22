/*
 * Binds RivalImage entries to item_rival_list rows. Each entry's character, mode and info values
 * are loaded into three ImageViews as drawable resource ids. Row views are inflated once and their
 * ImageViews cached in a RivalHolder tag, so recycled rows reuse them.
 */
package soltaria.tf.health.running.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import soltaria.tf.health.running.R;
import soltaria.tf.health.running.dto.RivalImage;

public class RivalImageAdapter extends ArrayAdapter<RivalImage> {

	private Context mContext;
	int mlayoutResourceId;
	private ArrayList<RivalImage> mItems;
	
	public RivalImageAdapter(Context context, int layoutResourceId, ArrayList<RivalImage> items)
	{
		super(context, layoutResourceId, items);
		this.mContext=context;
		mlayoutResourceId=layoutResourceId;
		mItems = items;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RivalHolder mHolder = null;
		LayoutInflater inflater;
		
		// Views are inflated and looked up only for a new row; a recycled row already carries its
		// holder in its tag.
		if(row == null)
		{
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_rival_list, null);
			
			mHolder= new RivalHolder();
			mHolder.character = (ImageView)row.findViewById(R.id.img_rival_character);
			mHolder.mode = (ImageView)row.findViewById(R.id.img_rival_mode);
			mHolder.info = (ImageView)row.findViewById(R.id.img_rival_info);
			
			row.setTag(mHolder);
		}else{
			mHolder = (RivalHolder) row.getTag();
		}
		
		// All three images are set on every call, so a recycled row never keeps a previous entry's
		// pictures.
		mHolder.character.setImageResource(mItems.get(position).getCharacter());
		mHolder.mode.setImageResource(mItems.get(position).getMode());
		mHolder.info.setImageResource(mItems.get(position).getInfo());
			
		return row;
	}

	private static class RivalHolder
	{
		ImageView character;
		ImageView info;
		ImageView mode;
		ImageView rank;
	}
}
