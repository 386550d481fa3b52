/*
 * Supplies one circular swatch for each entry of the int colour array it is given, for a list or
 * grid of colour choices. getView builds a new item on every call: a 70-pixel circle tinted with
 * the colour, with a marker image stacked on it. The marker is shown only for the position equal
 * to Util.colorPosition.
 */
package com.aldanix.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.lab.finger.gesture.launchaer.shortcut.R;

import java.util.ArrayList;

public class Color_Adapter extends BaseAdapter {
	Context mContext;
	RelativeLayout itemLayout;
	GradientDrawable colorDrawable;
	ImageView icon;
	ImageView selectionMarker;
	int colorSize;
	static ArrayList<ImageView> image = new ArrayList<ImageView>();
	int[] dialogColors;
	static int colorIndex;
	
	public Color_Adapter(Context context, int[] dialogColors) {
		mContext = context;
		this.dialogColors = dialogColors;

	}

	@Override
	public int getCount() {
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"InlinedApi", "NewApi"})
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, and the item fields are overwritten on each call, so they
		// hold only the last item built.
		itemLayout = new RelativeLayout(mContext);
		itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		itemLayout.setPadding(10, 10, 10, 10);
		icon = new ImageView(mContext);
		selectionMarker = new ImageView(mContext);
		// mutate() gives this swatch its own drawable state, so setting its colour does not
		// recolour other items loaded from the same circle resource.
		colorDrawable = (GradientDrawable) mContext.getResources().getDrawable(
				R.drawable.circle_shape).mutate();
		
		// show the selection marker only on the currently chosen color
		if(Util.colorPosition==position){
			selectionMarker.setBackgroundResource(R.drawable.select_arrow);
		}
		else
			selectionMarker.setVisibility(View.GONE);
		// getItem returns a boxed Integer, which is unboxed here back to the colour int.
		colorDrawable.setColor((Integer) getItem(position));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			icon.setBackgroundDrawable(colorDrawable);
		} else {
			icon.setBackgroundDrawable(colorDrawable);
		}

		// Both children share these centred 70x70 params, so the marker sits exactly over the
		// circle; it is added second, so it draws on top.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(70, 70);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	
		selectionMarker.setLayoutParams(lp);
		icon.setLayoutParams(lp);
		itemLayout.addView(icon); 
		itemLayout.addView(selectionMarker);
		
		return itemLayout;
	}

}
