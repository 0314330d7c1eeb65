// Stand-in for QMUIFragment of QMUI's arch module (com.qmuiteam:arch is not served): a Fragment
// whose root view comes from onCreateView() and is handed to onViewCreated(View) once made, and
// whose views take QMUI's skin while it is started.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    protected void onViewCreated(@NonNull View rootView) {
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(requireContext()).register(this);
    }

    @Override
    public void onStop() {
        QMUISkinManager.defaultInstance(requireContext()).unRegister(this);
        super.onStop();
    }
}
