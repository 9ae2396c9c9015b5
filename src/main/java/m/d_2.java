package m;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * An action mode shown in an ActionBarContextView. Menu events and lifecycle events are passed to
 * the callback k.
 */
public class d_2 extends a_2 implements androidx.appcompat.view.menu.e_2.a_2 {
    public ActionBarContextView j;
    public a_2.a_3 k;
    public WeakReference<View> l;
    public boolean m;
    public Context i;
    public androidx.appcompat.view.menu.e_2 n;

    public d_2(Context context, ActionBarContextView contextView, a_2.a_3 callback, boolean flag) {
        this.i = context;
        this.j = contextView;
        this.k = callback;
        androidx.appcompat.view.menu.e_2 menu = new androidx.appcompat.view.menu.e_2(contextView.getContext());
        menu.l = 1;
        this.n = menu;
        // Registers this object as the menu's callback, so item selections arrive in a() and mode
        // changes in b().
        menu.e = this;
    }

    @Override
    public void b(androidx.appcompat.view.menu.e_2 menu) {
        // Refreshes the menu through the callback before the presenter is told to update.
        this.i();
        androidx.appcompat.widget.c_2 presenter = this.j.j_3;
        if (presenter != null) {
            presenter.p();
        }
    }

    @Override
    public boolean j() {
        return this.j.y;
    }

    @Override
    public void l(int resId) {
        String subtitle = this.i.getString(resId);
        this.j.setSubtitle(subtitle);
    }

    @Override
    public void n(int resId) {
        String title = this.i.getString(resId);
        this.j.setTitle(title);
    }

    @Override
    public void p(boolean titleOptional) {
        this.h = titleOptional;
        this.j.setTitleOptional(titleOptional);
    }

    @Override
    public boolean a(androidx.appcompat.view.menu.e_2 menu, MenuItem menuItem) {
        return this.k.d(this, menuItem);
    }

    @Override
    public void c() {
        // m makes finishing happen only once. Later calls do nothing and do not call the callback
        // again.
        if (this.m) {
            return;
        }
        this.m = true;
        // 32 is the accessibility event type for a window state change.
        this.j.sendAccessibilityEvent(32);
        this.k.b(this);
    }

    @Override
    public View d() {
        WeakReference<View> customView = this.l;
        return customView != null ? customView.get() : null;
    }

    @Override
    public Menu e() {
        return this.n;
    }

    @Override
    public MenuInflater f() {
        // A new inflater is created on every call, using the context view's context.
        return new f_2(this.j.getContext());
    }

    @Override
    public CharSequence g() {
        return this.j.getSubtitle();
    }

    @Override
    public CharSequence h() {
        return this.j.getTitle();
    }

    @Override
    public void i() {
        this.k.c(this, this.n);
    }

    @Override
    public void k(View view) {
        this.j.setCustomView(view);
        // Held weakly so this mode does not keep the view alive. d() can return null once the view
        // has been collected or cleared.
        this.l = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void m(CharSequence charSequence) {
        this.j.setSubtitle(charSequence);
    }

    @Override
    public void o(CharSequence charSequence) {
        this.j.setTitle(charSequence);
    }
}
