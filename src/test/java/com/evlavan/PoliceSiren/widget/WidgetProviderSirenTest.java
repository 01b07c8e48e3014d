/*
 * Tests WidgetProviderSiren through a shadowed AppWidgetManager. Clicking the wrapper of a
 * home-screen widget built from police_siren_appwidget must open PoliceSiren with INTENT_KIND set
 * to HOME_WIDGET. Calling onEnabled and then onDisabled must leave the PoliceSiren component
 * enabled after each call.
 */
package com.evlavan.PoliceSiren.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The Config registers ShadowWidgetHost for every test here, so provider-keyed updates reach
 * widgets made with createWidget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetProviderSirenTest.ShadowWidgetHost.class)
public class WidgetProviderSirenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Robolectric's widget host takes updates by id only: an update by provider goes to its ids,
    // as the phone's home screen does.
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards the update to each id created for this provider, so the created widget's
            // view shows what the provider set.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void tapOpensTheAppFromTheHomeWidget() {
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProviderSiren.class, R.layout.police_siren_appwidget);
        // The click runs the pending intent that the provider attached to the wrapper view. The
        // activity it starts is then read from the application's shadow.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.appwidget_wrapper).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PoliceSiren.class.getName(), started.getComponent().getClassName());
        assertEquals("HOME_WIDGET", started.getStringExtra("INTENT_KIND"));
    }

    @Test
    public void enablingAndDisablingKeepTheAppEnabled() {
        ComponentName main = new ComponentName(app, PoliceSiren.class);
        new WidgetProviderSiren().onEnabled(app);
        // The state is checked after each call, because either call could change whether the main
        // activity component is enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(main));
        new WidgetProviderSiren().onDisabled(app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(main));
    }
}
