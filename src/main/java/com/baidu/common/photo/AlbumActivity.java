/*
 * Shows the albums returned by PhotoLoader as a list and hands off to PhotoActivity for picking
 * photos inside one album. onCreate binds the views. initData then reads the current selection and
 * the limit from the launching intent and loads the albums on a background thread, attaching the
 * adapter back on the UI thread. Tapping a row starts PhotoActivity with the album name, the limit
 * and the selection. When that returns with data, the same intent becomes this activity's result
 * and the activity closes, so the caller receives the picked paths directly.
 */
package com.baidu.common.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.asyncTask.TaskRunner;
import com.baidu.asyncTask.Continuation;
import com.baidu.common.R;
import com.baidu.common.base.CommonBaseActivity;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AlbumActivity extends CommonBaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView albumListView;
	private TextView titleText;
	private ImageButton backButton;
	/**
	 * Assigned on the UI thread once loading finishes; onItemClick indexes it by row position.
	 */
	private List<Album> albums;
	private PhotoLoader loader;

	/**
	 * Selection limit and current selection from the launching intent, forwarded unchanged to
	 * PhotoActivity.
	 */
	int maxPhotoNum;
	ArrayList<String> selectedPhotos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (loader != null) {
			loader.release();
		}
	}

	private void initViews() {
		this.albumListView = (ListView) findViewById(R.id.activity_photo_album_lv);
		this.titleText = (TextView) findViewById(R.id.photo_title_name);
		this.titleText.setText(R.string.select_images);
		this.backButton = (ImageButton) findViewById(R.id.photo_title_left_btn);
		// 蒙层
		this.backButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dims the button to half opacity while pressed and restores it on release or
				// cancel; returning false leaves the event unconsumed, so the click listener still
				// fires.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.5f);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1f);
				}
				return false;
			}
		});
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {

		selectedPhotos = getIntent().getStringArrayListExtra("selected_photos");
		// Falls back to 5 only when the extra is absent; an explicit 0 is kept here and passed on
		// as is.
		maxPhotoNum = getIntent().getIntExtra("max_photo_num", 5);

		loader = PhotoLoader.getInstance(this);
		// Album loading runs off the main thread; the continuation is posted to the UI thread
		// executor because setting the adapter touches views.
		TaskRunner.callInBackground(new Callable<List<Album>>() {
			@Override
			public List<Album> call() throws Exception {
				return loader.loadAlbums();
			}
		}).continueWith(new Continuation<List<Album>, Void>() {
			@Override
			public Void then(TaskRunner<List<Album>> task) throws Exception {
				albums = task.getResult();
				AlbumAdapter adapter = new AlbumAdapter(albums);
				albumListView.setAdapter(adapter);
				return null;
			}
		}, TaskRunner.UI_THREAD_EXECUTOR);
		// Registered before the albums arrive; until the adapter is set the list has no rows to
		// tap, so albums is assigned before any click can reach onItemClick.
		albumListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this, PhotoActivity.class);
		i.putExtra("ablum_name", albums.get(position).getName());
		i.putExtra("max_photo_num", maxPhotoNum);
		i.putExtra("selected_photos", selectedPhotos);
		startActivityForResult(i, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result is forwarded whatever the request or result code. PhotoActivity's
		// back button finishes without setting a result, which gives null data here, so this
		// screen stays open.
		if (data != null) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class AlbumAdapter extends BaseAdapter {

		private List<Album> albums;

		public AlbumAdapter(List<Album> albums) {
			this.albums = albums;
		}

		@Override
		public int getCount() {
			return this.albums.size();
		}

		@Override
		public Object getItem(int position) {
			return this.albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered and caches its child views in a
			// tag holder, so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.activity_photo_album_item, null);
				AlbumViewHolder holder = new AlbumViewHolder(convertView);
				convertView.setTag(holder);
			}

			AlbumViewHolder holder = (AlbumViewHolder) convertView.getTag();
			Album album = (Album) this.getItem(position);
			// Appending an empty string hands setText a string; an int passed directly would be
			// taken as a string resource id.
			holder.countView.setText(album.getPhotoCount() + "");
			holder.coverView.getBuilder().build().file(album.getCoverUri());
			holder.nameView.setText(album.getName());

			return convertView;
		}

		class AlbumViewHolder {
			TextView countView;
			CustomImageView coverView;
			TextView nameView;

			public AlbumViewHolder(View itemView) {
				this.countView = (TextView) itemView
						.findViewById(R.id.activity_photo_album_item_count_tv);
				this.coverView = (CustomImageView) itemView
						.findViewById(R.id.activity_photo_album_item_iv);
				this.nameView = (TextView) itemView
						.findViewById(R.id.activity_photo_album_item_name_tv);
			}
		}
	}
}
