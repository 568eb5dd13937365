package com.telsalio.ombudsman.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.telsalio.ombudsman.R;

/**
 * Binding for R.layout.drawer, written out as the data binding build step would generate it: the
 * layout has no variables, so there is nothing to bind beyond the views.
 */
public class DrawerBinding extends ViewDataBinding {
    public final DrawerLayout drawerLayout;
    public final LayoutBarMain layoutBarMain;
    public final NavigationView navView;

    /**
     * The app bar with the drawer icon and the title.
     */
    public static class LayoutBarMain {
        public final ImageView dIcon;
        public final TextView abTitle;

        LayoutBarMain(View root) {
            dIcon = root.findViewById(R.id.dIcon);
            abTitle = root.findViewById(R.id.abTitle);
        }
    }

    public DrawerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        drawerLayout = (DrawerLayout) root;
        layoutBarMain = new LayoutBarMain(root.findViewById(R.id.layoutBarMain));
        navView = root.findViewById(R.id.navView);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
