package androidx.databinding;

import android.view.View;

import com.telsalio.ombudsman.R;
import com.telsalio.ombudsman.databinding.DrawerBinding;

/**
 * The mapper DataBindingUtil loads, written out as the data binding build step would generate it:
 * R.layout.drawer is the app's only bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return layoutId == R.layout.drawer ? new DrawerBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
