/*
 * A base dialog that picks its theme, routes content and title calls through the AppCompat
 * delegate and sends back presses to the OnBackPressedDispatcher. Each setContentView overload
 * first tags the window's decor view with this dialog under the lifecycle, saved-state and
 * back-dispatcher owner ids, so views placed in the dialog can look those owners up.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import shop.ayanakojivps.tunnel.R;

public abstract class DelegatingDialog extends androidx.appcompat.app.AppCompatDialog {

    public DelegatingDialog(Context context, int i) {
        int themeResId;
        // A theme id of 0 means the dialogTheme attribute of the context's theme is used, with
        // references resolved.
        if (i == 0) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, value, true);
            themeResId = value.resourceId;
        } else {
            themeResId = i;
        }
        super(context, themeResId);
    }

    public final void ensureViewTreeOwners()
    {
        getWindow().getDecorView().setTag(R.id.view_tree_lifecycle_owner, this);
        getWindow().getDecorView().setTag(R.id.view_tree_saved_state_registry_owner, this);
        getWindow().getDecorView().setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this);
    }

    @Override
    public final void onBackPressed()
    {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void setContentView(int i)
    {
        ensureViewTreeOwners();
        getDelegate().setContentView(i);
    }

    @Override
    public void setContentView(View view)
    {
        ensureViewTreeOwners();
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        ensureViewTreeOwners();
        getDelegate().setContentView(view, layoutparams);
    }

    @Override
    public void setTitle(CharSequence charsequence)
    {
        super.setTitle(charsequence);
        getDelegate().setTitle(charsequence);
    }

    @Override
    public final void setTitle(int i)
    {
        // The resource is turned into text because the delegate is given a CharSequence.
        super.setTitle(i);
        getDelegate().setTitle(getContext().getString(i));
    }
}
