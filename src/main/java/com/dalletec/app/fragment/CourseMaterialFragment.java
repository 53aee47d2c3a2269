/*
 * Inflates the lesson list layout once and caches it. Later onCreateView calls detach the cached
 * view from its old parent and return it. It sets the inherited isRefresh flag but loads no data
 * itself.
 */
package com.dalletec.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalletec.app.BaseFragment;
import com.dalletec.app.R;

public class CourseMaterialFragment extends BaseFragment {
    private View rootviView ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootviView == null) {
            // isRefresh is not declared in this class, so this is the field inherited from
            // BaseFragment.
            isRefresh = true;
            rootviView = inflater.inflate(R.layout.fragment_course_lessons,container,false);

        } else {
            isRefresh = false;
            // The view is detached before it is returned because a view that still has a parent
            // cannot be added to a new container.
            ViewGroup parent = (ViewGroup) rootviView.getParent();
            if (parent != null) {
                parent.removeView(rootviView);
            }
        }
        return rootviView;
    }
}
