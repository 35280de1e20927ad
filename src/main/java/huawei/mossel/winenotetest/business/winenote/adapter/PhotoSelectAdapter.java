/*
 * Feeds a grid where dataList position 0 is the camera cell and every other position is a gallery
 * image. Selection state is read from selectedList on every bind, but this adapter never changes
 * selectedList. Toggle clicks go to the registered OnItemClickListener along with the check state
 * and the choose button, and that listener decides what to change. Cell views are recycled through
 * ViewHolder, so every bind resets the listeners, visibility and images it touches.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.ArrayList;

/**
 * 选择图片网格适配器。位置0是拍照按钮（其imageId为图片资源id），其余为相册图片，
 * 已选中的（在selectedList中）显示选中标记。
 */
public class PhotoSelectAdapter extends BaseAdapter {
	private PhotoSelectActivity activity;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedList;
	/**
	 * May be null. In that case a toggle click only flips the toggle visually, and the next bind
	 * resets it from selectedList.
	 */
	private OnItemClickListener onItemClickListener;

	public PhotoSelectAdapter(PhotoSelectActivity activity, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedList) {
		this.activity = activity;
		this.dataList = dataList;
		this.selectedList = selectedList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when dataList is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled cell keeps its ViewHolder in the tag, so findViewById runs only once per
		// cell.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.mossel_select_imageview, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			holder.chooseBtn = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageItem item = dataList.get(position);
		// A recycled cell may have shown either kind of item before, so both branches reset the
		// state the other branch sets.
		if (position == 0) {
			// 拍照按钮：不可选中，点击拍照
			Glide.clear(holder.imageView);
			// The camera item's imageId is a numeric string parsed into a resource id. A
			// non-numeric value throws NumberFormatException.
			holder.imageView.setImageResource(Integer.valueOf(item.getImageId()));
			holder.toggleButton.setVisibility(View.GONE);
			holder.chooseBtn.setVisibility(View.GONE);
			holder.imageView.setOnClickListener(new MyOnClickListener() {
				@Override
				protected void onMyClick(View v) {
					activity.takePhoto();
				}
			});
		} else {
			// Removes the camera click listener a recycled cell may still carry.
			holder.imageView.setOnClickListener(null);
			// Setting a listener had also made the view clickable, and clearing the listener does
			// not undo that, so clickable is reset here.
			holder.imageView.setClickable(false);
			Glide.with(activity).load(item.getImagePath()).asBitmap().centerCrop().into(holder.imageView);
			// contains relies on ImageItem equality, so matching depends on how ImageItem defines
			// equals.
			boolean isSelected = selectedList.contains(item);
			holder.toggleButton.setVisibility(View.VISIBLE);
			holder.toggleButton.setChecked(isSelected);
			// The choose button is shown only for selected items. For example, an item found in
			// selectedList gets a checked toggle and a visible button.
			holder.chooseBtn.setVisibility(isSelected ? View.VISIBLE : View.GONE);
			// The toggle has already flipped when the click arrives, so isChecked is the new state.
			holder.toggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The final position and holder are captured at bind time. Because the
						// listener is replaced on every bind, a recycled cell reports its current
						// position.
						onItemClickListener.onItemClick(holder.toggleButton, position,
								holder.toggleButton.isChecked(), holder.chooseBtn);
					}
				}
			});
		}
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		/**
		 * position is a dataList index, so gallery items start at 1. isChecked is the toggle's
		 * state after the click.
		 */
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBtn);
	}

	/**
	 * Caches the three child views of one cell. It is stored in the cell's tag so that recycling
	 * reuses them.
	 */
	public class ViewHolder {
		public ImageView imageView;
		public ToggleButton toggleButton;
		public Button chooseBtn;
	}
}
