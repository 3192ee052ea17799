package unnamed;

import android.view.MenuInflater;
import android.view.View;

/**
 * The constructor sets tag and titleOptional; the no-arg constructor leaves them null and false.
 * isTitleOptional and the other accessors are abstract, so they need not read these fields.
 */
public abstract class ActionModeWrapper {
    public Object tag;
    public boolean titleOptional;

    public ActionModeWrapper(String tag, boolean titleOptional) {
        this.tag = tag;
        this.titleOptional = titleOptional;
    }

    public abstract void finish();

    public abstract View getCustomView();

    public abstract MenuModel getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitleRes(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitleRes(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleOptional(boolean optional);

    public ActionModeWrapper() {}
}
