package m;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * An action mode shown in an ActionBarContextView. Menu events and lifecycle events are passed to
 * the callback k.
 */
public class d_2 extends ActionMode implements MenuBuilder.Callback {
    public ActionBarContextView j;
    public ActionMode.Callback k;
    public WeakReference<View> l;
    public boolean m;
    public Context i;
    public MenuBuilder n;

    public d_2(Context context, ActionBarContextView contextView, ActionMode.Callback callback, boolean flag) {
        this.i = context;
        this.j = contextView;
        this.k = callback;
        MenuBuilder menu = new MenuBuilder(contextView.getContext());
        menu.setDefaultShowAsAction(1);
        this.n = menu;
        // Registers this object as the menu's callback, so item selections arrive in onMenuItemSelected() and
        // mode changes in onMenuModeChange().
        menu.setCallback(this);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Refreshes the menu through the callback before the presenter is told to update.
        this.invalidate();
        this.j.showOverflowMenu();
    }

    @Override
    public boolean isTitleOptional() {
        return this.j.isTitleOptional();
    }

    @Override
    public void setSubtitle(int resId) {
        String subtitle = this.i.getString(resId);
        this.j.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        String title = this.i.getString(resId);
        this.j.setTitle(title);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        this.j.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        return this.k.onActionItemClicked(this, menuItem);
    }

    @Override
    public void finish() {
        // m makes finishing happen only once. Later calls do nothing and do not call the callback
        // again.
        if (this.m) {
            return;
        }
        this.m = true;
        // 32 is the accessibility event type for a window state change.
        this.j.sendAccessibilityEvent(32);
        this.k.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        WeakReference<View> customView = this.l;
        return customView != null ? customView.get() : null;
    }

    @Override
    public Menu getMenu() {
        return this.n;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on every call, using the context view's context.
        return new SupportMenuInflater(this.j.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.j.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return this.j.getTitle();
    }

    @Override
    public void invalidate() {
        this.k.onPrepareActionMode(this, this.n);
    }

    @Override
    public void setCustomView(View view) {
        this.j.setCustomView(view);
        // Held weakly so this mode does not keep the view alive. getCustomView() can return null
        // once the view has been collected or cleared.
        this.l = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        this.j.setSubtitle(charSequence);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.j.setTitle(charSequence);
    }
}
