/*
 * onAttach casts the host Context to FragmentCallbacks, so attaching to a host that does not
 * implement it throws ClassCastException. onCreateView binds the views with ButterKnife and makes
 * the fragment the click listener for all six. onClick maps each view id to an action code sent to
 * the host with null extras. The store icon is the only item handled without the host.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.FragmentCallbacks;

import com.jalridex.hlcvt.R;

/**
 * The new dashboard's side drawer. Each item reports its action to the host, which closes the
 * drawer and opens the page: FAQ 91, prevention 92, video library 93, about COVID-19 94, the
 * server's prevention link 123. The store icon opens the sibling app's store page itself.
 */
public class NavigationFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.llAboutCovid)
    public LinearLayout llAboutCovid;
    @BindView(R.id.llFaq)
    public LinearLayout llFaq;
    @BindView(R.id.llVideoLibrary)
    public LinearLayout llVideoLibrary;
    @BindView(R.id.llPrevention)
    public LinearLayout llPrevention;
    @BindView(R.id.ivGooglePLay)
    public ImageView ivGooglePLay;
    @BindView(R.id.ivSocialMedia)
    public ImageView ivSocialMedia;

    /**
     * Set in onAttach and never cleared in this class, so every click reaches the host it was
     * attached to.
     */
    public FragmentCallbacks listener;

    public static NavigationFragment newInstance() {
        return new NavigationFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (FragmentCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        // Binding must come before the listeners below, because the fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        llAboutCovid.setOnClickListener(this);
        llFaq.setOnClickListener(this);
        llVideoLibrary.setOnClickListener(this);
        llPrevention.setOnClickListener(this);
        ivGooglePLay.setOnClickListener(this);
        ivSocialMedia.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // A switch on R.id values needs them to be compile-time constants, which holds in an app
        // module but not in a library module.
        switch (view.getId()) {
            case R.id.llFaq:
                listener.onFragmentAction(91, null, null);
                break;
            case R.id.llPrevention:
                listener.onFragmentAction(92, null, null);
                break;
            case R.id.llVideoLibrary:
                listener.onFragmentAction(93, null, null);
                break;
            case R.id.llAboutCovid:
                listener.onFragmentAction(94, null, null);
                break;
            case R.id.ivSocialMedia:
                listener.onFragmentAction(123, null, null);
                break;
            case R.id.ivGooglePLay:
                // The store app's market link is tried first. If no app can take it, startActivity
                // throws and the web page for the same listing opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalridex")));
                } catch (ActivityNotFoundException notFound) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalridex")));
                }
                break;
        }
    }
}
