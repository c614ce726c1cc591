/*
 * Binds GalleryActivity.imageFiles to a RecyclerView of thumbnails. It reads the activity's list
 * directly on each call, so the item count and the bound file always come from the list's current
 * contents. Each bind decodes the image file and attaches GalleryClickListener instances for
 * preview, delete and share.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import androidx.recyclerview.widget.RecyclerView;

import xyz.lannelix.drawix.pro.GalleryActivity;
import xyz.lannelix.drawix.pro.R;

public final class GalleryAdapter extends RecyclerView.Adapter {
    public final GalleryActivity activity;

    public GalleryAdapter(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        // The count is read live from the activity's list, so the adapter holds no copy of it.
        return this.activity.imageFiles.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        GalleryActivity galleryActivity = this.activity;
        File file = (File) galleryActivity.imageFiles.get(i);
        // Decodes the full-size file on the calling thread without downsampling. If decoding fails
        // the bitmap is null, which leaves the thumbnail empty.
        Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
        ImageView imageView = imageViewHolder.thumbnail;
        imageView.setImageBitmap(decodeFile);
        // Action codes 0, 1 and 2 select preview, delete confirmation and share in
        // GalleryClickListener. New listeners replace the ones left on a recycled holder.
        imageView.setOnClickListener(new GalleryClickListener(galleryActivity, file, 0));
        imageViewHolder.deleteButton.setOnClickListener(new GalleryClickListener(galleryActivity, file, 1));
        imageViewHolder.shareButton.setOnClickListener(new GalleryClickListener(galleryActivity, file, 2));
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery_image, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new ImageViewHolder(inflate);
    }
}
