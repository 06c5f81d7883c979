/*
 * Shows the photos of one album in a four-column grid and lets the user tick them up to a limit.
 * initData reads the limit, the prior selection and the album name from the intent, and copies the
 * selection into a working list. It then loads the album's photos in the background and attaches
 * the adapter on the UI thread. Each cell tap toggles its path in the working list and refreshes
 * the confirm button, which is disabled while nothing is picked. Confirm returns the working list
 * under "selected_photos"; back finishes with no result data.
 */
package com.baidu.common.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.asyncTask.TaskRunner;
import com.baidu.asyncTask.Continuation;
import com.baidu.common.R;
import com.baidu.common.base.CommonBaseActivity;
import com.baidu.common.helper.LogUtils2;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PhotoActivity extends CommonBaseActivity implements View.OnClickListener{

	private TextView titleText;
	private ImageButton leftButton;
	private Button rightButton;

	private TwoWayGridView gridView;
	private List<Photo> photos;

	/**
	 * Display width in pixels; a quarter of it is used as both the cell width and the cell height.
	 */
	private int itemSize;

	int maxPhotoNum;
	ArrayList<String> selectedPhotos;
	/**
	 * Working copy of the selection, edited by cell taps and returned on confirm; taps do not
	 * update selectedPhotos itself.
	 */
	private ArrayList<String> selected;

	String albumName;
	private PhotoLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_select);
		initViews();
		initData();
	}

	private void initViews() {

		gridView = (TwoWayGridView) findViewById(R.id.activity_photo_select_gv);

		this.leftButton = (ImageButton) findViewById(R.id.photo_title_left_btn);
		leftButton.setOnClickListener(this);

		// 蒙层
		this.leftButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.5f);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1f);
				}
				return false;
			}
		});

		this.titleText = (TextView) findViewById(R.id.photo_title_name);

		this.rightButton = (Button) findViewById(R.id.photo_title_right_btn);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setOnClickListener(this);
	}

	private void initData() {
		
		maxPhotoNum = getIntent().getIntExtra("max_photo_num", 5);
		// Both a missing extra and an explicit 0 give a limit of 5.
		if(maxPhotoNum == 0){
			maxPhotoNum = 5;
		}
		loader = PhotoLoader.getInstance(this);

		selectedPhotos = getIntent().getStringArrayListExtra("selected_photos");

		selected = new ArrayList<String>();
		if(selectedPhotos != null){

			// Removes the first entry equal to "add" from the incoming list before copying it, so
			// that entry does not count against the limit or come back in the result.
			selectedPhotos.remove("add");
			selected.addAll(selectedPhotos);
		}
		
		// The key spelling matches the one AlbumActivity puts into the intent.
		albumName = getIntent().getStringExtra("ablum_name");
		TaskRunner.callInBackground(new Callable<List<Photo>>() {
            @Override
            public List<Photo> call() throws Exception {
                return loader.loadPhotos(albumName);
            }
        }).continueWith(new Continuation<List<Photo>, Void>() {
            @Override
            public Void then(TaskRunner<List<Photo>> task) throws Exception {
                photos = task.getResult();
                PhotoAdapter adapter = new PhotoAdapter(photos);
                gridView.setAdapter(adapter);
                return null;
            }
        }, TaskRunner.UI_THREAD_EXECUTOR);
		
		// Example: a display 1080 pixels wide gives columns and rows of 270 pixels.
		itemSize = getWindowManager().getDefaultDisplay().getWidth();
		gridView.setColumnWidth(itemSize/4);
		gridView.setRowHeight(itemSize/4);
		
		this.titleText.setText(R.string.select_images);
		this.rightButton.setText(R.string.ok);
		// Runs before the photos load, so a non-empty incoming selection enables confirm at once.
		updateConfirmState();
	}
	
	/**
	 * Keeps the confirm button usable only while at least one path is selected, and swaps its
	 * background to match.
	 */
	private void updateConfirmState() {
		if(this.selected != null){
			if(this.selected.isEmpty()){
				rightButton.setEnabled(false);
				rightButton.setBackgroundResource(R.drawable.common_green_button_unavailable_xbg);
			}else{
				rightButton.setEnabled(true);
				
				rightButton.setBackgroundResource(R.drawable.common_green_button_selector);
				
				
			}
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		private List<Photo> photos;

		public PhotoAdapter(List<Photo> photos) {
			this.photos = photos;
		}

		@Override
		public int getCount() {
			return this.photos.size();
		}

		@Override
		public Object getItem(int position) {
			return this.photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.activity_photo_select_item, null);
				PhotoViewHolder holder = new PhotoViewHolder(convertView);
				convertView.setTag(holder);
			}

			PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
			
			// Sizes the image to the same quarter width as the grid cells on every bind, recycled
			// views included.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize/4, itemSize/4);
			holder.imageView.setLayoutParams(params);

			// A new listener is set on each bind so that it captures this bind's position. The
			// holder comes from the tapped view's tag, so the checkbox that changes is the one in
			// that cell.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PhotoViewHolder holder = (PhotoViewHolder) view.getTag();
					if (holder != null) {
						Photo photo = PhotoActivity.this.photos.get(position);
						if (photo != null) {
							// Three cases: a path that is already selected is unticked; otherwise
							// it is added only while fewer than maxPhotoNum are selected. With a
							// limit of 5, a sixth tap shows the limit toast instead.
							if (selected.contains(photo.getPath())) {
								selected.remove(photo.getPath());
								photo.setChecked(false);
								holder.checkBox.setChecked(false);
								updateConfirmState();
							} else if (selected.size() < maxPhotoNum) {
								holder.checkBox.setChecked(true);
								selected.add(photo.getPath());
								photo.setChecked(true);
								updateConfirmState();
							} else {
								Toast.makeText(PhotoActivity.this, getString(R.string.select_images_max_tip, maxPhotoNum),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});

			Photo photo = (Photo) this.getItem(position);
			holder.imageView.getBuilder().build().file(photo.getUri());
			LogUtils2.logDebug("photo_select", "photo path = " + photo.getPath());
			
			// The tick state is recomputed from selected on every bind, so a recycled cell never
			// keeps the tick of the photo it showed before.
			if (selected.contains(photo.getPath())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			return convertView;
		}

		class PhotoViewHolder {

			// A CustomImageView to display photo
			public CustomImageView imageView;

			// A checkbox for marking photos selected
			public CheckBox checkBox;

			public PhotoViewHolder(View itemView) {
				this.imageView = (CustomImageView) itemView
						.findViewById(R.id.photo_select_item_iv);
				this.checkBox = (CheckBox) itemView
						.findViewById(R.id.photo_select_item_checkbox);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Confirm returns the working list. Back finishes without calling setResult, so
		// AlbumActivity receives null data and stays open.
		if (v.getId() == R.id.photo_title_right_btn) {
			Intent intent = new Intent();
			intent.putExtra("selected_photos", selected);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.photo_title_left_btn) {
			finish();
		}
	}
}
