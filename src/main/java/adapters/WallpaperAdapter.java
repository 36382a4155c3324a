/*
 * Shows the built-in wallpapers, given as drawable ids, one image per row item. A tap passes the
 * raw id to the listener. Whichever id was last given to setSelectedWallpaper gets a yellow
 * background. The adapter never changes the selection itself: moving the highlight needs the
 * listener to call setSelectedWallpaper and then have the list rebind.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalbero.knocklockscreen.R;

import java.util.ArrayList;

/**
 * The built-in wallpapers in a list. A tap hands the wallpaper's drawable id to the listener; the
 * selected one is highlighted.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

    public interface OnWallpaperSelectedListener {
        void onWallpaperSelected(int resourceId);
    }

    private final ArrayList<Integer> wallpapers;
    private final Context context;
    private final OnWallpaperSelectedListener listener;
    /**
     * Starts at 0, so no item is highlighted until setSelectedWallpaper is called with an id that
     * is in the list.
     */
    private int selectedWallpaper;

    public WallpaperAdapter(ArrayList<Integer> wallpapers, Context context, OnWallpaperSelectedListener listener) {
        this.wallpapers = wallpapers;
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedWallpaper(int resourceId) {
        selectedWallpaper = resourceId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int resourceId = wallpapers.get(position);
        Glide.with(context).load(resourceId).into(holder.wallpaperImage);
        // Both colours are set on every bind, because a recycled view would otherwise keep the
        // yellow from the item it showed before.
        holder.wallpaperImage.setBackgroundColor(resourceId == selectedWallpaper ? Color.YELLOW : Color.TRANSPARENT);
        holder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the bare resource id, not a URI. Turning it into a stored value is up
                // to the listener.
                listener.onWallpaperSelected(resourceId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView wallpaperImage;

        ViewHolder(View itemView) {
            super(itemView);
            wallpaperImage = itemView.findViewById(R.id.image_wallpaper);
        }
    }
}
