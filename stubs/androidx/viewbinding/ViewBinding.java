// Stand-in for androidx.databinding:viewbinding, whose release that colorpickerview names is not
// served; colorpickerview's generated bindings call these two classes.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
