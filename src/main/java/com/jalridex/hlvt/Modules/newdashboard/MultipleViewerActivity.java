/*
 * Shows a swipeable ViewPager of images, with an "n of N" counter in the title. The intent decides
 * the list: with "isZip", the "file" extra is a directory whose entries are listed; with
 * "isMultiple", "file" is a JSON array of paths, and the same extra gives the start page. The path
 * list is built in onCreate, handed to ImagePagerAdapter and read again by the page listener for
 * the total count.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import com.jalridex.hlcvt.R;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.ImagePagerAdapter;

public class MultipleViewerActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.vpLayout)
    public ViewPager viewPager;

    @BindView(R.id.tvTitle)
    public TextView mTitleText;
    @BindView(R.id.ivCloseHeader)
    public ImageView mNavigationBackImage;

    /**
     * Holds the paths passed to the adapter. extractFileNames replaces this field, and onCreate
     * then refills its own list from the returned one.
     */
    public ArrayList<String> imagePaths;
    public String filePath;
    public boolean fromZip;
    public int startPosition = 0;

    /**
     * Returns the absolute path of each entry directly inside sourcePath, in listFiles order. The
     * list is empty when the path does not exist, when listFiles returns null, or when
     * file.length() is zero or less.
     */
    public final ArrayList<String> extractFileNames(String sourcePath) {
        imagePaths = new ArrayList<>();
        File file = new File(sourcePath);

        File[] files = null;
        if (file.exists()) {
            files = file.listFiles();
            if (files == null || file.length() <= 0) {
                return imagePaths;
            }
            for (File tempFile : files) {
                if (tempFile != null) {
                    String fileName = tempFile.getAbsolutePath();
                    fileName.split("\\.");
                    imagePaths.add(fileName);
                }
            }
        }
        return imagePaths;
    }

    /**
     * Stores the path and zip flag on the instance. Neither onCreate nor extractFileNames reads
     * them.
     */
    public void setFileSource(String filePath, boolean fromZip) {
        this.filePath = filePath;
        this.fromZip = fromZip;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);

    }

    /**
     * Only the close icon leads back. The title also sends its taps here but matches no branch, so
     * a tap on it does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivCloseHeader) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multipe_viewer_layout);
        ButterKnife.bind(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        imagePaths = new ArrayList<>();
        mNavigationBackImage.setOnClickListener(this);
        mTitleText.setOnClickListener(this);
        // Replaces the process-wide VM policy with one that enables no checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (getIntent() != null) {
            if (getIntent().hasExtra("isZip")) {
                String filePath = getIntent().getStringExtra("file");
                imagePaths.clear();
                imagePaths.addAll(extractFileNames(filePath));
            }
            // When both extras are present, this branch clears and replaces the list built from
            // the zip directory.
            if (getIntent().hasExtra("isMultiple")) {
                String filePaths = getIntent().getStringExtra("file");
                imagePaths.clear();
                ArrayList<String> paths = new Gson().fromJson(filePaths, new TypeToken<List<String>>() {
                }.getType());
                imagePaths.addAll(paths);
                // The page index comes from the "isMultiple" extra itself, defaulting to 0.
                startPosition = getIntent().getIntExtra("isMultiple", 0);
            }
        }
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imagePaths);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Converts the 0-based page index to 1-based: on page index 2 of 5 paths, the
                // title reads "3 of 5".
                mTitleText.setText((i + 1) + " of " + imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The title starts at page 1. setCurrentItem then runs after the listener is attached, so
        // a non-zero start position fires onPageSelected and corrects the title.
        mTitleText.setText("1 of " + imagePaths.size());
        viewPager.setCurrentItem(startPosition);
    }
}
