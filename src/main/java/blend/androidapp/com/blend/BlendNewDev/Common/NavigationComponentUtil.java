/*
 * Binds an activity's navigation controller to its action bar and bottom navigation view, replaces
 * a graph's start destination, and sets count badges on bottom tabs. setupNavigationController
 * swallows failures, while setNavigationGraphStartDestination rethrows them as
 * IllegalStateException. MainBottomTab converts stored integer ids to tabs and tabs to destination
 * ids, and falls back to the dashboard for anything unmapped.
 */
package blend.androidapp.com.blend.BlendNewDev.Common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import blend.androidapp.com.blend.R;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NavigationComponentUtil {

    /**
     * The action bar and the bottom view are bound to the same controller found in the container.
     * Exceptions are dropped, so a missing nav host leaves both unbound and raises no error.
     */
    public static void setupNavigationController(AppCompatActivity activity, int containerId,
                                                 AppBarConfiguration appBarConfiguration, BottomNavigationView navView) {
        try {

            NavController navController = Navigation.findNavController(activity, containerId);

            NavigationUI.setupActionBarWithNavController(activity, navController, appBarConfiguration);

            NavigationUI.setupWithNavController(navView, navController);

        } catch (Exception e) {
        }
    }

    public static void setNavigationGraphStartDestination(AppCompatActivity activity, int containerId, int navGraphId, int destinationId, Bundle args) {
        try {

            NavController navController = Navigation.findNavController(activity, containerId);
            // The graph is inflated again from its resource, so the new start destination applies
            // to a fresh graph. setGraph then replaces the current graph and opens that start
            // destination with args.
            NavGraph navGraph = navController.getNavInflater().inflate(navGraphId);
            navGraph.setStartDestination(destinationId);
            navController.setGraph(navGraph, args);

        } catch (Exception e) {
            throw new IllegalStateException("Could not set the navigation graph start destination", e);
        }
    }

    public static void setBottomNavigationViewItemBadge(BottomNavigationView navView, int menuItemId, int value) {
        // Uses red as the badge background and white as its text color.
        setBottomNavigationViewItemBadge(navView, menuItemId, value, R.color.red, R.color.white);
    }

    public static void setBottomNavigationViewItemBadge(BottomNavigationView navView, int menuItemId, int value, int backgroundColor, int textColor) {
        if(navView != null) {
            // An existing badge is reused; otherwise one is created for the menu item.
            BadgeDrawable badge = navView.getBadge(menuItemId);

            if(badge == null) {
                badge = navView.getOrCreateBadge(menuItemId);
            }

            badge.setBackgroundColor(ContextCompat.getColor(navView.getContext(), backgroundColor));
            badge.setBadgeTextColor(ContextCompat.getColor(navView.getContext(), textColor));

            badge.setNumber(value);

            // The number is stored even when hidden: a value of 3 shows "3", while 0 or any
            // negative value hides the badge.
            badge.setVisible(value > 0);
        }
    }

    public enum MainBottomTab {
        SCHEDULE(0),
        DASHBOARD(1),
        CHAT(2),
        MENU(3);

        private final int id;

        MainBottomTab(final int newId) {
            id = newId;
        }

        public int getId() {
            return id;
        }

        /**
         * DASHBOARD has no case of its own and is served by the default branch.
         */
        public static int getDestinationIdForTab(final MainBottomTab tab) {
            switch (tab) {
                case SCHEDULE:
                    return R.id.navigation_schedule;
                case CHAT:
                    return R.id.navigation_chat;
                case MENU:
                    return R.id.navigation_menu;
                default:
                    return R.id.navigation_dashboard;
            }
        }

        /**
         * An id that matches no tab, such as 7, gives DASHBOARD, the same fallback that
         * getDestinationIdForTab uses.
         */
        public static MainBottomTab fromId(final int id) {
            final MainBottomTab[] values = MainBottomTab.values();
            for (final MainBottomTab v : values) {
                if (v.getId() == id) {
                    return v;
                }
            }
            return MainBottomTab.DASHBOARD;
        }
    }

}
