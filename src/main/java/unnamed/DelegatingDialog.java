package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.window.OnBackInvokedDispatcher;

import shop.ayanakojivps.tunnel.R;

/**
 * Dialog that routes content, title and menu through a delegate. It also acts as its own lifecycle
 * owner, saved-state owner and back-dispatch owner.
 */
public abstract class DelegatingDialog extends Dialog implements DelegateCallback, LifecycleOwner, StateRegistryOwner {

    public DialogDelegateImpl delegate;
    public androidx.lifecycle.a lifecycleRegistry;
    public final StateRegistryController savedStateController;
    public final androidx.activity.a backDispatcher;
    public final KeyDispatchComponent keyEventDispatcherState;

    public DelegatingDialog(Context context, int i) {
        int themeResId;
        // Theme id 0 means the context theme's dialogTheme attribute. It is resolved before super
        // so the window is built with it.
        if (i == 0) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, value, true);
            themeResId = value.resourceId;
        } else {
            themeResId = i;
        }
        super(context, themeResId);
        savedStateController = new StateRegistryController(this);
        backDispatcher = new androidx.activity.a(new SwitchRunnable(this, (byte) 4));
        keyEventDispatcherState = new KeyDispatchComponent(this);
        DialogDelegate appcompatdelegate = getDelegate();
        // Resolved again because the first result only reached super. The delegate must get the
        // same theme id.
        if (i == 0) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, value, true);
            i = value.resourceId;
        }
        ((DialogDelegateImpl) appcompatdelegate).themeResId = i;
        appcompatdelegate.onCreate();
    }

    /**
     * Static bridge so other classes can reach the private platform onBackPressed.
     */
    public static final void callSuperOnBackPressed(DelegatingDialog dialog)
    {
        dialog.superOnBackPressed();
    }

    @Override
    public final StateRegistry getStateRegistry()
    {
        return (StateRegistry) savedStateController.registry;
    }

    @Override
    public final void addContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        DialogDelegateImpl appcompatdelegateimplbase = (DialogDelegateImpl) getDelegate();
        // ensureSubDecor must run first so subDecor exists. 16908290 is android.R.id.content.
        appcompatdelegateimplbase.ensureSubDecor();
        ((ViewGroup) appcompatdelegateimplbase.subDecor.findViewById(16908290)).addView(view, layoutparams);
        appcompatdelegateimplbase.windowCallback.bypassOnContentChanged(appcompatdelegateimplbase.window.getCallback());
    }

    public final DialogDelegate getDelegate()
    {
        DialogDelegateImpl obj = delegate;
        // Created lazily. The constructor's call guarantees the delegate exists before any other
        // method runs.
        if (obj == null)
        {
            DelegateExecutor executor = DialogDelegate.sharedExecutor;
            obj = new DialogDelegateImpl(getContext(), getWindow(), this, this);
            delegate = obj;
        }
        return obj;
    }

    public final void ensureViewTreeOwners()
    {
        // Decor view tags let view-tree lookups find this dialog as the lifecycle, saved-state and
        // back owner. They are set before any content is added.
        getWindow().getDecorView().setTag(R.id.view_tree_lifecycle_owner, this);
        getWindow().getDecorView().setTag(R.id.view_tree_saved_state_registry_owner, this);
        getWindow().getDecorView().setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this);
    }

    @Override
    public final androidx.lifecycle.a getLifecycle()
    {
        androidx.lifecycle.a lifecycle = lifecycleRegistry;
        if (lifecycle == null) {
            lifecycle = new androidx.lifecycle.a(this);
            lifecycleRegistry = lifecycle;
            return lifecycle;
        } else {
            return lifecycle;
        }
    }

    @Override
    public final void dismiss()
    {
        super.dismiss();
        // The delegate is torn down only after the platform dismiss.
        getDelegate().onDestroy();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyevent)
    {
        View decorview = getWindow().getDecorView();
        return AppUtils.dispatchKeyEvent(keyEventDispatcherState, decorview, this, keyevent);
    }

    @Override
    public final void invalidateOptionsMenu()
    {
        DialogDelegateImpl appcompatdelegateimplbase = (DialogDelegateImpl) getDelegate();
        // With no action bar there is no panel menu to rebuild.
        if (appcompatdelegateimplbase.actionBar != null)
        {
            appcompatdelegateimplbase.initActionBar();
            appcompatdelegateimplbase.actionBar.getClass();
            appcompatdelegateimplbase.invalidatePanelMenu(0);
        }
    }

    @Override
    public final void onBackPressed()
    {
        backDispatcher.c();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        DialogDelegateImpl appcompatdelegateimplbase = (DialogDelegateImpl) getDelegate();
        LayoutInflater layoutinflater = LayoutInflater.from(appcompatdelegateimplbase.context);
        // setFactory2 throws if a factory is already set, so an existing factory is left
        // untouched.
        if (layoutinflater.getFactory() == null)
        {
            layoutinflater.setFactory2(appcompatdelegateimplbase);
        } else
        {
            layoutinflater.getFactory2();
        }
        // performCreate runs the platform onCreate, restores state and dispatches ON_CREATE, all
        // before the delegate's onCreate.
        performCreate(bundle);
        getDelegate().onCreate();
    }

    @Override
    public final Bundle onSaveInstanceState()
    {
        Bundle bundle = super.onSaveInstanceState();
        savedStateController.performSave(bundle);
        return bundle;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        androidx.lifecycle.a lifecycle = lifecycleRegistry;
        // performDestroy clears the registry on every stop, so a reshown dialog gets a fresh one
        // here.
        if (lifecycle == null)
        {
            lifecycle = new androidx.lifecycle.a(this);
            lifecycleRegistry = lifecycle;
        }
        lifecycle.d(LifecycleEvent.ON_RESUME);
    }

    @Override
    public final void onStop()
    {
        // Stopping ends the lifecycle with ON_DESTROY and drops the registry, then halts any
        // running action bar show animation.
        performDestroy();
        DialogDelegateImpl appcompatdelegateimplbase = (DialogDelegateImpl) getDelegate();
        appcompatdelegateimplbase.initActionBar();
        DecorActionBar actionBar = appcompatdelegateimplbase.actionBar;
        if (actionBar != null)
        {
            actionBar.showHideAnimationEnabled = false;
            ViewAnimatorSet currentShowAnim = actionBar.currentShowAnim;
            if (currentShowAnim != null)
            {
                currentShowAnim.cancel();
            }
        }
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
        super.setTitle(i);
        getDelegate().setTitle(getContext().getString(i));
    }

    public final void performCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        androidx.lifecycle.a lifecycle;
        // OnBackInvokedDispatcher exists only from API 33. Below that, back keys arrive through
        // onBackPressed.
        if (Build.VERSION.SDK_INT >= 33)
        {
            OnBackInvokedDispatcher onbackinvokeddispatcher = getOnBackInvokedDispatcher();
            backDispatcher.e = onbackinvokeddispatcher;
            backDispatcher.d(backDispatcher.g);
        }
        // Saved state is restored before ON_CREATE is dispatched.
        savedStateController.performRestore(bundle);
        lifecycle = lifecycleRegistry;
        if (lifecycle == null)
        {
            lifecycle = new androidx.lifecycle.a(this);
            lifecycleRegistry = lifecycle;
        }
        lifecycle.d(LifecycleEvent.ON_CREATE);
    }

    @Override
    public final View findViewById(int i)
    {
        DialogDelegateImpl appcompatdelegateimplbase = (DialogDelegateImpl) getDelegate();
        // ensureSubDecor runs first so ids inside the delegate's layout resolve.
        appcompatdelegateimplbase.ensureSubDecor();
        return appcompatdelegateimplbase.window.findViewById(i);
    }

    public final void performDestroy()
    {
        androidx.lifecycle.a lifecycle = lifecycleRegistry;
        if (lifecycle == null)
        {
            lifecycle = new androidx.lifecycle.a(this);
            lifecycleRegistry = lifecycle;
        }
        lifecycle.d(LifecycleEvent.ON_DESTROY);
        // A destroyed registry is never reused. The next onStart or performCreate builds a new
        // one.
        lifecycleRegistry = null;
        super.onStop();
    }

    public final boolean superDispatchKeyEvent(KeyEvent keyevent)
    {
        return super.dispatchKeyEvent(keyevent);
    }

    private void superOnBackPressed()
    {
        super.onBackPressed();
    }
}
