/*
 * Lets the user choose the wallpaper from fourteen bundled drawables or from an image picked in
 * the gallery, and shows a preview of the current choice. Both paths store the choice as a string
 * through AppPrefs.setWallpaper. A bundled drawable becomes AppPrefs.RESOURCE_URI plus its
 * resource id, and a gallery pick becomes the content URI the picker returns. The preview is first
 * loaded from AppPrefs.getWallpaper and is replaced each time a new choice is stored.
 */
package com.zalbero.knocklockscreen.zalbero_activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalbero.knocklockscreen.R;
import com.zalbero.knocklockscreen.zalbero_until.AppPrefs;

import adapters.WallpaperAdapter;

import java.util.ArrayList;

public class zalbero_ChangeWallpaperActivity extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult when the image picker is opened.
     */
    private static int requestCode = 1;
    private WallpaperAdapter wallpaperAdapter;
    private ImageView previewImage;
    private ImageView addImageButton;
    private ImageView backButton;
    private RecyclerView wallpaperList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalbero_activity_change_wallpaper);
        initViews();
    }

    private void initViews() {
        previewImage = findViewById(R.id.imageView);
        addImageButton = findViewById(R.id.btn_add_img);
        backButton = findViewById(R.id.btn_back);

        // Shows the stored wallpaper before any new choice is made; the value from
        // AppPrefs.getWallpaper goes straight to Glide.
        Glide.with(this)
                .load(AppPrefs.getWallpaper(this))
                .into(previewImage);

        wallpaperList = findViewById(R.id.recycler_view);
        wallpaperAdapter = new WallpaperAdapter(
                buildWallpaperList(),
                this,
                new WallpaperAdapter.OnWallpaperSelectedListener() {
                    @Override
                    public void onWallpaperSelected(int resourceId) {
                        Glide.with(zalbero_ChangeWallpaperActivity.this)
                                .load(resourceId)
                                .into(previewImage);

                        // Prefixes AppPrefs.RESOURCE_URI to the numeric id, so a bundled drawable
                        // can be stored in the same string slot as a gallery URI.
                        String resourceUri = AppPrefs.RESOURCE_URI + resourceId;
                        AppPrefs.setWallpaper(resourceUri, zalbero_ChangeWallpaperActivity.this);

                        // The adapter records the new selection before every row is rebound, so
                        // the rebinding sees the updated value.
                        wallpaperAdapter.setSelectedWallpaper(resourceId);
                        wallpaperAdapter.notifyDataSetChanged();
                    }
                });

        wallpaperList.setAdapter(wallpaperAdapter);
        wallpaperList.setHasFixedSize(true);
        // A horizontal strip of thumbnails in the order buildWallpaperList returns.
        wallpaperList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fourteen bundled drawables, bg_1 to bg_14, in the order the strip receives them.
     */
    final ArrayList<Integer> buildWallpaperList() {
        ArrayList<Integer> wallpapers = new ArrayList<>();
        wallpapers.add(R.drawable.bg_1);
        wallpapers.add(R.drawable.bg_2);
        wallpapers.add(R.drawable.bg_3);
        wallpapers.add(R.drawable.bg_4);
        wallpapers.add(R.drawable.bg_5);
        wallpapers.add(R.drawable.bg_6);
        wallpapers.add(R.drawable.bg_7);
        wallpapers.add(R.drawable.bg_8);
        wallpapers.add(R.drawable.bg_9);
        wallpapers.add(R.drawable.bg_10);
        wallpapers.add(R.drawable.bg_11);
        wallpapers.add(R.drawable.bg_12);
        wallpapers.add(R.drawable.bg_13);
        wallpapers.add(R.drawable.bg_14);

        return wallpapers;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is examined, since the picker is the one request this activity
        // starts. Any result other than RESULT_OK shows the not-selected toast.
        if (RESULT_OK == resultCode) {
            // If the result has no data or no URI, the exception is thrown before setWallpaper
            // runs, so the stored wallpaper and the preview stay as they were.
            try {
                Uri uri = data.getData();
                AppPrefs.setWallpaper(uri.toString(), this);
                Glide.with(this).load(uri).into(previewImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, R.string.not_select_photo, Toast.LENGTH_SHORT).show();
        }

    }

    private void openImagePicker() {
        try {
            // ACTION_PICK on the external images collection asks a gallery app for one image, and
            // its URI comes back in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.i("Error", e.toString());
        }

    }

}
