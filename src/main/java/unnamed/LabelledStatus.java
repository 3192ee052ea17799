package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * The constructor sets tag and titleOptional; the no-arg constructor leaves them null and false.
 * The accessors do nothing: the one subclass, ConnectionSecurity, uses this class only as a
 * labelled constant.
 */
public abstract class LabelledStatus {
    public Object tag;
    public boolean titleOptional;

    public LabelledStatus(String tag, boolean titleOptional) {
        this.tag = tag;
        this.titleOptional = titleOptional;
    }

    public void finish() {}

    public View getCustomView() { return null; }

    public Menu getMenu() { return null; }

    public MenuInflater getMenuInflater() { return null; }

    public CharSequence getSubtitle() { return null; }

    public CharSequence getTitle() { return null; }

    public void invalidate() {}

    public boolean isTitleOptional() { return false; }

    public void setCustomView(View view) {}

    public void setSubtitleRes(int resId) {}

    public void setSubtitle(CharSequence subtitle) {}

    public void setTitleRes(int resId) {}

    public void setTitle(CharSequence title) {}

    public void setTitleOptional(boolean optional) {}

    public LabelledStatus() {}
}
