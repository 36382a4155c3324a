/*
 * Shows a two-column grid of themes, each entry grouping four drawable resources, and closes on
 * the back button. buildThemeList builds the list once, and it is handed to ThemeAdapter together
 * with this activity. What happens when an entry is picked is up to the adapter.
 */
package com.zalbero.knocklockscreen.zalbero_activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbero.knocklockscreen.R;
import com.zalbero.knocklockscreen.zalbero_until.Quadruple;

import adapters.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

public class zalbero_ChangeThemeActivity extends AppCompatActivity {

    /**
     * Package-private and filled once in initViews; the adapter receives this same list instance.
     */
    List<Quadruple> themes;
    private ImageView backButton;
    private ThemeAdapter themeAdapter;
    private RelativeLayout adsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalbero_activity_change_theme);
        initViews();
    }

    private void initViews() {
        adsLayout = findViewById(R.id.layout_ads);
        themes = buildThemeList();
        themeAdapter = new ThemeAdapter(themes, this);

        RecyclerView themeList = findViewById(R.id.recycler_view_theme);
        themeList.setAdapter(themeAdapter);

        // Two columns, so the 18 entries fill nine rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        themeList.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on those updates.
        themeList.setHasFixedSize(true);

        backButton = findViewById(R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Returns 18 entries in a fixed order: six from the bgc group, then six from bgg, then six
     * from bgi. Each Quadruple holds drawables numbered 1 to 4 within one theme, and an entry's
     * list position follows the order of these calls.
     */
    private List<Quadruple> buildThemeList() {
        List<Quadruple> themeList = new ArrayList<>();
        themeList.add(new Quadruple(R.drawable.bgc11, R.drawable.bgc12, R.drawable.bgc13, R.drawable.bgc14));
        themeList.add(new Quadruple(R.drawable.bgc21, R.drawable.bgc22, R.drawable.bgc23, R.drawable.bgc24));
        themeList.add(new Quadruple(R.drawable.bgc31, R.drawable.bgc32, R.drawable.bgc33, R.drawable.bgc34));
        themeList.add(new Quadruple(R.drawable.bgc41, R.drawable.bgc42, R.drawable.bgc43, R.drawable.bgc44));
        themeList.add(new Quadruple(R.drawable.bgc51, R.drawable.bgc52, R.drawable.bgc53, R.drawable.bgc54));
        themeList.add(new Quadruple(R.drawable.bgc61, R.drawable.bgc62, R.drawable.bgc63, R.drawable.bgc64));

        themeList.add(new Quadruple(R.drawable.bgg11, R.drawable.bgg12, R.drawable.bgg13, R.drawable.bgg14));
        themeList.add(new Quadruple(R.drawable.bgg21, R.drawable.bgg22, R.drawable.bgg23, R.drawable.bgg24));
        themeList.add(new Quadruple(R.drawable.bgg31, R.drawable.bgg32, R.drawable.bgg33, R.drawable.bgg34));
        themeList.add(new Quadruple(R.drawable.bgg41, R.drawable.bgg42, R.drawable.bgg43, R.drawable.bgg44));
        themeList.add(new Quadruple(R.drawable.bgg51, R.drawable.bgg52, R.drawable.bgg53, R.drawable.bgg54));
        themeList.add(new Quadruple(R.drawable.bgg61, R.drawable.bgg62, R.drawable.bgg63, R.drawable.bgg64));

        themeList.add(new Quadruple(R.drawable.bgi11, R.drawable.bgi12, R.drawable.bgi13, R.drawable.bgi14));
        themeList.add(new Quadruple(R.drawable.bgi21, R.drawable.bgi22, R.drawable.bgi23, R.drawable.bgi24));
        themeList.add(new Quadruple(R.drawable.bgi31, R.drawable.bgi32, R.drawable.bgi33, R.drawable.bgi34));
        themeList.add(new Quadruple(R.drawable.bgi41, R.drawable.bgi42, R.drawable.bgi43, R.drawable.bgi44));
        themeList.add(new Quadruple(R.drawable.bgi51, R.drawable.bgi52, R.drawable.bgi53, R.drawable.bgi54));
        themeList.add(new Quadruple(R.drawable.bgi61, R.drawable.bgi62, R.drawable.bgi63, R.drawable.bgi64));

        return themeList;
    }

}
