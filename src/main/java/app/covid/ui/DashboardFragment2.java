/*
 * Shows a dashboard of case counts read from a JSON copy cached in PrefsManager, and routes taps
 * to tooltips, list screens, the report screen, a store page or an image share. onViewCreated
 * parses the cache with Gson and, when it yields data, calls updateStats, which fills the eight
 * counters through CovidStats and only then wires the list, rate and share rows; setCoronaData
 * swaps in new data the same way. Refresh and menu taps are handed to the host activity through
 * the FragmentCallbacks listener set in onAttach. One lastClickTime debounce is shared by every
 * list opener, rateApp and shareApp. Sharing checks storage permission, captures the window as a
 * bitmap, saves it as a JPEG on external storage and sends it with a text through a chooser.
 */
package app.covid.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.ListWithSearchActivity;
import com.jalridex.hlvt.Modules.home.models.CoronaDataResponseModel;
import com.jalridex.hlvt.Modules.report.ReportSelectionActivity;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import callbacks.FragmentCallbacks;

import app.covid.PrefsManager;
import app.covid.CovidStats;

public class DashboardFragment2 extends Fragment {
    /**
     * Kept so updateStats and captureScreen can look up views after onViewCreated has returned.
     */
    public View rootView;
    public PrefsManager userSession;
    public FragmentCallbacks listener;
    /**
     * Null until the cached JSON parses or setCoronaData runs; every list opener checks it before
     * launching.
     */
    public CoronaDataResponseModel coronaData;
    public TextView totalInfectedView, recoveredView, deadView, whoConfirmedView, whoDeathsView,
            asymptomaticView, symptomaticView, selfReportCountView;
    /**
     * Elapsed-realtime of the last accepted tap, shared by the list openers, rateApp and shareApp;
     * a tap less than 2000 ms after it is refused with a loading toast. Starting at 0 lets the
     * first tap through once the clock is past 2000 ms.
     */
    public long lastClickTime = 0L;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dashboard_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        userSession = PrefsManager.getInstance(getActivity());
        // The cache is read twice, once to test for empty and once to parse; an empty or missing
        // string leaves coronaData null and the counters untouched.
        if (!TextUtils.isEmpty(userSession.getDashboardInfo())) {
            coronaData = new com.google.gson.Gson().fromJson(userSession.getDashboardInfo(),
                    CoronaDataResponseModel.class);
        }
        view.findViewById(R.id.tvSelfReport).setOnClickListener(this::openReportSelection);
        totalInfectedView = view.findViewById(R.id.tvTotalInfected);
        recoveredView = view.findViewById(R.id.tvRecovered);
        deadView = view.findViewById(R.id.tvDead);
        whoConfirmedView = view.findViewById(R.id.tvWhoConfirmed);
        whoDeathsView = view.findViewById(R.id.tvWhoDeteaths);
        asymptomaticView = view.findViewById(R.id.tvAsymp);
        symptomaticView = view.findViewById(R.id.tvSympto);
        selfReportCountView = view.findViewById(R.id.tvCountSelfReport);
        view.findViewById(R.id.ivRefresh).setOnClickListener(this::onRefreshClicked);
        view.findViewById(R.id.ivMenu).setOnClickListener(this::onMenuClicked);

