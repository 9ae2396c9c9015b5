package m;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * An action mode shown in an ActionBarContextView. Menu events and lifecycle events are passed to
 * the callback.
 */
public class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {
    public ActionBarContextView contextView;
    public ActionMode.Callback callback;
    public WeakReference<View> customViewReference;
    public boolean finished;
    public Context context;
    public MenuBuilder menu;

    public StandaloneActionMode(Context context, ActionBarContextView contextView, ActionMode.Callback callback, boolean flag) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;
        MenuBuilder menu = new MenuBuilder(contextView.getContext());
        // Items that set no show-as-action of their own go on the bar when there is room.
        menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        this.menu = menu;
        // Registers this object as the menu's callback, so item selections arrive in onMenuItemSelected() and
        // mode changes in onMenuModeChange().
        menu.setCallback(this);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // Refreshes the menu through the callback before the presenter is told to update.
        this.invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override
    public boolean isTitleOptional() {
        // Read from the context view, so this mode and the view can never disagree on it.
        return this.contextView.isTitleOptional();
    }

    @Override
    public void setSubtitle(int resId) {
        // Resource ids are resolved with the constructor's context, not the context view's.
        this.contextView.setSubtitle(this.context.getString(resId));
    }

    @Override
    public void setTitle(int resId) {
        this.contextView.setTitle(this.context.getString(resId));
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // The base class keeps the hint too, so both must be updated.
        super.setTitleOptionalHint(titleOptional);
        this.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // The callback's result tells the menu whether the item was handled.
        return this.callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public void finish() {
        // finished makes finishing happen only once. Later calls do nothing and do not call the
        // callback again.
        if (this.finished) {
            return;
        }
        this.finished = true;
        // Runs at most once, because finished is set above; the event goes out before the callback
        // is told.
        this.contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        // The field is read once, so a concurrent setCustomView() cannot swap it between the check
        // and get().
        WeakReference<View> customView = this.customViewReference;
        return customView != null ? customView.get() : null;
    }

    @Override
    public Menu getMenu() {
        // Always the same MenuBuilder; items added to it route their actions back to
        // onMenuItemSelected().
        return this.menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is created on every call, using the context view's context.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        // Read back from the context view, so it reflects titles set there directly as well.
        return this.contextView.getTitle();
    }

    @Override
    public void invalidate() {
        // The callback prepares the same menu that getMenu() returns.
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Held weakly so this mode does not keep the view alive. getCustomView() can return null
        // once the view has been collected or cleared.
        this.customViewReference = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }
}
