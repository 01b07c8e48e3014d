/*
 * Hosts the app's main screen: a toolbar with a custom title view, a left navigation drawer, and
 * one frame container whose fragment is swapped as drawer items are picked. onCreate builds the
 * toolbar, the drawer toggle and the tinted menu icons, and reads an INTENT_KIND extra. Unless the
 * fragment manager is restoring state, it places a SirenFragment tagged "SirenFragment"; it then
 * applies the status-bar preference and starts the ad service. onNavigationItemSelected replaces
 * the fragment under a per-screen tag, and onBackPressed reads that tag back to choose between
 * closing the drawer, returning to the siren screen or leaving. setActionBarTitle and showTitleAt
 * need onCreate to have inflated the title view and loaded the drawer names first.
 */
package com.evlavan.PoliceSiren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.evlavan.PoliceSiren.fragment.AppSettingsFragment;
import com.evlavan.PoliceSiren.fragment.LedDisplayFragment;
import com.evlavan.PoliceSiren.fragment.LedLightFragment;
import com.evlavan.PoliceSiren.fragment.ProgramInfoFragment;
import com.evlavan.PoliceSiren.fragment.ScreenLightFragment;
import com.evlavan.PoliceSiren.fragment.SirenFragment;
import com.evlavan.PoliceSiren.fragment.TextBlinkerFragment;
import com.evlavan.PoliceSiren.service.AdServerServiceV2;
import com.evlavan.PoliceSiren.util.AppLog;
import com.evlavan.PoliceSiren.util.DeveloperLinks;
import com.evlavan.PoliceSiren.util.FontFitTextView;
import com.evlavan.PoliceSiren.util.StatusBarHelper;

import java.util.Locale;