        // Without cached data the list, rate and share rows get no listeners here, so they stay
        // inert until setCoronaData supplies data.
        if (coronaData != null) {
            updateStats();
        }
        view.findViewById(R.id.ivWhoConfirmed).setOnClickListener(this::showWhoConfirmedInfo);
        view.findViewById(R.id.ivWhoDeteaths).setOnClickListener(this::showWhoDeathsInfo);
        view.findViewById(R.id.ivAsymp).setOnClickListener(this::showAsymptomaticInfo);
        view.findViewById(R.id.ivSympto).setOnClickListener(this::showSymptomaticInfo);
        view.findViewById(R.id.ivSelfReport).setOnClickListener(this::showSelfReportInfo);

    }

    /**
     * Needs onViewCreated to have run, since the TextViews and rootView come from there, and
     * coronaData to be non-null. Each counter passes both the self and WHO parts of the model to a
     * CovidStats helper. Row listeners are attached here rather than in onViewCreated so they
     * exist only once data does; calling it again just replaces them.
     */
    public final void updateStats() {
        totalInfectedView.setText(CovidStats.totalConfirmed(coronaData.getSelf(), coronaData.getWho()));
        recoveredView.setText(CovidStats.totalRecovered(coronaData.getSelf(), coronaData.getWho()));
        deadView.setText(CovidStats.totalDeaths(coronaData.getSelf(), coronaData.getWho()));
        whoConfirmedView.setText(CovidStats.totalConfirmed(coronaData.getSelf(), coronaData.getWho()));
        whoDeathsView.setText(CovidStats.totalDeaths(coronaData.getSelf(), coronaData.getWho()));
        asymptomaticView.setText(CovidStats.totalNegative(coronaData.getSelf(), coronaData.getWho()));
        symptomaticView.setText(CovidStats.totalFlu(coronaData.getSelf(), coronaData.getWho()));
        selfReportCountView.setText(CovidStats.totalConfirmedSelf(coronaData.getSelf(), coronaData.getWho()));

        rootView.findViewById(R.id.clWhoConfirmed).setOnClickListener(this::openWhoConfirmedList);
        rootView.findViewById(R.id.clWhoDeteaths).setOnClickListener(this::openWhoDeathsList);
        rootView.findViewById(R.id.clAsymp).setOnClickListener(this::openAsymptomaticList);
        rootView.findViewById(R.id.clSympto).setOnClickListener(this::openSymptomaticList);
        rootView.findViewById(R.id.clSelfReport).setOnClickListener(this::openSelfReportedList);
        rootView.findViewById(R.id.clRateUs).setOnClickListener(this::rateApp);
        rootView.findViewById(R.id.clShareUs).setOnClickListener(this::shareApp);
    }

    private void openReportSelection(View view) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ReportSelectionActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Passes action code 103 with no payload to the host; the result depends entirely on the
     * FragmentCallbacks implementer.
     */
    private void onMenuClicked(View view) {
        listener.onFragmentAction(103, null, null);
    }

    /**
     * Nothing is fetched here: code 101 goes to the host, and the counters change only when
     * setCoronaData is called.
     */
    private void onRefreshClicked(View view) {
        listener.onFragmentAction(101, null, null);
    }

    /**
     * Each show*Info method builds the same animated tooltip above the tapped icon and differs
     * only in its string resource.
     */
    private void showWhoConfirmedInfo(View view) {
        new SimpleTooltip.Builder(getActivity())
                .anchorView(view)
                .text(getString(R.string.who_confirmed_info))
                .gravity(Gravity.TOP)
                .animated(true)
                .transparentOverlay(false)
                .build().show();
    }

    /**
     * Arguments bundle is empty; the fragment gets its data from PrefsManager or setCoronaData.
     */
    public static DashboardFragment2 newInstance() {
        Bundle args = new Bundle();
        DashboardFragment2 fragment = new DashboardFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    private void showWhoDeathsInfo(View view) {
        new SimpleTooltip.Builder(getActivity())
                .anchorView(view)
                .text(getString(R.string.who_death_info))
                .gravity(Gravity.TOP)
                .animated(true)
                .transparentOverlay(false)
                .build().show();
    }

    private void showAsymptomaticInfo(View view) {
        new SimpleTooltip.Builder(getActivity())
                .anchorView(view)
                .text(getString(R.string.asym_info))
                .gravity(Gravity.TOP)
                .animated(true)
                .transparentOverlay(false)
                .build().show();
    }

    private void showSymptomaticInfo(View view) {
        new SimpleTooltip.Builder(getActivity())
                .anchorView(view)
                .text(getString(R.string.symp_info))
                .gravity(Gravity.TOP)
                .animated(true)
                .transparentOverlay(false)
                .build().show();
    }

    private void showSelfReportInfo(View view) {
        new SimpleTooltip.Builder(getActivity())
                .anchorView(view)
                .text(getString(R.string.self_report_info))
                .gravity(Gravity.TOP)
                .animated(true)
                .transparentOverlay(false)
                .build().show();
    }

    /**
     * Debounced launcher for ListWithSearchActivity; the five list openers differ only in the
     * title and flag extras. Example: an accepted tap at 10000 ms and the next at 11500 ms give
     * 1500 < 2000, so a toast shows and nothing opens; at 12100 ms the gap is 2100 and it
     * proceeds.
     */
    private void openWhoConfirmedList(View view) {
        if (getActivity() != null && coronaData != null) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            // Stamped before starting the activity, so a second tap arriving during the transition
            // is already blocked.
            lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(getActivity(), ListWithSearchActivity.class);
            intent.putExtra("title", "WHO Confirmed Infection");
            // The integer flag is what the list screen receives besides the title; the other
            // openers pass 6, 4, 3 and 2.
            intent.putExtra("flag", 5);
            startActivity(intent);
            // Called right after startActivity so the slide animation applies to that transition.
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void openWhoDeathsList(View view) {
        if (getActivity() != null && coronaData != null) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(getActivity(), ListWithSearchActivity.class);
            intent.putExtra("title", "WHO Deaths");
            intent.putExtra("flag", 6);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void openAsymptomaticList(View view) {
        if (getActivity() != null && coronaData != null) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(getActivity(), ListWithSearchActivity.class);
            intent.putExtra("title", "Asymptomatic");
            intent.putExtra("flag", 4);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void openSymptomaticList(View view) {
        if (getActivity() != null && coronaData != null) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(getActivity(), ListWithSearchActivity.class);
            intent.putExtra("title", "Symptomatic");
            intent.putExtra("flag", 3);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Like the other list rows, this one needs coronaData: the list reads the same cached data.
     */
    private void openSelfReportedList(View view) {
        if (getActivity() != null && coronaData != null) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(getActivity(), ListWithSearchActivity.class);
            intent.putExtra("title", "Self Reported Positive");
            intent.putExtra("flag", 2);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void rateApp(View view) {
        if (getActivity() != null) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            String pkgName = getActivity().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + pkgName)));
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=" + pkgName)));
            }
        }
    }

    /**
     * Shares a screenshot only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it
     * requests read and write storage with request code 99 and returns, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void shareApp(View view) {
        if (getActivity() != null) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            99);
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            99);

                }
            } else {
                // captureScreen runs first, then shareBitmap saves and sends its bitmap.
                shareBitmap(captureScreen());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 99 matches shareApp's request. Only grantResults[0], the READ_EXTERNAL_STORAGE
        // entry listed first in that request, decides the branch; an empty array, as when the
        // request is cancelled, counts as denied and shows the error toast. Other codes go to the
        // superclass.
        switch (requestCode) {
            case 99:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Toast.makeText(getActivity(), R.string.err_msg_permission, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Names have one-second resolution, so two saves in the same second map to one name and the
     * older file is deleted first. A write failure is printed and gives null, so nothing is shared.
     */
    public final File saveBitmap(Bitmap bmp) {
        // Writes into saved_images under the external storage root; mkdirs returns false when the
        // folder already exists, and that result is ignored.
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr + "/saved_images");
        mFolder.mkdirs();

        // The formatter uses the default locale and yields an eight-digit date, an underscore and
        // six digits of time, so the name is Shutta_ plus that stamp plus .jpg.
        String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String fileName = "Shutta_" + currentDateandTime + ".jpg";
        File f = new File(mFolder, fileName);

        if (f.exists()) {
            f.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(f);
            // Quality 100 is the highest JPEG setting; flush and close run before the file is
            // returned so the receiving app reads complete data.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return f;
    }

    /**
     * Skips saving entirely when external storage is not mounted, and shares only when saveBitmap
     * returned a file.
     */
    public void shareBitmap(Bitmap bitmap) {
        if (isStorageMounted()) {
            File f = saveBitmap(bitmap);
            if (f != null) shareImage(f);
        }
    }

    /**
     * Replaces the data and redraws at once, so it is usable only after onViewCreated has found
     * the views.
     */
    public void setCoronaData(CoronaDataResponseModel coronaData) {
        this.coronaData = coronaData;
        updateStats();
    }

    public final void shareImage(File file) {
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(getActivity(), "com.jalridex.hlcvt.fileProvider", file);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String shareBody = "Vitalo has developed its own Corona Virus tracker that allows users to self-report symptoms, if they test positive for the virus, alert contacts so that they can seek medical care to prevent spread"
                + "\n\n\n" + Uri.parse("https://play.google.com/store/apps/details?id="
                + getActivity().getPackageName());


        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Covaid-19 Tracker");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // createChooser makes the system show the app picker each time instead of using a
        // remembered default.
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * getRootView climbs from mView to the window's top view, so the capture covers the whole
     * window content, not just this fragment; the bitmap is the view's drawing cache.
     */
    public Bitmap captureScreen() {
        View v = rootView.findViewById(R.id.mView).getRootView();
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    /**
     * The host activity must implement FragmentCallbacks, or this cast throws ClassCastException
     * on attach; the menu and refresh buttons use listener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (FragmentCallbacks) context;
    }

    public final File createImageFile(Context context) {

        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timestamp + "_";
        File storageDir = null;
        File image;
        try {
            storageDir = android.os.Environment.getExternalStoragePublicDirectory("/Hlvt/");
            if (storageDir == null) {
                storageDir = new ContextWrapper(context).getDir("media", Context.MODE_PRIVATE);
            }
            if (!storageDir.exists()) storageDir.mkdir();
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (Exception e) {
            e.printStackTrace();
            image = new File(android.os.Environment.getExternalStorageDirectory() + "/Hlvt/" + imageFileName + ".jpg");
        }
        return image;
    }

    /**
     * True only for MEDIA_MOUNTED; read-only, removed or unmounted storage gives false.
     */
    public boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

}
