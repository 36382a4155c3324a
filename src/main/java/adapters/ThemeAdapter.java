/*
 * Shows each theme as one grid cell with four images loaded by Glide from the theme's drawable
 * ids. Tapping a cell saves those four ids as the stored image URIs of keys A to D, in that order.
 * The list passed in is read by position and sized by getItemCount. The adapter keeps no selection
 * of its own, so nothing in the grid changes after a tap; only the stored preferences do.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalbero.knocklockscreen.R;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;
import com.zalbero.knocklockscreen.zalbero_until.Quadruple;

import java.util.List;

/**
 * The themes in a grid. A tap makes the theme's four images the images of keys A to D.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    private final List<Quadruple> themes;
    private final Context context;

    public ThemeAdapter(List<Quadruple> themes, Context context) {
        this.themes = themes;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The theme is final so the click listener below can capture it. The listener is set again
        // on every bind, so a recycled cell always writes the theme now at its position, not the
        // one it first showed.
        final Quadruple theme = themes.get(position);
        Glide.with(context).load(theme.getFirst()).into(holder.imageA);
        Glide.with(context).load(theme.getSecond()).into(holder.imageB);
        Glide.with(context).load(theme.getThird()).into(holder.imageC);
        Glide.with(context).load(theme.getFourth()).into(holder.imageD);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining RESOURCE_URI with the int id gives the prefix followed by the decimal
                // id. This is the same form AppPrefs uses for its key-image defaults, so stored
                // and default values compare alike. Each of the four setters applies its own edit,
                // one after another.
                AppPrefs.setButtonAImageUrl(AppPrefs.RESOURCE_URI + theme.getFirst(), context);
                AppPrefs.setButtonBImageUrl(AppPrefs.RESOURCE_URI + theme.getSecond(), context);
                AppPrefs.setButtonCImageUrl(AppPrefs.RESOURCE_URI + theme.getThird(), context);
                AppPrefs.setButtonDImageUrl(AppPrefs.RESOURCE_URI + theme.getFourth(), context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are looked up once per holder, so binding a recycled cell does no findViewById.
         */
        final ImageView imageA, imageB, imageC, imageD;

        ViewHolder(View itemView) {
            super(itemView);
            imageA = itemView.findViewById(R.id.image_a);
            imageB = itemView.findViewById(R.id.image_b);
            imageC = itemView.findViewById(R.id.image_c);
            imageD = itemView.findViewById(R.id.image_d);
        }
    }
}
