/*
 * Keeps a drawer-arrow icon in the action bar in step with the start drawer's open state. The
 * constructor picks a toggle delegate, taking it from the activity when the activity supplies one
 * and otherwise using a framework action bar delegate. It then builds the arrow with the
 * delegate's themed context. syncState reads whether the start drawer is open and moves the arrow
 * to the matching end through setProgress. When indicator animation is on, it also installs the
 * arrow as the up indicator with an open or close description.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.service.common.NavigationDrawerFragment;
import com.service.secretary.R;

import androidx.drawerlayout.widget.DrawerLayout.DrawerListener;
import helper.FrameworkActionBarDelegate;
import toggle.DelegateProvider;
import toggle.ToggleDelegate;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public final class DrawerToggle implements DrawerListener {
    public final NavigationDrawerFragment fragment;
    public final DrawerLayout drawerLayout;
    public final int closeResId;
    public final int openResId;
    public boolean animateIndicator;
    public final DrawerArrowDrawable arrowDrawable;
    public Drawable homeIcon;
    public boolean warned;
    public final ToggleDelegate delegate;
    public DrawerToggle(NavigationDrawerFragment navigationDrawerFragment, FragmentActivity activity, DrawerLayout drawerLayout) {
        this.fragment = navigationDrawerFragment;
        this.animateIndicator = true;
        this.warned = false;
        // An activity that provides its own delegate takes precedence over the framework action
        // bar fallback.
        if (activity instanceof DelegateProvider) {
            this.delegate = ((DelegateProvider) activity).getDrawerToggleDelegate();
        } else {
            this.delegate = new FrameworkActionBarDelegate(activity);
        }
        this.drawerLayout = drawerLayout;
        this.openResId = R.string.com_navigation_drawer_open;
        this.closeResId = R.string.com_navigation_drawer_close;
        this.arrowDrawable = new DrawerArrowDrawable(this.delegate.getThemedContext());
        this.homeIcon = this.delegate.getUpIndicator();
    }

    public final void setProgress(float progress) {
        // The arrow is mirrored only when fully open and reset when fully closed
        if (progress == 1.0f) {
            DrawerArrowDrawable arrowDrawable = this.arrowDrawable;
            if (!arrowDrawable.mirrored) {
                arrowDrawable.mirrored = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (progress == 0.0f) {
            DrawerArrowDrawable arrowDrawable = this.arrowDrawable;
            if (arrowDrawable.mirrored) {
                arrowDrawable.mirrored = false;
                arrowDrawable.invalidateSelf();
            }
        }
        // Invalidates only when the progress value changes, so repeated calls with the same value
        // cause no redraw.
        DrawerArrowDrawable arrowDrawable = this.arrowDrawable;
        if (arrowDrawable.progress != progress) {
            arrowDrawable.progress = progress;
            arrowDrawable.invalidateSelf();
        }
    }

    public final void syncState() {
        View startDrawer;
        DrawerLayout drawerLayout = this.drawerLayout;
        View drawerView = drawerLayout.findDrawerWithGravity(Gravity.START);
        // A missing start drawer counts as closed, so the arrow falls back to progress 0.
        boolean open = drawerView != null ? drawerLayout.isDrawerOpen(drawerView) : false;
        float progress = 1.0f;
        if (!open) {
            progress = 0.0f;
        }
        setProgress(progress);
        if (this.animateIndicator) {
            DrawerLayout drawerLayout2 = this.drawerLayout;
            startDrawer = drawerLayout2.findDrawerWithGravity(Gravity.START);
            open = startDrawer != null ? drawerLayout2.isDrawerOpen(startDrawer) : false;
            // An open drawer gets the close description string and a closed one gets the open
            // description string.
            int resIdForDrawerArrowDrawable = open ? this.closeResId : this.openResId;
            DrawerArrowDrawable arrowDrawable = this.arrowDrawable;
            // The visibility warning is logged at most once per toggle, because warned stays true
            // afterwards.
            if (!this.warned && !this.delegate.isNavigationVisible()) {
                Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                this.warned = true;
            }
            ToggleDelegate toggleDelegate = this.delegate;
            toggleDelegate.setUpIndicator(arrowDrawable, resIdForDrawerArrowDrawable);
        }
    }
}
