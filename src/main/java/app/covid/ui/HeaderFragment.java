/*
 * Shows the dashboard header and turns taps on its items into actions. Four items each send a
 * fixed integer code to the host activity through FragmentCallbacks, and the image item opens a
 * companion app. The host is captured in onAttach, so the click listeners wired in onViewCreated
 * depend on the fragment being attached before any tap arrives.
 */
package app.covid.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalridex.hlcvt.R;

import callbacks.FragmentCallbacks;

public class HeaderFragment extends Fragment {

    public View rootView;
    /**
     * Host activity, cast in onAttach; each navigation tap calls onFragmentAction on it with null
     * for both trailing arguments.
     */
    public FragmentCallbacks navigator;


    /**
     * Builds the fragment with an empty argument bundle; this class never reads arguments back.
     */
    public static HeaderFragment newInstance() {
        Bundle args = new Bundle();
        HeaderFragment fragment = new HeaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * default constructor
     */
    public HeaderFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard_header, container, false);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the hosting context does not implement
        // FragmentCallbacks, so only such activities can host this fragment.
        navigator = (FragmentCallbacks) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;


        // Each navigation item sends its own code: clHome 102, clInformation 104, clFAQ 105 and
        // clAmba 106; the receiver decides what each code does.
        view.findViewById(R.id.clHome).setOnClickListener(view1 -> onHomeClick(view1));

        view.findViewById(R.id.clInformation).setOnClickListener(view1 -> onInformationClick(view1));

        view.findViewById(R.id.clFAQ).setOnClickListener(view1 -> onFaqClick(view1));

        view.findViewById(R.id.clAmba).setOnClickListener(view1 -> onAmbaClick(view1));

        view.findViewById(R.id.ivGoogle).setOnClickListener(view1 -> openApp(view1));

    }

    private void onHomeClick(View view) {

        navigator.onFragmentAction(102, null, null);
    }
    private void onInformationClick(View view) {

        navigator.onFragmentAction(104, null, null);
    }
    private void onFaqClick(View view) {

        navigator.onFragmentAction(105, null, null);
    }
    private void onAmbaClick(View view) {

        navigator.onFragmentAction(106, null, null);
    }


    /**
     * The target package is this app's package name with every ".hlcvt" removed, so "a.b.hlcvt"
     * becomes "a.b".
     */
    private void openApp(View view) {
        // Does nothing without an attached activity, since the package name and package manager
        // both come from it.
        if (getActivity() != null) {
            final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
            // Tries three targets in turn: the launch intent of the derived package, then a
            // market: URI for it, then the Play Store web page; each step runs only if the one
            // before it throws.
            try {
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(appPackageName.replace(".hlcvt", "")));

            } catch (Exception e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName.replace(".hlcvt", ""))));
                } catch (Exception anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName.replace(".hlcvt", ""))));
                }
            }
        }
    }


}
