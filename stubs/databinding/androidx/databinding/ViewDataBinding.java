// Stand-in for androidx.databinding.ViewDataBinding (the data-binding library is not served here):
// base of the hand-written binding classes, it only keeps the layout's root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * Unlike the library's constructor, which also takes a binding component and a local field
     * count.
     */
    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
