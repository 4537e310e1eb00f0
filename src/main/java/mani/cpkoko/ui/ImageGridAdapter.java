/*
 * Backs a grid with a list of Bitmaps, building one ImageView for each position. The listener set
 * through setListener is the only way a tap leaves the adapter, and it is read only when the tap
 * happens.
 */
package mani.cpkoko.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The grid's items, each a Bitmap shown as an image. A tap on the item at a position tells the
 * listener that position; with no listener it is dropped.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, not copied, so edits that the owner makes to this list show up after
     * notifyDataSetChanged; ImgGallery depends on this.
     */
    private final List items;
    private GalleryListener listener;

    public ImageGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is never reused.
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap((Bitmap) items.get(position));
        imageView.setOnClickListener(v -> {
            // The listener field is read at tap time, so a listener set after the view was built
            // still gets the tap; position is the one captured when the view was built.
            if (listener != null) listener.onItemClicked(position);
        });
        return imageView;
    }
}
