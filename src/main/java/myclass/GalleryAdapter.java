/*
 * Supplies gallery cells that each show one image from a URL list, cycling through that list so
 * the gallery appears endless. getView builds a fresh cell from the galleryitem layout, picks a
 * URL by wrapping the position around the list size, and hands that URL and the cell's ImageView
 * to the shared ImageFetcher to load.
 */
package myclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.example.ttn.R;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	
	private ImageFetcher mImageFetcher;
			private List<String> urls;
			private Context context;
			List<String> names;
			List<Integer> sizes;	
			public GalleryAdapter(Context context, List<String> names,List<String> urls,List<Integer> sizes) {
			this.context = context;
			this.urls = urls;
			this.names = names;
			this.sizes = sizes;
			mImageFetcher = new ImageFetcher(context, 100);
		}
		//返回无限数量用于实现伪无限滚动
		@Override
		public int getCount() {
				return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
				return position;
		}

		@Override
		public long getItemId(int position) {
				return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.galleryitem, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.gallery_image);
			// The position wraps by the list size: with three URLs, position 7 maps to index 1.
			// The list must be non-empty, or the remainder by zero throws.
			mImageFetcher.loadImage(urls.get(position % urls.size()), imgView);
			view.setTag(imgView);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);			
			return view;
		}
}