public class PoliceSiren extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navigationView;  // Drawer을 구성하는 NavigationView
    LayoutInflater layoutInflater;
    View actionBarView; // Actionbar로 사용할 View
    /**
     * Names from R.array.nav_drawer_items, loaded in onCreate and indexed by drawer position in
     * showTitleAt.
     */
    String[] drawerItems;
    /**
     * Starts empty so that onCreate reads the launch intent's INTENT_KIND extra; onNewIntent
     * overwrites it, and it becomes null when the extra is absent.
     */
    String intentKind = "";
    /**
     * Application context, set late in onCreate and passed to StatusBarHelper.
     */
    public Context appContext;
    public SharedPreferences preferences;
    /**
     * Loaded from the same array resource as drawerItems; only entry 0 is read, for the initial
     * title.
     */
    private String[] drawerTitles;
    DrawerLayout drawerLayout;  // Drawer 가 들어갈 레이아웃
    /**
     * Written on every drawer selection; for an id that matches no screen it is set to
     * "SirenFragment" even though no fragment is replaced.
     */
    private String currentFragmentTag;


    /*
     * ActionBar title 을 Custom 하기 위해서 쓰는 메소드
     */
    public void setActionBarTitle(String title) {
        // Writes into the single title view inflated in onCreate and sets it again as the custom
        // view, so this must not run before onCreate has set actionBarView.
        AppLog.log("PoliceSiren", "PoliceSiren", "setActionBarTitle() title : " + title);
        FontFitTextView viewAcionbarTitle = (FontFitTextView) actionBarView.findViewById(R.id.acionbar_title);
        viewAcionbarTitle.setText(title);
        getSupportActionBar().setCustomView(actionBarView);
    }


    public void showTitleAt(int position) {
        // Locale.US keeps the uppercasing independent of the device locale's casing rules;
        // position must be a valid index into drawerItems, e.g. 0 gives the first drawer name.
        setActionBarTitle(drawerItems[position].toUpperCase(Locale.US));
    }


    /*
     * 글로벌 네브게이션에서 특정한 항목을 활성화 상태로 표시하는 메소드
     */
    public void checkNavigationItem(int num) {
        AppLog.log("PoliceSiren", "PoliceSiren", "setNavigationView() num : " + num);
        try {
            // Menu positions count from 0 in menu order; a position past the last item throws and
            // is caught, leaving the checked state unchanged.
            navigationView.getMenu().getItem(num).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // 선택된 항목을 알아낸다
        int id = menuItem.getItemId();
        // Stays null for an id not matched below, and then the container keeps its current
        // fragment.
        Fragment fragment = null;
        if (id == R.id.left_main_menu_01) {
            fragment = new SirenFragment();
            currentFragmentTag = "SirenFragment";
        } else if (id == R.id.left_main_menu_02) {
            fragment = new TextBlinkerFragment();
            currentFragmentTag = "TextBlinkerFragment";
        } else if (id == R.id.left_main_menu_03) {
            fragment = new LedLightFragment();
            currentFragmentTag = "LedLightFragment";
        } else if (id == R.id.left_main_menu_04) {
            fragment = new ScreenLightFragment();
            currentFragmentTag = "ScreenLightFragment";
        } else if (id == R.id.left_main_menu_06) {
            fragment = new LedDisplayFragment();
            currentFragmentTag = "LedDisplayFragment";
        } else if (id == R.id.left_main_menu_11) {
            fragment = new ProgramInfoFragment();
            currentFragmentTag = "ProgramInfoFragment";
        } else if (id == R.id.left_main_menu_12) {
            fragment = new AppSettingsFragment();
            currentFragmentTag = "AppSettingsFragment";
        } else {
            currentFragmentTag = "SirenFragment";
        }

        // 프래그먼트 생성
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.frame_container, fragment, currentFragmentTag);
            transaction.commit();
            // Runs the replace at once, so the new fragment and its tag are in the container
            // before the drawer closes and before a back press reads the tag.
            manager.executePendingTransactions();
        }

        // Drawer Layout 닫기
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes for every selection, including ids that leave the fragment as is;
        // returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onBackPressed() {
        Menu leftMenu = navigationView.getMenu();
        // Item 0 is checked again when back returns to the siren screen, so the drawer highlight
        // follows the fragment.
        MenuItem menuItem = leftMenu.getItem(0);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = null;
        int containerViewId = R.id.frame_container;
        Fragment currentFragment = manager.findFragmentById(containerViewId);
        // The tag comes from onNavigationItemSelected or onCreate, so those tags must match the
        // "SirenFragment" literal tested below.
        String lastTag = currentFragment.getTag();
        AppLog.log("PoliceSiren", "PoliceSiren", "onBackPressed() lastTag : " + lastTag);

        // Order matters: an open drawer is closed first without changing screen; only with the
        // drawer closed does the fragment tag choose between leaving and going back to the siren
        // screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (lastTag.equals("SirenFragment")) {
            AppLog.log("PoliceSiren", "PoliceSiren", "onBackPressed() Here 1");
            // Hands the press to the default handling; no transaction in this class adds to the
            // back stack, so this finishes the activity.
            super.onBackPressed();
        } else {
            AppLog.log("PoliceSiren", "PoliceSiren", "onBackPressed() Here 2");
            transaction = manager.beginTransaction();
            // Replaces whatever screen is shown with a new siren fragment under the tag tested
            // above, so the next back press leaves.
            transaction.replace(containerViewId, new SirenFragment(), "SirenFragment");
            transaction.commit();
            menuItem.setChecked(true);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view has to be set before any findViewById below, and before the insets
        // controller is asked for, as the window has no decor until then.
        setContentView(R.layout.activity_main);

        // 전체 화면 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the status bar is hidden through the window's insets controller, which
            // may be null; older versions use the fullscreen window flag instead.
            final WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Once the toolbar is the support action bar, the getSupportActionBar calls below return
        // it.
        setSupportActionBar(toolbar);

        // Title display off and custom view display on, so the title shown is the one
        // setActionBarTitle writes into actionBarView.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        this.layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent; it is attached only when setActionBarTitle sets it as the
        // custom view.
        actionBarView = layoutInflater.inflate(R.layout.actionbar_custom_title, null);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle links the toolbar's navigation button to the drawer; the two overrides only
        // log after calling super.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            // Called when a drawer has settled in a completely open state. 목록이 열려졌을때
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                AppLog.log("PoliceSiren", "PoliceSiren", "ActionBarDrawerToggle onDrawerOpened()");
            }

            // Called when a drawer has settled in a completely closed state. 목록이 닫혔을때
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                AppLog.log("PoliceSiren", "PoliceSiren", "ActionBarDrawerToggle onDrawerClosed()");
            }
        };

        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toggle icon to the drawer's current open or closed state, after the listener
        // is in place.
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // 이제 선택시에 어떤 처리를 할 지 설정할 Listener를 설정하자! ( 위에서 super와 implements 처리 필요 )
        navigationView.setNavigationItemSelectedListener(this);

        // 왼쪽 목록의 글자 및 아이콘 색상 적용되게 처리
        try {
            // Clearing the view-wide icon tint lets each icon keep its own colour filter; the ARGB
            // constants below use SRC_ATOP, so only the icon's drawn pixels take the colour. If
            // any item or icon lookup throws, the tints after it are skipped.
            navigationView.setItemIconTintList(null);
            navigationView.getMenu().findItem(R.id.left_main_menu_01).getIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xFFF44336, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_03).getIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xFF03A9F4, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_04).getIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xFF009688, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_06).getIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xFFFFC107, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_02).getIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xFF9C27B0, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_11).getIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xFF3F51B5, BlendModeCompat.SRC_ATOP));
            navigationView.getMenu().findItem(R.id.left_main_menu_12).getIcon().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(0xFFFF9800, BlendModeCompat.SRC_ATOP));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Adds the header layout to the drawer at run time; its devGroup text opens the developer
        // links with this activity as context.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView devGroupTextView = (TextView) header.findViewById(R.id.devGroup);
        devGroupTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeveloperLinks.open(PoliceSiren.this);
                    }
                }
        );


        // 목록 리스트 처리를 위한 문자열 배열
        drawerItems = getResources().getStringArray(R.array.nav_drawer_items);
        // 타이틀 처리를 위한 배열
        drawerTitles = getResources().getStringArray(R.array.nav_drawer_items);

        // onNewIntent( Intent intent ){} 메소드도 참고
        try {
            // A new instance has intentKind "", so this normally takes the else branch and reads
            // the extra, which leaves null when no extra was sent.
            if (intentKind != null && !intentKind.equals("")) {
                AppLog.log("PoliceSiren", "PoliceSiren", "onCreate() targetFragment 2 : " + intentKind);
            } else {
                intentKind = getIntent().getStringExtra("INTENT_KIND");
                AppLog.log("PoliceSiren", "PoliceSiren", "onCreate() targetFragment 1 : " + intentKind);
            }
        } catch (Exception e) {
            intentKind = "";
        }


        // 최초 실행시 보여줄 프래그먼트를 설정
        SirenFragment firstFragment = new SirenFragment();
        // Every branch creates a SirenFragment; if intentKind is null, equals throws and the catch
        // gives the same fragment.
        try {
            if (intentKind.equals("STATUS_BAR")) {
                firstFragment = new SirenFragment();
            } else if (intentKind.equals("HOME_WIDGET")) {
                firstFragment = new SirenFragment();
            } else {
                firstFragment = new SirenFragment();
            }
        } catch (Exception e) {
            firstFragment = new SirenFragment();
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // This tag must equal the one onBackPressed checks for. A recreated activity keeps the
        // screen that the fragment manager restored.
        if (savedInstanceState == null) {
            transaction.replace(R.id.frame_container, firstFragment, "SirenFragment");
        }
        // With saved state the transaction is empty and changes nothing; executing it at once
        // means the fragment is in place before onCreate continues.
        transaction.commit();
        manager.executePendingTransactions();

        // 타이틀 바꾸기
        setTitle(drawerTitles[0].toUpperCase(Locale.US));

        appContext = getApplicationContext();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The setting is stored as a string; with nothing stored the default "2" gives 2, and a
        // stored value must be plain decimal digits for parseInt to succeed.
        String statusBarNum = preferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2");
        int statusNum = Integer.parseInt(statusBarNum);
        StatusBarHelper.applyIntegration(appContext, statusNum);

        // Runs each time onCreate runs, including when the activity is recreated.
        startService(new Intent(this, AdServerServiceV2.class));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent; only intentKind is updated,
        // and the fragment shown stays as it is.
        setIntent(intent);
        try {
            intentKind = getIntent().getStringExtra("INTENT_KIND");
            AppLog.log("PoliceSiren", "PoliceSiren", "onNewIntent() targetFragment : " + intentKind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 현재 프레임으로 설정된 프래그먼트를 바로 다시 로딩하도록 처리하는 메소드
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // 새로고침 처리
        try {
            if (id == R.id.action_refresh) {
                // Detaching and reattaching the same fragment rebuilds its view; the detach is
                // committed first, as the fragment library lets the two cancel out in one
                // transaction. If the container is empty, the exception is caught and nothing
                // reloads.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                FragmentTransaction fragTransaction =  getSupportFragmentManager().beginTransaction();
                fragTransaction.detach(currentFragment);
                fragTransaction.commitNow();
                fragTransaction =  getSupportFragmentManager().beginTransaction();
                fragTransaction.attach(currentFragment);
                fragTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every item, refresh included, is passed on to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // Logs, then defers to the default lifecycle handling; onStart below does the same.
        AppLog.log("PoliceSiren", "PoliceSiren", "onResume()");
        super.onResume();
    }


    @Override
    public void onStart() {
        AppLog.log("PoliceSiren", "PoliceSiren", "onStart()");
        super.onStart();
    }


}
